/*
 * Wires the five views of a LiveChannelsAdapter.Holder (an image, a play button and three text
 * views) from the item layout, and clears them again. Each lookup is by id and fails when the view
 * is missing or of another type. unbind nulls the same fields and throws if it is called a second
 * time, because its first call drops the target.
 */
package com.obsato.khabar.ui.adapter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;

public class LiveChannelsAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, so a second unbind finds nothing and throws.
   */
  private LiveChannelsAdapter.Holder target;

  @UiThread
  public LiveChannelsAdapter$Holder_ViewBinding(LiveChannelsAdapter.Holder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    target.playActionButton = Utils.findRequiredViewAsType(source, R.id.action_paly, "field 'playActionButton'", FloatingActionButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", AppCompatTextView.class);
    target.live = Utils.findRequiredViewAsType(source, R.id.live, "field 'live'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveChannelsAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.playActionButton = null;
    target.title = null;
    target.desc = null;
    target.live = null;
  }
}
