/*
 * A media picker grid: tapping a row toggles that item in checkModels, up to maxCheckSize items.
 * The adapter registers itself as its own item-click listener, and convert reads checkModels to
 * set each checkbox. Audio rows show a fixed icon and other rows show a Glide thumbnail of the
 * path. Every row except pictures shows its duration, and the optional Listener is told when a tap
 * is refused at the limit.
 */
package com.prisanex.one.bizhi.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.prisanex.one.bizhi.R;
import com.prisanex.one.bizhi.entity.MediaModel;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {
    /**
     * Keeps the selected items in the order they were tapped. contains and remove depend on
     * MediaModel equality, and getCheckModels returns this same list, so changes the caller makes
     * alter the picker's state.
     */
    private final ArrayList<MediaModel> checkModels = new ArrayList<>();
    private final int maxCheckSize;

    public PickerMediaAdapter(List<MediaModel> data, int maxCheckSize) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxCheckSize = maxCheckSize;
    }

    public PickerMediaAdapter(List<MediaModel> data, int maxCheckSize, ArrayList<MediaModel> checkModels) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxCheckSize = maxCheckSize;
        this.checkModels.clear();
        // Copies the preselected items into the adapter's own list, so later changes to the
        // caller's list have no effect; passing null makes addAll throw.
        this.checkModels.addAll(checkModels);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MediaModel model) {
        QMUIRadiusImageView2 qiv = holder.getView(R.id.qiv2_item);
        if (model.getFlag() == MediaModel.FLAG_AUDIO) {
            qiv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            qiv.setImageResource(R.drawable.icon_audio);
        } else {
            qiv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext())
                    .load(model.getPath())
                    .into(qiv);
        }

        CheckBox cbb = holder.getView(R.id.cb_item);
        cbb.clearFocus();
        // The checkbox is set on every bind because rows are recycled and would otherwise keep an
        // earlier item's state.
        cbb.setChecked(checkModels.contains(model));

        TextView tv = holder.getView(R.id.tv_item);
        // Only pictures hide the duration text; any other flag shows getDuration.
        if (model.getFlag() == MediaModel.FLAG_PICTURE) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(model.getDuration());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel model = getItem(position);
        // Tapping an item that is already selected removes it, and this is never blocked by the
        // limit.
        if (checkModels.contains(model)) {
            checkModels.remove(model);
            notifyItemChanged(position);
        } else if (maxCheckSize == 1 && checkModels.size() == maxCheckSize) {
            // single choice: replace the current selection
            MediaModel temp = checkModels.get(0);
            // The old item's row is found before the list is cleared so it can be redrawn
            // unchecked; for example, tapping row 5 while row 2 is selected redraws row 2 and then
            // row 5.
            int pos = getItemPosition(temp);
            checkModels.clear();
            notifyItemChanged(pos);

            checkModels.add(model);
            notifyItemChanged(position);
        } else if (checkModels.size() == maxCheckSize) {
            // At the limit with multiple choice, the tap only triggers the prompt, or nothing if
            // no listener is set. With maxCheckSize 0, every tap on an unselected item ends up
            // here.
            if (null != mListener) {
                mListener.maxPickerPrompt();
            }
        } else {
            checkModels.add(model);
            notifyItemChanged(position);
        }
    }

    public ArrayList<MediaModel> getCheckModels() {
        return checkModels;
    }

    /**
     * Optional listener; a null value just suppresses the limit prompt.
     */
    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void maxPickerPrompt();
    }
}
