/*
 * Hosts a two-page firmware screen. A ViewPager filled by FirmwareSectionsPagerAdapter through the
 * child fragment manager is linked to a TabLayout, and the tab labels are given a bold font. The
 * visibility hint from the outer pager is passed on to the adapter and stored in the static visi
 * flag, which both this fragment and FirmwareEasyFragment check before building menus. Each page
 * change shows a popup ad and invalidates the options menu, so the menu is rebuilt with
 * menu_firmware for page 0 and menu_firmware_advanced for page 1.
 */
package com.lannorex.Fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorex.adapter.FirmwareSectionsPagerAdapter;
import com.lannorex.utils.AppConstants;

import normevik.com.R;

public class FirmwareFragment extends Fragment {
    private FirmwareSectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    /**
     * Static, so it is shared by every instance and readable by the child pages; it holds the most
     * recent visibility hint given to this fragment.
     */
    public static boolean visi;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_firmware, container, false);

        // Pages are added through this fragment's child manager.
        mSectionsPagerAdapter = new FirmwareSectionsPagerAdapter(getChildFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) rootView.findViewById(R.id.container1);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Only page selection matters here; scroll callbacks are left empty.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                AppConstants.showPopupAds(getActivity());
                // Invalidating makes the activity run onPrepareOptionsMenu again, which picks the
                // menu for the newly selected page.
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs1);
        tabLayout.setupWithViewPager(mViewPager);
        changeTabsFont(tabLayout,getActivity().getApplicationContext());
        return rootView;
    }
    /**
     * Assumes the TabLayout's first child is a ViewGroup holding one ViewGroup per tab, and sets
     * the bold font on every TextView directly inside each tab.
     */
    private void changeTabsFont(TabLayout tabLayout, Context context) {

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
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter only exists after onCreateView, and the hint can arrive earlier, so the
        // forward is skipped until then.
        if(mSectionsPagerAdapter != null){
            mSectionsPagerAdapter.setUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser) {
            setHasOptionsMenu(true);
            visi = true;
        }else{
            setHasOptionsMenu(false);
            visi = false;
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if(visi){
            // Page indices other than 0 and 1 get no menu items.
            if(mViewPager.getCurrentItem() == 0){
                inflater.inflate(R.menu.menu_firmware, menu);
            }else if(mViewPager.getCurrentItem() == 1){
                inflater.inflate(R.menu.menu_firmware_advanced, menu);
            }
        }
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if(visi){
            // Clears the menu first, as the pages do, so items do not stack up on each prepare.
            // It uses the same page-to-menu mapping as onCreateOptionsMenu.
            menu.clear();
            if(mViewPager.getCurrentItem() == 0){
                getActivity().getMenuInflater().inflate(R.menu.menu_firmware, menu);
            }else if(mViewPager.getCurrentItem() == 1){
                getActivity().getMenuInflater().inflate(R.menu.menu_firmware_advanced, menu);
            }
        }
    }
}
