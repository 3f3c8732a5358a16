/*
 * Wires SportsActivity's toolbar, scroll view and app bar fields to views found by id, and clears
 * them again on unbind. Each lookup is required, so a missing or wrongly typed view fails with the
 * quoted field name in the error.
 */
package com.obsato.khabar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;

public class SportsActivity_ViewBinding implements Unbinder {
  private SportsActivity target;

  @UiThread
  public SportsActivity_ViewBinding(SportsActivity target) {
    // Without an explicit root view, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SportsActivity_ViewBinding(SportsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'scrollView'", NestedScrollView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportsActivity target = this.target;
    // A second unbind throws. The target is cleared before its fields, so this instance cannot be
    // reused.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.toolbar = null;
    target.scrollView = null;
    target.appBarLayout = null;
  }
}
