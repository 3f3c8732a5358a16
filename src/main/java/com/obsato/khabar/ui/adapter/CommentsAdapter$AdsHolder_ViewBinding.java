/*
 * Fills the ad view and progress-bar fields of an ad row holder from the row's views when
 * constructed, and nulls them on unbind so the holder keeps no view references. Each lookup uses
 * ButterKnife's required-view helper, which fails if the id is absent or the view has another
 * type.
 */
package com.obsato.khabar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;
import com.google.android.gms.ads.AdView;

public class CommentsAdapter$AdsHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.AdsHolder target;

  @UiThread
  public CommentsAdapter$AdsHolder_ViewBinding(CommentsAdapter.AdsHolder target, View source) {
    this.target = target;

    target.adView = Utils.findRequiredViewAsType(source, R.id.admob_adview, "field 'adView'", AdView.class);
    target.adsProgress = Utils.findRequiredViewAsType(source, R.id.ads_progress, "field 'adsProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsAdapter.AdsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.adsProgress = null;
  }
}
