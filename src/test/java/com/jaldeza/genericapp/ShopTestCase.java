package com.jaldeza.genericapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import shop.ShopServer;

/**
 * Starts the shop stand-in on a free port of this machine and points the base URL setting at it.
 */
public abstract class ShopTestCase {

    static final String WENT_WRONG = "Something went wrong. Please try again.";
    protected ShopServer shop;

    /** The class name of the next screen that the activity started, or null. */
    static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static void setSetting(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /** Runs the main looper, where replies arrive, until the condition holds (10 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void startShop() throws Exception {
        shop = new ShopServer(0);
        setSetting("base_url", "http://localhost:" + shop.getPort() + "/");
    }

    @After
    public void stopShop() {
        shop.stop();
    }
}
