package com.talmevia.cloud.yoga_x.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login token in SharedPreferences. init runs in the Application.
 */
public class SPManager {

    private static final String PREFS_NAME = "yoga_x";
    private static final String KEY_TOKEN = "token";
    // the value logout writes; also the value before the first login
    private static final String NO_TOKEN = "empty";

    private static SPManager instance;

    private final SharedPreferences preferences;

    private SPManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SPManager(context.getApplicationContext());
    }

    public static SPManager getInstance() {
        return instance;
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, NO_TOKEN);
    }

    public void setToken(String token) {
        preferences.edit().putString(KEY_TOKEN, token).apply();
    }
}
