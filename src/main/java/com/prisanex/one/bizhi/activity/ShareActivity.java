/*
 * Category gallery that shows a two-column grid from an image list chosen by the "type" extra, and
 * opens a preview when an item is tapped. init picks the title and list from MemeModel and fills
 * Tab2Adapter2. The same imgs list is reused as the preview source, so grid positions match
 * preview indices. A small banner is shown as well.
 */
package com.prisanex.one.bizhi.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.prisanex.one.bizhi.R;
import com.prisanex.one.bizhi.ad.AdActivity;
import com.prisanex.one.bizhi.adapter.Tab2Adapter2;
import com.prisanex.one.bizhi.decoration.GridSpaceItemDecoration;
import com.prisanex.one.bizhi.entity.MemeModel;

import java.util.List;

public class ShareActivity extends AdActivity{
    @BindView(R.id.list)
    RecyclerView list1;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;


    private Tab2Adapter2 adapter1;
    /**
     * Set in init and read by the click handler; it stays null for an unknown type.
     */
    private List<String> imgs;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_share;
    }

    @Override
    protected void init() {

        topBar.addLeftBackImageButton().setOnClickListener(v-> finish());

        list1.setLayoutManager(new GridLayoutManager(mActivity,2));
        // Two columns, with 15 dp converted to pixels for both spacing values passed to the
        // decoration.
        list1.addItemDecoration(new GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(mActivity,15),QMUIDisplayHelper.dp2px(mActivity,15)));
        int type = getIntent().getIntExtra("type",0);
        adapter1 = new Tab2Adapter2(null);
        // Types 1 to 4 select a title and a list. Any other value, including the default 0, leaves
        // the title unset and the grid empty.
        switch(type){
            case 1:
                topBar.setTitle("卡通动漫");
                imgs = MemeModel.getDatas5();
                adapter1.addData(imgs);
                break;
            case 2:
                topBar.setTitle("热门影视");
                imgs = MemeModel.getDatas6();
                adapter1.addData(imgs);
                break;
            case 3:
                topBar.setTitle("植物花卉");
                imgs = MemeModel.getDatas7();
                adapter1.addData(imgs);
                break;
            case 4:
                topBar.setTitle("游戏场景");
                imgs = MemeModel.getDatas8();
                adapter1.addData(imgs);
                break;

        }
        list1.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The preview starts at the tapped position in imgs and shows both close and
                // download buttons.
                ImagePreview
                        .getInstance()
                        // 上下文
                        .setContext(mActivity)
                        // 设置从第几张开始看（索引从0开始）
                        .setIndex(position)
                        .setImageList(imgs)
                        .setShowCloseButton(true)
                        .setShowDownButton(true)
                        // 开启预览
                        .start();
            }
        });

        // The same small banner helper that PciDownActivity uses, inherited from AdActivity.
        showSecondPage_SmallBanner(bannerView);
    }
}
