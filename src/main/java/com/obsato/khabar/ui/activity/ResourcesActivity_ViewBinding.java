/*
 * Binds the toolbar, save button, search button and title of a ResourcesActivity to its fields,
 * looking them up in the window's decor view or a given root, and unbind() nulls those fields once
 * and releases the activity.
 */
package com.obsato.khabar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;

public class ResourcesActivity_ViewBinding implements Unbinder {
  private ResourcesActivity target;

  @UiThread
  public ResourcesActivity_ViewBinding(ResourcesActivity target) {
    // The layout must already be set on the activity, as ResourcesActivity.onCreate does before
    // binding, or these required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResourcesActivity_ViewBinding(ResourcesActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", AppCompatButton.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", AppCompatImageButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourcesActivity target = this.target;
    // Calling unbind() a second time throws, because the target was already cleared to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.save = null;
    target.search = null;
    target.title = null;
  }
}
