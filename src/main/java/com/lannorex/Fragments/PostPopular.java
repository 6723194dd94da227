/*
 * Shows a paged list of popular articles, fetched from the remote API and cached in Realm under
 * the POPULAR_POSTS key so the list can still be shown offline. onCreateView builds the views and
 * adapter, then loadFeed picks either the network or the cache. getFeed reloads page one and
 * updates the cached entry, while the scroll listener calls getMoreFeed to append later pages. The
 * fields PAGE, mLoading and userScrolled carry paging state between the scroll listener and the
 * network callbacks. Before Lollipop the SwipeRefreshLayout is kept disabled and switched on by
 * hand, and tapping a row opens DetailArticle for that post.
 */
package com.lannorex.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lannorex.DetailArticle;
import com.lannorex.adapter.PostListAdapter;
import com.lannorex.application.LannorexApp;
import com.lannorex.object.Article;
import com.lannorex.object.PostResponse;
import com.lannorex.utils.AppConstants;
import com.lannorex.utils.RestManager;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.R;

public class PostPopular extends ListFragment implements PostListAdapter.Callbacks {

    private PostListAdapter mPostAdapter;
    private RestManager mManager;
    private PostListAdapter.Callbacks mCallbackHandler;
    private Context context;
    private Realm postsRealm;
    SwipeRefreshLayout swipe;
    ProgressBar mProgress;
    ListView absListview;
    int mVisibleThreshold = 5;
    int mCurrentPage = 0;
    int mPreviousTotal = 0;
    /**
     * Set by the scroll listener while a next-page request is outstanding, so reaching the list
     * end again sends no second request; cleared when a non-empty page arrives or when getFeed
     * restarts at page one.
     */
    boolean mLoading = false;
    boolean mLastPage = false;
    /**
     * Set only when the user starts a touch scroll, so onScroll loads more after real scrolling
     * and not when it fires for other reasons, such as the adapter filling the list.
     */
    boolean userScrolled = false;
    /**
     * Page size sent with every request from getFeed and getMoreFeed.
     */
    private int DATA_FETCH_COUNT = 12;
    /**
     * Last page requested from the server. getFeed resets it to 1 and getMoreFeed raises it by one
     * per request, so after two scroll loads it is 3.
     */
    private int PAGE = 1;

