/*
 * Launch screen that starts the usage service and parses the bundled question bank into Question
 * objects. It leaves them in DataTransit and then hands over to the exam screen. Each bank entry
 * needs id, text, imageUrl, category, options and answer, where answer is the index of the right
 * option.
 */
package com.jalvetor.likhit.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvetor.likhit.service.UsageAnalysisService;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.Category;
import unnamed.DataTransit;
import unnamed.Option;
import unnamed.Question;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, UsageAnalysisService.class));
        try {
            // loads the question bank and hands it on to the exam
            JSONArray bank = new JSONArray(new Scanner(getAssets().open("questions.json"), "UTF-8").useDelimiter("\\A").next());
            List<Question> questions = new ArrayList<>(bank.length());
            for (int i = 0; i < bank.length(); i++) {
                JSONObject q = bank.getJSONObject(i);
                JSONArray texts = q.getJSONArray("options");
                List<Option> options = new ArrayList<>(texts.length());
                for (int j = 0; j < texts.length(); j++) {
                    // Only the option whose index equals answer is marked correct; with answer 2,
                    // the third option is.
                    options.add(new Option(texts.getString(j), j == q.getInt("answer")));
                }
                questions.add(new Question(q.getInt("id"), q.getString("text"), q.getString("imageUrl"),
                        new Category(q.getString("category")), options));
            }
            // Reached only when every entry parsed. One bad entry throws before this, so nothing
            // from the bank is handed on.
            DataTransit.setData(questions);
        } catch (Exception e) {
            AppLogger.error("==> MainActivity", "onCreate: " + e.getMessage());
        }
        // The exam starts even when loading failed, and finishing removes this launch screen so
        // back does not return to it.
        startActivity(new Intent(this, ExamActivity.class));
        finish();
    }
}
