/*
 * Connects a post-details fragment to the views of its inflated layout, and later releases them.
 * The constructor looks up each resource id in the given root view and stores the typed result in
 * the matching field of the fragment, so the fragment can use its views directly. unbind then
 * nulls every one of those fields. The binder holds the fragment only between these two calls.
 * Construction has to run after the layout is inflated, because each lookup searches that
 * hierarchy.
 */
package com.obsato.khabar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;
import com.google.android.gms.ads.AdView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.pixelcan.inkpageindicator.InkPageIndicator;

/**
 * Holds only the fragment reference; all view state lives in the fragment's own fields, which this
 * class writes and clears.
 */
public class FragmentPostDetails_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value is how a second unbind is
     * detected.
     */
    private FragmentPostDetails target;

    /**
     * Each required lookup throws IllegalStateException, naming the field from the quoted
     * description, when the id is absent under source or the view is not of the stated class. A
     * layout missing any of these views therefore fails here rather than at first use, and fields
     * assigned before a failing lookup stay set.
     */
    @UiThread
    public FragmentPostDetails_ViewBinding(FragmentPostDetails target, View source) {
        this.target = target;

        target.providerImage = Utils.findRequiredViewAsType(source, R.id.provider_img, "field 'providerImage'", CircularImageView.class);
        target.providerName = Utils.findRequiredViewAsType(source, R.id.provider_name, "field 'providerName'", AppCompatTextView.class);
        target.providerLayout = Utils.findRequiredViewAsType(source, R.id.provider_layout, "field 'providerLayout'", LinearLayout.class);
        target.newsDate = Utils.findRequiredViewAsType(source, R.id.news_date, "field 'newsDate'", AppCompatTextView.class);
        target.newsCompleteDate = Utils.findRequiredViewAsType(source, R.id.news_complete_date, "field 'newsCompleteDate'", AppCompatTextView.class);
        target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", AppCompatTextView.class);
        target.newsDesc = Utils.findRequiredViewAsType(source, R.id.news_desc, "field 'newsDesc'", AppCompatTextView.class);
        // The field named newsImage receives a ViewPager, so the type the fragment declares for it
        // has to accept one.
        target.newsImage = Utils.findRequiredViewAsType(source, R.id.news_img, "field 'newsImage'", ViewPager.class);
        target.imagesLayout = Utils.findRequiredViewAsType(source, R.id.images_layout, "field 'imagesLayout'", RelativeLayout.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", InkPageIndicator.class);
        target.playIcon = Utils.findRequiredViewAsType(source, R.id.playIcon, "field 'playIcon'", AppCompatImageButton.class);
        target.originalBtn = Utils.findRequiredViewAsType(source, R.id.original_btn, "field 'originalBtn'", AppCompatButton.class);
        target.likeLayout = Utils.findRequiredViewAsType(source, R.id.like_layout, "field 'likeLayout'", LinearLayout.class);
        target.disLikeLayout = Utils.findRequiredViewAsType(source, R.id.dislike_layout, "field 'disLikeLayout'", LinearLayout.class);
        target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
        target.likeImg = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'likeImg'", ImageView.class);
        target.dislikeImg = Utils.findRequiredViewAsType(source, R.id.dislike_img, "field 'dislikeImg'", ImageView.class);
        target.commentImg = Utils.findRequiredViewAsType(source, R.id.comment_img, "field 'commentImg'", ImageView.class);
        target.viewsCount = Utils.findRequiredViewAsType(source, R.id.viewsCounterTxt, "field 'viewsCount'", AppCompatTextView.class);
        target.likeTxt = Utils.findRequiredViewAsType(source, R.id.like_txt, "field 'likeTxt'", AppCompatTextView.class);
        target.dislikeTxt = Utils.findRequiredViewAsType(source, R.id.dislike_txt, "field 'dislikeTxt'", AppCompatTextView.class);
        target.commentTxt = Utils.findRequiredViewAsType(source, R.id.comment_txt, "field 'commentTxt'", AppCompatTextView.class);
        target.moreFrom = Utils.findRequiredViewAsType(source, R.id.more_from, "field 'moreFrom'", AppCompatTextView.class);
        target.similarList = Utils.findRequiredViewAsType(source, R.id.similar_posts_list, "field 'similarList'", RecyclerView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.mainProgress = Utils.findRequiredViewAsType(source, R.id.main_progress, "field 'mainProgress'", ProgressBar.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'layout'", LinearLayout.class);
        target.adView2 = Utils.findRequiredViewAsType(source, R.id.admob_adview2, "field 'adView2'", AdView.class);
        target.adView1 = Utils.findRequiredViewAsType(source, R.id.admob_adview, "field 'adView1'", AdView.class);
        // Bound without a type check, so the view under error_view may be of any class.
        target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
        target.errorImg = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'errorImg'", ImageView.class);
        target.errorTxt = Utils.findRequiredViewAsType(source, R.id.error_txt, "field 'errorTxt'", AppCompatTextView.class);
        target.errorBtn = Utils.findRequiredViewAsType(source, R.id.error_btn, "field 'errorBtn'", AppCompatButton.class);
        target.similarLayout = Utils.findRequiredViewAsType(source, R.id.similar_layout, "field 'similarLayout'", LinearLayout.class);
    }

    /**
     * Marked CallSuper, so a subclass that overrides unbind has to call this version for the
     * fields to be cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        FragmentPostDetails target = this.target;
        // Calling unbind a second time is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first marks the bindings as released before any field is touched.
        this.target = null;

        // Dropping each view reference lets the old view hierarchy be garbage-collected while the
        // fragment itself lives on. Code that reads these fields after unbind sees null.
        target.providerImage = null;
        target.providerName = null;
        target.providerLayout = null;
        target.newsDate = null;
        target.newsCompleteDate = null;
        target.newsTitle = null;
        target.newsDesc = null;
        target.newsImage = null;
        target.imagesLayout = null;
        target.indicator = null;
        target.playIcon = null;
        target.originalBtn = null;
        target.likeLayout = null;
        target.disLikeLayout = null;
        target.commentLayout = null;
        target.likeImg = null;
        target.dislikeImg = null;
        target.commentImg = null;
        target.viewsCount = null;
        target.likeTxt = null;
        target.dislikeTxt = null;
        target.commentTxt = null;
        target.moreFrom = null;
        target.similarList = null;
        target.progress = null;
        target.mainProgress = null;
        target.layout = null;
        target.adView2 = null;
        target.adView1 = null;
        target.errorView = null;
        target.errorImg = null;
        target.errorTxt = null;
        target.errorBtn = null;
        target.similarLayout = null;
    }
}
