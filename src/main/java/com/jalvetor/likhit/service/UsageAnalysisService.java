/*
 * Uploads locally stored exam reports once per start and stops itself when done. onStartCommand
 * reads the reports from ReportStore, packs each one's marks, token, time taken and date into a
 * JSON array under the action "uploadExamReports", and hands it to a ServerTask subclass. The
 * stored reports are cleared only when the server's JSON reply has "response" set to true. On an
 * empty list, an exception, or a server error, the service stops without clearing. The usage
 * tracker is started and stopped around each stage of the work.
 */
package com.jalvetor.likhit.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

import com.android.volley.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.ExamReport;
import unnamed.JsonFactory;
import unnamed.ReportStore;
import unnamed.ServerTask;
import unnamed.UsageTracker;

public class UsageAnalysisService extends Service {
    /**
     * Assigned in onStartCommand and read by ReportUploadTask callbacks and onDestroy, so it must
     * be set before either runs.
     */
    private UsageTracker usageTracker;
    private ReportStore reportStore;

    public UsageAnalysisService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (usageTracker != null) {
            usageTracker.stop();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        usageTracker = UsageTracker.getInstance(this);
        reportStore = new ReportStore(this);

        usageTracker.start();
        try {

            List<ExamReport> reports = reportStore.getReports();
            // With nothing stored, no request is made and the service ends right away.
            if (!reports.isEmpty()) {
                String requestUrl = "https://api.example/service/";
                ReportUploadTask reportTask = new ReportUploadTask(this, Request.Method.POST, requestUrl, "uploadExamReports");

                JSONObject requestData = JsonFactory.createBaseRequest();
                requestData.put("action", "uploadExamReports");

                JSONArray jsonReports = new JSONArray();
                for (ExamReport report : reports) {
                    JSONObject jsonReport = new JSONObject();
                    jsonReport.put("marks", report.getMarks());
                    jsonReport.put("token", report.getToken());
                    jsonReport.put("timeTaken", report.getTimeTaken());
                    jsonReport.put("date", report.getDate());

                    jsonReports.put(jsonReport);
                }
                requestData.put("reports", jsonReports);

                reportTask.send(requestData);
                reportTask.execute(false);
            } else {
                stopSelf();
            }
        } catch (Exception e) {
            AppLogger.error("==> UsageAnalysis", "onStartCommand: " + e.getMessage());
            stopSelf();
        }

        // Stops tracking once the request has been queued. onResponse starts it again around its
        // own work.
        usageTracker.stop();
        // Not restarted by the system after being killed. Reports that were never cleared stay in
        // the store for a later start.
        return START_NOT_STICKY;
    }

    class ReportUploadTask extends ServerTask {

        public ReportUploadTask(Context context, int method, String requestUrl, String tag) {
            super(context, method, requestUrl, tag);
        }

        @Override
        public void onResponse(JSONObject response) {
            usageTracker.start();

            try {
                boolean status = response.getBoolean("response");
                if (status) {
                    // A false or missing "response" leaves the reports stored. A missing key
                    // throws JSONException, which is caught below.
                    reportStore.clear();
                }
            } catch (JSONException e) {
                AppLogger.error("==> UsageAnalysis", "onPostExecuteCalled: " + e.getMessage());
            }

            usageTracker.stop();
            // The service ends after every reply, whether or not the reports were cleared.
            stopSelf();
        }

        @Override
        public void onError(String error) {
            // On error the reports are not cleared, so they remain in the store after the service
            // stops.
            stopSelf();
        }
    }
}
