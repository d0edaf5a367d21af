/*
 * Picks a native library's asset path by process bitness; on a 64-bit process LIB_NAME gives
 * "arm64-v8a/libaiquyouxi.so".
 */
package com.syvavia.aiquyouxi;

import android.content.Context;
import android.os.Process;

public class AssetsUtils {

    /**
     * The library's path in assets for this process's ABI.
     */
    public static String getAssetsPath(Context context, String name) {
        return (Process.is64Bit() ? "arm64-v8a/" : "armeabi-v7a/") + name;
    }
}
