/*
 * Shows each image source of a list in an item_tab3_2 row, with Glide loading it into the img
 * view.
 */
package com.prisanex.one.bizhi.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prisanex.one.bizhi.R;

import java.util.List;

public class Tab3Adapter2 extends BaseQuickAdapter<String, BaseViewHolder> {


    public Tab3Adapter2(List<String> data) {
        super(R.layout.item_tab3_2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Glide keeps ic_empty on screen until the image arrives, and into() drops any earlier
        // request on that same view.
        Glide.with(getContext())
                .load(item)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) helper.findView(R.id.img));
    }
}
