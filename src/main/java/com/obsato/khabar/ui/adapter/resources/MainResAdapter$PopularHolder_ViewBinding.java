/*
 * Fills a MainResAdapter.PopularHolder's carousel and title fields from its row view by id, and
 * nulls them on unbind. findRequiredViewAsType throws when an id is absent or the view has a
 * different type.
 */
package com.obsato.khabar.ui.adapter.resources;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class MainResAdapter$PopularHolder_ViewBinding implements Unbinder {
  private MainResAdapter.PopularHolder target;

  @UiThread
  public MainResAdapter$PopularHolder_ViewBinding(MainResAdapter.PopularHolder target, View source) {
    this.target = target;

    target.popularListView = Utils.findRequiredViewAsType(source, R.id.popular_res_list_view, "field 'popularListView'", DiscreteScrollView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.provider_name, "field 'title'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainResAdapter.PopularHolder target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popularListView = null;
    target.title = null;
  }
}
