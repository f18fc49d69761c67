/*
 * Shows a swatch for each color from ThisUtils.getColors() and makes iv_item visible only on the
 * row whose position equals baseCheckPosition.
 */
package com.prisanex.one.bizhi.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prisanex.one.bizhi.R;
import com.prisanex.one.bizhi.util.ThisUtils;

public class TxtColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {

    public TxtColorAdapter() {
        super(R.layout.item_txt_color, ThisUtils.getColors());
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setBackgroundColor(R.id.qiv2_item, item);

        // The position comes from the color value, so two equal colors both resolve to the first
        // one's index.
        int position = getItemPosition(item);
        helper.setVisible(R.id.iv_item, position == baseCheckPosition);
    }
}
