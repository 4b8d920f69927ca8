/*
 * Fills one question page's fields: the question image, its label and four option check boxes,
 * each found by resource id in the given source.
 */
package unnamed;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalvetor.likhit.R;
import com.jalvetor.likhit.ui.activity.ExamActivity;

// assigns the question page's @BindView fields
public class ExamQuestionFragmentViewBinding<T extends ExamActivity.ExamQuestionFragment> implements Unbinder {
    /**
     * findRequiredView fails when an id is missing, so the page layout must hold all six ids,
     * including options a to d.
     */
    public ExamQuestionFragmentViewBinding(T target, Finder finder, Object source) {
        target.questionImage = finder.findRequiredView(source, R.id.question_img);
        target.questionLabel = finder.findRequiredView(source, R.id.question_lbl);
        target.checkOptionA = finder.findRequiredView(source, R.id.check_option_a);
        target.checkOptionB = finder.findRequiredView(source, R.id.check_option_b);
        target.checkOptionC = finder.findRequiredView(source, R.id.check_option_c);
        target.checkOptionD = finder.findRequiredView(source, R.id.check_option_d);
    }
}
