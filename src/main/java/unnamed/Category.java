/*
 * Immutable named category of a question; it is Serializable so it can travel inside a serialized
 * Question.
 */
package unnamed;

import java.io.Serializable;

public class Category implements Serializable {
    private final String name;

    public Category(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
