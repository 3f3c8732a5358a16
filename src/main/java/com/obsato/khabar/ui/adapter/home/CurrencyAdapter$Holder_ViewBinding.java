/*
 * Wires the five views of a CurrencyAdapter.Holder from its item layout and later clears them. The
 * constructor looks each view up by id in the source view and casts it to the field's type,
 * failing if a view is missing or of another type. unbind nulls the same fields and can succeed
 * only once, because its first call drops the target and a second call then throws.
 */
package com.obsato.khabar.ui.adapter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsato.khabar.R;

public class CurrencyAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private CurrencyAdapter.Holder target;

  @UiThread
  public CurrencyAdapter$Holder_ViewBinding(CurrencyAdapter.Holder target, View source) {
    this.target = target;

    target.mainImg = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'mainImg'", SimpleDraweeView.class);
    target.rateImg = Utils.findRequiredViewAsType(source, R.id.rate_img, "field 'rateImg'", SimpleDraweeView.class);
    target.currencyTxt = Utils.findRequiredViewAsType(source, R.id.currency_txt, "field 'currencyTxt'", AppCompatTextView.class);
    target.valueTxt = Utils.findRequiredViewAsType(source, R.id.currency_value, "field 'valueTxt'", AppCompatTextView.class);
    target.differenceTxt = Utils.findRequiredViewAsType(source, R.id.currency_difference, "field 'differenceTxt'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrencyAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainImg = null;
    target.rateImg = null;
    target.currencyTxt = null;
    target.valueTxt = null;
    target.differenceTxt = null;
  }
}
