/*
 * Shows how-to articles in a pull-to-refresh list backed by the shared list
 * GlobalConstant.howto_articles. onCreateView first fills that list from the first HowToArticles
 * record in Realm and then binds it to an ArticleAdapter. onResume and pulls at either end call
 * getHowToArticles, whose callback replaces the shared list with the parsed response, writes it
 * back to Realm, records the "howto" sync time and pushes the list to the adapter. Flurry sessions
 * are opened in onStart and closed in onStop, and screen hits also go to the app tracker and
 * Mixpanel.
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
import normevik.com.objects.Article;
import normevik.com.objects.HowToArticles;
import normevik.com.utils.GlobalConstant;

public class HowToFragment extends Fragment {

    /**
     * Static and assigned only in newInstance, so every instance uses the last context passed;
     * onCreateView and getDataFromCache read it with no fallback to the activity.
     */
    private static Context mContext;
    private PullToRefreshListView listView;
    private ArticleAdapter articleAdapter;

    public static Fragment newInstance(Context context) {
        mContext = context;
        Fragment f = new HowToFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The hit is sent only while attached, because the tracker is reached through the
        // activity's application cast to LannorexApp.
        if (getActivity() != null) {
            ((LannorexApp) getActivity().getApplication()).tracker()
                    .send(new HitBuilders.EventBuilder().setCategory("Su").setAction("Home").setLabel("How to's").build());
        }

        View rootView = inflater.inflate(R.layout.fragment_howto, container, false);
        // Reading the cache before the adapter is built lets the list open with stored articles;
        // if no record is stored, the shared list keeps whatever it already held.
        getDataFromCache();

        articleAdapter = new ArticleAdapter(mContext, GlobalConstant.howto_articles, false, GlobalConstant.NEWS_POINT_ADS);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_art_list);
        // BOTH enables pulls from the top and from the bottom, which onRefresh tells apart by the
        // current mode.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setDividerHeight(0);
        listView.setAdapter(articleAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // A top pull passes the current count as the size, e.g. 20 when 20 are listed;
                    // a bottom pull passes that count plus 10, e.g. 30.
                    getHowToArticles(GlobalConstant.howto_articles.size());
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getHowToArticles(GlobalConstant.howto_articles.size()+10);
                    FlurryAgent.logEvent("Pull up to Refresh", null, true);
                }
            }
        });
        return rootView;
    }

    /**
     * The call runs asynchronously, and each outcome, whether success, exception or failure, ends
     * with onRefreshComplete so the refresh indicator stops.
     */
    private void getHowToArticles(int size) {
        Call<ResponseBody> call = GlobalConstant.getRemoteAPI().getHowToArticles(size);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    if (result != null) {
                        ArrayList<Article> articles = GlobalConstant.getArticles(result);
                        // The response replaces the shared list rather than being appended to it,
                        // so it is taken as the full list to show.
                        GlobalConstant.howto_articles = new ArrayList<Article>();
                        for (Article art : articles) {
                            GlobalConstant.howto_articles.add(art);
                        }
                        // The flag is set only when a body string was read; nothing here clears
                        // it.
                        GlobalConstant.loading_How_To = true;
                    }
                    // This runs even when result is null, writing the list back as it stands; the
                    // sync time saved next is what shouldScreenBeRefreshed checks in onResume.
                    commitDataToDatabase();
                    GlobalConstant.saveLastTimeSync("howto", getActivity());
                    // When attached, commitDataToDatabase has already passed the list to the
                    // adapter, so on that path the adapter receives it twice.
                    articleAdapter.getMoreArticles(GlobalConstant.howto_articles);
                    listView.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listView.onRefreshComplete();
            }
        });
    }

    private void getDataFromCache() {
        // Only the first HowToArticles record is read, and its RealmList is copied into a fresh
        // ArrayList.
        HowToArticles howToArticles = GlobalConstant.getRealm(mContext).where(HowToArticles.class).findFirst();
        if (howToArticles != null) {
            RealmList<Article> articles = howToArticles.getHow_to_articles();
            GlobalConstant.howto_articles = new ArrayList<Article>();
            for (Article art : articles) {
                GlobalConstant.howto_articles.add(art);
            }
        }
    }

    private void commitDataToDatabase() {
        if(getActivity()!=null) {
            HowToArticles howToArticles = new HowToArticles();
            // Skipped when detached, since the Realm is obtained through the activity; the whole
            // shared list is wrapped in a new record and written with copyToRealmOrUpdate, with
            // begin and commit kept paired around the write.
            howToArticles.setHow_to_articles(new RealmList<Article>(GlobalConstant.howto_articles.toArray(new Article[GlobalConstant.howto_articles.size()])));
            GlobalConstant.getRealm(getActivity()).beginTransaction();
            GlobalConstant.getRealm(getActivity()).copyToRealmOrUpdate(howToArticles);
            GlobalConstant.getRealm(getActivity()).commitTransaction();
            articleAdapter.getMoreArticles(GlobalConstant.howto_articles);
        }
    }

    @Override
    public void onStart() {
        // The Flurry session opened here is closed in onStop with the same activity.
        FlurryAgent.onStartSession(getActivity(), getString(R.string.ad_flurray_apikey));
        FlurryAgent.onPageView();
        FlurryAgent.logEvent("How To's Category", null, true);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches when the list is empty or the "howto" sync time is due; an empty list sends a
        // size of 0.
        if (getActivity() != null && (GlobalConstant.howto_articles.size() == 0 ||
                GlobalConstant.shouldScreenBeRefreshed("howto", getActivity()))) {
            getHowToArticles(GlobalConstant.howto_articles.size());
        }
        // The track call runs on every resume, whether or not a fetch started.
        GlobalConstant.getMixpanel(getActivity()).track("HowToFragment");
    }

    @Override
    public void onStop() {
        FlurryAgent.onEndSession(getActivity());
        super.onStop();
    }
}
