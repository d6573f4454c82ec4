/*
 * Serves a fixed list of fragments to a view pager, one page per fragment, returning the same
 * instances held in the list.
 */
package com.ralrator.calligraphy.practice.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralrator.calligraphy.practice.base.BaseFragment;

import java.util.ArrayList;

/**
 * Fragment页面适配器
 */
public class PracticePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public PracticePagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // A null list becomes empty, so getCount returns 0 instead of failing.
        if (this.fragments == null) {
            this.fragments = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when there is exactly one per fragment; otherwise the base class
        // supplies the title.
        if (this.titles == null || this.titles.size() != this.fragments.size()) {
            return super.getPageTitle(position);
        }
        return this.titles.get(position);
    }
}
