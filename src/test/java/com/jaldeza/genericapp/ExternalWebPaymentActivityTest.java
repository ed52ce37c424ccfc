/*
 * Drives ExternalWebPaymentActivity under Robolectric, passing the shipping address, shipping
 * method and an order message that needs URL encoding as intent extras. proceed taps Proceed and
 * captures the custom tab intent it starts. verify taps Verify and waits for the toast that the
 * reply produces. The tests check the styled first view, the payment URL and its parameters, and
 * the shop's replies before and after paying, with the screen chosen for guests and for members.
 * They also check how a missing module, an unreadable reply and a network error are shown.
 */
package com.jaldeza.genericapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.widget.Button;

import com.jaldeza.genericapp.classes.AppConstants;
import com.jaldeza.genericapp.classes.GlobalClass;
import com.jaldeza.marketplaceopencartapp.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ExternalWebPaymentActivityTest extends ShopTestCase {

    private static ActivityController<ExternalWebPaymentActivity> start() {
        // The "&" in the message checks that parameter values are encoded, as %26.
        Intent intent = new Intent().putExtra(AppConstants.EXTRA_SHIPPING_ADDRESS_ID, "5")
                .putExtra(AppConstants.EXTRA_SHIPPING_METHOD, "flat")
                .putExtra(AppConstants.EXTRA_ORDER_MESSAGE, "Ring twice & wait");
        // setup runs create, start and resume, so the screen is fully shown before any tap.
        return Robolectric.buildActivity(ExternalWebPaymentActivity.class, intent).setup();
    }

    /** Taps proceed and returns the custom tab's intent. */
    private static Intent proceed(ExternalWebPaymentActivity activity) {
        activity.findViewById(R.id.buttonProceed).performClick();
        // getNextStartedActivity removes the intent, so each call sees only what the latest tap
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps verify and returns the toast of the reply. */
    private static String verify(ExternalWebPaymentActivity activity) throws InterruptedException {
        // Resetting first makes the wait below end on this tap's toast rather than an earlier one.
        ShadowToast.reset();
        activity.findViewById(R.id.buttonVerify).performClick();
        // The reply comes back asynchronously, so the test polls for the toast instead of reading
        // it at once.
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void opensStyledWithVerifyDisabledAndResumesInTheThemeUntilHomeGoesBack() {
        ActivityController<ExternalWebPaymentActivity> controller = start();
        ExternalWebPaymentActivity activity = controller.get();

        assertEquals("Make Payment", activity.getActionBar().getTitle());
        // Colours are compared as ARGB ints, so a six-digit setting must come out with alpha FF.
        assertEquals(0xFF303F9F, ((ColorDrawable) activity.findViewById(R.id.top_main_layout).getBackground()).getColor());
        Button proceed = activity.findViewById(R.id.buttonProceed);
        assertEquals("Proceed", proceed.getText());
        assertEquals(0xFF3F51B5, ((ColorDrawable) proceed.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, proceed.getCurrentTextColor());
        // Verify stays off until Proceed has opened the payment page.
        assertFalse(activity.findViewById(R.id.buttonVerify).isEnabled());
        // Changing the language and cycling pause and resume shows the theme is applied again on
        // resume, without recreating the screen.
        setSetting("iso_code", "fr");
        controller.pause().resume();
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The up arrow arrives as the home menu item and finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proceedOpensThePaymentUrlAndEnablesVerify() {
        // Fixing ANDROID_ID and the session lets the URL be matched exactly. The device id is
        // expected as the email parameter.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device7");
        setSetting("session_data", "s3ss10n");
        ActivityController<ExternalWebPaymentActivity> controller = start();
        ExternalWebPaymentActivity activity = controller.get();

        Intent tab = proceed(activity);

        String url = tab.getDataString();
        // Parameters follow the route after '&'. A space is encoded as %20, not '+', and '&' as
        // %26. The tracking id is 32 word characters, as generateTrackingId makes.
        assertTrue(url, url.matches("http://localhost:\\d+/index.php\\?route=payment/page&id_shipping_address=5"
                + "&session_data=s3ss10n&email=device7&order_message=Ring%20twice%20%26%20wait&id_currency=1&iso_code=en&pp_shippings=flat&tracking_id=\\w{32}"));
        // The custom tab's toolbar takes the primary colour.
        assertEquals(0xFF3F51B5, tab.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
        assertTrue(activity.findViewById(R.id.buttonVerify).isEnabled());
        // A recreated screen opens the same URL, so the tracking id survives recreation.
        assertEquals(url, proceed(controller.recreate().get()).getDataString());
    }

    @Test
    public void verifyGetsTheShopsMessageBeforePayingThenOpensOrderHistoryForGuestsElseHome() throws Exception {
        GlobalClass globalState = (GlobalClass) RuntimeEnvironment.getApplication();
        // With guest checkout on, a placed order should lead to order history.
        globalState.setEnableGuestCheckout(true);
        ExternalWebPaymentActivity activity = start().get();
        String url = proceed(activity).getDataString();
        assertEquals("No paid order has this tracking id", verify(activity));
        // Before payment no screen opens.
        assertNull(nextScreen(activity));
        // POSTing to the payment URL pays for the order on the test shop, so the next verify finds
        // it.
        HttpURLConnection payForm = (HttpURLConnection) new URL(url).openConnection();
        payForm.setRequestMethod("POST");
        assertEquals(200, payForm.getResponseCode());

        assertEquals("Order placed. An email confirms it.", verify(activity));
        // peek leaves the intent in place for nextScreen on the next line.
        assertEquals("success", shadowOf(activity).peekNextStartedActivity().getStringExtra("orderPlaced"));
        assertEquals(OrderHistoryActivity.class.getName(), nextScreen(activity));
        // the order data is cleared, guest checkout with it, so the next placed order goes home
        assertFalse(globalState.isEnableGuestCheckout());
        // The same tracking id is verified again, now with guest checkout off, and leads to
        // MainActivity.
        verify(activity);
        assertEquals(MainActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void installModuleUnexpectedRepliesAndNetworkErrorsAreShown() throws Exception {
        // An array, so the server's handler reads each new reply the test sets.
        final String[] reply = {""};
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // The length comes from the string, which equals the byte count for ASCII replies like
            // these.
            exchange.sendResponseHeaders(200, reply[0].length());
            exchange.getResponseBody().write(reply[0].getBytes());
            exchange.close();
        });
        server.start();
        setSetting("base_url", "http://localhost:" + server.getAddress().getPort() + "/");
        ExternalWebPaymentActivity activity = start().get();
        proceed(activity);

        // A success reply that names a module shows the install message, and no screen opens.
        reply[0] = "{\"install_module\":\"paypal\",\"status\":\"success\"}";
        assertEquals("The shop must install the module paypal first", verify(activity));
        // A non-JSON page and a reply with an empty module name and no status both give the
        // generic message.
        reply[0] = "<html>Not found</html>";
        assertEquals(WENT_WRONG, verify(activity));
        reply[0] = "{\"install_module\":\"\"}";
        assertEquals(WENT_WRONG, verify(activity));
        // With the server stopped, the request fails at the network level, which also gives the
        // generic message.
        server.stop(0);
        assertEquals(WENT_WRONG, verify(activity));
        // None of these replies opens another screen.
        assertNull(nextScreen(activity));
    }
}
