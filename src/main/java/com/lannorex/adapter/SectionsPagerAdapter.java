package com.lannorex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lannorex.Fragments.PostLatest;
import com.lannorex.Fragments.PostMore;
import com.lannorex.Fragments.PostPopular;

/**
 * The posts pager: Latest, Popular and More.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {
    private Fragment primary;

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return PostLatest.newInstance(position + 1);
            case 1:
                return PostPopular.newInstance(position + 1);
            default:
                return PostMore.newInstance(position + 1);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        primary = (Fragment) object;
    }

    /**
     * Does nothing until the pager has reported a primary item at least once.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (primary != null) {
            primary.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "LATEST";
            case 1:
                return "POPULAR";
            default:
                return "MORE";
        }
    }
}
