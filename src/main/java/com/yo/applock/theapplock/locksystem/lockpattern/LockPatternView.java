/*
 * A square custom view that maps touches onto a 3x3 grid. Cells are joined in the order reached,
 * and the sequence of digits is reported to OnPatternListener when the finger lifts. The listener
 * must be set before the first touch. Drawing redraws the grid and, unless invisible, the joined
 * path to the finger.
 */
package com.yo.applock.theapplock.locksystem.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yo.applock.theapplock.R;

/**
 * A square 3x3 grid of dots; a drag connects them. The cells are the chars '1'..'9', row by row.
 */
public class LockPatternView extends View {
    public interface OnPatternListener {
        void onPatternDrawn(String pattern);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the cells joined so far as digit chars. It is cleared on each down and each up.
     */
    private final StringBuilder pattern = new StringBuilder();
    private OnPatternListener listener;
    private boolean invisible;
    /**
     * The last touch point, used as the loose end of the drawn line.
     */
    private float touchX, touchY;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the path while it is drawn.
     */
    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    private float x(int cell) {
        // cell % 3 is the column. With a 300px width, cell 4 lands at (1 + 0.5) * 100 = 150.
        return (cell % 3 + 0.5f) * getWidth() / 3;
    }

    private float y(int cell) {
        // cell / 3 is the row. onMeasure keeps the height equal to the width, so rows and columns
        // are equally spaced.
        return (cell / 3 + 0.5f) * getHeight() / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the smaller side, so the grid stays square in any parent.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch always starts an empty pattern.
            pattern.setLength(0);
        }
        // a cell joins when the finger comes within a quarter of the cell's size of its centre
        for (int i = 0; i < 9; i++) {
            char cell = (char) ('1' + i);
            // The threshold is width/12, a quarter of the width/3 cell. With a 300px width, a cell
            // joins within 25px of its centre. indexOf keeps each cell to one use. Cells skipped
            // over between two touch samples are not added.
            if (Math.hypot(touchX - x(i), touchY - y(i)) < getWidth() / 12f && pattern.indexOf("" + cell) < 0) {
                pattern.append(cell);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The pattern is copied and cleared before the listener runs, so the listener sees the
            // full drawing and the view is ready for the next one.
            String drawn = pattern.toString();
            pattern.setLength(0);
            // A touch that joined no cell reports nothing.
            if (drawn.length() > 0) {
                listener.onPatternDrawn(drawn);
            }
        }
        // Redraws on every event so the line follows the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dot radius and stroke scale with the width. For example, 300px gives 10px dots and
        // 5px lines.
        float radius = getWidth() / 30f;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle(x(i), y(i), radius, paint);
        }
        // Invisible mode still draws the grey grid but gives no feedback on which cells were
        // joined.
        if (invisible || pattern.length() == 0) {
            return;
        }
        paint.setColor(ContextCompat.getColor(getContext(), R.color.accent));
        float lastX = touchX, lastY = touchY;
        // Walks backwards from the finger, drawing each joined cell and a line to the point drawn
        // after it.
        for (int i = pattern.length() - 1; i >= 0; i--) {
            int cell = pattern.charAt(i) - '1';
            canvas.drawCircle(x(cell), y(cell), radius, paint);
            canvas.drawLine(x(cell), y(cell), lastX, lastY, paint);
            lastX = x(cell);
            lastY = y(cell);
        }
    }
}
