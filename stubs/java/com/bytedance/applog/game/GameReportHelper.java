/*
 * Stand-in for the ad-attribution SDK's GameReportHelper, which no registry here serves: it only
 * logs the events it is told of.
 */
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i("GameReportHelper", "register: " + method + ", success = " + isSuccess);
    }
}
