/*
 * Connects the views of a FragmentNewsPosts layout to that fragment's fields and clears them
 * again. The constructor looks up each view by id in the given root and assigns it. unbind later
 * nulls the same fields so the fragment stops holding the views.
 */
package com.obsato.khabar.ui.fragment.base;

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
import com.obsato.khabar.ui.custom.popup.PopupBubble;
import com.obsato.khabar.ui.custom.recyclerview.SpeedyRecyclerView;

public class FragmentNewsPosts_ViewBinding implements Unbinder {
  private FragmentNewsPosts target;

  @UiThread
  public FragmentNewsPosts_ViewBinding(FragmentNewsPosts target, View source) {
    this.target = target;

    // A missing id makes the lookup throw, and a view of another class makes the typed lookup
    // fail, so the layout must contain all seven views with these types.
    target.listView = Utils.findRequiredViewAsType(source, R.id.material_listview, "field 'listView'", SpeedyRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.popupBubble = Utils.findRequiredViewAsType(source, R.id.popup, "field 'popupBubble'", PopupBubble.class);
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
    target.errorImg = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'errorImg'", ImageView.class);
    target.errorTxt = Utils.findRequiredViewAsType(source, R.id.error_txt, "field 'errorTxt'", AppCompatTextView.class);
    target.errorBtn = Utils.findRequiredViewAsType(source, R.id.error_btn, "field 'errorBtn'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNewsPosts target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its target first, then clears the fragment's fields from the local copy.
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.popupBubble = null;
    target.errorView = null;
    target.errorImg = null;
    target.errorTxt = null;
    target.errorBtn = null;
  }
}
