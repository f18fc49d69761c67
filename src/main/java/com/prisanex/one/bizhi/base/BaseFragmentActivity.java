/*
 * Gives QMUI fragment-hosting activities the same startup sequence as the plain activity base:
 * status bar mode, slide-in animation, setContentViewBefore, then setContentView with
 * getContentViewId, then ButterKnife binding and then init. It also holds one loading dialog and
 * one tip dialog, registers with EventBus on request, and forwards XXPermissions results to a
 * hook. onDestroy unregisters, runs the parent teardown and then cancels both dialogs.
 */
package com.prisanex.one.bizhi.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.prisanex.one.bizhi.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragmentActivity extends QMUIFragmentActivity {

    protected Context mContext;
    protected Activity mActivity;

    private QMUITipDialog loadingDialog;

    private QMUITipDialog tipDialog;

    /**
     * Defaults to true, the opposite of BaseActivity, so these activities get QMUI light mode with
     * dark status-bar text unless a subclass overrides this.
     */
    protected boolean isStatusTextBlack() {
        return true;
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
        // The slide-in here pairs with the back animations that finish() plays on exit.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Runs before the layout is inflated, so subclasses can act before setContentView.
        setContentViewBefore();
        setContentView(getContentViewId());

        // Binding needs the layout that setContentView just inflated, and init follows it so the
        // bound fields are set.
        ButterKnife.bind(this);
        init();
    }

    protected void setContentViewBefore() {

    }

    protected abstract int getContentViewId();

    /**
     * Unlike BaseActivity, init has an empty default here, so subclasses need not override it.
     */
    protected void init() {

    }

    /**
     * Reached only when onActivityResult sees XXPermissions.REQUEST_CODE; the default only prints
     * a line.
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseFragmentActivity-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }

    /**
     * The isRegistered guard allows repeated calls, because EventBus throws on a duplicate
     * register.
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
        // The parent teardown runs before the dialogs are cancelled, and it runs without the
        // try/catch used in BaseActivity.
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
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
     * Same as showLoading, but create(false) makes the dialog non-cancelable by the user.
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
     * Dismisses without clearing the field, so onDestroy can still cancel the dialog.
     */
    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Any showing tip is closed first, so at most one tip is up at a time.
     */
    protected void showErrorTip(View target, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        // The posted dismiss reads the field when it fires, so it closes whichever tip is current
        // after TIP_DURATION.
        target.postDelayed(() -> dismissTip(), BaseActivity.TIP_DURATION);
    }

    protected void showSuccessTip(View target, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        target.postDelayed(() -> dismissTip(), BaseActivity.TIP_DURATION);
    }

    protected void showNormalTip(View target, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        target.postDelayed(() -> dismissTip(), BaseActivity.TIP_DURATION);
    }

    /**
     * Dismisses only a tip that is showing and keeps the reference for onDestroy.
     */
    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
}
