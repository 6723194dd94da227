/*
 * Shows a paged list of firmware records fetched from a REST API, either for this device's own
 * model or for a model number typed into the host activity's search view. onCreateView wires the
 * views, reads carrier names and build system properties, and opens Realm for search history. The
 * first time the fragment becomes visible, getDevices requests the first page, and its callback
 * fills the adapter through setupList, which then attaches a scroll listener. That listener pages
 * onward through getMoreDevices and addmoreList, 15 records at a time. The shared fields order,
 * direction, offset and loading connect these steps, while the sort dialog rewrites order and
 * direction and reloads when it closes.
 */
package com.lannorex.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.lannorex.ActivityDownload;
import com.lannorex.adapter.FirmwareAdapter;
import com.lannorex.application.LannorexApp;
import com.lannorex.object.Firmware;
import com.lannorex.object.FirmwareSearchHistory;
import com.lannorex.object.Record;
import com.lannorex.utils.AppConstants;
import com.lannorex.utils.RestManager;
import com.lannorex.utils.SettingsManager;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.R;

/**
 * Acts as both adapter callbacks: onClick opens a tapped firmware row, and onBtnClick reopens the
 * search view.
 */
public class FirmwareAdvancedFragment extends Fragment implements FirmwareAdapter.FirmwareClickListener, FirmwareAdapter.buildNameClickListener {
    /**
     * Static, so every instance shares it; each successful response overwrites it with the
     * server's reported total.
     */
    private static int totalSize;
    private RecyclerView deviceList;
    private Context context;
    /**
     * Network operator name, shown in the device info dialog; mCarrier2 holds the SIM operator
     * name.
     */
    String mCarrier;
    String mCarrier2;
    private FirmwareAdapter deviceAdapter;
    /**
     * These six strings are read from system properties by reflection; they stay null if the
     * lookup throws before they are assigned.
     */
    private String dpda;
    private String dcsc;
    private String dcountry;
    private String pmodel;
    private String baseband;
    private String dregion;
    LinearLayout loadingfirms;
    TextView loadingtext;
    BottomNavigationView bottomNavigationView;
    TextView buildname2;

    public Realm postsRealm;
    TextView changebuild2;
    MaterialSearchView search_view;

    int checkedID;
    RelativeLayout rootLayout;
    RelativeLayout showing_results_for;
    /**
     * "device,date" selects the own-device query, which uses pmodel plus the country and region
     * filters sorted by date; any other value is sent as the sort field with no filters.
     */
    String order = "device,date";
    String direction = "desc";
    SwipeRefreshLayout swipe;
    /**
     * Start index of the next page: getDevices resets it to 0 and each non-empty page advances it
     * by 15, so the second request asks from 15 and the third from 30.
     */
    private int offset = 0;

