/*
 * Draws a crossword grid as a custom Android view and reports touched cells to a listener.
 * onMeasure derives a square cell size and centring offsets from the space offered, then scales
 * the letter paint to fit a cell. onDraw walks every row and column, painting each cell as a
 * block, the selected cell, a semi-selected cell in the selected row or column with no block
 * between, or plain background, then draws its letter and the edge numbers. dispatchTouchEvent
 * turns a touch into a row and column, stores it as the selection and redraws. Each setter stores
 * its value, rebuilds the paints through init() and requests a redraw.
 */
package dev.m.hussein.crossword_puzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class CrosswordView extends View {
    private Context context;
    private Paint mBlock;
    protected Paint mPaintSelected;
    protected Paint mPaintSemiSelected;
    /**
     * Consulted through getCell() to find '#' blocks for touch filtering and highlight checks;
     * indexed [row][column].
     */
    private char[][] puzzle;
    /**
     * The grid that is actually painted, indexed [row][column]; it must be set and cover rowsCount
     * by columnsCount before the first draw.
     */
    private char[][] lastAnswerPuzzle;
    private Typeface typeface;
    /**
     * Grid dimensions that bound getCell() and setCell() and drive measuring, drawing and touch
     * mapping.
     */
    private int columnsCount = 10;
    private int rowsCount = 10;
    private int puzzleErrorTextColor = Color.parseColor("#ff0000");
    private int puzzleCorrectTextColor = Color.parseColor("#00ff00");
    private int puzzleNormalTextColor = Color.parseColor("#000000");
    private int puzzleBorderColor = Color.parseColor("#000000");
    private int puzzleBlockColor = Color.parseColor("#000000");
    private int puzzleSelectColor = Color.parseColor("#80E0E70A");
    private int puzzleSemiSelectColor = Color.parseColor("#30E0E70A");

    private boolean isRTL = true;
    /**
     * Side of each square cell in pixels; onMeasure recomputes it, so a value from setCellWidth()
     * holds only until the next measure pass.
     */
    public int cellWidth;
    public int puzzleHeight;
    public int puzzleWidth;

    /**
     * Selected row (selectedX) and column (selectedY), -1 when nothing is selected yet.
     */
    int selectedX = -1;
    int selectedY = -1;
    /**
     * Fallback size used when a measure spec is UNSPECIFIED; onSizeChanged replaces both values
     * with the view's width.
     */
    int defaultSizeX = 64;
    int defaultSizeY = 64;

    public CrosswordView(Context context) {
        super(context);
        init();
    }

    public CrosswordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CrosswordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CrosswordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    protected Paint mPaintBg;
    protected Paint mPaintFg;

    /**
     * Left and top margins that centre the grid inside the measured space; touch mapping subtracts
     * them as well.
     */
    protected int mOffsetX;
    protected int mOffsetY;
    protected boolean mStretch;
    protected OnCellTouchListener mOnCellTouchListener;

    /**
     * Recreates all paints from the current colour and typeface fields, so setters call it to make
     * new values take effect. It also resets the letter size to 40, which the next onMeasure
     * rescales to the cell.
     */
    private void init() {
        context = getContext();
        mPaintBg = new Paint();
        mPaintBg.setAntiAlias(true);
        mPaintBg.setColor(Color.WHITE);
        mPaintBg.setStyle(Paint.Style.FILL_AND_STROKE);

        mBlock = new Paint();
        mBlock.setAntiAlias(true);
        mBlock.setColor(puzzleBlockColor);
        mBlock.setStyle(Paint.Style.FILL);

        mPaintSelected = new Paint();
        mPaintSelected.setAntiAlias(true);
        mPaintSelected.setColor(puzzleSelectColor);
        mPaintSelected.setStyle(Paint.Style.FILL);

        mPaintSemiSelected = new Paint();
        mPaintSemiSelected.setAntiAlias(true);
        mPaintSemiSelected.setColor(puzzleSemiSelectColor);
        mPaintSemiSelected.setStyle(Paint.Style.FILL_AND_STROKE);

        int defaultFontSize = 40;
        mPaintFg = new Paint();
        mPaintFg.setAntiAlias(true);
        mPaintFg.setColor(puzzleNormalTextColor);
        mPaintFg.setTextSize(defaultFontSize);
        mPaintFg.setTypeface(typeface == null ? Typeface.create(Typeface.SERIF, Typeface.ITALIC) : typeface);
        mPaintFg.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Checks x against the column count and y against the row count, throws
     * IllegalArgumentException when either is out of range, and otherwise only requests a redraw.
     */
    public void setCell(int x, int y) {
        if (x < 0 || x >= columnsCount) {
            throw new IllegalArgumentException("setCell: x coordinate out of range");
        }
        if (y < 0 || y >= rowsCount) {
            throw new IllegalArgumentException("setCell: y coordinate out of range");
        }
        // redraw
        invalidate();
    }

    /**
     * Any coordinate outside the grid reads as '#', so the highlight scans treat the border as a
     * block; puzzle must be set for in-range reads.
     */
    public char getCell(int x, int y) {
        // x is the row and y the column, as puzzle is indexed [row][column].
        if (x < 0 || x >= rowsCount) {
            return '#';
        }
        if (y < 0 || y >= columnsCount) {
            return '#';
        }
        return puzzle[x][y];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        defaultSizeX = w;
        defaultSizeY = w;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = defaultSizeX;
        }

        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = defaultSizeY;
        }

        // Integer division happens before the conversion to double, so w and h are already whole
        // pixel counts.
        double w = widthSize / columnsCount;
        double h = heightSize / rowsCount;

        if (mStretch) {
            cellWidth = (int) Math.floor(w);
        } else {
            // Taking the smaller quotient keeps cells square and the grid inside both dimensions,
            // e.g. 1000x800 with a 10x10 grid gives w=100, h=80, cellWidth=80,
            // mOffsetX=(1000-800)/2=100 and mOffsetY=0.
            cellWidth = (int) Math.floor(Math.min(w, h));
        }

        mOffsetX = (widthSize - cellWidth * columnsCount) / 2;
        mOffsetY = (heightSize - cellWidth * rowsCount) / 2;

        // The measured size is the grid plus both margins, so an odd leftover loses one pixel,
        // e.g. width 1005 with cellWidth 100 gives offset 2 and a measured width of 1004.
        setMeasuredDimension(mOffsetX + columnsCount * cellWidth + mOffsetX, mOffsetY + rowsCount * cellWidth + mOffsetY);
        // The ratio of text size to line height lets the new size make a line exactly 80% of a
        // cell, e.g. size 40 with line height 50 gives 0.8, and an 80 px cell then gets 80*0.8*0.8
        // = 51.2 px text.
        float textToLineRatio = mPaintFg.getTextSize() / (mPaintFg.descent() - mPaintFg.ascent());
        mPaintFg.setTextSize(cellWidth * 0.8f * textToLineRatio);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float lineHeight = mPaintFg.descent() - mPaintFg.ascent();
        int textCenterX = cellWidth / 2;
        // Centres the text line vertically: cell middle plus half the line height lands on the
        // line bottom, and subtracting descent moves up to the baseline.
        int textBaselineY = (int) (cellWidth / 2 + lineHeight / 2.0f - mPaintFg.descent());
        Paint strokePaint = null;
        // The letters' size and alpha, which the side numbers borrow the paint from.
        float letterSize = mPaintFg.getTextSize();
        int letterAlpha = mPaintFg.getAlpha();

        // draw cells
        for (int j = 0; j < rowsCount; ++j) {
            for (int i = 0; i < columnsCount; ++i) {
                int x = cellWidth * i + mOffsetX;
                int y = cellWidth * j + mOffsetY;
                char cc = lastAnswerPuzzle[j][i];

                // Paint priority is block first, then the selected cell, then a semi-selected
                // cell, otherwise white background.
                strokePaint = mPaintBg;
                if (cc == '#')
                    strokePaint = mBlock;
                else if (selectedX != -1 && selectedY != -1 && selectedX == j && selectedY == i)
                    strokePaint = mPaintSelected;
                else if (j != -1 && i != -1) {
                    // highlight cells sharing the selected row or column unless a block lies between them
                    if (j == selectedX || i == selectedY) {
                        // Four scans look for a '#' between the selected cell and this one, two
                        // down and up the selected column and two along the selected row; any hit
                        // cancels the highlight. E.g. with (2,3) selected, cell (5,3) checks rows
                        // 3, 4 and 5 of column 3, and the other three loops run zero times. The
                        // scans read puzzle, not the painted grid.
                        boolean canHighlight = true;
                        for (int it = selectedX + 1; it <= j; it++) {
                            if (getCell(it, selectedY) == '#') {
                                Log.i("CROSSWORD_TAG", "x : " + it + " ,y : " + selectedY);
                                Log.i("CROSSWORD_TAG", "cannot color after for vertical");
                                canHighlight = false;
                                break;
                            }
                        }

                        for (int it = j; it < selectedX; it++) {
                            if (getCell(it, selectedY) == '#') {
                                Log.i("CROSSWORD_TAG", "x : " + it + " ,y : " + selectedY);
                                Log.i("CROSSWORD_TAG", "cannot color before for vertical");
                                canHighlight = false;
                                break;
                            }
                        }

                        for (int it = selectedY + 1; it <= i; it ++) {
                            if (getCell(selectedX, it) == '#') {
                                Log.i("CROSSWORD_TAG", "x : " + selectedX + " ,y : " + it);
                                Log.i("CROSSWORD_TAG", "cannot color after for horizontal");
                                canHighlight = false;
                                break;
                            }
                        }

                        for (int it = i; it < selectedY; it ++) {
                            if (getCell(selectedX, it) == '#') {
                                Log.i("CROSSWORD_TAG", "x : " + selectedX + " ,y : " + it);
                                Log.i("CROSSWORD_TAG", "cannot color before for horizontal");
                                canHighlight = false;
                                break;
                            }
                        }

                        if (canHighlight)
                            strokePaint = mPaintSemiSelected;
                    }
                }

                // The inset leaves a thin unpainted gap between neighbouring cells.
                Rect cellRect = new Rect(x + 1, y + 1,
                        x + cellWidth - 2, y + cellWidth - 2);

                canvas.drawRect(cellRect, strokePaint);

                // Blocks draw an empty string, so only their fill shows.
                String c = cc == '#' ? "" : String.valueOf(cc);
                canvas.drawText(c, x + textCenterX, y + textBaselineY, mPaintFg);

                // draw number sides
                if (j == 0) {
                    // Cells in the top row get a small faint column number counting down from left
                    // to right, e.g. with 10 columns the leftmost shows 10 and the rightmost 1.
                    mPaintFg.setTextSize(25);
                    mPaintFg.setAlpha(50);
                    canvas.drawText(String.valueOf(columnsCount - i), x + cellWidth - 20, y + 30, mPaintFg);
                    // The letter size and alpha are restored so the next cell's letter is drawn at
                    // the scaled size.
                    mPaintFg.setAlpha(letterAlpha);
                    mPaintFg.setTextSize(letterSize);
                }
                // Cells in the last column get a faint row number counting from 1 at the top.
                if (i == columnsCount - 1) {
                    mPaintFg.setTextSize(25);
                    mPaintFg.setAlpha(50);
                    canvas.drawText(String.valueOf(j + 1), x + cellWidth - 20, y + 30, mPaintFg);
                    mPaintFg.setAlpha(letterAlpha);
                    mPaintFg.setTextSize(letterSize);
                }
            }
        }
    }

    /**
     * Receives the touched row as x and the column as y, the same order getCell() uses.
     */
    public static interface OnCellTouchListener {
        void onCellTouch(CrosswordView v, int x, int y);
    }

    public void setOnCellTouchListener(OnCellTouchListener l) {
        mOnCellTouchListener = l;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches are mapped only while a listener is set, and every event of a gesture passes
        // through here, not just the first touch.
        if (null != mOnCellTouchListener) {
            int x = (int) event.getX() - mOffsetX;
            int y = (int) event.getY() - mOffsetY;

            if (x >= 0 && x < cellWidth * columnsCount &&
                    y >= 0 && y < cellWidth * rowsCount) {
                // The row comes from the vertical position and the column from the horizontal one,
                // e.g. offsets 100 and 0, cellWidth 80 and a touch at (350,170) give row 2, column
                // 3.
                int nx = y / cellWidth;
                int ny = x / cellWidth;
                selectedX = nx;
                selectedY = ny;

                // The selection is stored even on a block, but only non-block cells notify the
                // listener and trigger a redraw.
                if (getCell(nx, ny) != '#') {
                    mOnCellTouchListener.onCellTouch(this, nx, ny);
                    invalidate();
                }
            }
        }
        // Returning the superclass result lets normal touch dispatch continue after the mapping.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Changing the grid size does not itself remeasure; cellWidth and the offsets only change on
     * the next measure pass.
     */
    public void setColumnsCount(int columnsCount) {
        this.columnsCount = columnsCount;
        init();
        invalidate();
    }

    public void setRowsCount(int rowsCount) {
        this.rowsCount = rowsCount;
        init();
        invalidate();
    }

    public void setPuzzleErrorTextColor(int puzzleErrorTextColor) {
        this.puzzleErrorTextColor = puzzleErrorTextColor;
        init();
        invalidate();
    }

    public void setPuzzleCorrectTextColor(int puzzleCorrectTextColor) {
        this.puzzleCorrectTextColor = puzzleCorrectTextColor;
        init();
        invalidate();
    }

    public void setPuzzleNormalTextColor(int puzzleNormalTextColor) {
        this.puzzleNormalTextColor = puzzleNormalTextColor;
        init();
        invalidate();
    }

    public void setPuzzleBorderColor(int puzzleBorderColor) {
        this.puzzleBorderColor = puzzleBorderColor;
        init();
        invalidate();
    }

    public void setPuzzleBlockColor(int puzzleBlockColor) {
        this.puzzleBlockColor = puzzleBlockColor;
        init();
        invalidate();
    }

    public void setRTL(boolean RTL) {
        isRTL = RTL;
        init();
        invalidate();
    }

    /**
     * Block positions come from this grid while the drawn letters come from lastAnswerPuzzle, so
     * the two should share dimensions.
     */
    public void setPuzzle(char[][] puzzle) {
        this.puzzle = puzzle;
        init();
        invalidate();
    }

    public void setLastAnswerPuzzle(char[][] lastAnswerPuzzle) {
        this.lastAnswerPuzzle = lastAnswerPuzzle;
        init();
        invalidate();
    }

    public void setPuzzleHeight(int puzzleHeight) {
        this.puzzleHeight = puzzleHeight;
        init();
        invalidate();
    }

    public void setPuzzleWidth(int puzzleWidth) {
        this.puzzleWidth = puzzleWidth;
        init();
        invalidate();
    }

    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
        init();
        invalidate();
    }

    public void setPuzzleSelectColor(int puzzleSelectColor) {
        this.puzzleSelectColor = puzzleSelectColor;
        init();
        invalidate();
    }

    public void setPuzzleSemiSelectColor(int puzzleSemiSelectColor) {
        this.puzzleSemiSelectColor = puzzleSemiSelectColor;
        init();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        init();
        invalidate();
    }

    public void applyTouch() {
    }
}
