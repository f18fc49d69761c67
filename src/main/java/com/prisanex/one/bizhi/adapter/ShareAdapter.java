/*
 * Loads each string item with Glide into the shared item_meme_2 layout, showing ic_empty while the
 * image is loading.
 */
package com.prisanex.one.bizhi.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prisanex.one.bizhi.R;

import java.util.List;

public class ShareAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ShareAdapter(List<String> data) {
        super(R.layout.item_meme_2, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        // The request follows the adapter's context, and each rebind replaces the request the
        // recycled view held before.
        Glide.with(getContext())
                .load(item)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) holder.findView(R.id.img));

    }
}
