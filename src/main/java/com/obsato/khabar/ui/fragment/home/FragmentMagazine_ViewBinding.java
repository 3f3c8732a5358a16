/*
 * Connects the magazine fragment's view fields to the views inside a given root view, and later
 * releases them. The constructor looks up each field by its layout id with ButterKnife's Utils
 * helpers, which fail at once when a required view is missing or has the wrong type. unbind sets
 * every bound field back to null, and a binding can be cleared only once.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;
import com.wang.avi.AVLoadingIndicatorView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentMagazine_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value here marks the bindings as already cleared.
   */
  private FragmentMagazine target;

  @UiThread
  public FragmentMagazine_ViewBinding(FragmentMagazine target, View source) {
    this.target = target;

    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", AppCompatImageButton.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", StickyListHeadersListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
    // The error container is bound as a plain View with no cast, because only its visibility is
    // needed.
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
    target.errorImg = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'errorImg'", ImageView.class);
    target.errorTxt = Utils.findRequiredViewAsType(source, R.id.error_txt, "field 'errorTxt'", AppCompatTextView.class);
    target.errorBtn = Utils.findRequiredViewAsType(source, R.id.error_btn, "field 'errorBtn'", AppCompatButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMagazine target = this.target;
    // A second unbind call fails here, since the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a failure below still leaves this binding
    // marked as used.
    this.target = null;



    target.search = null;
    target.listView = null;
    target.toolbar = null;
    target.progress = null;
    target.errorView = null;
    target.errorImg = null;
    target.errorTxt = null;
    target.errorBtn = null;
    target.toolbarTitle = null;
  }
}
