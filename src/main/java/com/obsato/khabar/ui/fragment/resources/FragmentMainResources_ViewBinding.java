/*
 * Wires the resources fragment to its layout: the constructor looks up the list, the refresh
 * layout and the four error-view parts by id and stores them in the fragment's fields. unbind
 * clears the same six fields and may run only once.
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

import com.dexafree.materialList.view.MaterialListView;
import com.obsato.khabar.R;

public class FragmentMainResources_ViewBinding implements Unbinder {
  private FragmentMainResources target;

  @UiThread
  public FragmentMainResources_ViewBinding(FragmentMainResources target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.material_listview, "field 'listView'", MaterialListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The error container is stored as a plain View, so it needs no type check, only a check that
    // the id exists.
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
    target.errorImg = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'errorImg'", ImageView.class);
    target.errorTxt = Utils.findRequiredViewAsType(source, R.id.error_txt, "field 'errorTxt'", AppCompatTextView.class);
    target.errorBtn = Utils.findRequiredViewAsType(source, R.id.error_btn, "field 'errorBtn'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMainResources target = this.target;
    // A second call throws because target is already null; clearing it first keeps the guard valid
    // if a later line fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.errorView = null;
    target.errorImg = null;
    target.errorTxt = null;
    target.errorBtn = null;
  }
}
