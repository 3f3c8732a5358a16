/*
 * Draws an accent-colored ring around another view by converting that view's window position into
 * this overlay's coordinates on every draw. setView and clearFocusView swap the target and request
 * a redraw.
 */
package com.obsato.khabar.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.obsato.khabar.R;

/**
 * An overlay that rings the view it is given, such as the button whose card is open, until
 * cleared. It takes no touches.
 */
public class FocusView extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        // Three density-independent pixels, so the ring looks equally thick on any screen; at
        // density 2 the stroke is 6 px.
        ring.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        ring.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setView(View target) {
        this.target = target;
        invalidate();
    }

    public void clearFocusView() {
        target = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (target == null) {
            return;
        }
        int[] mine = new int[2];
        int[] theirs = new int[2];
        getLocationInWindow(mine);
        target.getLocationInWindow(theirs);
        // Both locations are relative to the window, so their difference places the target's
        // center in this view's own coordinates, even when the two views sit in different parents.
        float cx = theirs[0] - mine[0] + target.getWidth() / 2f;
        float cy = theirs[1] - mine[1] + target.getHeight() / 2f;
        // The radius clears the target's longer side by one stroke width: a 40×30 px target with a
        // 6 px stroke gets max(40, 30) / 2 + 6 = 26 px.
        canvas.drawCircle(cx, cy, Math.max(target.getWidth(), target.getHeight()) / 2f + ring.getStrokeWidth(), ring);
    }
}
