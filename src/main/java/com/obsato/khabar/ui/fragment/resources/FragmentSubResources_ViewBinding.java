/*
 * Fills FragmentSubResources' annotated view fields from its inflated layout, and unbind later
 * sets them back to null. The constructor looks up each id under the given root, and unbind is
 * valid once per binding.
 */
package com.obsato.khabar.ui.fragment.resources;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentSubResources_ViewBinding implements Unbinder {
  private FragmentSubResources target;

  @UiThread
  public FragmentSubResources_ViewBinding(FragmentSubResources target, View source) {
    this.target = target;

    // Each lookup is by id inside source and is cast to the field's type; the quoted field name is
    // used in the failure message when a required view is absent.
    target.listView = Utils.findRequiredViewAsType(source, R.id.material_listview, "field 'listView'", StickyListHeadersListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // errorView is declared as a plain View, so it needs no type cast.
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
    target.errorImg = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'errorImg'", ImageView.class);
    target.errorTxt = Utils.findRequiredViewAsType(source, R.id.error_txt, "field 'errorTxt'", AppCompatTextView.class);
    target.errorBtn = Utils.findRequiredViewAsType(source, R.id.error_btn, "field 'errorBtn'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSubResources target = this.target;
    // Clearing target right after this check makes any second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so its code that uses them must only run
    // while bound.
    target.listView = null;
    target.refreshLayout = null;
    target.errorView = null;
    target.errorImg = null;
    target.errorTxt = null;
    target.errorBtn = null;
  }
}
