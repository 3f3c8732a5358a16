/*
 * Hosts a crossword grid built from caller-supplied letters, hints, colours and sizes, plus a
 * pop-up letter keyboard that shows the clues for the touched cell. Callers set these fields
 * through the setters and then call start(), which inflates the layout, styles the hint cards and
 * posts a task that runs once the grid view has been laid out. That task derives the pixel sizes
 * from the view's width, passes every setting to the CrosswordView and fills both hint lists.
 * Touching a cell opens the keyboard dialog, which is built on first use and reused after that.
 */
package dev.m.hussein.crossword_puzzle;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class CrosswordActivity extends AppCompatActivity{

    /**
     * Keyboard letter set for English. With 26 letters the keyboard gets ceil(26/4) = 7 buttons
     * per row, so its rows hold 7, 7, 7 and 5.
     */
    public static final char[] ALPHABET_ENGLISH = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    /**
     * Keyboard letter set for Arabic, and the default. With 31 letters it gets ceil(31/4) = 8
     * buttons per row, so its rows hold 8, 8, 8 and 7.
     */
    public static final char[] ALPHABET_ARABIC = {'ا', 'ب', 'ت', 'ث', 'ج', 'ح', 'خ', 'د', 'ذ', 'ر', 'ز', 'س',
            'ش', 'ص', 'ض', 'ط', 'ظ', 'ع', 'غ', 'ف', 'ق', 'ك', 'ل', 'م', 'ن', 'ه', 'و', 'ي', 'ء', 'ة', 'ئ'};
    /**
     * Stays null until the first cell touch creates it, and is then reused for every later touch.
     */
    private AlertDialog dialogKeyboard;

    CrosswordView puzzleLayout;
    CardView verticalHintsCardView;
    LinearLayout verticalFrameLayout;
    CardView horizontalHintsCardView;
    LinearLayout horizontalFrameLayout;
    AppCompatTextView horizontalHintsTitleTextView;
    AppCompatTextView verticalHintsTitleTextView;

    private AppCompatTextView dialogVerticalHint;
    private AppCompatTextView dialogHorizontalHint;
    private ImageView dialogVerticalIcon;
    private ImageView dialogHorizontalIcon;

    /**
     * Pixel sizes derived in getPuzzleViewDimen. They stay 0 until the posted layout task has run.
     */
    public int puzzleWidth;
    public int puzzleHeight;
    public int cellWidth;

    /**
     * Grid size in cells. It must be set before start(), because it is only read in the posted
     * layout task.
     */
    private int columnsCount = 10;
    private int rowsCount = 10;
    private int hintTitleColor = Color.parseColor("#000000");
    private int hintTextColor = Color.parseColor("#000000");
    /**
     * Colour strings of eight hex digits carry alpha first, so this title background is a
     * translucent colour.
     */
    private int hintTitleBackgroundColor = Color.parseColor("#50ffff00");
    private int hintBackgroundColor = Color.parseColor("#ffffff");
    private int puzzleErrorTextColor = Color.parseColor("#ff0000");
    private int puzzleCorrectTextColor = Color.parseColor("#00ff00");
    private int puzzleNormalTextColor = Color.parseColor("#000000");
    private int puzzleBorderColor = Color.parseColor("#000000");
    private int puzzleBlockColor = Color.parseColor("#000000");
    private int puzzleSelectColor = Color.parseColor("#80E0E70A");
    private int puzzleSemiSelectColor = Color.parseColor("#30E0E70A");
    /**
     * Letter grid handed to the CrosswordView. The view reads it back through getCell when a cell
     * is touched.
     */
    private char[][] puzzle;
    /**
     * Earlier answers passed through to the view as they are, and returned by getLastAnswerPuzzle.
     */
    private char[][] lastAnswerPuzzle;
    /**
     * Vertical hints are looked up by a cell's y and horizontal hints by its x in
     * showKeyboardDialog.
     */
    private String[] verticalHints;
    private String[] horizontalHints;
    private Typeface typeface = Typeface.DEFAULT;
    private String hintVerticalText = "VERTICAL";
    private String hintHorizontalText = "HORIZONTAL";
    /**
     * Letters shown on the keyboard. Any length works, since the rows are sized by ceil(length /
     * 4).
     */
    private char[] alphabets = ALPHABET_ARABIC;
    private boolean isRTL = true;

    /**
     * Entry point. Every setter whose value should reach the views must be called before this,
     * because init and the posted draw read the fields only once.
     */
    public void start() {
        setContentView(R.layout.activity_crossword);
        init();
    }

    private void init() {
        verticalHintsTitleTextView = (AppCompatTextView) findViewById(R.id.vertical_hints_text);
        horizontalHintsTitleTextView = (AppCompatTextView) findViewById(R.id.horizontal_hints_text);
        verticalHintsCardView = (CardView) findViewById(R.id.verticalCard);
        horizontalHintsCardView = (CardView) findViewById(R.id.horizontalCard);
        puzzleLayout = (CrosswordView) findViewById(R.id.puzzle_layout);
        verticalFrameLayout = (LinearLayout) findViewById(R.id.vertical_hints_layout);
        horizontalFrameLayout = (LinearLayout) findViewById(R.id.horizontal_hints_layout);
        verticalHintsCardView.setCardBackgroundColor(hintBackgroundColor);
        horizontalHintsCardView.setCardBackgroundColor(hintBackgroundColor);
        verticalHintsTitleTextView.setBackgroundColor(hintTitleBackgroundColor);
        horizontalHintsTitleTextView.setBackgroundColor(hintTitleBackgroundColor);
        verticalHintsTitleTextView.setTextColor(hintTitleColor);
        horizontalHintsTitleTextView.setTextColor(hintTitleColor);
        horizontalHintsTitleTextView.setTypeface(typeface);
        verticalHintsTitleTextView.setTypeface(typeface);

        // Deferred with post so it runs after the view has been laid out. Read any earlier,
        // getWidth would return 0 and every derived size would be 0.
        puzzleLayout.post(new Runnable() {
            @Override
            public void run() {
                getPuzzleViewDimen();
            }
        });
    }

    /**
     * Derives the sizes from the measured width, keeping the grid's aspect ratio equal to rows
     * over columns.
     */
    private void getPuzzleViewDimen() {
        puzzleWidth = puzzleLayout.getWidth();
        // With integer division a width of 1000, 8 rows and 12 columns gives 8000 / 12 = 666.
        puzzleHeight = (puzzleWidth * rowsCount) / columnsCount;
        // The same 1000 px over 12 columns gives 83 px per cell. The 4 px remainder is dropped.
        cellWidth = puzzleWidth / columnsCount;
        drawPuzzleView();
    }

    /**
     * Pushes all the stored settings into the CrosswordView, then builds both hint lists. It runs
     * once, from the posted layout task.
     */
    private void drawPuzzleView() {
        puzzleLayout.setColumnsCount(columnsCount);
        puzzleLayout.setRowsCount(rowsCount);
        puzzleLayout.setCellWidth(cellWidth);
        puzzleLayout.setLastAnswerPuzzle(lastAnswerPuzzle);
        puzzleLayout.setPuzzle(puzzle);
        puzzleLayout.setPuzzleBlockColor(puzzleBlockColor);
        puzzleLayout.setPuzzleBorderColor(puzzleBorderColor);
        puzzleLayout.setPuzzleCorrectTextColor(puzzleCorrectTextColor);
        puzzleLayout.setPuzzleErrorTextColor(puzzleErrorTextColor);
        puzzleLayout.setPuzzleHeight(puzzleHeight);
        puzzleLayout.setPuzzleNormalTextColor(puzzleNormalTextColor);
        puzzleLayout.setPuzzleSelectColor(puzzleSelectColor);
        puzzleLayout.setPuzzleSemiSelectColor(puzzleSemiSelectColor);
        puzzleLayout.setPuzzleWidth(puzzleWidth);
        puzzleLayout.setTypeface(typeface);
        puzzleLayout.setRTL(isRTL);
        // x and y are the touched cell's coordinates as reported by the view. They are shown in a
        // toast, then used to pick the hints.
        puzzleLayout.setOnCellTouchListener(new CrosswordView.OnCellTouchListener() {
            @Override
            public void onCellTouch(CrosswordView view, int x, int y) {
                // Reads the touched cell's letter back from the view, so it reflects the grid set
                // in setPuzzle.
                Toast.makeText(getApplicationContext(),"X : "+x+" , Y : "+y+" , char : "+puzzleLayout.getCell(x,y),Toast.LENGTH_SHORT).show();
                showKeyboardDialog(x, y);
            }
        });
        addVerticalHints();
        addHorizontalHints();
    }

    /**
     * Builds the keyboard from the inflated layout. It keeps references to the hint text views and
     * icons so later touches can update them without inflating again.
     */
    private void createKeyboardDialog() {
        View viewKeyboard = LayoutInflater.from(this).inflate(R.layout.keyboard_layout, null, false);
        dialogVerticalHint = (AppCompatTextView) viewKeyboard.findViewById(R.id.vertical_hint);
        dialogHorizontalHint = (AppCompatTextView) viewKeyboard.findViewById(R.id.horizontal_hint);
        dialogVerticalIcon = (ImageView) viewKeyboard.findViewById(R.id.vertical_icon);
        dialogHorizontalIcon = (ImageView) viewKeyboard.findViewById(R.id.horizontal_icon);
        LinearLayout keyboardParentLayout = (LinearLayout) viewKeyboard.findViewById(R.id.parent);
        dialogVerticalHint.setTypeface(typeface);
        dialogHorizontalHint.setTypeface(typeface);
        dialogVerticalHint.setTextColor(hintTextColor);
        dialogHorizontalHint.setTextColor(hintTextColor);

        int gridWidth = getResources().getDisplayMetrics().widthPixels;
        Log.i("CROSSVIEW_TAG","width : "+ gridWidth);
        // Number of buttons per row, rounded up so that four rows hold every letter.
        int cellCount = (int) Math.ceil(alphabets.length / 4.0);
        // Each button gets an equal share of the full screen width, less 15 px. On a 1080 px
        // screen with 8 buttons per row that is 1080 / 8 - 15 = 120 px.
        int buttonWidth = (gridWidth / cellCount) - 15;
        Log.i("CROSSVIEW_TAG","cell width : "+ buttonWidth);
        // The letters are laid out in four rows of cellCount buttons each
        for (int i = 0; i < 4; i++) {
            LinearLayout row = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            row.setLayoutParams(params);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Row i takes letters i*cellCount up to the next multiple. The length check stops the
            // last row early when the letters do not fill it.
            for (int j = i * cellCount; j < (i + 1) * cellCount && j < alphabets.length; j++) {
                Button button = new Button(this);
                ViewGroup.LayoutParams buttonParams = new ViewGroup.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                button.setLayoutParams(buttonParams);
                button.setText(String.valueOf(alphabets[j]));
                button.setTypeface(typeface);
                row.addView(button);
            }
            keyboardParentLayout.addView(row);
        }

        final AlertDialog.Builder alertDialogBuilderKeyboard = new AlertDialog.Builder(this, R.style.KeyboardDialogTheme);
        alertDialogBuilderKeyboard.setView(viewKeyboard);
        // Builder.show() both creates and displays the dialog, so on the first touch it is already
        // visible when control returns to showKeyboardDialog.
        dialogKeyboard = alertDialogBuilderKeyboard.show();
    }

    /**
     * Called for each cell touch. verticalHints must have an entry at index y and horizontalHints
     * one at index x.
     */
    private void showKeyboardDialog(int x, int y) {
        if (dialogKeyboard == null) {
            createKeyboardDialog();
        }
        dialogVerticalHint.setText(verticalHints[y]);
        dialogHorizontalHint.setText(horizontalHints[x]);
        // Skips the call on the first touch, where creation already showed the dialog. After the
        // dialog is dismissed, later touches show it again.
        if (dialogKeyboard != null && !dialogKeyboard.isShowing()) {
            dialogKeyboard.show();
        }
    }

    /**
     * Adds one numbered line per horizontal hint, in array order. The first hint gets number 1.
     */
    private void addHorizontalHints() {
        // The card is hidden for both null and empty arrays. An empty array then adds nothing,
        // because the loop never runs.
        horizontalHintsCardView.setVisibility(horizontalHints == null || horizontalHints.length == 0 ? View.GONE:View.VISIBLE);
        if (horizontalHints == null)
            return;
        // Runs i from 1 so it can be used directly as the printed number, with i - 1 as the array
        // index.
        for (int i = 1; i <= horizontalHints.length; i++) {
            String hint = horizontalHints[i-1];
            TextView textView = new TextView(getBaseContext());
            textView.setText(i+"."+hint);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setTypeface(typeface);
            textView.setTextColor(hintTextColor);
            horizontalFrameLayout.addView(textView);
        }
    }

    /**
     * Hints are read from the end backwards, starting at the last one, whatever the number of
     * columns.
     */
    private void addVerticalHints() {
        // Same hiding rule as for horizontal hints: null or empty hides the card.
        verticalHintsCardView.setVisibility(verticalHints == null || verticalHints.length == 0 ? View.GONE:View.VISIBLE);
        if (verticalHints == null)
            return;
        for (int i = 1; i <= verticalHints.length; i++) {
            // For i = 1 this reads the last element. So with three hints, element 2 is printed as
            // "1.", element 1 as "2." and element 0 as "3.".
            String hint = verticalHints[verticalHints.length - i];
            TextView textView = new TextView(getBaseContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setText(i+"."+hint);
            textView.setTypeface(typeface);
            textView.setTextColor(hintTextColor);
            verticalFrameLayout.addView(textView);
        }
    }

    /**
     * Changes only the stored value. The grid picks it up only if this is called before the posted
     * layout task runs.
     */
    public void setColumnsCount(int columnsCount) {
        this.columnsCount = columnsCount;
    }

    public void setRowsCount(int rowsCount) {
        this.rowsCount = rowsCount;
    }

    public void setHintVerticalText(String hintVerticalText) {
        this.hintVerticalText = hintVerticalText;
    }

    public void setHintHorizontalText(String hintHorizontalText) {
        this.hintHorizontalText = hintHorizontalText;
    }

    public void setHintTitleColor(@ColorInt int hintTitleColor) {
        this.hintTitleColor = hintTitleColor;
    }

    public void setHintTextColor(@ColorInt int hintTextColor) {
        this.hintTextColor = hintTextColor;
    }

    public void setHintTitleBackgroundColor(@ColorInt int hintTitleBackgroundColor) {
        this.hintTitleBackgroundColor = hintTitleBackgroundColor;
    }

    public void setHintsBackgroundColor(@ColorInt int hintsBackgroundColor) {
        this.hintBackgroundColor = hintsBackgroundColor;
    }

    public void setPuzzleErrorTextColor(@ColorInt int puzzleErrorTextColor) {
        this.puzzleErrorTextColor = puzzleErrorTextColor;
    }

    public void setPuzzleCorrectTextColor(@ColorInt int puzzleCorrectTextColor) {
        this.puzzleCorrectTextColor = puzzleCorrectTextColor;
    }

    public void setPuzzleNormalTextColor(@ColorInt int puzzleNormalTextColor) {
        this.puzzleNormalTextColor = puzzleNormalTextColor;
    }

    public void setPuzzleBorderColor(@ColorInt int puzzleBorderColor) {
        this.puzzleBorderColor = puzzleBorderColor;
    }

    public void setPuzzleBlockColor(@ColorInt int puzzleBlockColor) {
        this.puzzleBlockColor = puzzleBlockColor;
    }

    /**
     * Replaces the keyboard letters. It has an effect only before the first cell touch, since the
     * dialog is built once.
     */
    public void setAlphabets(char[] alphabets) {
        this.alphabets = alphabets;
    }

    public void setRTL(boolean rtl) {
        this.isRTL = rtl;
    }

    /**
     * Stored by reference and handed to the view in drawPuzzleView.
     */
    public void setPuzzle(char[][] puzzle) {
        this.puzzle = puzzle;
    }

    /**
     * Both arrays are set together. Either may be null, which hides its card.
     */
    public void setHints(String[] verticalHints, String[] horizontalHints) {
        this.verticalHints = verticalHints;
        this.horizontalHints = horizontalHints;
    }

    public void setPuzzleSelectColor(int puzzleSelectColor) {
        this.puzzleSelectColor = puzzleSelectColor;
    }

    public void setPuzzleSemiSelectColor(int puzzleSemiSelectColor) {
        this.puzzleSemiSelectColor = puzzleSemiSelectColor;
    }

    /**
     * Returns the same array reference that was stored, not a copy.
     */
    public char[][] getLastAnswerPuzzle() {
        return lastAnswerPuzzle;
    }

    public void setLastAnswerPuzzle(char[][] lastAnswerPuzzle) {
        this.lastAnswerPuzzle = lastAnswerPuzzle;
    }

    /**
     * Applied to the hint titles in init, to the grid and hint lines in drawPuzzleView, and to the
     * keyboard when it is first built.
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

}
