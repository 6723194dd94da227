/*
 * Shows the latest-articles list with pull-to-refresh and endless paging. getFeed fetches page 1
 * of the recent articles, DATA_FETCH_COUNT per page. It caches that response in Realm under the
 * LATEST_POST key and replaces the adapter contents. getFeedfromRealm restores that cached page
 * when the device is offline or a request fails. The scroll listener calls getMoreFeed once the
 * user drags to the last row, which appends the next page; the shared PAGE, mLoading and mMoreCall
 * fields coordinate these two paths, and tapped rows open DetailArticle through onPostSelected.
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

import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdNative;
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

public class PostLatest extends ListFragment implements PostListAdapter.Callbacks {
    /**
     * Taken from the container in onCreateView and used for every toast, including those shown
     * inside network callbacks.
     */
    private Context context;

    ListView absListview;


    private FlurryAdNative mFlurryAdNative = null;
    private String mAdSpaceName = "Native LATEST STORIES";


    private RestManager mManager;
    private PostListAdapter mPostAdapter;
    SwipeRefreshLayout swipe;
    ProgressBar mProgress;
    private PostListAdapter.Callbacks mCallbackHandler;
    private Realm postsRealm;
    /**
     * The page request currently in flight; getFeed sets it to null so that a late response to an
     * older page request is recognised and dropped.
     */
    private Call<PostResponse> mMoreCall;

    /**
     * Page size sent with every request, both for the first page and for appended pages.
     */
    private int DATA_FETCH_COUNT = 12;
    /**
     * Number of the last page requested; getFeed resets it to 1 and each getMoreFeed moves it up
     * by one before its response arrives.
     */
    private int PAGE = 1;
    int mVisibleThreshold = 5;
    int mCurrentPage = 0;
    int mPreviousTotal = 0;
    /**
     * True while a page append is pending; the scroll listener only starts getMoreFeed while it is
     * false.
     */
    boolean mLoading = false;
    boolean mLastPage = false;
    /**
     * Set when the user starts a touch scroll and consumed by onScroll, so reaching the bottom
     * through layout or data changes alone never loads a page.
     */
    boolean userScrolled = false;

    public PostLatest() {
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static PostLatest newInstance(int sectionNumber) {
        PostLatest fragment = new PostLatest();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView;

        // Devices before Lollipop get their own layout; on those the swipe layout stays disabled
        // except while refreshing, and pull-down is detected by the touch listener below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            rootView = inflater.inflate(R.layout.fragment_post_latest, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_post_latest_latest_devices, container, false);
        }

        context = container.getContext();
        mManager = new RestManager();
        absListview = (ListView) rootView.findViewById(android.R.id.list);
        // The fragment is its own callback handler, so list clicks end up in onPostSelected.
        mCallbackHandler = this;
        swipe = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        mProgress = (ProgressBar) rootView.findViewById(R.id.loadinglatest);


        mPostAdapter = new PostListAdapter(getActivity());
        setListAdapter(mPostAdapter);

        // Get tracker.
        Tracker t = ((LannorexApp) getActivity().getApplication()).tracker();

// Build and send an Event.
        t.send(new HitBuilders.EventBuilder().setCategory("Su").setAction("Posts").setLabel("Post Latest").build());

        // implement scroll listener for pagination
        implementScrollListener();

        // Started only after the adapter and scroll listener are set up, so the first response
        // always has an adapter to fill.
        loadFeed();

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // On older devices the swipe layout is normally disabled, so it is switched on
                // here to show the spinner during the refresh.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    swipe.setEnabled(true);
                    swipe.setRefreshing(true);
                }

                getFeed();
            }
        });

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            absListview.setOnTouchListener(new View.OnTouchListener() {

                private float downY;

                @Override
                public boolean onTouch(View view, MotionEvent event) {


                    int top = absListview.getFirstVisiblePosition();

                    int itemsCount = absListview.getCount();
                    int itemsOnScreen = absListview.getChildCount();

                    // The list counts as at the top only when position 0 is the first visible row
                    // and that row's top edge sits at 0, i.e. it is not partly scrolled off
                    // screen.
                    boolean atTop = top == 0
                            && absListview.getChildAt(0) != null
                            && absListview.getChildAt(0).getTop() == 0;


                    if (atTop) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_MOVE:
                                // Pull distance in pixels from the press point: pressing at y=100
                                // and moving to y=170 gives 70, which is over 60 and starts a
                                // refresh.
                                if (event.getY() - downY > 60) {
                                    swipe.setEnabled(true);
                                    swipe.setRefreshing(true);
                                    getFeed();
                                }
                                break;
                            case MotionEvent.ACTION_DOWN:
                                downY = event.getY();
                                break;
                        }
                    }


                    // Returning false leaves the event to the ListView, so normal scrolling still
                    // works alongside the pull detection.
                    return false;
                }
            });

        }


        return rootView;
    }


    public boolean getNetworkAvailability() {
        return AppConstants.isNetworkAvailable(getActivity().getApplicationContext());
    }


    /**
     * When offline, the cached first page is shown at once and the user is told fresh data will
     * need a connection.
     */
    private void loadFeed() {
        if (getNetworkAvailability()) {
            getFeed();
        } else {
            getFeedfromRealm();
            Toast.makeText(context, "Data will refresh when internet comes", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Pager pages report visibility here; the options menu is enabled only once this page
            // is actually shown.
            setHasOptionsMenu(true);
        }
    }


    public void getFeed() {

        // A refresh always starts again from page 1 and clears mLoading, so the next
        // scroll-triggered load asks for page 2.
        mLoading = false;
        PAGE = 1;
        // Dropping the page call makes any response to it fail the identity check in getMoreFeed,
        // so an older page is not appended to the refreshed list.
        mMoreCall = null;
        Call<PostResponse> latest_times = mManager.getRemoteApi("Lannorex-12.0").getRecentArticles(DATA_FETCH_COUNT , PAGE);
        latest_times.enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {

                if (response.isSuccessful()) {
                    // Realm Implementation
                    postsRealm = Realm.getDefaultInstance();
                    postsRealm.beginTransaction();
                    PostResponse post = response.body();
                    // The body is tagged with LATEST_POST before the write so getFeedfromRealm can
                    // find it by that key; only this first page is cached, appended pages are
                    // never written.
                    post.setpKey(AppConstants.LATEST_POST);
                    postsRealm.copyToRealmOrUpdate(post);
                    postsRealm.commitTransaction();
                    postsRealm.close();

                    RealmList<Article> articles = response.body().getPosts();
                    // setBlogPosts replaces the adapter contents rather than appending, which is
                    // what makes a refresh start the list over.
                    mPostAdapter.setBlogPosts(articles);

                    mProgress.setVisibility(View.GONE);
                    swipe.setRefreshing(false);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        swipe.setEnabled(false);
                    }

                } else {

                    // A non-2xx response falls back to the cached page before logging by status
                    // code.
                    getFeedfromRealm();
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
                Log.w("AMMA", t.toString());
                mProgress.setVisibility(View.GONE);
                // The toast and the cache read only happen while the fragment is still attached to
                // an activity.
                if (getActivity() != null) {
                    Toast.makeText(context, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
                    swipe.setRefreshing(false);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        swipe.setEnabled(false);
                    }
                    getFeedfromRealm();
                }
            }
        });
    }


    private void implementScrollListener() {
        absListview.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


                // obtain reference for Listview
                ListView lv = getListView();
                if (view.getId() == lv.getId()) {
                    final int currentFirstVisibleItem = lv.getFirstVisiblePosition();
                    if (currentFirstVisibleItem > this.mLastFirstVisibleItem) {
                        Log.i("Tag", "scrolling down...");
                    } else if (currentFirstVisibleItem < this.mLastFirstVisibleItem) {
                        Log.i("Tag", "scrolling up...");
                    }

                    this.mLastFirstVisibleItem = currentFirstVisibleItem;
                }

                // 1 is AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, the state while the
                // user's finger is dragging the list.
                if(scrollState == 1){
                    userScrolled = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                // The last row is on screen when first + visible equals total: with 12 rows, first
                // visible 7 and 5 on screen gives 7 + 5 = 12. userScrolled is cleared at once, so
                // one drag passes this check at most once.
                if(userScrolled && (firstVisibleItem + visibleItemCount == totalItemCount)){
                    userScrolled =false;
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
            swipe.setEnabled(true);
            swipe.setRefreshing(true);
            // Asks for PAGE+1 and advances PAGE straight away: after a refresh (PAGE 1) the first
            // append requests page 2, the next one page 3.
            Call<PostResponse> moreLatest_times = mManager.getRemoteApi("Lannorex-12.0").getRecentArticles(DATA_FETCH_COUNT, PAGE+1);
            PAGE = PAGE + 1;
            mMoreCall = moreLatest_times;
            moreLatest_times.enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    // A response from a call that is no longer mMoreCall is ignored; getFeed nulls
                    // the field on every refresh.
                    if (call != mMoreCall) {
                        return;
                    }

                    if (response.isSuccessful()) {


                        // An empty page is taken as the end of the list; mLoading stays true in
                        // that branch, so no further page is requested until getFeed resets it.
                        if (response.body().getPosts().size() > 0) {
                            RealmList<Article> articles = response.body().getPosts();

                            mPostAdapter.AddMoreBlogPosts(articles);
                            swipe.setRefreshing(false);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                swipe.setEnabled(false);
                            }
                            // Clearing the flag here lets the next scroll to the bottom fetch the
                            // following page.
                            mLoading = false;
                        } else {
                            Toast.makeText(context, "End of list", Toast.LENGTH_SHORT).show();
                            swipe.setRefreshing(false);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                swipe.setEnabled(false);
                            }
                        }

                    } else {

                        swipe.setRefreshing(false);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            swipe.setEnabled(false);
                        }
                        int statusCode = response.code();
                        // handle request errors depending on status code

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
            Toast.makeText(context, "Please check your internet connectivity. ", Toast.LENGTH_SHORT).show();
            swipe.setRefreshing(false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                swipe.setEnabled(false);
            }
        }
    }


    /**
     * Opens its own Realm instance; copyFromRealm makes detached copies, so the adapter can keep
     * using the articles after realm.close(). With no cached row the list and progress bar are
     * left as they were.
     */
    public void getFeedfromRealm() {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<PostResponse> query = realm.where(PostResponse.class);
        query.equalTo("pKey", AppConstants.LATEST_POST);
        RealmResults<PostResponse> result1 = query.findAll();
        if (result1.size() > 0) {
            PostResponse post = result1.get(0);
            List<Article> cpy = realm.copyFromRealm(post.getPosts());
            mPostAdapter.setBlogPosts(cpy);
            mProgress.setVisibility(View.GONE);
        }
        realm.close();
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);


        // A popup ad is requested on every row tap before the article opens.
        AppConstants.showPopupAds(getActivity());

        if (mCallbackHandler != null) {
            mCallbackHandler.onPostSelected((Article) mPostAdapter.getItem(position), position, v);
        }
    }



    @Override
    public void onStart() {
        FlurryAgent.onStartSession(getActivity(), getString(R.string.ad_flurray_apikey));
        FlurryAgent.onPageView();
        // The third argument marks the event as timed in Flurry.
        FlurryAgent.logEvent("Latest Post Page", null, true);
        super.onStart();


        // Only fetches when a native ad object has been assigned to the field.
        if (null != mFlurryAdNative) {
            mFlurryAdNative.fetchAd();
        }

    }


    @Override
    public void onPostSelected(Article article, int position, View view) {
        if (article != null) {
            Intent i = new Intent(getActivity().getApplicationContext(), DetailArticle.class);
            // The chosen article is handed over through the static AppConstants.currentArticle
            // field, and its id and the LATEST_POST type go in the intent extras.
            AppConstants.currentArticle = article;
            i.putExtra("id", article.getId());
            i.putExtra("type",AppConstants.LATEST_POST );
            startActivity(i);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


}
