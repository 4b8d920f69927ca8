/*
 * Watches the boolean "notify" node of the remote database while the service runs. Each time it
 * reads true, the service (re)attaches a listener on the "notification" node, builds a
 * PushNotification from that node's children and posts it. The last posted id is stored in
 * preferences, so an id that was already shown is skipped. Both listeners are kept in fields so
 * that a restart or onDestroy can detach them. onStartCommand must run before fetchNotification or
 * onDestroy use the database field.
 */
package com.jalvetor.likhit.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.jalvetor.likhit.R;
import com.jalvetor.likhit.ui.activity.secondary.NotificationDetailActivity;

import unnamed.AppLogger;
import unnamed.DataSnapshot;
import unnamed.DatabaseFailure;
import unnamed.DatabaseRef;
import unnamed.NotificationHelper;
import unnamed.PushNotification;
import unnamed.ValueListener;

public class NotificationService extends Service {

    private SharedPreferences preferences;
    private DatabaseRef database;
    private ValueListener notifyListener;
    private ValueListener notificationListener;

    public NotificationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            AppLogger.info("==> NotificationService", "onStartCommand: Service Started");
            database = DatabaseRef.getInstance();
            // Detaching the old listener before adding a new one keeps repeated starts, such as
            // each reconnect, from stacking duplicate "notify" listeners.
            if (notifyListener != null)
                database.child("notify").removeValueListener(notifyListener);
            database.child("notify").addValueListener(notifyListener = new ValueListener() {
                @Override
                public void onDataChange(DataSnapshot data) {
                    // A missing or non-boolean value becomes null here, and Boolean.TRUE.equals
                    // turns that into false rather than throwing.
                    boolean value = Boolean.TRUE.equals(data.getValue(Boolean.class));
                    AppLogger.info("==> NotificationService", "Value is: " + value);
                    if (value) {
                        fetchNotification();
                    }
                }

                @Override
                public void onCancelled(DatabaseFailure error) {
                    // Failed to read value
                    AppLogger.info("==> NotificationService", "Failed to read value." + error.getMessage());
                }
            });
        } catch (Exception e) {
            AppLogger.error("==> NotificationService", "onStartCommand: " + e.getMessage());
        }
        // If the process is killed, the system will not recreate the service. The connectivity
        // receiver is then what starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If onStartCommand threw before database was assigned, database is still null. Both
        // listener fields are also still null then, so these guards skip the calls.
        if (notifyListener != null)
            database.child("notify").removeValueListener(notifyListener);
        if (notificationListener != null)
            database.child("notification").removeValueListener(notificationListener);
    }

    private void fetchNotification() {
        try {
            // Every true "notify" event reaches this point, so the previous "notification"
            // listener is removed first to keep exactly one attached.
            if (notificationListener != null)
                database.child("notification").removeValueListener(notificationListener);
            database.child("notification").addValueListener(notificationListener = new ValueListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    try {
                        PushNotification item = new PushNotification();
                        // Children are matched by key, and unknown keys are ignored. Missing keys
                        // leave the PushNotification fields at their defaults, for example id 0.
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            if (snapshot.getKey().equals("id")) {
                                // The id is stored as a string. A non-numeric value throws
                                // NumberFormatException, which the catch below logs, and no
                                // notification is shown for that snapshot.
                                item.id = Integer.parseInt(snapshot.getValue(String.class));
                            }
                            if (snapshot.getKey().equals("title")) {
                                item.title = snapshot.getValue(String.class);
                            }
                            if (snapshot.getKey().equals("content")) {
                                item.content = snapshot.getValue(String.class);
                            }
                            if (snapshot.getKey().equals("excerpt")) {
                                item.excerpt = snapshot.getValue(String.class);
                            }
                            if (snapshot.getKey().equals("featured_image")) {
                                item.featuredImage = snapshot.getValue(String.class);
                            }
                            if (snapshot.getKey().equals("featured_thumb")) {
                                item.featuredThumb = snapshot.getValue(String.class);
                            }
                        }

                        showNotification(item);
                    } catch (Exception e) {
                        AppLogger.error("==> NotificationService", "onDataChange: " + e.getMessage());
                    }
                }

                @Override
                public void onCancelled(DatabaseFailure error) {

                }
            });
        } catch (Exception e) {
            AppLogger.error("==> NotificationService", "processNotification: " + e.getMessage());
        }
    }

    private void showNotification(PushNotification item) {
        try {
            // An id of 0 (absent) or negative means the snapshot is treated as empty and nothing
            // is posted.
            if (item != null && item.id > 0) {
                int notificationId = preferences.getInt("push_notification_id", 0);
                // Deduplicates against only the most recent shown id. For example, after id 5 is
                // shown, a re-read of 5 is skipped, but a switch to 6 and then back to 5 would
                // show 5 again.
                if (notificationId == item.id) {
                    return;
                }

                Intent notificationIntent = new Intent(this, NotificationDetailActivity.class);
                notificationIntent.putExtra("push_notification_item", item);

                // Request code 1 with FLAG_UPDATE_CURRENT means the latest item's extras overwrite
                // those of any earlier pending notification tap.
                PendingIntent contentIntent = PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationHelper.NotificationBuilder helper = new NotificationHelper.NotificationBuilder(this);
                helper.setContentTitle(item.title);
                helper.setContentText(item.content);
                helper.setTicker(item.excerpt);
                helper.setAutoCancel(true);
                helper.setSmallIcon(R.drawable.logo);
                helper.setContentIntent(contentIntent);

                NotificationManager notificationManager = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
                // Using item.id as the notification id lets different items appear side by side,
                // while the same id would replace its own notification.
                notificationManager.notify(item.id, helper.build());

                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("push_notification_id", item.id);
                // commit writes synchronously, so the id is saved before the next data change can
                // be checked against it.
                editor.commit();
            }
        } catch (Exception e) {
            AppLogger.error("==> NotificationService", "popNotification: " + e.getMessage());
        }
    }

}
