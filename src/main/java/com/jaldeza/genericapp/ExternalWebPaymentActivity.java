/*
 * Shows a screen where the user opens an external payment page in a custom tab and then asks the
 * server whether the order was created. The payment URL from buildPaymentUrl and the request in
 * checkOrder both carry the same tracking id from getTrackingId, which survives recreation through
 * onSaveInstanceState and onCreate. Pressing proceed launches the tab and enables verify. Verify
 * posts to the check-order endpoint, and handleResponse then installs a module the server names,
 * shows the server's error message, or on success clears order data and moves on in
 * navigateAfterOrder. A progress dialog the user cannot cancel covers the time the request is in
 * flight.
 */
package com.jaldeza.genericapp;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.jaldeza.genericapp.classes.AppConstants;
import com.jaldeza.genericapp.classes.AppHelper;
import com.jaldeza.genericapp.classes.AppSettings;
import com.jaldeza.genericapp.classes.GlobalClass;
import com.jaldeza.genericapp.models.NetworkModel;
import com.jaldeza.genericapp.network.RequestSender;
import com.jaldeza.marketplaceopencartapp.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Lets the user pay on an external web page opened in a custom tab
 * and then verify whether the order has been created.
 */

public class ExternalWebPaymentActivity extends FragmentActivity {

    private TextView textView;
    private Button proceedButton, verifyButton;
    /**
     * Null until the first showProgressDialog call; each later call dismisses the old dialog
     * before replacing it.
     */
    private MaterialDialog progressDialog;
    /**
     * Set to this activity in onCreate and used by the click handlers and network callbacks for
     * toasts, settings and strings, so it must be assigned before setClickListeners runs.
     */
    private Context activityContext;
    /**
     * Created on first use by getTrackingId and then kept, so the payment URL and the later order
     * check send the same value. It is saved in instance state, so a recreated activity keeps it.
     */
    private String trackingId;

