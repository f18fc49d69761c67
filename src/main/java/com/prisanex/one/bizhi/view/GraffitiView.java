/*
 * Finger drawing on a transparent layer. Touches are drawn into an offscreen bitmap through
 * paintCanvas, and onDraw copies that bitmap to the view at its top-left corner without scaling.
 * setGraffitiSize must run first: until then touches are declined. Colour, width and eraser mode
 * are read only when a finger goes down, so changing them mid-stroke affects the next stroke.
 * painted records whether anything was drawn or erased since the last reset or resize.
 */
package com.prisanex.one.bizhi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent layer for finger drawing. Strokes go into paintBit, a bitmap of the size
 * setGraffitiSize gives; the eraser clears the pixels under it.
 */
public class GraffitiView extends View {

    /**
     * A single paint is shared by all strokes and is set up again on every ACTION_DOWN.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * CLEAR sets the pixels under the stroke to fully transparent, so the eraser removes earlier
     * strokes instead of painting over them.
     */
    private final PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private Bitmap paintBit;
    private Canvas paintCanvas;
    private int color = Color.WHITE;
    private float graffitiWidth = 10f;
    private float eraserWidth = 20f;
    private boolean eraser;
    private boolean painted;
    /**
     * End point of the previous segment; each ACTION_MOVE draws a line from here to the new point.
     */
    private float lastX;
    private float lastY;

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Round caps and joins make a single point show as a dot and keep the corners between
        // short segments free of gaps.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Starts a new, empty drawing of this size (the size the view is shown at).
     */
    public void setGraffitiSize(int width, int height) {
        // Every call replaces the bitmap, so earlier strokes are lost.
        paintBit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        paintCanvas = new Canvas(paintBit);
        painted = false;
        invalidate();
    }

    /**
     * Clears the drawing.
     */
    public void reset() {
        // Before any size is set there is no bitmap to clear, but the painted flag is still reset.
        if (paintBit != null) {
            paintBit.eraseColor(Color.TRANSPARENT);
        }
        painted = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn unscaled at 0,0, so bitmap pixels match touch coordinates only when
        // setGraffitiSize received the view's own size.
        if (paintBit != null) {
            canvas.drawBitmap(paintBit, 0, 0, null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN declines the gesture, so none of its later move events
        // arrive here.
        if (paintCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                strokePaint.setColor(color);
                strokePaint.setStrokeWidth(eraser ? eraserWidth : graffitiWidth);
                // A null xfermode switches back to normal drawing after an eraser stroke.
                strokePaint.setXfermode(eraser ? clearMode : null);
                // A point is drawn as well so that a tap without movement still leaves a dot.
                paintCanvas.drawPoint(x, y, strokePaint);
                break;
            case MotionEvent.ACTION_MOVE:
                paintCanvas.drawLine(lastX, lastY, x, y, strokePaint);
                break;
            // Up, cancel and other actions draw nothing; the event is still consumed, and lastX,
            // lastY and painted stay as they were.
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        // Erasing also sets the flag, even when the eraser passed over empty pixels.
        painted = true;
        invalidate();
        return true;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public float getEraserWidth() {
        return eraserWidth;
    }

    public void setEraserWidth(float eraserWidth) {
        this.eraserWidth = eraserWidth;
    }

    public float getGraffitiWidth() {
        return graffitiWidth;
    }

    public void setGraffitiWidth(float graffitiWidth) {
        this.graffitiWidth = graffitiWidth;
    }

    /**
     * True once something has been drawn (or erased) since the last reset.
     */
    public boolean isPaint() {
        return painted;
    }

    /**
     * Returns the live bitmap, not a copy, so later strokes and reset change what the caller
     * holds.
     */
    public Bitmap getPaintBit() {
        return paintBit;
    }
}
