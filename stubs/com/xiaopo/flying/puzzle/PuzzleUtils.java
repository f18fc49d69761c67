// Stand-in for the puzzle library (com.xiaopo.flying.puzzle), which no registry serves: only the
// members this app calls.
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

import com.xiaopo.flying.puzzle.straight.StraightPuzzleLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PuzzleUtils {

    /**
     * A straight layout of pieceSize areas. The arrangements for a count are its bands of equal
     * height holding 1 to 3 equal cells each (e.g. 3 = 1+2: one picture over two), then the same
     * turned on its side; themeId picks one of them (wrapping round). The library also has slanted
     * layouts; the stand-in has straight ones only, whatever the type.
     */
    public static PuzzleLayout getPuzzleLayout(int type, int pieceSize, int themeId) {
        Map<String, List<RectF>> arrangements = new LinkedHashMap<>();
        List<int[]> compositions = new ArrayList<>();
        compose(pieceSize, new int[0], compositions);
        for (boolean turned : new boolean[]{false, true}) {
            for (int[] bands : compositions) {
                List<RectF> areas = new ArrayList<>();
                List<String> rects = new ArrayList<>();
                for (int b = 0; b < bands.length; b++) {
                    for (int c = 0; c < bands[b]; c++) {
                        float bandStart = (float) b / bands.length;
                        float bandEnd = (float) (b + 1) / bands.length;
                        float cellStart = (float) c / bands[b];
                        float cellEnd = (float) (c + 1) / bands[b];
                        RectF area = turned
                                ? new RectF(bandStart, cellStart, bandEnd, cellEnd)
                                : new RectF(cellStart, bandStart, cellEnd, bandEnd);
                        areas.add(area);
                        rects.add(Math.round(area.left * 1000) + "," + Math.round(area.top * 1000) + ","
                                + Math.round(area.right * 1000) + "," + Math.round(area.bottom * 1000));
                    }
                }
                // A grid turned on its side can be another arrangement already listed.
                Collections.sort(rects);
                String key = rects.toString();
                if (!arrangements.containsKey(key)) {
                    arrangements.put(key, areas);
                }
            }
        }
        List<List<RectF>> list = new ArrayList<>(arrangements.values());
        return new StraightPuzzleLayout(list.get(themeId % list.size()));
    }

    /** Every way to write rest as a sum of parts 1 to 3, in order, after the parts in head. */
    private static void compose(int rest, int[] head, List<int[]> out) {
        if (rest == 0) {
            out.add(head);
            return;
        }
        for (int part = 1; part <= Math.min(3, rest); part++) {
            int[] next = Arrays.copyOf(head, head.length + 1);
            next[head.length] = part;
            compose(rest - part, next, out);
        }
    }
}
