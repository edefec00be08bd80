/*
 * Draws a grid of rounded cells that fills in step by step. Each revealed cell is coloured from an
 * int array (0 red, 1 green, 2 blue), and the rest are gray. RepairBattery puts the view into SCAN
 * or FIX through SetCellViewState. Each onDraw paints the current state, and postDelay schedules
 * one step that advances currentCount, updates percent and invalidates, which triggers the next
 * onDraw, so the loop runs for as long as the view is drawn. In SCAN, newly revealed cells may be
 * marked red at random; in FIX, red cells flash, and once percent reaches 100 the state becomes
 * SUCCESS, the array is reset to green and the time is saved through Tools.
 */
package com.ralmetec.coolermaster.BatteryRepair;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralmetec.coolermaster.Ads.InterstitialUtils;

import java.util.Calendar;
import java.util.Random;

public class CellView extends android.view.View {

    public final int SCAN = 0;
    public final int FIX = 1;
    public final int SUCCESS = 2;
    public final int BEGIN = 3;
    /**
     * Set true when a run reaches the last cell; SetCellViewState refuses to switch state while it
     * is false, except from BEGIN.
     */
    public boolean isSomeActionFinish = true;
    public int CellViewState = BEGIN;

    final int RED = 0;
    final int GREEN = 1;
    final int BLUE = 2;

    final int RedColor = Color.argb(186, 255, 12, 12);
    final int GreenColor = Color.argb(186, 21, 216, 29);
    final int BlueColor = Color.argb(128, 12, 12, 255);
    final int GrayColor = Color.argb(68, 43, 155, 119);

    /**
     * Progress from 0 to 100, computed with integer division in postDelay; RepairBattery reads it
     * to decide whether the back key works.
     */
    public float percent = 0;
    public int width, height;
    Paint paint, fixPaint;
    View rootView;
    public int wrongCells = 0;
    int currentRow = 0, currentColumn = 0;
    float radius = 68, cellRadius = 56, cellPad = 12;
    float deltaFixLeft = 0, deltaFixTop = 0;
    Random random;
    public int currentCount;
    /**
     * One entry per cell holding RED, GREEN or BLUE; filled with GREEN by default, or copied from
     * an extra in FIX mode.
     */
    public int[] listDetectedNode ;
    /**
     * Once true, onDraw no longer resizes listDetectedNode to fit the grid.
     */
    boolean isSetted_ListDetectedNode = false;
    int speedInMilliseconds = 100;
    /**
     * Captured once in Init and read by Tools, so the time it compares and saves is when the view
     * was created, not the current time.
     */
    public static Calendar calendar;
    boolean isFarDay = true;
    /**
     * Static, so the flag set by the scan button persists across activities for the life of the
     * process.
     */
    public static boolean scanned = false;

    public CellView(Context context) {
        super(context);
        Init();
    }

