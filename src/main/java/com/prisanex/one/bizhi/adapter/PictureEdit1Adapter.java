/*
 * Draws a row of color swatches by recoloring each row's shape background with its color int. A
 * plain checkPosition field decides which row shows the iv_item mark.
 */
package com.prisanex.one.bizhi.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.prisanex.one.bizhi.R;

import java.util.List;

public class PictureEdit1Adapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Starts at the first swatch. Unlike the base check-position adapter, this class keeps its own
     * index.
     */
    private int checkPosition = 0;

    public PictureEdit1Adapter(List<Integer> data) {
        super(R.layout.item_picture_edit1, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        View view = holder.getView(R.id.v_item);
        // mutate gives each swatch its own drawable state, which rows from one resource share
        GradientDrawable drawable = (GradientDrawable) view.getBackground().mutate();
        // white (-1) gets a grey outline so it stays visible
        if (item != Color.WHITE) {
            // Non-white swatches get a 1dp outline in their own color, so the outline blends into
            // the fill.
            drawable.setStroke(QMUIDisplayHelper.dp2px(getContext(), 1), item);
        } else {
            drawable.setStroke(QMUIDisplayHelper.dp2px(getContext(), 1), Color.parseColor("#C5C5C5"));
        }
        drawable.setColor(item);
        // setVisible leaves the mark's layout space in place on rows that are not selected, rather
        // than removing it.
        holder.setVisible(R.id.iv_item, checkPosition == getItemPosition(item));
    }

    /**
     * Has no early return, so setting the current index again redraws that row twice. There is no
     * range check either.
     */
    public void setCheckPosition(int checkPosition) {
        int temp = this.checkPosition;
        this.checkPosition = checkPosition;
        notifyItemChanged(temp);
        notifyItemChanged(this.checkPosition);
    }
}
