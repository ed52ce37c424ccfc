/*
 * Hosts a FilterFragment in a menu container and exposes showProgress and showMenu to swap that
 * container with a progress area. The action bar menu offers apply and clear. Clear wipes the
 * selected filters in GlobalClass and restarts the screen with its original intent. The most
 * recently created instance is published in the static currentActivity.
 */
package com.jaldeza.genericapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jaldeza.genericapp.classes.AppHelper;
import com.jaldeza.genericapp.classes.AppSettings;
import com.jaldeza.genericapp.classes.GlobalClass;
import com.jaldeza.genericapp.fragments.FilterFragment;
import com.jaldeza.marketplaceopencartapp.R;

public class FilterActivity extends FragmentActivity {
    /**
     * Assigned in onCreate, so it points at the most recently created instance; nothing in this
     * class clears it.
     */
    public static Activity currentActivity;
    ProgressBar progressBar;
    LinearLayout filterMenuContainer;
    LinearLayout checkBoxContainer;
    LinearLayout progressContainer;
    GlobalClass globalState;
    View acceptButton, cancelButton;

    /**
     * The fragment is added by the container's view id, so this must run after filterMenuContainer
     * is bound in onCreate.
     */
    private void addFilterFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        FilterFragment filterFragment = new FilterFragment();
        fragmentTransaction.add(filterMenuContainer.getId(), filterFragment);
        fragmentTransaction.commit();
    }

    public void showProgress() {
        // Only progressContainer is null-checked; filterMenuContainer is bound in onCreate before
        // the fragment that could call this is added.
        filterMenuContainer.setVisibility(View.GONE);
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    public void showMenu() {
        filterMenuContainer.setVisibility(View.VISIBLE);
        if (progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.applyTheme(FilterActivity.this, AppSettings.getIsoCode(getApplicationContext()));
        setContentView(R.layout.activity_filter);
        currentActivity = FilterActivity.this;
        globalState = (GlobalClass) getApplicationContext();
        final ActionBar actionBar = getActionBar();
        AppHelper.setupActionBar(actionBar, FilterActivity.this);
        AppHelper.styleActionBar(getApplicationContext(), actionBar);
        AppHelper.setupActionBar(actionBar, FilterActivity.this, AppHelper.getString(FilterActivity.this, R.string.app_text_filter), "");

        View topLayout = findViewById(R.id.filter_activity_top_main_layout);
        // The header color setting is used without a leading '#', so "1E88E5" becomes "#1E88E5";
        // Color.parseColor throws IllegalArgumentException on a malformed value.
        topLayout.setBackgroundColor(Color.parseColor("#" + AppSettings.getHeaderColor(this)));

        progressBar = findViewById(R.id.progressBar);
        progressContainer = findViewById(R.id.linearLayoutProgressBar);
        filterMenuContainer = findViewById(R.id.linearLayoutAddFragmentFilterMenu);
        checkBoxContainer = findViewById(R.id.linearLayoutAddFragmentFilterCheckBoxSelection);

        addFilterFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_filter_activity, menu);

        acceptButton = findViewById(R.id.action_filter_accept);
        cancelButton = findViewById(R.id.action_filter_cancel);

        // Menu titles from the inflated resource are replaced with localized strings for apply and
        // clear.
        MenuItem acceptItem = menu.findItem(R.id.action_filter_accept);
        acceptItem.setTitle(AppHelper.getString(getApplicationContext(), R.string.app_text_apply));

        MenuItem cancelItem = menu.findItem(R.id.action_filter_cancel);
        cancelItem.setTitle(AppHelper.getString(getApplicationContext(), R.string.app_text_clear));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_filter_cancel) {
            // clear the selected filters and restart this screen
            globalState.setSelectedFilters(null);
            // The same intent is reused, so any extras that opened this screen reach the restarted
            // instance; the method then still falls through to the superclass.
            Intent i = getIntent();
            finish();
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme is applied again on each resume with the ISO code read at that time.
        AppHelper.applyTheme(FilterActivity.this, AppSettings.getIsoCode(getApplicationContext()));
    }
}
