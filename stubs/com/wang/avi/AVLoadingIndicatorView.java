package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for AVLoadingIndicatorView (not served by any registry here): the platform's
 * indeterminate busy indicator.
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        // Always the platform spinner; the library draws its own chosen indicator.
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
