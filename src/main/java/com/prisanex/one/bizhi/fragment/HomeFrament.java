/*
 * Home tab: two lists of bundled pictures and three tool entries. The horizontal list1 and the
 * two-column grid list2 open the tapped picture in ImageActivity. Each tool image launches the
 * media picker with its own request code. onPicked gets the result, collects the picked paths and
 * uses that code to open the editor or graffiti screen with the first picture, or the splicing
 * screen with all of them.
 */
package com.prisanex.one.bizhi.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.prisanex.one.bizhi.R;
import com.prisanex.one.bizhi.activity.GraffitiActivity;
import com.prisanex.one.bizhi.activity.ImageActivity;
import com.prisanex.one.bizhi.activity.PictureEditorActivity;
import com.prisanex.one.bizhi.activity.SplicingTemplateNextActivity;
import com.prisanex.one.bizhi.adapter.HomeAdapter;
import com.prisanex.one.bizhi.adapter.HomeAdapter2;
import com.prisanex.one.bizhi.base.BaseFragment;
import com.prisanex.one.bizhi.decoration.GridSpaceItemDecoration;
import com.prisanex.one.bizhi.entity.MediaModel;
import com.prisanex.one.bizhi.entity.MemeModel;
import com.prisanex.one.bizhi.entity.PickerMediaParameter;
import com.prisanex.one.bizhi.entity.PickerMediaResutl;
import com.prisanex.one.bizhi.view.PickerMediaContract;

import java.util.ArrayList;

public class HomeFrament extends BaseFragment {
    // Request codes of the picker, telling which tool the picked pictures go to.
    private static final int PICK_EDITOR = 1, PICK_SPLICING = 2, PICK_GRAFFITI = 3;

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list1)
    RecyclerView list1;
    @BindView(R.id.list2)
    RecyclerView list2;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;

    // Registered while the fragment is constructed, as the Activity Result API requires.
    private final ActivityResultLauncher<PickerMediaParameter> pickerMedia =
            registerForActivityResult(new PickerMediaContract(), this::onPicked);

    @Override
    protected void init() {
        topbar.setTitle("首页");
        list1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Both lists show the same six bundled pictures in opposite orders; a tap passes the
        // tapped item's asset path to ImageActivity.
        HomeAdapter adapter1 = new HomeAdapter(MemeModel.getDatas1());
        list1.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                ImageActivity.show(getContext(), adapter1.getItem(i));
            }
        });
        list2.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // 15 dp is converted to px because the decoration sets pixel offsets; with two columns
        // each cell gives up half the gap, e.g. 30 px: the left cell gets right 15 and the right
        // cell gets left 15.
        list2.addItemDecoration(new GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(getContext(), 15), QMUIDisplayHelper.dp2px(getContext(), 15)));
        HomeAdapter2 adapter2 = new HomeAdapter2(MemeModel.getDatas2());
        list2.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                ImageActivity.show(getContext(), adapter2.getItem(i));
            }
        });

        // 头像制作：一张图片
        img.setOnClickListener(v -> pickerMedia.launch(new PickerMediaParameter().picture().requestCode(PICK_EDITOR)));
        // 模板拼图：2～9张图片
        img2.setOnClickListener(v -> pickerMedia.launch(new PickerMediaParameter().picture().min(2).max(9).requestCode(PICK_SPLICING)));
        // 涂鸦：一张图片
        img3.setOnClickListener(v -> pickerMedia.launch(new PickerMediaParameter().picture().requestCode(PICK_GRAFFITI)));
    }

    private void onPicked(PickerMediaResutl result) {
        // When the result says nothing was picked, no screen opens.
        if (!result.isPicker()) {
            return;
        }
        // Paths keep the picked order, so paths.get(0) is the first picked picture.
        ArrayList<String> paths = new ArrayList<>();
        for (MediaModel model : result.getResultData()) {
            paths.add(model.getPath());
        }
        // The request code set at launch picks the tool; a code not listed here opens nothing.
        switch (result.getRequestCode()) {
            case PICK_EDITOR:
                // The editor and graffiti launches ask for pictures with no count, and only the
                // first path is used.
                PictureEditorActivity.show(getContext(), paths.get(0), 0);
                break;
            case PICK_SPLICING:
                // Type 1: straight layouts; theme 0 of those with as many pieces as pictures.
                SplicingTemplateNextActivity.show(getContext(), paths, 1, paths.size(), 0);
                break;
            case PICK_GRAFFITI:
                GraffitiActivity.Companion.show(getContext(), paths.get(0));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }
}
