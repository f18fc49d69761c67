// Stand-in for the puzzle library (com.xiaopo.flying.puzzle), which no registry serves: only the
// members this app calls.
package com.xiaopo.flying.puzzle.straight;

import android.graphics.RectF;

import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.List;

/**
 * A layout cut by straight lines into rectangles.
 */
public class StraightPuzzleLayout implements PuzzleLayout {

    private final List<RectF> areas;

    public StraightPuzzleLayout(List<RectF> areas) {
        this.areas = areas;
    }

    @Override
    public int getAreaCount() {
        return areas.size();
    }

    @Override
    public RectF getArea(int index) {
        return areas.get(index);
    }
}
