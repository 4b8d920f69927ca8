package unnamed;

import butterknife.Unbinder;

import com.jalvetor.likhit.R;
import com.jalvetor.likhit.ui.activity.ExamActivity;

// assigns the question page's @BindView fields
public class ExamQuestionFragmentViewBinding<T extends ExamActivity.ExamQuestionFragment> implements Unbinder {
    public ExamQuestionFragmentViewBinding(T target, pq finder, Object source) {
        target.questionImage = finder.a(source, R.id.question_img);
        target.questionLabel = finder.a(source, R.id.question_lbl);
        target.checkOptionA = finder.a(source, R.id.check_option_a);
        target.checkOptionB = finder.a(source, R.id.check_option_b);
        target.checkOptionC = finder.a(source, R.id.check_option_c);
        target.checkOptionD = finder.a(source, R.id.check_option_d);
    }
}
