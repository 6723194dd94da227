/*
 * Presents a fixed menu of seven article categories and opens the matching category screen when a
 * row is tapped. onCreateView builds the list of MoreCategoryItem entries and attaches a
 * MoreAdapter that reports clicks back to this fragment. getMoreListitems then feeds the entries
 * into the adapter one at a time. onClick maps the clicked position to an activity, so the order
 * of the items list must stay in step with the cases in its switch.
 */
package com.lannorex.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lannorex.ActivityApps;
import com.lannorex.ActivityCompetition;
import com.lannorex.ActivityCustomRom;
import com.lannorex.ActivityDeals;
import com.lannorex.ActivityDevices;
import com.lannorex.ActivityFirmwareOs;
import com.lannorex.ActivityHowTos;
import com.lannorex.adapter.MoreAdapter;
import com.lannorex.application.LannorexApp;
import com.lannorex.object.MoreCategoryItem;
import com.lannorex.utils.AppConstants;
import com.lannorex.utils.RestManager;

import java.util.ArrayList;

import normevik.com.R;

public class PostMore extends Fragment implements MoreAdapter.ResultsClickListener {

    private RestManager mManager;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManagerVertical;
    private MoreAdapter mAdapter;
    ArrayList<MoreCategoryItem> items;

    public PostMore() {
        // Required empty public constructor
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static PostMore newInstance(int sectionNumber) {
        PostMore fragment = new PostMore();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_post_more, container, false);

        mManager = new RestManager();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // full relayout when rows are added.
        mRecyclerView.setHasFixedSize(true);
        // A fresh pool for this fragment, so its recycled row views are not shared with other
        // RecyclerViews.
        mRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        linearLayoutManagerVertical = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        // Get tracker.
        Tracker t = ((LannorexApp) getActivity().getApplication()).tracker();

        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder().setCategory("Su").setAction("Posts").setLabel("Post More").build());



        // The index in this list is the position onClick receives: "Firmware & OS News" is added
        // third, so tapping it gives position 2 and opens ActivityFirmwareOs.
        items = new ArrayList<>();
        // Every row uses the same right-arrow icon; only the title differs.
        items.add(new MoreCategoryItem("Deals & Giveaways", getResources().getDrawable(R.mipmap.ic_keyboard_arrow_right_black_24dp)));
        items.add(new MoreCategoryItem("How To's", getResources().getDrawable(R.mipmap.ic_keyboard_arrow_right_black_24dp)));
        items.add(new MoreCategoryItem("Firmware & OS News", getResources().getDrawable(R.mipmap.ic_keyboard_arrow_right_black_24dp)));
        items.add(new MoreCategoryItem("Devices & Wearables", getResources().getDrawable(R.mipmap.ic_keyboard_arrow_right_black_24dp)));
        items.add(new MoreCategoryItem("Apps", getResources().getDrawable(R.mipmap.ic_keyboard_arrow_right_black_24dp)));
        items.add(new MoreCategoryItem("Custom ROMs", getResources().getDrawable(R.mipmap.ic_keyboard_arrow_right_black_24dp)));
        items.add(new MoreCategoryItem("Competition", getResources().getDrawable(R.mipmap.ic_keyboard_arrow_right_black_24dp)));



        mRecyclerView.setLayoutManager(linearLayoutManagerVertical);
        // The adapter gets this fragment as its click listener, so row taps call onClick below.
        mAdapter = new MoreAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        getMoreListitems();
        return rootView;
    }


    private void getMoreListitems() {

        // Entries are added through addResults in list order, which fixes each row's position.
        for (int i = 0; i < items.size(); i++) {
            MoreCategoryItem result = items.get(i);
            mAdapter.addResults(result);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // The options menu is turned on only once this pager page becomes visible.
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onClick(int position) {

        // The popup ad is requested before any navigation, even for positions outside 0 to 6.
        AppConstants.showPopupAds(getActivity());

        switch (position){
            case 0: {

                // Each case builds its intent from the application context and then applies the
                // same left fade; overridePendingTransition has to follow startActivity to affect
                // that launch.
                Intent HomeIntent = new Intent(getActivity().getApplicationContext(), ActivityDeals.class);
                startActivity(HomeIntent);
                getActivity().overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_left);

                break;
            }

            case 1: {
                Intent newsIntent = new Intent(getActivity().getApplicationContext(), ActivityHowTos.class);
                startActivity(newsIntent);

                getActivity().overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_left);

                break;
            }

            case 2: {
                Intent offlineIntent = new Intent(getActivity().getApplicationContext(), ActivityFirmwareOs.class);
                startActivity(offlineIntent);

                getActivity().overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_left);

                break;
            }

            case 3: {

                Intent settingsIntent = new Intent(getActivity().getApplicationContext(), ActivityDevices.class);
                startActivity(settingsIntent);

                getActivity().overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_left);

                break;
            }

            case 4: {

                Intent settingsIntent = new Intent(getActivity().getApplicationContext(), ActivityApps.class);
                startActivity(settingsIntent);

                getActivity().overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_left);

                break;
            }

            case 5: {

                Intent settingsIntent = new Intent(getActivity().getApplicationContext(), ActivityCustomRom.class);
                startActivity(settingsIntent);

                getActivity().overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_left);

                break;
            }

            case 6: {

                Intent settingsIntent = new Intent(getActivity().getApplicationContext(), ActivityCompetition.class);
                startActivity(settingsIntent);

                getActivity().overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_left);

                break;
            }

            // Positions past the seventh row only show the ad and open nothing.
            default: {
                break;
            }

        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

}
