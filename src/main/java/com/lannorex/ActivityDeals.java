/*
 * Shows a list of deal articles fetched page by page from the remote API, and caches the first
 * page in Realm under the AppConstants.DEALS key so the list can still be filled without a
 * network. onCreate wires up the toolbar, ads, search view and list, then calls loadFeed, which
 * picks either getFeed or getFeedfromRealm. Pull-to-refresh calls getFeed, which resets PAGE to 1.
 * Reaching the bottom after a user scroll calls getMoreFeed for the next page. PAGE and mLoading
 * are shared by these paths and the scroll listener. postsRealm is opened in onCreate, may be
 * replaced by getFeed, and is closed in onDestroy.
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
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.R;

/**
 * The activity is its own PostListAdapter.Callbacks, so list taps end up in onPostSelected.
 */
public class ActivityDeals extends BaseIAPActivity implements PostListAdapter.Callbacks{
    /**
     * Page size passed to every getDealsArticles call.
     */
    private int DATA_FETCH_COUNT = 12;
    /**
     * 1-based number of the last page requested. getFeed sets it to 1, and getMoreFeed advances it
     * as soon as the request is sent, before any response arrives.
     */
    private int PAGE = 1;
    private PostListAdapter.Callbacks mCallbackHandler;
    private PostListAdapter mPostAdapter;
    /**
     * Realm instance owned by this activity. It is used for search history and for getFeed's cache
     * writes, and is closed in onDestroy.
     */
    private Realm postsRealm;
    private ProgressBar mProgress;
    private RestManager mManager;
    SwipeRefreshLayout swipe;
    int mVisibleThreshold = 5;
    int mCurrentPage = 0;
    int mPreviousTotal = 0;
    /**
     * Set while a next-page request is in flight, so repeated bottom-of-list scroll events don't
     * queue duplicate requests.
     */
    boolean mLoading = false;
    boolean mLastPage = false;
    /**
     * Set only by a touch scroll and consumed by onScroll, so onScroll calls caused by layout
     * alone cannot start paging.
     */
    boolean userScrolled = false;
    RelativeLayout adParent;
    ListView listview;


    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_tos);

        mManager = new RestManager();
        Toolbar tools=(Toolbar)findViewById(com.seltetro.sdk.R.id.toolbar);
        setSupportActionBar(tools);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Deals & Giveaways");
        AppConstants.ChangeToolbarText(tools, getApplicationContext());
        tools.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.showPopupAds(ActivityDeals.this);
                onBackPressed();
            }
        });
        postsRealm = Realm.getDefaultInstance();
        adParent = (RelativeLayout) findViewById(R.id.adParent);
        search_view = (MaterialSearchView) findViewById(R.id.search_view);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView = (AdView) findViewById(R.id.ad_view);
        // Premium users get no banner: the ad container is hidden and the swipe layout's padding
        // is set to zero.
        boolean isPremium = SettingsManager.getPremium(getApplicationContext());
        if(!isPremium){
            Appodeal.setBannerViewId(R.id.appodealBannerView);
            Appodeal.show(this,64);
        }else{
            swipe.setPadding(0,0,0,0);
            adParent.setVisibility(View.GONE);
        }
        // Obtain the shared Tracker instance.
        LannorexApp application = (LannorexApp) getApplication();
        // Get tracker.
        Tracker t1 = application.tracker();
        // Sends one analytics event labelled "Deals" each time the activity is created.
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder("Su", "Home");
        // Build and send the analytics event that includes the label.
        t1.send(builder.setLabel("Deals").build());
        listview = (ListView) findViewById(android.R.id.list);
        mProgress = (ProgressBar) findViewById(R.id.loadinglatest);
        // The item click listener goes through mCallbackHandler. Because that is this activity, a
        // tap reaches onPostSelected with the adapter item cast to Article.
        mCallbackHandler = this;
        mPostAdapter = new PostListAdapter(this);
        listview.setAdapter(mPostAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(mCallbackHandler!=null)
                    mCallbackHandler.onPostSelected((Article) mPostAdapter.getItem(position),position,view);
            }
        });

        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                //save for later usage
                RealmQuery<SearchHistory> queryObj = postsRealm.where(SearchHistory.class);
                queryObj.equalTo("name",query);
                RealmResults<SearchHistory> results = queryObj.findAll();
                if(results.size()<1){
                    SearchHistory history = new SearchHistory();
                    history.setName(query);
                    postsRealm.beginTransaction();
                    postsRealm.copyToRealmOrUpdate(history);
                    postsRealm.commitTransaction();
                }
                //open search results
                Intent i = new Intent(ActivityDeals.this, SearchPosts.class);
                i.putExtra("searchString", query);
                startActivity(i);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });


        // Suggestions are the resource array followed by every stored search history name. The
        // list is built once here, so queries saved during this visit appear only the next time
        // the activity is created.
        String[] suggests = getResources().getStringArray(R.array.query_suggestions);
        List<String> suggestionsList = new ArrayList<>();
        suggestionsList = Arrays.asList(suggests);

        ArrayList<String> listylist = new ArrayList<String>(suggestionsList);
        RealmResults<SearchHistory> results = postsRealm.where(SearchHistory.class).findAll();
        if(results.size()>0) {
            for (int i = 0; i < results.size(); i++) {
                listylist.add(results.get(i).getName());
            }
        }

        // The sized array is only a hint to toArray. With, say, 10 built-in suggestions and 3
        // history names, it returns a new 13-element array, so no entry is dropped.
        String[] new_list = listylist.toArray(new String[suggestionsList.size()]);

        search_view.setSuggestions(new_list);
        search_view.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                search_view.setHint("Enter keyword..e.g. Samsung");
            }

            @Override
            public void onSearchViewClosed() {

            }
        });
        // Pull-to-refresh calls getFeed directly with no connectivity check; if the request fails,
        // its onFailure shows a toast and stops the spinner.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFeed();
            }
        });
        implementScrollListener();
        loadFeed();
    }

    private void implementScrollListener() {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll direction is only logged; mLastFirstVisibleItem keeps the previous first
                // position for that comparison.
                if (view.getId() == listview.getId()) {
                    final int currentFirstVisibleItem = listview.getFirstVisiblePosition();

                    if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                        Log.i("Tag", "scrolling down...");
                    } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                        Log.i("Tag", "scrolling up...");
                    }
                    mLastFirstVisibleItem = currentFirstVisibleItem;
                }

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last item is on screen. For example, with 12 items all visible,
                // layout alone reports 0 + 12 == 12. Without the userScrolled check, page 2 would
                // load at once. userScrolled is cleared here, so each touch scroll triggers at
                // most one load.
                if (userScrolled && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    userScrolled = false;
                    if(!mLoading) {
                        mLoading = true;
                        getMoreFeed();
                    }
                }
            }
        });
    }
    /**
     * Requests page PAGE+1 and appends it to the adapter. From PAGE 1 it asks for page 2, and PAGE
     * becomes 2 before the response arrives. If the request fails, the next call asks for the page
     * after that.
     */
    public void getMoreFeed(){
        if(getNetworkAvailability()){
            swipe.setRefreshing(true);
            Call<PostResponse> call = mManager.getRemoteApi("Lannorex-12.0").getDealsArticles(DATA_FETCH_COUNT,PAGE+1);
            PAGE++;
            call.enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    if(response.isSuccessful()) {
                        // After an empty page ("End of list"), mLoading stays set. Further bottom
                        // scrolls send no request until getFeed clears it.
                        if (response.body().getPosts().size() > 0) {

                            RealmList<Article> data = response.body().getPosts();
                            mPostAdapter.AddMoreBlogPosts(data);
                            swipe.setRefreshing(false);
                            mLoading = false;
                        }else{
                            Toast.makeText(ActivityDeals.this,"End of list",Toast.LENGTH_SHORT).show();
                            swipe.setRefreshing(false);
                        }
                    } else {
                        swipe.setRefreshing(false);
                        // Unsuccessful HTTP statuses are only logged; the list keeps its current
                        // content.
                        int statusCode  = response.code();
                        switch (statusCode){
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
                    Toast.makeText(ActivityDeals.this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
                    swipe.setRefreshing(false);
                }
            });
        }else{
            // Offline: no request is made and PAGE is unchanged.
            Toast.makeText(this, "Please check your internet connectivity.", Toast.LENGTH_SHORT).show();
            swipe.setRefreshing(false);
        }
    }
    public boolean getNetworkAvailability(){
        return AppConstants.isNetworkAvailable(this);
    }
    /**
     * Without a network, the cached first page is shown along with a long toast.
     */
    private void loadFeed() {
        if(getNetworkAvailability()) {
            getFeed();
        }else{
            getFeedfromRealm();
            Toast.makeText(this, "Data will refresh when internet comes",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Reloads page 1 and replaces the adapter's content. Clearing mLoading and resetting PAGE lets
     * scroll paging start over from page 2.
     */
    public void getFeed(){
        mLoading = false;
        PAGE = 1;
        Call<PostResponse> call = mManager.getRemoteApi("Lannorex-12.0").getDealsArticles(DATA_FETCH_COUNT,PAGE);
        call.enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                if(response.isSuccessful()) {
                    // The Realm is closed and reopened before the write. The response is tagged
                    // with DEALS before it is stored with copyToRealmOrUpdate, and
                    // getFeedfromRealm looks up the cached deals by that key.
                    postsRealm.close();
                    postsRealm = Realm.getDefaultInstance();
                    postsRealm.beginTransaction();
                    PostResponse posts = response.body();
                    posts.setpKey(AppConstants.DEALS);
                    postsRealm.copyToRealmOrUpdate(posts);
                    postsRealm.commitTransaction();

                    mProgress.setVisibility(View.GONE);
                    swipe.setRefreshing(false);

                    // The adapter gets the posts from the response body object passed to
                    // copyToRealmOrUpdate, not the managed copy that call returns.
                    RealmList<Article> data = response.body().getPosts();
                    mPostAdapter.setBlogPosts(data);

                } else {
                    // A non-successful response falls back to the cached deals, if any exist.
                    getFeedfromRealm();
                    mProgress.setVisibility(View.GONE);
                    swipe.setRefreshing(false);
                    int statusCode  = response.code();
                    switch (statusCode){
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
                // A network failure leaves the current list as it is and does not read the cache.
                mProgress.setVisibility(View.GONE);
                Toast.makeText(ActivityDeals.this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
                swipe.setRefreshing(false);
            }
        });
    }
    /**
     * Uses a short-lived Realm separate from postsRealm. copyFromRealm detaches the articles
     * before realm.close(), because managed objects can no longer be read once their Realm is
     * closed. Only the first matching response is used. If nothing is cached, only a toast is
     * shown and the progress bar is not hidden.
     */
    public void getFeedfromRealm(){
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<PostResponse> query = realm.where(PostResponse.class);
        query.equalTo("pKey", AppConstants.DEALS);
        RealmResults<PostResponse> result1 = query.findAll();
        if(result1.size()>0) {
            PostResponse cached = result1.get(0);
            List<Article> myPostList = realm.copyFromRealm(cached.getPosts());
            mPostAdapter.setBlogPosts(myPostList);
            mProgress.setVisibility(View.GONE);
        }else{
            Toast.makeText(this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
        }
        realm.close();
    }
    @Override
    public void onPostSelected(Article currentArticle,int position,View view) {
        if(currentArticle!=null){
            AppConstants.showPopupAds(this);
            Intent i = new Intent(this,DetailArticle.class);
            AppConstants.currentArticle = currentArticle;
            i.putExtra("id",currentArticle.getId());
            i.putExtra("type", AppConstants.DEALS);
            startActivity(i);
        }
    }

    @Override
    public void onDestroy() {
        // Closes whichever instance postsRealm holds now: the one from onCreate, or the one last
        // opened by getFeed.
        postsRealm.close();
        super.onDestroy();
    }
}
