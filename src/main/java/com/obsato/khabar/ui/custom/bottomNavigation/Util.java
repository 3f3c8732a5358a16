package com.obsato.khabar.ui.custom.bottomNavigation;

import android.content.res.Resources;

/**
 * Sizes for the bottom navigation.
 */
class Util {

    static int dpToPx(int dp) {
        // Uses system density, so no Context is needed; 48 dp at density 2 gives 96 px, truncated
        // to a whole pixel.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
