/*
 * Reacts to the download manager's completion broadcast, but only for download ids whose "Likhit_"
 * preference flag is true. For those it posts a notification and shows a toast. When an installed
 * app can view the file's MIME type, tapping the notification opens the file. Otherwise the
 * notification carries no tap action. Exceptions are logged and swallowed.
 */
package com.jalvetor.likhit.service;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.jalvetor.likhit.R;

import unnamed.AppLogger;
import unnamed.NotificationHelper;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    /**
     * Reassigned on every broadcast from the passed context rather than kept across calls.
     */
    private SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The broadcast may lack the id extra, in which case -1 is used, giving the key
            // "Likhit_-1". That flag is normally unset, so nothing is shown.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            String key = "Likhit_" + downloadId;
            // Defaults to false, so downloads with no stored flag are ignored entirely.
            boolean flag = preferences.getBoolean(key, false);
            if (flag) {
                Uri uri = manager.getUriForDownloadedFile(downloadId);
                String mimeType = manager.getMimeTypeForDownloadedFile(downloadId);
                Intent notificationIntent = new Intent();
                notificationIntent.setAction(Intent.ACTION_VIEW);
                notificationIntent.setDataAndType(uri, mimeType);
                NotificationHelper.NotificationBuilder helper = new NotificationHelper.NotificationBuilder(context);
                // With no activity that resolves to ACTION_VIEW for this URI and type, a content
                // intent would lead nowhere. That branch therefore sets no content text and no tap
                // action.
                if (notificationIntent.resolveActivityInfo(context.getPackageManager(), 0) != null) {
                    helper.setSmallIcon(R.drawable.logo)
                            .setTicker("\u092b\u093e\u0930\u092e \u0921\u093e\u0909\u0928\u0932\u094b\u0921  \u0938\u0915\u093f\u092f\u094b ")
                            .setContentTitle("\u092b\u093e\u0930\u092e \u0921\u093e\u0909\u0928\u0932\u094b\u0921  \u0938\u0915\u093f\u092f\u094b ")
                            .setContentText("\u092b\u093e\u0930\u092e \u0939\u0947\u0930\u094d\u0928 \u092f\u0947\u0938\u094d\u092e\u093e click \u0917\u0930\u094d\u0928\u0941\u0939\u094b\u0932\u093e ")
                            .setAutoCancel(true);
                    // Request code 1234 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot, so
                    // each completed download's view intent replaces the extras of the previous
                    // one.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 1234, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    helper.setContentIntent(contentIntent);
                } else {
                    helper.setSmallIcon(R.drawable.logo)
                            .setTicker("\u092b\u093e\u0930\u092e \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0938\u0915\u093f\u092f\u094b ")
                            .setContentTitle("\u092b\u093e\u0930\u092e \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0938\u0915\u093f\u092f\u094b ")
                            .setAutoCancel(true);
                }
                NotificationManager notificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 1234 means a newer completed download replaces the earlier
                // notification instead of adding a second one.
                notificationManager.notify(1234, helper.build());
                Toast.makeText(context, "\u092b\u093e\u0930\u092e \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0938\u0915\u093f\u092f\u094b ", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error("==> DownloadComplete", "onReceive: " + e.getMessage());
        }
    }

}
