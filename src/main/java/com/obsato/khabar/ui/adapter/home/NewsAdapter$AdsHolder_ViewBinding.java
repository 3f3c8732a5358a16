/*
 * Looks up the native content ad view and the app-install ad view by id under the ads row's root
 * and stores them in the holder's fields. Unbind hands the holder back once, then nulls both
 * fields.
 */
package com.obsato.khabar.ui.adapter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class NewsAdapter$AdsHolder_ViewBinding implements Unbinder {
  private NewsAdapter.AdsHolder target;

  @UiThread
  public NewsAdapter$AdsHolder_ViewBinding(NewsAdapter.AdsHolder target, View source) {
    this.target = target;

    target.nativeAdView = Utils.findRequiredViewAsType(source, R.id.native_content, "field 'nativeAdView'", NativeContentAdView.class);
    target.installAdView = Utils.findRequiredViewAsType(source, R.id.native_app_install, "field 'installAdView'", NativeAppInstallAdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.AdsHolder target = this.target;
    // A second unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nativeAdView = null;
    target.installAdView = null;
  }
}
