/*
 * Loads one native ad into whichever of two caller-supplied ad views matches the returned format.
 * The constructor stores the context and both views, then starts a load right away. The loader
 * calls back with either an app-install ad or a content ad. The matching populate method fills
 * that view's registered child views, shows it and hides the other one. A failed load starts a
 * fresh load through the same method. Both views must have their headline, body, call-to-action
 * and other child views set up before construction, because the populate methods cast and write to
 * them directly.
 */
package com.obsato.khabar.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsato.khabar.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class NativeAdsConfig {

    private Context context;
    /**
     * Both views are kept for the object's lifetime; each time an ad arrives, one of them is set
     * VISIBLE and the other GONE.
     */
    private NativeAppInstallAdView nativeAppInstallAdView;
    private NativeContentAdView nativeContentAdView;

    public NativeAdsConfig(Context context, NativeAppInstallAdView nativeAppInstallAdView, NativeContentAdView nativeContentAdView) {
        this.context = context;
        this.nativeAppInstallAdView = nativeAppInstallAdView;
        this.nativeContentAdView = nativeContentAdView;
        // The load starts inside the constructor, so the views and context must be ready before
        // this object is created; nothing else in the class calls loadNativeAd.
        loadNativeAd();
    }

    /***
     * Load a Native Advanced Ad and show it in the matching ad view; retries when loading fails
     */
    private void loadNativeAd() {
        // The unit id comes from string resources. Both ad formats are registered on the same
        // builder, so the server may answer with either type and the matching callback decides
        // which view is used.
        AdLoader.Builder adBuilder = new AdLoader.Builder(context, context.getString(R.string.native_ad_Advanced_unit_id));
        adBuilder.forAppInstallAd(nativeAppInstallAd -> populateAppInstallAdView(nativeAppInstallAd));
        adBuilder.forContentAd(nativeContentAd -> populateContentAdView(nativeContentAd));

        AdLoader adLoader = adBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Each failure builds a new loader and request by calling this method again. There
                // is no counter or delay, so attempts continue for as long as loads keep failing.
                loadNativeAd();
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().addTestDevice("F07616EC30B22561135C606DAC966DD2")
                .addTestDevice("8FC6667A54014009331EF9C3D379ECE6").build());
    }

    /**
     * populate the NativeAppInstallAdView with Data
     *
     * @param appInstallAd the loaded app install ad
     */
    private void populateAppInstallAdView(NativeAppInstallAd appInstallAd) {
        // The install view is shown and the content view collapsed before any data is written, so
        // only the view being filled is on screen.
        nativeAppInstallAdView.setVisibility(RelativeLayout.VISIBLE);
        nativeContentAdView.setVisibility(RelativeLayout.GONE);


        ImageView nativeCardImg = (ImageView) nativeAppInstallAdView.getIconView();
        // The icon's drawable is set directly, with no null check on the icon.
        nativeCardImg.setImageDrawable(appInstallAd.getIcon().getDrawable());
        TextView adHeadline = (TextView) nativeAppInstallAdView.getHeadlineView();
        adHeadline.setText(appInstallAd.getHeadline());
        TextView adDescription = (TextView) nativeAppInstallAdView.getBodyView();
        adDescription.setText(appInstallAd.getBody());
        Button adActionButton = (Button) nativeAppInstallAdView.getCallToActionView();
        adActionButton.setText(appInstallAd.getCallToAction());

        // Price, store and rating are optional. A missing value makes its view INVISIBLE rather
        // than GONE, so its space stays reserved and the other child views keep their positions.
        if (appInstallAd.getPrice() == null) {
            nativeAppInstallAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            nativeAppInstallAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) nativeAppInstallAdView.getPriceView()).setText(appInstallAd.getPrice());
        }

        if (appInstallAd.getStore() == null) {
            nativeAppInstallAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            nativeAppInstallAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) nativeAppInstallAdView.getStoreView()).setText(appInstallAd.getStore());
        }

        // The rating arrives as a Double and is converted with floatValue because RatingBar takes
        // a float.
        if (appInstallAd.getStarRating() == null) {
            nativeAppInstallAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) nativeAppInstallAdView.getStarRatingView()).setRating((appInstallAd.getStarRating().floatValue()));
            nativeAppInstallAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        nativeAppInstallAdView.setNativeAd(appInstallAd);
    }

    /**
     * populate the NativeContentAdView with Data
     *
     * @param contentAd the loaded content ad
     */
    private void populateContentAdView(NativeContentAd contentAd) {
        // The visibility swap mirrors the install-ad path: the content view is shown and the
        // install view collapsed.
        nativeAppInstallAdView.setVisibility(RelativeLayout.GONE);
        nativeContentAdView.setVisibility(RelativeLayout.VISIBLE);

        ((TextView) nativeContentAdView.getHeadlineView()).setText(contentAd.getHeadline());

        ((TextView) nativeContentAdView.getBodyView()).setText(contentAd.getBody());

        ((TextView) nativeContentAdView.getCallToActionView()).setText(contentAd.getCallToAction());

        ((TextView) nativeContentAdView.getAdvertiserView()).setText(contentAd.getAdvertiser());

        // Only the first image is used. With an empty list the image view keeps whatever drawable
        // it already had.
        List<NativeAd.Image> images = contentAd.getImages();
        if (images.size() > 0) {
            Drawable image = images.get(0).getDrawable();
            ((ImageView) nativeContentAdView.getImageView()).setImageDrawable(image);
        }

        NativeAd.Image logoImage = contentAd.getLogo();
        // A missing logo hides the logo view with INVISIBLE, so the layout keeps its space.
        if (logoImage == null) {
            nativeContentAdView.getLogoView().setVisibility(RelativeLayout.INVISIBLE);
        } else {
            ((ImageView) nativeContentAdView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            nativeContentAdView.getLogoView().setVisibility(RelativeLayout.VISIBLE);
        }

        // Assign native ad object to the native view.
        nativeContentAdView.setNativeAd(contentAd);
    }
}
