/*
 * Feeds a fixed list of fragments to a ViewPager, one page per fragment. A null list is replaced
 * by an empty one, so the page count becomes zero.
 */
package com.ralrator.calligraphy.practice.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralrator.calligraphy.practice.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;
    public FragmentAdapter(@NonNull FragmentManager fm, ArrayList<BaseFragment>fragments) {
        super(fm);
        this.fragments=fragments;
        if(fragments==null)this.fragments=new ArrayList<>();
    }
    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when present and matching the fragments one to one; otherwise the
        // superclass default applies.
        if(titles==null||titles.size()!=fragments.size())return super.getPageTitle(position);
        return titles.get(position);
    }
}
