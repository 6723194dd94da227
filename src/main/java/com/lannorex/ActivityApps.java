/*
 * Shows a paged list of app articles fetched from a remote API and caches the first page in Realm
 * so the list can still be filled offline. onCreate sets up the toolbar, an analytics event,
 * banner ads for non-premium users, search with suggestions, pull-to-refresh and an end-of-list
 * scroll listener, then calls loadFeed. getFeed resets PAGE to 1, stores the response under
 * AppConstants.APPS and replaces the adapter contents, while getMoreFeed asks for PAGE + 1 and
 * appends the result. When a first-page load fails, the list falls back to getFeedfromRealm. The
 * mLoading flag is set by the scroll listener and cleared by getFeed or by a non-empty next page,
 * so scrolling cannot start a second next-page request while one is pending.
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
 * Implements PostListAdapter.Callbacks so that list taps are routed through onPostSelected, which
 * opens the article detail screen.
 */
public class ActivityApps extends BaseIAPActivity implements PostListAdapter.Callbacks {
    ListView listview;
    SwipeRefreshLayout swipe;
    Toolbar toolbar;

    /**
     * Page size, passed as the first argument of every getAppsArticles call.
     */
    private int DATA_FETCH_COUNT = 12;
    /**
     * Last page number requested: getFeed resets it to 1 and getMoreFeed increments it each time
     * it queues a request.
     */
    private int PAGE = 1;
    RelativeLayout adParent;
    int mVisibleThreshold = 5;
    int mCurrentPage = 0;
    int mPreviousTotal = 0;
    /**
     * True while a next-page request started from scrolling has not yet delivered a non-empty
     * page; while it is set, onScroll starts no further requests.
     */
    boolean mLoading = false;
    boolean mLastPage = false;
    private RestManager mManager;
    /**
     * Opened in onCreate, replaced inside getFeed's success path and closed in onDestroy; it is
     * also used for the search history reads and writes.
     */
    private Realm postsRealm;
    /**
     * Set only by a touch-driven scroll, so an onScroll callback that comes from layout alone
     * cannot trigger paging, for example when a short list already shows its last row.
     */
    boolean userScrolled = false;
    private ProgressBar mProgress;
    private PostListAdapter.Callbacks mCallbackHandler;
    private PostListAdapter mPostAdapter;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_how_tos);

        mManager = new RestManager();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Apps");
        // Runs after setTitle so the helper acts on a toolbar that already has its title.
        AppConstants.ChangeToolbarText(toolbar, ActivityApps.this.getApplicationContext());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A popup ad is requested before the back navigation, so it runs on every toolbar
                // up press.
                AppConstants.showPopupAds(ActivityApps.this);
                ActivityApps.this.onBackPressed();


            }
        });
        mCallbackHandler = this;
        listview = (ListView) findViewById(android.R.id.list);
        mProgress = (ProgressBar) findViewById(R.id.loadinglatest);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        search_view = (MaterialSearchView) findViewById(R.id.search_view);
        postsRealm = Realm.getDefaultInstance();

        Tracker tracker = ((LannorexApp) this.getApplication()).tracker();

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder("Su", "Home");
        builder.setLabel("Apps");
        tracker.send(builder.build());


        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView = (AdView) findViewById(R.id.ad_view);
        adParent = (RelativeLayout) findViewById(R.id.adParent);


        // Non-premium users get the Appodeal banner in its view. Premium users get the swipe
        // padding removed and the ad container hidden, so the list fills that space.
        if (!SettingsManager.getPremium(getApplicationContext())) {
            Appodeal.setBannerViewId(R.id.appodealBannerView);
            Appodeal.show(ActivityApps.this, Appodeal.BANNER_VIEW);


        } else {
            swipe.setPadding(0, 0, 0, 0);
            adParent.setVisibility(View.GONE);
        }


        mPostAdapter = new PostListAdapter(this);
        listview.setAdapter(mPostAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // mCallbackHandler is this activity, set earlier in onCreate, so a tap calls
                // onPostSelected with the adapter item at that position.
                if (ActivityApps.this.mCallbackHandler != null) {
                    ActivityApps.this.mCallbackHandler.onPostSelected((Article) ActivityApps.this.mPostAdapter.getItem(position), position, view);
                }
            }
        });
        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is saved to history only when no SearchHistory with the same name
                // exists, so repeated searches add no duplicate suggestions. The query always goes
                // on to SearchPosts.
                RealmQuery<SearchHistory> query1 = postsRealm.where(SearchHistory.class);
                query1.equalTo("name", query);
                if (query1.findAll().size() < 1) {
                    SearchHistory searchHistory = new SearchHistory();
                    searchHistory.setName(query);
                    postsRealm.beginTransaction();
                    postsRealm.copyToRealmOrUpdate(searchHistory);
                    postsRealm.commitTransaction();

                }
                Intent ii = new Intent(ActivityApps.this, SearchPosts.class);
                ii.putExtra("searchString", query);
                startActivity(ii);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text-change handling to the search view's default
                // behaviour, so no search runs while typing.
                return false;
            }
        });
        // Suggestions are the fixed query_suggestions array followed by every saved search name.
        // History added during this screen's life only shows up the next time the screen is
        // created.
        String[] content = getResources().getStringArray(R.array.query_suggestions);
        ArrayList<String> wordsList;
        wordsList = new ArrayList();

        wordsList = new ArrayList<String>(Arrays.asList(content));

        /* Add the saved search history to the suggestions */
        RealmResults<SearchHistory> res = postsRealm.where(SearchHistory.class).findAll();
        if (res.size() > 0) {
            for (int i = 0; i < res.size(); i++) {
                wordsList.add(res.get(i).getName());
            }
        }


        // wordsList always holds at least content.length items, so toArray fills the given array
        // exactly when there is no history and otherwise allocates a larger one.
        final String[] array = wordsList.toArray(new String[content.length]);
        search_view.setSuggestions(array);
        search_view.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

                search_view.setHint("Enter keyword..e.g. Samsung");

            }

            @Override
            public void onSearchViewClosed() {

            }
        });
        // Pull-to-refresh reloads from page 1 through getFeed directly, without loadFeed's network
        // check. A failure there falls back to the cache inside getFeed's callbacks.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getFeed();
            }
        });

        // Listeners are attached before loadFeed starts the first request, so its callbacks find
        // the adapter and views ready.
        implementScrollListener();
        loadFeed();
    }

    private void implementScrollListener() {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This block only logs the scroll direction. The last first-visible position is
                // kept in the listener's own field.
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
                // Paging fires when the last row is visible. For example, firstVisibleItem 8 with
                // 4 visible rows out of 12 gives 8 + 4 == 12. Resetting userScrolled limits each
                // drag to one request.
                if (userScrolled && firstVisibleItem + visibleItemCount == totalItemCount) {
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

        // Without a network the request is skipped and the refresh spinner is stopped at once.
        if (getNetworkAvailability ()) {
            swipe.setRefreshing (true);
            // Asks for the page after PAGE and advances PAGE as soon as the call is queued, before
            // any response arrives.
            Call<PostResponse> response = mManager.getRemoteApi ("Lannorex-12.0").getAppsArticles (DATA_FETCH_COUNT, PAGE + 1);
            PAGE++;
            response.enqueue (new Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    if (response.isSuccessful()) {

                        // An empty page shows "End of list". mLoading stays set on this path, so
                        // later scrolls start no more requests until getFeed clears it.
                        if (response.body().getPosts().size() > 0) {

                            RealmList<Article> posts = response.body().getPosts();
                            // Appends to the current rows instead of replacing them; the cache in
                            // Realm is not updated with later pages.
                            mPostAdapter.AddMoreBlogPosts(posts);

                            mLoading = false;
                            swipe.setRefreshing (false);
                        } else {
                            Toast.makeText (ActivityApps.this, "End of list", Toast.LENGTH_SHORT).show();
                            swipe.setRefreshing (false);
                        }

                    } else {

                        // HTTP errors are only logged by status code. mLoading stays set here as
                        // well.
                        int statusCode = response.code ();

                        switch (statusCode) {
                            case 400:
                                Log.e ("Error 400", "Bad Request");
                                break;

                            case 404:
                                Log.e ("Error 404", "Not Found");
                                break;

                            default:
                                Log.e ("Error", "Generic Error");
                                break;
                        }
                        swipe.setRefreshing (false);

                    }
                }

                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    // A transport failure hides the initial progress bar and stops the spinner,
                    // but the already loaded rows stay in place.
                    mProgress.setVisibility (View.GONE);
                    Toast.makeText (ActivityApps.this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
                    swipe.setRefreshing (false);

                }
            });
        } else {
            Toast.makeText (ActivityApps.this, "Please check your internet connectivity.", Toast.LENGTH_SHORT).show();
            swipe.setRefreshing (false);
        }

    }

    public boolean getNetworkAvailability() {
        return AppConstants.isNetworkAvailable (this);
    }

    private void loadFeed() {

        // Offline start shows the cached first page and only tells the user that data will refresh
        // later; no retry is scheduled here.
        if (getNetworkAvailability ()) {
            getFeed();
        } else {
            getFeedfromRealm();
            Toast.makeText (this, "Data will refresh when internet comes", Toast.LENGTH_LONG).show();
        }
    }

    public void getFeed() {
        // Clears the paging state so that a later scroll-to-end requests page 2 again after this
        // reload.
        mLoading = false;
        PAGE = 1;
        Call<PostResponse> response = mManager.getRemoteApi ("Lannorex-12.0").getAppsArticles (DATA_FETCH_COUNT, PAGE);
        response.enqueue (new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                if (response.isSuccessful()) {


                    postsRealm.close();
                    postsRealm = Realm.getDefaultInstance();
                    postsRealm.beginTransaction();
                    PostResponse postRes = response.body();
                    // The whole response is written with pKey set to AppConstants.APPS through
                    // copyToRealmOrUpdate, so getFeedfromRealm can later find it by that key.
                    postRes.setpKey(AppConstants.APPS);
                    postsRealm.copyToRealmOrUpdate(postRes);
                    postsRealm.commitTransaction();


                    mProgress.setVisibility(View.GONE);
                    swipe.setRefreshing(false);
                    RealmList<Article> posts = response.body().getPosts();
                    // Replaces the adapter contents with the first page, dropping any rows
                    // appended by getMoreFeed.
                    mPostAdapter.setBlogPosts(posts);


                } else {
                    mProgress.setVisibility(View.GONE);
                    swipe.setRefreshing(false);
                    // On an HTTP error the cached copy, if any, is shown before the status is
                    // logged.
                    getFeedfromRealm();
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
                mProgress.setVisibility(View.GONE);

                Toast.makeText (ActivityApps.this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
                swipe.setRefreshing(false);
                // On a transport failure the cached copy is shown after the toast.
                getFeedfromRealm();

            }
        });
    }

    public void getFeedfromRealm() {

        // Uses its own Realm instance, closed at the end of the method, so postsRealm's lifecycle
        // is left untouched.
        Realm refreshedRealm;
        refreshedRealm = Realm.getDefaultInstance();
        RealmQuery<PostResponse> query = refreshedRealm.where(PostResponse.class);
        query.equalTo("pKey", Integer.valueOf(AppConstants.APPS));

        RealmResults<PostResponse> res = query.findAll();
        // With no cached entry, only a toast is shown and the adapter keeps whatever it already
        // holds.
        if (res.size() > 0) {
            mProgress.setVisibility(View.GONE);
            RealmList<Article> posts = res.get(0).getPosts();
            // copyFromRealm detaches the articles, so the adapter's list stays usable after
            // refreshedRealm is closed below.
            List<Article> articleList = refreshedRealm.copyFromRealm(posts);
            mPostAdapter.setBlogPosts(articleList);


        } else {
            Toast.makeText (this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
        }
        refreshedRealm.close();

    }

    @Override
    public void onPostSelected(Article article, int position, View view) {
        // A null item is ignored. Otherwise a popup ad is requested and then the detail screen is
        // opened.
        if (article != null) {
            AppConstants.showPopupAds(ActivityApps.this);
            Intent i = new Intent(this, DetailArticle.class);
            // The article is handed over through the static AppConstants.currentArticle field,
            // while its id and the APPS type go in as Intent extras for DetailArticle.
            AppConstants.currentArticle = article;
            i.putExtra("id", article.getId());
            i.putExtra("type", AppConstants.APPS);
            startActivity(i);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes whichever instance postsRealm holds at this point, which may be the one opened by
        // getFeed.
        postsRealm.close();
    }




}
