/*
 * Meme tab. A horizontal list of bundled pictures opens a full-screen preview after a video ad. A
 * three-column grid of built-in drawables opens PciDownActivity. Two buttons either pick a gallery
 * picture for PictureEditActivity or take a camera preview for PhotoActivity. A list1 tap only
 * stores its index in imgPos and requests the ad; fragmentAdClose later opens the preview at that
 * index and resets imgPos. Button clicks reach onClick through Tab3Frament_ViewBinding.
 */
package com.prisanex.one.bizhi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.prisanex.one.bizhi.R;
import com.prisanex.one.bizhi.activity.PciDownActivity;
import com.prisanex.one.bizhi.activity.PhotoActivity;
import com.prisanex.one.bizhi.activity.picture.edit.PictureEditActivity;
import com.prisanex.one.bizhi.ad.AdFragment;
import com.prisanex.one.bizhi.adapter.MineAdapter;
import com.prisanex.one.bizhi.adapter.Tab3Adapter;
import com.prisanex.one.bizhi.decoration.GridSpaceItemDecoration;
import com.prisanex.one.bizhi.entity.MemeModel;
import com.prisanex.one.bizhi.entity.PickerMediaParameter;
import com.prisanex.one.bizhi.entity.PickerMediaResutl;
import com.prisanex.one.bizhi.util.ThisUtils;
import com.prisanex.one.bizhi.view.PickerMediaContract;

public class Tab3Frament extends AdFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list1)
    RecyclerView list1;
    @BindView(R.id.list2)
    RecyclerView list2;
    private Tab3Adapter adapter1;
    private MineAdapter adapter2;
    /**
     * -1 means no preview is pending; a list1 tap sets it, and fragmentAdClose reads and clears
     * it.
     */
    private int imgPos = -1;

    private final ActivityResultLauncher<PickerMediaParameter> pickerMedia =
            registerForActivityResult(new PickerMediaContract(), this::onPicked);
    /**
     * TakePicturePreview hands back a small Bitmap, or null when the user cancels, to onTaken.
     */
    private final ActivityResultLauncher<Void> takePicture =
            registerForActivityResult(new ActivityResultContracts.TakePicturePreview(), this::onTaken);

    @Override
    protected void init() {
        topbar.setTitle("表情包");
        list1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter1 = new Tab3Adapter(MemeModel.getDatas9());
        list1.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                // The preview opens once the video ad closes.
                imgPos = i;
                showVideoAd();
            }
        });
        list2.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list2.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(getContext(), 10), QMUIDisplayHelper.dp2px(getContext(), 10)));
        adapter2 = new MineAdapter(MemeModel.getMemes());
        list2.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                Intent intent = new Intent(getContext(), PciDownActivity.class);
                // The cast unboxes the grid item, a drawable resource id from getMemes, sent as an
                // int extra named "path".
                intent.putExtra("path", (int) adapter2.getItem(i));
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.img1, R.id.img2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img1:
                // A plain picture pick; onPicked sends only the first result to the editor.
                pickerMedia.launch(new PickerMediaParameter().picture());
                break;
            case R.id.img2:
                // TakePicturePreview takes no input, so null is passed.
                takePicture.launch(null);
                break;
        }
    }

    private void onPicked(PickerMediaResutl result) {
        if (result.isPicker()) {
            Intent intent = new Intent(getContext(), PictureEditActivity.class);
            intent.putExtra("path", result.getResultData().get(0).getPath());
            startActivity(intent);
        }
    }

    private void onTaken(Bitmap bitmap) {
        // PhotoActivity itself closes with a message when nothing was taken.
        ThisUtils.currentPhoto = bitmap;
        startActivity(new Intent(getContext(), PhotoActivity.class));
    }

    @Override
    protected void fragmentAdClose() {
        // post queues the work on list1's main-thread message queue, so it runs after this
        // callback returns.
        list1.post(new Runnable() {
            @Override
            public void run() {
                if (imgPos != -1) {
                    // getDatas9 builds the same order on every call, so imgPos selects in the
                    // preview the picture that was tapped in list1.
                    ImagePreview
                            .getInstance()
                            .setContext(requireContext())
                            .setIndex(imgPos)
                            .setImageList(MemeModel.getDatas9())
                            .setShowCloseButton(true)
                            .setShowDownButton(true)
                            .start();
                }
                // Cleared in every case, so a later ad close that list1 did not start opens no
                // preview.
                imgPos = -1;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }
}
