/*
 * Wraps Notification.Builder in a nested subclass that adds nothing beyond its context
 * constructor.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

public class NotificationHelper {
    public static class NotificationBuilder extends Notification.Builder {
        public NotificationBuilder(Context context) {
            super(context);
        }
    }
}
