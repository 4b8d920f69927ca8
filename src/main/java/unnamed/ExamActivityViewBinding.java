package unnamed;

import butterknife.Unbinder;

import com.jalvetor.likhit.R;
import com.jalvetor.likhit.ui.activity.ExamActivity;

// assigns the exam screen's @BindView fields
public class ExamActivityViewBinding<T extends ExamActivity> implements Unbinder {
    public ExamActivityViewBinding(T target, pq finder, Object source) {
        target.toolbar = finder.a(source, R.id.toolbar);
        target.viewPager = finder.a(source, R.id.view_pager);
        target.tabPageIndicator = finder.a(source, R.id.tab_page_indicator);
        target.fabPrev = finder.a(source, R.id.fab_prev);
        target.fabNext = finder.a(source, R.id.fab_next);
        target.examTimerText = finder.a(source, R.id.exam_timer_text);
        target.submitExamBtn = finder.a(source, R.id.submit_exam_btn);
    }
}
