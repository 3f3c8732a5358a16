/*
 * Wires a popular-reading row holder to its heading text, nested grid list and progress bar by id
 * and class, and nulls the three fields on unbind. The lookups need the inflated row layout.
 * Unbind works only once, because a second call finds target already null and throws.
 */
package com.obsato.khabar.ui.adapter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;

public class NewsAdapter$PopularHolder_ViewBinding implements Unbinder {
  private NewsAdapter.PopularHolder target;

  @UiThread
  public NewsAdapter$PopularHolder_ViewBinding(NewsAdapter.PopularHolder target, View source) {
    this.target = target;

    target.popularMoreFrom = Utils.findRequiredViewAsType(source, R.id.popular_more_from, "field 'popularMoreFrom'", AppCompatTextView.class);
    target.popularList = Utils.findRequiredViewAsType(source, R.id.popular_list, "field 'popularList'", RecyclerView.class);
    target.popularProgress = Utils.findRequiredViewAsType(source, R.id.popular_progress, "field 'popularProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.PopularHolder target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popularMoreFrom = null;
    target.popularList = null;
    target.popularProgress = null;
  }
}
