/*
 * Shows the static wallpaper tab: a horizontal image list, a two-column image grid and four fixed
 * image buttons, with a video ad before every action. A tap only records what was chosen and then
 * calls showVideoAd. For a list tap it records the position, the item and its source list; for a
 * button it records the view id. fragmentAdClose then acts on that record, opening a full-screen
 * preview of the list or starting ShareActivity for the button.
 */
package com.prisanex.one.bizhi.fragment;

import android.content.Intent;
import android.view.View;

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
import com.prisanex.one.bizhi.activity.ShareActivity;
import com.prisanex.one.bizhi.ad.AdFragment;
import com.prisanex.one.bizhi.adapter.Tab2Adapter;
import com.prisanex.one.bizhi.adapter.Tab2Adapter2;
import com.prisanex.one.bizhi.decoration.GridSpaceItemDecoration;
import com.prisanex.one.bizhi.entity.MemeModel;

import java.util.List;

public class Tab2Frament extends AdFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list1)
    RecyclerView list1;
    @BindView(R.id.list2)
    RecyclerView list2;
    private Tab2Adapter adapter1;
    private Tab2Adapter2 adapter2;
    /**
     * imgPos is the preview index into data. clickPos holds a button's view id, with -1 meaning no
     * button.
     */
    private int imgPos = -1, clickPos = -1;
    /**
     * A non-null value means a list tap is pending. It takes precedence over clickPos in
     * fragmentAdClose.
     */
    private String model;
    private List<String> data;

    @Override
    protected void init() {
        topbar.setTitle("静态壁纸");
        list1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        adapter1 = new Tab2Adapter(MemeModel.getDatas3());
        list1.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // data is filled by the same getDatas3() call that fed adapter1, and imgPos is
                // used as the preview index into it.
                imgPos = position;
                data = MemeModel.getDatas3();
                model = adapter1.getItem(position);
                showVideoAd();
            }
        });
        list2.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Two columns with two 15 dp spacings, converted to pixels for the current screen density.
        list2.addItemDecoration(new GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(getContext(), 15), QMUIDisplayHelper.dp2px(getContext(), 15)));
        adapter2 = new Tab2Adapter2(MemeModel.getDatas4());
        list2.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                imgPos = position;
                model = adapter2.getItem(position);
                data = MemeModel.getDatas4();
                showVideoAd();
            }
        });
    }

    @OnClick({R.id.img1, R.id.img2, R.id.img3, R.id.img4})
    public void onClick(View v) {
        // Stores the view id rather than an index. fragmentAdClose maps it to a ShareActivity
        // type, so img3 gives type 3.
        clickPos = v.getId();
        showVideoAd();
    }

    /**
     * Holds the ShareActivity intent built in fragmentAdClose.
     */
    private Intent intent;

    @Override
    protected void fragmentAdClose() {
        // Posted through list1 so the work runs later on the main thread's message queue, after
        // the current callback has returned.
        list1.post(new Runnable() {
            @Override
            public void run() {
                // Example: a tap on grid item 3 leaves imgPos at 3 and data from getDatas4(), so
                // the preview opens at index 3 with close and download buttons.
                if (model != null) {
                    ImagePreview
                            .getInstance()
                            .setContext(requireContext())
                            .setIndex(imgPos)
                            .setImageList(data)
                            .setShowCloseButton(true)
                            .setShowDownButton(true)
                            .start();
                } else {
                    if (clickPos != -1) {
                        switch (clickPos) {
                            case R.id.img1:
                                intent = new Intent(getContext(), ShareActivity.class);
                                intent.putExtra("type", 1);
                                break;
                            case R.id.img2:
                                intent = new Intent(getContext(), ShareActivity.class);
                                intent.putExtra("type", 2);
                                break;
                            case R.id.img3:
                                intent = new Intent(getContext(), ShareActivity.class);
                                intent.putExtra("type", 3);
                                break;
                            case R.id.img4:
                                intent = new Intent(getContext(), ShareActivity.class);
                                intent.putExtra("type", 4);
                                break;
                        }
                        startActivity(intent);
                    }
                }
                // Clears the list selection so the next call does not open the preview again.
                // clickPos is not changed here.
                model = null;
                imgPos = -1;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }
}