    /**
     * Makes the automatic first load run only on the first time the fragment becomes visible.
     */
    boolean areDevicesLoaded = false;
    /**
     * True while a page request is in flight; the scroll listener requests another page only when
     * it is false.
     */
    private boolean loading = false;
    boolean userScrolled = false;
    /**
     * Refreshed on every downward scroll, but the paging decision itself comes from
     * isLastItemDisplaying.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    View theOverlay;
    private LinearLayoutManager linearLayoutManagerVertical;


    /**
     * Stores the section number in the arguments bundle; nothing in this class reads it back.
     */
    public static FirmwareAdvancedFragment newInstance(int sectionNumber) {
        FirmwareAdvancedFragment fragment = new FirmwareAdvancedFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public FirmwareAdvancedFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_firmware_advanced, container, false);
        // Defaults the search target to the build model; the own-device query later replaces it
        // with pmodel.
        AppConstants.SEARCH_DEVICENAME = android.os.Build.MODEL;
        deviceList = (RecyclerView) rootView.findViewById(R.id.dList);
        loadingfirms = (LinearLayout) rootView.findViewById(R.id.loadingfirms);
        loadingtext = (TextView) rootView.findViewById(R.id.loadingtext);
        // Takes the context from the container, so this needs a non-null parent view.
        context = container.getContext();
        // The search view, overlay and bottom navigation belong to the host activity, so its
        // layout must contain these ids.
        search_view = (MaterialSearchView) getActivity().findViewById(R.id.search_view2);
        theOverlay = (View) getActivity().findViewById(R.id.theOverlay);
        bottomNavigationView = (BottomNavigationView) getActivity().findViewById(R.id.bottom_navigation);
        //Set Layout
        buildname2 = (TextView) rootView.findViewById(R.id.buildname);
        showing_results_for = (RelativeLayout) rootView.findViewById(R.id.showing_results_for_layout);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
        changebuild2 = (TextView) rootView.findViewById(R.id.changeBuild);
        swipe = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);


        deviceList.setHasFixedSize(true);
        // Gives the list its own view pool, so row views are not shared with other RecyclerViews.
        deviceList.setRecycledViewPool(new RecyclerView.RecycledViewPool());


        linearLayoutManagerVertical = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        deviceAdapter = new FirmwareAdapter(getActivity().getApplicationContext(), this, this);
        deviceList.setLayoutManager(linearLayoutManagerVertical);
        deviceList.setAdapter(deviceAdapter);


        // Pull-to-refresh reloads from offset 0 with whatever sort order is current.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                swipe.setRefreshing(true);
                getDevices(order);


            }
        });


        //Get Carrier and Network info
        TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Network operator name; if it is empty, the device info dialog shows dregion instead.
        String carrierName = manager.getNetworkOperatorName();
        mCarrier = carrierName;
        String carrierName2 = manager.getSimOperatorName();
        mCarrier2 = carrierName2;


        //Get Build Info
        try {
            // SystemProperties is reached by reflection, and its get is static, so the receiver
            // passed to invoke is ignored.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            // Each key's value is cast to String and later used as a query filter or dialog text.
            dpda = (String) get.invoke(c, "ro.build.PDA");
            dcsc = (String) get.invoke(c, "ril.official_cscver");
            dcountry = (String) get.invoke(c, "ro.csc.country_code");

            pmodel = (String) get.invoke(c, "ro.product.model");
            baseband = (String) get.invoke(c, "gsm.version.baseband");
            dregion = (String) get.invoke(c, "ro.csc.sales_code");

        } catch (
                ClassNotFoundException e)

        {
            // Whichever reflection step throws, the properties not yet read keep their earlier
            // values, which are null on the first run.
            e.printStackTrace();
        } catch (
                NoSuchMethodException e)

        {
            e.printStackTrace();
        } catch (
                IllegalAccessException e)

        {
            e.printStackTrace();
        } catch (
                InvocationTargetException e)

        {
            e.printStackTrace();
        }


        //Realm holds the search history
        if (postsRealm != null && !postsRealm.isClosed()) {
            postsRealm.close();
        }
        postsRealm = Realm.getDefaultInstance();

        search_view.setHint("Enter model i.e. SM-G361F");

        // Premium users: remove the layout padding
        if (SettingsManager.getPremium(getActivity().getApplicationContext()) == true) {
            rootLayout.setPadding(0, 0, 0, 0);

        }

        // A submit records the query in history and then either rejects it with a dialog or runs a
        // date-sorted search.
        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                //Add Device name to realm
                RealmQuery<FirmwareSearchHistory> queryy = postsRealm.where(FirmwareSearchHistory.class);
                // Looks the query up by exact name and inserts it only when no match exists, so
                // submitting "SM-G361F" twice leaves one history row.
                String dup = query;
                queryy.equalTo("name", dup);
                RealmResults<FirmwareSearchHistory> results2 = queryy.findAll();
                if (results2.size() < 1) {
                    FirmwareSearchHistory db = new FirmwareSearchHistory();
                    db.setName(query);
                    // Realm writes must happen inside a transaction, so the copy is wrapped in
                    // begin and commit.
                    postsRealm.beginTransaction();
                    postsRealm.copyToRealmOrUpdate(db);
                    postsRealm.commitTransaction();
                }

                //Load devices
                AppConstants.SEARCH_DEVICENAME = query.trim();
                // A query counts as a model number only if it holds two consecutive digits:
                // "SM-G361F" passes on "36", while "Galaxy" fails and only the info dialog
                // appears.
                Pattern pp = Pattern.compile("\\d\\d");
                Matcher mm = pp.matcher(query);
                if (!mm.find()) {
                    //Show dialog
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.layout_invalid_model_number, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setView(dialogView);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing
                        }
                    });
                    builder.show();
                } else {
                    //Valid search query
                    search_view.closeSearch();
                    loadingfirms.setVisibility(View.VISIBLE);
                    deviceList.setVisibility(View.GONE);
                    if (deviceAdapter != null) {
                        // Clears the previous results before the new search fills the list.
                        deviceAdapter.reset();
                    }
                    loadingtext.setText("Searching firmwares...");
                    // Leaving "device,date" matters here: in that mode getDevices would overwrite
                    // the typed name with pmodel.
                    order = "date";
                    swipe.setRefreshing(true);
                    getDevices(order);
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        // While the search view is open, the bottom navigation is hidden and the overlay shown;
        // closing reverses both.
        search_view.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                bottomNavigationView.setVisibility(View.GONE);
                theOverlay.setVisibility(View.VISIBLE);
                search_view.setHint("Enter model i.e. SM-G361F");
            }

            @Override
            public void onSearchViewClosed() {
                //If closed Search View ,
                theOverlay.setVisibility(View.GONE);
                bottomNavigationView.setVisibility(View.VISIBLE);
            }
        });
        return rootView;
    }

    /**
     * The first time the fragment becomes visible, it loads the first page; the options menu is
     * shown only while the fragment is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !areDevicesLoaded) {
            swipe.setRefreshing(true);
            getDevices(order);
            areDevicesLoaded = true;
            setHasOptionsMenu(true);
        } else if (isVisibleToUser) {
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
        }
    }


    /**
     * Starts a fresh listing: hides the list and the "showing results for" bar, marks a load in
     * progress, and restarts at offset 0.
     */
    private void getDevices(String orderby) {
        deviceList.setVisibility(View.GONE);
        loading = true;
        showing_results_for.setVisibility(View.GONE);
        offset = 0;
        Call<Firmware> call;
        //Make calls
        if (orderby == "device,date") {
            // Own-device mode searches by pmodel, sorts by date, and filters by dcountry and
            // dregion, with a page size of 15.
            AppConstants.SEARCH_DEVICENAME = pmodel;
            call = RestManager.getLatestVersionAPI().getDevices(AppConstants.SEARCH_DEVICENAME, offset, "date", direction, "", dcountry, dregion, 15, "1");

        } else {
            // Region sorting forces ascending direction before the request is built.
            if (orderby == "region") {
                direction = "asc";
            }
            // Any other order is passed as the sort field, with the typed or default model name
            // and empty filter strings.
            call = RestManager.getLatestVersionAPI().getDevices(AppConstants.SEARCH_DEVICENAME, offset, orderby, direction, "", "", "", 15, "1");

        }

        // The request runs asynchronously; on Android, Retrofit delivers these callbacks on the
        // main thread, so the UI can be touched directly.
        call.enqueue(new Callback<Firmware>() {
            @Override
            public void onResponse(Call<Firmware> call, Response<Firmware> response) {
                if (response.isSuccessful()) {
                    try {
                        Firmware firmware = response.body();
                        // An exception while reading the body is caught, which skips both
                        // setupList and the offset step.
                        totalSize = firmware.getSearchResults().getTotal();
                        List<Record> records = firmware.getSearchResults().getRecords();
                        setupList(records);
                        // Advances offset only after the page is shown: from 0 to 15, so the first
                        // scroll-triggered request starts at record 15.
                        offset = offset + 15;
                    } catch (Exception ex) {
                    }


                } else {
                    // An unsuccessful HTTP status clears loading, and shows the toast and stops
                    // the spinner only while the fragment is attached.
                    loading = false;
                    if (getActivity() != null) {
                        Toast.makeText(context, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
                        swipe.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<Firmware> call, Throwable t) {
                // On a network failure, the toast and spinner reset are likewise skipped if the
                // fragment has been detached.
                if (getActivity() != null) {
                    Toast.makeText(context, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
                    swipe.setRefreshing(false);
                }
                if (deviceList != null) {

                } else {

                }
            }
        });
    }

    /**
     * An empty page shows "No results found" with the searched name and a link back to search;
     * otherwise the adapter is rebuilt from the records.
     */
    private void setupList(List<Record> devices) {
        //If Empty result
        ArrayList<Record> arrayfirmwares = new ArrayList<Record>(devices);
        if (arrayfirmwares.size() == 0) {
            loadingtext.setText("No results found");
            buildname2.setText(AppConstants.SEARCH_DEVICENAME);
            showing_results_for.setVisibility(View.VISIBLE);
            // Tapping the change link shows a popup ad and then reopens the search view.
            changebuild2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppConstants.showPopupAds(getActivity());

                    search_view.showSearch();

                }
            });

            swipe.setRefreshing(false);
        } else {
            showing_results_for.setVisibility(View.GONE);

            deviceList.setVisibility(View.VISIBLE);
            loadingfirms.setVisibility(View.GONE);

            // Rebuilds from scratch: reset, then an empty Record first, so n results occupy
            // adapter positions 1 to n.
            deviceAdapter.reset();
            deviceAdapter.addNews(new Record());
            for (int i = 0; i < devices.size(); i++)
                deviceAdapter.addNews(devices.get(i));
            deviceAdapter.notifyDataSetChanged();

            // Clears loading only after the adapter has the rows, so scroll events during the
            // rebuild cannot start a page request.
            loading = false;


            // Each non-empty setupList call adds a scroll listener; none are removed here.
            implementScrollListener();

            swipe.setRefreshing(false);

        }
    }

    /**
     * Appends a further page after the existing rows, without resetting the adapter or the leading
     * empty Record.
     */
    private void addmoreList(List<Record> devices) {
        //If Empty result
        ArrayList<Record> deviceList2 = new ArrayList<Record>(devices);
        if (deviceList2.size() == 0) {
            // If the page is empty, shows a toast and leaves the list as it is.
            Toast.makeText(context, "End of list", Toast.LENGTH_SHORT).show();

        } else {


            swipe.setRefreshing(false);


            for (int i = 0; i < devices.size(); i++) {
                deviceAdapter.addNews(devices.get(i));
            }


            deviceAdapter.notifyDataSetChanged();


            // Clearing loading here lets the next downward scroll to the end request the following
            // page.
            loading = false;
        }

    }

    /**
     * Returns true when the adapter's last item is completely visible: with a leading row plus 15
     * results, that means position 15.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    private void implementScrollListener() {
        deviceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls (positive dy) can trigger paging.
                if (dy > 0) //check for scroll down
                {


                    visibleItemCount = linearLayoutManagerVertical.getChildCount();
                    totalItemCount = linearLayoutManagerVertical.getItemCount();
                    pastVisiblesItems = linearLayoutManagerVertical.findFirstVisibleItemPosition();
                    // While loading is true, scrolling to the end is ignored, so at most one page
                    // request runs at a time.
                    if (loading == false) {
                        if (isLastItemDisplaying(deviceList)) {
                            //Load the next page
                            loading = true;
                            swipe.setRefreshing(true);
                            // Passes the current offset, which the previous successful page has
                            // already advanced by 15.
                            getMoreDevices(offset, order);
                        }
                    }

                }
            }
        });
    }

    /**
     * Chooses the query exactly as getDevices does, but from the given offset, and appends the
     * results instead of replacing them.
     */
    private void getMoreDevices(int offset_num, String order) {
        Log.d("crr", "getMoreCalled:");

        loading = true;
        Call<Firmware> call2 = null;
        //Make calls
        if (order == "device,date") {
            // Own-device mode again forces the search name to pmodel.
            AppConstants.SEARCH_DEVICENAME = pmodel;
            call2 = RestManager.getLatestVersionAPI().getDevices(AppConstants.SEARCH_DEVICENAME, offset_num, "date", direction, "", dcountry, dregion, 15, "1");
        } else {
            if (order == "region") {
                direction = "asc";
            }
            // Other orders use the current direction and empty filters, with the same page size of
            // 15.
            call2 = RestManager.getLatestVersionAPI().getDevices(AppConstants.SEARCH_DEVICENAME, offset_num, order, direction, "", "", "", 15, "1");
        }

        call2.enqueue(new Callback<Firmware>() {
            @Override
            public void onResponse(Call<Firmware> call, Response<Firmware> response) {
                if (response.isSuccessful()) {
                    try {
                        Firmware firmware = response.body();
                        totalSize = firmware.getSearchResults().getTotal();
                        List<Record> records = firmware.getSearchResults().getRecords();
                        // A non-empty page is appended and offset moves on by 15; an empty page
                        // means the end was reached, so only the loading flag and spinner are
                        // reset.
                        if (records.size() > 0) {
                            addmoreList(records);
                            offset = offset + 15;
                        } else {
                            Toast.makeText(context, "End reached.", Toast.LENGTH_SHORT).show();
                            loading = false;
                            swipe.setRefreshing(false);
                        }

                    } catch (Exception ex) {

                    }

                } else {
                    // An unsuccessful status releases loading so a later scroll can retry the same
                    // offset.
                    loading = false;
                    swipe.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<Firmware> call, Throwable t) {
                // On failure, offset is unchanged, so the next scroll to the end retries the same
                // page.
                loading = false;
                if (deviceList != null) {
                    swipe.setRefreshing(false);
                    Toast.makeText(context, "Please check your connection and retry.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Closes the Realm instance opened in onCreateView, if it is still open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (postsRealm != null && !postsRealm.isClosed()) {
            postsRealm.close();
        }
    }


    /**
     * Clears and re-inflates the menu, so only this fragment's actions appear.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_firmware_advanced, menu);
    }

    /**
     * Shows a popup ad before handling any item, then handles the sort and device info actions.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppConstants.showPopupAds(getActivity());
        int id = item.getItemId();

        if (id == R.id.action_sort) {
            final Dialog sortDialog = new Dialog(getContext());
            sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sortDialog.setContentView(R.layout.layout_sort);
            // The reload runs when the dialog is dismissed, not when an option is picked, so
            // closing it without a choice also reloads with the unchanged order.
            sortDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.d("POPS", "dialog ondismiss");
                    //Track the chosen sort order in Google Analytics
                    Tracker mTracker;
                    // Sends an analytics event whose label is the sort order in effect when the
                    // dialog closed.
                    mTracker = ((LannorexApp) getActivity().getApplication()).tracker();
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Su")
                            .setAction("Sorting Firmware")
                            .setLabel(order)
                            .build());
                    getDevices(order);
                }
            });
            RadioGroup rg = (RadioGroup) sortDialog.findViewById(R.id.sortgroup);
            // When the order is "date", the date option is pre-checked and checkedID is reset to
            // 0, meaning no other stored choice.
            if (order == "date") {
                rg.clearCheck();
                ((AppCompatRadioButton) sortDialog.findViewById(R.id.sort_date)).setChecked(true);
                rg.check(R.id.sort_date);
                checkedID = 0;
            }
            // Maps each radio button to an order and direction; the device option keeps the
            // current direction, since the own-device query sends it unchanged.
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    checkedID = checkedId;

                    switch (checkedId) {
                        case R.id.sort_date:
                            order = "date";
                            direction = "desc";
                            break;
                        case R.id.sort_version:
                            direction = "desc";
                            order = "version";
                            break;
                        case R.id.sort_device:
                            order = "device,date";
                            break;
                        case R.id.sort_region:
                            order = "region";
                            direction = "asc";
                            break;
                        case R.id.sort_pda:
                            order = "pda";
                            direction = "asc";
                            break;
                    }
                    // Shows the loading panel, and dismissing the dialog fires the dismiss
                    // listener, which reloads the list.
                    loadingfirms.setVisibility(View.VISIBLE);
                    sortDialog.dismiss();
                }
            });

            // Re-checks the option chosen last time; 0 means nothing to restore.
            if (checkedID != 0) {
                ((AppCompatRadioButton) sortDialog.findViewById(checkedID)).setChecked(true);
            }
            sortDialog.show();
        }

        if (id == R.id.my_device_info) {
            // Builds a centered, non-expanded dialog that shows this device's details.
            DialogPlusBuilder dia_builder = DialogPlus.newDialog(getContext());
            dia_builder.setContentHolder(new ViewHolder(R.layout.layout_device_info));
            dia_builder.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                }
            });
            dia_builder.setGravity(Gravity.CENTER);
            dia_builder.setContentBackgroundResource(R.drawable.white_rounded_bg);
            dia_builder.setExpanded(false);
            dia_builder.setOverlayBackgroundResource(R.color.transparentblack);
            final DialogPlus deviceInfoDialog = dia_builder.create();

            //Get Build Info
            try {
                // Re-reads the properties, so the dialog and later queries use current values.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getDeclaredMethod("get", String.class);
                dpda = (String) get.invoke(c, "ro.build.PDA");
                dcsc = (String) get.invoke(c, "ril.official_cscver");
                dcountry = (String) get.invoke(c, "ro.csc.country_code");

                pmodel = (String) get.invoke(c, "ro.product.model");
                baseband = (String) get.invoke(c, "gsm.version.baseband");
                dregion = (String) get.invoke(c, "ro.csc.sales_code");

            } catch (
                    ClassNotFoundException e)

            {
                e.printStackTrace();
            } catch (
                    NoSuchMethodException e)

            {
                e.printStackTrace();
            } catch (
                    IllegalAccessException e)

            {
                e.printStackTrace();
            } catch (
                    InvocationTargetException e)

            {
                e.printStackTrace();
            }

            TextView device_name = (TextView) deviceInfoDialog.findViewById(R.id.dname);
            TextView model = (TextView) deviceInfoDialog.findViewById(R.id.dmodel);
            TextView region = (TextView) deviceInfoDialog.findViewById(R.id.dregion);
            TextView carrier = (TextView) deviceInfoDialog.findViewById(R.id.dcarrier);
            TextView pda = (TextView) deviceInfoDialog.findViewById(R.id.dpda);
            Button okbutton = (Button) deviceInfoDialog.findViewById(R.id.okay);
            // The header is the manufacturer and model joined by a space and upper-cased, for
            // example a MODEL of "SM-G361F" is shown after the manufacturer name in capitals.
            device_name.setText((Build.MANUFACTURER + " " + android.os.Build.MODEL).toUpperCase());
            model.setText(pmodel);
            region.setText(dcountry);
            // Falls back to dregion when the network operator name is null or empty.
            if (mCarrier != null && !mCarrier.isEmpty()) {
                carrier.setText(mCarrier);
            } else {
                carrier.setText(dregion);
            }

            pda.setText(dpda);
            deviceInfoDialog.show();
            okbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deviceInfoDialog.dismiss();
                }
            });


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Like onPrepareOptionsMenu, clears the menu before inflating, so the firmware menu is not
     * added twice.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_firmware_advanced, menu);


    }


    /**
     * Shows a popup ad, then opens the tapped firmware.
     */
    @Override
    public void onClick(int position) {
        AppConstants.showPopupAds(getActivity());
        // Firmware item clicked
        NavigateToDownload(position);
    }

    /**
     * Hands the record to ActivityDownload through the static AppConstants.CurrentDevice rather
     * than intent extras; nothing happens if the adapter returns null for that position.
     */
    public void NavigateToDownload(int position) {
        Record selectedFirmware = deviceAdapter.getSelectedFirmware(position);
        //Load device details in Singleton
        if (selectedFirmware != null) {
            AppConstants.CurrentDevice = selectedFirmware;

            Intent intent = new Intent(context, ActivityDownload.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Track firmware clicks
            if (context != null) {
                Tracker mTracker;
                mTracker = ((LannorexApp) getActivity().getApplication()).tracker();
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Su")
                        .setAction("Firmware Click")
                        .setLabel(selectedFirmware.getFirmware_osversion())
                        .build());
            }

        }
    }

    /**
     * Shows a popup ad and reopens the search view so a different model can be entered.
     */
    @Override
    public void onBtnClick(int position) {
        AppConstants.showPopupAds(getActivity());
        //Open search Dialog again
        search_view.showSearch();
    }
}
