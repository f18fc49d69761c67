/*
 * Lists font asset paths and draws each row's text in its own typeface, loaded on a background
 * thread. The row at checkPosition gets the select2 background and every other row gets select1.
 */
package com.prisanex.one.bizhi.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prisanex.one.bizhi.R;

import java.util.List;

public class PictureEdit2Adapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at the first entry.
     */
    private int checkPosition = 0;

    public PictureEdit2Adapter(List<String> data) {
        super(R.layout.item_picture_edit2, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String model) {
        TextView tv = holder.getView(R.id.tv_item);
        if (checkPosition == getItemPosition(model)) {
            tv.setBackgroundResource(R.drawable.bg_picture_edit_item_select2);
        } else {
            tv.setBackgroundResource(R.drawable.bg_picture_edit_item_select1);
        }

        // load the font asset off the main thread; the tag keeps a recycled row from taking a late
        // load of the item it showed before
        tv.setTag(model);
        new Thread(() -> {
            // An empty path uses the default typeface; anything else is read from the app's
            // assets, and createFromAsset throws if the asset does not exist.
            Typeface typeface = TextUtils.isEmpty(model) ? Typeface.DEFAULT
                    : Typeface.createFromAsset(getContext().getAssets(), model);
            // The typeface is applied through post because views may only be touched on the main
            // thread.
            tv.post(() -> {
                if (model.equals(tv.getTag())) tv.setTypeface(typeface);
            });
        }).start();
    }

    /**
     * Redraws both the old row and the new row, even when they are the same.
     */
    public void setCheckPosition(int checkPosition) {
        int temp = this.checkPosition;
        this.checkPosition = checkPosition;
        notifyItemChanged(temp);
        notifyItemChanged(this.checkPosition);
    }
}
