/*
 * Shows login and signup pages, plus a guest checkout page when the login type setting is "1", in
 * a ViewPager under a tab strip whose titles are kept white. Each page fragment is told to open
 * ShippingAddressActivity after success. onCreate picks the adapter, then sets the strip listener,
 * attaches the pager and tints the titles, in that order. showIntroTour looks up the first page's
 * LoginFragment by its pager tag and registers steps for the views it exposes. Bottom navigation
 * and the theme are reapplied on every resume.
 */
package com.jaldeza.genericapp;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.a.a.a.f;
import c.a.a.a.g;
import c.a.a.a.j;

import com.astuetz.PagerSlidingTabStrip;
import com.jaldeza.genericapp.classes.AppConstants;
import com.jaldeza.genericapp.classes.AppHelper;
import com.jaldeza.genericapp.classes.AppSettings;
import com.jaldeza.genericapp.fragments.GuestCheckoutFragment;
import com.jaldeza.genericapp.fragments.LoginFragment;
import com.jaldeza.genericapp.fragments.SignupFragment;
import com.jaldeza.marketplaceopencartapp.R;

public class LoginActivity extends AppCompatActivity {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Filled in by tintTabTitles and read by the page listener; it is the strip's first child,
     * holding one view per tab.
     */
    private LinearLayout tabLayout;

    private Drawable backgroundDrawable = null;
    private int tabTextColor = 0xFF666666;

