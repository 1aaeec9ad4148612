/*
 * Converts dp values to pixels using the system display density.
 */
package com.prisatro.basefoundation.tools;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
