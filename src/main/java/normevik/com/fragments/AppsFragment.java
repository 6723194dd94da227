/*
 * Shows a pull-to-refresh list of app articles kept in the shared GlobalConstant.apps_articles
 * list. onCreateView loads that list from the Realm cache and then binds an ArticleAdapter to it.
 * onResume fetches from the remote API when the list is empty or a refresh is due, and pulling
 * from either end also fetches. A response that is read successfully replaces the shared list,
 * writes it to Realm, records the sync time and hands the list to the adapter. Flurry sessions run
 * from onStart to onStop, and a Google Analytics event is sent when the view is built.
 */
package normevik.com.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.realm.RealmList;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.R;
import com.lannorex.application.LannorexApp;
import normevik.com.adapters.ArticleAdapter;
import normevik.com.objects.AppsArticles;
import normevik.com.objects.Article;
import normevik.com.utils.GlobalConstant;

public class AppsFragment extends Fragment {
    private ArticleAdapter articleAdapter;
    /**
     * Static, so it is set by newInstance and shared by every instance. The cache read and the
     * list setup are skipped unless newInstance has run first.
     */
    private static Context mContext;
    private PullToRefreshListView listView;

    public static Fragment newInstance(Context context) {

        mContext = context;
        Fragment f = new AppsFragment();
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_howto, container, false);

        getDataFromCache();

        // Without a context none of the list setup runs, and listView and articleAdapter stay
        // null.
        if (mContext != null) {

            articleAdapter = new ArticleAdapter(mContext, GlobalConstant.apps_articles,
                    false, GlobalConstant.NEWS_POINT_ADS);

            listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_art_list);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.getRefreshableView().setDivider(null);
            listView.getRefreshableView().setDividerHeight(0);
            listView.setAdapter(articleAdapter);

            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A pull from the top requests with the current list size, and a pull from the
                    // bottom with ten more. With 20 articles held, the calls are
                    // getappsArticles(20) and getappsArticles(30).
                    if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                        getappsArticles(GlobalConstant.apps_articles.size());
                    } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                        getappsArticles(GlobalConstant.apps_articles.size() + 10);
                        FlurryAgent.logEvent("Pull up to Refresh", null, true);
                    }
                }
            });

            if (getActivity() != null) {
                ((LannorexApp) getActivity().getApplication()).tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Su")
                        .setAction("Home")
                        .setLabel("Apps").build());
            }
        }

        return rootView;
    }

    /**
     * Each response replaces the whole shared list rather than appending to it. When the request
     * itself fails, the list, the adapter and the refresh indicator are left unchanged.
     */
    private void getappsArticles(int pageNumber) {
        Call<ResponseBody> call = GlobalConstant.getRemoteAPI().getAppsArticles(pageNumber);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // Any exception in this block, including one from a null body, goes to the
                    // catch. The catch still pushes the current list to the adapter and ends the
                    // refresh, guarding each against null.
                    String responseString = response.body().string();
                    if (responseString != null) {
                        ArrayList<Article> result = GlobalConstant.getArticles(responseString);
                        GlobalConstant.apps_articles = new ArrayList<Article>();
                        for (Article art : result) {
                            GlobalConstant.apps_articles.add(art);
                        }

                        GlobalConstant.loading_Apps = true;
                    }

                commitDataToDatabase();
                GlobalConstant.saveLastTimeSync("apps", getActivity());

                articleAdapter.getMoreArticles(GlobalConstant.apps_articles);

                listView.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (articleAdapter != null) {
                        articleAdapter.getMoreArticles(GlobalConstant.apps_articles);
                    }
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Copies the list of the first stored AppsArticles into a fresh shared list. With no context
     * or nothing stored, the shared list is left as it was.
     */
    private void getDataFromCache() {
        if (mContext != null) {
            AppsArticles mArticles = GlobalConstant.getRealm(mContext).where(AppsArticles.class).findFirst();
            if (mArticles != null) {

                RealmList<Article> result = mArticles.getApps_articles();
                GlobalConstant.apps_articles = new ArrayList<Article>();
                for (Article art : result) {
                    GlobalConstant.apps_articles.add(art);
                }
            }
        }
    }

    /**
     * Stores a new AppsArticles holding the shared list in a single Realm transaction.
     * copyToRealmOrUpdate merges it with any stored object that has the same primary key. It only
     * runs while the fragment is attached, and it also updates the adapter.
     */
    private void commitDataToDatabase() {

        if (getActivity() != null) {
            AppsArticles mAppsArticles = new AppsArticles();
            mAppsArticles.setApps_articles(new RealmList<Article>(GlobalConstant.apps_articles.toArray(new Article[GlobalConstant.apps_articles.size()])));

            GlobalConstant.getRealm(getActivity()).beginTransaction();
            GlobalConstant.getRealm(getActivity()).copyToRealmOrUpdate(mAppsArticles);
            GlobalConstant.getRealm(getActivity()).commitTransaction();

            articleAdapter.getMoreArticles(GlobalConstant.apps_articles);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            // A fetch is started, sized to the current list, when the list is empty or
            // shouldScreenBeRefreshed reports that the "apps" key is due.
            if(GlobalConstant.apps_articles.isEmpty() || GlobalConstant.shouldScreenBeRefreshed("apps", getActivity())){
                getappsArticles(GlobalConstant.apps_articles.size());
            }
        }
    }

    /**
     * Analytic
     */
    @Override
    public void onStart() {
        // The Flurry session starts before super.onStart and is ended in onStop.
        FlurryAgent.onStartSession(getActivity(), getString(R.string.ad_flurray_apikey));
        FlurryAgent.onPageView();

        FlurryAgent.logEvent("Apps's Category", null, true);
        super.onStart();
    }

    @Override
    public void onStop() {
        FlurryAgent.onEndSession(getActivity());
        super.onStop();
    }
}