    public void tintTabTitles() {
        // Assumes every child of that layout is a TextView; it is called after setViewPager so the
        // tab views exist.
        tabLayout = (LinearLayout) tabStrip.getChildAt(0);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setTextColor(Color.WHITE);

        }
    }

    public void setupTabStrip() {
        // Indicator height and padding are raw pixel values, not dp.
        tabStrip.setIndicatorHeight(10);
        tabStrip.setIndicatorColor(Color.WHITE);
        tabStrip.setPadding(5, 0, 5, 0);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Re-whitens every title after each selection, relying on tabLayout having been
                // set by tintTabTitles before the first page change.
                for (int i = 0; i < tabLayout.getChildCount(); i++) {
                    TextView tab = (TextView) tabLayout.getChildAt(i);
                    tab.setTextColor(Color.WHITE);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public class LoginSignupAdapter extends FragmentPagerAdapter {
        /**
         * Titles are read once when the adapter is built; their count fixes getCount at two pages.
         */
        private final String[] titles = {AppHelper.getString(getApplicationContext(), R.string.app_text_login),
                AppHelper.getString(getApplicationContext(), R.string.app_text_signup)};

        public LoginSignupAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each case names ShippingAddressActivity as the target after success and tells the
            // fragment which mode it serves; the default branch mirrors position 0 and is not
            // reached for positions below getCount.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new LoginFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("activityNameForSuccessfulLogin", "com.jaldeza.genericapp.ShippingAddressActivity");
                    bundle.putString("usedAsLoginOrSignUp", "Login");
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new SignupFragment();
                    bundle = new Bundle();
                    bundle.putString("activityNameForSuccessfulLogin", "com.jaldeza.genericapp.ShippingAddressActivity");
                    bundle.putString("usedAsLoginOrSignUp", "Signup");
                    fragment.setArguments(bundle);
                    break;
                default:
                    fragment = new LoginFragment();
                    bundle = new Bundle();
                    bundle.putString("activityNameForSuccessfulLogin", "com.jaldeza.genericapp.ShippingAddressActivity");
                    bundle.putString("usedAsLoginOrSignUp", "Login");
                    fragment.setArguments(bundle);
                    break;
            }
            return fragment;
        }
    }

    public class LoginSignupGuestAdapter extends FragmentPagerAdapter {
        /**
         * Three titles, so this adapter has three pages, the last one being guest checkout.
         */
        private final String[] titles = {AppHelper.getString(getApplicationContext(), R.string.app_text_login),
                AppHelper.getString(getApplicationContext(), R.string.app_text_signup),
                AppHelper.getString(getApplicationContext(), R.string.app_text_continue_guest)};

        public LoginSignupGuestAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new LoginFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("activityNameForSuccessfulLogin", "com.jaldeza.genericapp.ShippingAddressActivity");
                    bundle.putString("usedAsLoginOrSignUp", "Login");
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new SignupFragment();
                    bundle = new Bundle();
                    bundle.putString("activityNameForSuccessfulLogin", "com.jaldeza.genericapp.ShippingAddressActivity");
                    bundle.putString("usedAsLoginOrSignUp", "Signup");
                    fragment.setArguments(bundle);
                    break;
                case 2:
                    // The guest page gets only the target activity, with no usedAsLoginOrSignUp
                    // value.
                    fragment = new GuestCheckoutFragment();
                    bundle = new Bundle();
                    bundle.putString("activityNameForSuccessfulLogin", "com.jaldeza.genericapp.ShippingAddressActivity");
                    fragment.setArguments(bundle);
                    break;
                default:
                    fragment = new LoginFragment();
                    bundle = new Bundle();
                    bundle.putString("activityNameForSuccessfulLogin", "com.jaldeza.genericapp.ShippingAddressActivity");
                    bundle.putString("usedAsLoginOrSignUp", "Login");
                    fragment.setArguments(bundle);
                    break;
            }
            return fragment;
        }
    }

    /**
     * A step is registered only for each view field that is non-null on the login page shown in
     * the pager. Views that are not present are skipped, not left as empty steps.
     */
    public void showIntroTour() {
        // The configuration constant and INTRO_TOUR_ID are applied before any step is added, and
        // the final call after the steps runs even when the login fragment is not found, in which
        // case no steps are registered.
        j config = new j();
        config.a(AppConstants.INTRO_TOUR_CONFIG);
        f showcaseView = new f(this, AppConstants.INTRO_TOUR_ID);
        showcaseView.a(config);
        // the login page is the pager's first page, under FragmentPagerAdapter's tag
        LoginFragment loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        // The lookup returns null until the pager has created its first page, so steps appear only
        // when this is called after page 0 exists.
        if (loginFragment != null) {
            if (loginFragment.resetPasswordView != null) {
                showcaseView.a(loginFragment.resetPasswordView, AppHelper.getString(getApplicationContext(), R.string.app_text_msg_reset_password),
                        AppHelper.getString(getApplicationContext(), R.string.app_text_text_next));
            }
            if (loginFragment.loginView != null) {
                // Steps are added in a fixed order: reset password, login, Facebook, then Google;
                // the Google step passes the okay text where the earlier ones pass the next text.
                showcaseView.a(new g.a_2(LoginActivity.this)
                        .a(loginFragment.loginView)
                        .a(AppHelper.getString(getApplicationContext(), R.string.app_text_text_next))
                        .b(AppHelper.getString(getApplicationContext(), R.string.app_text_msg_login))
                        .a(true)
                        .a());
            }
            if (loginFragment.facebookLoginView != null) {
                showcaseView.a(new g.a_2(LoginActivity.this)
                        .a(loginFragment.facebookLoginView)
                        .a(AppHelper.getString(getApplicationContext(), R.string.app_text_text_next))
                        .b(AppHelper.getString(getApplicationContext(), R.string.app_text_msg_login_fb))
                        .a(true)
                        .a());
            }
            if (loginFragment.googleLoginView != null) {
                showcaseView.a(new g.a_2(LoginActivity.this)
                        .a(loginFragment.googleLoginView)
                        .a(AppHelper.getString(getApplicationContext(), R.string.app_text_text_okay))
                        .b(AppHelper.getString(getApplicationContext(), R.string.app_text_msg_login_google))
                        .a(true)
                        .a());
            }
        }
        showcaseView.b();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.applyTheme(LoginActivity.this, AppSettings.getIsoCode(getApplicationContext()));
        setContentView(R.layout.activity_login);
        tabStrip = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.pager);

        AppHelper.styleTabStrip(getApplicationContext(), tabStrip);

        View topLayout = findViewById(R.id.login_activity_top_main_layout);
        topLayout.setBackgroundColor(Color.parseColor("#" + AppSettings.getHeaderColor(this)));

        // A null login type, or any value other than "1" compared ignoring case, gives the
        // two-page adapter.
        if (AppSettings.getLoginType(getApplicationContext()) != null && AppSettings.getLoginType(getApplicationContext()).equalsIgnoreCase("1")) {
            LoginSignupGuestAdapter adapter = new LoginSignupGuestAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
        } else {
            LoginSignupAdapter adapter = new LoginSignupAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
        }

        // Four dp converted to pixels for the current screen, for example 8 px at density 2.0,
        // used as the gap between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());

        viewPager.setPageMargin(pageMargin);
        // The listener is set on the strip before setViewPager, and the titles are tinted only
        // after setViewPager has created the tab views.
        setupTabStrip();
        tabStrip.setViewPager(viewPager);
        tintTabTitles();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen; every other item goes to the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bottom navigation is rebuilt on every resume, with the slider tabs container registered
        // as the area above it.
        AppHelper.setupBottomNavigation(this,
                findViewById(R.id.bottom_navigation_view_login_activity), "Others");
        int[] containersIds = {R.id.linearLayoutSliderTabs};
        AppHelper.setupBottomNavigationContainers(LoginActivity.this, R.id.bottom_navigation_view_login_activity, containersIds);

        AppHelper.applyTheme(LoginActivity.this, AppSettings.getIsoCode(getApplicationContext()));
    }
}
