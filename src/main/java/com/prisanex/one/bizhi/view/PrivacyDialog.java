package com.prisanex.one.bizhi.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.prisanex.one.bizhi.R;
import com.prisanex.one.bizhi.activity.PrivacyActivity;

/**
 * The first-start dialog asking the user to accept the privacy policy and user agreement. The
 * choice 同意 is kept, so later starts skip the dialog.
 */
public class PrivacyDialog {

    private static final String PREFS_NAME = "privacy";
    private static final String KEY_AGREED = "agreed";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * Shows the dialog unless the user agreed before.
     *
     * @return true when the dialog was shown, false when it was agreed already
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_AGREED, false)) {
            return false;
        }

        SpannableStringBuilder message = new SpannableStringBuilder("欢迎使用" + activity.getString(R.string.app_name)
                + "！我们非常重视您的个人信息和隐私保护。请您在使用前仔细阅读");
        appendLink(message, "《隐私政策》", activity, PrivacyActivity.ShowPolicy);
        message.append("和");
        appendLink(message, "《用户协议》", activity, PrivacyActivity.ShowUserAgreement);
        message.append("，点击“同意”即表示您已阅读并同意上述内容。");

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> {
                    prefs.edit().putBoolean(KEY_AGREED, true).apply();
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (d, which) -> listener.onNegtiveClick())
                .show();
        // The links only react to taps once the message view has a link movement method.
        TextView messageView = dialog.findViewById(android.R.id.message);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        return true;
    }

    private static void appendLink(SpannableStringBuilder builder, String text, Activity activity, int type) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(activity, type);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
