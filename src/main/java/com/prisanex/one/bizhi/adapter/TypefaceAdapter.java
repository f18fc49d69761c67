/*
 * Lists font asset paths as sample rows. Position 0 shows a fixed label in the default typeface,
 * and every other row loads its font from assets on a worker thread. The row at baseCheckPosition
 * gets the ic_txt_style_c background with white text, and the others get ic_txt_style with black
 * text.
 */
package com.prisanex.one.bizhi.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prisanex.one.bizhi.R;

import java.util.List;

public class TypefaceAdapter extends BaseCheckPositionAdapter<String, BaseViewHolder> {


    public TypefaceAdapter(List<String> data) {
        super(R.layout.item_typeface, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView view = helper.getView(R.id.tv_item);
        // The tag keeps a recycled row from taking a late font load of the item it showed before.
        view.setTag(item);

        int p = getItemPosition(item);
        // Position 0 is treated as the system-font entry, so its item is never opened as an asset.
        if (p == 0) {
            view.setText("系统字体");
            view.setTypeface(Typeface.DEFAULT);
        } else {
            view.setText("示例文字");
            // Load the font off the main thread, then apply it on the main thread
            new Thread(() -> {
                // Each bind of a non-zero row starts a new thread and reads the font asset again,
                // even if the font was loaded before.
                Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), item);
                @SuppressLint("HandlerLeak")
                Handler mHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (item.equals(view.getTag())) view.setTypeface(typeFace);
                    }
                };
                // Posting through a Handler on the main looper moves the setTypeface call onto the
                // UI thread, where views may be changed.
                mHandler.sendEmptyMessage(0);
            }).start();
        }

        if (p == baseCheckPosition) {
            view.setBackgroundResource(R.mipmap.ic_txt_style_c);
            view.setTextColor(Color.WHITE);
        } else {
            view.setBackgroundResource(R.mipmap.ic_txt_style);
            view.setTextColor(Color.BLACK);
        }

    }
}
