/*
 * Binds the three views of a MainResAdapter.Holder by id and clears them again on unbind. The
 * constructor fills the holder's fields from the row view through findRequiredViewAsType, which
 * throws if an id is absent or its view has another type. unbind nulls those fields and drops the
 * target.
 */
package com.obsato.khabar.ui.adapter.resources;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsato.khabar.R;

public class MainResAdapter$Holder_ViewBinding implements Unbinder {
  private MainResAdapter.Holder target;

  @UiThread
  public MainResAdapter$Holder_ViewBinding(MainResAdapter.Holder target, View source) {
    this.target = target;

    target.resImage = Utils.findRequiredViewAsType(source, R.id.res_image, "field 'resImage'", SimpleDraweeView.class);
    target.resTxt = Utils.findRequiredViewAsType(source, R.id.res_name, "field 'resTxt'", AppCompatTextView.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'containerLayout'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainResAdapter.Holder target = this.target;
    // target is nulled on the first unbind, so calling it a second time throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resImage = null;
    target.resTxt = null;
    target.containerLayout = null;
  }
}
