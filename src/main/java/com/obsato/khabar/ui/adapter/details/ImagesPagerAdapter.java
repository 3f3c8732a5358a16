/*
 * Builds one ImageFragment per link and passes the link, the tap listener and the scale mode
 * through the fragment's arguments rather than its fields. This way a page the fragment manager
 * re-creates gets the same values back. FragmentStatePagerAdapter keeps only nearby pages alive
 * and saves the state of the rest, so getItem runs again whenever a page comes back.
 */
package com.obsato.khabar.ui.adapter.details;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obsato.khabar.R;
import com.obsato.khabar.config.ImageManager;
import com.obsato.khabar.listener.OnImageClick;

/**
 * One page per image link; a tap on a page tells the OnImageClick. fullScreen shows each image
 * whole, otherwise it fills its page.
 */
public class ImagesPagerAdapter extends FragmentStatePagerAdapter {

    private final String[] images;
    private final OnImageClick onImageClick;
    private final boolean fullScreen;

    /**
     * The array is stored as given, and getCount follows its length.
     */
    public ImagesPagerAdapter(FragmentManager fm, String[] images, OnImageClick onImageClick, boolean fullScreen) {
        super(fm);
        this.images = images;
        this.onImageClick = onImageClick;
        this.fullScreen = fullScreen;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString(ImageFragment.IMAGE, images[position]);
        // The listener must be Parcelable to go into the Bundle; it is written out and read back
        // whenever the fragment's state is saved.
        args.putParcelable(ImageFragment.CLICK, onImageClick);
        args.putBoolean(ImageFragment.FULL_SCREEN, fullScreen);
        ImageFragment page = new ImageFragment();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    /**
     * Public and static, with the default constructor, so the system can re-create it from its
     * class name.
     */
    public static class ImageFragment extends Fragment {

        static final String IMAGE = "image";
        static final String CLICK = "click";
        static final String FULL_SCREEN = "fullScreen";

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            final String image = getArguments().getString(IMAGE);
            ImageView imageView = new ImageView(getContext());
            // FIT_CENTER shows the whole image inside the page; CENTER_CROP fills the page and
            // cuts off whatever overflows.
            imageView.setScaleType(getArguments().getBoolean(FULL_SCREEN) ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
            ImageManager.loadImage(getContext(), image, R.mipmap.placeholder, R.mipmap.placeholder, imageView);
            // Read once when the view is built; without a listener, taps are ignored.
            final OnImageClick onImageClick = getArguments().getParcelable(CLICK);
            imageView.setOnClickListener(view -> {
                if (onImageClick != null) {
                    onImageClick.onClick(image);
                }
            });
            return imageView;
        }
    }
}
