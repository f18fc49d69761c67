/*
 * Each integer item is a drawable resource id, set directly on iv_item in the item_sticker layout.
 */
package com.prisanex.one.bizhi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prisanex.one.bizhi.R;

import java.util.List;

public class StickerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public StickerAdapter(List<Integer> data) {
        super(R.layout.item_sticker, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer model) {
        // Loads synchronously on the main thread, with no placeholder.
        holder.setImageResource(R.id.iv_item, model);
    }
}
