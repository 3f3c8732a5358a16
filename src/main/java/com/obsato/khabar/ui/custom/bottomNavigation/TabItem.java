/*
 * Frame view that reads its icon and title text from XML attributes. It adds the two child views
 * only when BottomNavigation calls setType, which also picks the layout params and the
 * AnimationHelper for that type. Each change through the overridden setSelected runs the activate
 * or deactivate animation on the title and icon.
 */
package com.obsato.khabar.ui.custom.bottomNavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsato.khabar.R;

/**
 * One tab of BottomNavigation: an icon over a title (attributes tab_icon and tab_text), animated
 * by AnimationHelper as it is selected and left.
 */
public class TabItem extends FrameLayout {

    private final ImageView icon;
    private final TextView title;
    private AnimationHelper animationHelper;

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads tab_icon and tab_text from the XML; the icon and title views are created here but
        // not yet added.
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.TabItem);
        icon = new ImageView(context);
        icon.setImageDrawable(values.getDrawable(R.styleable.TabItem_tab_icon));
        title = new TextView(context);
        title.setText(values.getString(R.styleable.TabItem_tab_text));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setSingleLine();
        // Recycled once both values are read, as TypedArray requires.
        values.recycle();
        setClickable(true);
    }

    /** Lays the icon and title out for the navigation's type (0 for more than three tabs). */
    void setType(int type) {
        // Must run before setSelected, the only user of animationHelper; BottomNavigation calls it
        // in onFinishInflate before selecting any tab.
        animationHelper = new AnimationHelper(type);
        addView(icon, LayoutParamsHelper.getTabItemIconLayoutParams(type));
        addView(title, LayoutParamsHelper.getTabItemTextLayoutParams(type));
    }

    void setOnTabItemClickListener(final int position, final OnTabItemClickListener listener) {
        // The click reports the index BottomNavigation passed in, not anything stored on the view.
        setOnClickListener(view -> listener.onTabItemClick(position));
    }

    void setTypeface(Typeface typeface) {
        title.setTypeface(typeface);
    }

    @Override
    public void setSelected(boolean selected) {
        // The platform selected state is updated first, then the matching animation runs.
        super.setSelected(selected);
        if (selected) {
            animationHelper.animateActivate(title, icon);
        } else {
            animationHelper.animateDeactivate(title, icon);
        }
    }
}
