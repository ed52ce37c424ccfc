/*
 * Reads each setting as a string from the private "settings" preferences file, falling back to a
 * string resource. A value stored once overrides the built-in default for every later read. Of all
 * the keys, only session_data is written by this class.
 */
package com.jaldeza.genericapp.classes;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldeza.marketplaceopencartapp.R;

/**
 * The app's settings, kept in the "settings" preferences; a setting not stored there takes its
 * default from res/values.
 */
public class AppSettings {

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key, int defaultId) {
        // The default is loaded through the context, so it follows the current locale's resources
        // and is resolved even when the key is stored.
        return getPreferences(context).getString(key, context.getString(defaultId));
    }

    public static String getBaseUrl(Context context) {
        return get(context, "base_url", R.string.setting_base_url);
    }

    public static String getCurrencyId(Context context) {
        return get(context, "currency_id", R.string.setting_currency_id);
    }

    public static String getFontPath(Context context) {
        return get(context, "font_path", R.string.setting_font_path);
    }

    public static String getHeaderColor(Context context) {
        return get(context, "header_color", R.string.setting_header_color);
    }

    public static String getIsoCode(Context context) {
        return get(context, "iso_code", R.string.setting_iso_code);
    }

    public static String getLoginType(Context context) {
        return get(context, "login_type", R.string.setting_login_type);
    }

    public static String getPrimaryColor(Context context) {
        return get(context, "primary_color", R.string.setting_primary_color);
    }

    public static String getSecondaryColor(Context context) {
        return get(context, "secondary_color", R.string.setting_secondary_color);
    }

    public static String getSessionData(Context context) {
        return get(context, "session_data", R.string.setting_session_data);
    }

    public static void setSessionData(Context context, String sessionData) {
        // apply writes to disk in the background, but the in-memory preferences change at once.
        // The next getSessionData therefore already sees the new value.
        getPreferences(context).edit().putString("session_data", sessionData).apply();
    }

    public static String getTextColor(Context context) {
        return get(context, "text_color", R.string.setting_text_color);
    }
}
