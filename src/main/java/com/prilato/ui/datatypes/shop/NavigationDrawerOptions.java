/*
 * Holds one navigation drawer entry: an image resource id, a title and the DrawerOption it stands
 * for, each readable and replaceable through getters and setters.
 */
package com.prilato.ui.datatypes.shop;

import com.prilato.shop.fragment.NavigationDrawerFragment;

/**
 * Model class for
 * different elements in Navigation Drawer
 */
public class NavigationDrawerOptions {
    private String mOptionTitle;
    private int mImageResource;
    private NavigationDrawerFragment.DrawerOption mDrawerOption;

    /**
     * Leaves the image resource at 0 and the title and option null, so callers using this
     * constructor must set all three before the entry is read.
     */
    public NavigationDrawerOptions() {
    }

    public NavigationDrawerOptions(int imageResource,
                                   String optionTitle,
                                   NavigationDrawerFragment.DrawerOption drawerOption) {
        mImageResource = imageResource;
        mOptionTitle = optionTitle;
        mDrawerOption = drawerOption;
    }

    public int getImageResource() {
        return mImageResource;
    }

    public void setImageResource(int imageResource) {
        this.mImageResource = imageResource;
    }

    public String getOptionTitle() {
        return mOptionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        this.mOptionTitle = optionTitle;
    }

    public NavigationDrawerFragment.DrawerOption getDrawerOption() {
        return mDrawerOption;
    }

    public void setDrawerOption(NavigationDrawerFragment.DrawerOption drawerOption) {
        this.mDrawerOption = drawerOption;
    }
}
