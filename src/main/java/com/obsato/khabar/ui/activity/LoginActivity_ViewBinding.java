/*
 * Fills and clears LoginActivity's @BindView fields. The constructor looks up each view by id
 * under a root view and assigns it to the matching field. unbind sets those fields back to null,
 * so the activity no longer holds its views.
 */
package com.obsato.khabar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes ButterKnife throw,
    // naming the field in the message.
    target.fbCard = Utils.findRequiredViewAsType(source, R.id.facebook_card, "field 'fbCard'", CardView.class);
    target.googleCard = Utils.findRequiredViewAsType(source, R.id.google_card, "field 'googleCard'", CardView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", AppCompatTextView.class);
    target.fbTxt = Utils.findRequiredViewAsType(source, R.id.fb_txt, "field 'fbTxt'", AppCompatTextView.class);
    target.googleTxt = Utils.findRequiredViewAsType(source, R.id.google_txt, "field 'googleTxt'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fbCard = null;
    target.googleCard = null;
    target.progressBar = null;
    target.desc = null;
    target.fbTxt = null;
    target.googleTxt = null;
  }
}
