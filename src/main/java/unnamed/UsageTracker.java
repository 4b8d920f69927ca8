/*
 * Single shared timer: start() records the clock, and stop() logs the milliseconds since the last
 * start. stop() leaves the start mark in place, so repeated stops keep measuring from it.
 */
package unnamed;

import android.content.Context;

public class UsageTracker {
    private static UsageTracker instance;
    private long startTime;

    private UsageTracker() {
    }

    public static synchronized UsageTracker getInstance(Context context) {
        if (instance == null) {
            instance = new UsageTracker();
        }
        return instance;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        AppLogger.info("==> UsageTracker", "used for " + (System.currentTimeMillis() - startTime) + " ms");
    }
}
