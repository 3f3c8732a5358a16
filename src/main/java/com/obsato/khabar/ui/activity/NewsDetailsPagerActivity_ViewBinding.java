/*
 * Binds the details-pager screen's views onto fields of a NewsDetailsPagerActivity, and clears
 * those fields again. The two-argument constructor looks up each view by id under a root view and
 * assigns it to the matching field. The one-argument constructor uses the window's decor view as
 * that root. unbind() releases the activity and nulls every field it set, and it may run only once
 * per binding.
 */
package com.obsato.khabar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.obsato.khabar.R;

import io.codetail.widget.RevealFrameLayout;

/**
 * Implements Butter Knife's Unbinder so the caller can keep this object and later call unbind() to
 * drop all view references together.
 */
public class NewsDetailsPagerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind() runs; null afterwards, which marks this binding as
   * spent.
   */
  private NewsDetailsPagerActivity target;

  @UiThread
  public NewsDetailsPagerActivity_ViewBinding(NewsDetailsPagerActivity target) {
    // The decor view is the root of the whole window, so any view in the activity's content layout
    // is found from it; the layout must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailsPagerActivity_ViewBinding(NewsDetailsPagerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", AppCompatImageButton.class);
    target.fav = Utils.findRequiredViewAsType(source, R.id.fav, "field 'fav'", AppCompatImageButton.class);
    target.fontSize = Utils.findRequiredViewAsType(source, R.id.font_size, "field 'fontSize'", AppCompatImageButton.class);
    target.newsPager = Utils.findRequiredViewAsType(source, R.id.newsPager, "field 'newsPager'", ViewPager.class);
    target.fontSizeDialog = Utils.findRequiredViewAsType(source, R.id.font_size_dialog, "field 'fontSizeDialog'", RevealFrameLayout.class);
    target.fontSizeCard = Utils.findRequiredViewAsType(source, R.id.font_size_card, "field 'fontSizeCard'", CardView.class);
    target.fontSizeRadioGroup = Utils.findRequiredViewAsType(source, R.id.font_size_radio_group, "field 'fontSizeRadioGroup'", RadioRealButtonGroup.class);
    target.smallRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_small, "field 'smallRadioButton'", RadioRealButton.class);
    target.mediumRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_medium, "field 'mediumRadioButton'", RadioRealButton.class);
    target.largeRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_large, "field 'largeRadioButton'", RadioRealButton.class);
    // The field name pagerCaseView is bound to the id pagerHintView; the field and the id differ,
    // so a rename on either side must keep this pairing.
    target.pagerCaseView = Utils.findRequiredViewAsType(source, R.id.pagerHintView, "field 'pagerCaseView'", RelativeLayout.class);
    target.swipeTitle = Utils.findRequiredViewAsType(source, R.id.swipeTitle, "field 'swipeTitle'", AppCompatTextView.class);
    target.swipeDesc = Utils.findRequiredViewAsType(source, R.id.swipe_desc, "field 'swipeDesc'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsPagerActivity target = this.target;
    // A second unbind() reaches this check with a null target and throws rather than clearing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding never holds the activity again
    // even if a later step throws.
    this.target = null;

    target.toolbar = null;
    target.share = null;
    target.fav = null;
    target.fontSize = null;
    target.newsPager = null;
    target.fontSizeDialog = null;
    target.fontSizeCard = null;
    target.fontSizeRadioGroup = null;
    target.smallRadioButton = null;
    target.mediumRadioButton = null;
    target.largeRadioButton = null;
    target.pagerCaseView = null;
    target.swipeTitle = null;
    target.swipeDesc = null;
  }
}
