/*
 * Hosts a tabbed pager of post sections. A SectionsPagerAdapter on the child fragment manager
 * feeds the ViewPager, the TabLayout mirrors its pages, and every page change may show a popup ad.
 * Visibility set from outside is passed down to the section adapter and decides whether this
 * fragment offers an options menu.
 */
package com.lannorex.Fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorex.adapter.SectionsPagerAdapter;
import com.lannorex.utils.AppConstants;

import normevik.com.R;

public class PostsFragment extends Fragment {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_posts, container, false);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        mViewPager = (ViewPager) rootView.findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild those fragments' views.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires on every tab change, whether by swipe or tap.
                AppConstants.showPopupAds(getActivity());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        changeTabsFont(tabLayout, getActivity().getApplicationContext());
        return rootView;

    }

    //apply the bold font to the tab titles
    private void changeTabsFont(TabLayout tabLayout, Context context) {
        // Walks the TabLayout's first child, the strip of tab views, and each tab's children,
        // setting the bold font on every TextView. It must run after setupWithViewPager so the tab
        // views exist.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(AppConstants.getProximaBold(context), Typeface.NORMAL);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter is null if the hint arrives before onCreateView. Otherwise the hint is
        // forwarded so the section pages learn when this fragment is shown or hidden.
        if (mSectionsPagerAdapter != null)
            mSectionsPagerAdapter.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
        }

    }
}
