/*
 * Binds the six views of a PopularResAdapter.Holder by id and clears them on unbind. The
 * constructor fills the toggle button, image, three text fields and card from the card view using
 * findRequiredViewAsType, which throws when an id is absent or its view has a different type.
 * unbind nulls every field once and then refuses to run again.
 */
package com.obsato.khabar.ui.adapter.resources;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;
import com.obsato.khabar.ui.custom.SparkButton;
import com.mikhaellopez.circularimageview.CircularImageView;

public class PopularResAdapter$Holder_ViewBinding implements Unbinder {
  private PopularResAdapter.Holder target;

  @UiThread
  public PopularResAdapter$Holder_ViewBinding(PopularResAdapter.Holder target, View source) {
    this.target = target;

    // The ids looked up here must exist in the card layout that the Holder binds, or constructing
    // the holder throws.
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'addBtn'", SparkButton.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.res_image, "field 'img'", CircularImageView.class);
    target.resName = Utils.findRequiredViewAsType(source, R.id.res_name, "field 'resName'", AppCompatTextView.class);
    target.resDesc = Utils.findRequiredViewAsType(source, R.id.res_desc, "field 'resDesc'", AppCompatTextView.class);
    target.resFollowers = Utils.findRequiredViewAsType(source, R.id.res_followers, "field 'resFollowers'", AppCompatTextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularResAdapter.Holder target = this.target;
    // Since target is nulled on the first unbind, any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addBtn = null;
    target.img = null;
    target.resName = null;
    target.resDesc = null;
    target.resFollowers = null;
    target.cardView = null;
  }
}
