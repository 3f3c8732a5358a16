/*
 * Binds the twelve view fields of a SimilarPostsAdapter.Holder to views found by id inside one row
 * layout, and clears them again on unbind. The constructor looks up each view under source with
 * Butter Knife's Utils.findRequiredViewAsType. That call fails, naming the quoted field, when the
 * id is absent or the view has another type. unbind nulls the same fields and the stored target,
 * so the binding can be released only once.
 */
package com.obsato.khabar.ui.adapter.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;
import com.github.jorgecastilloprz.FABProgressCircle;

public class SimilarPostsAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It is null once unbind has run.
   */
  private SimilarPostsAdapter.Holder target;

  @UiThread
  public SimilarPostsAdapter$Holder_ViewBinding(SimilarPostsAdapter.Holder target, View source) {
    this.target = target;

    // Every lookup here is required, so a row layout missing any of these ids fails at holder
    // creation rather than later at bind time.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CardView.class);
    target.commentTxt = Utils.findRequiredViewAsType(source, R.id.comment_txt, "field 'commentTxt'", AppCompatTextView.class);
    target.commentImg = Utils.findRequiredViewAsType(source, R.id.comment_img, "field 'commentImg'", ImageView.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", AppCompatTextView.class);
    // The resource ids do not always match the field names. newsImage is read from post_img and
    // shareFab from fabProgressCircle.
    target.newsImage = Utils.findRequiredViewAsType(source, R.id.post_img, "field 'newsImage'", ImageView.class);
    target.newsDate = Utils.findRequiredViewAsType(source, R.id.news_date, "field 'newsDate'", AppCompatTextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", AppCompatImageButton.class);
    target.shareFab = Utils.findRequiredViewAsType(source, R.id.fabProgressCircle, "field 'shareFab'", FABProgressCircle.class);
    target.videoIcon = Utils.findRequiredViewAsType(source, R.id.video_icon, "field 'videoIcon'", ImageView.class);
    target.borderLayout = Utils.findRequiredViewAsType(source, R.id.border_layout, "field 'borderLayout'", LinearLayout.class);
    target.imageParent = Utils.findRequiredViewAsType(source, R.id.image_parent, "field 'imageParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimilarPostsAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a second unbind reaches the
    // IllegalStateException above instead of nulling fields again.
    this.target = null;

    target.container = null;
    target.commentTxt = null;
    target.commentImg = null;
    target.commentLayout = null;
    target.newsTitle = null;
    target.newsImage = null;
    target.newsDate = null;
    target.share = null;
    target.shareFab = null;
    target.videoIcon = null;
    target.borderLayout = null;
    target.imageParent = null;
  }
}
