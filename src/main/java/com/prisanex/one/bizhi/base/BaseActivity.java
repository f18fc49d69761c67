/*
 * Gives activities one shared setup. onCreate sets the status bar mode, plays the slide-in
 * animation, calls setContentViewBefore, inflates getContentViewId, binds ButterKnife and then
 * calls init, so init can rely on bound views. It also provides a toast, one loading dialog and
 * one auto-dismissed tip dialog at a time, EventBus registration, and a hook for XXPermissions
 * results. onDestroy unregisters from EventBus and cancels both dialogs before the parent
 * teardown.
 */
package com.prisanex.one.bizhi.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.prisanex.one.bizhi.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {

    /**
     * Time in milliseconds that a tip stays up before its posted dismiss; the fragment and
     * fragment-activity bases reuse this value.
     */
    public static final int TIP_DURATION = 1000;

    protected Context mContext;
    protected Activity mActivity;

    private QMUITipDialog loadingDialog;

    private QMUITipDialog tipDialog;

    /**
     * Returning true selects QMUI light mode, which gives dark status-bar text; this default keeps
     * dark mode with light text.
     */
    protected boolean isStatusTextBlack() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }

        mContext = this;
        mActivity = this;
        // The enter animation here is paired with the back animations that finish() plays on exit.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Runs before setContentView, so subclasses can act before the layout is inflated.
        setContentViewBefore();
        setContentView(getContentViewId());

        // Binding has to follow setContentView because ButterKnife looks its views up in the
        // inflated layout, and init runs after it so the bound fields are set.
        ButterKnife.bind(this);
        init();
    }

    protected void setContentViewBefore() {

    }

    protected abstract int getContentViewId();

    protected abstract void init();

    /**
     * Reached from onActivityResult only when the request code equals XXPermissions.REQUEST_CODE;
     * the default only prints a line, so subclasses override it to react.
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }

    /**
     * The isRegistered check lets this be called more than once, because EventBus throws on a
     * second register of the same subscriber; onDestroy undoes the registration.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

        // Exceptions from the parent teardown are caught and printed, so they do not propagate out
        // of onDestroy.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    protected void showLoading(String msg) {
        // An earlier loading dialog is dismissed first, so hideLoading leaves none on screen.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    /**
     * Same as showLoading, but create(false) builds a dialog that the user cannot cancel, so only
     * hideLoading or onDestroy can close it.
     */
    protected void showLoadingC(String msg) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create(false);
        loadingDialog.show();
    }

    /**
     * Only dismisses the dialog and keeps the reference, so repeated calls do nothing harmful and
     * onDestroy can still cancel it.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
    }

    public void showErrorTip(View target, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        // The posted dismiss reads the tipDialog field when it fires, so it closes whichever tip
        // is current at that moment.
        target.postDelayed(() -> dismissTip(), TIP_DURATION);
    }

    protected void showSuccessTip(View target, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        target.postDelayed(() -> dismissTip(), TIP_DURATION);
    }

    protected void showNormalTip(View target, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        target.postDelayed(() -> dismissTip(), TIP_DURATION);
    }

    protected void showNoIconTip(View target, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        target.postDelayed(() -> dismissTip(), TIP_DURATION);
    }

    /**
     * Dismisses only a tip that is showing and leaves the field set, so onDestroy can still cancel
     * it.
     */
    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
}
