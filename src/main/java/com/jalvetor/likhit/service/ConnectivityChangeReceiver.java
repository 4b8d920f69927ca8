/*
 * Restarts NotificationService whenever a connectivity broadcast reports a connected active
 * network, and stops it when the active network is present but not connected. When there is no
 * active network at all, the service is left as it is. Any exception is logged and swallowed, so a
 * failure never reaches the broadcast system.
 */
package com.jalvetor.likhit.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.AppLogger;
import unnamed.ServiceUtils;

public class ConnectivityChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Intent inIntent = new Intent(context, NotificationService.class);
            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (null != info) {
                if (info.isConnected()) {
                    // Stopping first means a running service is torn down and created fresh, so
                    // its onDestroy and then onStartCommand run again on each reconnect.
                    if (ServiceUtils.isServiceRunning(context, NotificationService.class)) {
                        context.stopService(inIntent);
                    }
                    context.startService(inIntent);
                } else {
                    if (ServiceUtils.isServiceRunning(context, NotificationService.class)) {
                        context.stopService(inIntent);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error("==> ConnectivityRece", "onReceive: " + e.getMessage());
        }
    }
}
