/*
 * Shows each MediaModel's path as an image in the item_rcy layout using Glide.
 */
package com.prisanex.one.bizhi.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prisanex.one.bizhi.R;
import com.prisanex.one.bizhi.entity.MediaModel;

import java.util.List;

public class RcfViewAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public RcfViewAdapter(List<MediaModel> data) {
        super(R.layout.item_rcy, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MediaModel item) {
        // Unlike the string adapters, no placeholder is set, so the view stays empty until the
        // load finishes; a model with no path gives Glide nothing to load.
        Glide.with(getContext())
                .load(item.getPath())
                .into((ImageView) holder.findView(R.id.img));
    }

}