    /**
     * Stores the section number in the arguments bundle under section_number; nothing in this
     * class reads it back.
     */
    public static PostPopular newInstance(int sectionNumber) {
        PostPopular fragment = new PostPopular();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inflates a separate layout on pre-Lollipop devices, wires the adapter, sends one analytics
     * event, installs the scroll listener and starts the first load. context is taken from
     * container, so container must be non-null here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            rootView = inflater.inflate(R.layout.fragment_post_popular_old_devices, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_post_popular, container, false);
        }
        context = container.getContext();
        mManager = new RestManager();
        mProgress = (ProgressBar) rootView.findViewById(R.id.loadingpopular);
        mCallbackHandler = this;
        absListview = (ListView) rootView.findViewById(android.R.id.list);
        mPostAdapter = new PostListAdapter(getActivity());
        swipe = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        setListAdapter(mPostAdapter);
        // Sends an analytics event with category Su, action Posts and label Post Popular each time
        // this view is created.
        Tracker t = ((LannorexApp) getActivity().getApplication()).tracker();
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder("Su", "Posts");
        builder.setLabel("Post Popular");
        t.send(builder.build());
        implementScrollListener();
        loadFeed();

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh items
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    swipe.setEnabled(true);
                    swipe.setRefreshing(true);
                }
                getFeed();
            }
        });

        //Swipe refresh ListView issue resolve
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Older-device workaround: a downward drag that begins while the list sits fully at
            // the top triggers the refresh directly, because the swipe layout is disabled there.
            absListview.setOnTouchListener(new View.OnTouchListener() {
                private float downY;
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    boolean mTouched = false;
                    final int firstItem = absListview.getFirstVisiblePosition();
                    final int lastItem = absListview.getCount() - 1;
                    final int visibleItems = absListview.getChildCount();
                    // True only when the first row is visible with its top edge at 0. An empty
                    // list has no child 0 and never qualifies.
                    if (firstItem == 0 && (absListview.getChildAt(0) != null && absListview.getChildAt(0).getTop() == 0)) {
                        mTouched = true;
                    }
                    if (mTouched) {
                        switch (e.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downY = e.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Example: a press at y=100 dragged to y=170 moves 70 pixels,
                                // which exceeds 60 and refreshes. isRefreshing blocks repeat calls
                                // while the same drag keeps moving.
                                if (e.getY() - downY > 60 && !swipe.isRefreshing()) {
                                    swipe.setEnabled(true);
                                    swipe.setRefreshing(true);
                                    getFeed();
                                }
                                break;
                        }
                    }
                    // Returning false leaves the touch to the ListView, so it still scrolls
                    // normally.
                    return false;
                }
            });
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requests the options menu when the pager shows this page; this class never turns it off
        // again.
        if (isVisibleToUser) {
            setHasOptionsMenu(true);
        }
    }

    //checking connectivity
    public boolean getNetworkAvailability(){
        return AppConstants.isNetworkAvailable(getActivity().getApplicationContext());
    }

    /**
     * Offline, the cached popular posts and a notice are shown and no request is made. Online,
     * getFeed replaces the list from the server.
     */
    private void loadFeed() {
        if (getNetworkAvailability()) {
            getFeed();
        } else {
            getFeedfromRealm();
            Toast.makeText(context, "Data will refresh when internet comes", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Restarts paging at page one. On success the response is filtered, saved to Realm and handed
     * to the adapter, which replaces the list. Any HTTP error or network failure falls back to the
     * cache.
     */
    public void getFeed() {
        mLoading = false;
        PAGE = 1;
        Call<PostResponse> call = mManager.getRemoteApi("Lannorex-12.1").getHotArticles(DATA_FETCH_COUNT, PAGE);
        call.enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {

                if (response.isSuccessful()) {
                    // Realm writes need an open transaction. This instance is opened and closed
                    // around this single write.
                    postsRealm = Realm.getDefaultInstance();
                    postsRealm.beginTransaction();
                    PostResponse postResponse = response.body();
                    postResponse = filterRootYourDeviceArticle(postResponse);
                    // Gives the stored object the key that getFeedfromRealm queries by.
                    postResponse.setpKey(AppConstants.POPULAR_POSTS);
                    postsRealm.copyToRealmOrUpdate(postResponse);
                    postsRealm.commitTransaction();
                    postsRealm.close();

                    // response.body() is the same object that was just filtered, so the removed
                    // article stays off the screen as well as out of the cache.
                    RealmList<Article> postData = response.body().getPosts();
                    mPostAdapter.setBlogPosts(postData);
                    mProgress.setVisibility(View.GONE);
                    swipe.setRefreshing(false);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        swipe.setEnabled(false);
                    }

                } else {
                    // fall back to the cached posts
                    getFeedfromRealm();
                    swipe.setRefreshing(false);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        swipe.setEnabled(false);
                    }
                    // Error codes are only logged. The user sees the cached list, or a toast when
                    // the cache is empty.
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
                Toast.makeText(context, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
                swipe.setRefreshing(false);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    swipe.setEnabled(false);
                }
                getFeedfromRealm();
            }
        });


    }

    //Remove article from list where id = 15821
    private PostResponse filterRootYourDeviceArticle(PostResponse postResponse) {
        // Builds a new RealmList that skips that id and sets it on the response, which is changed
        // in place and returned. Example: 12 posts including that id leave 11, so a page can show
        // fewer than DATA_FETCH_COUNT items.
        RealmList<Article> articlesData = postResponse.getPosts();
        RealmList<Article> refinedArticles = new RealmList<>();
        for (Article article : articlesData) {
            if (article.getId() != 15821)
                refinedArticles.add(article);

        }
        postResponse.setPosts(refinedArticles);
        return postResponse;
    }

    //loading cached popular posts
    public void getFeedfromRealm() {
        // Reads the cached popular response by pKey and uses only the first match. The posts are
        // copied out of Realm because the instance is closed at the end, and managed objects are
        // unusable after that.
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<PostResponse> query = realm.where(PostResponse.class);
        query.equalTo("pKey", AppConstants.POPULAR_POSTS);
        RealmResults<PostResponse> result1 = query.findAll();

        if (result1.size() > 0) {
            mProgress.setVisibility(View.GONE);
            List<Article> data = realm.copyFromRealm(result1.get(0).getPosts());
            mPostAdapter.setBlogPosts(data);
        } else {
            Toast.makeText(context, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
        }
        realm.close();
    }


    /**
     * Shows a popup ad, then routes the tapped article through the Callbacks interface, here the
     * fragment itself, to onPostSelected.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        AppConstants.showPopupAds(getActivity());
        if (null != mCallbackHandler) {
            mCallbackHandler.onPostSelected((Article) mPostAdapter.getItem(position), position, v);
        }
    }

    /**
     * onScrollStateChanged tracks the first visible row only to log scroll direction, and records
     * that a touch scroll began. onScroll asks for the next page when the last row comes into view
     * after such a scroll.
     */
    private void implementScrollListener() {
        absListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                final ListView listView = getListView();
                if (view.getId() == listView.getId()) {
                    final int currentFirstVisibleItem = listView.getFirstVisiblePosition();
                    if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                        Log.i("Tag", "scrolling down...");
                    } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                        Log.i("Tag", "scrolling up...");

                    }
                    mLastFirstVisibleItem = currentFirstVisibleItem;
                }
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: rows 8 to 11 of 12 visible give 8 + 4 == 12, so the bottom is reached.
                // userScrolled is cleared so one gesture triggers at most one request.
                if (userScrolled && (firstVisibleItem + visibleItemCount == totalItemCount)) {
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
     * Requests PAGE + 1 and raises PAGE at once, so the first call after getFeed asks for page 2.
     * A non-empty page is filtered and appended, and clears mLoading. Nothing is written to Realm,
     * so the cache holds only what getFeed stored.
     */
    public void getMoreFeed() {
        if (getNetworkAvailability()) {
            // The swipe spinner serves as the loading indicator, so the layout is enabled even on
            // older devices, where it is otherwise off.
            swipe.setEnabled(true);
            swipe.setRefreshing(true);
            Call<PostResponse> call = mManager.getRemoteApi("Lannorex-12.1").getHotArticles(DATA_FETCH_COUNT, PAGE + 1);
            PAGE++;
            call.enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getPosts().size() > 0) {
                            PostResponse postResponse = response.body();
                            postResponse = filterRootYourDeviceArticle(postResponse);
                            RealmList<Article> mData = postResponse.getPosts();
                            mPostAdapter.AddMoreBlogPosts(mData);
                            swipe.setRefreshing(false);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                swipe.setEnabled(false);
                            }
                            mLoading = false;
                        } else {
                            // mLoading stays set on an empty page, so reaching the end again sends
                            // no further request.
                            Toast.makeText(context, "End of list", Toast.LENGTH_SHORT).show();
                            swipe.setRefreshing(false);
                        }
                    } else {
                        swipe.setRefreshing(false);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            swipe.setEnabled(false);
                        }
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
                    Toast.makeText(context, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
                    swipe.setRefreshing(false);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        swipe.setEnabled(false);
                    }
                }
            });
        } else {
            // Offline, no request is sent and PAGE stays unchanged.
            Toast.makeText(context, "Please check your internet connectivity. ", Toast.LENGTH_SHORT).show();
            swipe.setRefreshing(false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                swipe.setEnabled(false);
            }
        }
    }

    /**
     * Opens DetailArticle with the article id and POPULAR_POSTS as type, and stores the article in
     * the shared AppConstants.currentArticle. The position arrives here as type and is unused. A
     * null post does nothing.
     */
    @Override
    public void onPostSelected(Article post, int type, View clickedView) {
        if (null != post) {
            Intent intent = new Intent(getActivity().getApplicationContext(), DetailArticle.class);
            intent.putExtra("id", post.getId());
            intent.putExtra("type", AppConstants.POPULAR_POSTS);
            AppConstants.currentArticle = post;
            startActivity(intent);
        }
    }

}
