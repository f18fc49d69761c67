/*
 * Shows the personal-center page. init sets the top bar title, and viewClick sends each of four
 * tapped rows to its screen. Feedback and about open their activities directly, while the privacy
 * policy and user agreement go through PrivacyActivity.showRule.
 */
package com.prisanex.one.bizhi.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.prisanex.one.bizhi.R;
import com.prisanex.one.bizhi.activity.AboutActivity;
import com.prisanex.one.bizhi.activity.FeedbackActivity;
import com.prisanex.one.bizhi.activity.PrivacyActivity;
import com.prisanex.one.bizhi.base.BaseFragment;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @Override
    protected void init() {
        topbar.setTitle("个人中心");
    }
    /**
     * These ids must match the listeners attached in SettingFragment_ViewBinding. An id routed
     * there but missing from the switch would do nothing on tap.
     */
    @OnClick({R.id.feedback,R.id.layoutPrivacy, R.id.policy, R.id.about})
    public void viewClick(View v) {
        switch (v.getId()){
            case R.id.feedback:{
                startActivity(new Intent(getContext(),FeedbackActivity.class));
                break;
            }
            // The layoutPrivacy row opens ShowPolicy, while the policy id below opens
            // ShowUserAgreement.
            case R.id.layoutPrivacy:{
                PrivacyActivity.Companion.showRule(getContext(), PrivacyActivity.ShowPolicy);
                break;
            }
            case R.id.policy:{
                PrivacyActivity.Companion.showRule(getContext(), PrivacyActivity.ShowUserAgreement);
                break;
            }
            case R.id.about:{
                startActivity(new Intent(getContext(),AboutActivity.class));
                break;
            }
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }


}
