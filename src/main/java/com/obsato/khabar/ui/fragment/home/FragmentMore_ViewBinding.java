/*
 * Finds the list, toolbar and title views of a FragmentMore inside a given view and assigns them
 * to its fields, failing if an id is absent or has the wrong type. unbind sets those fields back
 * to null.
 */
package com.obsato.khabar.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Binds the views of a FragmentMore to its fields and clears them again; one instance serves one
 * bind and one unbind.
 */
public class FragmentMore_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private FragmentMore target;

  @UiThread
  public FragmentMore_ViewBinding(FragmentMore target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the view is missing or has the
    // wrong type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", StickyListHeadersListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMore target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any repeated call fails the check above instead of clearing
    // them again.
    this.target = null;

    target.listView = null;
    target.toolbar = null;
    target.toolbarTitle = null;
  }
}
