/*
 * A circular image view that can be filled from a URL, with a placeholder mipmap shown around the
 * load.
 */
package com.obsato.khabar.ui.custom.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.obsato.khabar.R;
import com.obsato.khabar.config.ImageManager;
import com.mikhaellopez.circularimageview.CircularImageView;

public class CircularImageViewWithUrl extends CircularImageView {
    public CircularImageViewWithUrl(Context context) {
        super(context);
    }

    public CircularImageViewWithUrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageViewWithUrl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Loads asynchronously through ImageManager into this view; the same placeholder mipmap goes
     * into both resource arguments.
     */
    public void setUrl(String url) {
        ImageManager.loadImage(getContext(), url, R.mipmap.placeholder, R.mipmap.placeholder, this);
    }
}
