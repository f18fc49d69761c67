/*
 * Binds each filter type to a row with its thumbnail and display name from FilterTypeHelper, and
 * marks only the row at the inherited selected position.
 */
package com.prisanex.one.bizhi.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prisanex.one.bizhi.R;
import com.zero.magicshow.common.utils.FilterTypeHelper;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.List;

public class FilterAdapter extends BaseCheckPositionAdapter<MagicFilterType, BaseViewHolder> {
    public FilterAdapter(List<MagicFilterType> data) {
        super(R.layout.item_filter, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MagicFilterType model) {
        holder.setImageResource(R.id.qiv2_item, FilterTypeHelper.FilterType2Thumb(model));
        holder.setText(R.id.tv_item, FilterTypeHelper.FilterType2Name(model));
        // The check icon is removed from the layout (gone) on every row whose index differs from
        // baseCheckPosition, so recycled rows never keep a stale mark.
        holder.setGone(R.id.iv_item, baseCheckPosition != getItemPosition(model));
    }
}
