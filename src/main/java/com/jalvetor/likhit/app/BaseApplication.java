/*
 * Sets up app-wide startup state: font loading from the app's assets runs first, then the default
 * shared preferences are cached in a static field that other code reads through a static getter.
 */
package com.jalvetor.likhit.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import unnamed.AssetFontLoader;

public class BaseApplication extends Application {
    /**
     * Null until onCreate runs, so getPreferences returns null if called before the Application is
     * created.
     */
    private static SharedPreferences preferences;

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AssetFontLoader.init(getAssets());
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }
}
