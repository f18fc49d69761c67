// Stand-in for QMUI's arch module (com.qmuiteam.qmui.arch), which no registry serves: only the
// members this app calls.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity hosting fragments; the app uses only what AppCompatActivity gives.
 */
public class QMUIFragmentActivity extends AppCompatActivity {
}
