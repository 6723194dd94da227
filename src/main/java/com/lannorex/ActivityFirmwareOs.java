/*
 * Shows a paged, pull-to-refresh list of firmware and OS articles from a remote API. When the
 * device is offline, or a refresh comes back with an error status, it falls back to a copy cached
 * in Realm. onCreate sets up the toolbar, ads (skipped for premium users), analytics, the list
 * adapter, swipe refresh, search with Realm-stored history and the scroll listener, then calls
 * loadFeed. getFeed reloads page 1, stores the whole response in Realm under the FIRMWARE_OS key
 * and replaces the adapter contents. getMoreFeed appends the next page when the user drags to the
 * bottom, and the scroll listener and both fetch methods share PAGE, mLoading and userScrolled.
 */
package com.lannorex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.lannorex.adapter.PostListAdapter;
import com.lannorex.application.LannorexApp;
import com.lannorex.object.Article;
import com.lannorex.object.PostResponse;
import com.lannorex.object.SearchHistory;
import com.lannorex.utils.AppConstants;
import com.lannorex.utils.BaseIAPActivity;
import com.lannorex.utils.RestManager;
import com.lannorex.utils.SettingsManager;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import normevik.com.R;

public class ActivityFirmwareOs extends BaseIAPActivity implements PostListAdapter.Callbacks {

    /**
     * Builds the Retrofit API that both getFeed and getMoreFeed call.
     */
    private RestManager mManager;
    private ProgressBar mProgress;

    private PostListAdapter mPostAdapter;
    ListView listview;

    /**
     * Set to this activity in onCreate; list item clicks are routed through it to onPostSelected.
     */
    private PostListAdapter.Callbacks mCallbackHandler;
    RelativeLayout adParent;

    private AdView mAdView;

    /**
     * Held for the activity's lifetime for search history and the cached feed; getFeed swaps it
     * for a fresh instance before writing, and onDestroy closes it.
     */
    private Realm postsRealm;
    /**
     * Page size sent with every request.
     */
    private int DATA_FETCH_COUNT = 12;
    /**
     * Last page requested; getFeed resets it to 1, and getMoreFeed advances it when the request is
     * sent rather than when it succeeds.
     */
    private int PAGE = 1;

    SwipeRefreshLayout swipe;

    int mVisibleThreshold = 5;
    int mCurrentPage = 0;
    int mPreviousTotal = 0;

    /**
     * Blocks a second getMoreFeed while one is pending; set by the scroll listener, cleared by
     * getFeed and by a non-empty next page.
     */
    boolean mLoading = false;
    boolean mLastPage = false;
    /**
     * Set only by a touch scroll and consumed once the bottom is reached, so onScroll calls that
     * come from layout alone never trigger paging.
     */
    boolean userScrolled = false;


