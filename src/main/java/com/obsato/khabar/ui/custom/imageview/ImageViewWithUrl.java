/*
 * A plain ImageView that can be filled from a URL, with a placeholder mipmap shown around the
 * load.
 */
package com.obsato.khabar.ui.custom.imageview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obsato.khabar.R;
import com.obsato.khabar.config.ImageManager;

public class ImageViewWithUrl extends ImageView {
    public ImageViewWithUrl(Context context) {
        super(context);

    }

    public ImageViewWithUrl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public ImageViewWithUrl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads through ImageManager into this view; the same placeholder mipmap goes into both
     * resource arguments that loadImage takes.
     */
    public void setUrl(String url) {
        ImageManager.loadImage(getContext(), url, R.mipmap.placeholder, R.mipmap.placeholder, this);
    }
}
