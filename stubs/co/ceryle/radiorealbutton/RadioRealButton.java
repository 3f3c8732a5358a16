package co.ceryle.radiorealbutton;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Stand-in for RadioRealButton (not served by any registry here): a row of buttons of which one is
 * selected; a tap selects it and tells the position-changed listener.
 */
public class RadioRealButton extends AppCompatButton {

    public RadioRealButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
