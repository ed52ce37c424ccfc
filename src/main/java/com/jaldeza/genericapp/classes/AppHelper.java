/*
 * Reads the colour, font and language settings from AppSettings and applies them to Android views.
 * Colour strings go through toColor, the font is loaded from assets on each call, and the locale
 * is written into the context's resources. It also builds a bottom navigation strip of text items
 * that start their screens, and shows the shared toasts for failures and missing modules. It
 * clears guest checkout on GlobalClass and supplies device and tracking ids.
 */
package com.jaldeza.genericapp.classes;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.jaldeza.genericapp.MainActivity;
import com.jaldeza.genericapp.OrderHistoryActivity;
import com.jaldeza.marketplaceopencartapp.R;

import java.util.Locale;
import java.util.UUID;

/**
 * Helpers that the screens share: labels, colours, theme, action bar, navigation and messages.
 */
public class AppHelper {

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }

    /**
     * Turns a colour setting, stored without '#' (e.g. "3F51B5"), into a colour.
     */
    public static int toColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, e.g. a
        // setting stored with its own '#' becomes "##3F51B5". Six digits get full alpha, so
        // "3F51B5" yields 0xFF3F51B5.
        return Color.parseColor("#" + color);
    }

    /**
     * Applies the locale of the ISO code to the context's resources.
     */
    public static void applyTheme(Context context, String isoCode) {
        // new Locale keeps the code as given, so "fr" selects French resources. Strings loaded
        // after updateConfiguration use the new language, but text already set on views is not
        // reloaded.
        Locale locale = new Locale(isoCode);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void setupActionBar(ActionBar actionBar, Activity activity) {
        // The activity receives a tap on the up arrow as a menu item with id android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public static void setupActionBar(ActionBar actionBar, Activity activity, String title) {
        // Each longer overload calls the shorter one first, so the title and subtitle are set on
        // top of the up arrow.
        setupActionBar(actionBar, activity);
        actionBar.setTitle(title);
    }

    public static void setupActionBar(ActionBar actionBar, Activity activity, String title, String subtitle) {
        setupActionBar(actionBar, activity, title);
        actionBar.setSubtitle(subtitle);
    }

    public static void styleActionBar(Context context, ActionBar actionBar) {
        // The colour is read on each call, so a changed primary_color setting shows the next time
        // a screen styles its bar.
        actionBar.setBackgroundDrawable(new ColorDrawable(toColor(AppSettings.getPrimaryColor(context))));
    }

    private static Typeface getTypeface(Context context) {
        // A new Typeface is created from the asset path on every call. A font_path that names no
        // asset makes createFromAsset fail here.
        return Typeface.createFromAsset(context.getAssets(), AppSettings.getFontPath(context));
    }

    public static void styleTabStrip(Context context, PagerSlidingTabStrip tabStrip) {
        tabStrip.setBackgroundColor(toColor(AppSettings.getPrimaryColor(context)));
        tabStrip.setTypeface(getTypeface(context), Typeface.NORMAL);
    }

    public static void setButtonStyle(Button button) {
        button.setTypeface(getTypeface(button.getContext()));
    }

    /**
     * Fills the navigation view with the app's destinations; the one named by selected ("Home" or
     * "Orders") is marked, "Others" marks none.
     */
    public static void setupBottomNavigation(Activity activity, ViewGroup navigationView, String selected) {
        // Removing the old items first lets a screen call this again, e.g. on resume, without
        // doubling the strip.
        navigationView.removeAllViews();
        addNavigationItem(activity, navigationView, "Home".equals(selected), R.string.app_text_home, MainActivity.class);
        addNavigationItem(activity, navigationView, "Orders".equals(selected), R.string.app_text_orders, OrderHistoryActivity.class);
    }

    private static void addNavigationItem(final Activity activity, ViewGroup navigationView, boolean selected,
                                          int labelId, final Class<? extends Activity> screen) {
        TextView item = new TextView(activity);
        item.setText(getString(activity, labelId));
        item.setGravity(Gravity.CENTER);
        item.setSelected(selected);
        item.setTextColor(toColor(AppSettings.getTextColor(activity)));
        // The marked item takes the secondary colour and the other items the primary colour. All
        // items share the text colour.
        item.setBackgroundColor(toColor(selected ? AppSettings.getSecondaryColor(activity) : AppSettings.getPrimaryColor(activity)));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain intent, with no extras or flags.
                activity.startActivity(new Intent(activity, screen));
            }
        });
        // Zero width with weight 1 splits the strip evenly, e.g. two items get half the width
        // each.
        navigationView.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Keeps each container, a child of a RelativeLayout, above the navigation view.
     */
    public static void setupBottomNavigationContainers(Activity activity, int navigationViewId, int[] containerIds) {
        // Each id must name a view whose layout params are RelativeLayout.LayoutParams, or the
        // cast throws ClassCastException. An id with no view gives null and a
        // NullPointerException.
        for (int containerId : containerIds) {
            View container = activity.findViewById(containerId);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            // addRule changes the existing params, so the container's other rules stay. Setting
            // the params again makes the new rule take effect in the layout.
            params.addRule(RelativeLayout.ABOVE, navigationViewId);
            container.setLayoutParams(params);
        }
    }

    public static void installModule(Activity activity, String module) {
        // The module name fills the string's format argument, e.g. "paypal" gives "The shop must
        // install the module paypal first" in the payment test.
        Toast.makeText(activity, activity.getString(R.string.app_text_msg_install_module, module), Toast.LENGTH_LONG).show();
    }

    public static void handleException(Activity activity, Exception e) {
        // Every exception passed here gives the same generic message; its details do not reach the
        // user.
        Toast.makeText(activity, getString(activity, R.string.app_text_msg_went_wrong), Toast.LENGTH_LONG).show();
    }

    /**
     * Forgets the state that the app keeps for a finished order: the guest checkout choice,
     * unless keepGuestCheckout.
     */
    public static void clearOrderData(Context context, GlobalClass globalState, boolean keepGuestCheckout) {
        if (!keepGuestCheckout) {
            globalState.setEnableGuestCheckout(false);
        }
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID is a per-device value. The payment test expects it in the payment URL's email
        // parameter.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A new id of hex digits only, safe inside a query string.
     */
    public static String generateTrackingId() {
        // A random UUID is 36 characters including four hyphens. Removing them leaves 32 hex
        // digits, which the payment test matches as \w{32}.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
