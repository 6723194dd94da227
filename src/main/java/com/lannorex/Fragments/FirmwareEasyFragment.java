/*
 * A pager page that reads the device's build, country and sales-code system properties through
 * reflection, asks a REST service for the latest firmware for that model and region, and reports
 * whether the installed build string matches. checkVersion is the single path for this: the
 * button, pull-to-refresh and the page's first appearance all call it. The first appearance goes
 * through setUserVisibleHint or onResume, and the Loaded flag keeps it to one run. While a request
 * runs, the response layout is hidden and the loading panel is shown. The Retrofit callback either
 * fills the status texts and swaps the panels back, or leaves the loading panel showing an error
 * message. The options menu is shown only while this page is visible and the parent's static visi
 * flag is set; its device-info item opens a dialog built from the same properties and from the
 * carrier names captured in onCreateView.
 */
package com.lannorex.Fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.lannorex.application.LannorexApp;
import com.lannorex.object.FirmwareCheckItem;
import com.lannorex.utils.AppConstants;
import com.lannorex.utils.RestManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.R;

public class FirmwareEasyFragment extends Fragment {
    //Params
    private String dpda,dcsc,dcountry,pmodel,baseband,dregion;
    /**
     * Panel shown while a request is in flight; failure messages are written into loadingtext
     * inside it, so it stays on screen after an error.
     */
    private LinearLayout loadingfirms;
    private TextView loadingtext;
    private TextView statusMsgTxt;
    private TextView checkDate;
    private TextView statusTextTxt;
    /**
     * Set once the first automatic check has run, so later visibility changes and resumes don't
     * repeat it; the button and pull-to-refresh bypass it.
     */
    boolean Loaded = false;
    SwipeRefreshLayout swipe;
    /**
     * Network operator name and SIM operator name, read once per view creation and used only by
     * the device-info dialog.
     */
    String mCarrier,mCarrier2;

    //Latest Version
    ImageView statusImg;
    /**
     * Bound to the same view id as checkDate, so both fields refer to one TextView.
     */
    TextView dateTxt;
    Button OSBtn;

