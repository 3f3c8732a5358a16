package co.ceryle.radiorealbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for RadioRealButton (not served by any registry here): a row of buttons of which one is
 * selected; a tap selects it and tells the position-changed listener.
 */
public class RadioRealButtonGroup extends LinearLayout {

    public interface OnPositionChangedListener {
        void onPositionChanged(RadioRealButton button, int currentPosition, int lastPosition);
    }

    private OnPositionChangedListener listener;
    private int position = -1;

    public RadioRealButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(view -> {
            int last = position;
            setPosition(indexOfChild(view), true);
            if (listener != null && last != position) {
                listener.onPositionChanged((RadioRealButton) view, position, last);
            }
        });
    }

    /**
     * The animate flag is ignored in this stub; the library animates its selector when it is true.
     */
    public void setPosition(int position, boolean animate) {
        this.position = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public int getPosition() {
        return position;
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.listener = listener;
    }
}
