/*
 * Shows firmware articles in a pull-to-refresh list backed by the shared
 * GlobalConstant.firmware_articles. onCreateView loads the Realm cache into that list and binds an
 * adapter to it. onResume requests the first page when the list is empty or the "firmware" sync is
 * stale, and pulls at either end request the first or a later page. Each response updates the
 * list, writes the whole list back to Realm, saves the sync time, pushes the list to the adapter
 * and ends the refresh animation.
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
import com.google.android.gms.analytics.Tracker;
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
import normevik.com.objects.FirmwareArticles;
import normevik.com.utils.GlobalConstant;

public class FirmwareFragment extends Fragment {
    private static Context mContext;
    private PullToRefreshListView listView;
    private ArticleAdapter articleAdapter;

    public static Fragment newInstance(Context context) {
        // Keeps only the application context, so no activity is held by this static field.
        mContext = context.getApplicationContext();
        Fragment f = new FirmwareFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_howto, container, false);
        getDataFromCache();

        // The adapter receives the list reference as it is now; because cache loads and first-page
        // responses replace the global list with a new ArrayList, getMoreArticles is what hands
        // the adapter the current list afterwards.
        articleAdapter = new ArticleAdapter(getActivity(), GlobalConstant.firmware_articles, false, GlobalConstant.NEWS_POINT_ADS);
        listView = (PullToRefreshListView)rootView.findViewById(R.id.pull_refresh_art_list);
        // BOTH enables pulling from the top to reload and from the bottom to load more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setDividerHeight(0);
        listView.setAdapter(articleAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
                    // Pulling from the start asks for offset 0; with 20 articles, pulling from
                    // the end asks for 30.
                    getfirmwareArticles(0);
                } else if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
                    getfirmwareArticles(GlobalConstant.firmware_articles.size() + 10);
                    FlurryAgent.logEvent("Pull up to Refresh", null, true);
                }
            }
        });

        // Get tracker.
        if(getActivity() != null ) {
            Tracker t = ((LannorexApp) getActivity().getApplication()).tracker();
            t.send(new HitBuilders.EventBuilder("Su", "Home")
                    .setLabel("Firmware OS")
                    .build());
        }

        return rootView;
    }

    private void getfirmwareArticles(int offset){
        Call<ResponseBody> call = GlobalConstant.getRemoteAPI().getFirmwareArticles(offset);
        // Only an offset of 0 replaces the list; a pull from the end always sends at least 10, so
        // it always appends.
        final boolean append = offset > 0;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A first page replaces the shared list; a later page extends it.
                    String responseString = response.body().string();
                    if(responseString != null) {
                        ArrayList<Article> firmwareArray = GlobalConstant.getArticles(responseString);
                        if (!append) {
                            GlobalConstant.firmware_articles = new ArrayList<Article>();
                        }
                        for (Article art : firmwareArray) {
                            GlobalConstant.firmware_articles.add(art);
                        }
                        GlobalConstant.loading_Firmware_Os = true;
                    }
                    // Stores the full list, appended pages included, so the next cache load
                    // restores everything fetched so far.
                    commitDataToDatabase();
                    GlobalConstant.saveLastTimeSync("firmware" , getActivity());
                    // Called again after commitDataToDatabase because that method returns before
                    // updating the adapter when the activity is gone.
                    articleAdapter.getMoreArticles(GlobalConstant.firmware_articles);
                    // Every path, success, exception or failure, ends the refresh so the pull
                    // indicator does not stay visible.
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
        if(getActivity() == null) return;
        FirmwareArticles articlesDatabase = GlobalConstant.getRealm(getActivity()).where(FirmwareArticles.class).findFirst();
        if (articlesDatabase == null) {
            return;
        }

        RealmList<Article> arts = articlesDatabase.getFirmware_articles();
        GlobalConstant.firmware_articles = new ArrayList<Article>();
        for (Article art : arts) {
            GlobalConstant.firmware_articles.add(art);
        }
    }

    private void commitDataToDatabase() {
        if(getActivity() == null) return;
        FirmwareArticles articlesDatabase = new FirmwareArticles();
        RealmList<Article> articles = new RealmList<Article>(
                GlobalConstant.firmware_articles.toArray(new Article[GlobalConstant.firmware_articles.size()]));
        articlesDatabase.setFirmware_articles(articles);

        GlobalConstant.getRealm(getActivity()).beginTransaction();
        GlobalConstant.getRealm(getActivity()).copyToRealmOrUpdate(articlesDatabase);
        GlobalConstant.getRealm(getActivity()).commitTransaction();

        articleAdapter.getMoreArticles(GlobalConstant.firmware_articles);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() == null) return;
        // shouldScreenBeRefreshed checks the same "firmware" key that saveLastTimeSync writes in
        // the response callback, so a recent successful fetch suppresses the reload.
        if(GlobalConstant.firmware_articles.isEmpty() || GlobalConstant.shouldScreenBeRefreshed("firmware", getActivity())){
            getfirmwareArticles(0);
        }
    }

    @Override
    public void onStart() {
        // Opens an analytics session and logs this category view; onStop closes the session.
        FlurryAgent.onStartSession(getActivity(), getString(R.string.ad_flurray_apikey));
        FlurryAgent.onPageView();
        FlurryAgent.logEvent("Firmware's Category", null, true);
        super.onStart();
    }

    @Override
    public void onStop() {
        FlurryAgent.onEndSession(getActivity());
        super.onStop();
    }

}
