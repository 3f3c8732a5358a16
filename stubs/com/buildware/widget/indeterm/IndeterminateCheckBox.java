package com.buildware.widget.indeterm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * Stand-in for IndeterminateCheckBox (not served by any registry here): a check box with a third,
 * indeterminate state, drawn as a bar across the box; checking or unchecking leaves that state.
 */
public class IndeterminateCheckBox extends AppCompatCheckBox {

    private final Paint barPaint = new Paint();
    private boolean indeterminate;

    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(getCurrentTextColor());
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        invalidate();
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    @Override
    public void setChecked(boolean checked) {
        indeterminate = false;
        super.setChecked(checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indeterminate && getButtonDrawable() != null) {
            Rect box = getButtonDrawable().getBounds();
            canvas.drawRect(box.left + box.width() / 4f, box.centerY() - box.height() / 12f,
                    box.right - box.width() / 4f, box.centerY() + box.height() / 12f, barPaint);
        }
    }
}
