/*
 * Hosts one fragment container and switches it between numbered views, with a drawer menu, a title
 * bar whose buttons follow the current view number, a search overlay that fetches articles, and
 * ads and analytics. displayView, selectItem and showWebView each replace the fragment in
 * frame_container and set currentPosition, and they push the view number on historyViews unless it
 * is 0 or displayView was told not to push. Back presses pop that stack through
 * popViewFromHistory. setupTitlebar must run after currentPosition changes so the search, post and
 * done buttons match the view, and the post and done buttons call back into the fragments stored
 * for views 10 and 11. Search text is URL-encoded and handed to two AsyncTasks that replace
 * searchArtitles and feed it to the list adapter; on Samsung devices firmware properties are
 * posted to a remote API on each onCreate until a response arrives.
 */
package normevik.com;

import com.lannorex.application.LannorexApp;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.adapters.ArticleAdapter;
import normevik.com.fragments.AppsFragment;
import normevik.com.fragments.ArticleFragment;
import normevik.com.fragments.CommentFragment;
import normevik.com.fragments.CompetitionFragment;
import normevik.com.fragments.CustomROMFragment;
import normevik.com.fragments.DevicesFragment;
import normevik.com.fragments.FirmwareFragment;
import normevik.com.fragments.HomeFragment;
import normevik.com.fragments.HowToFragment;
import normevik.com.fragments.SearchDownloadFragment;
import normevik.com.fragments.SearchRegionFragment;
import normevik.com.fragments.SettingFragment;
import normevik.com.fragments.SigninFragment;
import normevik.com.fragments.WebViewFragment;
import normevik.com.objects.Article;
import normevik.com.objects.Device;
import normevik.com.utils.DeviceParams;
import normevik.com.utils.GlobalConstant;
import normevik.com.utils.SettingsManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements View.OnClickListener itself, so every title bar button routes to onClick, which ends
 * by counting one action toward interstitial ads.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Static, so fragments and other classes can read or set the article and device in focus
     * without a reference to this activity; popViewFromHistory checks whether currentArticle is
     * one of the search results.
     */
    public static Article currentArticle = new Article();
    public static Device currentDevice = new Device();
    Fragment homeFragment;
    Fragment howToFragment;

    private ViewGroup listLayout;
    private ViewGroup headerView;
    private ViewGroup prepareView;
    private ViewGroup searchView;
    private PullToRefreshListView resultList;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private String[] navMenuTitles;
    private AdView mAdView;

    private ImageView postBtn;
    private ImageView doneBtn;
    private ImageView searchBtn;
    private TextView cancelBtn;
    private ImageView logoTxt;
    private ImageView menuBtn;
    private PostComments commentsCallbck;
    private SignUpCallBack signUpCallBack;
    private Handler mHandler = new Handler();

    private int mDurationTime = 300;

    /**
     * Repeats setupTitlebar's rule in a form that can be posted to a Handler: hide all three
     * buttons, then show search for views below 10, post for view 10, done for view 11, and none
     * for any other number such as 18 or 19.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            doneBtn.setVisibility(View.GONE);
            postBtn.setVisibility(View.GONE);
            searchBtn.setVisibility((View.GONE));

            if (currentPosition < 10) {
                searchBtn.setVisibility(View.VISIBLE);
            } else if (currentPosition == 10) {
                postBtn.setVisibility(View.VISIBLE);
            } else if (currentPosition == 11) {
                doneBtn.setVisibility(View.VISIBLE);
            }
        }

    };
    private Handler cHandler = new Handler();
    private EditText searchTxt;
    private ArticleAdapter searchAdapter;
    /**
     * Current search results; the code replaces the list instead of clearing it and then passes
     * the new list to searchAdapter.getMoreArticles, so a change reaches the screen only once it
     * is handed to the adapter.
     */
    private ArrayList<Article> searchArtitles = new ArrayList<Article>();
    private float lastTranslate = 0.0f;
    /**
     * Number of the view now in the frame container. It starts at 100, which no case in
     * displayView uses, so the first displayView(0, ...) from onCreate passes the equality guard;
     * it drives setupTitlebar and the comment-text reset in popViewFromHistory.
     */
    private int currentPosition = 100;
    /** The page of view 19, which back navigation shows again. */
    private String webViewUrl;
    /**
     * Back stack of view numbers, top at the end. displayView, selectItem and showWebView never
     * add view 0, so home is the implicit bottom; popViewFromHistory shows the entry below the top
     * and then removes the top.
     */
    public ArrayList<Integer> historyViews = new ArrayList<Integer>();

    /**
     * Counts actions for showPopupAds; only its value modulo 8 decides whether an interstitial
     * appears.
     */
    public int actionNum = 0;
    public int index = 0;


    /**
     * Each path that changes the view calls this right after setting currentPosition. Example:
     * view 3 shows search, view 10 shows post (handled by commentsCallbck), view 11 shows done
     * (handled by signUpCallBack), view 19 shows none.
     */
    private void setupTitlebar() {
        doneBtn.setVisibility(View.GONE);
        postBtn.setVisibility(View.GONE);
        searchBtn.setVisibility((View.GONE));
        if (currentPosition < 10)
            searchBtn.setVisibility(View.VISIBLE);
        else if (currentPosition == 10)
            postBtn.setVisibility(View.VISIBLE);
        else if (currentPosition == 11)
            doneBtn.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts a launch only when the application reports it was entered from outside, so moving
        // between screens inside the app does not add to the counter.
        if (LannorexApp.getInstance().cameFromOutsideApplication()) {
            SettingsManager.incrementLaunchCounter(getApplicationContext());
        }
        // Publishes this instance through GlobalConstant on every resume, so code holding no
        // activity reference reaches the current one.
        GlobalConstant.mainActivity = this;
    }

    public void hideSearchButton() {
        searchBtn.setVisibility(View.GONE);
    }

    public void showSearchButton() {
        searchBtn.setVisibility(View.VISIBLE);
    }

    /**
     * An open drawer takes the back press and closes; only otherwise does it walk the view
     * history, which finishes the activity when one or no entries remain.
     */
    @Override
    public void onBackPressed() {

        // for drawler layout
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else
            // normal layout
        {
            popViewFromHistory();
        }

    }

    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Builds the screen in a fixed order: the layout must be set before any findViewById, ads and
     * analytics start next, then views and listeners are bound and the drawer is configured. The
     * first view is shown only on a fresh start; with saved state the fragment manager restores
     * the previous fragment itself.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        Log.d("timecount", "1. startOncreate");

        // Register Analytics
        ((LannorexApp) getApplication()).tracker().enableAdvertisingIdCollection(true);

        // printing key hash
        printHashKey(getApplicationContext());

        //AppsFlyerTracking
        AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
        // ------------------ ADS ----------------------------------

        // Look up the AdView as a resource and load a request.
        mAdView = (AdView) this.findViewById(R.id.ad_view);
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
        // actionNum is 0 here, so no interstitial appears; it becomes 1, which makes the next
        // counted action, the first click or back, show one.
        showPopupAds();
        // ---------------------------------------------------------

        // Init display metrics
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        GlobalConstant.setScreenWidth(outMetrics.widthPixels);
        // The stored height is 200 dp converted to pixels, not the display height; at 480 dpi that
        // gives 600.
        GlobalConstant.setScreenHeight((int) convertDpToPixel(200, this));


        // identify mixpanel
        GlobalConstant.identifyMixpanel(this);
        // Asks for storage write access at startup; checkMemoryPermission decides whether the
        // system dialog is requested.
        checkMemoryPermission();
        Log.d("timecount", "2. init variables");

        // Device data goes out only on Samsung devices and only until GlobalConstant records a
        // sent flag, which happens in the request's onResponse; a failed request leaves the flag
        // unset, so the next onCreate tries again.
        if (!GlobalConstant.isDeviceDataSend(this) && Build.MANUFACTURER.toLowerCase().equals("samsung")) {
            sendDataDevice();
        }

        headerView = (ViewGroup)findViewById(R.id.header_view);
        menuBtn = (ImageView) findViewById(R.id.menu_button);
        menuBtn.setOnClickListener(this);
        // Swaps the menu button background on press and release; returning false leaves the event
        // unconsumed so the click listener still fires and calls toggleDrawer.
        menuBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                    menuBtn.setBackgroundResource(R.drawable.btn_menu_tap);
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                    menuBtn.setBackgroundResource(R.drawable.btn_menu);
                return false;
            }
        });
        postBtn = (ImageView) findViewById(R.id.post_button);
        postBtn.setOnClickListener(this);

        doneBtn = (ImageView) findViewById(R.id.done_button);
        doneBtn.setOnClickListener(this);
        searchBtn = (ImageView) findViewById(R.id.search_button);
        searchBtn.setOnClickListener(this);
        logoTxt = (ImageView) findViewById(R.id.logo_text);
        logoTxt.setOnClickListener(this);

        searchView = (ViewGroup) findViewById(R.id.search_view);
        prepareView = (ViewGroup) findViewById(R.id.search_prepare_view);
        listLayout = (ViewGroup) findViewById(R.id.list_layout);

        // The adapter starts with the initial searchArtitles list; later results reach it through
        // getMoreArticles.
        searchAdapter = new ArticleAdapter(this, searchArtitles, false, GlobalConstant.NEWS_POINT_ADS);

        // init list
        resultList = (PullToRefreshListView) findViewById(R.id.search_result_list);
        // BOTH enables pulling from the top to rerun the search and from the bottom to load more
        // results.
        resultList.setMode(PullToRefreshBase.Mode.BOTH);
        resultList.getRefreshableView().setDivider(null);
        resultList.getRefreshableView().setDividerHeight(0);
        resultList.setAdapter(searchAdapter);
        Log.d("timecount", "3. init search view");
        resultList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        String searchKey = searchTxt.getText().toString().trim();
                        // With no text there is nothing to query, so the refresh indicator is
                        // stopped at once instead of waiting for a task that is never started.
                        if (searchKey == null || searchKey.isEmpty()) {
                            resultList.onRefreshComplete();
                            return;
                        }


                        try {
                            // URLEncoder encodes spaces as '+', which is then rewritten to '%20'
                            // for the query string; 'galaxy s7' becomes 'galaxy%20s7'.
                            searchKey = URLEncoder.encode(searchKey, "UTF-8")
                                    .replace("+", "%20");
                            // A pull from the top fetches with the current result count; a pull
                            // from the bottom asks for ten more than that.
                            if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                                new GetSearchDataTask().execute(searchKey);
                                FlurryAgent.logEvent("Article Search Results", null, true);
                            } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                                FlurryAgent.logEvent("Pull up to Refresh", null, true);
                                new GetMoreSearchDataTask().execute(searchKey);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });

        // Assigned after the refresh listener above is set, which works because that listener
        // reads searchTxt only when a refresh happens.
        searchTxt = (EditText) findViewById(R.id.search_text);
        searchTxt.setTypeface(GlobalConstant.getArialFont(this));
        searchTxt.setHintTextColor(Color.parseColor("#CCCCCC"));
        searchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Any of these action ids triggers a search, including IME_ACTION_UNSPECIFIED,
                // which shares the value 0 with IME_NULL, the id sent for a hardware Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {

                    // prepareView serves as the in-progress view; GetSearchDataTask.onPostExecute
                    // hides it again and shows listLayout.
                    prepareView.setVisibility(View.VISIBLE);
                    GlobalConstant.hideKeyboard(MainActivity.this);
                    handled = true;
                    // Starting from an empty list makes GetSearchDataTask send count=0, so a new
                    // query begins at the first result.
                    searchArtitles = new ArrayList<Article>();
                    String searchKey = searchTxt.getText().toString().trim();
                    ((LannorexApp) getApplication()).tracker().send(new HitBuilders.EventBuilder().setCategory("Su")
                            .setAction("searchInput").setLabel(searchKey).build());

                    // An empty or all-space query hides prepareView again and starts no task, yet
                    // still reports the action as handled.
                    if (searchKey == null || searchKey.isEmpty()) {
                        prepareView.setVisibility(View.GONE);
                        return handled;
                    }



                    try {
                        searchKey = URLEncoder.encode(searchKey, "UTF-8")
                                .replace("+", "%20");
                        new GetSearchDataTask().execute(searchKey);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                return handled;
            }
        });

        cancelBtn = (TextView) findViewById(R.id.cancel_button);
        cancelBtn.setTypeface(GlobalConstant.getArialFont(this));
        cancelBtn.setOnClickListener(this);
        Log.d("timecount", "4. listeners");
        // create fragments
        homeFragment = new HomeFragment();
        homeFragment = HomeFragment.newInstance(this, 0);

        howToFragment = new HowToFragment();
        howToFragment = HowToFragment.newInstance(this);

        // ----------------- sliding ------------------
        // Setup menu items
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

        // setup menu drawer
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        LayoutInflater inflater = getLayoutInflater();
        TextView header = (TextView) inflater.inflate(R.layout.header_drawer,mDrawerList, false);
        // The header is added as not selectable and takes list position 0, so every menu entry's
        // list position is one more than its array index; selectItem subtracts that one.
        mDrawerList.addHeaderView(header, null, false);

        // Setup adapters
        mDrawerList.setAdapter(new ArrayAdapter<String>(this,
                R.layout.drawer_list_item, R.id.title, navMenuTitles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                // Adapter index 7 is list row 8 once the header is counted, which selectItem maps
                // to finalPos 7, the settings view, so that row gets the settings icon.
                if(position == 7) {
                    view = super.getView(position, convertView, parent);
                    TextView text = (TextView) view.findViewById(R.id.title);
                    // Put the image on the TextView
                    text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_settings_white_24dp), null, null, null);
                } else {
                    view = super.getView(position, convertView, parent);
                }
                return view;
            }
        });
        // set action listener
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Registered only as the drawer listener; its open and close overrides just defer to the
        // superclass.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.open_drawer,
                R.string.close_drawer) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }
        };


        // handle actions for drawable layout
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        Log.d("timecount", "5. init sliding");
        // Only a fresh start shows view 0, with animation type 0, meaning no custom animation, and
        // no history push because 0 is not pushed.
        if (savedInstanceState == null) {
            displayView(0, 0, true);
        }
        Log.d("timecount", "6. displayview");
    }

    /**
     * Requests storage write permission only when it is not granted and the system says no
     * rationale should be shown, which holds on the first request and after the user chose not to
     * be asked again; in that second case the request returns denied without a dialog. The result
     * arrives under request code 0.
     */
    private void checkMemoryPermission() {
        // Check permission
        int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0);

            }

        }
    }

    /**
     * Reads Samsung firmware properties through android.os.SystemProperties.get by reflection,
     * fills a DeviceParams and posts it; the flag that stops repeat sends is set only when a
     * response arrives.
     */
    private void sendDataDevice() {

        // Captured for the anonymous callback, which needs this Context to record the sent flag.
        final MainActivity activity = this;
        // Read Data from system properties
        DeviceParams params = new DeviceParams();

        try {
            // Reflection is needed because SystemProperties is not public SDK API; get is static,
            // so the class object passed as the receiver to invoke is ignored.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            String pda = (String) (get.invoke(c, "ro.build.PDA"));
            String csc = (String) (get.invoke(c, "ril.official_cscver"));
            String country = (String) (get.invoke(c, "ro.csc.country_code"));
            String model = (String) (get.invoke(c, "ro.product.model"));
            String baseband =(String) (get.invoke(c, "gsm.version.baseband"));
            String data =(String) (get.invoke(c, "ro.bootloader"));
            String region =(String) (get.invoke(c, "ro.csc.sales_code"));

            // The model goes into devname, the baseband version into phone and the bootloader
            // string into data.
            params.setPda(pda);
            params.setCountry(country);
            params.setCsc(csc);
            params.setDevname(model);
            params.setRegion(region);
            params.setData(data);
            params.setPhone(baseband);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        Call<ResponseBody> call = GlobalConstant.getDeviceRemoteAPI().postDeviceData(params);
        call.enqueue(new Callback<ResponseBody>() {
            // Retrofit calls onResponse for any HTTP response, error statuses included, so any
            // reply marks the data as sent; onFailure covers network errors and leaves the flag
            // unset.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                GlobalConstant.setDeviceDataSend(activity);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });


    }

    /**
     * Slide menu item click listener
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // Passes the raw list position, header included; selectItem removes the header offset.
            selectItem(position);
        }
    }

    /**
     * Displaying fragment view for selected nav drawer list item
     */
    private void selectItem(int position) {
        // update the main content by replacing fragments
        Fragment fragment = null;
        // the drawer list has a header at position 0
        int finalPos = position - 1;
        // Unlike displayView, this switch has no view 9, 18 or 19 and no guard against reselecting
        // the current view, so choosing it again rebuilds the fragment and pushes another history
        // entry.
        switch (finalPos) {
            case 0:
                // Drawer home passes 1 to HomeFragment.newInstance, where displayView's view 0
                // passes 0.
                fragment = HomeFragment.newInstance(this, 1);
                break;
            case 1:

                fragment = HowToFragment.newInstance(this);
                break;
            case 2:

                fragment = DevicesFragment.newInstance(this);
                break;
            case 3:

                fragment = FirmwareFragment.newInstance(this);
                break;
            case 4:

                fragment = AppsFragment.newInstance(this);
                break;
            case 5: // custom rom
                fragment = CustomROMFragment.newInstance(this);
                break;
            case 6:
                fragment = CompetitionFragment.newInstance(this);
                break;
            case 7: // settings

                fragment = SettingFragment.newInstance(this);
                break;
            case 8:
                fragment = ArticleFragment.newInstance(this);

                break;
            case 10: // comments
                fragment = CommentFragment.newInstance(this);
                break;
            case 11: // sign up
                fragment = SigninFragment.newInstance(this);
                // Kept so the done button in the title bar reaches this fragment; it is set before
                // setupTitlebar shows that button for view 11.
                signUpCallBack = (SignUpCallBack) fragment;
                break;
            case 22:
                fragment = HomeFragment.newInstance(this, 0);
                break;
            case 33:
                fragment = HomeFragment.newInstance(this, 1);
                break;
            case 44:
                fragment = HomeFragment.newInstance(this, 3);
                break;
        }

        if (fragment != null) {
            currentPosition = finalPos;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            // View 0 (home) is not pushed, as in displayView.
            if (finalPos != 0) {
                historyViews.add(finalPos);
                Log.v("historystack", "Added new page: "
                        + String.valueOf(finalPos));
            }
            // Menu navigation uses the left-fade pair, the same as animation type 1 in
            // displayView.
            ft.setCustomAnimations(R.anim.fade_in_left, R.anim.fade_out_left);

            ft.replace(R.id.frame_container, fragment).commit();

            // Runs after currentPosition is set so the buttons match the new view.
            setupTitlebar();

            // update selected item and title, then close the drawer
            mDrawerList.setItemChecked(position, true);
            // setItemChecked takes the raw position, since the list's checked state counts the
            // header row.
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    /**
     * Shows an interstitial when actionNum mod 8 is 1, then increments the counter. After
     * onCreate's call the counter is 1, so the next call shows one, and after that the calls at
     * counts 9, 17 and so on.
     */
    public void showPopupAds() {
        Log.v(String.valueOf(actionNum), "Action Count");

        if (actionNum % 8 == 1) {
            LannorexApp.getInstance().showInterstitial();
        }
        actionNum++;


    }

    /**
     * Shows a view and pushes it, with the left-fade animation used for forward navigation.
     */
    public void putViewIntoHistory(int viewPoint) {
        displayView(viewPoint, 1, true);
    }

    /**
     * Pushes a number without changing the shown fragment or currentPosition, unlike displayView,
     * and with no filtering of 0 or repeats.
     */
    public void AddHistory(int position) {
        historyViews.add(position);
        Log.v("historystack", "Added new page: " + String.valueOf(position));
        Log.v("historystack", "Current stack:  " + historyViews.toArray());
    }

    /**
     * With two or more entries it shows the second-to-top view without pushing it and then removes
     * the top; with one or none it hands the press to the system. Example: [3, 8] shows view 3 and
     * leaves [3]; a later back with [3] leaves the screen instead of showing view 0.
     */
    public void popViewFromHistory() {

        // Leaving the comment view discards any unsent comment text kept in GlobalConstant.
        if (currentPosition == GlobalConstant.CommentViewPoint)
            GlobalConstant.currentComment = "";
        int index = historyViews.size();

        if (index > 1) {

            // Counts as an ad action only when navigation stays inside the activity.
            showPopupAds();

            // Check to hide search view if needing
            index = index - 1;
            // The search overlay comes back only when returning to home (0) and the article being
            // left is one of the search results, so the user lands on the results list again.
            if (historyViews.get(index - 1) == 0
                    && searchArtitles.contains(MainActivity.currentArticle))
                searchView.setVisibility(View.VISIBLE);
            else
                searchView.setVisibility(View.GONE);

            // Show view
            displayView(historyViews.get(index - 1), 2, false);
            mDrawerList.setItemChecked(historyViews.get(index - 1), true);

            Log.v("historystack",
                    "Poped page: " + String.valueOf(historyViews.get(index)));

            // remove(int) removes by position, so the top entry goes even when the same number
            // also appears lower in the stack.
            historyViews.remove(index);

            Log.v("historystack", "Current stack:  " + historyViews.toArray());
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Dispatches by view id; post and done act on the fragment callbacks stored when views 10 and
     * 11 were shown, and those buttons are visible only on those views. Every click, including
     * unmatched ids, ends with one counted ad action.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.done_button) {
            GlobalConstant.hideKeyboard(this);
            signUpCallBack.doSignupExecute();
        } else if (view.getId() == R.id.post_button) {
            GlobalConstant.hideKeyboard(this);
            commentsCallbck.doPostExecute();
        } else if (view.getId() == R.id.search_button) {
            // Opens the search overlay in its blank state: no progress view, no result list, empty
            // text.
            searchView.setVisibility(View.VISIBLE);
            prepareView.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);


            searchTxt.setText("");

        } else if (view.getId() == R.id.logo_text) {
            backToHome();
        } else if (view.getId() == R.id.menu_button) {
            toggleDrawer();
        } else if (view.getId() == R.id.cancel_button) {
            searchView.setVisibility(View.GONE);
            // Cancel drops the results by giving the adapter a new empty list.
            searchArtitles = new ArrayList<Article>();
            if (searchAdapter != null)
                searchAdapter.getMoreArticles(searchArtitles);
            GlobalConstant.hideKeyboard(this);
        }

        showPopupAds();
    }

    private void toggleDrawer() {

        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(mDrawerList);

        } else {
            mDrawerLayout.openDrawer(mDrawerList);

        }
    }

    /**
     * Shows the cookie notice on every start until the user taps either button; both store
     * isFirstRun=false with commit, which writes synchronously. Cancelling the dialog with back
     * leaves the flag unset, so the notice returns on the next start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        final SharedPreferences settings = getSharedPreferences(
                "localPreferences", 0);
        if (settings.getBoolean("isFirstRun", true)) {
            new AlertDialog.Builder(this)
                    .setTitle("Cookies")
                    .setMessage(
                            "Cookies help us deliver our services. By using our services, you agree to our use of cookies.")
                    .setPositiveButton("Got it",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    settings.edit()
                                            .putBoolean("isFirstRun", false)
                                            .commit();
                                    dialog.dismiss();

                                }
                            })
                    .setNegativeButton("Learn more",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the privacy URL in whatever app handles ACTION_VIEW
                                    // and still clears the first-run flag.
                                    String url = GlobalConstant.PRIVACY_URL;

                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                    settings.edit()
                                            .putBoolean("isFirstRun", false)
                                            .commit();
                                    dialog.dismiss();

                                }
                            }).show();
        }
    }


    /**
     * Hiding runs a zero-distance 200 ms translate animation only to delay setting GONE until it
     * ends; showing takes effect at once.
     */
    public void DisplaySearchView(boolean isDisplay) {
        if (!isDisplay) {

            // is displaying search view
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
            anim.setFillEnabled(true);
            anim.setDuration(200);

            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    searchView.setVisibility(View.GONE);
                }
            });

            searchView.startAnimation(anim);
        } else {
            searchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the fragment for a view number, sets currentPosition, optionally pushes it, picks the
     * animation, replaces frame_container and refreshes the title bar. Asking for the view already
     * shown returns with no effect, and an unknown number only logs an error, leaving
     * currentPosition unchanged.
     */
    public void displayView(int position, int animationType, Boolean isPushed) {
        if (currentPosition == position)
            return;

        // update the main content by replacing fragments
        Fragment fragment = null;
        // Views 22, 33 and 44 are home variants passing 0, 1 and 3 to HomeFragment.newInstance;
        // view 0 passes 0 as well.
        switch (position) {
            case 0:
                new HomeFragment();
                fragment = HomeFragment.newInstance(this, 0);
                break;
            case 1:
                new HowToFragment();
                fragment = HowToFragment.newInstance(this);
                break;
            case 2:
                fragment = new DevicesFragment();
                fragment = DevicesFragment.newInstance(this);
                break;
            case 3:
                fragment = new FirmwareFragment();
                fragment = FirmwareFragment.newInstance(this);
                break;
            case 4:
                fragment = new AppsFragment();
                fragment = AppsFragment.newInstance(this);
                break;
            case 5: // custom rom
                fragment = new CustomROMFragment();
                fragment = CustomROMFragment.newInstance(this);
                break;
            case 6:
                fragment = new CompetitionFragment();
                fragment = CompetitionFragment.newInstance(this);
                break;
            case 7: // settings
                fragment = SettingFragment.newInstance(this);
                break;
            case 8:
                fragment = ArticleFragment.newInstance(this);
                break;
            case 9:
                fragment = SearchRegionFragment.newInstance(this);
                break;
            case 10: // comments
                fragment = CommentFragment.newInstance(this);
                // Stored so the post button reaches this fragment; set before setupTitlebar shows
                // that button.
                commentsCallbck = (PostComments) fragment;
                break;
            case 11: // sign up
                fragment = SigninFragment.newInstance(this);
                signUpCallBack = (SignUpCallBack) fragment;
                break;
            case 18: // search download
                fragment = SearchDownloadFragment.newInstance(this);
                break;
            case 19: // the last page showWebView opened
                // Rebuilt from the single stored webViewUrl, so any 19 in the history reopens the
                // most recent URL given to showWebView.
                fragment = WebViewFragment.newInstance(webViewUrl);
                break;
            case 22:
                fragment = new HomeFragment();
                fragment = HomeFragment.newInstance(this, 0);
                break;
            case 33:
                fragment = new HomeFragment();
                fragment = HomeFragment.newInstance(this, 1);
                break;
            case 44:
                fragment = new HomeFragment();
                fragment = HomeFragment.newInstance(this, 3);
                break;
        }

        if (fragment != null) {
            currentPosition = position;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            // Back navigation passes false so the view it returns to is not pushed again; view 0
            // is not pushed at all.
            if (isPushed && position != 0) {
                historyViews.add(position);
                Log.v("historystack", "Added new page: "
                        + String.valueOf(position));

                Log.v("historystack", "Current stack:  " + historyViews.toArray());
            }

            // Type 1 fades in from the left for forward moves, type 2 from the right for back
            // moves and home; any other value, such as 0 from onCreate, applies no custom
            // animation.
            switch (animationType) {
                case 1:
                    ft.setCustomAnimations(R.anim.fade_in_left, R.anim.fade_out_left);
                    break;
                case 2:
                    ft.setCustomAnimations(R.anim.fade_in_right, R.anim.fade_out_right);
                    break;
            }

            ft.replace(R.id.frame_container, fragment).commit();
            setupTitlebar();
        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
    }


    // search for news
    private class GetSearchDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String searchKey = params[0];
            // count is read when the task runs: 0 after a new query from the keyboard, or the
            // current number of results on a pull from the top, so 15 results give '&count=15'.
            int count = searchArtitles.size();
            String url = GlobalConstant.SEARCH_ARTICLES_URL + searchKey
                    + "&count=" + count;
            String result = GlobalConstant.getHttpClientResponse(url);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hidden and shown whatever the result, so the progress view goes away even when the
            // request failed.
            prepareView.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            // A null result keeps the previous list; a non-null result replaces it, with an empty
            // list when parsing yields null.
            if (result != null) {
                ArrayList<Article> articles = GlobalConstant
                        .getArticles(result);
                searchArtitles = new ArrayList<Article>();
                if(articles != null) {
                    for (Article art : articles) {
                        searchArtitles.add(art);
                    }
                }
            }
            searchAdapter.getMoreArticles(searchArtitles);
            // Ends the pull-to-refresh indicator, needed because this task also serves pulls from
            // the top.
            resultList.onRefreshComplete();

            super.onPostExecute(result);
        }

    }

    // load more search results for news
    private class GetMoreSearchDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String searchKey = params[0];
            // Asks for ten more than are shown: with 20 results the URL ends '&count=30', and the
            // reply replaces the whole list rather than being appended.
            int count = searchArtitles.size() + 10;
            String url = GlobalConstant.SEARCH_ARTICLES_URL + searchKey
                    + "&count=" + count;
            String result = GlobalConstant.getHttpClientResponse(url);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                ArrayList<Article> articles = GlobalConstant
                        .getArticles(result);
                // Unlike GetSearchDataTask, a null parse keeps the current results.
                if (articles != null) {
                    searchArtitles = new ArrayList<Article>();
                    for (Article art : articles) {
                        searchArtitles.add(art);
                    }
                }
            }
            // The list goes to the adapter and the bottom pull indicator stops even when nothing
            // changed.
            searchAdapter.getMoreArticles(searchArtitles);
            resultList.onRefreshComplete();

            super.onPostExecute(result);
        }

    }

    /**
     * Opens a URL in WebViewFragment as view 19 and pushes it with the forward animation; keeping
     * the URL lets back navigation rebuild it through displayView.
     */
    public void showWebView(String url) {
        Fragment fragment = WebViewFragment.newInstance(url);

        // This is set before the history check, so the check below always passes and 19 is always
        // pushed. No equality guard applies here, unlike in displayView.
        webViewUrl = url;
        currentPosition = 19;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Update the history.
        if (currentPosition != 0) {
            historyViews.add(currentPosition);
        }
        ft.setCustomAnimations(R.anim.fade_in_left, R.anim.fade_out_left);

        ft.replace(R.id.frame_container, fragment).commit();
        setupTitlebar();
    }

    /**
     * Scales by densityDpi / 160, the baseline density: 200 dp is 200 px at 160 dpi and 600 px at
     * 480 dpi.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp
                * (metrics.densityDpi / 160.0f);
        return px;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        // Intentionally does not call super and saves no instance state
    }

    /**
     * Wrapping the base context here, before any view is inflated, lets Calligraphy apply its
     * fonts to the views this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Implemented by the fragment shown as view 10; displayView casts it and the post button calls
     * doPostExecute.
     */
    public interface PostComments {
        public void doPostExecute();
    }

    /**
     * Implemented by the fragment for view 11; displayView and selectItem cast it and the done
     * button calls doSignupExecute.
     */
    public interface SignUpCallBack {
        public void doSignupExecute();
    }

    /**
     * Home uses the right-fade animation; view 0 is not pushed, so history stays as it was and
     * back from home still walks the earlier entries.
     */
    public void backToHome() {
        displayView(0, 2, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware menu key so it triggers no default action.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stop the task when the activity is destroyed.
        if(mRegisterTask != null) mRegisterTask.cancel(true);
        // Releases the ad view; mRegisterTask is cancelled with interruption whenever it has been
        // set.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * Logs a Base64 SHA-1 digest of each signing certificate of a package. TAG doubles as the
     * package name passed to getPackageInfo, so nothing is logged when no package has that name,
     * and both checked exceptions are swallowed.
     */
    public static void printHashKey(Context pContext) {
        try {
            final String TAG = "su";
            PackageInfo info = pContext.getPackageManager().getPackageInfo(
                    TAG,
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d(TAG, "keyHash: " + keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * Sets the JVM default locale and pushes a new Configuration holding only that locale into the
     * context's resources, so resources loaded afterward follow the language code, such as "de".
     */
    public static void updateLanguage(Context ctx, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        ctx.getResources().updateConfiguration(config, ctx.getResources()
                .getDisplayMetrics());
    }

    @Override
    public void onPause() {
        // Ad refresh is paused before the superclass pause while the activity leaves the
        // foreground.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }
}
