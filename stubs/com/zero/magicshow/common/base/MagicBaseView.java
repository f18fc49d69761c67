// Stand-in for MagicShow (com.zero.magicshow), a GL filter library no registry serves: only the
// members this app calls. The library draws through OpenGL; this stand-in is a plain View.
package com.zero.magicshow.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class MagicBaseView extends View {

    /** How the picture fills the view; FIT_XY stretches it to the view's bounds. */
    public enum ScaleType {
        FIT_XY
    }

    protected ScaleType scaleType = ScaleType.FIT_XY;

    public MagicBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGLScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        invalidate();
    }

    /**
     * The library's GL surface can sit above the window; a plain view draws in layout order, so
     * there is nothing to change.
     */
    public void setZOrderOnTop(boolean onTop) {
    }
}
