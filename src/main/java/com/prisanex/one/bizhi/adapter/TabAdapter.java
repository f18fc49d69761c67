/*
 * Draws a row of tab buttons from strings and keeps one of them selected by position: black text
 * on bg_t for that tab, grey text on bg_f for the rest. A click on another tab moves the
 * selection, redraws both rows and passes the tab text to the Listener given to setBtnListener.
 */
package com.prisanex.one.bizhi.adapter;

import android.graphics.Color;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prisanex.one.bizhi.R;

import java.util.List;

public class TabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    /**
     * Index of the selected tab; it starts at 0, so the first tab is selected before any click.
     */
    private int chekposition = 0;

    public Listener mListener;

    public interface Listener {
        void click(String item);
    }

    public void setBtnListener(Listener listener) {
        mListener = listener;
    }

    public TabAdapter(List<String> data) {
        super(R.layout.item_tab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.btn, item);
        Button view = helper.getView(R.id.btn);

        // The position is looked up from the item value, so a string listed twice resolves to the
        // index of its first entry.
        int positon = getItemPosition(item);
        if (chekposition == positon) {
            view.setTextColor(Color.parseColor("#000000"));
            view.setBackgroundResource(R.mipmap.bg_t);
        } else {
            view.setTextColor(Color.parseColor("#666666"));
            view.setBackgroundResource(R.mipmap.bg_f);
        }

        view.setOnClickListener(v -> {
            // Clicking the already selected tab reports null
            if (chekposition == positon) {
                if (mListener != null) {
                    mListener.click(null);
                }
                return;
            }
            int templ = chekposition;
            chekposition = positon;
            // The old index is saved in templ because chekposition already holds the new one, and
            // both rows must be redrawn to swap their styles.
            notifyItemChanged(templ);
            notifyItemChanged(chekposition);
            if (mListener != null) {
                mListener.click(item);
            }
        });
    }

}
