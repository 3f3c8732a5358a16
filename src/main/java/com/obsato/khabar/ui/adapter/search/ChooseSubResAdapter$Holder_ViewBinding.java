/*
 * Binds the four views of a ChooseSubResAdapter.Holder, including the follower count text, by id
 * from the row view and clears them on unbind. Utils.findRequiredViewAsType fails at bind time
 * when an id is missing or has another type.
 */
package com.obsato.khabar.ui.adapter.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.obsato.khabar.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public class ChooseSubResAdapter$Holder_ViewBinding implements Unbinder {
  private ChooseSubResAdapter.Holder target;

  @UiThread
  public ChooseSubResAdapter$Holder_ViewBinding(ChooseSubResAdapter.Holder target,
      View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", CircularImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatTextView.class);
    target.follower = Utils.findRequiredViewAsType(source, R.id.follower_count, "field 'follower'", AppCompatTextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", IndeterminateCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSubResAdapter.Holder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.name = null;
    target.follower = null;
    target.checkBox = null;
  }
}
