/*
 * Lists device and wearable articles fetched page by page from a REST endpoint, and caches the
 * first page in Realm so the list can still be shown offline. onCreate sets up the toolbar, ads,
 * search box, pull-to-refresh and scroll listener, then loadFeed picks either the network path
 * (getFeed) or the cached path (getFeedfromRealm). Scrolling to the last row calls getMoreFeed,
 * which appends the next page. PAGE and mLoading are shared between these calls, and getFeed
 * resets both so that a refresh starts again from page 1. Tapping a row goes through
 * onPostSelected to open the article detail screen, and a submitted search is saved as history and
 * opened in a separate search screen.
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

/**
 * The activity is its own PostListAdapter.Callbacks handler, so row taps routed through
 * mCallbackHandler end up in onPostSelected below.
 */
public class ActivityDevices extends BaseIAPActivity implements PostListAdapter.Callbacks {

    SwipeRefreshLayout swipe;
    private RestManager mManager;
    private PostListAdapter.Callbacks mCallbackHandler;
    private PostListAdapter mPostAdapter;
    ListView listview;
    private Realm postsRealm;
    private ProgressBar mProgress;
    RelativeLayout adParent;
    private AdView mAdView;

    /**
     * Number of articles asked for in each request; the first page and every later page all use
     * 12.
     */
    private int DATA_FETCH_COUNT = 12;
    /**
     * Last page number requested from the server; getFeed sets it to 1 and getMoreFeed increments
     * it for each extra page.
     */
    private int PAGE = 1;
    int mVisibleThreshold = 5;
    int mCurrentPage = 0;
    int mPreviousTotal = 0;
    /**
     * True while a next-page request is pending or after an empty page has come back, which stops
     * the scroll listener from starting another getMoreFeed; getFeed clears it.
     */
    boolean mLoading = false;
    boolean mLastPage = false;
    /**
     * Set only when the user drags the list, so reaching the end without a drag, for example when
     * the first page fits on screen, does not start a page load.
     */
    boolean userScrolled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_tos);
        // Create REST Manager for fetching data
        mManager = new RestManager();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Devices & Wearables");
        AppConstants.ChangeToolbarText(toolbar, getApplicationContext());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.showPopupAds(ActivityDevices.this);
                onBackPressed();
            }
        });
        // Opened here and closed in onDestroy; getFeed replaces it with a fresh instance, so the
        // listeners read the field each time they run rather than keeping their own reference.
        postsRealm = Realm.getDefaultInstance();

        adParent = (RelativeLayout)findViewById(R.id.adParent);
        search_view=(MaterialSearchView)findViewById(R.id.search_view);
        swipe= (SwipeRefreshLayout)  findViewById(R.id.swipe);

        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView = (AdView) findViewById(R.id.ad_view);

        // Premium users get no banner: the swipe layout loses its padding and the ad container is
        // removed from the layout.
        boolean premium = SettingsManager.getPremium(getApplicationContext());
        if(!premium){
            Appodeal.setBannerViewId(R.id.appodealBannerView);
            Appodeal.show(this, Appodeal.BANNER_VIEW);
        }else{
            swipe.setPadding(0,0,0,0);
            adParent.setVisibility(View.GONE);
        }

        // Get a Tracker
        Tracker mTracker = ((LannorexApp) getApplication()).tracker();
        // Records one analytics event each time this screen is created, labelled with the section
        // name.
        mTracker.send(new HitBuilders.EventBuilder(
                "Su", "Home").setLabel("Devices")
                .build());

        listview = (ListView) findViewById(android.R.id.list);
        mProgress = (ProgressBar) findViewById(R.id.loadinglatest);
        // Create default callback handler
        mCallbackHandler = this;
        // Create Adapter and allow it to communicate with handler
        mPostAdapter = new PostListAdapter(this);
        // Pass Adapter to  ListView
        listview.setAdapter(mPostAdapter);

        // add onItemClick listener
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // mCallbackHandler is set to this activity earlier in onCreate, so this check
                // passes once onCreate has run.
                if (mCallbackHandler != null) {
                    // Valid handler present
                    // Notify interface that post was selected
                    Article ArticleSelected = (Article) mPostAdapter.getItem(position);
                    mCallbackHandler.onPostSelected(ArticleSelected,position,v);
                }
            }

        });

        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Remember the query in the search history if it is new
                RealmQuery<SearchHistory> query2 = postsRealm.where(SearchHistory.class);
                // Matches the exact query text; a query is written only when no saved entry
                // matches it, which keeps the history free of duplicates.
                query2.equalTo("name", query);
                RealmResults<SearchHistory> results2 = query2.findAll();
                if (results2.size()<1){
                    SearchHistory search = new SearchHistory();
                    search.setName(query);
                    // Realm writes must run inside a transaction, so the insert is wrapped in
                    // begin and commit on the same instance.
                    postsRealm.beginTransaction();
                    postsRealm.copyToRealmOrUpdate(search);
                    postsRealm.commitTransaction();
                }

                Intent intent = new Intent(ActivityDevices.this, SearchPosts.class);
                intent.putExtra("searchString", query);
                startActivity(intent);

                // Returning true tells the search view that this listener has handled the submit.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // The suggestions are the built-in resource list followed by every saved search name. They
        // are set only here, so a query saved later appears only when the screen is created again.
        String[] suggestions = getResources().getStringArray(R.array.query_suggestions);
        List<String> tempList = new ArrayList<String>();
        final List<String> suggestionList = new ArrayList<>(Arrays.asList(suggestions));
        RealmResults<SearchHistory> results2 = postsRealm.where(SearchHistory.class).findAll();
        if (results2.size() > 0) {
            for (int i = 0; i < results2.size(); i++) {
                suggestionList.add(results2.get(i).getName());
            }
        }
        suggestions = suggestionList.toArray(new String[suggestionList.size()]);
        search_view.setSuggestions(suggestions);

        search_view.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                search_view.setHint("Enter keyword..e.g. Samsung");
            }
            @Override
            public void onSearchViewClosed() {

            }
        });

        // A pull-to-refresh always reloads page 1 through getFeed, which replaces the list and
        // resets the paging state.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reload the first page from the server
                getFeed();
            }
        });

        // The scroll listener is installed before the first load, so paging works as soon as the
        // first rows arrive.
        implementScrollListener();

        // Populate ListView
        loadFeed();
    }

    private void implementScrollListener() {

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Tracks scroll direction only for logging; mLastFirstVisibleItem holds the first
                // visible position seen at the previous state change.
                if (view.getId() == listview.getId()) {
                    final int currentFirstVisibleItem = listview.getFirstVisiblePosition();
                    if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                        Log.i("Tag", "scrolling down...");
                    } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                        Log.i("Tag", "scrolling up...");
                    }
                    mLastFirstVisibleItem = currentFirstVisibleItem;
                }

                if (scrollState == 1) {// the  value 1 means user is dragging, 0 refers to nothing, and 2 means it's some kind of automatic scrolling.
                    userScrolled  = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The last row is visible when the first visible position plus the visible count
                // equals the total, for example 8 + 4 = 12. userScrolled is cleared at once, so
                // one drag starts at most one load.
                if (userScrolled && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    userScrolled = false;
                    if(!mLoading) {
                        // End of list reached, load next data
                        mLoading = true;
                        getMoreFeed();
                    }
                }

            }
        });
    }

    /**
     * Asks for page PAGE+1, shows the refresh spinner while the request runs, and appends any
     * articles that come back to the adapter.
     */
    public void getMoreFeed(){
        if (getNetworkAvailability()) {
            // There's a network connection
            swipe.setRefreshing(true);
            // Fetch the next page from the server
            Call<PostResponse> call = mManager.getRemoteApi("Lannorex-12.0").getDevicesArticles(DATA_FETCH_COUNT, PAGE+1
            );
            // PAGE advances as soon as the call is queued, before the result is known. After
            // getFeed it goes from 1 to 2 on the first extra page.
            PAGE++;
            // Asynchronously execute HTTP request
            call.enqueue(new retrofit2.Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call,
                                       Response<PostResponse> response) {
                    if (response.isSuccessful()) {
                        // An empty page ends paging: mLoading stays true, so later scrolls to the
                        // bottom start no request until getFeed resets it.
                        if(response.body().getPosts().size()>0){
                            RealmList<Article> postList = response.body().getPosts();
                            // AddMoreBlogPosts appends to the current rows, unlike setBlogPosts,
                            // which replaces them.
                            mPostAdapter.AddMoreBlogPosts(postList);
                            swipe.setRefreshing(false);
                            mLoading = false;
                        }else{
                            Toast.makeText(ActivityDevices.this, "End of list", Toast.LENGTH_SHORT).show();
                            swipe.setRefreshing(false);
                        }

                    } else {
                        swipe.setRefreshing(false);
                        // Request not successful. Continue and process error.
                        int statusCode = response.code();
                        // A response outside the 2xx range is only logged by its status code, and
                        // the list keeps its current rows.
                        switch (statusCode) {
                            case 400:
                                Log.e("Error 400", "Bad Request");
                                break;
                            case 404:
                                Log.e("Error 404", "Not Found");
                                break;
                            default:
                                Log.e("Error", "Generic Error");
                        }
                    }
                }

                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    // A network or parsing failure hides the progress bar, shows a toast and stops
                    // the spinner.
                    mProgress.setVisibility(View.GONE);
                    Toast.makeText(ActivityDevices.this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
                    swipe.setRefreshing(false);
                }
            });
        } else {
            Toast.makeText(this, "Please check your internet connectivity.", Toast.LENGTH_SHORT).show();
            swipe.setRefreshing(false);
        }

    }

    /**
     * Hands the connectivity check to AppConstants.isNetworkAvailable, with this activity as the
     * context.
     */
    public boolean getNetworkAvailability(){
        return  AppConstants.isNetworkAvailable(this);
    }

    /**
     * Online, the first page is fetched from the server; offline, the cached copy is shown and the
     * user is told the data will refresh later.
     */
    private void loadFeed(){
        if (getNetworkAvailability()) {
            getFeed();
        }else{
            getFeedfromRealm();
            Toast.makeText(this, "Data will refresh when internet comes", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads page 1, stores the whole response in Realm under the DEVICES key, and replaces the
     * adapter's contents with its articles.
     */
    public void getFeed(){
        // Clearing mLoading and setting PAGE back to 1 before the request lets scroll paging start
        // again from page 2 after a refresh.
        mLoading = false;
        // Create call instance for getting the first page
        PAGE = 1;
        Call<PostResponse> call = mManager.getRemoteApi("Lannorex-12.0").getDevicesArticles(DATA_FETCH_COUNT, PAGE);
        // Asynchronously execute HTTP request
        call.enqueue(new retrofit2.Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call,
                                   Response<PostResponse> response) {
                if (response.isSuccessful()) {

                    // The field's instance is closed and reopened before the write; because the
                    // search listener reads postsRealm each time, it uses the new instance from
                    // then on.
                    postsRealm.close();
                    postsRealm = Realm.getDefaultInstance();
                    postsRealm.beginTransaction();
                    PostResponse post = response.body();
                    // Tagging the response with the DEVICES key lets copyToRealmOrUpdate replace
                    // the cached entry that has the same key, and it is the key getFeedfromRealm
                    // queries.
                    post.setpKey(AppConstants.DEVICES);
                    postsRealm.copyToRealmOrUpdate(post);
                    postsRealm.commitTransaction();

                    mProgress.setVisibility(View.GONE);
                    swipe.setRefreshing(false);
                    RealmList<Article> postList = response.body().getPosts();
                    // Pass list of feed posts to PostAdapter class for display
                    mPostAdapter.setBlogPosts(postList);
                } else {
                    // A response outside the 2xx range falls back to the cached articles, so the
                    // screen is not left empty.
                    getFeedfromRealm();
                    swipe.setRefreshing(false);
                    mProgress.setVisibility(View.GONE);

                    // Request not successful. Continue and process error.
                    int statusCode = response.code();
                    switch (statusCode) {
                        case 400:
                            Log.e("Error 400", "Bad Request");
                            break;
                        case 404:
                            Log.e("Error 404", "Not Found");
                            break;
                        default:
                            Log.e("Error", "Generic Error");
                    }
                }
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                mProgress.setVisibility(View.GONE);
                Toast.makeText(ActivityDevices.this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
                swipe.setRefreshing(false);
            }
        });
    }

    /**
     * Uses its own short-lived Realm; copyFromRealm makes detached copies, so the adapter's list
     * stays readable after realm.close() below.
     */
    public void getFeedfromRealm(){
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<PostResponse> query = realm.where(PostResponse.class);
        query.equalTo("pKey", AppConstants.DEVICES);
        RealmResults<PostResponse> results = query.findAll();
        // Only the first stored response with the DEVICES key is used. With nothing cached, the
        // list stays as it is and a toast asks for a refresh.
        if(results.size()>0){
            List<Article> blogPosts = realm.copyFromRealm(results.get(0).getPosts());
            mPostAdapter.setBlogPosts(blogPosts);
            mProgress.setVisibility(View.GONE);
        }else{
            Toast.makeText(this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
        }
        realm.close();
    }



    /**
     * Ignores a null article. Otherwise it calls showPopupAds, puts the article in the shared
     * AppConstants.currentArticle, and passes its id and the DEVICES type to DetailArticle.
     */
    @Override
    public void onPostSelected(Article currentArticle, int position, View view) {
        if (currentArticle != null ) {
            AppConstants.showPopupAds(this);
            Intent intent = new Intent(ActivityDevices.this, DetailArticle.class);
            AppConstants.currentArticle = currentArticle;
            intent.putExtra("id", currentArticle.getId());
            intent.putExtra("type", AppConstants.DEVICES);
            startActivity(intent);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the instance held in postsRealm, which is the reopened one if getFeed has
        // succeeded.
        postsRealm.close();
    }
}
