/*
 * Fills every view field of a news row holder by looking up each id under the row's root view with
 * its expected class, and sets all of them back to null on unbind. The lookups run on the UI
 * thread while the holder is being built, so the row layout must already be inflated and contain
 * every listed id. A missing view, or one of the wrong class, fails with a message naming the
 * field. Each binding instance can be unbound only once.
 */
package com.obsato.khabar.ui.adapter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;
import com.obsato.khabar.ui.custom.imageview.CircularImageViewWithUrl;
import com.obsato.khabar.ui.custom.imageview.ImageViewWithUrl;

/**
 * Holds the bound holder until unbind; null afterwards marks this binding as cleared.
 */
public class NewsAdapter$NewsHolder_ViewBinding implements Unbinder {
  private NewsAdapter.NewsHolder target;

  @UiThread
  public NewsAdapter$NewsHolder_ViewBinding(NewsAdapter.NewsHolder target, View source) {
    this.target = target;

    // Each lookup is required. The description string only feeds the error raised when the id is
    // absent or the view is not an instance of the given class, such as a plain TextView where
    // AppCompatTextView is expected.
    target.providerImage = Utils.findRequiredViewAsType(source, R.id.provider_img, "field 'providerImage'", CircularImageViewWithUrl.class);
    target.providerName = Utils.findRequiredViewAsType(source, R.id.provider_name, "field 'providerName'", AppCompatTextView.class);
    target.providerLayout = Utils.findRequiredViewAsType(source, R.id.provider_layout, "field 'providerLayout'", LinearLayout.class);
    target.newsDate = Utils.findRequiredViewAsType(source, R.id.news_date, "field 'newsDate'", AppCompatTextView.class);
    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", AppCompatTextView.class);
    target.newsImage = Utils.findRequiredViewAsType(source, R.id.news_img, "field 'newsImage'", ImageViewWithUrl.class);
    target.playIcon = Utils.findRequiredViewAsType(source, R.id.playIcon, "field 'playIcon'", AppCompatImageButton.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", AppCompatImageButton.class);
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.like_layout, "field 'likeLayout'", LinearLayout.class);
    target.disLikeLayout = Utils.findRequiredViewAsType(source, R.id.dislike_layout, "field 'disLikeLayout'", LinearLayout.class);
    target.likeImg = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'likeImg'", ImageView.class);
    target.dislikeImg = Utils.findRequiredViewAsType(source, R.id.dislike_img, "field 'dislikeImg'", ImageView.class);
    target.likeTxt = Utils.findRequiredViewAsType(source, R.id.like_txt, "field 'likeTxt'", AppCompatTextView.class);
    target.dislikeTxt = Utils.findRequiredViewAsType(source, R.id.dislike_txt, "field 'dislikeTxt'", AppCompatTextView.class);
    target.copy = Utils.findRequiredViewAsType(source, R.id.copy, "field 'copy'", AppCompatImageButton.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
    target.commentImg = Utils.findRequiredViewAsType(source, R.id.comment_img, "field 'commentImg'", ImageView.class);
    target.commentTxt = Utils.findRequiredViewAsType(source, R.id.comment_txt, "field 'commentTxt'", AppCompatTextView.class);
    target.viewsCounterTxt = Utils.findRequiredViewAsType(source, R.id.viewsCounterTxt, "field 'viewsCounterTxt'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.NewsHolder target = this.target;
    // Calling unbind twice throws, since the first call already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before its fields, so no later call can reach the holder through this
    // binding. Dropping the view references lets the row views be released while the holder object
    // lives on.
    this.target = null;

    target.providerImage = null;
    target.providerName = null;
    target.providerLayout = null;
    target.newsDate = null;
    target.newsTitle = null;
    target.newsImage = null;
    target.playIcon = null;
    target.share = null;
    target.likeLayout = null;
    target.disLikeLayout = null;
    target.likeImg = null;
    target.dislikeImg = null;
    target.likeTxt = null;
    target.dislikeTxt = null;
    target.copy = null;
    target.commentLayout = null;
    target.commentImg = null;
    target.commentTxt = null;
    target.viewsCounterTxt = null;
  }
}
