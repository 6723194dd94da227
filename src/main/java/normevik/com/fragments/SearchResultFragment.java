/*
 * Loads firmware search results for the device name in GlobalConstant from the search API, page by
 * page, into a pull-to-refresh list ordered by region or date per the "order" argument. getDevices
 * requests records from an offset, and its callback hands them to setupList. The first non-empty
 * batch creates the DeviceAdapter, row click handling and refresh listener; later batches are
 * appended. Pulling from the end fetches the next page at the current row count; pulling from the
 * start reloads only when the list is empty.
 */
package normevik.com.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.R;
import com.lannorex.application.LannorexApp;
import normevik.com.adapters.DeviceAdapter;
import normevik.com.objects.Firmware;
import normevik.com.objects.Record;
import normevik.com.utils.GlobalConstant;

public class SearchResultFragment extends Fragment {

    public static final int ORDER_BY_REGION = 1;
    public static final int ORDER_BY_DATE = 2;

    private static Context mContext;
    private static int totalSize = 0;

    private PullToRefreshListView deviceList;
    private DeviceAdapter deviceAdapter;
    private int order;
    private View rootView;

    /**
     * The order travels in the arguments bundle under "order", so it survives recreation. The
     * context is reduced to its application context and kept in a static field shared by all
     * instances.
     */
    public static Fragment newInstance( Context context, int order ) {
        mContext = context != null ? context.getApplicationContext() : null;

        Fragment f = new SearchResultFragment();

        Bundle b = new Bundle();
        b.putInt("order", order);

        f.setArguments(b);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_list, container, false);
        deviceList = (PullToRefreshListView) rootView.findViewById(R.id.device_list);
        // Mode BOTH enables pulling from the start and from the end, the two cases the refresh
        // listener in setupList handles.
        deviceList.setMode(PullToRefreshBase.Mode.BOTH);
        deviceList.getRefreshableView().setDivider(null);
        deviceList.getRefreshableView().setDividerHeight(0);

        getDevices(0);

