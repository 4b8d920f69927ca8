package com.jalvetor.likhit.service;

import static com.jalvetor.likhit.ui.activity.ExamActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetor.likhit.ui.activity.secondary.NotificationDetailActivity;
import com.sun.net.httpserver.HttpServer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import unnamed.DatabaseRef;
import unnamed.ExamReport;
import unnamed.ReportStore;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ReportStore store = new ReportStore(app);

    @After
    public void clearServer() {
        System.clearProperty("likhit.server");
    }

    private void storeTwoReports() throws Exception {
        store.addReport(new ExamReport(12, "token-1", 600000, 1000));
        store.addReport(new ExamReport(15, "token-2", 700000, 2000));
    }

    private Callable<Boolean> storeEmpty() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return store.getReports().isEmpty();
            }
        };
    }

    @Test
    public void uploadSendsStoredReportsAndClearsStore() throws Exception {
        storeTwoReports();
        ApiServer.REQUESTS.clear();
        HttpServer server = ApiServer.start(0);
        try {
            System.setProperty("likhit.server", "http://127.0.0.1:" + server.getAddress().getPort());
            Robolectric.buildService(UsageAnalysisService.class).create().startCommand(0, 1);
            await(storeEmpty());
        } finally {
            server.stop(0);
        }
        assertEquals(1, ApiServer.REQUESTS.size());
        JSONObject request = ApiServer.REQUESTS.get(0);
        assertEquals("uploadExamReports", request.getString("action"));
        assertEquals("android", request.getString("platform"));
        assertTrue(request.has("sdk"));
        JSONArray reports = request.getJSONArray("reports");
        assertEquals(2, reports.length());
        assertEquals(15, reports.getJSONObject(1).getInt("marks"));
        assertEquals("token-1", reports.getJSONObject(0).getString("token"));
        assertEquals(700000, reports.getJSONObject(1).getLong("timeTaken"));
        assertEquals(1000, reports.getJSONObject(0).getLong("date"));
    }

    @Test
    public void uploadKeepsReportsUnlessAccepted() throws Exception {
        // empty store: nothing is sent
        System.setProperty("likhit.server", "http://127.0.0.1:1");
        UsageAnalysisService service = Robolectric.buildService(UsageAnalysisService.class).create().startCommand(0, 1).get();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(service).isStoppedBySelf());

        storeTwoReports();
        service.new ReportUploadTask(service, 1, "https://api.example/service/", "uploadExamReports")
                .onResponse(new JSONObject("{\"response\": false}"));
        assertEquals(2, store.getReports().size());

        // unreachable server
        final UsageAnalysisService failing = Robolectric.buildService(UsageAnalysisService.class).create().startCommand(0, 1).get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(failing).isStoppedBySelf();
            }
        });
        assertEquals(2, store.getReports().size());
    }

    private static Map<String, Object> notification(String id) {
        Map<String, Object> item = new HashMap<>();
        item.put("id", id);
        item.put("title", "नयाँ सूचना");
        item.put("content", "परीक्षा आइतबार हुनेछ।");
        item.put("excerpt", "परीक्षा सूचना");
        return item;
    }

    @Test
    public void notificationShownWhenNotifyIsTrueOncePerIdAndOpensDetail() throws Exception {
        DatabaseRef.getInstance().child("notification").setValue(notification("7"));
        DatabaseRef.getInstance().child("notify").setValue(false);
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());

        DatabaseRef.getInstance().child("notify").setValue(true);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getNotification(7);
        assertEquals("नयाँ सूचना", shadowOf(shown).getContentTitle());
        assertEquals("परीक्षा आइतबार हुनेछ।", shadowOf(shown).getContentText());
        assertEquals(7, PreferenceManager.getDefaultSharedPreferences(app).getInt("push_notification_id", 0));

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        TextView detail = (TextView) ((ViewGroup) Robolectric.buildActivity(NotificationDetailActivity.class, tap)
                .setup().get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("नयाँ सूचना\n\nपरीक्षा आइतबार हुनेछ।", detail.getText().toString());

        DatabaseRef.getInstance().child("notification").setValue(notification("7"));
        assertEquals(1, shadowOf(manager).size());
        DatabaseRef.getInstance().child("notification").setValue(notification("8"));
        assertEquals(2, shadowOf(manager).size());
    }

    private void broadcastConnectivity(NetworkInfo.State state) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI, 0, true, state));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectivityStartsAndStopsNotificationService() {
        broadcastConnectivity(NetworkInfo.State.CONNECTED);
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, NotificationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        broadcastConnectivity(NetworkInfo.State.DISCONNECTED);
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    private void broadcastDownload(long id) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void flaggedDownloadPostsNotificationAndToast() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        broadcastDownload(5);
        assertEquals(0, shadowOf(manager).size());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("Likhit_5", true).commit();
        broadcastDownload(5);
        Notification shown = shadowOf(manager).getNotification(1234);
        assertEquals("फारम डाउनलोड सकियो ", shadowOf(shown).getContentTitle());
        assertNull(shown.contentIntent);
        assertEquals("फारम डाउनलोड सकियो ", ShadowToast.getTextOfLatestToast());

        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "viewer.View";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW), viewer);
        broadcastDownload(5);
        assertEquals(Intent.ACTION_VIEW, shadowOf(shadowOf(manager).getNotification(1234).contentIntent).getSavedIntent().getAction());
    }
}
