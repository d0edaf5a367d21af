/*
 * Posts work to one Handler on the main looper; the delayed form queues the action even for a
 * delay of zero rather than running it inline.
 */
package com.cloud.game.agent.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * helper methods to execute task in main thread.
 */
class MainExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    static void runOnMainThread(Runnable action) {
        HANDLER.post(action);
    }

    static void runOnMainThread(long delayMillis, Runnable action) {
        HANDLER.postDelayed(action, delayMillis);
    }
}
