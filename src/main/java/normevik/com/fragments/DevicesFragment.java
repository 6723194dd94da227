/*
 * Shows device articles in a pull-to-refresh list backed by the shared
 * GlobalConstant.devices_articles list. onCreateView fills that list from the cached Realm record,
 * builds the adapter on it and routes pulls from either end to getDevicesArticles. onResume also
 * fetches when the list is empty or shouldScreenBeRefreshed returns true for the "devices" key. A
 * successful response replaces the shared list, saves it to Realm through commitDataToDatabase,
 * records the sync time and refreshes the adapter. Every callback path, success, exception or
 * failure, ends the refresh indicator.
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
import normevik.com.objects.DevicesArticles;
import normevik.com.utils.GlobalConstant;

/**
 * Fragment in home page.
 */
public class DevicesFragment extends Fragment{



    private static Context mContext;

    /**
     * Created in onCreateView on devices_articles and updated through getMoreArticles after each
     * fetch and save.
     */
    private ArticleAdapter articleAdapter;

    private PullToRefreshListView listView;

    /**
     * Stores the application context in a static field shared by all instances. The adapter is
     * built with the hosting activity in onCreateView.
     */
    public static Fragment newInstance(Context context) {

        mContext = context.getApplicationContext();

        Fragment f = new DevicesFragment();

        return f;
    }

    public DevicesFragment() {

    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_device, container, false);


        // Called before the adapter is built so the adapter receives the list just loaded from
        // Realm, not the object it replaces.
        getDataFromCache();

        articleAdapter = new ArticleAdapter(getActivity(), GlobalConstant.devices_articles,false, GlobalConstant.NEWS_POINT_ADS);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_art_list);
        // BOTH turns on pulling from both ends; onRefresh uses getCurrentMode to pick the request.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setDividerHeight(0);
        listView.setAdapter(articleAdapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A top pull sends the current count as from_id and a bottom pull the count plus
                // 10: with 30 articles, 30 and 40. Only the bottom pull is logged.
                if(refreshView.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_START){
                    getDevicesArticles(GlobalConstant.devices_articles.size());
                }else if(refreshView.getCurrentMode()== PullToRefreshBase.Mode.PULL_FROM_END){
                    getDevicesArticles(GlobalConstant.devices_articles.size()+10);
                    FlurryAgent.logEvent("Pull up to Refresh", null, true);

                }
            }
        });

        if(getActivity() != null) {


            ((LannorexApp) getActivity().getApplication()).tracker()
                    .send(new HitBuilders.EventBuilder("Su", "Home").setLabel("Devices").build());
        }

        return rootView;
    }



    private void getDevicesArticles(int from_id){

        // enqueue sends the request off the main thread, and Retrofit calls the callbacks below on
        // the main thread.
        Call<ResponseBody> call = GlobalConstant.getRemoteAPI().getDevicesArticles(from_id);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // For an unsuccessful response body() is null; the exception lands in the
                    // catch, which still ends the refresh.
                    String result = response.body().string();

                    if(result != null) {

                        ArrayList<Article> articles = GlobalConstant.getArticles(result);

                        // The list is rebuilt from scratch, so the response replaces, rather than
                        // appends to, the earlier articles.
                        GlobalConstant.devices_articles = new ArrayList<Article>();

                        for(Article art: articles){

                            GlobalConstant.devices_articles.add(art);
                        }

                        GlobalConstant.loading_Devices = true;
                    }

                    //save data to realm
                    commitDataToDatabase();

                    //save time
                    GlobalConstant.saveLastTimeSync("devices", getActivity());


                    //refresh adapter
                    articleAdapter.getMoreArticles(GlobalConstant.devices_articles);

                    listView.onRefreshComplete();

                }catch (Exception e){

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


    private void getDataFromCache(){

        if(getActivity() != null){

            DevicesArticles devicesArticles = GlobalConstant.getRealm(getActivity()).where(DevicesArticles.class).findFirst();

            // Without a cached record the shared list is left as it was.
            if(devicesArticles != null){
                RealmList<Article> articles = devicesArticles.getDevicesArticle();

                GlobalConstant.devices_articles = new ArrayList<Article>();

                for(Article art: articles){

                    GlobalConstant.devices_articles.add(art);
                }
            }
        }
    }


    /**
     * Save articles to realm.
     */
    private void commitDataToDatabase(){

        if(getActivity() != null) {

            final DevicesArticles devicesArticles = new DevicesArticles();

            // The holder receives a RealmList made from an array copy of the shared list.
            devicesArticles.setDevicesArticle(new RealmList<Article>(GlobalConstant.devices_articles.toArray(new Article[GlobalConstant.devices_articles
                    .size()])));

            // Realm allows writes only inside a transaction, so the copyToRealmOrUpdate call must
            // stay between begin and commit.
            GlobalConstant.getRealm(getActivity()).beginTransaction();

            GlobalConstant.getRealm(getActivity()).copyToRealmOrUpdate(devicesArticles);

            GlobalConstant.getRealm(getActivity()).commitTransaction();

            articleAdapter.getMoreArticles(GlobalConstant.devices_articles);
        }

    }



    @Override
    public void onStart() {
        FlurryAgent.onStartSession(getActivity(), getString(R.string.ad_flurray_apikey));
        FlurryAgent.onPageView();
        FlurryAgent.logEvent("Devices's Category", null, true);
        super.onStart();
    }



    @Override
    public void onResume() {

        super.onResume();

        if(getActivity()!=null) {

            if (GlobalConstant.devices_articles.isEmpty() || GlobalConstant.shouldScreenBeRefreshed("devices", getActivity())) {

                // Uses the current count as from_id, matching a pull from the top.
                getDevicesArticles(GlobalConstant.devices_articles.size());
            }
        }
    }



    @Override
    public void onStop() {
       FlurryAgent.onEndSession(getActivity());
        super.onStop();
    }


}
