/*
 * Sends verbose, info and error messages, optionally with an exception, to android.util.Log under
 * the single LOGTAG tag, so callers never pass a tag themselves.
 */
package com.telmevik.android.app.doodle;

public class Log {

    public static final String LOGTAG = "AAppDoodleDemo";

    public static final boolean LOGV = false;
    public static final boolean DEBUG = false;

    public static void v(String logMe) {
        android.util.Log.v(LOGTAG, logMe);
    }

    public static void e(String logMe) {
        android.util.Log.e(LOGTAG, logMe);
    }

    public static void e(String logMe, Exception ex) {
        android.util.Log.e(LOGTAG, logMe, ex);
    }

    public static void i(String logMe) {
        android.util.Log.i(LOGTAG, logMe);
    }
}
