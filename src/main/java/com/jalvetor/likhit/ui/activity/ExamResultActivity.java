/*
 * Shows the score of a finished exam and records it once for later upload. Marks, time in
 * milliseconds and a category name arrive as intent extras. The question list left in DataTransit
 * gives the total, so that list must be set before this screen starts.
 */
package com.jalvetor.likhit.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;
import java.util.UUID;

import unnamed.AppLogger;
import unnamed.DataTransit;
import unnamed.ExamReport;
import unnamed.FormatUtils;
import unnamed.ReportStore;

public class ExamResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int marks = getIntent().getIntExtra("marks", 0);
        long time = getIntent().getLongExtra("time", 0);
        List<?> results = (List<?>) DataTransit.getData();

        TextView resultText = new TextView(this);
        resultText.setTextSize(20);
        // Builds one text of three lines. For example, marks 12 of 18 questions and a time of
        // 95000 ms become 95 s and read १२/१८ and ०१:३५.
        resultText.setText("अंक: " + FormatUtils.formatNumber(marks) + "/" + FormatUtils.formatNumber(results.size())
                + "\nबढी समय लागेको: " + getIntent().getStringExtra("category")
                + "\nसमय: " + FormatUtils.formatTime((int) (time / 1000)));
        setContentView(resultText);

        // A recreated screen gets a saved state, so the report is added only on first creation and
        // never twice for one result.
        if (savedInstanceState == null) {
            try {
                new ReportStore(this).addReport(new ExamReport(marks, UUID.randomUUID().toString(), time, System.currentTimeMillis()));
            } catch (Exception e) {
                AppLogger.error("==> ExamResult", "onCreate: " + e.getMessage());
            }
        }
    }
}
