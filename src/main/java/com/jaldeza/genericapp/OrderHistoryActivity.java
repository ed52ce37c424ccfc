package com.jaldeza.genericapp;

import android.app.Activity;

/**
 * The order history screen. Its own jobs are outside this project: it is a plain screen that opens.
 */
public class OrderHistoryActivity extends Activity {
}
