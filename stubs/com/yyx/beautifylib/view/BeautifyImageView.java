// Stand-in for BeautifyLib's BeautifyImageView (com.yyx.beautifylib.view), which no registry
// serves: only the members this app calls.
package com.yyx.beautifylib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture fitted to the view. In paint mode the finger paints on a layer over it (or
 * erases that layer). Strokes and stickers are kept in the
 * picture's own pixels, so getCurrentBitmap is at the picture's size.
 */
public class BeautifyImageView extends View {

    private Bitmap image;
    private Bitmap paintLayer;
    private Canvas paintCanvas;
    private final List<Drawable> stickers = new ArrayList<>();
    private final List<Matrix> stickerMatrices = new ArrayList<>();
    /** picture → view, and back */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean paint;
    private boolean eraser;
    /** brush size in dp */
    private float paintSize = 5f;
    private float lastX, lastY;

    public BeautifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        paintLayer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        paintCanvas = new Canvas(paintLayer);
        stickers.clear();
        stickerMatrices.clear();
        updateMatrix();
        invalidate();
    }

    public void isPaint(boolean isPaint) {
        paint = isPaint;
    }

    public void updatePaintView(int color, float size) {
        brush.setColor(color);
        paintSize = size;
    }

    public void setEraser(boolean isEraser) {
        eraser = isEraser;
    }

    /**
     * Puts the drawable in the middle of the picture, a third of its shorter side across.
     */
    public void addSticker(int drawableId) {
        Drawable d = getResources().getDrawable(drawableId, getContext().getTheme());
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 100;
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 100;
        d.setBounds(0, 0, w, h);
        float scale = Math.min(image.getWidth(), image.getHeight()) / 3f / Math.max(w, h);
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((image.getWidth() - w * scale) / 2, (image.getHeight() - h * scale) / 2);
        stickers.add(d);
        stickerMatrices.add(m);
        invalidate();
    }

    /**
     * The picture with the painted layer and the stickers drawn on it.
     */
    public Bitmap getCurrentBitmap() {
        Bitmap out = image.copy(Bitmap.Config.ARGB_8888, true);
        drawLayers(new Canvas(out));
        return out;
    }

    private void drawLayers(Canvas canvas) {
        canvas.drawBitmap(paintLayer, 0, 0, null);
        for (int i = 0; i < stickers.size(); i++) {
            canvas.save();
            canvas.concat(stickerMatrices.get(i));
            stickers.get(i).draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        if (image == null || getWidth() == 0) return;
        float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - image.getWidth() * scale) / 2, (getHeight() - image.getHeight() * scale) / 2);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) return;
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(image, 0, 0, bitmapPaint);
        drawLayers(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null || !paint) return false;
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the width is given on screen, so it is turned into picture pixels here
                brush.setStrokeWidth(paintSize * getResources().getDisplayMetrics().density / matrix.mapRadius(1f));
                brush.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
                paintCanvas.drawPoint(p[0], p[1], brush);
                break;
            case MotionEvent.ACTION_MOVE:
                paintCanvas.drawLine(lastX, lastY, p[0], p[1], brush);
                break;
        }
        lastX = p[0];
        lastY = p[1];
        invalidate();
        return true;
    }
}
