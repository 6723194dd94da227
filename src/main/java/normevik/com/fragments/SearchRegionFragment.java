/*
 * Shows firmware search results for the device name held in GlobalConstant as a two-page pager,
 * with region and date tab labels that switch pages and whose styling follows the selected page.
 * Tab clicks, page changes and the opening of the screen each send a Google Analytics event
 * through the application's tracker. When the searched name is this phone's own model and the
 * manufacturer matches, handleRecommendedLayout also asks the search API for recent firmware. It
 * picks a record through getRecomendedRecord and shows it in a collapsible panel whose click opens
 * that record.
 */
package normevik.com.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.MainActivity;
import normevik.com.R;
import com.lannorex.application.LannorexApp;
import normevik.com.adapters.DeviceAdapter;
import normevik.com.adapters.SearchTabAdapter;
import normevik.com.objects.Firmware;
import normevik.com.objects.Record;
import normevik.com.utils.AlertDialogUtil;
import normevik.com.utils.GlobalConstant;
import normevik.com.utils.NonSwipeableViewPager;

public class SearchRegionFragment extends Fragment{

    public static final int ORDER_BY_REGION = 1;
    public static final int ORDER_BY_DATE = 2;

    private static Context mContext;
    private ProgressBar loadingView;
    private ListView deviceList;

    private DeviceAdapter deviceAdapter;
    private SearchTabAdapter tabAdapter;
    private NonSwipeableViewPager tabPager;
    private int sorting;
    private Animation animShow, animHide;

    /**
     * Stores the given context in the static field shared by all instances and returns a fragment
     * with no arguments bundle.
     */
    public static Fragment newInstance(Context context) {
        mContext = context;

        Fragment f = new SearchRegionFragment();

        return f;
    }

    /**
     * Loads the show and hide animations with getActivity() as context, so it must run while the
     * fragment is attached.
     */
    private void initAnimation(){
        animShow = AnimationUtils.loadAnimation( getActivity(), R.anim.view_show);
        animHide = AnimationUtils.loadAnimation( getActivity(), R.anim.view_hide);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_search_firmware, container, false);

        tabAdapter = new SearchTabAdapter( getActivity(), getActivity().getSupportFragmentManager() );

        tabPager = (NonSwipeableViewPager) rootView.findViewById(R.id.tab_viewPager);
        // An offscreen limit of 2 keeps up to two pages on each side of the current one alive, so
        // neither tab's page is torn down when the user switches tabs.
        tabPager.setOffscreenPageLimit( 2 );
        tabPager.setAdapter(tabAdapter);

        initAnimation();
        ((MainActivity)getActivity()).hideSearchButton();

        final TextView tabRegion = (TextView)rootView.findViewById( R.id.tab_region ),
                            tabDate = (TextView)rootView.findViewById( R.id.tab_date );
        TextView firmwareLabelText = (TextView) rootView.findViewById(R.id.firmware_label_model_desc);

        TextView regionLabelText = (TextView) rootView.findViewById(R.id.what_is_my_region);

        // The recommended panel is only wired and requested when the searched name equals
        // Build.MODEL ignoring case and Build.MANUFACTURER equals the literal here; otherwise it
        // keeps the visibility its layout defines.
        if (GlobalConstant.SEARCH_DEVICENAME.toLowerCase().equals(android.os.Build.MODEL.toLowerCase()) && android.os.Build.MANUFACTURER.toLowerCase().equals("samsung")) {
            handleRecommendedLayout(rootView);
        }

        regionLabelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty region code gets the fallback message; otherwise the dialog
                // shows the country name and region code separated by a space.
                if (GlobalConstant.getRegionCode() != null && !GlobalConstant.getRegionCode().isEmpty()) {
                    AlertDialogUtil.showInfoDialog(getActivity(), GlobalConstant.getCountryName() + " " + GlobalConstant.getRegionCode());
                } else {
                    AlertDialogUtil.showInfoDialog(getActivity(), "Unable to get region for this device.");
                }
            }
        });

        firmwareLabelText.setText(GlobalConstant.SEARCH_DEVICENAME );
        tabRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Index 0 is the region page and 1 the date page, the same positions
                // onPageSelected styles; every tab click also calls showPopupAds before the
                // analytics event.
                tabPager.setCurrentItem( 0, true );
                GlobalConstant.mainActivity.showPopupAds();

                // The click can arrive after the fragment is detached, when getActivity() returns
                // null and the application cast would fail.
                if( getActivity() != null ) {
                    Tracker t = ((LannorexApp) getActivity().getApplication()).tracker();
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory("Su")
                            .setAction("Sorting")
                            .setLabel("Region")
                            .build());
                }

            }
        });
        // Gives pressed feedback: ACTION_DOWN applies the selected styling, and ACTION_UP restores
        // the unselected styling only if the pager is not on page 0. Returning false leaves the
        // event unconsumed, so the click listener still fires. Trace: on page 1 a tap on this tab
        // highlights it, ACTION_UP sees page 1 and reverts it, then the click moves to page 0 and
        // onPageSelected highlights it again.
        tabRegion.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    tabRegion.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tabRegion.setTextColor(Color.parseColor("#00AEEF"));
                }
                else if( event.getAction() == MotionEvent.ACTION_UP && tabPager.getCurrentItem() != 0 ) {
                    tabRegion.setBackgroundColor(Color.parseColor("#ECECEC"));
                    tabRegion.setTextColor(Color.parseColor("#8F8F8F"));
                }
                return false;
            }
        });

        tabDate.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabPager.setCurrentItem( 1, true );
                GlobalConstant.mainActivity.showPopupAds();

                if( getActivity() != null ) {
                    Tracker t = ((LannorexApp) getActivity().getApplication()).tracker();
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory("Su")
                            .setAction("Sorting")
                            .setLabel("Date")
                            .build());
                }

            }
        });

        // Same pattern as the region tab, with page 1 as this tab's own page.
        tabDate.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    tabDate.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tabDate.setTextColor(Color.parseColor("#00AEEF"));
                }
                else if( event.getAction() == MotionEvent.ACTION_UP && tabPager.getCurrentItem() != 1 ) {
                    tabDate.setBackgroundColor(Color.parseColor("#ECECEC"));
                    tabDate.setTextColor(Color.parseColor("#8F8F8F"));
                }
                return false;
            }
        });

        // Keeps both labels in step with the pager however the page changed, and sends a screen
        // event naming the tab; setOnPageChangeListener replaces any listener set before.
        tabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if( position == 0 ) {
                    if( getActivity() != null ) {
                        Tracker t = ((LannorexApp) getActivity().getApplication()).tracker();
                        t.send(new HitBuilders.EventBuilder("Su", "Home")
                                .setLabel("Result screen - region tab")
                                .build());
                    }
                    // Both labels are restyled on each selection, so exactly one shows the
                    // selected styling afterwards.
                    tabDate.setBackgroundColor(Color.parseColor("#ECECEC"));
                    tabRegion.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tabDate.setTextColor(Color.parseColor("#8F8F8F"));
                    tabRegion.setTextColor(Color.parseColor("#00AEEF"));
                }
                else if( position == 1 )
                {
                    if( getActivity() != null ) {
                        Tracker t = ((LannorexApp) getActivity().getApplication()).tracker();
                        t.send(new HitBuilders.EventBuilder("Su", "Home")
                                .setLabel("Result screen - date tab")
                                .build());
                    }
                    tabRegion.setBackgroundColor(Color.parseColor("#ECECEC"));
                    tabDate.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tabRegion.setTextColor(Color.parseColor("#8F8F8F"));
                    tabDate.setTextColor(Color.parseColor("#00AEEF"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sends the opening screen event once per view creation, separately from onPageSelected.
        if( getActivity() != null ) {
            Tracker t = ((LannorexApp) getActivity().getApplication()).tracker();
            t.send(new HitBuilders.EventBuilder("Su", "Home")
                    .setLabel("Results screen - region tab")
                    .build());
        }

        tabPager.setCurrentItem(0);

        return rootView;
    }

    /**
     * Wires the panel's SHOW/HIDE toggle and starts an asynchronous request whose callbacks fill,
     * reveal or hide the views captured from this rootView.
     */
    private void handleRecommendedLayout(final View rootView) {
        final View recommendedLayout = rootView.findViewById(R.id.rec_firmware);
        final View recommendedLayout2 = rootView.findViewById(R.id.rec_firmware2);
        final TextView hideButton = (TextView) rootView.findViewById(R.id.hideButton);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and adds the underline.
        hideButton.setPaintFlags(hideButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two panel views move together, driven by the first one's state: VISIBLE
                // hides both and shows SHOW, while GONE or INVISIBLE reveals both and shows HIDE.
                if (recommendedLayout.getVisibility() == View.VISIBLE) {
                    recommendedLayout.setVisibility(View.GONE);
                    recommendedLayout2.setVisibility(View.GONE);
                    hideButton.setText("SHOW");
                } else {
                    recommendedLayout.setVisibility(View.VISIBLE);
                    recommendedLayout2.setVisibility(View.VISIBLE);
                    hideButton.setText("HIDE");
                }
            }
        });

        // The device name is sent wrapped in literal double quotes, a null region code goes as an
        // empty string, and results are requested by date, descending.
        Call<Firmware> call = GlobalConstant.getSearchRemoteAPI().getRecomendedDevices("\"" + GlobalConstant.SEARCH_DEVICENAME + "\"", GlobalConstant.getRegionCode() != null ? GlobalConstant.getRegionCode() : "", "date", "desc");

        call.enqueue(new Callback<Firmware>() {
            @Override
            public void onResponse(Call<Firmware> call, Response<Firmware> response) {
                try {
                    // A null body or null search results throws here and the catch below swallows
                    // it, leaving the panel in its layout state with no retry.
                    Firmware firmware = response.body();
                    int totalSize = firmware.getSearchResults().getTotal();
                    // A total of 0 shows nothing; otherwise the panel is filled only if a record
                    // of this device's region is found.
                    if (totalSize > 0) {
                        List<Record> records = firmware.getSearchResults().getRecords();
                        final Record newestFirmware = getRecomendedRecord(records);
                        if (newestFirmware != null) {
                            TextView recDevice = (TextView) rootView.findViewById(R.id.recommended_device);
                            recDevice.setText(newestFirmware.getDevice_displayname());
                            recommendedLayout2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (newestFirmware != null) {
                                        // The record is stored in GlobalConstant.CurrentDevice
                                        // before putViewIntoHistory(18) is called, so it is in
                                        // place when that call runs.
                                        GlobalConstant.CurrentDevice = newestFirmware;
                                        if (GlobalConstant.mainActivity != null) {
                                            GlobalConstant.mainActivity.putViewIntoHistory(18);
                                        }
                                        if (getActivity() != null) {
                                            Tracker t = ((LannorexApp) getActivity().getApplication()).tracker();
                                            t.send(new HitBuilders.EventBuilder()
                                                    .setCategory("Su")
                                                    .setAction("Region selection")
                                                    .setLabel(newestFirmware.getRegion_region())
                                                    .build());
                                        }
                                    }
                                }
                            });
                            // The panel is revealed only on this success path, and the toggle
                            // label is reset to HIDE to match it.
                            recommendedLayout.setVisibility(View.VISIBLE);
                            recommendedLayout2.setVisibility(View.VISIBLE);
                            hideButton.setText("HIDE");
                        }
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<Firmware> call, Throwable t) {
                // A network or conversion failure hides both panel views and leaves the toggle
                // text unchanged.
                recommendedLayout.setVisibility(View.GONE);
                recommendedLayout2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns the first record whose region_region equals the device region code ignoring case, or
     * null if none does. The request asked for date descending, so the first match is the newest
     * returned one if the server keeps that order. A null code is compared as "", matching only
     * records with an empty region. Any exception, such as a null list or a record with a null
     * region, also yields null.
     */
    private Record getRecomendedRecord(List<Record> records) {
        String region = GlobalConstant.getRegionCode() != null ? GlobalConstant.getRegionCode() : "";
        try {
            for (Record record : records) {
                if (record.getRegion_region().toLowerCase().equals(region.toLowerCase())) {
                    return record;
                }
            }
            return null;

        } catch (Exception e) {
            return null;
        }
    }
}
