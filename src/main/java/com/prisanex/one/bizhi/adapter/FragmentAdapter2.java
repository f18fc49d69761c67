/*
 * Supplies a fixed list of fragments to a ViewPager2, hosted by either an activity or a parent
 * fragment, and can bind the pager to a TabLayout. Tab text comes from the optional title list,
 * and only when its length equals the fragment count.
 */
package com.prisanex.one.bizhi.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisanex.one.bizhi.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter2 extends FragmentStateAdapter {
    private final ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentAdapter2(@NonNull FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments) {
        super(fragmentActivity);
        // The list is stored as given, with no null check; createFragment and getItemCount read it
        // directly.
        this.fragments = fragments;
    }

    public FragmentAdapter2(@NonNull FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragmentActivity);
        this.fragments = fragments;
        this.titles = titles;
    }

    public FragmentAdapter2(@NonNull Fragment fragment, ArrayList<BaseFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    public FragmentAdapter2(@NonNull Fragment fragment, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragment);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the instance already held at that index rather than building a new one.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * TabLayoutMediator.attach expects this adapter to be set on the pager already, so call this
     * afterwards. The true flag makes the tabs rebuild when the adapter's data changes.
     */
    public void setupWithViewPager(TabLayout tabLayout, ViewPager2 viewPager2) {
        new TabLayoutMediator(tabLayout, viewPager2, true, (tab, position) -> {
            // If titles is null or its size differs from the page count, tabs are created with no
            // text.
            if (null != titles && titles.size() == fragments.size()) {
                tab.setText(titles.get(position));
            }
        }).attach();
    }
}
