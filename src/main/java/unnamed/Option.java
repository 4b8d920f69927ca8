/*
 * One answer choice: its text and whether it is the right one. MainActivity sets the flag by
 * index, and QuestionResult matches a selection against the text.
 */
package unnamed;

import java.io.Serializable;

public class Option implements Serializable {
    private final String text;
    private final boolean correct;

    public Option(String text, boolean correct) {
        this.text = text;
        this.correct = correct;
    }

    public String getText() {
        return text;
    }

    public boolean isCorrect() {
        return correct;
    }
}
