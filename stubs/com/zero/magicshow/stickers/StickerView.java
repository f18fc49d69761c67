// Stand-in for MagicShow (com.zero.magicshow), a GL filter library no registry serves: only the
// members this app calls.
package com.zero.magicshow.stickers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of picture stickers over the image. A new sticker sits in the middle, at most half the
 * view's size; a finger drags the topmost sticker under it (and brings it to the front).
 */
public class StickerView extends View {

    private static class Sticker {
        final Bitmap bitmap;
        final RectF rect;

        Sticker(Bitmap bitmap, RectF rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Sticker dragging;
    private float lastX;
    private float lastY;
    private boolean locked;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the bitmap as a new sticker in the middle of the view.
     */
    public void addSticker(Bitmap bitmap) {
        float scale = Math.min(1f, Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight()));
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        stickers.add(new Sticker(bitmap, new RectF(left, top, left + w, top + h)));
        invalidate();
    }

    public boolean isNoneSticker() {
        return stickers.isEmpty();
    }

    public void removeAllStickers() {
        stickers.clear();
        dragging = null;
        invalidate();
    }

    /** A locked view ignores the finger. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * The stickers alone, drawn on a transparent bitmap of the view's size.
     */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawStickers(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStickers(canvas);
    }

    private void drawStickers(Canvas canvas) {
        for (Sticker sticker : stickers) {
            canvas.drawBitmap(sticker.bitmap, null, sticker.rect, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = null;
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).rect.contains(x, y)) {
                        dragging = stickers.remove(i);
                        stickers.add(dragging);
                        break;
                    }
                }
                if (dragging == null) {
                    return false;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    dragging.rect.offset(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            default:
                dragging = null;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
