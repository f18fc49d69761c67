package com.prisanex.one.bizhi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture fitted to the view; the finger pixelates it where it passes. Each stroke is a
 * path in the picture's pixels drawn with a pixelated copy of the picture as its shader, so undo
 * drops the last path and getImageBitmap renders the kept ones at the picture's size.
 */
public class MosaicView extends View {

    private Bitmap image;
    private final Paint mosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<Path> strokes = new ArrayList<>();
    /** picture → view, and back */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mosaicPaint.setStyle(Paint.Style.STROKE);
        mosaicPaint.setStrokeCap(Paint.Cap.ROUND);
        mosaicPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // blocks of about 1/40 of the longer side: shrink without filtering, grow back the same way
        int block = Math.max(1, Math.max(w, h) / 40);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, (w + block - 1) / block, (h + block - 1) / block, false);
        Bitmap mosaic = Bitmap.createScaledBitmap(small, w, h, false);
        mosaicPaint.setShader(new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // a finger stroke is four blocks wide
        mosaicPaint.setStrokeWidth(block * 4);
        strokes.clear();
        updateMatrix();
        invalidate();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void clear() {
        strokes.clear();
        invalidate();
    }

    /**
     * The picture with the kept strokes pixelated.
     */
    public Bitmap getImageBitmap() {
        Bitmap out = image.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        for (Path path : strokes) {
            canvas.drawPath(path, mosaicPaint);
        }
        return out;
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
        for (Path path : strokes) {
            canvas.drawPath(path, mosaicPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null) return false;
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Path path = new Path();
            path.moveTo(p[0], p[1]);
            path.lineTo(p[0], p[1]);
            strokes.add(path);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !strokes.isEmpty()) {
            strokes.get(strokes.size() - 1).lineTo(p[0], p[1]);
        }
        invalidate();
        return true;
    }
}