        return rootView;
    }

    /**
     * start is the zero-based offset of the first record to fetch. Order 1 sends "region"
     * ascending; any other value, such as ORDER_BY_DATE (2), sends "date" descending. Failures and
     * parse exceptions end the refresh indicator here, while on success setupList does it.
     */
    private void getDevices(final int start) {

        order = getArguments().getInt("order");

        Call<Firmware> call = GlobalConstant.getSearchRemoteAPI().getDevices("\"" + GlobalConstant.SEARCH_DEVICENAME + "\"", start, (order == 1 ? "region" : "date"), (order == 1 ? "asc" : "desc"));

        call.enqueue(new Callback<Firmware>() {
            @Override
            public void onResponse(Call<Firmware> call, Response<Firmware> response) {
                // Exceptions such as a null body are caught, and the refresh indicator is
                // completed on this path.
                try {
                    Firmware firmware = response.body();
                    // totalSize is a static field, so its value is shared by every instance of
                    // this fragment.
                    totalSize = firmware.getSearchResults().getTotal();
                    List<Record> records = firmware.getSearchResults().getRecords();

                    setupList( records );
                } catch( Exception e ) {
                    if (deviceList != null) {
                        deviceList.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(Call<Firmware> call, Throwable t) {
                if (deviceList != null) {
                    deviceList.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Sets the list's layout height to the summed measured height of every adapter row plus the
     * dividers between them, reusing one view as convertView. Example: rows of 40, 60 and 50 px
     * with a 2 px divider give 150 + 2 × 2 = 154 px. Does nothing while deviceAdapter is null.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        DeviceAdapter listAdapter = deviceAdapter;
        if (listAdapter != null) {

            // This is a total width of listView
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int totalHeight = 0;
            View view = null;
            for (int count = 0; count < listAdapter.getCount(); ++count) {
                view = listAdapter.getView(count, view, listView);

                // This is a total width of listItems of listView
                if (count == 0)
                    view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

                // This sets height and width of listItems relative to listView
                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                // This is the combined height of listItems
                totalHeight += view.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();

            // This is a Height of listView
            params.height =  totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    /**
     * Handles one batch three ways. An empty batch, first or later, only sets the status text and
     * ends the refresh; the first non-empty batch builds the adapter and listeners; later ones are
     * appended. Copying a null list throws, and the caller's catch completes the refresh.
     */
    private void setupList( List<Record> records ) {
        ArrayList<Record> devices = new ArrayList<>( records );

        if( devices.size() == 0 ) {
            ((TextView)rootView.findViewById(R.id.status_label)).setText( "No results found?\n\nWe've been notified! Please check back in 24 hours." );
            deviceList.onRefreshComplete();
        }
        else if (deviceAdapter == null) {

            // If the activity is detached, deviceAdapter stays null and the next batch takes this
            // branch again.
            ArrayList<Record> devicesList = new ArrayList<>( records );

            if( getActivity() != null ) {
                deviceAdapter = new DeviceAdapter(getActivity(), R.layout.layout_device, devicesList, order);
                // Tapping a row stores it as GlobalConstant.CurrentDevice before
                // putViewIntoHistory(18), then sends a region selection event labelled with its
                // region.
                deviceAdapter.setSelectDeviceCallback(new DeviceAdapter.SelectDeviceCallBack() {
                    @Override
                    public void OnItemClickListener(Record device) {
                        if (device != null) {
                            GlobalConstant.CurrentDevice = device;
                            if (GlobalConstant.mainActivity != null) {
                                GlobalConstant.mainActivity.putViewIntoHistory(18);
                            }
                            if( getActivity() != null ) {
                                Tracker t = ((LannorexApp) getActivity().getApplication()).tracker();
                                t.send(new HitBuilders.EventBuilder()
                                        .setCategory("Su")
                                        .setAction("Region selection")
                                        .setLabel(device.getRegion_region())
                                        .build());
                            }
                        }
                    }
                });
                deviceList.setAdapter(deviceAdapter);
                deviceList.getRefreshableView().setVisibility( View.VISIBLE );
                deviceList.setVisibility(View.VISIBLE);
                deviceList.onRefreshComplete();

                rootView.findViewById( R.id.status_label).setVisibility( View.GONE );

                // Registered only once the adapter exists, so no refresh gesture triggers a
                // request before the first non-empty batch.
                deviceList.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Pulling from the start with an empty adapter fetches offset 0 again.
                        // Otherwise nothing reloads: the indicator is dismissed after 1.5 s and
                        // checked again every 2 s while isRefreshing still reports true.
                        if( refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START ) {
                            if( deviceAdapter != null && deviceAdapter.getCount() == 0) {
                                getDevices( 0 );
                            }
                            else {

                                final Handler handler = new Handler();
                                handler.postDelayed( new Runnable() {
                                    @Override
                                    public void run() {
                                        deviceList.onRefreshComplete();
                                        if( deviceList.isRefreshing() ) {
                                            handler.postDelayed( this, 2000);
                                        }
                                    }
                                }, 1500 );
                            }
                        }
                        else if( refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END ) {
                            // Uses the row count as the next offset; with 20 rows shown the
                            // request starts at 20, and the reply reaches the append branch below.
                            if( deviceAdapter != null ) {
                                getDevices(deviceAdapter.getCount());
                            }
                        }
                    }
                } );
            }

            if( getActivity() != null ) {
                Tracker t = ((LannorexApp) getActivity().getApplication()).tracker();
                t.send(new HitBuilders.EventBuilder("Su", "Home")
                        .setLabel("Results screen - date tab")
                        .build());
            }
        }
        else {
            // Passes the page to the adapter's addAll and calls notifyDataSetChanged so the rows
            // redraw, then completes the refresh.
            deviceAdapter.addAll( records );
            deviceAdapter.notifyDataSetChanged();
            deviceList.onRefreshComplete();
        }
    }

    private ArrayList<Record> sortList( List<Record> records, int order ) {
        switch( order ) {
            case ORDER_BY_REGION:
                // Sort by region
                Collections.sort(records, new Comparator<Record>() {
                    @Override
                    public int compare(Record record, Record t1) {
                        return record.getRegion_name().compareTo(t1.getRegion_name());
                    }
                });
                break;
            case ORDER_BY_DATE:
                break;
        }
        ArrayList<Record> devices = new ArrayList<>( records );
        return devices;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
