/*
 * Entry point of the speed tool: init remembers the application context, checks the native
 * library's environment and shows the floating speed icon. realInit must follow init because it
 * builds the library path from that context. AiQuYouXis works only after realInit has loaded the
 * library.
 */
package com.syvavia.aiquyouxi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * 加速工具入口：游戏调用 init 显示悬浮加速图标。
 */
public class AiQuYouXi {
    static final String LIB_NAME = "libaiquyouxi.so";

    public static Dialog mCacheDialog;
    public static int mSpeed;
    public static boolean mIsPlaying;
    public static boolean mIsInit;

    private static Context mContext;

    public static void init(Activity activity) {
        mContext = activity.getApplicationContext();
        DinamicLibUtils.checkEnvironment(mContext, LIB_NAME);
        new SpeedFloadtingIcon(activity);
    }

    /** Loads the speed library that init copied out of assets. */
    public static void realInit() {
        System.load(DinamicLibUtils.getFileDirectory(mContext) + LIB_NAME);
    }

    /** Sets the game's speed rate, 1 being normal. */
    public static native void AiQuYouXis(float rate);
}
