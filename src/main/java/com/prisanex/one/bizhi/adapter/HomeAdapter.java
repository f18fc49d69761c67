/*
 * Shows each string item as an image in the item_meme layout: Glide loads it and shows ic_empty
 * until the load finishes.
 */
package com.prisanex.one.bizhi.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prisanex.one.bizhi.R;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HomeAdapter(List<String> data) {
        super(R.layout.item_meme, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        // Glide.with(getContext()) ties the request to the adapter's context, and loading into a
        // recycled view cancels whatever request that view had before.
        Glide.with(getContext())
                .load(item)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) holder.findView(R.id.img));

    }
}
