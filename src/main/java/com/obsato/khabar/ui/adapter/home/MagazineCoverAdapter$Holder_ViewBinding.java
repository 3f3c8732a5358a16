/*
 * Wires the cover image and its card for a MagazineCoverAdapter.Holder from the item layout by id,
 * failing on a missing or wrongly typed view. unbind nulls both fields and throws if the binding
 * was already cleared.
 */
package com.obsato.khabar.ui.adapter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;

public class MagazineCoverAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second call throws.
   */
  private MagazineCoverAdapter.Holder target;

  @UiThread
  public MagazineCoverAdapter$Holder_ViewBinding(MagazineCoverAdapter.Holder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'imageView'", ImageView.class);
    target.coverCard = Utils.findRequiredViewAsType(source, R.id.coverCard, "field 'coverCard'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MagazineCoverAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.coverCard = null;
  }
}
