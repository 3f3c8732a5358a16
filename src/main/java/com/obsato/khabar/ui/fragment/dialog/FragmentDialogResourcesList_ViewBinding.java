/*
 * Connects the list, progress bar and swipe layout of a FragmentDialogResourcesList layout to its
 * fields and clears them on unbind. Each field is looked up by id in the given root view.
 */
package com.obsato.khabar.ui.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;

public class FragmentDialogResourcesList_ViewBinding implements Unbinder {
  private FragmentDialogResourcesList target;

  @UiThread
  public FragmentDialogResourcesList_ViewBinding(FragmentDialogResourcesList target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, so the layout must
    // contain all three.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDialogResourcesList target = this.target;
    // Unbinding twice throws; the target is cleared before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progressBar = null;
    target.refreshLayout = null;
  }
}
