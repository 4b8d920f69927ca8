/*
 * Runs a timed multiple-choice exam. onCreate takes the question list from DataTransit, shows one
 * ExamQuestionFragment per question in an 18-page ViewPager, and starts a one-second countdown.
 * Each fragment reports its chosen option text through OnAnswerSelectedListener. The activity
 * keeps answers keyed by question id, plus first-enter and last-answer timestamps keyed by page
 * index. Submitting from the toolbar, the submit button or the time-up dialog runs SubmitExamTask,
 * which stops the timer, calls evaluateExam off the UI thread to fill marks, results, per-category
 * time and the top category, then passes them to ExamResultActivity and finishes.
 */
package com.jalvetor.likhit.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.rey.material.widget.TabPageIndicator;
import com.jalvetor.likhit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ConfirmationDialog;
import unnamed.DataTransit;
import unnamed.FormatUtils;
import unnamed.MissingDataException;
import unnamed.NetworkSingleton;
import unnamed.OnAnswerSelectedListener;
import unnamed.Question;
import unnamed.QuestionResult;

/**
 * Serves as the OnAnswerSelectedListener for its question fragments; ExamQuestionFragment.onAttach
 * refuses any host that does not implement it.
 */
public class ExamActivity extends AppCompatActivity implements OnAnswerSelectedListener {

    @BindView(com.jalvetor.likhit.R.id.toolbar)
    public Toolbar toolbar;
    @BindView(com.jalvetor.likhit.R.id.view_pager)
    public ViewPager viewPager;
    @BindView(com.jalvetor.likhit.R.id.tab_page_indicator)
    public TabPageIndicator tabPageIndicator;
    @BindView(com.jalvetor.likhit.R.id.fab_prev)
    public FloatingActionButton fabPrev;
    @BindView(com.jalvetor.likhit.R.id.fab_next)
    public FloatingActionButton fabNext;
    @BindView(com.jalvetor.likhit.R.id.exam_timer_text)
    public TextView examTimerText;
    @BindView(com.jalvetor.likhit.R.id.submit_exam_btn)
    public Button submitExamBtn;
    /**
     * Replaced in onCreate by the list from DataTransit. The pager and evaluateExam both read it
     * by position, so page i shows questions.get(i).
     */
    List<Question> questions= new ArrayList<>(18);
    private Timer examTimer;
    private ConfirmationDialog alertDialog;
    /**
     * Index of the selected page, updated in onPageSelected; the next and previous buttons step
     * from it.
     */
    private int currentPage=0;
    private long examStartTime =0;
    /**
     * Decremented once per tick; below 300 the text turns red, and at 0 the time-up dialog opens.
     */
    private int remainingSeconds =1458;// contains remaining seconds for timer in exam
    /**
     * First time each page index was shown; an entry is set once and never overwritten.
     */
    private HashMap<Integer, Long> pageEnterTimes =new HashMap<>(18);
    /**
     * Time of the most recent answer event on each page index, recorded only after that page has
     * an enter time.
     */
    private HashMap<Integer, Long> pageLeaveTimes =new HashMap<>(18);
    /**
     * Selected option text keyed by question id; an empty string means unanswered.
     */
    private HashMap<Integer, String> answers =new HashMap<>(18);
    /**
     * Summed milliseconds per category name, filled by evaluateExam.
     */
    private HashMap<String, Long> timePerCategory =new HashMap<>();
    private List<QuestionResult> results =new ArrayList<>();
    /**
     * Zero means not yet measured. showTimeUpDialog sets it first if time runs out; otherwise
     * evaluateExam sets it.
     */
    private long elapsedMillis =0;
    /**
     * Stays empty unless some category has a positive total time.
     */
    private String topCategory ="";
    /**
     * Count of results that report themselves correct, incremented in evaluateExam.
     */
    private int marks=0;


