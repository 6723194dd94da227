/*
 * Shows a list of competition articles, first filled from the local Realm cache and then refreshed
 * from the remote API, with more pages appended as the user scrolls to the bottom. onCreate sets
 * up the toolbar, banner ads (hidden for premium users), pull-to-refresh, list taps and the search
 * box, then calls loadFeed. getFeed fetches page 1, stores the response in Realm under the
 * competition key and replaces the adapter contents. getMoreFeed fetches the next page and appends
 * it without storing it. The scroll listener and both fetch methods share the PAGE counter and the
 * mLoading flag, and the activity's Realm instance stays open until onDestroy.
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

public class ActivityCompetition extends BaseIAPActivity implements PostListAdapter.Callbacks {

    private RestManager mManager;
    private Realm postsRealm;
    private PostListAdapter mPostAdapter;
    private PostListAdapter.Callbacks mCallbackHandler;
    private ProgressBar mProgress;
    /**
     * Number of articles asked for in each request; it is passed with PAGE to
     * getCompetitionArticles.
     */
    private int DATA_FETCH_COUNT = 12;
    /**
     * Page number of the most recent request. getFeed resets it to 1, and getMoreFeed raises it by
     * one for each request it sends.
     */
    private int PAGE = 1;

    ListView listview;
    SwipeRefreshLayout swipe;

    RelativeLayout adParent;

    int mVisibleThreshold = 5;
    int mCurrentPage = 0;
    int mPreviousTotal = 0;
    /**
     * True while a next-page request started by the scroll listener is pending, so reaching the
     * bottom again does not start a second request.
     */
    boolean mLoading = false;
    boolean mLastPage = false;

    /**
     * Set only when a touch scroll begins, so onScroll calls caused by layout changes alone do not
     * fetch pages.
     */
    boolean userScrolled = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_tos);

        mManager = new RestManager();

        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Competition");
        AppConstants.ChangeToolbarText(toolbar, getApplicationContext());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.showPopupAds(ActivityCompetition.this);
                onBackPressed();
            }
        });

        // This instance serves search-history writes and getFeed, and onDestroy closes it.
        postsRealm = Realm.getDefaultInstance();

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);

        // Obtain the shared Tracker instance.
        LannorexApp application = (LannorexApp) getApplication();
        Tracker mTracker = application.tracker();
        mTracker.send(new HitBuilders.EventBuilder("Su", "Home")
                .setLabel("Competition")
                .build());


        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();


        adParent = (RelativeLayout) findViewById(R.id.adParent);

        // Non-premium users get the banner. Premium users have the ad container hidden and the
        // list padding kept for it removed.
        if(!SettingsManager.getPremium(getApplicationContext())) {
            Appodeal.setBannerViewId(R.id.appodealBannerView);
            Appodeal.show(this, Appodeal.BANNER_VIEW);
        }else{
            swipe.setPadding(0,0,0,0);
            adParent.setVisibility(View.GONE);
        }




        search_view = (MaterialSearchView) findViewById(R.id.search_view);


        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFeed();
            }
        });



        listview = (ListView) findViewById(android.R.id.list);
        mProgress = (ProgressBar) findViewById(R.id.loadinglatest);
        // Item taps go through this handler, and because it is the activity itself, onPostSelected
        // below runs.
        mCallbackHandler = this;

        mPostAdapter = new PostListAdapter(this);
        listview.setAdapter(mPostAdapter);
        listview.setOnItemClickListener(
                new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
                        if (mCallbackHandler != null) {
                            mCallbackHandler.onPostSelected((Article) mPostAdapter.getItem(position), position, itemView);
                        }
                    }
                }
        );

        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Checks for an existing history entry with the same text, so a repeated search is
                // not stored twice.
                RealmQuery<SearchHistory> query1 = postsRealm.where(SearchHistory.class);
                query1.equalTo("name", query);
                if(query1.findAll().size() < 1){
                    SearchHistory history = new SearchHistory();
                    history.setName(query);
                    postsRealm.beginTransaction();
                    postsRealm.copyToRealmOrUpdate(history);
                    postsRealm.commitTransaction();
                }

                // The query travels to SearchPosts as the "searchString" extra, and returning true
                // marks the submit as handled.
                Intent intent = new Intent(ActivityCompetition.this, SearchPosts.class);
                intent.putExtra("searchString", query);
                startActivity(intent);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }
        });

        String[] stringArray = getResources().getStringArray(R.array.query_suggestions);
        ArrayList<String> array = new ArrayList<>();
        List<String> pantsList = Arrays.asList(stringArray);

        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before history
        // names are added; add on the fixed-size list would throw UnsupportedOperationException.
        ArrayList<String> list = new ArrayList<>(pantsList);

        //Query history and merge this array with the array resource
        RealmResults<SearchHistory> query =  postsRealm.where(SearchHistory.class).findAll();
        if(query.size() > 0){
            for(int i =0; i < query.size(); i++){
                SearchHistory history = (SearchHistory) query.get(i);
                list.add(history.getName());
            }
        }

        // If the list is longer than the array passed in, toArray allocates a new one of full
        // size. For example, 10 resource suggestions plus 3 history entries give a 13-element
        // array.
        String[] stockArr = (list.toArray(new String[pantsList.size()]));

        // Suggestions are built only here, so searches saved during this visit appear only the
        // next time the activity is created.
        search_view.setSuggestions(stockArr);

        search_view.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                search_view.setHint("Enter keyword..e.g. Samsung");
            }

            @Override
            public void onSearchViewClosed() {

            }
        });

        // The scroll listener is attached before loading starts, so the first page can be extended
        // as soon as it is shown.
        implementScrollListener();

        loadFeed();

    }

    public boolean getNetworkAvailability()
    {
        return AppConstants.isNetworkAvailable(this);
    }


    /**
     * Cached articles are shown first so the list is not empty while the network request runs; a
     * successful getFeed then replaces them.
     */
    private void loadFeed() {
        //Get Local from database
        getFeedfromRealm();

        if (getNetworkAvailability()) {
            //Get from server
            getFeed();
        } else {
            Toast.makeText(this, "Data will refresh when internet comes", Toast.LENGTH_LONG).show();
        }
    }

    private void implementScrollListener() {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This block only logs the scroll direction by comparing the first visible
                // position with the one from the previous state change.
                if (view.getId() == listview.getId()) {
                    final int currentFirstVisibleItem = listview
                            .getFirstVisiblePosition();

                    if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                        Log.i("Tag", "scrolling down...");
                    } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                        Log.i("Tag", "scrolling up...");
                    }

                    mLastFirstVisibleItem = currentFirstVisibleItem;

                }

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                {
                    userScrolled = true;
                }

            }

            private int mLastFirstVisibleItem;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A fetch starts when the last row is visible after a user touch. For example,
                // first 8 plus visible 4 equals total 12. Clearing userScrolled limits each touch
                // gesture to at most one attempt.
                if(userScrolled
                        && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    userScrolled = false;
                    if (!mLoading) {
                        mLoading = true;
                        getMoreFeed();

                    }
                }
            }
        });
    }




    /**
     * Resetting mLoading and PAGE means that after a refresh, the next scroll to the bottom asks
     * for page 2 again.
     */
    public void getFeed() {
        mLoading = false;
        PAGE = 1;

        Call<PostResponse> call =  mManager.getRemoteApi("Lannorex-12.0").getCompetitionArticles(DATA_FETCH_COUNT, PAGE);
        call.enqueue(new retrofit2.Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                if (response.isSuccessful()) {
                    // The activity's Realm instance is replaced by a fresh default instance before
                    // the write. onDestroy later closes whichever instance is current.
                    postsRealm.close();
                    postsRealm = Realm.getDefaultInstance();
                    postsRealm.beginTransaction();// begin database transaction

                    PostResponse posts = response.body();
                    // Tagging the response with the competition key is what lets getFeedfromRealm
                    // find it.
                    posts.setpKey(AppConstants.COMPETITION);

                    postsRealm.copyToRealmOrUpdate(posts);// persist unmanaged objects
                    postsRealm.commitTransaction();

                    mProgress.setVisibility(View.GONE);
                    swipe.setRefreshing(false);

                    // The articles come from the response body itself, not from the Realm copy, so
                    // they remain usable when Realm instances are closed.
                    RealmList<Article> transformedPost = response.body().getPosts();

                    mPostAdapter.setBlogPosts(transformedPost);

                }else {
                    int statusCode  = response.code();
                    // handle request errors depending on status code
                    if (statusCode == 404)
                        Log.e("Error 404", "Not Found");
                    else if (statusCode == 400)
                        Log.e("Error 400", "Bad Request");
                    else
                        Log.e("Error", "Generic Error");
                    mProgress.setVisibility(View.GONE);
                    swipe.setRefreshing(false);
                    Toast.makeText(ActivityCompetition.this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                mProgress.setVisibility(View.GONE);
                swipe.setRefreshing(false);
                Toast.makeText(ActivityCompetition.this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
                // On network failure the cached first page, if any, is shown again.
                getFeedfromRealm();
            }
        });
    }

    public void getMoreFeed() {
        if (getNetworkAvailability()) {
            swipe.setRefreshing(true);
            // The request asks for PAGE + 1, and PAGE is raised before the response arrives. For
            // example, after getFeed, PAGE is 1, page 2 is requested, and PAGE becomes 2.
            Call<PostResponse> call = mManager.getRemoteApi("Lannorex-12.0").getCompetitionArticles(DATA_FETCH_COUNT, PAGE + 1);
            PAGE += 1;
            call.enqueue(new retrofit2.Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    if (response.isSuccessful()) {
                        // An empty page ends the list. In that branch mLoading stays true, so
                        // later scrolls to the bottom request nothing until getFeed resets it.
                        if (response.body().getPosts().size() > 0) {
                            RealmList<Article> transformedPost = response.body().getPosts();
                            // Extra pages are appended only in the adapter and never written to
                            // Realm, so the cache holds just the first page.
                            mPostAdapter.AddMoreBlogPosts(transformedPost);

                            swipe.setRefreshing(false);

                            mLoading = false;

                        } else {
                            Toast.makeText(ActivityCompetition.this, "End of list", Toast.LENGTH_SHORT).show();
                            swipe.setRefreshing(false);
                        }


                    } else {
                        int statusCode = response.code();
                        // handle request errors depending on status code
                        if (statusCode == 404)
                            Log.e("Error 404", "Not Found");
                        else if (statusCode == 400)
                            Log.e("Error 400", "Bad Request");
                        else
                            Log.e("Error", "Generic Error");
                        swipe.setRefreshing(false);
                        Toast.makeText(ActivityCompetition.this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    mProgress.setVisibility(View.GONE);
                    Toast.makeText(ActivityCompetition.this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();

                    swipe.setRefreshing(false);
                }
            });
        } else {
            Toast.makeText(ActivityCompetition.this, "Please check your internet connectivity.", Toast.LENGTH_SHORT).show();
            swipe.setRefreshing(false);
        }
    }

    /**
     * A local Realm instance is opened and closed here, separate from the activity's field.
     */
    public void getFeedfromRealm() {
        Realm postsRealm = Realm.getDefaultInstance();
        RealmQuery<PostResponse> query = postsRealm.where(PostResponse.class);
        query.equalTo("pKey", AppConstants.COMPETITION);
        RealmResults<PostResponse> result1 = query.findAll();

        if (result1.size() > 0) {
            mProgress.setVisibility(View.GONE);
            PostResponse posts = result1.get(0);
            // copyFromRealm makes unmanaged copies, so the adapter's articles stay readable after
            // the close below.
            List<Article> transformedPost = postsRealm.copyFromRealm(posts.getPosts());

            mPostAdapter.setBlogPosts(transformedPost);
        } else {
            Toast.makeText(this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
        }
        postsRealm.close();
    }

    @Override
    public void onPostSelected(Article article, int position, View view) {
        if (article != null) {
            AppConstants.showPopupAds(ActivityCompetition.this);

            Intent intent = new Intent(this, DetailArticle.class);
            // The selected article is handed over through the static AppConstants.currentArticle,
            // alongside its id and the competition type as extras.
            AppConstants.currentArticle = article;
            intent.putExtra("id", article.getId());
            intent.putExtra("type", AppConstants.COMPETITION);
            startActivity(intent);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This closes the field instance, which may be the one reopened by getFeed.
        postsRealm.close();
    }
}
