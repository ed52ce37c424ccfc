package com.jaldeza.genericapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaldeza.genericapp.classes.AppConstants;
import com.jaldeza.genericapp.classes.GlobalClass;
import com.jaldeza.marketplaceopencartapp.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ExternalWebPaymentActivityTest extends ShopTestCase {

    private ExternalWebPaymentActivity start() {
        Intent intent = new Intent()
                .putExtra(AppConstants.EXTRA_SHIPPING_ADDRESS_ID, "5")
                .putExtra(AppConstants.EXTRA_SHIPPING_METHOD, "flat")
                .putExtra(AppConstants.EXTRA_ORDER_MESSAGE, "Ring twice & wait");
        return Robolectric.buildActivity(ExternalWebPaymentActivity.class, intent).setup().get();
    }

    /** Taps proceed and returns the URL opened in the custom tab. */
    private static Uri proceed(ExternalWebPaymentActivity activity) {
        activity.findViewById(R.id.buttonProceed).performClick();
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    /** Taps verify and waits for the reply's toast. */
    private static String verify(ExternalWebPaymentActivity activity) throws InterruptedException {
        ShadowToast.reset();
        activity.findViewById(R.id.buttonVerify).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void opensWithLabelsColoursActionBarAndNavigation() {
        ExternalWebPaymentActivity activity = start();

        ActionBar actionBar = activity.getActionBar();
        assertEquals("Make Payment", actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(0xFF303F9F, ((ColorDrawable) activity.findViewById(R.id.top_main_layout).getBackground()).getColor());
        Button proceed = activity.findViewById(R.id.buttonProceed);
        Button verify = activity.findViewById(R.id.buttonVerify);
        assertEquals("Proceed", proceed.getText().toString());
        assertEquals("Verify", verify.getText().toString());
        assertEquals(0xFF3F51B5, ((ColorDrawable) proceed.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, verify.getCurrentTextColor());
        assertFalse(verify.isEnabled());
        assertTrue(((TextView) activity.findViewById(R.id.textViewExternalWebPayment)).getText().length() > 0);
        ViewGroup navigation = activity.findViewById(R.id.bottom_navigation_view);
        assertEquals("Home", ((TextView) navigation.getChildAt(0)).getText().toString());
        assertEquals("Orders", ((TextView) navigation.getChildAt(1)).getText().toString());
    }

    @Test
    public void proceedOpensThePaymentUrlAndEnablesVerify() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device7");
        setSetting("session_data", "s3ss10n");
        ExternalWebPaymentActivity activity = start();

        activity.findViewById(R.id.buttonProceed).performClick();

        Intent tab = shadowOf(activity).getNextStartedActivity();
        Uri url = tab.getData();
        assertEquals("payment/page", url.getQueryParameter("route"));
        assertEquals("5", url.getQueryParameter("id_shipping_address"));
        assertEquals("flat", url.getQueryParameter("pp_shippings"));
        assertEquals("Ring twice & wait", url.getQueryParameter("order_message"));
        assertEquals("s3ss10n", url.getQueryParameter("session_data"));
        assertEquals("device7", url.getQueryParameter("email"));
        assertEquals("1", url.getQueryParameter("id_currency"));
        assertEquals("en", url.getQueryParameter("iso_code"));
        assertEquals(32, url.getQueryParameter("tracking_id").length());
        assertEquals(0xFF3F51B5, tab.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
        assertTrue(activity.findViewById(R.id.buttonVerify).isEnabled());
        // the same tracking id on every tap
        assertEquals(url.getQueryParameter("tracking_id"), proceed(activity).getQueryParameter("tracking_id"));
    }

    @Test
    public void verifyAfterPayingOpensOrderHistoryForGuestsAndElseHome() throws Exception {
        GlobalClass globalState = (GlobalClass) RuntimeEnvironment.getApplication();
        globalState.setEnableGuestCheckout(true);
        ExternalWebPaymentActivity activity = start();
        HttpURLConnection payForm = (HttpURLConnection) new URL(proceed(activity).toString()).openConnection();
        payForm.setRequestMethod("POST");
        assertEquals(200, payForm.getResponseCode());

        assertEquals("Your order has been placed. A confirmation email is on its way.", verify(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("success", next.getStringExtra("orderPlaced"));
        // the order data is cleared: guest checkout is off, so the next placed order goes home
        assertFalse(globalState.isEnableGuestCheckout());
        verify(activity);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verifyBeforePayingShowsTheShopsMessage() throws Exception {
        ExternalWebPaymentActivity activity = start();
        proceed(activity);

        assertEquals("No paid order has this tracking id", verify(activity));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installModuleUnexpectedRepliesAndNetworkErrorsAreShown() throws Exception {
        final String[] reply = {""};
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply[0].getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        setSetting("base_url", "http://localhost:" + server.getAddress().getPort() + "/");
        ExternalWebPaymentActivity activity = start();
        proceed(activity);

        reply[0] = "{\"install_module\":\"paypal\",\"status\":\"success\"}";
        assertEquals("The shop must install the module paypal first", verify(activity));
        reply[0] = "<html>Not found</html>";
        assertEquals("Something went wrong. Please try again.", verify(activity));
        reply[0] = "{\"install_module\":\"\"}";
        assertEquals("Something went wrong. Please try again.", verify(activity));
        server.stop(0);
        assertEquals("Something went wrong. Please try again.", verify(activity));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
