// Stand-in for the puzzle library (com.xiaopo.flying.puzzle), which no registry serves: only the
// members this app calls.
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

/**
 * How a puzzle is cut into areas, one picture each.
 */
public interface PuzzleLayout {

    int getAreaCount();

    /** Area index as fractions (0 to 1) of the puzzle's width and height. */
    RectF getArea(int index);
}
