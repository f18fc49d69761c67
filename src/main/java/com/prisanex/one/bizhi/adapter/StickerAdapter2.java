/*
 * Shows each integer item, a drawable resource id, through Glide in the item_sticker2 layout.
 */
package com.prisanex.one.bizhi.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prisanex.one.bizhi.R;

import java.util.List;

public class StickerAdapter2 extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public StickerAdapter2(List<Integer> data) {
        super(R.layout.item_sticker2, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer item) {
        // Glide treats an Integer model as a resource id, so images are decoded off the main
        // thread and ic_empty appears until each one is ready.
        Glide.with(getContext())
                .load(item)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) holder.findView(R.id.img));

    }
}
