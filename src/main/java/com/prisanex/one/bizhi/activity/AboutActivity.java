/*
 * Shows the about screen: a titled top bar whose left button closes the activity, and a fixed
 * version label.
 */
package com.prisanex.one.bizhi.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.prisanex.one.bizhi.R;
import com.prisanex.one.bizhi.ad.AdActivity;

public class AboutActivity extends AdActivity {


    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.version)
    TextView version;

    @Override
    protected void init() {
        topBar.setTitle("关于我们");
        // The left button is registered under the id top_bar_right_image.
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.top_bar_right_image).setOnClickListener(v -> finish());
        version.setText("V1.1");

    }

    @Override
    protected int getContentViewId() {
        return R.layout.about_ui;
    }
}
