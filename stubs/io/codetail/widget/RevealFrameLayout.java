package io.codetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for CircularReveal (not served by any registry here): the platform's own circular reveal
 * behind the library's calls.
 */
public class RevealFrameLayout extends FrameLayout {

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        // A plain FrameLayout; the library's clips its children during reveals on versions before
        // API 21.
        super(context, attrs);
    }
}
