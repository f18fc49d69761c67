// Stand-in for MagicShow (com.zero.magicshow), a GL filter library no registry serves: only the
// members this app calls. No filter is applied, so the picture shown is the one set.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zero.magicshow.common.base.MagicBaseView;

public class MagicImageView extends MagicBaseView {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bounds = new Rect();
    private Bitmap bitmap;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** The picture as shown. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void refreshDisplay() {
        postInvalidate();
    }

    /**
     * The library renders the filtered picture back into its bitmap here; with no filter the
     * bitmap is already the result.
     */
    public void commit() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // FIT_XY, the only scale type: the whole picture stretched to the view.
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }
    }
}
