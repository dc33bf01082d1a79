/*
 * Converts dp to pixels, rounding to the nearest pixel: at density 1.5, 3 dp gives 4.5 + 0.5 = 5.
 */
package com.studio.readpoetry.util;

import android.content.Context;

public class Graphic {

    public static int dp2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
