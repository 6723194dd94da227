/*
 * Shows recent articles in a pull-to-refresh list backed by the shared list
 * GlobalConstant.recent_articles. onCreateView fills that list from the first RecentArticle record
 * in Realm and binds it to an ArticleAdapter. onResume and pulls at either end call
 * getRecentArticles, whose callback replaces the list with the parsed response, saves it to Realm,
 * records the "recent" sync time and refreshes the adapter. The shared flag
 * GlobalConstant.isRecentLoading is set when a request starts and cleared when it ends or the
 * fragment is destroyed; it stops top pulls, and onResume's empty-list case, from starting a
 * second request, and a loading view is shown while onResume's fetch runs.
 */
package normevik.com.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.realm.RealmList;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.R;
import normevik.com.adapters.ArticleAdapter;
import normevik.com.objects.Article;
import normevik.com.objects.RecentArticle;
import normevik.com.utils.GlobalConstant;

public class RecentFragment extends Fragment {

    /**
     * Static and set only in newInstance; every instance shares the last context passed, and a
     * null one falls back to the activity below.
     */
    private static Context mContext;
    private PullToRefreshListView listView;
    private ViewGroup loadingView;
    private ArticleAdapter articleAdapter;

    public static Fragment newInstance(Context context) {
        mContext = context;
        RecentFragment f = new RecentFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.layout_tab_new, container, false);
        Log.d("lannorexDebug", "Getting data from cache: Recent Articles.");
        getDataFromCache(); // get data from db
        Log.d("lannorexDebug", "End getting data from cache: recent Articles.");
        Context context = mContext != null ? mContext : getActivity();
        // With neither context available, the list view, adapter and loading view all stay null
        // and the bare layout is returned.
        if (context != null) {
            articleAdapter = new ArticleAdapter(context, GlobalConstant.recent_articles, false, GlobalConstant.NEWS_POINT_ADS);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_art_list);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.getRefreshableView().setDivider(null);
            listView.getRefreshableView().setDividerHeight(0);
            listView.setAdapter(articleAdapter);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {// pull to refresh from start
                        Log.d("lannorexDebug", "Start fetching data: Recent Articles.");
                        // While a request is running a top pull is ignored, and that request's
                        // callback ends the refresh indicator; bottom pulls are not checked
                        // against the flag.
                        if(!GlobalConstant.isRecentLoading) {
                            getRecentArticles(GlobalConstant.recent_articles.size());
                        }
                    } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) { // pull to refresh from end
                        // With 20 articles listed this sends 30.
                        getRecentArticles(GlobalConstant.recent_articles.size()+10); // load more 10 articles
                        FlurryAgent.logEvent("Pull up to Refresh", null, true);
                    }
                }
            });

            loadingView = (ViewGroup) rootView.findViewById(R.id.loadingView);
        }
        return rootView;
    }

    private void getRecentArticles(int currentSize) {
        // Set before enqueueing so a pull or resume arriving while the call is in flight sees it;
        // the success, exception and failure paths each clear it.
        GlobalConstant.isRecentLoading = true;
        Call<ResponseBody> call = GlobalConstant.getRemoteAPI().getRecentArticles(currentSize);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    Log.d("lannorexDebug", "Finish fetching data: Recents Articles.");
                    if (result != null) {
                        Log.d("lannorexDebug", "Start parsing data: Recents Articles.");
                        ArrayList<Article> articles = GlobalConstant.getArticles(result);
                        // The response replaces the shared list rather than being appended, so it
                        // is taken as the full list to show.
                        GlobalConstant.recent_articles = new ArrayList<Article>();
                        for (Article art : articles) {
                            GlobalConstant.recent_articles.add(art);
                        }
                        // Set only when a body string was read; nothing here clears it.
                        GlobalConstant.loading_Recent = true;
                    }
                    Log.d("lannorexDebug", "End parsing data: Recents Articles.");
                    Log.d("lannorexDebug", "Fetch data: Recents Articles, saving to database...");
                    // This runs even when result is null, saving the list as it stands; the sync
                    // time saved next feeds shouldScreenBeRefreshed in onResume.
                    commitDataToDatabase();
                    GlobalConstant.saveLastTimeSync("recent", getActivity());
                    Log.d("lannorexDebug", "Fetch data: Recents Articles, saved in database.");
                    // Hiding the loading view before the adapter update ends the spinner that
                    // onResume showed.
                    hideProgress();
                    articleAdapter.getMoreArticles(GlobalConstant.recent_articles);
                    listView.onRefreshComplete();
                    GlobalConstant.isRecentLoading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                    listView.onRefreshComplete();
                    GlobalConstant.isRecentLoading = false;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                listView.onRefreshComplete();
                GlobalConstant.isRecentLoading = false;
            }
        });
    }

    /**
     * Reads through the activity, so nothing loads when detached; otherwise only the first
     * RecentArticle record is copied into a fresh ArrayList, and the shared list is left unchanged
     * if none is stored.
     */
    private void getDataFromCache() {
        if (getActivity() != null) {
            RecentArticle recentArticle = GlobalConstant.getRealm(getActivity()).where(RecentArticle.class).findFirst();
            if (recentArticle != null) {
                RealmList<Article> articles = recentArticle.getRecent_articles();
                GlobalConstant.recent_articles = new ArrayList<Article>();
                for (Article art : articles) {
                    GlobalConstant.recent_articles.add(art);
                }
            }
        }
    }

    /**
     * Both progress methods check loadingView, which stays null when onCreateView found no
     * context.
     */
    public void showProgress() {
        if (loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    private void commitDataToDatabase() {
        if(getActivity()!=null) {
            RecentArticle recentArticle = new RecentArticle();
            // Skipped when detached; the whole shared list goes into a new record written with
            // copyToRealmOrUpdate, with begin and commit kept paired around the write, and the
            // adapter is then given the list.
            recentArticle.setRecent_articles(new RealmList<Article>(GlobalConstant.recent_articles.toArray(new Article[GlobalConstant.recent_articles.size()])));
            GlobalConstant.getRealm(getActivity()).beginTransaction();
            GlobalConstant.getRealm(getActivity()).copyToRealmOrUpdate(recentArticle);
            GlobalConstant.getRealm(getActivity()).commitTransaction();
            articleAdapter.getMoreArticles(GlobalConstant.recent_articles);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Fetches when no request is running and the list is null or empty, or whenever the
            // "recent" sync time is due, even if a request is already in flight.
            if ((!GlobalConstant.isRecentLoading && (GlobalConstant.recent_articles == null || GlobalConstant.recent_articles.size() < 1))
                    || GlobalConstant.shouldScreenBeRefreshed("recent", getActivity())) {
                showProgress();
                // A null list sends a size of 0; 15 stored articles send 15.
                getRecentArticles(GlobalConstant.recent_articles == null ? 0 : GlobalConstant.recent_articles.size());
            } else {
                hideProgress();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {
        // The Flurry session opened here is closed in onStop with the same activity.
        FlurryAgent.onStartSession(getActivity(), getString(R.string.ad_flurray_apikey));
        FlurryAgent.onPageView();
        FlurryAgent.logEvent("Home - New", null, true);
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag on destroy lets the next instance fetch even if this one's request is
        // still running; that request's callback clears the flag again when it arrives.
        GlobalConstant.isRecentLoading = false;
    }

    @Override
    public void onStop() {
        FlurryAgent.onEndSession(getActivity());
        super.onStop();
    }
}
