/*
 * Shows a paged list of how-to articles fetched from a remote API. The first page is cached in
 * Realm under the HOW_TOS key, and that cache is shown when the device is offline or the API
 * returns an error status. onCreate wires up the toolbar, ads, search view and list, then calls
 * loadFeed. Pull-to-refresh calls getFeed to reload page 1, and the scroll listener calls
 * getMoreFeed to append the next page. PAGE and mLoading are shared across these paths: getFeed
 * resets both, getMoreFeed advances PAGE, and the scroll listener sets mLoading so that only one
 * append request runs at a time. Submitted searches are saved as SearchHistory rows and opened in
 * SearchPosts.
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
 * The activity implements PostListAdapter.Callbacks itself, so list taps are handled by its own
 * onPostSelected.
 */
public class ActivityHowTos extends BaseIAPActivity implements PostListAdapter.Callbacks {


    /**
     * Page size sent with every request; getFeed and getMoreFeed both pass it.
     */
    private int               DATA_FETCH_COUNT = 12;
    /**
     * One-based number of the last page requested. getFeed sets it to 1, and getMoreFeed asks for
     * PAGE + 1 and then stores that value, so after two scroll loads it is 3.
     */
    private int               PAGE             = 1;
    Toolbar toolbar;
    ListView listview;
    private ProgressBar        mProgress;
    private PostListAdapter mPostAdapter;
    private RestManager     mManager;
    private PostListAdapter.Callbacks mCallbackHandler;
    private Realm postsRealm;
    SwipeRefreshLayout swipe;
    RelativeLayout adParent;
    private AdView mAdView;
    int mVisibleThreshold = 5;
    int mCurrentPage      = 0;
    int mPreviousTotal     = 0;
    /**
     * True while an append request is pending. The scroll listener sets it, and only a non-empty
     * page or getFeed clears it, so after an empty or failed append no further scroll loads start
     * until getFeed runs.
     */
    boolean mLoading      = false;
    boolean mLastPage     = false;
    /**
     * Set when a touch scroll begins and cleared by onScroll, so reaching the bottom triggers a
     * load only after a user gesture, not on layout passes.
     */
    boolean userScrolled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_tos);
        mManager = new RestManager();
        // This instance is kept in a field so search and getFeed can use it; onDestroy closes it.
        postsRealm = Realm.getDefaultInstance();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("How To's");
        AppConstants.ChangeToolbarText(toolbar, getApplicationContext());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.showPopupAds(ActivityHowTos.this);
                onBackPressed();
            }
        });
        search_view = (MaterialSearchView) findViewById(R.id.search_view);
        swipe        = (SwipeRefreshLayout) findViewById(R.id.swipe);
        // Item clicks go through this Callbacks reference, which here is the activity itself.
        mCallbackHandler = this;
        postsRealm.close();
        postsRealm = Realm.getDefaultInstance();
        adParent = (RelativeLayout) findViewById(R.id.adParent);
        // Sends an analytics event recording that this screen was opened.
        Tracker t = ((LannorexApp) getApplication()).tracker();
        t.send(new HitBuilders.EventBuilder("Su", "Home")
                .setLabel("How to's")
                .build());

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mAdView      = (AdView) findViewById(R.id.ad_view);
        // Non-premium users get the banner ad. For premium users the refresh layout's padding is
        // zeroed and the ad container is hidden.
        boolean isPremium = SettingsManager.getPremium(getApplicationContext());
        if (!isPremium) {
            Appodeal.setBannerViewId(R.id.appodealBannerView);
            Appodeal.show(ActivityHowTos.this, Appodeal.BANNER_VIEW);
        } else {
            swipe.setPadding(0, 0, 0, 0);
            adParent.setVisibility(View.GONE);
        }
        listview = (ListView) findViewById(android.R.id.list);
        mProgress    = (ProgressBar) findViewById(R.id.loadinglatest);
        mPostAdapter = new PostListAdapter(this);
        listview.setAdapter(mPostAdapter);
        // Passes the adapter item at the tapped position, cast to Article, along with the position
        // and the row view.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mCallbackHandler != null) {
                    mCallbackHandler.onPostSelected((Article) mPostAdapter.getItem(i),i, view);
                }
            }
        });

        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Each query is stored only once: if a SearchHistory row with the same name
                // exists, the insert is skipped. SearchPosts is opened either way.
                RealmQuery<SearchHistory> postQuery = ActivityHowTos.this.postsRealm
                        .where(SearchHistory.class);
                postQuery.equalTo("name", query);
                RealmResults<SearchHistory> posts = postQuery.findAll();
                if(posts.size()<1) {
                    SearchHistory suggestion = new SearchHistory();
                    suggestion.setName(query);
                    ActivityHowTos.this.postsRealm.beginTransaction();
                    ActivityHowTos.this.postsRealm.copyToRealmOrUpdate(suggestion);
                    ActivityHowTos.this.postsRealm.commitTransaction();
                }
                    Intent i = new Intent(ActivityHowTos.this,SearchPosts.class);
                    i.putExtra("searchString",query);
                ActivityHowTos.this.startActivity(i);


                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Suggestions combine the built-in list from resources with saved search history. They are
        // built once here, so queries saved later appear only after the activity is created again.
        String[] resArray = getResources().getStringArray(R.array.query_suggestions);

        List<String> items = new ArrayList<String>();
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before
        // history names are appended.
        items = Arrays.asList(resArray);

        List<String> newList = new ArrayList<String>(items);

        RealmQuery<SearchHistory> postQuery = postsRealm
                .where(SearchHistory.class);

        RealmResults<SearchHistory> posts = postQuery.findAll();
        if (posts.size() > 0) {
            for (int i = 0; i < posts.size(); i++) {
                newList.add(posts.get(i).getName());
            }
        }


        // toArray allocates a larger array when the list outgrows the presized one. For example,
        // 10 resource strings and 3 saved queries give 13 suggestions.
        String[] suggestions = (String[]) newList.toArray(new String[items.size()]);
        search_view.setSuggestions(suggestions);

        search_view.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                ActivityHowTos.this.search_view.setHint("Enter keyword..e.g. Samsung");
            }

            @Override
            public void onSearchViewClosed() {

            }
        });



        // The scroll listener is attached before the first load, so paging works as soon as rows
        // appear.
        implementScrollListener();

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFeed();
            }
        });

        // Picks the network or the Realm cache depending on connectivity.
        loadFeed();
    }

    /**
     * Appends the next page to the adapter. PAGE is advanced when the request is sent, not when it
     * succeeds: from PAGE 1 it asks for page 2 and PAGE becomes 2 at once, even if the response
     * later fails or comes back empty.
     */
    public void  getMoreFeed() {

        if(getNetworkAvailability()) {
            swipe.setRefreshing(true);
            Call<PostResponse> call = mManager.getRemoteApi("Lannorex-12.1").getHowToArticles(DATA_FETCH_COUNT, PAGE + 1);
            PAGE = PAGE + 1;
            call.enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    if (response.isSuccessful()) {
                        // An empty page is treated as the end of the list. mLoading stays true, so
                        // the scroll listener sends no further requests until getFeed resets it.
                        if (response.body().getPosts().size()>0){
                            RealmList<Article> posts = response.body().getPosts();
                            // Appended pages are only added to the adapter and never written to
                            // Realm; only page 1 is cached, by getFeed.
                            mPostAdapter.AddMoreBlogPosts(posts);
                            swipe.setRefreshing(false);
                            mLoading = false;
                        }
                        else {
                            Toast.makeText(ActivityHowTos.this,"End of list",Toast.LENGTH_SHORT).show();
                            swipe.setRefreshing(false);
                        }

                    } else {
                        swipe.setRefreshing(false);

                        int sc = response.code();
                        switch (sc) {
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

                    Toast.makeText(ActivityHowTos.this,"Sorry, please refresh or check your internet connectivity. ",Toast.LENGTH_SHORT).show();
                    swipe.setRefreshing(false);

                }
            });
        }
        else {
            // When offline, no request is sent and PAGE is left unchanged.
            Toast.makeText(this,"Please check your internet connectivity.",Toast.LENGTH_SHORT).show();
            swipe.setRefreshing(false);
        }
    }

    /**
     * loadFeed and getMoreFeed both check this before calling the API.
     */
    public boolean getNetworkAvailability(){
        return AppConstants.isNetworkAvailable(this);
    }

    /**
     * When online, page 1 is loaded from the API. When offline, the cached page 1 is shown from
     * Realm and the user is told the data will refresh later.
     */
    private void loadFeed() {
        if (getNetworkAvailability()) {
            getFeed();
        }
        else {
            getFeedfromRealm();
            Toast.makeText(this, "Data will refresh when internet comes", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Detects when the user has scrolled to the bottom of the list and starts an append load.
     * Scroll direction is only logged.
     */
    private void implementScrollListener() {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Here get the reference to the ListView.
                final ListView listView = ActivityHowTos.this.listview;

                // Make sure that the listener is fired for the right ListView.
                if (view.getId() == listView.getId()) {

                    // Get the index of the first visible item.
                    final int currentFirstVisibleItem = listView.getFirstVisiblePosition();

                    // Now detect the scroll direction...
                    // This is an approximation of the scroll direction.
                    if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                        Log.i("Tag", "scrolling down...");
                    } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                        Log.i("Tag", "scrolling up...");
                    }

                    mLastFirstVisibleItem = currentFirstVisibleItem;

                }

                // 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, meaning the user's finger is on the
                // screen.
                if (scrollState == 1) {
                    userScrolled = true;
                }

            }

            // Record the last item that was visible.
            private int mLastFirstVisibleItem;

            // The end is reached when the first visible index plus the visible count equals the
            // total. For example, with 12 rows, first visible 8 and 4 visible, 8 + 4 = 12 triggers
            // a load. userScrolled is cleared so one gesture checks at most once, and mLoading
            // prevents overlapping requests.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the user has scrolled to the end of the list
                if (userScrolled && firstVisibleItem + visibleItemCount == totalItemCount) {
                    userScrolled = false;
                    if (!mLoading) {

                        // Set loading so we do not trigger this again
                        mLoading = true;

                        getMoreFeed();

                    }
                }
            }
        });
    }

    /**
     * Reloads page 1 from scratch, resetting PAGE and mLoading so infinite scrolling starts over.
     * A successful response is written to Realm and replaces the adapter contents. An error status
     * falls back to the cache, while a transport failure only shows a toast and leaves the list as
     * it is.
     */
    public void  getFeed() {
        mLoading = false;
        PAGE = 1;
        Call<PostResponse> call = mManager.getRemoteApi("Lannorex-12.1").getHowToArticles(DATA_FETCH_COUNT,PAGE);

        call.enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                if(response.isSuccessful()) {
                    // onDestroy may already have closed the shared Realm before this callback
                    // runs, so it is reopened before the write.
                    if (ActivityHowTos.this.postsRealm == null || ActivityHowTos.this.postsRealm.isClosed()) ActivityHowTos.this.postsRealm = Realm.getDefaultInstance();

                    ActivityHowTos.this.postsRealm.beginTransaction();
                    PostResponse r = response.body();
                    // Tags the response with the HOW_TOS key, which getFeedfromRealm filters on.
                    r.setpKey(AppConstants.HOW_TOS);


                    ActivityHowTos.this.postsRealm.copyToRealmOrUpdate(r);

                    ActivityHowTos.this.postsRealm.commitTransaction();
                    mProgress.setVisibility(View.GONE);
                    swipe.setRefreshing(false);

                    // The adapter gets the posts from the response body, which copyToRealmOrUpdate
                    // does not make Realm-managed, so they stay usable after the Realm closes.
                    RealmList<Article> posts = response.body().getPosts();
                    mPostAdapter.setBlogPosts(posts);
                }
                else {
                    getFeedfromRealm();
                    mProgress.setVisibility(View.GONE);
                    swipe.setRefreshing(false);
                    int sc = response.code();
                    switch (sc) {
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

                Toast.makeText(ActivityHowTos.this,"Sorry, please refresh or check your internet connectivity. ",Toast.LENGTH_SHORT).show();
                swipe.setRefreshing(false);

            }
        });

    }

    /**
     * Reads the cached page through its own short-lived Realm instance. copyFromRealm detaches the
     * articles, so the adapter can keep them after the close at the end. If nothing is cached, a
     * toast is shown and the list is left unchanged.
     */
    public void  getFeedfromRealm() {


        Realm postsRealmPost = Realm.getDefaultInstance();

        RealmQuery<PostResponse> postQuery = postsRealmPost
                .where(PostResponse.class);
        postQuery.equalTo("pKey", AppConstants.HOW_TOS);

        RealmResults<PostResponse> posts1 = (RealmResults<PostResponse>) postQuery.findAll();
        // Only the first PostResponse stored under the HOW_TOS key is used.
        if (posts1.size() > 0) {

            mProgress.setVisibility(View.GONE);
             List<Article>    posts = posts1.get(0).getPosts();
            posts = postsRealmPost.copyFromRealm(posts);


            mPostAdapter.setBlogPosts(posts);
        }
        else {

            Toast.makeText(ActivityHowTos.this,"Sorry, please refresh or check your internet connectivity. ",Toast.LENGTH_SHORT).show();
        }
        postsRealmPost.close();





    }



    /**
     * Null posts are ignored. The chosen article is handed to DetailArticle in two ways: through
     * the static AppConstants.currentArticle, and as an id plus HOW_TOS type in the intent extras.
     */
    @Override
    public void onPostSelected(Article post, int currentView,View view) {
        if (post != null) {
            AppConstants.showPopupAds(this);
            Intent i = new Intent(this, DetailArticle.class);
            AppConstants.currentArticle = post;
            i.putExtra("id",post.getId());
            i.putExtra("type",AppConstants.HOW_TOS);
            startActivity(i);
        }

    }

    /**
     * The shared Realm may already be closed, or may have been reopened by getFeed, so it is
     * closed only if it is currently open.
     */
    @Override
    public void onDestroy() {
        if (postsRealm != null && !postsRealm.isClosed()) {
            postsRealm.close();
        }
        super.onDestroy();
    }

}
