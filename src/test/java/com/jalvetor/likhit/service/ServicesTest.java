/*
 * Robolectric tests of the app's background parts. They cover uploading stored exam reports to a
 * local test server, showing database-driven push notifications once per id, starting and stopping
 * the notification service on connectivity changes, and posting a notice when a flagged download
 * completes. Reports go through the real ReportStore in the test application's preferences.
 * Uploads are redirected with the likhit.server system property, which NetworkSingleton reads per
 * request, and each test clears it afterwards.
 */
package com.jalvetor.likhit.service;

import static com.jalvetor.likhit.ui.activity.ExamActivityTest.await;
import static org.junit.Assert.assertEquals;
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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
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
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void clearServer() {
        // Without this, a later test's requests would still go to this test's server or port.
        System.clearProperty("likhit.server");
    }

    /**
     * Redirects requests and runs the service's create and first start. When reports exist, it
     * waits through ExamActivityTest.await until the service stops itself, which these tests treat
     * as the end of the upload.
     */
    private UsageAnalysisService startUpload(String server) throws Exception {
        System.setProperty("likhit.server", server);
        final UsageAnalysisService service = Robolectric.buildService(UsageAnalysisService.class).create().startCommand(0, 1).get();
        // With an empty store there is nothing to wait for; another test checks that the service
        // then stops at once.
        if (!store.getReports().isEmpty()) {
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shadowOf(service).isStoppedBySelf();
                }
            });
        }
        return service;
    }

    @Test
    public void uploadSendsStoredReportsAndClearsStore() throws Exception {
        store.addReport(new ExamReport(12, "token-1", 600000, 1000));
        store.addReport(new ExamReport(15, "token-2", 700000, 2000));
        // Clears requests left by earlier tests, so index 0 is this upload's request.
        ApiServer.REQUESTS.clear();
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        HttpServer server = ApiServer.start(0);
        try {
            startUpload("http://127.0.0.1:" + server.getAddress().getPort());
        } finally {
            // Stopped in finally so a failing upload still frees the port.
            server.stop(0);
        }
        assertEquals(0, store.getReports().size());
        JSONObject request = ApiServer.REQUESTS.get(0);
        assertEquals("uploadExamReports", request.getString("action"));
        assertEquals("android", request.getString("platform"));
        // Both reports go in one request, in the order they were stored, with the same keys
        // ReportStore writes.
        assertEquals(2, request.getJSONArray("reports").length());
        assertEquals("{\"marks\":15,\"token\":\"token-2\",\"timeTaken\":700000,\"date\":2000}",
                request.getJSONArray("reports").getJSONObject(1).toString());
    }

    @Test
    public void uploadKeepsReportsUnlessAccepted() throws Exception {
        // Port 1 has nothing listening, so any request would fail; with an empty store the service
        // must stop without sending.
        UsageAnalysisService service = startUpload("http://127.0.0.1:1");
        assertTrue("an empty store sends nothing and stops", shadowOf(service).isStoppedBySelf());

        store.addReport(new ExamReport(12, "token-1", 600000, 1000));
        // Feeds the upload task a reply of response false directly, without any network, and the
        // stored report must stay.
        service.new ReportUploadTask(service, 1, "https://api.example/service/", "uploadExamReports")
                .onResponse(new JSONObject("{\"response\": false}"));
        assertEquals(1, store.getReports().size());
        // A failed connection must also leave the report in place.
        startUpload("http://127.0.0.1:1");
        assertEquals(1, store.getReports().size());
    }

    /**
     * Builds a notification entry as the database holds it, with the id as a string; the test
     * later expects id 7 as the notification id.
     */
    private static Map<String, Object> notification(String id) {
        Map<String, Object> item = new HashMap<>();
        item.put("id", id);
        item.put("title", "सूचना");
        item.put("content", "परीक्षा");
        item.put("excerpt", "नयाँ");
        return item;
    }

    @Test
    public void notificationShownWhenNotifyIsTrueOncePerIdAndOpensDetail() throws Exception {
        DatabaseRef.getInstance().child("notification").setValue(notification("7"));
        DatabaseRef.getInstance().child("notify").setValue(false);
        // Both values are set before the service starts, and notify false must keep it silent.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        assertEquals(0, shadowOf(notifications).size());

        // Turning notify on shows the stored entry with its id as the notification id and records
        // that id in preferences.
        DatabaseRef.getInstance().child("notify").setValue(true);
        Notification shown = shadowOf(notifications).getNotification(7);
        assertEquals("सूचना", shadowOf(shown).getContentTitle());
        assertEquals("परीक्षा", shadowOf(shown).getContentText());
        assertEquals(7, PreferenceManager.getDefaultSharedPreferences(app).getInt("push_notification_id", 0));
        // Opens the detail screen with the intent saved in the notification's content
        // PendingIntent; its text view is the first child of the content frame.
        TextView detail = (TextView) ((ViewGroup) Robolectric.buildActivity(NotificationDetailActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup().get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("सूचना\n\nपरीक्षा", detail.getText().toString());

        // Writing id 7 again posts nothing new, while id 8 adds a second notification.
        DatabaseRef.getInstance().child("notification").setValue(notification("7"));
        assertEquals(1, shadowOf(notifications).size());
        DatabaseRef.getInstance().child("notification").setValue(notification("8"));
        assertEquals(2, shadowOf(notifications).size());

        // After a second start and then destroy, later database changes must post nothing.
        DatabaseRef.getInstance().child("notify").setValue(true);
        service.startCommand(0, 2);
        DatabaseRef.getInstance().child("notify").setValue(null);
        service.destroy();
        DatabaseRef.getInstance().child("notify").setValue(true);
        DatabaseRef.getInstance().child("notification").setValue(notification("9"));
        assertEquals("a stopped service shows nothing", 2, shadowOf(notifications).size());
    }

    /**
     * Sets the active Wi-Fi network to the given state, broadcasts the connectivity change and
     * idles the main looper so registered receivers run.
     */
    private void broadcastConnectivity(NetworkInfo.State state) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectivityStartsAndStopsNotificationService() {
        broadcastConnectivity(NetworkInfo.State.CONNECTED);
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Makes the notification service appear in the running list, so a disconnect stops it and
        // starts nothing.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, NotificationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        broadcastConnectivity(NetworkInfo.State.DISCONNECTED);
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Announces completion of download id 5; idling lets the receiver handle it.
     */
    private void broadcastDownload() {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 5L));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void flaggedDownloadPostsNotificationAndToast() {
        broadcastDownload();
        // Without the Likhit_5 preference flag the completed download is ignored.
        assertEquals(0, shadowOf(notifications).size());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("Likhit_5", true).commit();
        broadcastDownload();
        assertEquals("फारम डाउनलोड सकियो ", shadowOf(shadowOf(notifications).getNotification(1234)).getContentTitle());
        // With no app to view the file, the notification carries no content intent, yet a toast
        // with the same title appears.
        assertNull(shadowOf(notifications).getNotification(1234).contentIntent);
        assertEquals("फारम डाउनलोड सकियो ", ShadowToast.getTextOfLatestToast());

        // Registers a fake viewer for ACTION_VIEW, so the next completion's notification opens a
        // view intent.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "viewer.View";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW), viewer);
        broadcastDownload();
        assertEquals(Intent.ACTION_VIEW, shadowOf(shadowOf(notifications).getNotification(1234).contentIntent)
                .getSavedIntent().getAction());
    }
}
