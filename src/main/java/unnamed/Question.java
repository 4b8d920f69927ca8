/*
 * Immutable exam question as parsed from the bundled bank: id, text, image URL, category and
 * answer options. Because it is Serializable, Category and Option must be Serializable too, which
 * both are. The right answer is whichever Option reports isCorrect.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {
    private final int id;
    private final String text;
    private final String imageUrl;
    private final Category category;
    private final List<Option> options;

    // imageUrl is "" for a question without an image
    public Question(int id, String text, String imageUrl, Category category, List<Option> options) {
        this.id = id;
        this.text = text;
        this.imageUrl = imageUrl;
        this.category = category;
        this.options = options;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Category getCategory() {
        return category;
    }

    public List<Option> getOptions() {
        return options;
    }
}
