/*
 * Supplies a fixed list of fragments to a ViewPager, with optional tab titles. The page count is
 * the list size, and titles are used only when there is exactly one per page.
 */
package com.prisanex.one.bizhi.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prisanex.one.bizhi.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // A null list is replaced with an empty one, so getCount returns 0 instead of throwing.
        if (null == this.fragments) {
            this.fragments = new ArrayList<BaseFragment>();
        }
    }

    public FragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        if (null == this.fragments) {
            this.fragments = new ArrayList<BaseFragment>();
        }
        // The two-argument constructor leaves titles null, which makes getPageTitle fall back to
        // the superclass.
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when their count matches the pages. For example, 3 fragments with 2
        // titles fall back to the default title for every page, not just the third.
        if (null != titles && titles.size() == fragments.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
