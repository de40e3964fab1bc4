package org.fenvobex.sgtts;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The application: keeps the app's settings, such as the chosen speaker under voice_code.
 */
public class APP extends Application {
    private static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("sgtts", MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
