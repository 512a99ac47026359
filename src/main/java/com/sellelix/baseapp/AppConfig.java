/*
 * Reads and writes settings in one private shared-preferences file, sends a launcher badge update
 * broadcast, and rewrites server addresses when a "server" setting is present. Each call fetches
 * the preferences again through the application context, so any Context may be passed. Writes use
 * apply() and return before the disk write ends.
 */
package com.sellelix.baseapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sellelix.baseapp.view.SplashActivity;

public class AppConfig {

    public static SharedPreferences initialize(Context context) {
        return context.getApplicationContext().getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key) {
        // A missing key reads as an empty string, which serverUrl takes as "no override".
        return initialize(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        initialize(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return initialize(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        initialize(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return initialize(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        initialize(context).edit().putBoolean(key, value).apply();
    }

    // 런처 아이콘의 배지 숫자
    public static void setBadge(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // The broadcast names this app's package and SplashActivity as the component whose
        // launcher icon gets the count.
        intent.putExtra("badge_count_class_name", SplashActivity.class.getName());
        context.sendBroadcast(intent);
    }

    // The "server" setting (runs and tests only) takes the place of the scheme, host and port of a server address
    public static String serverUrl(Context context, String url) {
        String server = getValue(context, "server");
        // Only the first lowercase scheme plus host and port is replaced, so the path stays as it
        // was; an address with a capitalised scheme or no "://" comes back unchanged.
        return server.isEmpty() ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
    }
}
