/*
 * Each integer item is a drawable resource id shown in the row's iv_item image view in the
 * item_picture_edit3 layout.
 */
package com.prisanex.one.bizhi.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prisanex.one.bizhi.R;

import java.util.List;

public class PictureEdit3Adapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public PictureEdit3Adapter(List<Integer> data) {
        super(R.layout.item_picture_edit3, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer model) {
        ImageView img = holder.getView(R.id.iv_item);
        // The image is set directly from the resource, with no async loading and no placeholder.
        img.setImageResource(model);
    }
}
