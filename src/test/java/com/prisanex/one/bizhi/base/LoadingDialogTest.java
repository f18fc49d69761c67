/*
 * Checks that calling showLoading twice and then hideLoading once leaves no loading dialog
 * showing, first on a BaseActivity (AboutActivity) and then on a BaseFragment (BlankFragment)
 * inside a plain FragmentActivity. The first dialog is captured before the second call, so the
 * test also fails if the second call replaces the dialog without closing the earlier one.
 */
package com.prisanex.one.bizhi.base;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.prisanex.one.bizhi.activity.AboutActivity;
import com.prisanex.one.bizhi.ad.AdConfig;
import com.prisanex.one.bizhi.fragment.BlankFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The loading dialog that the screens show while they load or save.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void hideLoadingAfterASecondShowLeavesNoneInActivityOrFragment() {
        // Ads are turned off before the activity is built so that setup does not go through the ad
        // path.
        AdConfig.adDisable = true;
        BaseActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.showLoading("");
        Dialog first = ShadowDialog.getLatestDialog();
        about.showLoading("");
        about.hideLoading();
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        BaseFragment blank = new BlankFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment right away, so it has its activity before showLoading is
        // called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, blank).commitNow();
        blank.showLoading("");
        first = ShadowDialog.getLatestDialog();
        blank.showLoading("");
        blank.hideLoading();
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