    /**
     * Order matters here: the views, Realm and adapter must exist before the listeners that use
     * them are attached and before loadFeed is called at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_tos);

        mManager = new RestManager();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Firmware & OS");
        AppConstants.ChangeToolbarText(toolbar, getApplicationContext());

        // Navigation click shows a popup ad before going back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstants.showPopupAds(ActivityFirmwareOs.this);
                onBackPressed();
            }
        });

        adParent = (RelativeLayout) findViewById(R.id.adParent);


        search_view = (MaterialSearchView) findViewById(R.id.search_view);

        postsRealm = Realm.getDefaultInstance();


        AdRequest adRequest = new AdRequest.Builder()

                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        mAdView = (AdView) findViewById(R.id.ad_view);

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);

        // Non-premium users get the Appodeal banner; premium users get zero padding on the swipe
        // layout and a hidden ad container.
        boolean premium = SettingsManager.getPremium(getApplicationContext());
        if (premium == false) {
            Appodeal.setBannerViewId(R.id.appodealBannerView);
            Appodeal.show(this, Appodeal.BANNER_VIEW);
        } else {

            swipe.setPadding(0,0,0,0);

            adParent.setVisibility(View.GONE);

        }


        listview = (ListView) findViewById(android.R.id.list);



        mProgress = (ProgressBar) findViewById(R.id.loadinglatest);

        LannorexApp application = ( LannorexApp ) getApplication();
        Tracker mTracker = application.tracker();

        // Sends one analytics event per creation, with category "Su", action "Home" and label
        // "Firmware OS".
        HitBuilders.EventBuilder et = new HitBuilders.EventBuilder("Su", "Home");
        et.setLabel("Firmware OS");
        mTracker.send(et.build());





        mCallbackHandler = this;
        mPostAdapter = new PostListAdapter(this);
        listview.setAdapter(mPostAdapter);
        // Casts the adapter item at the clicked position to Article and hands it, with its
        // position and view, to onPostSelected.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView,View view, int mposition,long id){
                if(mCallbackHandler != null){
                    mCallbackHandler.onPostSelected((Article) mPostAdapter.getItem(mposition), mposition,view);
                }
            }
        });



        // Pull-to-refresh calls getFeed, which starts again from page 1 and replaces the list.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                getFeed();
            }
        });





        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // On submit, the query is stored in SearchHistory only when no row with the same
                // name exists, so repeated searches are not duplicated; SearchPosts is then opened
                // with the query as "searchString".
                final RealmQuery<SearchHistory> posit = postsRealm.where(SearchHistory.class);

                posit.equalTo("name", query);



                // Execute the query:
                RealmResults<SearchHistory> results1 = posit.findAll();
                if (results1.size()<1){
                    final SearchHistory newSearch= new SearchHistory();
                    newSearch.setName(query);

                    // The write is wrapped in its own transaction because Realm rejects writes
                    // outside one.
                    postsRealm.beginTransaction();
                    postsRealm.copyToRealmOrUpdate(newSearch);
                    postsRealm.commitTransaction();


                }


                Intent intent=new Intent(ActivityFirmwareOs.this,SearchPosts.class);
                intent.putExtra("searchString",query);
                startActivity(intent);

                // Returning true marks the submit as handled here.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returns false, so the text change is not consumed by this listener.
                return false;
            }
        });

        // Suggestions are the preset array followed by every stored search name; for example, 3
        // presets and 2 saved searches give 5 suggestions. The list is copied into an ArrayList
        // because Arrays.asList has a fixed size and add would throw.
        String[] array = getResources().getStringArray(R.array.query_suggestions);
        List<String> stringArrayList= Arrays.asList(array);
        stringArrayList = new ArrayList<>(stringArrayList);

        RealmResults<SearchHistory> results = postsRealm.where(SearchHistory.class).findAll();

        if(results.size()>0){
            for(int i=0;i<results.size();i++){
                stringArrayList.add(results.get(i).getName());
            }
        }
        // The array is sized exactly to the list, so toArray fills it in place.
        String [] stringArr=new String[stringArrayList.size()];
        stringArr = stringArrayList.toArray(stringArr);
        search_view.setSuggestions(stringArr);


        search_view.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                search_view.setHint("Enter keyword..e.g. Samsung");
            }

            @Override
            public void onSearchViewClosed() {

            }
        });


        // The scroll listener is attached before the first load so paging can start as soon as
        // rows exist.
        implementScrollListener();

        loadFeed();



    }


    private void implementScrollListener() {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            // First visible position seen at the previous scroll state change
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                final String LOG_TAG = "Tag";

                final ListView mListView = listview;

                // Direction is only logged; mLastFirstVisibleItem is refreshed at every state
                // change so the next comparison is against it.
                if (view.getId() == mListView.getId()) {
                    final int currentFirstVisibleItem = mListView.getFirstVisiblePosition();

                    if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                        Log.i(LOG_TAG, "scrolling down...");
                    } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                        Log.i(LOG_TAG, "scrolling up...");
                    }

                    mLastFirstVisibleItem = currentFirstVisibleItem;
                }


                // Only the touch-scroll state sets userScrolled; other scroll states leave it as
                // it is.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }

            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {



                // Load the next page once the user has scrolled to the end of the list
                if (userScrolled && (firstVisibleItem + visibleItemCount == totalItemCount)) {


                    // Clearing the flag limits each drag to one paging attempt. For example, with
                    // 12 rows, first visible 7 and 5 visible, 7 + 5 == 12, so one request is made.
                    userScrolled = false;
                    if (mLoading == false) {
                        mLoading = true;
                        getMoreFeed();
                    }


                }

            }
        });
    }



    /**
     * Delegates to AppConstants using this activity as the context.
     */
    public boolean getNetworkAvailability() {
        return AppConstants.isNetworkAvailable(this);
    }



