/*
 * Checked exception that carries only a message about absent data.
 */
package unnamed;

public class MissingDataException extends Exception {
    public MissingDataException(String message) {
        super(message);
    }
}