    /**
     * Method to handle the response that is returned from server.
     *
     * @param response the response
     */
    private void handleResponse(String response) {
        // Expects a JSON object with an install_module key; JSONObject.getString throws when a key
        // is missing or the text is not JSON, and that lands in the catch below. For example
        // {"install_module":"","status":"success"} takes the success path, while
        // {"install_module":" x "} installs "x" and never reads status.
        try {
            JSONObject responseObj = new JSONObject(response);
            String moduleToBeInstalled = responseObj.getString("install_module");
            if (!moduleToBeInstalled.trim().isEmpty()) {
                AppHelper.installModule(ExternalWebPaymentActivity.this, moduleToBeInstalled.trim());
            } else {
                String status = responseObj.getString("status");
                // Status is compared ignoring case, so SUCCESS also counts; any other value,
                // including an empty one, shows the server's message, which must then be present
                // or the catch runs.
                if (status.equalsIgnoreCase("success")) {
                    navigateAfterOrder();
                } else {
                    String message = responseObj.getString("message");
                    Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // JSON errors and anything thrown by the install or navigation calls all end here; the
            // stack trace is printed and AppHelper.handleException is given the activity.
            e.printStackTrace();
            AppHelper.handleException(ExternalWebPaymentActivity.this, e);
        }
    }

    /**
     * Method to style all the buttons
     */
    private void styleButtons() {
        // Both buttons get the shared style first and their own colors after it: proceed uses the
        // primary color, verify the secondary, and both the configured text color, each converted
        // from settings by AppHelper.toColor.
        AppHelper.setButtonStyle(proceedButton);
        AppHelper.setButtonStyle(verifyButton);
        proceedButton.setBackgroundColor(AppHelper.toColor(AppSettings.getPrimaryColor(activityContext)));
        verifyButton.setBackgroundColor(AppHelper.toColor(AppSettings.getSecondaryColor(activityContext)));
        proceedButton.setTextColor(AppHelper.toColor(AppSettings.getTextColor(activityContext)));
        verifyButton.setTextColor(AppHelper.toColor(AppSettings.getTextColor(activityContext)));
    }

    /**
     * Method to apply the labels to all the text views and buttons
     */
    private void applyLabels() {
        textView.setText(AppHelper.getString(activityContext, R.string.app_text_external_web_payment));
        proceedButton.setText(AppHelper.getString(activityContext, R.string.app_text_proceed));
        verifyButton.setText(AppHelper.getString(activityContext, R.string.app_text_verify));
    }

    /**
     * Method to set click listeners to the buttons.
     * The proceed button is used to navigate to the custom tab with payment URL present in it.
     * The verify button is used to verify the payment originated by this module.
     */
    private void setClickListeners() {
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is rebuilt on each press from the current intent extras and settings,
                // but the tracking id inside it stays the same across presses.
                String url = buildPaymentUrl();

                CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                // tint the custom tab toolbar with the primary color
                intentBuilder.setToolbarColor(AppHelper.toColor(AppSettings.getPrimaryColor(activityContext)));

                CustomTabsIntent customTabsIntent = intentBuilder.build();
                customTabsIntent.launchUrl(activityContext, Uri.parse(url));
                // Verify is enabled here, right after the tab is launched, so an order check
                // follows an opened payment page.
                verifyButton.setEnabled(true);
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOrder();
            }
        });
    }

    /**
     * Method to check whether the order is created or not.
     */
    private void checkOrder() {
        // The dialog is shown before the request is queued; each callback below dismisses it
        // before acting, so an error or any response leaves no dialog behind.
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        // Same tracking id that went into the payment URL, so the server can match this check to
        // that payment.
        params.put("tracking_id",getTrackingId());

        // The request is built with the application context and this activity, no header params,
        // and a message naming the calling method.
        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                .setActivity(ExternalWebPaymentActivity.this)
                .setContext(getApplicationContext())
                .setURL(AppConstants.CHECK_ORDER_URL)
                .setMessage("ExternalWebPaymentActivity.java - checkOrder - To check whether the order is created or not")
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new RequestSender.ResponseCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        // A network failure shows a generic message and leaves the screen as it
                        // is, so the user can press verify again.
                        dismissProgressDialog();
                        Toast.makeText(activityContext, AppHelper.getString(activityContext, R.string.app_text_msg_went_wrong), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        handleResponse(response);
                    }
                });
        RequestSender.getInstance(activityContext).send(networkModel);
    }

    /**
     * Method to navigate the user to the activity
     * with corresponding message based on the settings.
     */
    private void navigateAfterOrder() {
        // The application object is cast to GlobalClass to read checkout settings. With guest
        // checkout disabled the user lands on MainActivity whether logged in or not; only with
        // guest checkout enabled does the flow go to OrderHistoryActivity. Every branch first
        // clears order data with the flag false, shows the order-placed message and passes
        // orderPlaced=success as an extra.
        GlobalClass globalState = (GlobalClass) activityContext.getApplicationContext();
        if (!globalState.isEnableGuestCheckout() && globalState.isLoggedIn()) {
            AppHelper.clearOrderData(activityContext, globalState, false);
            Toast.makeText(activityContext, AppHelper.getString(getApplicationContext(), R.string.app_text_msg_order_placed_email), Toast.LENGTH_SHORT).show();
            Intent i = new Intent(activityContext, MainActivity.class);
            Bundle extras = new Bundle();
            extras.putString("orderPlaced", "success");
            i.putExtras(extras);
            startActivity(i);
        } else {
            if (!globalState.isEnableGuestCheckout()) {
                AppHelper.clearOrderData(activityContext, globalState, false);
                Toast.makeText(activityContext, AppHelper.getString(getApplicationContext(), R.string.app_text_msg_order_placed_email), Toast.LENGTH_SHORT).show();
                Intent i = new Intent(activityContext, MainActivity.class);
                Bundle extras = new Bundle();
                extras.putString("orderPlaced", "success");
                i.putExtras(extras);
                startActivity(i);
            } else {
                AppHelper.clearOrderData(activityContext, globalState, false);
                Toast.makeText(activityContext, AppHelper.getString(getApplicationContext(), R.string.app_text_msg_order_placed_email), Toast.LENGTH_SHORT).show();

                Intent i = new Intent(activityContext, OrderHistoryActivity.class);
                Bundle extras = new Bundle();
                extras.putString("orderPlaced", "success");
                i.putExtras(extras);
                startActivity(i);
            }
        }
    }

    /**
     * Method to construct the custom tabs URL with parameters set
     *
     * @return the URL with parameters in string format
     */
    private String buildPaymentUrl() {

        // Address id, shipping methods and order message all default to empty strings, so a
        // missing extra still yields its key with an empty value.
        String addressId = "", shippingMethodsStr = "";
        String orderMessage;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(AppConstants.EXTRA_SHIPPING_ADDRESS_ID)) {
                addressId = bundle.getString(AppConstants.EXTRA_SHIPPING_ADDRESS_ID);
            }

            if (bundle.containsKey(AppConstants.EXTRA_SHIPPING_METHOD)) {
                shippingMethodsStr = bundle.getString(AppConstants.EXTRA_SHIPPING_METHOD);
            }
            if (bundle.containsKey(AppConstants.EXTRA_ORDER_MESSAGE)) {
                orderMessage = bundle.getString(AppConstants.EXTRA_ORDER_MESSAGE);
            } else {
                orderMessage = "";
            }
        } else {
            orderMessage = "";
        }
        String url;

        // Parameters are joined by hand into one query string. With no extras and a tracking id T,
        // it starts id_shipping_address=&session_data=... and ends &pp_shippings=&tracking_id=T.
        String strParams = "id_shipping_address=" + addressId;
        strParams += "&session_data=" + AppSettings.getSessionData(activityContext);
        // The email parameter carries the device id from AppHelper.getDeviceId, not an address the
        // user typed.
        strParams += "&email=" + AppHelper.getDeviceId(activityContext.getApplicationContext());
        // the order message is free text typed by the user, so it is encoded for the query string
        strParams += "&order_message=" + Uri.encode(orderMessage);
        strParams += "&id_currency=" + AppSettings.getCurrencyId(activityContext);
        strParams += "&iso_code=" + AppSettings.getIsoCode(activityContext);
        strParams += "&pp_shippings=" + shippingMethodsStr;
        strParams += "&tracking_id=" + getTrackingId();

        // The result is the base URL, then PAYMENT_URL_PATH, then an ampersand and the parameters;
        // no question mark is added here.
        url = AppSettings.getBaseUrl(activityContext) + AppConstants.PAYMENT_URL_PATH;

        url += "&" + strParams;
        return url;
    }

    /**
     * Returns the tracking id generated by the application.
     *
     * @return the tracking id
     */
    private String getTrackingId() {
        // Generated once; later calls return the stored value.
        if (trackingId == null) {
            // Runs at most once per activity instance; an id restored in onCreate skips it.
            trackingId = AppHelper.generateTrackingId();
        }
        return trackingId;
    }

    /**
     * Method to bind the layout components with corresponding object
     */
    private void bindViews() {
        textView = findViewById(R.id.textViewExternalWebPayment);
        proceedButton = findViewById(R.id.buttonProceed);
        verifyButton = findViewById(R.id.buttonVerify);
    }

    /**
     * Method to handle the loading progress dialog.
     * Method to show.
     */
    public void showProgressDialog() {
        // Any dialog already on screen is dismissed first, so repeated calls never stack dialogs.
        dismissProgressDialog();
        // The font path has its fonts/ prefix removed and is passed as both typefaces; the dialog
        // is not cancelable and shows indeterminate progress, so only the network callbacks close
        // it.
        progressDialog = new MaterialDialog.Builder(ExternalWebPaymentActivity.this)
                .typeface(AppSettings.getFontPath(activityContext).replace("fonts/", ""), AppSettings.getFontPath(activityContext).replace("fonts/", ""))
                .title(AppHelper.getString(getApplicationContext(), R.string.app_text_wait))
                .content(AppHelper.getString(getApplicationContext(), R.string.app_text_loading))
                .cancelable(false)
                .progress(true, 0)
                .build();
        progressDialog.show();
    }

    /**
     * Method to dismiss the loading progress dialog.
     */
    public void dismissProgressDialog() {
        // Does nothing when no dialog has been built yet or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so a recreated activity reuses the id already sent in the
        // payment URL; it may be null if none was generated, and getTrackingId then makes one.
        if (savedInstanceState != null) {
            trackingId = savedInstanceState.getString("trackingId");
        }
        AppHelper.applyTheme(ExternalWebPaymentActivity.this, AppSettings.getIsoCode(getApplicationContext()));
        setContentView(R.layout.activity_external_web_payment);
        activityContext = ExternalWebPaymentActivity.this;

        View topLayout = findViewById(R.id.top_main_layout);
        topLayout.setBackgroundColor(AppHelper.toColor(AppSettings.getHeaderColor(ExternalWebPaymentActivity.this)));
        final ActionBar actionBar = getActionBar();
        AppHelper.setupActionBar(actionBar, ExternalWebPaymentActivity.this, AppHelper.getString(activityContext, R.string.app_text_make_payment));

        AppHelper.styleActionBar(activityContext, actionBar);

        AppHelper.setupBottomNavigation(this, findViewById(R.id.bottom_navigation_view), "Others");
        int[] containersIds = {R.id.linearLayoutAboveBottomNavigationViewContainer};
        AppHelper.setupBottomNavigationContainers(ExternalWebPaymentActivity.this, R.id.bottom_navigation_view, containersIds);

        // Views are bound first because applyLabels, styleButtons and setClickListeners all use
        // the bound fields.
        bindViews();
        applyLabels();
        styleButtons();
        setClickListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current id, which is still null if neither proceed nor verify was pressed.
        outState.putString("trackingId", trackingId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home acts like back, and the superclass result is still returned.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme is applied again on each resume with the ISO code read at that time.
        AppHelper.applyTheme(ExternalWebPaymentActivity.this, AppSettings.getIsoCode(getApplicationContext()));
    }

}
