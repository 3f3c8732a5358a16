/*
 * Connects CommentsActivity's annotated view fields to the views in its layout, and clears them
 * again. The one-argument constructor searches from the window's decor view, so it must run after
 * setContentView. Every lookup is required: a missing id or a view of the wrong type makes binding
 * throw. unbind nulls every field and may be called only once.
 */
package com.obsato.khabar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;

public class CommentsActivity_ViewBinding implements Unbinder {
/**
 * Set by the constructor and nulled by unbind; null marks the bindings as cleared.
 */
private CommentsActivity target;

@UiThread
public CommentsActivity_ViewBinding(CommentsActivity target) {
// Uses the whole window as the search root, so any view set by setContentView can be found.
this(target, target.getWindow().getDecorView());
        }

@UiThread
public CommentsActivity_ViewBinding(CommentsActivity target, View source) {
        this.target = target;

        // The string names the field in the error message raised when the view is missing or has
        // the wrong type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", AppCompatImageButton.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.add_comment_edit, "field 'editText'", AppCompatEditText.class);
        target.sendComment = Utils.findRequiredViewAsType(source, R.id.add_comment_btn, "field 'sendComment'", AppCompatImageButton.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.commentProgress = Utils.findRequiredViewAsType(source, R.id.comment_progress, "field 'commentProgress'", ProgressBar.class);
        // errorView is bound as a plain View, so no type check is made.
        target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
        target.errorImg = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'errorImg'", ImageView.class);
        target.errorTxt = Utils.findRequiredViewAsType(source, R.id.error_txt, "field 'errorTxt'", AppCompatTextView.class);
        target.errorBtn = Utils.findRequiredViewAsType(source, R.id.error_btn, "field 'errorBtn'", AppCompatButton.class);
        }

@Override
@CallSuper
public void unbind() {
final CommentsActivity target = this.target;
        // A second unbind throws IllegalStateException instead of passing without effect.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity holds no references to its views, and any later use of these
        // fields throws NullPointerException.
        target.toolbar = null;
        target.share = null;
        target.editText = null;
        target.sendComment = null;
        target.listView = null;
        target.refreshLayout = null;
        target.commentProgress = null;
        target.errorView = null;
        target.errorImg = null;
        target.errorTxt = null;
        target.errorBtn = null;
        }
        }
