package com.telmevik.android.app.doodle;

import android.app.Activity;

/**
 * Common superclass of the doodle screens.
 */
public class BaseActivity extends Activity {
}
