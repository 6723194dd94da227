/*
 * Shows custom ROM articles in a pull-to-refresh list backed by the shared
 * GlobalConstant.custom_articles list. onCreateView loads the cached Realm copy into that list,
 * builds the adapter on it and sends pulls from either end to getromsArticles. onResume also
 * fetches when the list is empty or shouldScreenBeRefreshed returns true for the "customrom" key.
 * A successful response replaces the shared list, saves it to Realm through commitDataToDatabase,
 * stores the sync time under that key and passes the list to the adapter.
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
import normevik.com.objects.RomsArticles;
import normevik.com.utils.GlobalConstant;

/**
 * Fragment in home page.
 */
public class CustomROMFragment extends Fragment{



    private static Context mContext;

    /**
     * Built in onCreateView on custom_articles and updated through getMoreArticles after each
     * fetch and save.
     */
    private ArticleAdapter articleAdapter;

    private PullToRefreshListView listView;


    /**
     * Stores the context in a static field shared by all instances. The adapter and the cache read
     * use the hosting activity instead.
     */
    public static Fragment newInstance(Context context) {

        mContext = context;

        Fragment f = new CustomROMFragment();

        return f;
    }









    public CustomROMFragment() {

    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_howto, container, false);


        // Must come before the adapter is created, because it may swap in a new list object that
        // the adapter is then built on.
        getDataFromCache();

        articleAdapter = new ArticleAdapter(getActivity(), GlobalConstant.custom_articles,false,GlobalConstant.NEWS_POINT_ADS);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_art_list);
        // BOTH enables pulls from the top and the bottom, which onRefresh distinguishes by
        // getCurrentMode.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setDividerHeight(0);
        listView.setAdapter(articleAdapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A top pull asks from the current count and a bottom pull from the count plus 10:
                // with 15 articles, 15 and 25. Only the bottom pull is logged to analytics.
                if(refreshView.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_START){
                    getromsArticles(GlobalConstant.custom_articles.size());
                }else if(refreshView.getCurrentMode()== PullToRefreshBase.Mode.PULL_FROM_END){
                    getromsArticles(GlobalConstant.custom_articles.size()+10);
                    FlurryAgent.logEvent("Pull up to Refresh", null, true);

                }
            }
        });

        if(getActivity() != null) {

            ((LannorexApp) getActivity().getApplication()).tracker()
                    .send(new HitBuilders.EventBuilder("Su", "Home").setLabel("Custom ROMs").build());
        }

        return rootView;
    }




    /**
     * Get custom ROM articles from server.
     */
    private void getromsArticles(int from_id){

        // enqueue runs the request in the background, and Retrofit invokes onResponse or onFailure
        // on the main thread.
        Call<ResponseBody> call = GlobalConstant.getRemoteAPI().getRomsArticles(from_id);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // When the response is unsuccessful body() is null and this throws into the
                    // catch below.
                    String result = response.body().string();

                    if(result != null) {

                        ArrayList<Article> articles = GlobalConstant.getArticles(result);

                        // A new list object replaces the shared one, so each response fully
                        // replaces the earlier articles.
                        GlobalConstant.custom_articles = new ArrayList<Article>();

                        for(Article art: articles){

                            GlobalConstant.custom_articles.add(art);
                        }

                        GlobalConstant.loading_Custom_Roms = true;
                    }

                    //save data to realm
                    commitDataToDatabase();

                    //save time
                    GlobalConstant.saveLastTimeSync("customrom", getActivity());

                    //refresh adapter
                    articleAdapter.getMoreArticles(GlobalConstant.custom_articles);

                    listView.onRefreshComplete();

                }catch (Exception e){

                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Prints the failure and ends the pull-to-refresh indicator.
                t.printStackTrace();

                listView.onRefreshComplete();
            }
        });
    }



    private void getDataFromCache(){

        if(getActivity() != null) {

            RomsArticles romsArticles = GlobalConstant.getRealm(getActivity()).where(RomsArticles.class).findFirst();

            if (romsArticles != null) {
                RealmList<Article> articles = romsArticles.getRoms_articles();

                // Runs only when a cached record exists, so with an empty cache the shared list
                // stays as it was.
                GlobalConstant.custom_articles = new ArrayList<Article>();

                for (Article art : articles) {

                    GlobalConstant.custom_articles.add(art);
                }
            }
        }
    }


    /**
     * Save articles to realm.
     */
    private void commitDataToDatabase(){

        if(getActivity() != null) {

            final RomsArticles romsArticles = new RomsArticles();

            // Copies the shared list into an array and wraps it in a RealmList for the holder.
            romsArticles.setRoms_articles(new RealmList<Article>(GlobalConstant.custom_articles.toArray(new Article[GlobalConstant.custom_articles.size()])));

            // Realm writes are allowed only inside a transaction, so the copyToRealmOrUpdate call
            // must stay between begin and commit.
            GlobalConstant.getRealm(getActivity()).beginTransaction();

            GlobalConstant.getRealm(getActivity()).copyToRealmOrUpdate(romsArticles);

            GlobalConstant.getRealm(getActivity()).commitTransaction();

            articleAdapter.getMoreArticles(GlobalConstant.custom_articles);
        }

    }


    @Override
    public void onStart() {
       FlurryAgent.onStartSession(getActivity(), getString(R.string.ad_flurray_apikey));
        FlurryAgent.onPageView();

        FlurryAgent.logEvent("Roms's Category", null, true);
        super.onStart();
    }





    @Override
    public void onResume() {

        super.onResume();

        if(getActivity() != null) {

            // The "customrom" key here is the one saveLastTimeSync records after each response.
            if (GlobalConstant.custom_articles.isEmpty() || GlobalConstant.shouldScreenBeRefreshed("customrom", getActivity())) {

                getromsArticles(GlobalConstant.custom_articles.size());
            }
        }
    }







    @Override
    public void onStop() {
        FlurryAgent.onEndSession(getActivity());
        super.onStop();
    }

}