    LinearLayout responseLayout;
    String todaysdate;
    /**
     * Stores the section number under "section_number" in the arguments bundle.
     */
    public static FirmwareEasyFragment newInstance(int sectionNumber){
        FirmwareEasyFragment fragment = new FirmwareEasyFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public FirmwareEasyFragment(){}

    @SuppressWarnings("deprecation")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This runs the override below with the current hint, so the options menu stays hidden
        // until the pager marks this page visible.
        setUserVisibleHint(getUserVisibleHint());
        View rootView = inflater.inflate(R.layout.fragment_firmware_easy, container, false);
        OSBtn = rootView.findViewById(R.id.btnOs);
        statusImg = rootView.findViewById(R.id.statusIcon);
        responseLayout = rootView.findViewById(R.id.response);
        loadingfirms = rootView.findViewById(R.id.loadingfirms);
        dateTxt = rootView.findViewById(R.id.checkDate);
        loadingtext = rootView.findViewById(R.id.loadingtext);
        statusMsgTxt = rootView.findViewById(R.id.statusMessage);
        checkDate = rootView.findViewById(R.id.checkDate);
        statusTextTxt =  rootView.findViewById(R.id.statusText);
        swipe = rootView.findViewById(R.id.swipe);
        //Analytics
        LannorexApp application = (LannorexApp) getActivity().getApplication();
        // Obtain the shared Tracker instance.
        Tracker mTracker = application.tracker();
        // Sends an analytics event each time the view is created, with category "Su", action
        // "Firmware Easy" and the device-name constant as label.
        mTracker.send(new HitBuilders.EventBuilder("Su", "Firmware Easy").setLabel(AppConstants.SEARCH_DEVICENAME).build());

        // The carrier names are captured here, not when the dialog opens, so the dialog shows the
        // values from view creation.
        TelephonyManager telephonyManager = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE));
        mCarrier = telephonyManager.getNetworkOperatorName();
        mCarrier2 = telephonyManager.getSimOperatorName();

        Calendar calendar = Calendar.getInstance();
        // The button and the pull gesture both start the same check.
        OSBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkVersion();
            }
        });
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override

            public void onRefresh() {
                checkVersion();
            }
        });
        // Formats the current time and parses it back, which yields the current time at one-second
        // precision.
        String date_ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
        Date date2 = null;
        try {
            date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date_);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The displayed form is the month abbreviation, the day without a leading zero, then an
        // apostrophe and a two-digit year; the doubled quote in the pattern is an escaped literal
        // quote.
        todaysdate = new SimpleDateFormat("MMM d, ''yy", Locale.US).format(date2);
        checkDate.setText(todaysdate);
        return rootView;
    }
    /**
     * Three cases. If the page becomes visible for the first time while resumed, it runs the
     * check, marks it loaded and shows the menu. If it is visible at any other time, it only shows
     * the menu. If it is hidden, it hides the menu. When the hint arrives before the fragment is
     * resumed, onResume runs the first check instead.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !this.Loaded & isResumed()) {
            checkVersion();
            Loaded = true;
            setHasOptionsMenu(true);
        }else if(isVisibleToUser){
            setHasOptionsMenu(true);
        }else{
            setHasOptionsMenu(false);
        }
    }

    public void checkVersion(){
        // The UI switches to the loading state before the request, and every callback branch turns
        // the refresh spinner off again.
        swipe.setRefreshing(true);
        responseLayout.setVisibility(View.GONE);
        loadingfirms.setVisibility(View.VISIBLE);
        loadingtext.setText("Checking for updates...");
        final String cscurl;
        // SystemProperties is not public API, so it is reached by reflection. If this fails, the
        // exception is only printed and the six fields keep their earlier values (null on the
        // first run); the request is still sent with those values.
        try{
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            dpda = (String) get.invoke(c, "ro.build.PDA");
            dcsc = (String) get.invoke(c, "ril.official_cscver");
            dcountry = (String) get.invoke(c, "ro.csc.country_code");
            pmodel = (String) get.invoke(c, "ro.product.model");
            baseband = (String) get.invoke(c, "gsm.version.baseband");
            dregion = (String) get.invoke(c, "ro.csc.sales_code");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        cscurl = "";
        // Queries by product model, country code and sales code; the installed build string (dpda)
        // is not sent and is only compared locally.
        Call<FirmwareCheckItem> call = RestManager.getLatestVersionAPI().checkDevice(pmodel, dcountry, dregion, cscurl);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so the views can be updated directly.
        call.enqueue(new Callback<FirmwareCheckItem>() {
            @Override
            public void onResponse(Call<FirmwareCheckItem> call, Response<FirmwareCheckItem> response) {
                if(response.isSuccessful()){
                    if (response.body() != null) {
                        // The latest version is compared with the installed build string ignoring
                        // case; for example, if dpda stayed null because reflection failed,
                        // equalsIgnoreCase returns false and "New firmware available" is shown.
                        String latest = response.body().getFirmware().getVersion();
                        statusTextTxt.setText(latest.equalsIgnoreCase(dpda) ? "Your firmware is up to date" : "New firmware available");
                        statusMsgTxt.setText("Latest version: " + latest);
                        loadingfirms.setVisibility(View.GONE);
                        responseLayout.setVisibility(View.VISIBLE);
                        swipe.setRefreshing(false);
                    }else{
                        // A successful response with no body leaves the response layout hidden and
                        // the loading panel visible with this message.
                        loadingtext.setText("Firmware not found. Check back later.");
                        swipe.setRefreshing(false);
                    }
                }
                else {
                    loadingtext.setText("Firmware not found. Check back later.");
                    swipe.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<FirmwareCheckItem> call, Throwable t) {
                // Network or conversion failures end the same way as an HTTP error.
                loadingtext.setText("Firmware not found. Check back later.");
                swipe.setRefreshing(false);
            }
        });
    }
    @Override
    public void onResume(){
        super.onResume();
        // Covers the case where the page became visible before it was resumed, when
        // setUserVisibleHint could not start the check.
        if (getUserVisibleHint() && !Loaded) {
            checkVersion();
            Loaded = true;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Builds the menu only while the parent's static visi flag is true; clearing first makes
        // this page's menu replace items the parent added instead of being appended to them.
        if(FirmwareFragment.visi){
            menu.clear();
            getActivity().getMenuInflater().inflate(R.menu.menu_firmware, menu);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if(FirmwareFragment.visi){
            menu.clear();
            getActivity().getMenuInflater().inflate(R.menu.menu_firmware, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A popup ad is attempted on every menu selection, before the item is checked.
        AppConstants.showPopupAds(getActivity());
        int id = item.getItemId();
        if (id == R.id.my_device_info) {

            final DialogPlus dialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(new ViewHolder(R.layout.layout_device_info))
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                        }
                    })
                    .setGravity(Gravity.CENTER)
                    .setContentBackgroundResource(R.drawable.white_rounded_bg)
                    .setExpanded(false)
                    .setOverlayBackgroundResource(R.color.transparentblack)
                    .create();

            // The properties are read again here so the dialog has values even if checkVersion has
            // never completed a read.
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getDeclaredMethod("get", String.class);
                dpda = (String) get.invoke(c, "ro.build.PDA");
                dcsc = (String) get.invoke(c, "ril.official_cscver");
                dcountry = (String) get.invoke(c, "ro.csc.country_code");
                pmodel = (String) get.invoke(c, "ro.product.model");
                baseband = (String) get.invoke(c, "gsm.version.baseband");
                dregion = (String) get.invoke(c, "ro.csc.sales_code");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            TextView dname = (TextView) dialog.findViewById(R.id.dname);
            TextView dmodel = (TextView) dialog.findViewById(R.id.dmodel);
            TextView dregions = (TextView) dialog.findViewById(R.id.dregion);
            TextView dcarrier = (TextView) dialog.findViewById(R.id.dcarrier);
            TextView dpdas = (TextView) dialog.findViewById(R.id.dpda);
            Button okaybtn = (Button) dialog.findViewById(R.id.okay);

            dname.setText((Build.MANUFACTURER + " " + Build.MODEL).toUpperCase());
            dmodel.setText(pmodel);
            dregions.setText(dcountry);

            // Falls back to the SIM operator name when the network operator name is empty; a null
            // mCarrier also fails this test and is shown as is.
            if(!"".equals(mCarrier)){
                dcarrier.setText(mCarrier);
            }else{
                dcarrier.setText(mCarrier2);
            }

            dpdas.setText(dpda);

            dialog.show();

            okaybtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // Returns the base Fragment result, which is false, so the selection is not reported as
        // consumed here.
        return super .onOptionsItemSelected(item);
    }
}
