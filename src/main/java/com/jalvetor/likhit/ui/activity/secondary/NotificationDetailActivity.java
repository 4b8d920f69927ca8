/*
 * Shows one push notification passed as a serialized extra. Its title becomes the screen title,
 * and its title and content, separated by a blank line, form the only view.
 */
package com.jalvetor.likhit.ui.activity.secondary;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import unnamed.PushNotification;

public class NotificationDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushNotification item = (PushNotification) getIntent().getSerializableExtra("push_notification_item");
        TextView detailText = new TextView(this);
        detailText.setText(item.title + "\n\n" + item.content);
        setContentView(detailText);
        setTitle(item.title);
    }
}