    // starts timer for exam, counts down from total remaining seconds
    private void startTimer(){
        // Elapsed exam time is measured from this moment, when the countdown begins.
        examStartTime = System.currentTimeMillis();
        // Shows the full remaining time at once, because the first tick fires only after one
        // second.
        examTimerText .setText(FormatUtils.formatTime(remainingSeconds));

        // A new Timer runs on its own background thread; it is cancelled on submit, exit, time-up
        // and onDestroy.
        examTimer =new Timer();
        // The first run comes after 1000 ms, then one every 1000 ms; starting from 1458, the first
        // tick shows 1457.
        examTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Decremented on the Timer thread. The UI runnable shows the value of its own tick,
                // even when it runs after the next one.
                final int seconds = --remainingSeconds;
                // Views may only be touched on the UI thread, so the display update is posted
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once fewer than 300 seconds remain, the text switches to red and stays
                        // red.
                        if(seconds<300){
                            examTimerText .setTextColor(getResources().getColor(com.jalvetor.likhit.R.color.red));
                        }
                        examTimerText .setText(FormatUtils.formatTime(seconds));
                        // Only the tick that lands exactly on zero opens the time-up dialog.
                        if(seconds==0){
                            showTimeUpDialog();
                        }
                    }
                });
            }
        },1000,1000);
    }
    /**
     * Builds one question fragment per page. FragmentPagerAdapter keeps created fragments in the
     * FragmentManager and reuses them.
     */
    class ExamPagerAdapter extends FragmentPagerAdapter {

        public ExamPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The page position doubles as the question's index, so questions must hold at least
            // 18 entries.
            return ExamQuestionFragment.newInstance(position, questions.get(position));
        }

        @Override
        public int getCount() {
            // Fixed page count; onPageSelected and the buttons treat index 17 as the last page.
            return 18;// number of tabs
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are one-based: position 0 is labelled with formatNumber(1).
            return FormatUtils.formatNumber(position+1);
        }
    }

    /**
     * Asks before leaving the exam. Confirming stops the countdown and closes the activity without
     * evaluating anything.
     */
    private void showExitDialog(){
        String exitDialogTitle =getResources().getString(com.jalvetor.likhit.R.string.exit_exam_np);
        String exitDialogMessage=getResources().getString(com.jalvetor.likhit.R.string.exit_exam_msg_np);
        String exitDialogCancel=getResources().getString(com.jalvetor.likhit.R.string.dialog_cancel_np);

        alertDialog =new ConfirmationDialog(this);
        alertDialog .setTitleText(exitDialogTitle)
                .setMessageText(exitDialogMessage)
                .cancelable(true)
                .setConfirmText("रोक्नुस ")
                .setCancelText(exitDialogCancel)
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops the countdown thread before the activity finishes.
                        examTimer .cancel();
                        alertDialog.dismiss();
                        finish();
                    }
                }).setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    }).show();
    }
    /**
     * Opened by the tick that reaches zero. The dialog cannot be cancelled and shows only its
     * confirm button, which submits the exam.
     */
    private void showTimeUpDialog(){
        // Stops further ticks, so the displayed time does not go below zero.
        examTimer .cancel();
        // Captured here so that evaluateExam, seeing a nonzero value, keeps this time instead of
        // the later submit time.
        elapsedMillis =System.currentTimeMillis()- examStartTime;

        String examCompleteTitle =getResources().getString(com.jalvetor.likhit.R.string.time_up_np);
        String examCompleteMessage=getResources().getString(com.jalvetor.likhit.R.string.time_up_descp_np);
        String okDialogLbl=getResources().getString(com.jalvetor.likhit.R.string.dialog_ok_np);

        alertDialog =new ConfirmationDialog(this);
        alertDialog .setTitleText(examCompleteTitle)
                .setMessageText(examCompleteMessage)
                .cancelable(false)
                .showCancelButton(false)
                .setConfirmText(okDialogLbl)
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        new SubmitExamTask().execute();
                    }
                }).show();
    }
    /**
     * Lets the user submit early. Cancelling only dismisses the dialog, and the countdown keeps
     * running.
     */
    private void showSubmitDialog(){
        String submitDialogTitle =getResources().getString(com.jalvetor.likhit.R.string.submit_exam_np);
        String submitDialogMessage =getResources().getString(com.jalvetor.likhit.R.string.submit_exam_msg_np);
        String okDialogLbl=getResources().getString(com.jalvetor.likhit.R.string.dialog_ok_np);
        String cancelDialogLbl=getResources().getString(com.jalvetor.likhit.R.string.dialog_cancel_np);

        alertDialog =new ConfirmationDialog(this);
        alertDialog .setTitleText(submitDialogTitle)
                .setMessageText(submitDialogMessage)
                .cancelable(true)
                .setConfirmText(okDialogLbl)
                .setCancelText(cancelDialogLbl)
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        new SubmitExamTask().execute();
                    }
                }).setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                }).show();
    }

    // Evaluates exam results: calculates total marks, time spent on categories, top category
    private boolean evaluateExam(){
        // if exam was submitted before timer up, evaluates elapsed time of timer
        if(elapsedMillis ==0){
            elapsedMillis =System.currentTimeMillis()-examStartTime;
        }

        // Runs on the AsyncTask worker thread. Any exception, such as a question whose category is
        // null, is logged and reported as false.
        try{
            for(int i = 0; i< questions.size(); i++){
                // for time spent on questions under particular category
                Question q= questions.get(i);
                long enterTime=0;
                long leaveTime=0;
                if(pageEnterTimes.containsKey(i) && pageLeaveTimes.containsKey(i)){// time counts only if both enter and leave times exist
                    enterTime= pageEnterTimes.get(i);
                    leaveTime= pageLeaveTimes.get(i);
                }
                // If either timestamp is missing, both stay 0 and elapsed is 0. For example,
                // entering at 1000 and last answering at 6000 gives 5000 ms.
                long elapsed= leaveTime -enterTime;

                // Sums per category name: two questions in the same category with 5000 and 3000 ms
                // give 8000.
                if(timePerCategory.containsKey(q.getCategory().getName())){
                    // add time for same category
                    timePerCategory.put(q.getCategory().getName(), timePerCategory.get(q.getCategory().getName()) + elapsed);
                }else{
                    timePerCategory.put(q.getCategory().getName(), elapsed);
                }

                // finds exam results: if options selected/time spent
                String selectedOption= answers.get(questions.get(i).getId());
                // The answer is looked up by question id, the same key the fragments pass. Each
                // result pairs the question, its selected text and its page time, and each one
                // whose isCorrect is true adds one mark.
                QuestionResult r=new QuestionResult(questions.get(i), selectedOption, elapsed);
                if(r.isCorrect())
                    marks++;
                results.add(r);
            }

            // finds the category with maximum time spent
            long topElapsed=0;
            // Only a strictly greater total wins, so among equal totals the first one met in
            // HashMap iteration order is kept. For example, A=30000 and B=45000 make B the top
            // category.
            for(String c : timePerCategory.keySet()){
                long elap= timePerCategory.get(c);
                if(elap>0)// some category may have no time spent
                    if(elap>topElapsed){
                        topElapsed=elap;
                        topCategory =c;
                    }
            }
            // Reached once every question has a result, with results, marks and topCategory
            // filled.
            return true;
        }catch (Exception e){
            Log.e("==> ExamActivity", "processExamSubmission: " +e.getMessage());
            e.printStackTrace();
            return false;
        }

    }

    // stores answers of questions user has selected
    @Override
    public void onAnswerSelected(int leavePageNo, String option, int questionNo) {
        // stores the last time an answer on this page was set, once the page has been entered
        if (pageEnterTimes.containsKey(leavePageNo))
            pageLeaveTimes.put(leavePageNo, System.currentTimeMillis());
        // Keyed by the question id the fragment passes, so a later call for the same question
        // replaces the earlier option; an empty string clears it.
        answers.put(questionNo, option);
    }

    // shows dialog confirming if exiting from exam
    @Override
    public void onBackPressed() {
        // The back key never leaves directly; only the dialog's confirm path finishes the
        // activity.
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // examTimer stays null when onCreate returned early for missing questions, so the check
        // avoids a NullPointerException.
        if (examTimer != null)
            examTimer.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jalvetor.likhit.R.layout.activity_exam);
        ButterKnife.bind(this);// butter knife

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// not to sleep

        // toolbar
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setTitle(getResources().getString(com.jalvetor.likhit.R.string.exam_mode_np));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(com.jalvetor.likhit.R.drawable.ic_action_clear);

        // checks if questions exist through data transit, if not throws error and closes activity
        try {
            // The unchecked cast assumes that whatever was stored through DataTransit.setData is a
            // List of Question.
            questions = (List<Question>) DataTransit.getData();
            if (questions == null || questions.isEmpty())
                throw new MissingDataException("Exam questions not provided through data transit!");
        } catch (MissingDataException e) {
            Log.e("==> ExamActivity", "onCreate: " + e.getMessage());
            // Returning right after finish skips all view and timer setup, which leaves examTimer
            // null.
            finish();
            return;
        }


        viewPager.setAdapter(new ExamPagerAdapter(getSupportFragmentManager()));
        tabPageIndicator.setViewPager(viewPager);
        // With a limit of 18, every page's fragment is created and kept, so checkbox state
        // survives swiping and every fragment reports its initial empty answer.
        viewPager.setOffscreenPageLimit(18);// keeps all pages loaded
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentPage must follow the pager because the next and previous buttons step
                // from it.
                currentPage = position;
                // Hides previous on page 0 and next on page 17, and shows both on the pages in
                // between.
                if (currentPage == 0) {
                    fabPrev.setVisibility(View.GONE);
                    fabNext.setVisibility(View.VISIBLE);
                } else if (currentPage == 17) {
                    fabNext.setVisibility(View.GONE);
                    fabPrev.setVisibility(View.VISIBLE);
                } else {
                    fabNext.setVisibility(View.VISIBLE);
                    fabPrev.setVisibility(View.VISIBLE);
                }

                // stores the time each page is first entered
                if (!pageEnterTimes.containsKey(position))// only once per page
                    pageEnterTimes.put(position, System.currentTimeMillis());
            }
        });
        fabNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the last page the next button only shows a toast; elsewhere it moves one
                // page, which triggers onPageSelected.
                if (currentPage == 17) {
                    Toast.makeText(getApplicationContext(), "This is the last page.", Toast.LENGTH_SHORT).show();
                } else {
                    viewPager.setCurrentItem(currentPage + 1);
                }
            }
        });
        fabPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the next button: on page 0 it shows a toast instead of moving back.
                if (currentPage == 0) {
                    Toast.makeText(getApplicationContext(), "This is the first page.", Toast.LENGTH_SHORT).show();
                } else {
                    viewPager.setCurrentItem(currentPage - 1);
                }
            }
        });
        // Opens the same confirmation as the toolbar submit action.
        submitExamBtn .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubmitDialog();
            }
        });

        // starts timer for exam
        startTimer();

        // adds to time first page was entered
        pageEnterTimes.put(0, System.currentTimeMillis());

        // sets default options of every question, to skip check at every question
        for(Question q:questions){
            // Fragments later overwrite these entries through onAnswerSelected, using the same
            // question ids.
            answers.put(q.getId(), "");
        }

    }
    /**
     * Evaluates on a worker thread behind a progress dialog, then opens the result screen. It is
     * started from the submit and time-up dialogs.
     */
    class SubmitExamTask extends AsyncTask<Void, Void, Boolean>{
        ProgressDialog progressDialog;

        private SubmitExamTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // cancels timer
            examTimer .cancel();

            // The progress dialog cannot be dismissed by back or by an outside touch while
            // evaluation runs.
            progressDialog =new ProgressDialog(ExamActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getResources().getString(com.jalvetor.likhit.R.string.evaluating_results_np));
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            // Reads and writes the activity's fields from the worker thread; the UI thread reads
            // them again in onPostExecute.
            return evaluateExam();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            // Dismisses the dialog only if it is still showing.
            if(progressDialog.isShowing())
                progressDialog.dismiss();

            // saves results and start exam result activity for making score card
            DataTransit.setData(results);
            // The result list goes through DataTransit. Marks, the top category name and the
            // elapsed millis travel as intent extras under the keys marks, category and time.
            Intent showResult =new Intent(ExamActivity.this, ExamResultActivity.class);
            showResult.putExtra("marks", marks);
            showResult.putExtra("category", topCategory);
            showResult.putExtra("time", elapsedMillis);
            startActivity(showResult);
            // finish removes the exam from the back stack, so returning from the result screen
            // does not reopen it.
            finish();
        }
        @Override
        protected void onCancelled(){
            // Closes the progress dialog if the task is cancelled before onPostExecute.
            super.onCancelled();
            if(progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.jalvetor.likhit.R.menu.menu_exam, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow, shown as a clear icon, asks before exiting just like the back key; the
        // submit action asks before submitting.
        switch (item.getItemId()){
            case android.R.id.home:
                showExitDialog();
                break;
            case com.jalvetor.likhit.R.id.action_submit_exam:
                showSubmitDialog();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * One pager page. It shows a question's text, an optional image and four option checkboxes
     * that act as a single-choice group, and it reports the choice to the host activity.
     */
    public static class ExamQuestionFragment extends Fragment {

        @BindView(com.jalvetor.likhit.R.id.question_img)
        public ImageView questionImage;
        @BindView(com.jalvetor.likhit.R.id.question_lbl)
        public TextView questionLabel;
        @BindView(com.jalvetor.likhit.R.id.check_option_a)
        public CheckBox checkOptionA;
        @BindView(com.jalvetor.likhit.R.id.check_option_b)
        public CheckBox checkOptionB;
        @BindView(com.jalvetor.likhit.R.id.check_option_c)
        public CheckBox checkOptionC;
        @BindView(com.jalvetor.likhit.R.id.check_option_d)
        public CheckBox checkOptionD;
        private OnAnswerSelectedListener listener;
        private int questionNumber;
        private Question question;

        /**
         * Passes the page index and the question through the arguments Bundle, so the
         * FragmentManager can rebuild the fragment with them when it recreates it.
         */
        public static ExamQuestionFragment newInstance(int questionNumber, Question question) {
            ExamQuestionFragment f = new ExamQuestionFragment();

            // Supply index input as an argument.
            Bundle args = new Bundle();
            args.putInt("question number", questionNumber);
            args.putSerializable("passed_question", question);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The host must implement OnAnswerSelectedListener; any other host fails here at
            // attach time.
            if (!(context instanceof OnAnswerSelectedListener)) {
                throw new RuntimeException("Must implement OnAnswerSelectedListener");
            }
            this.listener = (OnAnswerSelectedListener) context;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View questionView = inflater.inflate(com.jalvetor.likhit.R.layout.fragment_exam_question, container, false);
            ButterKnife.bind(this, questionView);

            // Read back from the arguments set by newInstance.
            questionNumber = getArguments().getInt("question number");
            question = (Question) getArguments().getSerializable("passed_question");

            questionLabel.setText(question.getText());
            // question contains image
            if(question.getImageUrl().equals("")) {
                questionImage.setVisibility(View.GONE);
            }else {
                questionImage.setVisibility(View.VISIBLE);

                NetworkSingleton.getInstance(getActivity()).getImageLoader().get(question.getImageUrl(), new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley can call this first with isImmediate true and a null bitmap when
                        // the image is not cached, then again with the loaded bitmap.
                        questionImage.setImageBitmap(response.getBitmap());
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a load error a placeholder image is shown instead.
                        questionImage.setImageResource(com.jalvetor.likhit.R.drawable.ic_icon_no_image_holo_light_md);
                        Log.d("==> ExamQuestion", "onErrorResponse: " + error.getMessage());
                        error.printStackTrace();
                    }
                });
            }

            // Requires at least four options; only the first four are shown.
            checkOptionA.setText(question.getOptions().get(0).getText());
            checkOptionB.setText(question.getOptions().get(1).getText());
            checkOptionC.setText(question.getOptions().get(2).getText());
            checkOptionD.setText(question.getOptions().get(3).getText());

            CompoundButton.OnCheckedChangeListener check= new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton toCheck, boolean checked) {
                    // Checking a box unchecks the other three, making the group single-choice. For
                    // example, checking C while A is checked clears A, and the answer becomes C's
                    // text.
                    if(checked){
                        // These setChecked calls fire this listener with checked false for the
                        // cleared boxes. Because one box stays checked, that branch reports
                        // nothing.
                        checkOptionA.setChecked(checkOptionA==toCheck);
                        checkOptionB.setChecked(checkOptionB==toCheck);
                        checkOptionC.setChecked(checkOptionC==toCheck);
                        checkOptionD.setChecked(checkOptionD==toCheck);
                        // The reported answer is the checkbox's visible text, keyed by question
                        // id; the page index is used for timing.
                        listener.onAnswerSelected(questionNumber, toCheck.getText().toString(), question.getId());
                    }else if(!(checkOptionA.isChecked() || checkOptionB.isChecked() || checkOptionC.isChecked() || checkOptionD.isChecked())){
                        // if none checked
                        listener.onAnswerSelected(questionNumber, "", question.getId());
                    }
                }
            };
            checkOptionA.setOnCheckedChangeListener(check);
            checkOptionB.setOnCheckedChangeListener(check);
            checkOptionC.setOnCheckedChangeListener(check);
            checkOptionD.setOnCheckedChangeListener(check);

            // adds empty answer, user might not check any question
            listener.onAnswerSelected(questionNumber, "", question.getId());

            return questionView;
        }
    }
}
