// Stand-in for the puzzle library (com.xiaopo.flying.puzzle), which no registry serves: only the
// members this app calls.
package com.xiaopo.flying.puzzle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures in the areas of a PuzzleLayout, each centre-cropped into its area less the piece
 * padding, in the order they were added. A touch selects the piece under it (framed in
 * selectedLineColor); rotate and the flips act on the selected piece.
 */
public class PuzzleView extends View {

    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece, int position);
    }

    private final List<PuzzlePiece> pieces = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PuzzleLayout puzzleLayout;
    private PuzzlePiece handlingPiece;
    private OnPieceSelectedListener onPieceSelectedListener;
    private boolean touchEnable = true;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private int lineSize = 4;
    private int lineColor = Color.WHITE;
    private int selectedLineColor = Color.WHITE;
    private int handleBarColor = Color.WHITE;
    private float piecePadding;

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        invalidate();
    }

    /** Fills the next empty area; pieces beyond the area count are not shown. */
    public void addPiece(Bitmap bitmap) {
        pieces.add(new PuzzlePiece(bitmap));
        invalidate();
    }

    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            addPiece(bitmap);
        }
    }

    public void rotate(float degrees) {
        if (handlingPiece != null) {
            handlingPiece.matrix.postRotate(degrees);
            invalidate();
        }
    }

    public void flipHorizontally() {
        if (handlingPiece != null) {
            handlingPiece.matrix.postScale(-1, 1);
            invalidate();
        }
    }

    public void flipVertically() {
        if (handlingPiece != null) {
            handlingPiece.matrix.postScale(1, -1);
            invalidate();
        }
    }

    /** Drops the selection. */
    public void clearHandling() {
        handlingPiece = null;
        invalidate();
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        this.onPieceSelectedListener = listener;
    }

    /** The library animates its turns and flips; the stand-in applies them at once. */
    public void setAnimateDuration(int duration) {
    }

    private int shownCount() {
        return puzzleLayout == null ? 0 : Math.min(pieces.size(), puzzleLayout.getAreaCount());
    }

    /** Area index in pixels, less the piece padding on every side. */
    private RectF pieceRect(int index) {
        RectF area = puzzleLayout.getArea(index);
        RectF rect = new RectF(area.left * getWidth(), area.top * getHeight(),
                area.right * getWidth(), area.bottom * getHeight());
        rect.inset(piecePadding, piecePadding);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < shownCount(); i++) {
            drawPiece(canvas, pieces.get(i), pieceRect(i));
        }
        linePaint.setStrokeWidth(lineSize);
        if (needDrawLine && puzzleLayout != null) {
            // Every inner line is the left or top edge of some area.
            linePaint.setColor(lineColor);
            for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
                RectF area = puzzleLayout.getArea(i);
                float left = area.left * getWidth();
                float top = area.top * getHeight();
                if (area.left > 0) {
                    canvas.drawLine(left, top, left, area.bottom * getHeight(), linePaint);
                }
                if (area.top > 0) {
                    canvas.drawLine(left, top, area.right * getWidth(), top, linePaint);
                }
            }
        }
        if (needDrawOuterLine) {
            linePaint.setColor(lineColor);
            float half = lineSize / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, linePaint);
        }
        int selected = pieces.indexOf(handlingPiece);
        if (selected >= 0 && selected < shownCount()) {
            linePaint.setColor(selectedLineColor);
            canvas.drawRect(pieceRect(selected), linePaint);
        }
    }

    private void drawPiece(Canvas canvas, PuzzlePiece piece, RectF rect) {
        Bitmap bitmap = piece.bitmap;
        Matrix matrix = new Matrix();
        matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postConcat(piece.matrix);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        float scale = Math.max(rect.width() / bounds.width(), rect.height() / bounds.height());
        matrix.postScale(scale, scale);
        matrix.postTranslate(rect.centerX(), rect.centerY());
        canvas.save();
        canvas.clipRect(rect);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            return false;
        }
        // Only the press is read here, to pick the piece under it. The library's view also lets a
        // drag or a pinch move or zoom the touched piece inside its area. In this stub, moving or
        // extra fingers change nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handlingPiece = null;
            for (int i = 0; i < shownCount(); i++) {
                if (pieceRect(i).contains(event.getX(), event.getY())) {
                    handlingPiece = pieces.get(i);
                    if (onPieceSelectedListener != null) {
                        onPieceSelectedListener.onPieceSelected(handlingPiece, i);
                    }
                    break;
                }
            }
            invalidate();
        }
        return true;
    }

    public boolean isTouchEnable() {
        return touchEnable;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public boolean isNeedDrawLine() {
        return needDrawLine;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public boolean isNeedDrawOuterLine() {
        return needDrawOuterLine;
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        invalidate();
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    public int getSelectedLineColor() {
        return selectedLineColor;
    }

    public void setSelectedLineColor(int selectedLineColor) {
        this.selectedLineColor = selectedLineColor;
        invalidate();
    }

    /** The library's lines can be dragged by handle bars; the stand-in's can't, so it only keeps the colour. */
    public int getHandleBarColor() {
        return handleBarColor;
    }

    public void setHandleBarColor(int handleBarColor) {
        this.handleBarColor = handleBarColor;
    }

    public void setPiecePadding(float piecePadding) {
        this.piecePadding = piecePadding;
        invalidate();
    }
}
