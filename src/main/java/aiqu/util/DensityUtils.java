/*
 * Converts dp to pixels: 16 dp at density 2.0 gives 32, and 15 dp at 1.5 gives 23, since 22.5 is
 * rounded up.
 */
package aiqu.util;

import android.content.Context;

public class DensityUtils {

    /** dp to pixels by the display density, rounded. */
    public static int dip2px(Context context, float dpValue) {
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }
}
