/*
 * Loads each string item with Glide into the img view of the item_tab2 layout, showing ic_empty
 * until it arrives.
 */
package com.prisanex.one.bizhi.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prisanex.one.bizhi.R;

import java.util.List;

public class Tab2Adapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public Tab2Adapter(List<String> data) {
        super(R.layout.item_tab2, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        // Every bind issues a new request, and it cancels the previous one on the recycled view.
        Glide.with(getContext())
                .load(item)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) holder.findView(R.id.img));
    }
}
