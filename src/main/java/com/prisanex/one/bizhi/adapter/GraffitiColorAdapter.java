/*
 * Shows color swatches, each tinting an image view with its color int, and shows the riv_item1
 * view only on the selected row.
 */
package com.prisanex.one.bizhi.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.prisanex.one.bizhi.R;

import java.util.List;

public class GraffitiColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {

    public GraffitiColorAdapter(List<Integer> data) {
        super(R.layout.item_graffiti_color, data);
        // Resets the inherited selection to the first swatch.
        baseCheckPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer model) {
        // The row index is looked up by color value, so two equal color ints share a single index.
        holder.setGone(R.id.riv_item1, getItemPosition(model) != baseCheckPosition);
        QMUIRadiusImageView riv = holder.getView(R.id.riv_item2);
        riv.setColorFilter(model);
    }
}
