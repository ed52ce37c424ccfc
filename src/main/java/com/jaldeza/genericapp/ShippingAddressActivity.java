package com.jaldeza.genericapp;

import android.app.Activity;

/**
 * The shipping address screen. Its own jobs are outside this project: it is a plain screen that opens.
 */
public class ShippingAddressActivity extends Activity {
}
