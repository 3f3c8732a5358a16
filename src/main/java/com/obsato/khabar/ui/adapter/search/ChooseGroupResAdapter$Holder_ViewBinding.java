/*
 * Binds the three views of a ChooseGroupResAdapter.Holder by id from the row view and clears them
 * on unbind. Each lookup goes through Utils.findRequiredViewAsType, which fails at bind time if
 * the id is missing or has another type.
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

public class ChooseGroupResAdapter$Holder_ViewBinding implements Unbinder {
  private ChooseGroupResAdapter.Holder target;

  @UiThread
  public ChooseGroupResAdapter$Holder_ViewBinding(ChooseGroupResAdapter.Holder target,
      View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", CircularImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatTextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", IndeterminateCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseGroupResAdapter.Holder target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.name = null;
    target.checkBox = null;
  }
}
