/*
 * Converts dp to whole pixels with the system density, rounding to nearest.
 */
package yl.novel.dzsydq.util;

import android.content.res.Resources;

public class DensityUtils {
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
