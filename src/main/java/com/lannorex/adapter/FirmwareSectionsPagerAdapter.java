/*
 * Supplies a two-tab ViewPager with an easy-mode fragment and an advanced-search fragment. It also
 * keeps hold of whichever page the pager last made primary, so the owner can pass visibility
 * changes to just that fragment through setUserVisibleHint.
 */
package com.lannorex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lannorex.Fragments.FirmwareAdvancedFragment;
import com.lannorex.Fragments.FirmwareEasyFragment;

/**
 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class FirmwareSectionsPagerAdapter extends FragmentPagerAdapter {

    private Fragment primary;

    public FirmwareSectionsPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        Fragment fragment = null;

        switch(position){
            case 0:
                // newInstance receives a one-based page number: 1 for the easy tab and 2 for the
                // advanced tab.
                fragment = FirmwareEasyFragment.newInstance(position + 1);
                break;

            case 1:
                fragment = FirmwareAdvancedFragment.newInstance(position + 1);
                break;


            // The pager asks only for positions below getCount, so this null is not reached with
            // two pages.
            default:
                fragment = null;
                break;


        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Recorded on every primary change, so setUserVisibleHint targets the page now on screen.
        primary = (Fragment) object;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Does nothing until the pager has set a primary page.
        if (primary != null) {
            primary.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = "EASY MODE";
                break;
            case 1:
                title = "ADVANCED SEARCH";
                break;


        }
        // Null for any position other than 0 or 1.
        return title;
    }
}
