/*
 * Scales a size designed for a 720-pixel short side to this display.
 */
package com.syvavia.aiquyouxi;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /**
     * CustomLinearLayout.getPixelWith720 on the context's display: scales against a 720px short
     * side, and any non-zero input yields at least 1.
     */
    public static int getPixelWith720(Context context, int width) {
        if (width == 0) return 0;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenW = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (screenW == 720) return width;
        // Example: on a 1080 x 2340 screen, a width of 100 gives 1080 * 100 / 720 = 150. On a
        // 540-pixel short side, 1 gives 0.75, which truncates to 0 and is then raised to 1.
        int temp = (int) (screenW * (width / 720f));
        return temp == 0 ? 1 : temp;
    }
}
