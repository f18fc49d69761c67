/*
 * A yes/no dialog with its own title view. The constructor inflates the layout and attaches both
 * buttons to the listener, passing the dialog itself so the listener can dismiss it. setTitle and
 * setOnClickBtnListener return the dialog for chaining. A listener must be set before a button is
 * tapped, because the click handlers call it unchecked.
 */
package com.prisanex.one.bizhi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prisanex.one.bizhi.R;

/**
 * A question with 确定 and 取消; each button hands the dialog to the listener, which dismisses it.
 */
public class PicEditorDialog extends Dialog {

    public interface OnClickBtnListener {
        void onTrueClick(Dialog dialog);

        void onFalseClick(Dialog dialog);
    }

    private final TextView tvTitle;
    private OnClickBtnListener listener;

    public PicEditorDialog(@NonNull Context context) {
        super(context);
        // Has to run before setContentView; the window title is hidden and tv_dialog_title takes
        // its place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pic_editor);
        tvTitle = findViewById(R.id.tv_dialog_title);
        findViewById(R.id.tv_dialog_true).setOnClickListener(v -> listener.onTrueClick(this));
        findViewById(R.id.tv_dialog_false).setOnClickListener(v -> listener.onFalseClick(this));
    }

    /**
     * This String overload writes to the layout's TextView rather than to the hidden window title.
     */
    public PicEditorDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public PicEditorDialog setOnClickBtnListener(OnClickBtnListener listener) {
        this.listener = listener;
        return this;
    }
}