    public CellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    public CellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init();
    }

    /**
     * Before layout the view has no parent, so getRootView returns the view itself and the sizes
     * read here may be 0; onDraw reads them again.
     */
    private void Init() {
        rootView = this.getRootView();
        width = rootView.getWidth();
        height = rootView.getHeight();
        paint = new Paint();
        paint.setColor(Color.parseColor("#3366FF"));
        fixPaint = new Paint();
        fixPaint.setColor(Color.parseColor("#3366FF"));
        setFixPaintStyle(Paint.Style.STROKE);
        setFixPaintStrokeW((int) cellPad);
        setLayoutParams(new LinearLayout.LayoutParams(width, height));
        random = new Random();
        currentCount = 0;
        calendar = Calendar.getInstance();
        initListDetectedNode((int) (height / radius ) * (int)(width / radius));
        // Needs calendar assigned above and a context already given to Tools, since IsFarDay reads
        // CellView.calendar and shared preferences.
        isFarDay = Tools.IsFarDay();
    }

    /**
     * Switches to the given state and restarts the count at beginCount only if the state actually
     * changes and either the previous run finished or the view is still at BEGIN; otherwise the
     * call is ignored, so starting FIX while a SCAN is still filling has no effect.
     */
    public void SetCellViewState(int FIX_SCAN, int beginCount) {
        boolean canContinue = (CellViewState != FIX_SCAN) && (isSomeActionFinish || CellViewState == BEGIN);
        if (canContinue) {
            CellViewState = FIX_SCAN;
            currentCount = beginCount;
            isSomeActionFinish = false;
        }
    }

    /**
     * Value 1 is GREEN, so every cell starts healthy.
     */
    public void initListDetectedNode(int size) {
        listDetectedNode = new int[size];
        for (int i = 0; i < size; i++) {
            listDetectedNode[i]  = 1;
        }
    }

    public void resetListDetectedNode() {
        for (int i = 0; i < listDetectedNode.length; i++) {
            listDetectedNode[i] = 1;
        }
    }


    /**
     * Copies the given array, which must be non-null, and marks it as set, so onDraw keeps it even
     * if its length differs from rows times columns.
     */
    public void initListDetectedNode(int[] list) {
        isSetted_ListDetectedNode = true;
        listDetectedNode = new int[list.length];
        for (int i = 0; i < list.length; i++) {
            listDetectedNode[i] = list[i];
        }
    }

    public void setPaintStyle(Paint.Style s) {
        paint.setStyle(s);
    }

    public void setFixPaintStyle(Paint.Style s) {
        fixPaint.setStyle(s);
    }

    public void setPaintStrokeW(int w) {
        paint.setStrokeWidth(w);
    }

    public void setFixPaintStrokeW(int w) {
        fixPaint.setStrokeWidth(w);
    }

    public void changeSpeed(int newS) {
        speedInMilliseconds = newS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        width = rootView.getWidth();
        height = rootView.getHeight();
        // The grid always has 19 rows, and height / 19 is integer division before the cast.
        // Example: height 1910 gives radius 100, cellRadius about 83.3, cellPad about 8.3 and
        // deltaFixTop (1910 - 1900) / 2 = 5.
        radius = (float) (height / 19);
        cellRadius = radius * 5 / 6;
        cellPad = radius / 12;
        deltaFixTop = (height - radius * 19) / 2;

        int rows = 19, columns = 0;
        if (height != 0) {
            // Example: width 1080 with radius 100 gives 10 columns and deltaFixLeft (1080 - 1000)
            // / 2 = 40, centring a 190-cell grid.
            columns = (int) (width / radius);
            deltaFixLeft = (width - columns * radius) / 2;
        }
        // Sizes the cell array to the real grid the first time the view has a size, unless an
        // array was already supplied for FIX.
        if (!isSetted_ListDetectedNode && width * height != 0) {
            initListDetectedNode(rows * columns);
            isSetted_ListDetectedNode = true;
        }
        radius = (float) (height / rows);

        switch (CellViewState) {
            case BEGIN:
                Begin(canvas, rows, columns);
                break;
            case SCAN:
                Scan(canvas, rows, columns);
                break;
            case FIX:
                // postDelay sets percent to 100 after the last cell, so the next frame switches to
                // SUCCESS, restores every cell to green and stores the time; CellViews created
                // within the following seven days then get isFarDay false, and Scan marks no cells
                // red.
                if (percent == 100) {
                    CellViewState = SUCCESS;
                    resetListDetectedNode();
                    Tools.SaveTime();
                } else Fix(canvas, rows, columns);
                break;
            case SUCCESS:
                Success(canvas, rows, columns);
                break;
        }
        // Called on every frame, but the stepPending guard keeps a single timer chain.
        postDelay(rows, columns);
    }

    /** Set while a step is pending, so a redraw from elsewhere does not start a second chain. */
    boolean stepPending = false;

    /**
     * Each step runs on the current thread's looper after speedInMilliseconds, advances
     * currentCount by one and invalidates, and the resulting onDraw posts the next step. Example:
     * with 190 cells and currentCount 95, percent becomes 95 * 100 / 190 = 50.
     */
    private void postDelay(final int rows, final int columns) {
        if (stepPending) return;
        stepPending = true;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stepPending = false;

                // After the last cell, the first step shows an interstitial and, once it closes, a
                // toast of Tools.batteryHealth; setting percent to 100 keeps later steps from
                // showing it again, although the count keeps growing. With zero columns the
                // product is 0, so this branch is taken at once.
                if (currentCount >= rows * columns) {
                    if(percent != 100) {
                        InterstitialUtils.getSharedInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                Toast.makeText(getContext(), Tools.batteryHealth + " State", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    percent = 100;
                    isSomeActionFinish = true;
                } else {
                    isSomeActionFinish = false;
                    percent = currentCount * 100 / (rows * columns);
                }
                invalidate();
                currentCount++;
            }
        }, speedInMilliseconds);
    }

    /**
     * Converts a linear index to a row and column, then draws one rounded cell with corner radius
     * 15; it overwrites the given paint's colour and the shared currentRow and currentColumn
     * fields. Example: with 10 columns, index 23 lands in row 2, column 3, with left edge 3 *
     * radius + deltaFixLeft + cellPad.
     */
    void DrawSingleElement(Paint paint, Canvas canvas, int color, int elementNumber, int rows, int columns) {
        currentRow = elementNumber / columns;
        currentColumn = elementNumber - (currentRow * columns);
        RectF rect = new RectF(currentColumn * radius + deltaFixLeft + cellPad, currentRow * radius + deltaFixTop + cellPad,
                currentColumn * radius + deltaFixLeft + cellPad + cellRadius, currentRow * radius + deltaFixTop + cellRadius + cellPad);
        paint.setColor(color);
        canvas.drawRoundRect(rect, 15, 15, paint);
    }

    /**
     * Only when isFarDay is true does the most recently revealed cell (index currentCount - 1) get
     * one random draw: with health "Good" it turns red with a chance of 28 in 1000, otherwise 86
     * in 1000, and each red mark adds one to wrongCells. The draw happens on every frame at that
     * count, so an extra redraw rolls again.
     */
    void Scan(Canvas canvas, int rows, int columns) {
        for (int i = 0; i < currentCount && i < listDetectedNode.length; i++) {
        	if (isFarDay){
        		if ((i == currentCount - 1)) {
        			int integer = random.nextInt(1000);
        			if ("Good".equals(Tools.batteryHealth)) {
        				if (integer < 28){
        					listDetectedNode[i] = RED;
        					wrongCells++;
        				}
        			} else if (integer < 86){
        				listDetectedNode[i] = RED;
        				wrongCells++;
        			}
        		}
        	}
            int color = CheckColorFromID(listDetectedNode[i]);
            DrawSingleElement(paint, canvas, color, i, rows, columns);
        }
        // Cells not yet reached are drawn gray.
        for (int i = currentCount; i < listDetectedNode.length; i++) {
            DrawSingleElement(paint, canvas, GrayColor, i, rows, columns);
        }
    }

    void Success(Canvas canvas, int rows, int columns) {
        for (int i = 0; i < rows * columns; i++) {
            DrawSingleElement(paint, canvas, GreenColor, i, rows, columns);
        }
    }

    void Begin (Canvas canvas, int rows, int columns) {
        for(int i = 0; i < rows * columns; i++){
            DrawSingleElement(paint, canvas, GrayColor, i, rows, columns);
        }
    }

    /**
     * Draws revealed cells in their stored colour and gives red cells a blue stroke outline with
     * fixPaint on steps where currentCount is a multiple of 5, which makes them flash; the array
     * itself is not changed here.
     */
    void Fix(Canvas canvas, int rows, int columns) {
        for (int i = 0; i < currentCount && i < listDetectedNode.length; i++) {
            int color = CheckColorFromID(listDetectedNode[i]);
            DrawSingleElement(paint, canvas, color, i, rows, columns);
            if ((color == Color.argb(186, 12, 12, 255)) || (color == RedColor)) {
                if (currentCount % 5 == 0) DrawSingleElement(fixPaint, canvas, Color.BLUE, i, rows, columns);
            }
        }
        for (int i = currentCount; i < listDetectedNode.length; i++) {
            DrawSingleElement(paint, canvas, GrayColor, i, rows, columns);
        }
    }

    /**
     * Ids other than 0, 1 and 2 give 0, a fully transparent colour.
     */
    int CheckColorFromID(int id) {
        int color = 0;
        switch (id) {
            case RED:
                color = RedColor;
                break;
            case GREEN:
                color = GreenColor;
                break;
            case BLUE:
                color = BlueColor;
                break;
        }
        return color;
    }
}
