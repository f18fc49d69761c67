/*
 * Main screen that shows four fragment pages switched by a tab segment and, unless ads are turned
 * off, requests a full-screen video ad and a banner. init builds the tabs, then the pages, then
 * the ads. The tab segment and the pager are tied by index, so the order of tabs in initTabs must
 * match the order of pages in initPages. Swiping is off, so pages change only through the tabs.
 */
package com.prisanex.one.bizhi;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.prisanex.one.bizhi.ad.AdActivity;
import com.prisanex.one.bizhi.ad.AdConfig;
import com.prisanex.one.bizhi.ad.AdManager;
import com.prisanex.one.bizhi.base.BaseFragment;
import com.prisanex.one.bizhi.fragment.HomeFrament;
import com.prisanex.one.bizhi.fragment.SettingFragment;
import com.prisanex.one.bizhi.fragment.Tab2Frament;
import com.prisanex.one.bizhi.fragment.Tab3Frament;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AdActivity {

    /**
     * MainActivity_ViewBinding fills these fields, so they must stay non-private and are usable
     * only after binding.
     */
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private ArrayList<BaseFragment> mPages;
    private Map<String, Boolean> dialogMap = new HashMap<>();


    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initPages();
        showDialogAd();
    }

    /**
     * 弹窗广告
     */
    private void showDialogAd() {
        // When ads are disabled, neither the video ad nor the banner is requested.
        if (AdConfig.adDisable)
            return;
        // setActivity returns the shared manager, so the load call is chained onto it with this
        // activity already set.
        AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
        showSecondPage_SmallBanner(bannerView);
    }

    private void initTabs() {
        // One builder produces all four tabs. The bold typeface, the 12sp text for both states and
        // the icon settings set here carry into every build; only the drawables are replaced for
        // each tab.
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1f).setTextSize(QMUIDisplayHelper.sp2px(MainActivity.this, 12), QMUIDisplayHelper.sp2px(MainActivity.this, 12)).setDynamicChangeIconColor(false);

        QMUITab itemHome = builder
                .setNormalDrawable(ContextCompat.getDrawable(MainActivity.this, R.mipmap.tab1_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(MainActivity.this, R.mipmap.tab1_sel))
                .setDynamicChangeIconColor(false).skinChangeWithTintColor(false)
                .build(MainActivity.this);

        QMUITab itemLive = builder
                .setNormalDrawable(ContextCompat.getDrawable(MainActivity.this, R.mipmap.tab2_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(MainActivity.this, R.mipmap.tab2_sel))
                .setDynamicChangeIconColor(false).skinChangeWithTintColor(false)
                .build(MainActivity.this);

        QMUITab itemMy = builder
                .setNormalDrawable(ContextCompat.getDrawable(MainActivity.this, R.mipmap.tab3_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(MainActivity.this, R.mipmap.tab3_sel))
                .setDynamicChangeIconColor(false).skinChangeWithTintColor(false)
                .build(MainActivity.this);

        QMUITab itemSetting = builder
                .setNormalDrawable(ContextCompat.getDrawable(MainActivity.this, R.mipmap.tab5_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(MainActivity.this, R.mipmap.tab5_sel))
                .setDynamicChangeIconColor(false).skinChangeWithTintColor(false)
                .build(MainActivity.this);

        // The add order gives indices 0 to 3, which must line up with the pages in initPages:
        // home, tab 2, tab 3, settings.
        tabSegment.addTab(itemHome);
        tabSegment.addTab(itemLive);
        tabSegment.addTab(itemMy);
        tabSegment.addTab(itemSetting);

        // Called after the addTab calls so the segment shows the newly added tabs.
        tabSegment.notifyDataChanged();
    }

    private void initPages() {
        mPages = new ArrayList<>();

        mPages.add(new HomeFrament());
        mPages.add(new Tab2Frament());
        mPages.add(new Tab3Frament());
        mPages.add(new SettingFragment());
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), mPages));
        viewPager.setSwipeable(false);
        // Passing false keeps the tabs built in initTabs instead of replacing them with titles
        // from the adapter.
        tabSegment.setupWithViewPager(viewPager, false);

    }

    /**
     * Gives the pager the same fragment instances held in mPages, by position; getCount is the
     * list size, four here.
     */
    private class PageAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> list;

        public PageAdapter(FragmentManager fm, List<BaseFragment> arrayList) {
            super(fm);
            list = arrayList;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
