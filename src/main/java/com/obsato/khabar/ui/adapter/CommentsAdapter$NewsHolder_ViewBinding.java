/*
 * Attaches the twelve views of the news header row to a NewsHolder: the provider area, the like
 * and dislike controls with their counts, the title, the description and the notice text. The
 * constructor resolves every field by id within the given row view, and unbind sets all of them
 * back to null. Because each lookup is required, a layout missing any one of these ids fails at
 * construction rather than on first use.
 */
package com.obsato.khabar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public class CommentsAdapter$NewsHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.NewsHolder target;

  @UiThread
  public CommentsAdapter$NewsHolder_ViewBinding(CommentsAdapter.NewsHolder target, View source) {
    this.target = target;

    // These three layouts are the click targets that the adapter wires to opening the feed, liking
    // and disliking.
    target.providerLayout = Utils.findRequiredViewAsType(source, R.id.provider_layout, "field 'providerLayout'", LinearLayout.class);
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.like_layout, "field 'likeLayout'", LinearLayout.class);
    target.dislikeLayout = Utils.findRequiredViewAsType(source, R.id.dislike_layout, "field 'dislikeLayout'", LinearLayout.class);
    target.providerImg = Utils.findRequiredViewAsType(source, R.id.provider_img, "field 'providerImg'", CircularImageView.class);
    target.providerName = Utils.findRequiredViewAsType(source, R.id.provider_name, "field 'providerName'", AppCompatTextView.class);
    target.likeImg = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'likeImg'", ImageView.class);
    target.dislikeImg = Utils.findRequiredViewAsType(source, R.id.dislike_img, "field 'dislikeImg'", ImageView.class);
    target.likeTxt = Utils.findRequiredViewAsType(source, R.id.like_txt, "field 'likeTxt'", AppCompatTextView.class);
    target.dislikeTxt = Utils.findRequiredViewAsType(source, R.id.dislike_txt, "field 'dislikeTxt'", AppCompatTextView.class);
    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", AppCompatTextView.class);
    target.newsDesc = Utils.findRequiredViewAsType(source, R.id.news_desc, "field 'newsDesc'", AppCompatTextView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsAdapter.NewsHolder target = this.target;
    // target is nulled before the fields, so unbind works once; a repeated call throws instead of
    // touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's reference to every view it was given.
    target.providerLayout = null;
    target.likeLayout = null;
    target.dislikeLayout = null;
    target.providerImg = null;
    target.providerName = null;
    target.likeImg = null;
    target.dislikeImg = null;
    target.likeTxt = null;
    target.dislikeTxt = null;
    target.newsTitle = null;
    target.newsDesc = null;
    target.notice = null;
  }
}
