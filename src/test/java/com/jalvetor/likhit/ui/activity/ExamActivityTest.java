/*
 * Robolectric tests that drive the exam flow from the app's launcher intent. They cover loading
 * the bundled bank, paging, the countdown, answer check boxes, submit and exit dialogs, timing
 * out, question images and the result screen. Every test starts with requests aimed at a closed
 * local port, so network work fails quickly, and only the image test points them at the local test
 * server. Private ExamActivity state such as remainingSeconds and answers is read or set through
 * reflection. Background work is driven by await, which ServicesTest also uses.
 */
package com.jalvetor.likhit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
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

import java.lang.reflect.Field;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import unnamed.DataTransit;
import unnamed.ExamReport;
import unnamed.ReportStore;

@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {
    /**
     * Set by startExam and kept so a test can destroy the exam screen later.
     */
    private ActivityController<ExamActivity> controller;
    private ExamActivity activity;

    @Before
    public void pointAtClosedPort() {
        // requests fail at once unless a test starts the server stand-in
        System.setProperty("likhit.server", "http://127.0.0.1:1");
    }

    @After
    public void clearServer() {
        System.clearProperty("likhit.server");
    }

    /** Runs the main looper, letting background work (timer, AsyncTask, Volley) post to it, until done. */
    public static void await(Callable<Boolean> done) throws Exception {
        // Real sleeps give background threads time to post, while idleFor advances the looper's
        // clock by the same 10 ms. The 500 rounds cap the wait at roughly five seconds of sleep.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a condition met on the last round still passes.
        assertTrue("timed out", done.call());
    }

    /** Starts the app from its launcher intent, as Android would, and takes the exam it opens. */
    private ExamActivity startExam() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest, so the test follows whatever activity
        // the app declares for launch.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // The launcher screen must start the usage service and finish itself, leaving the exam
        // intent as its next started activity.
        assertEquals(UsageAnalysisService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
        controller = Robolectric.buildActivity(ExamActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        activity = controller.get();
        // Runs any work queued on the main looper during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Relies on the pager's children being in page order, one per question.
     */
    private View page(int index) {
        return activity.viewPager.getChildAt(index);
    }

    private CheckBox box(int page, int id) {
        return (CheckBox) page(page).findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private Field field(String name) throws Exception {
        Field field = ExamActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Reads the countdown, waits 1.5 s of real time and expects the same value, which a ticking
     * countdown would have changed.
     */
    private void assertTimerStopped() throws Exception {
        Object seconds = field("remainingSeconds").get(activity);
        Thread.sleep(1500);
        assertEquals(seconds, field("remainingSeconds").get(activity));
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Waits for the next started activity, which must be the result screen, and requires the exam
     * screen to be finishing.
     */
    private Intent awaitResult() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return result;
    }

    @Test
    public void launcherOpensExamWithQuestionBank() throws Exception {
        startExam();
        // One tab per question in the bank, 18 in all.
        assertEquals(18, activity.tabPageIndicator.getChildCount());
        assertEquals("नेपालमा सवारी सडकको कुन भागबाट चलाउनुपर्छ?", text(page(0).findViewById(R.id.question_lbl)));
        assertEquals(View.VISIBLE, page(0).getVisibility());
    }

    @Test
    public void examScreenNavigatesAndCountsDown() throws Exception {
        startExam();
        assertEquals(activity.getString(R.string.exam_mode_np), activity.toolbar.getTitle());
        assertEquals("१", text(activity.tabPageIndicator.getChildAt(0)));
        assertEquals("१८", text(activity.tabPageIndicator.getChildAt(17)));
        // Labels use Devanagari digits; the timer starts at 24:18.
        assertEquals("२४:१८", text(activity.examTimerText));

        // Going back on the first page and forward on the last only show a toast. Tab 17 jumps
        // straight to the last page, where the next button is hidden.
        activity.fabPrev.performClick();
        assertEquals("This is the first page.", ShadowToast.getTextOfLatestToast());
        activity.fabNext.performClick();
        assertEquals(View.GONE, page(0).getVisibility());
        assertEquals(View.VISIBLE, page(1).getVisibility());
        activity.tabPageIndicator.getChildAt(17).performClick();
        assertEquals(View.VISIBLE, page(17).getVisibility());
        assertEquals(View.GONE, activity.fabNext.getVisibility());
        activity.fabNext.performClick();
        assertEquals("This is the last page.", ShadowToast.getTextOfLatestToast());

        // Waits for one tick to 24:17, then destroys the screen and checks that the countdown
        // stopped.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity.examTimerText).equals("२४:१७");
            }
        });
        controller.destroy();
        assertTimerStopped();
    }

    @Test
    public void checkingAnOptionUnchecksTheOthersAndStoresItsText() throws Exception {
        startExam();
        CheckBox a = box(0, R.id.check_option_a);
        CheckBox b = box(0, R.id.check_option_b);
        Map<?, ?> answers = (Map<?, ?>) field("answers").get(activity);
        // Checking b must uncheck a, and the answers map, keyed 1 for this page, holds b's text.
        // Unchecking b leaves an empty text for it.
        a.setChecked(true);
        b.setChecked(true);
        assertFalse(a.isChecked());
        assertEquals("दायाँ", answers.get(1));
        b.setChecked(false);
        assertEquals("", answers.get(1));
    }

    @Test
    public void submitAsksThenEvaluatesMarksAndTopCategory() throws Exception {
        long start = System.currentTimeMillis();
        startExam();
        activity.submitExamBtn.performClick();
        // Cancelling closes the dialog and leaves the exam running.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog().isShowing());
        assertFalse(activity.isFinishing());

        // page 1 (traffic rules) answered right at once, page 14 (vehicle) wrong after longer on it,
        // page 17 (vehicle) visited last and left unanswered
        box(0, R.id.check_option_a).setChecked(true);
        // Time spent so far on the first page; sleeping a little longer on page 14 makes it the
        // page with more time.
        long firstPageTime = System.currentTimeMillis() - start;
        activity.tabPageIndicator.getChildAt(13).performClick();
        Thread.sleep(firstPageTime + 50);
        box(13, R.id.check_option_b).setChecked(true);
        activity.tabPageIndicator.getChildAt(16).performClick();

        // Submitting from the menu opens the same confirmation, and confirming ends the exam.
        shadowOf(activity).clickMenuItem(R.id.action_submit_exam);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent result = awaitResult();
        // One right answer gives 1 mark; the expected category is that of pages 14 and 17, per the
        // setup above.
        assertEquals(1, result.getIntExtra("marks", -1));
        assertEquals("सवारी प्रविधि", result.getStringExtra("category"));
        assertTrue(result.getLongExtra("time", 0) > 0);
    }

    @Test
    public void exitAsksThenStopsTimerAndCloses() throws Exception {
        startExam();
        // Back and the toolbar home item both ask before leaving; only confirming finishes the
        // screen and stops the countdown.
        activity.onBackPressed();
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        assertTimerStopped();
    }

    @Test
    public void timeUpTurnsRedThenSubmits() throws Exception {
        startExam();
        // Two seconds left makes the countdown run out within the await below.
        field("remainingSeconds").setInt(activity, 2);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog() != null;
            }
        });
        // At zero the timer turns red and a confirm-only, non-cancelable dialog appears.
        // Confirming submits with no answers, so 0 marks.
        assertEquals(activity.getColor(R.color.red), activity.examTimerText.getCurrentTextColor());
        assertEquals("००:००", text(activity.examTimerText));
        assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog()).isCancelable());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(0, awaitResult().getIntExtra("marks", -1));
    }

    /** Waits until the page's question image shows a picture, and gives the colour at its centre. */
    private int imageColour(int page) throws Exception {
        final ImageView image = (ImageView) page(page).findViewById(R.id.question_img);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BitmapDrawable) image.getDrawable()).getBitmap() != null;
            }
        });
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The centre pixel tells the placeholder from the loaded picture by colour.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void questionImageLoadsFromServerOrShowsPlaceholder() throws Exception {
        startExam();
        assertEquals(0xFF9E9E9E, imageColour(7)); // the grey no-image placeholder
        HttpServer server = ApiServer.start(0);
        try {
            // Set before the second startExam; NetworkSingleton reads it per request, so the
            // existing queue follows it.
            System.setProperty("likhit.server", "http://127.0.0.1:" + server.getAddress().getPort());
            startExam();
            assertEquals(0xFF1565C0, imageColour(8)); // stubs/images/sign2.png, a blue circle
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void resultShowsMarksAndStoresReport() throws Exception {
        // Only the list's size matters to the result screen, so 18 nulls give the total of 18.
        DataTransit.setData(Collections.nCopies(18, null));
        Intent intent = new Intent().putExtra("marks", 12).putExtra("category", "ट्राफिक चिन्ह").putExtra("time", 95000L);
        Activity result = Robolectric.buildActivity(ExamResultActivity.class, intent).setup().get();
        String shown = text(((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0));
        // 95000 ms is 95 s, shown as ०१:३५, and 12 of 18 shows as १२/१८.
        assertTrue(shown, shown.contains("१२/१८") && shown.contains("ट्राफिक चिन्ह") && shown.contains("०१:३५"));
        List<ExamReport> reports = new ReportStore(result).getReports();
        // First creation stores exactly one report with the same marks and time.
        assertEquals(1, reports.size());
        assertEquals(12, reports.get(0).getMarks());
        assertEquals(95000L, reports.get(0).getTimeTaken());
    }
}
