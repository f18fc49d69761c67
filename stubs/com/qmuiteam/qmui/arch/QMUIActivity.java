// Stand-in for QMUI's arch module (com.qmuiteam.qmui.arch), which no registry serves: only the
// members this app calls.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity whose back press runs {@link #doOnBackPressed()}, so subclasses can intercept it.
 */
public class QMUIActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /**
     * Handles the back press; by default the activity goes back as usual.
     */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
