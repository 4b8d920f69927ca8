/*
 * Looks up each view of the exam screen by its resource id in the given source and stores it in
 * the matching field of the ExamActivity target.
 */
package unnamed;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalvetor.likhit.R;
import com.jalvetor.likhit.ui.activity.ExamActivity;

// assigns the exam screen's @BindView fields
public class ExamActivityViewBinding<T extends ExamActivity> implements Unbinder {
    /**
     * findRequiredView fails when an id is absent from the layout, so every one of these seven ids
     * must exist.
     */
    public ExamActivityViewBinding(T target, Finder finder, Object source) {
        target.toolbar = finder.findRequiredView(source, R.id.toolbar);
        target.viewPager = finder.findRequiredView(source, R.id.view_pager);
        target.tabPageIndicator = finder.findRequiredView(source, R.id.tab_page_indicator);
        target.fabPrev = finder.findRequiredView(source, R.id.fab_prev);
        target.fabNext = finder.findRequiredView(source, R.id.fab_next);
        target.examTimerText = finder.findRequiredView(source, R.id.exam_timer_text);
        target.submitExamBtn = finder.findRequiredView(source, R.id.submit_exam_btn);
    }
}
