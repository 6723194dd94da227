/*
 * Shows a paged list of custom ROM articles from a remote API, and caches the first page in Realm
 * under the CUSTOM_ROMS key so it can be shown offline. onCreate sets up the toolbar, the ads
 * (hidden for premium users), the search view and the list, then calls loadFeed, which either
 * fetches page one or reads the cached copy. Scrolling to the end of the list calls getMoreFeed,
 * which appends the next page; pull-to-refresh calls getFeed, which resets PAGE and replaces the
 * list. Submitted search phrases are saved as SearchHistory rows and become suggestions the next
 * time the activity is created.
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

import normevik.com.R;

/**
 * Implements the adapter's Callbacks, so list item clicks are routed to onPostSelected.
 */
public class ActivityCustomRom extends BaseIAPActivity implements PostListAdapter.Callbacks{
    private RestManager mManager;
    /**
     * Page size sent with every request, by getFeed and by getMoreFeed.
     */
    private int DATA_FETCH_COUNT = 12;
    /**
     * Last page number requested. getFeed resets it to 1, and getMoreFeed raises it as soon as it
     * sends a request, before any response arrives.
     */
    private int PAGE = 1;
    private PostListAdapter mPostAdapter;
    /**
     * Opened in onCreate and used for search history and the page-one cache. The getFeed callback
     * reopens it if it is closed, and onDestroy closes it.
     */
    private Realm postsRealm;
    private PostListAdapter.Callbacks mCallbackHandler;
    private ProgressBar mProgress;
    ListView listview;
    RelativeLayout adParent;
    SwipeRefreshLayout swipe;
    private AdView mAdView;
    int mVisibleThreshold = 5;
    int mCurrentPage = 0;
    int mPreviousTotal = 0;
    /**
     * Blocks duplicate page requests. It is set in onScroll and cleared by getFeed or by a
     * non-empty getMoreFeed response. After an empty page, an error or no network it stays true,
     * so paging stops until a refresh.
     */
    boolean mLoading = false;
    boolean mLastPage = false;
    /**
     * Set only when the user starts a touch scroll, so onScroll calls caused by adapter or layout
     * changes cannot trigger paging.
     */
    boolean userScrolled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_how_tos);
        mManager = new RestManager();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Custom ROMS");
        AppConstants.ChangeToolbarText(toolbar,getApplicationContext());
        toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                AppConstants.showPopupAds(ActivityCustomRom.this);
                onBackPressed();
            }
        });

        adParent = (RelativeLayout)findViewById(R.id.adParent);
        Tracker t = ((LannorexApp) getApplication()).tracker();
        t.send(new HitBuilders.EventBuilder("Su","Home").setLabel("Custom ROM").build());
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mAdView = (AdView) findViewById(R.id.ad_view);
        listview = (ListView) findViewById(android.R.id.list);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        // Non-premium users get the banner. Premium users have the ad container hidden and the
        // list padding zeroed, so the list fills the freed space.
        if(SettingsManager.getPremium(getApplicationContext())==false){
            Appodeal.setBannerViewId(R.id.appodealBannerView);
            Appodeal.show(this, 64);
        }else{
            swipe.setPadding(0,0,0,0);
            adParent.setVisibility(View.GONE);
        }

        search_view = (MaterialSearchView)findViewById(R.id.search_view);
        //Realm Management
        postsRealm = Realm.getDefaultInstance();


        // The item click listener calls through this field, which points at this activity.
        mCallbackHandler = this;
        mProgress = (ProgressBar) findViewById(R.id.loadinglatest);
        mPostAdapter = new PostListAdapter(this);
        listview.setAdapter(mPostAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCallbackHandler != null) {
                    mCallbackHandler.onPostSelected((Article) mPostAdapter.getItem(position), position, view);
                }
            }
        });

        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Checks for an exact match of the submitted phrase in the name field of
                // SearchHistory.
                RealmQuery<SearchHistory> forSearch = postsRealm.where(SearchHistory.class);
                forSearch.equalTo("name", query);
                RealmResults<SearchHistory> srchResults = forSearch.findAll();

                // Remember new search phrases for later suggestions
                if (srchResults.size() < 1) {

                    SearchHistory saveSearchPhrase = new SearchHistory();
                    saveSearchPhrase.setName(query);

                    // Realm writes must happen inside a transaction, so the new phrase is saved
                    // between begin and commit.
                    postsRealm.beginTransaction();
                    postsRealm.copyToRealmOrUpdate(saveSearchPhrase);
                    postsRealm.commitTransaction();



                }

                // The search screen opens with the query whether or not the phrase was newly
                // saved.
                Intent searchIntent = new Intent(ActivityCustomRom.this, SearchPosts.class);
                searchIntent.putExtra("searchString",query);
                startActivity(searchIntent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });


        // Suggestions are the bundled array first, then every saved phrase. For example, 3 bundled
        // entries and 2 saved phrases give 5 suggestions. Phrases saved later appear only after
        // the next onCreate.
        String[] sugent = getResources().getStringArray(R.array.query_suggestions);
        List<String> suggentList = new ArrayList<String>();
        suggentList = Arrays.asList(sugent);

        ArrayList<String> completeSuggent = new ArrayList<String>(suggentList);

        RealmResults<SearchHistory> historySuggent = postsRealm.where(SearchHistory.class).findAll();
        if(historySuggent.size()>0){

            for(int i=0;i<historySuggent.size();i++) {
                completeSuggent.add(historySuggent.get(i).getName());
            }
        }

        String[] student = new String[completeSuggent.size()];
        // toArray allocates a correctly sized array when the one passed is too small, so the
        // length given here does not limit the result.
        student = completeSuggent.toArray(new String[suggentList.size()]);

        search_view.setSuggestions(student);

        search_view.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                search_view.setHint("Enter keyword..e.g. Samsung");
            }

            @Override
            public void onSearchViewClosed() {
            }
        });

        // Pull-to-refresh reloads page one from the network and does not check connectivity first.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFeed();
            }
        });
        // The scroll listener is installed before the first load, so paging is ready once items
        // arrive.
        implementScrollListener();
        loadFeed();
    }

    public boolean getNetworkAvailability() {
        return AppConstants.isNetworkAvailable(this);
    }

    private void loadFeed() {

        // When offline, the cached page one is shown along with a notice. When online, the network
        // fetch replaces the list.
        if (getNetworkAvailability()) {
            getFeed();

        } else {
            getFeedfromRealm();
            Toast.makeText(this, "Data will refresh when internet comes", Toast.LENGTH_LONG).show();
        }
    }

    public void getFeed() {
        // Clearing mLoading and resetting PAGE restarts paging after a refresh, so a list that hit
        // its end or an error can page again.
        mLoading =false;
        PAGE = 1;
        Call<PostResponse> call = mManager.getRemoteApi("Lannorex-12.0").getRomsArticles(DATA_FETCH_COUNT, PAGE);
        call.enqueue(new retrofit2.Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, retrofit2.Response<PostResponse> response) {
                if (response.isSuccessful()) {
                    // The callback can run after onDestroy has closed the shared instance, so it
                    // is reopened before writing.
                    if (postsRealm == null || postsRealm.isClosed()) {
                        postsRealm = Realm.getDefaultInstance();
                    }
                    postsRealm.beginTransaction();
                    PostResponse postResponse = response.body();
                    // Tags the response with the key that getFeedfromRealm queries. Only page one
                    // is ever written; appended pages are never cached.
                    postResponse.setpKey(AppConstants.CUSTOM_ROMS);
                    postsRealm.copyToRealmOrUpdate(postResponse);
                    postsRealm.commitTransaction();

                    mProgress.setVisibility(View.GONE);
                    swipe.setRefreshing(false);
                    RealmList<Article> posts = response.body().getPosts();
                    // Replaces the adapter contents with page one, dropping any pages appended
                    // earlier.
                    mPostAdapter.setBlogPosts(posts);
                } else {
                    // A non-success HTTP status falls back to the cached page. The status code is
                    // only logged.
                    getFeedfromRealm();
                    mProgress.setVisibility(View.GONE);
                    swipe.setRefreshing(false);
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
                            break;
                    }

                }
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                // A transport failure does not fall back to the cache; it only stops the
                // indicators and shows a message.
                mProgress.setVisibility(View.GONE);
                swipe.setRefreshing(false);
                Toast.makeText(ActivityCustomRom.this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
            }


        });
    }

    /**
     * Uses its own Realm instance. copyFromRealm detaches the articles, so they stay usable after
     * the close at the end. If several rows match the key, only the first row is shown.
     */
    public void getFeedfromRealm(){

        Realm appsRealm = Realm.getDefaultInstance();
        RealmQuery<PostResponse> finalResult = appsRealm.where(PostResponse.class);
        finalResult.equalTo("pKey", AppConstants.CUSTOM_ROMS);
        RealmResults<PostResponse> results = finalResult.findAll();
        if (results.size() > 0) {
            mProgress.setVisibility(View.GONE);
            List<Article> posts = appsRealm.copyFromRealm(results.get(0).getPosts());
            mPostAdapter.setBlogPosts(posts);
        }else {
            Toast.makeText(this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
        }
        appsRealm.close();
    }

    private void implementScrollListener() {

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Direction tracking only logs and has no effect on loading.
                if (view.getId() == listview.getId()) {
                    final int currentFirstVisibleItem = listview.getFirstVisiblePosition();

                    if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                        Log.i("Tag", "scrolling down...");
                    } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                        Log.i("Tag", "scrolling up...");
                    }

                    mLastFirstVisibleItem = currentFirstVisibleItem;
                }

                // Only a finger-driven scroll arms the paging check in onScroll.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Load the next page once the user has scrolled to the end of the list
                if (userScrolled && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    // Disarming here means one end-of-list position triggers at most one request.
                    // For example, with 12 items, the first visible at 8 and 4 visible, 8 + 4
                    // equals 12, so one request is sent until the user touch-scrolls again.
                    userScrolled = false;
                    if (!mLoading) {
                        mLoading = true;
                        getMoreFeed();
                    }
                }

            }
        });
    }

    public void getMoreFeed() {
        if (getNetworkAvailability()) {
            // The refresh spinner doubles as the paging indicator.
            swipe.setRefreshing(true);
            // Requests the page after PAGE, then stores that number. After getFeed, PAGE is 1, so
            // the first scroll asks for page 2 and PAGE becomes 2.
            Call<PostResponse> call = mManager.getRemoteApi("Lannorex-12.0").getRomsArticles(DATA_FETCH_COUNT, PAGE+1);
            PAGE=PAGE+1;

            call.enqueue(new retrofit2.Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, retrofit2.Response<PostResponse> response) {
                    if (response.isSuccessful()) {
                        // An empty page marks the end of the list. mLoading is left true, so
                        // scrolling stops requesting until getFeed resets it.
                        if(response.body().getPosts().size()>0) {
                            RealmList<Article> posts = response.body().getPosts();
                            mPostAdapter.AddMoreBlogPosts(posts);
                            swipe.setRefreshing(false);
                            mLoading =false;
                        }else{
                            Toast.makeText(ActivityCustomRom.this,"End of list",Toast.LENGTH_SHORT).show();
                            swipe.setRefreshing(false);
                        }
                    } else {
                        // An error status also leaves mLoading true and PAGE already advanced, so
                        // the next request after a refresh starts again from page 2.
                        swipe.setRefreshing(false);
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
                                break;
                        }

                    }
                }

                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    // Hides the initial progress bar too, in case it is still showing.
                    mProgress.setVisibility(View.GONE);
                    Toast.makeText(ActivityCustomRom.this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
                    swipe.setRefreshing(false);
                }


            });
        } else {
            // No request is sent and PAGE is unchanged, but mLoading, set in onScroll, stays true.
            Toast.makeText(this, "Please check your internet connectivity.", Toast.LENGTH_SHORT).show();
            swipe.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        // Closes the shared instance only if it is still open, since the getFeed callback may have
        // reopened it or it may already be closed.
        if (postsRealm != null && !postsRealm.isClosed()) {
            postsRealm.close();
        }
        super.onDestroy();
    }

    @Override
    public void onPostSelected(Article article, int position, View view) {
        // A null item is ignored, so no detail screen is opened.
        if (article != null) {
            AppConstants.showPopupAds(ActivityCustomRom.this);
            Intent detailArticle = new Intent(this, DetailArticle.class);
            // The article is passed both through the static AppConstants.currentArticle and as id
            // and type extras on the intent.
            AppConstants.currentArticle = article;
            detailArticle.putExtra("id", article.getId());
            detailArticle.putExtra("type", AppConstants.CUSTOM_ROMS);
            startActivity(detailArticle);
        }
    }
}
