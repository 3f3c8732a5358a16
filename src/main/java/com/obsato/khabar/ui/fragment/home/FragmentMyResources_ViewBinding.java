/*
 * Connects the my-resources fragment's view fields to the views inside a given root view, and
 * later releases them. The constructor looks up each field by its layout id with ButterKnife's
 * Utils helpers, which fail at once when a required view is missing or has the wrong type. unbind
 * sets every bound field back to null, and a binding can be cleared only once.
 */
package com.obsato.khabar.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;
import com.wang.avi.AVLoadingIndicatorView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentMyResources_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value here marks the bindings as already cleared.
   */
  private FragmentMyResources target;

  @UiThread
  public FragmentMyResources_ViewBinding(FragmentMyResources target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", StickyListHeadersListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", AppCompatImageButton.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", AppCompatImageButton.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
    // The error container is bound as a plain View with no cast, because only its visibility is
    // changed.
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
    target.errorImg = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'errorImg'", ImageView.class);
    target.errorTxt = Utils.findRequiredViewAsType(source, R.id.error_txt, "field 'errorTxt'", AppCompatTextView.class);
    target.errorBtn = Utils.findRequiredViewAsType(source, R.id.error_btn, "field 'errorBtn'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMyResources target = this.target;
    // A second unbind call fails here, since the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding counts as used even if a step
    // below fails.
    this.target = null;



    target.listView = null;
    target.toolbar = null;
    target.search = null;
    target.edit = null;
    target.progress = null;
    target.errorView = null;
    target.errorImg = null;
    target.errorTxt = null;
    target.errorBtn = null;
  }
}
