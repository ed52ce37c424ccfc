/*
 * Robolectric tests of the login screen against the local ShopServer. The start helper builds the
 * screen and runs the main looper for a second, so the pager's pages and the first tour step
 * exist. The send helper fills one page's form, clicks it, and reports either the screen that was
 * started or the toast. Accounts last only for one test, because ShopTestCase starts a new server
 * before each test.
 */
package com.jaldeza.genericapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldeza.genericapp.classes.AppSettings;
import com.jaldeza.genericapp.classes.GlobalClass;
import com.jaldeza.marketplaceopencartapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ShopTestCase {

    /**
     * Signup, login and guest checkout all go on to the shipping address screen, so results are
     * compared with this class name.
     */
    private static final String SHIPPING = ShippingAddressActivity.class.getName();
    private final GlobalClass globalState = (GlobalClass) RuntimeEnvironment.getApplication();

    /** Starts the screen and lets its pager make the pages and the tour its first step. */
    private static LoginActivity start() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Runs tasks posted with a delay of up to one second, such as the tour's first step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static String tabTitles(LoginActivity activity) {
        // The tab strip's first child holds one TextView per tab. Each title must be white, and
        // each is followed by a semicolon, as in "Login;Signup;".
        LinearLayout tabs = (LinearLayout) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        String titles = "";
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertEquals(Color.WHITE, ((TextView) tabs.getChildAt(i)).getCurrentTextColor());
            titles += ((TextView) tabs.getChildAt(i)).getText() + ";";
        }
        return titles;
    }

    private static View page(LoginActivity activity, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:", then the pager id, ":" and the
        // position. A page has a fragment only once the pager has created it, which is why the
        // guest test idles after moving to page 2.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    /** Sends the login (0) or signup (1) page; returns the screen started, else the toast. */
    private static String send(LoginActivity activity, int position, String email, String password) throws Exception {
        // Clearing the last toast lets the wait below tell a new toast apart from one left over
        // from an earlier send.
        ShadowToast.reset();
        View page = page(activity, position);
        ((TextView) page.findViewById(R.id.editTextEmail)).setText(email);
        ((TextView) page.findViewById(R.id.editTextPassword)).setText(password);
        page.findViewById(R.id.buttonLogin).performClick();
        // Either outcome ends the wait. A started screen wins over a toast, and reading it
        // consumes it, so the next send starts clean.
        await(() -> ShadowToast.getLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null);
        String next = nextScreen(activity);
        return next != null ? next : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aNewUserSignsUpAndLogsInOnAFreshScreen() throws Exception {
        LoginActivity activity = start();
        assertEquals("Login;Signup;", tabTitles(activity));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.bottom_navigation_view_login_activity)).getChildCount());

        assertEquals(SHIPPING, send(activity, 1, "ann@example.com", "secret"));
        // The server gives a new random session with each signup or login, so the value kept here
        // must differ from the one stored after the later login.
        String sessionData = AppSettings.getSessionData(globalState);
        // Clearing the flag means the isLoggedIn check below can only pass if the login set it
        // again.
        globalState.setLoggedIn(false);
        assertEquals(SHIPPING, send(start(), 0, "ann@example.com", "secret"));

        assertTrue(globalState.isLoggedIn());
        assertFalse(AppSettings.getSessionData(globalState).equals(sessionData));
    }

    @Test
    public void emptyFieldsWrongPasswordsAndTakenEmailsGetMessages() throws Exception {
        LoginActivity activity = start();
        assertEquals("Please enter your email and password", send(activity, 0, "ann@example.com", ""));
        // No account exists yet, so the server refuses the login.
        assertEquals("Wrong email or password", send(activity, 0, "ann@example.com", "secret"));
        send(activity, 1, "ann@example.com", "secret");

        // The server keeps the first password for an email, so a second signup is refused and
        // logging in with "other" still fails.
        assertEquals("This email is already registered", send(activity, 1, "ann@example.com", "other"));
        assertEquals("Wrong email or password", send(activity, 0, "ann@example.com", "other"));
    }

    @Test
    public void loginTypeOneAddsTheGuestPageThatContinuesAsGuest() {
        // A login_type of 1 in the settings adds a third, guest tab.
        setSetting("login_type", "1");
        LoginActivity activity = start();
        assertEquals("Login;Signup;Continue as guest;", tabTitles(activity));

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // Lets the pager create page 2's fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        page(activity, 2).findViewById(R.id.buttonContinueGuest).performClick();

        assertTrue(globalState.isEnableGuestCheckout());
        assertEquals(SHIPPING, nextScreen(activity));
    }

    @Test
    public void theIntroTourShowsOneStepForTheLoginButtonOnce() {
        start();
        AlertDialog step = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Log in here with your email and password", shadowOf(step).getMessage());
        step.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The tour has a single step, so after it is dismissed and a second has passed, no newer
        // dialog exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(step, ShadowAlertDialog.getLatestAlertDialog());

        // The tour records its id in preferences when it starts, so a second screen in the same
        // test shows nothing. Resetting the shadow keeps the old dialog from counting.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
