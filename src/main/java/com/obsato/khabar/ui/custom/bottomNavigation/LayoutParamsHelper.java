/*
 * Builds the starting FrameLayout params for a tab's icon and title by bar type, giving the
 * resting positions that AnimationHelper later moves the icon away from and back to. Types other
 * than 0 and 1 yield null.
 */
package com.obsato.khabar.ui.custom.bottomNavigation;

import android.view.Gravity;
import android.widget.FrameLayout;

/*
 *   Object of this class will be responsible for creating layout params for items
 *   based on the type of Bottom bar; unknown types get no params (null)
 *
 *
 * */
public class LayoutParamsHelper {
    public static FrameLayout.LayoutParams getTabItemIconLayoutParams(int type) {
        // A 24 square icon; its top margin below is its unselected position for the type.
        int iconSize = Util.dpToPx(24);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconSize, iconSize);
        // horizontal center
        params.gravity = Gravity.CENTER_HORIZONTAL;
        switch (type) {
            case 0:
                params.topMargin = Util.dpToPx(16);
                return params;
            case 1:
                params.topMargin = Util.dpToPx(8);
                return params;
            default:
                return null;
        }
    }

    public static FrameLayout.LayoutParams getTabItemTextLayoutParams(int type) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        switch (type) {
            case 0:
                params.bottomMargin = Util.dpToPx(0);
                params.rightMargin = Util.dpToPx(8);
                params.leftMargin = Util.dpToPx(8);
                // Title starts 24 plus 6 = 30 down: the icon height plus the margin a selected
                // type 0 icon has, so it sits just under the raised icon.
                params.topMargin = Util.dpToPx(24)+Util.dpToPx(6);
                return params;
            case 1:
                params.bottomMargin = Util.dpToPx(0);
                params.rightMargin = Util.dpToPx(8);
                params.leftMargin = Util.dpToPx(8);
                // Type 1 uses 24 plus 8 = 32, the icon's resting margin, placing the title
                // directly under the unselected icon.
                params.topMargin = Util.dpToPx(24)+Util.dpToPx(8);
                return params;
            default:
                return null;
        }
    }

}
