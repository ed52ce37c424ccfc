package com.jaldeza.genericapp;

import android.app.Activity;

/**
 * The app's home screen. Its own jobs are outside this project: it is a plain screen that opens.
 */
public class MainActivity extends Activity {
}
