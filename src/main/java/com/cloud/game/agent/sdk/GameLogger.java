/*
 * Wraps android.util.Log behind one static switch: every method does nothing unless logEnable is
 * true, and each logs under either the GameSDK tag or a tag the caller supplies.
 */
package com.cloud.game.agent.sdk;

import android.util.Log;

/**
 *  Logger for SDK.
 */
class GameLogger {

    private static final String DEFAULT_TAG = "GameSDK";

    /**
     * Defaults to false, so the SDK stays silent until GameSDK.setLogEnable(true) is called.
     */
    static boolean logEnable;

    public static void v(final String msg) {
        if (logEnable) {
            Log.v(DEFAULT_TAG, msg);
        }
    }

    public static void d(final String msg) {
        if (logEnable) {
            Log.d(DEFAULT_TAG, msg);
        }
    }

    public static void i(final String msg) {
        if (logEnable) {
            Log.i(DEFAULT_TAG, msg);
        }
    }

    public static void w(final String msg) {
        if (logEnable) {
            Log.w(DEFAULT_TAG, msg);
        }
    }

    public static void e(final String msg) {
        if (logEnable) {
            Log.e(DEFAULT_TAG, msg);
        }
    }

    public static void e(final String msg, Throwable e) {
        if (logEnable) {
            // Passing the Throwable lets Log append its stack trace to the message.
            Log.e(DEFAULT_TAG, msg, e);
        }
    }


    // --------------------------------------------custom tag
    public static void v(String tag, final String msg) {
        // The tagged overloads follow the same logEnable rule and differ only in the tag.
        if (logEnable) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, final String msg) {
        if (logEnable) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, final String msg) {
        if (logEnable) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, final String msg) {
        if (logEnable) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, final String msg) {
        if (logEnable) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, final String msg, Throwable e) {
        if (logEnable) {
            Log.e(tag, msg, e);
        }
    }
}
