/*
 * Gives QMUI fragments a shared setup. onCreateView inflates getLayoutId, binds ButterKnife to the
 * view and calls init before returning the view, and onViewCreated calls initKotlinWidget only the
 * first time for this instance. It also offers EventBus registration, a hook for XXPermissions
 * results, and one loading dialog plus one tip dialog built on the host activity. onDestroy
 * unregisters from EventBus and then cancels both dialogs.
 */
package com.prisanex.one.bizhi.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {

    protected Context mContext;
    protected Activity mActivity;

    /**
     * Set to false after the first onViewCreated, so a later view of the same fragment instance
     * does not run initKotlinWidget again.
     */
    private boolean isFirst = true;

    private QMUITipDialog loadingDialog;

    private QMUITipDialog tipDialog;

    @Override
    protected View onCreateView() {
        mActivity = getActivity();
        mContext = this.getContext();
        // The view is inflated with a null parent, so the root's layout params are not taken from
        // any container.
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        // Views are bound to this fragment before init, so init can use them; init is optional
        // here, with an empty default.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        if (isFirst) {
            initKotlinWidget();
            isFirst = false;
        }
    }

    protected void initKotlinWidget() {

    }

    protected abstract int getLayoutId();

    protected void init() {

    }

    /**
     * Called from onActivityResult only for XXPermissions.REQUEST_CODE; the default only prints a
     * line.
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }

    /**
     * The isRegistered check makes repeated calls harmless, since EventBus throws on a second
     * register; onDestroy unregisters.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Here the parent onDestroy runs before the dialogs are cancelled, and it is not wrapped
        // in a try/catch.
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

    protected void showLoading(String msg) {
        // An earlier loading dialog is dismissed first, so hideLoading leaves none on screen.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    /**
     * Same as showLoading, but create(false) builds a dialog that the user cannot dismiss.
     */
    protected void showLoadingC(String msg) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create(false);
        loadingDialog.show();
    }

    /**
     * Only dismisses the dialog; the reference stays so that onDestroy can cancel it.
     */
    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void showErrorTip(View target, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        // Uses the activity base's TIP_DURATION, and the delayed dismiss closes whichever tip is
        // current when it fires.
        target.postDelayed(() -> dismissTip(), BaseActivity.TIP_DURATION);
    }

    protected void showSuccessTip(View target, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        target.postDelayed(() -> dismissTip(), BaseActivity.TIP_DURATION);
    }

    protected void showNormalTip(View target, String msg) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        target.postDelayed(() -> dismissTip(), BaseActivity.TIP_DURATION);
    }

    /**
     * Dismisses only a tip that is showing; the field is kept for onDestroy.
     */
    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
}
