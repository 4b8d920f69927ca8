// Stand-in for the realtime database's failure report.
package unnamed;

public class DatabaseFailure {
    private final String message;

    public DatabaseFailure(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
