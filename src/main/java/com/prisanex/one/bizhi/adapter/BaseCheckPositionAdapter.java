/*
 * Keeps a single selected row index for a list adapter and redraws only the rows it leaves and
 * enters, while subclasses read baseCheckPosition during binding to mark that row; it starts at 0,
 * so the first row counts as selected until told otherwise.
 */
package com.prisanex.one.bizhi.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    protected int baseCheckPosition = 0;

    public BaseCheckPositionAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Returns false and redraws nothing when the index is unchanged; otherwise it redraws both
     * rows, so moving from 0 to 3 refreshes rows 0 and 3.
     */
    public boolean updateCheckPosition(int position) {
        if (baseCheckPosition == position) {
            return false;
        }
        int temp = baseCheckPosition;
        baseCheckPosition = position;
        notifyItemChanged(temp);
        notifyItemChanged(baseCheckPosition);
        return true;
    }

    public int getBaseCheckPosition() {
        return baseCheckPosition;
    }
}
