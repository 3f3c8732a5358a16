/*
 * Connects a comment row holder to its five views. The constructor looks each one up by id in the
 * row and casts it to the field's type, and unbind releases them all. One binding serves one
 * holder, and unbind may run only once.
 */
package com.obsato.khabar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public class CommentsAdapter$CommentHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.CommentHolder target;

  @UiThread
  public CommentsAdapter$CommentHolder_ViewBinding(CommentsAdapter.CommentHolder target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the view is missing or of another
    // type.
    target.profileImg = Utils.findRequiredViewAsType(source, R.id.profile_img, "field 'profileImg'", CircularImageView.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileName'", AppCompatTextView.class);
    target.commentDate = Utils.findRequiredViewAsType(source, R.id.comment_date, "field 'commentDate'", AppCompatTextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", AppCompatTextView.class);
    target.flag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsAdapter.CommentHolder target = this.target;
    // Clearing target first makes a second unbind throw here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImg = null;
    target.profileName = null;
    target.commentDate = null;
    target.comment = null;
    target.flag = null;
  }
}
