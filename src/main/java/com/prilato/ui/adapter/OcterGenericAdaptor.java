package com.prilato.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base pager adaptor of fragments: one page per entry of mFragmentList. Subclasses fill the list
 * (or replace it) and may override getItem and getCount.
 */
public abstract class OcterGenericAdaptor extends FragmentStatePagerAdapter {

    /**
     * Starts empty, so subclasses can add to it straight away.
     */
    protected List<Fragment> mFragmentList = new ArrayList<Fragment>();

    public OcterGenericAdaptor(FragmentManager mgr) {
        super(mgr);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

}
