package com.jalvetor.likhit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetor.likhit.R;
import com.jalvetor.likhit.service.UsageAnalysisService;

import com.sun.net.httpserver.HttpServer;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import unnamed.DataTransit;
import unnamed.ExamReport;
import unnamed.FormatUtils;
import unnamed.ReportStore;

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

    static Object field(Object target, String name) throws Exception {
        java.lang.reflect.Field f = ExamActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    static CheckBox box(ExamActivity activity, int page, int id) {
        return (CheckBox) page(activity, page).findViewById(id);
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void examScreenNavigatesAndCountsDown() throws Exception {
        final ExamActivity activity = startExam();
        assertEquals(activity.getString(R.string.exam_mode_np), activity.toolbar.getTitle());
        assertEquals("१", ((TextView) activity.tabPageIndicator.getChildAt(0)).getText().toString());
        assertEquals("१८", ((TextView) activity.tabPageIndicator.getChildAt(17)).getText().toString());
        assertEquals("२४:१८", activity.examTimerText.getText().toString());

        activity.fabPrev.performClick();
        assertEquals("This is the first page.", ShadowToast.getTextOfLatestToast());
        activity.fabNext.performClick();
        assertEquals(View.VISIBLE, page(activity, 1).getVisibility());
        assertEquals(View.GONE, page(activity, 0).getVisibility());
        activity.fabPrev.performClick();
        assertEquals(View.VISIBLE, page(activity, 0).getVisibility());

        activity.tabPageIndicator.getChildAt(17).performClick();
        assertEquals(View.VISIBLE, page(activity, 17).getVisibility());
        assertEquals(View.GONE, activity.fabNext.getVisibility());
        activity.fabNext.performClick();
        assertEquals("This is the last page.", ShadowToast.getTextOfLatestToast());

        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.examTimerText.getText().toString().equals("२४:१७");
            }
        });
    }

    @Test
    public void checkingAnOptionUnchecksTheOthersAndStoresItsText() throws Exception {
        ExamActivity activity = startExam();
        CheckBox a = box(activity, 0, R.id.check_option_a);
        CheckBox b = box(activity, 0, R.id.check_option_b);
        assertEquals("बायाँ", a.getText().toString());
        Map<?, ?> answers = (Map<?, ?>) field(activity, "answers");

        a.setChecked(true);
        b.setChecked(true);
        assertFalse(a.isChecked());
        assertTrue(b.isChecked());
        assertEquals("दायाँ", answers.get(1));
        b.setChecked(false);
        assertEquals("", answers.get(1));
    }

    @Test
    public void submitEvaluatesAndOpensResult() throws Exception {
        long start = System.currentTimeMillis();
        final ExamActivity activity = startExam();
        activity.submitExamBtn.performClick();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(latestDialog().isShowing());
        assertFalse(activity.isFinishing());

        // page 1 answered right at once, page 14 answered wrong after longer on it
        box(activity, 0, R.id.check_option_a).setChecked(true);
        long firstPageTime = System.currentTimeMillis() - start;
        activity.tabPageIndicator.getChildAt(13).performClick();
        Thread.sleep(firstPageTime + 50);
        box(activity, 13, R.id.check_option_b).setChecked(true);

        shadowOf(activity).clickMenuItem(R.id.action_submit_exam);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent result = awaitResult(activity);
        assertEquals(1, result.getIntExtra("marks", -1));
        assertEquals("सवारी प्रविधि", result.getStringExtra("category"));
        assertTrue(result.getLongExtra("time", 0) > 0);
        assertTrue(activity.isFinishing());
    }

    static Intent awaitResult(final ExamActivity activity) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamResultActivity.class.getName(), result.getComponent().getClassName());
        return result;
    }

    @Test
    public void exitAsksAndStopsTimer() throws Exception {
        ExamActivity activity = startExam();
        activity.onBackPressed();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        Object seconds = field(activity, "remainingSeconds");
        Thread.sleep(1500);
        assertEquals(seconds, field(activity, "remainingSeconds"));
    }

    @Test
    public void timeUpTurnsRedAndSubmits() throws Exception {
        final ExamActivity activity = startExam();
        java.lang.reflect.Field seconds = ExamActivity.class.getDeclaredField("remainingSeconds");
        seconds.setAccessible(true);
        seconds.setInt(activity, 2);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestDialog() != null && latestDialog().isShowing();
            }
        });
        assertEquals(activity.getColor(R.color.red), activity.examTimerText.getCurrentTextColor());
        assertEquals("००:००", activity.examTimerText.getText().toString());
        assertEquals(View.GONE, latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(latestDialog()).isCancelable());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, awaitResult(activity).getIntExtra("marks", -1));
    }

    /** Waits until the page's question image shows a picture, and gives the colour at its centre. */
    static int awaitImageColour(ExamActivity activity, int page) throws Exception {
        final ImageView image = (ImageView) page(activity, page).findViewById(R.id.question_img);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BitmapDrawable) image.getDrawable()).getBitmap() != null;
            }
        });
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void questionImageLoadsFromServerOrShowsPlaceholder() throws Exception {
        // unreachable server: the grey no-image placeholder
        assertEquals(0xFF9E9E9E, awaitImageColour(startExam(), 7));

        HttpServer server = ApiServer.start(0);
        try {
            System.setProperty("likhit.server", "http://127.0.0.1:" + server.getAddress().getPort());
            // stubs/images/sign2.png: a blue circle
            assertEquals(0xFF1565C0, awaitImageColour(startExam(), 8));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void resultShowsMarksAndStoresReport() throws Exception {
        DataTransit.setData(Collections.nCopies(18, null));
        Intent intent = new Intent().putExtra("marks", 12).putExtra("category", "ट्राफिक चिन्ह").putExtra("time", 95000L);
        Activity result = Robolectric.buildActivity(ExamResultActivity.class, intent).setup().get();
        String text = ((TextView) ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(text, text.contains("१२/१८") && text.contains("ट्राफिक चिन्ह") && text.contains("०१:३५"));
        List<ExamReport> reports = new ReportStore(result).getReports();
        assertEquals(1, reports.size());
        assertEquals(12, reports.get(0).getMarks());
        assertEquals(95000L, reports.get(0).getTimeTaken());
    }

    @Test
    public void formatsInDevanagari() {
        assertEquals("१०:०५", FormatUtils.formatTime(605));
        assertEquals("१२०", FormatUtils.formatNumber(120));
    }
}
