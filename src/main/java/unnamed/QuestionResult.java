/*
 * Pairs a question with the option text chosen for it and an elapsed time.
 */
package unnamed;

public class QuestionResult {
    private final Question question;
    private final String selected;
    private final long elapsed;

    public QuestionResult(Question question, String selected, long elapsed) {
        this.question = question;
        this.selected = selected;
        this.elapsed = elapsed;
    }

    // the selected text is the correct option's text
    public boolean isCorrect() {
        // Compares by text only; a null selection never matches, since equals(null) is false.
        for (Option option : question.getOptions()) {
            if (option.isCorrect() && option.getText().equals(selected)) {
                return true;
            }
        }
        return false;
    }
}
