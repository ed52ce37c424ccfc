package com.jaldeza.genericapp;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.jaldeza.marketplaceopencartapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static String tabTitles(LoginActivity activity) {
        LinearLayout tabs = (LinearLayout) ((PagerSlidingTabStrip) activity.findViewById(R.id.tabs)).getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertEquals(Color.WHITE, tab.getCurrentTextColor());
            titles.append(tab.getText()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void opensWithLoginAndSignupTabs() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        assertEquals("Login;Signup;", tabTitles(activity));
        ViewGroup navigation = activity.findViewById(R.id.bottom_navigation_view_login_activity);
        assertEquals(2, navigation.getChildCount());
    }

    @Test
    public void loginTypeOneAddsTheGuestTab() {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString("login_type", "1").commit();

        assertEquals("Login;Signup;Continue as guest;", tabTitles(Robolectric.setupActivity(LoginActivity.class)));
    }
}
