package com.jalvetor.likhit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalvetor.likhit.R;
import com.jalvetor.likhit.service.UsageAnalysisService;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {

    @Before
    public void pointAtClosedPort() {
        // image requests fail at once on this machine unless a test starts the server stand-in
        System.setProperty("likhit.server", "http://127.0.0.1:1");
    }

    @After
    public void clearServer() {
        System.clearProperty("likhit.server");
    }

    /** Runs the main looper, and lets background work (timer, AsyncTask, Volley) post to it, until done. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the app from its launcher intent and returns the exam it opens. */
    static ExamActivity startExam() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(UsageAnalysisService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
        Intent exam = shadowOf(main).getNextStartedActivity();
        ExamActivity activity = Robolectric.buildActivity(ExamActivity.class, exam).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View page(ExamActivity activity, int index) {
        return activity.viewPager.getChildAt(index);
    }

    @Test
    public void launcherOpensExamWithQuestionBank() throws Exception {
        ExamActivity activity = startExam();
        assertEquals(18, activity.tabPageIndicator.getChildCount());
        assertEquals("नेपालमा सवारी सडकको कुन भागबाट चलाउनुपर्छ?",
                ((TextView) page(activity, 0).findViewById(R.id.question_lbl)).getText().toString());
        assertEquals(View.VISIBLE, page(activity, 0).getVisibility());
    }
}
