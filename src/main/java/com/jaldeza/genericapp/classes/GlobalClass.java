/*
 * Holds the login, guest checkout and filter state in plain fields of the Application object.
 * Every screen that casts getApplicationContext() reads the same values. Nothing is saved, so the
 * state resets when the process ends.
 */
package com.jaldeza.genericapp.classes;

import android.app.Application;

import java.util.ArrayList;

/**
 * The application, holding the state that the screens share while the app runs.
 */
public class GlobalClass extends Application {

    private boolean loggedIn;
    private boolean enableGuestCheckout;
    /**
     * Null until the filter page's Apply first sets it; FilterFragment reads null as nothing
     * checked.
     */
    private ArrayList<String> selectedFilters;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isEnableGuestCheckout() {
        return enableGuestCheckout;
    }

    public void setEnableGuestCheckout(boolean enableGuestCheckout) {
        this.enableGuestCheckout = enableGuestCheckout;
    }

    public ArrayList<String> getSelectedFilters() {
        return selectedFilters;
    }

    public void setSelectedFilters(ArrayList<String> selectedFilters) {
        this.selectedFilters = selectedFilters;
    }
}
