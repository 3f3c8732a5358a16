/*
 * Fills SearchActivity's five annotated view fields by looking up their ids in a root view, and
 * nulls them again in unbind. The one-argument constructor uses the window's decor view as the
 * root, so it must run after setContentView. Each lookup is required: a missing id, or a view of
 * another type, makes findRequiredViewAsType throw.
 */
package com.obsato.khabar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;

public class SearchActivity_ViewBinding implements Unbinder {

    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchEdit'", AppCompatEditText.class);
        target.filter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'filter'", AppCompatImageButton.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'scrollView'", NestedScrollView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // target is cleared first, so a second unbind call throws instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.searchEdit = null;
        target.filter = null;
        target.scrollView = null;
        target.appBarLayout = null;
    }
}
