/*
 * Connects NewsDetailsActivity's fields to the views in its layout. The constructor looks up each
 * id under the source view and assigns the result to the matching package-private field.
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type. unbind clears
 * the target and nulls every field, so the binding can be released only once.
 */
package com.obsato.khabar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.obsato.khabar.R;

import io.codetail.widget.RevealFrameLayout;

public class NewsDetailsActivity_ViewBinding implements Unbinder {
    private NewsDetailsActivity target;

    @UiThread
    public NewsDetailsActivity_ViewBinding(NewsDetailsActivity target) {
        // Uses the window's decor view as the root, so lookups cover the whole activity layout set
        // by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsDetailsActivity_ViewBinding(NewsDetailsActivity target, View source) {
        this.target = target;

        // Each lookup passes a field description that ButterKnife includes in its error message
        // when the id cannot be found or cast.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", AppCompatImageButton.class);
        target.fav = Utils.findRequiredViewAsType(source, R.id.fav, "field 'fav'", AppCompatImageButton.class);
        target.fontSize = Utils.findRequiredViewAsType(source, R.id.font_size, "field 'fontSize'", AppCompatImageButton.class);
        target.fontSizeDialog = Utils.findRequiredViewAsType(source, R.id.font_size_dialog, "field 'fontSizeDialog'", RevealFrameLayout.class);
        target.fontSizeCard = Utils.findRequiredViewAsType(source, R.id.font_size_card, "field 'fontSizeCard'", CardView.class);
        target.fontSizeRadioGroup = Utils.findRequiredViewAsType(source, R.id.font_size_radio_group, "field 'fontSizeRadioGroup'", RadioRealButtonGroup.class);
        target.smallRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_small, "field 'smallRadioButton'", RadioRealButton.class);
        target.mediumRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_medium, "field 'mediumRadioButton'", RadioRealButton.class);
        target.largeRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_large, "field 'largeRadioButton'", RadioRealButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsDetailsActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views. Any code that touches
        // them after unbind will see null.
        target.toolbar = null;
        target.share = null;
        target.fav = null;
        target.fontSize = null;
        target.fontSizeDialog = null;
        target.fontSizeCard = null;
        target.fontSizeRadioGroup = null;
        target.smallRadioButton = null;
        target.mediumRadioButton = null;
        target.largeRadioButton = null;
    }
}
