/*
 * Binds the sports fragment's tab strip and pager from its layout, and clears both on unbind. The
 * constructor throws if either id is missing or holds a view of another class. A second unbind
 * throws as well.
 */
package com.obsato.khabar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.khabar.R;
import com.obsato.khabar.ui.custom.smartTab.SmartTabLayout;
import com.obsato.khabar.ui.custom.viewpager.LockableViewPager;

public class FragmentSportsNews_ViewBinding implements Unbinder {
    private FragmentSportsNews target;

    @UiThread
    public FragmentSportsNews_ViewBinding(FragmentSportsNews target, View source) {
        this.target = target;

        target.tabSearchLayout = Utils.findRequiredViewAsType(source, R.id.viewPagerSearchTab, "field 'tabSearchLayout'", SmartTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", LockableViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentSportsNews target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the reference first is what makes a later unbind hit the guard above.
        this.target = null;

        target.tabSearchLayout = null;
        target.viewPager = null;
    }
}
