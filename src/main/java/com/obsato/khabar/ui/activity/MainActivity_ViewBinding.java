/*
 * Fills and clears MainActivity's pager, bottom navigation and navigation card fields. The
 * constructor finds each required view under the root by id and type, and unbind sets the fields
 * back to null. A second unbind throws because target is cleared first.
 */
package com.obsato.khabar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;
import com.obsato.khabar.ui.custom.bottomNavigation.BottomNavigation;
import com.obsato.khabar.ui.custom.viewpager.LockableViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the root, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, naming the field in the
    // message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", LockableViewPager.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", BottomNavigation.class);
    target.bottomNavigationCard = Utils.findRequiredViewAsType(source, R.id.navigation_layout, "field 'bottomNavigationCard'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.bottomNavigation = null;
    target.bottomNavigationCard = null;
  }
}