    /**
     * Requests page PAGE + 1 and stores it in PAGE at once; after the first load (PAGE 1),
     * scrolling asks for page 2 and PAGE becomes 2.
     */
    public void getMoreFeed() {
        if (getNetworkAvailability()) {
            swipe.setRefreshing(true);

            Call<PostResponse> call = mManager.getRemoteApi("Lannorex-12.0").getFirmwareArticles(DATA_FETCH_COUNT, PAGE + 1);
            PAGE = PAGE + 1;
            call.enqueue(new retrofit2.Callback<PostResponse>() {

                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    if (response.isSuccessful()) {


                        // An empty page shows "End of list" and leaves mLoading true, so later
                        // drags to the bottom send no request until getFeed clears it.
                        if (response.body().getPosts().size() > 0) {

                            RealmList<Article> rArticle = response.body().getPosts();

                            // Appends to the existing rows instead of replacing them; these pages
                            // are not written to Realm.
                            mPostAdapter.AddMoreBlogPosts(rArticle);

                            swipe.setRefreshing(false);
                            mLoading = false;
                        } else {
                            Toast.makeText(ActivityFirmwareOs.this, "End of list", Toast.LENGTH_SHORT).show();
                            swipe.setRefreshing(false);

                        }

                    } else {
                        // On an error status the spinner stops and the code is logged.
                        swipe.setRefreshing(false);
                        int statusCode = response.code();

                        switch (statusCode) {
                            case 404:
                                Log.e("Error 404", "Not Found");
                                break;
                            case 400:
                                Log.e("Error 400", "Bad Request");
                                break;
                            default:
                                Log.e("Error", "Generic Error");
                        }

                    }
                }


                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    // Network failure hides the initial progress bar, stops the spinner and shows
                    // a toast.
                    mProgress.setVisibility(View.GONE);

                    Toast.makeText(ActivityFirmwareOs.this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
                    swipe.setRefreshing(false);


                }


            });
        } else {
            // Offline: nothing is sent and PAGE stays as it was.
            Toast.makeText(this, "Please check your internet connectivity.", Toast.LENGTH_SHORT).show();
            swipe.setRefreshing(false);

        }
    }


    /**
     * Online loads from the network; offline shows the cached feed and warns that it will refresh
     * later.
     */
    private void loadFeed(){
        if(getNetworkAvailability()){
            getFeed();
        } else {
            getFeedfromRealm();
            Toast.makeText(this,"Data will refresh when internet comes",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Resets mLoading and PAGE first, so a refresh also re-enables paging after an end of list.
     */
    public void getFeed() {
        mLoading = false;

        PAGE = 1;
        Call<PostResponse> call = mManager.getRemoteApi("Lannorex-12.0").getFirmwareArticles(DATA_FETCH_COUNT, PAGE);

        call.enqueue(new retrofit2.Callback<PostResponse>() {

            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                if(response.isSuccessful()) {

                    // A closed instance means onDestroy has run, so the response is dropped.
                    if (postsRealm.isClosed()) {
                        return;
                    }
                    postsRealm.close();
                    postsRealm = Realm.getDefaultInstance();

                    postsRealm.beginTransaction();

                    PostResponse posts = response.body();
                    // Tagging with FIRMWARE_OS lets getFeedfromRealm find this feed, and
                    // copyToRealmOrUpdate updates the stored object whose primary key matches
                    // instead of adding another.
                    posts.setpKey(AppConstants.FIRMWARE_OS);

                    postsRealm.copyToRealmOrUpdate(posts);

                    postsRealm.commitTransaction();

                    mProgress.setVisibility(View.GONE);
                    swipe.setRefreshing(false);
                    // The adapter gets the posts from the response body, not the Realm-managed
                    // copy.
                    RealmList<Article> rArticle = response.body().getPosts();

                    mPostAdapter.setBlogPosts(rArticle);


                } else {
                    // An error status falls back to the cached copy before the status code is
                    // logged.
                    getFeedfromRealm();
                    mProgress.setVisibility(View.GONE);
                    swipe.setRefreshing(false);

                    int statusCode  = response.code();

                    // handle request errors depending on status code
                    switch(statusCode) {
                        case 404:
                            Log.e("Error 404", "Not Found");
                            break;
                        case 400:
                            Log.e("Error 400", "Bad Request");
                            break;
                        default:
                            Log.e("Error", "Generic Error");
                    }

                }
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                mProgress.setVisibility(View.GONE);

                Toast.makeText(ActivityFirmwareOs.this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
                swipe.setRefreshing(false);
                // handle execution failures like no internet connectivity
            }


        });

    }


    /**
     * Opens its own Realm instance, reads the cached response stored under FIRMWARE_OS and closes
     * the instance again. If nothing is cached, it only shows a toast.
     */
    public void getFeedfromRealm(){

        Realm realm = Realm.getDefaultInstance();
        final RealmQuery<PostResponse> query = realm.where(PostResponse.class);

        query.equalTo("pKey",AppConstants.FIRMWARE_OS);


        final RealmResults<PostResponse> result2 = query.findAll();



        if(result2.size()>0){
            mProgress.setVisibility(View.GONE);
            // copyFromRealm detaches the posts so the adapter's list stays readable after
            // realm.close() below.
            List<Article> articles = realm.copyFromRealm(result2.get(0).getPosts());
            mPostAdapter.setBlogPosts(articles);


        } else {
            Toast.makeText(ActivityFirmwareOs.this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();

        }
        realm.close();


    }







    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, getFeed's isClosed check drops any response that arrives late.
        postsRealm.close();
    }

    /**
     * Ignores a null article; otherwise it shows a popup ad and opens DetailArticle. The article
     * goes through the static AppConstants.currentArticle, with its id and FIRMWARE_OS as extras.
     */
    @Override
    public void onPostSelected(Article currentArticle, int postion, View view) {

        if(currentArticle!=null){
            AppConstants.showPopupAds(this);

            final Intent intent = new Intent(this, DetailArticle.class);
            AppConstants.currentArticle= currentArticle;
            intent.putExtra("id",currentArticle.getId());
            intent.putExtra("type", AppConstants.FIRMWARE_OS);

            startActivity(intent);

        }

    }
}
