/*
 * Subclass of the library's tab strip that remembers a typeface and applies it both to existing
 * tabs and, through createDefaultTabView, to default tabs created afterwards.
 */
package com.obsato.khabar.ui.custom.smartTab;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The SmartTabLayout tab strip whose tab titles take the app's typeface.
 */
public class SmartTabLayout extends com.ogaclejapan.smarttablayout.SmartTabLayout {

    /**
     * Kept so that tabs created after setCustomTabTypeface also get the typeface.
     */
    private Typeface typeface;

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomTabTypeface(Typeface typeface) {
        this.typeface = typeface;
        // Walks the tabs from index 0 until getTabAt yields null, restyling only those that are
        // TextViews, so custom tab views keep their own typeface.
        for (int i = 0; getTabAt(i) != null; i++) {
            if (getTabAt(i) instanceof TextView) {
                ((TextView) getTabAt(i)).setTypeface(typeface);
            }
        }
    }

    @Override
    protected TextView createDefaultTabView(CharSequence title) {
        TextView tab = super.createDefaultTabView(title);
        // With no typeface set, the library's default styling is left as it is.
        if (typeface != null) {
            tab.setTypeface(typeface);
        }
        return tab;
    }
}
