// Stand-in for the puzzle library (com.xiaopo.flying.puzzle), which no registry serves: only the
// members this app calls.
package com.xiaopo.flying.puzzle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler of whole values dragged sideways under a fixed pointer in the middle; the value under
 * the pointer, kept within the range, goes to the ScrollingListener as it changes.
 */
public class DegreeSeekBar extends View {

    public interface ScrollingListener {
        void onScrollStart();

        void onScroll(int currentDegrees);

        void onScrollEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float spacing;
    private ScrollingListener scrollingListener;
    private int currentDegrees;
    private int minDegrees = -45;
    private int maxDegrees = 45;
    private float downX;
    private int downDegrees;

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        spacing = 8 * density;
        paint.setStrokeWidth(density);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCurrentDegrees(int degrees) {
        currentDegrees = degrees;
        invalidate();
    }

    public void setDegreeRange(int min, int max) {
        minDegrees = min;
        maxDegrees = max;
        invalidate();
    }

    public void setScrollingListener(ScrollingListener listener) {
        scrollingListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float bottom = getHeight();
        float tick = getHeight() / 4f;
        paint.setColor(Color.parseColor("#AAAAAA"));
        for (int value = minDegrees; value <= maxDegrees; value++) {
            float x = centerX + (value - currentDegrees) * spacing;
            canvas.drawLine(x, bottom, x, bottom - (value % 5 == 0 ? tick : tick / 2), paint);
        }
        paint.setColor(Color.parseColor("#FFC107"));
        canvas.drawLine(centerX, bottom, centerX, bottom - tick * 1.5f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(String.valueOf(currentDegrees), centerX, paint.getTextSize(), paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downDegrees = currentDegrees;
                if (scrollingListener != null) {
                    scrollingListener.onScrollStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging left brings higher values under the pointer.
                int degrees = downDegrees - Math.round((event.getX() - downX) / spacing);
                degrees = Math.max(minDegrees, Math.min(maxDegrees, degrees));
                if (degrees != currentDegrees) {
                    currentDegrees = degrees;
                    invalidate();
                    if (scrollingListener != null) {
                        scrollingListener.onScroll(currentDegrees);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollingListener != null) {
                    scrollingListener.onScrollEnd();
                }
                break;
        }
        return true;
    }
}
