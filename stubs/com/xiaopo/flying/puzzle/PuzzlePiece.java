// Stand-in for the puzzle library (com.xiaopo.flying.puzzle), which no registry serves: only the
// members this app calls.
package com.xiaopo.flying.puzzle;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One picture of a puzzle, with its turns and flips (about its centre).
 */
public class PuzzlePiece {
    final Bitmap bitmap;
    final Matrix matrix = new Matrix();

    PuzzlePiece(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
