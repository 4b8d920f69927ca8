/*
 * Callback for a chosen answer, given a page number, the option text and a question number.
 */
package unnamed;

public interface OnAnswerSelectedListener {
    void onAnswerSelected(int leavePageNo, String option, int questionNo);
}
