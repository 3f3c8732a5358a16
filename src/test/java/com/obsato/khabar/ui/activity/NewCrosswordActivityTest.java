/*
 * Runs NewCrosswordActivity under Robolectric directly, without the app's AppTest base. It checks
 * the crossword grid, the two hint lists, and the keyboard dialog that a cell tap opens. It reads
 * the letter paint by reflection to check that one draw leaves its text size and alpha as they
 * were. It then builds a touch point from the grid's cell width and taps a single cell.
 */
package com.obsato.khabar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.m.hussein.crossword_puzzle.CrosswordView;
import dev.m.hussein.crossword_puzzle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NewCrosswordActivityTest {

    @Test
    public void gridAndHintsShowAndATapOpensTheKeyboardWithThatCellsHints() {
        NewCrosswordActivity activity = Robolectric.buildActivity(NewCrosswordActivity.class).setup().get();
        // Idling the main looper runs the posted setup work, so the hints exist and cellWidth is
        // set before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        CrosswordView grid = (CrosswordView) activity.findViewById(R.id.puzzle_layout);
        LinearLayout verticalHints = (LinearLayout) activity.findViewById(R.id.vertical_hints_layout);
        LinearLayout horizontalHints = (LinearLayout) activity.findViewById(R.id.horizontal_hints_layout);
        // Each direction must list ten hints.
        assertEquals(10, verticalHints.getChildCount());
        assertEquals(10, horizontalHints.getChildCount());
        assertTrue(((TextView) horizontalHints.getChildAt(0)).getText().toString().startsWith("1.ساعة يد"));
        assertTrue(grid.cellWidth > 0);
        // A drawing keeps the letters' size and alpha for the next one, side numbers and all.
        Paint letters = ReflectionHelpers.getField(grid, "mPaintFg");
        float size = letters.getTextSize();
        int alpha = letters.getAlpha();
        // The grid is drawn into a bitmap of its own size, and the paint is compared before and
        // after.
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(size, letters.getTextSize(), 0);
        assertEquals(alpha, letters.getAlpha());

        // Row 1, column 2 holds a letter, so the tap reaches the keyboard dialog.
        float x = grid.cellWidth * 2.5f + (grid.getWidth() - grid.cellWidth * 10) / 2f;
        // The grid is centred and ten cells wide, so a cell's centre is its index plus 0.5 cells
        // plus half the leftover space. For example, with cellWidth 50 and height 600, y = 75 +
        // (600 - 500) / 2 = 125, which is the middle of row 1.
        float y = grid.cellWidth * 1.5f + (grid.getHeight() - grid.cellWidth * 10) / 2f;
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is dispatched, and the test expects it alone to open the keyboard
        // dialog.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog keyboard = ShadowDialog.getLatestDialog();
        assertTrue(keyboard.isShowing());
        // The dialog must show the vertical and the horizontal hint of the tapped cell.
        assertEquals("بيت من بيوت الله  - بلاي ستيشن للجميع",
                ((TextView) keyboard.findViewById(R.id.vertical_hint)).getText().toString());
        assertEquals("كرسي برجلين - المصارعة الحرة",
                ((TextView) keyboard.findViewById(R.id.horizontal_hint)).getText().toString());
    }
}
