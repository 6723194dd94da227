/*
 * Shows a tools screen of five tappable rows and, when its view is created, sends one analytics
 * event and requests four posts by id from the remote API. A successful response is written to the
 * default Realm under the key AppConstants.TOOLS and read back into toolsList. If the response has
 * no posts or an error status, the last stored copy is used if one exists. Four rows open
 * DetailArticle with one entry of toolsList put in AppConstants.currentArticle, and the fifth
 * opens a web page. The Realm is opened in onCreate and closed in onDestroy, and the response
 * callback checks that it is still open before touching it.
 */
package com.lannorex.Fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lannorex.DetailArticle;
import com.lannorex.application.LannorexApp;
import com.lannorex.object.Article;
import com.lannorex.object.PostResponse;
import com.lannorex.utils.AppConstants;
import com.lannorex.utils.RestManager;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.R;

public class ToolsFragment extends Fragment{
    /**
     * Bound in onCreateView; getFourToolsArticles attaches their click listeners, so it must run
     * only after these are assigned.
     */
    LinearLayout install,update, root, find, unlock;
    private RestManager mManager;
    private Context context;
    /**
     * Stays null until a response callback fills it; each article row checks it and shows a retry
     * toast meanwhile. Index 0 opens the Kies row, 1 the Odin row, 2 the find row and 3 the root
     * row, in the order the posts are stored.
     */
    private List<Article> toolsList;
    private Realm postsRealm;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Held for the whole fragment lifetime so the asynchronous callback can write to it after
        // onCreateView has returned.
        postsRealm = Realm.getDefaultInstance();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_tools, container, false);
        install = rootView.findViewById(R.id.odin);
        update = rootView.findViewById(R.id.kies);
        root = rootView.findViewById(R.id.root);
        find = rootView.findViewById(R.id.find_odin);
        unlock = rootView.findViewById(R.id.unlock);
        mManager = new RestManager();
        // Kept so the toasts shown later from callbacks and click handlers have a Context.
        context = container.getContext();
        LannorexApp application = (LannorexApp) getActivity().getApplication();
        Tracker tracker = application.tracker();
        // EventBuilder takes category then action, so this sends category "Su", action "Tools",
        // label "Tools" each time the view is created.
        HitBuilders.EventBuilder en = new HitBuilders.EventBuilder("Su","Tools");
        en.setLabel("Tools");
        tracker.send(en.build());
        // Listeners are attached at once, before any data arrives, which is why every article
        // handler checks toolsList first.
        getFourToolsArticles();

        return rootView;
    }


    /**
     * Starts the asynchronous fetch of the four tool posts and, in the same call, wires up all
     * five click listeners.
     */
    public void getFourToolsArticles(){
        // The four post ids go as one comma-separated string in a single request.
        Call<PostResponse> call= mManager.getRemoteApi("Fwhub-12.0")
                .getPostsById("2942,2950,28543,15821");
        call.enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                // The fragment may be destroyed before the reply arrives; onDestroy has then
                // closed the Realm, and using a closed Realm throws.
                if (postsRealm.isClosed()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if(response.body().getPosts().size() >0)
                    {
                        postsRealm.beginTransaction();
                        PostResponse res = response.body();
                        // Tags the record with the tools key so the query below, and later
                        // fallback queries, can find it by pKey.
                        res.setpKey(AppConstants.TOOLS);
                        postsRealm.copyToRealmOrUpdate(res);
                        postsRealm.commitTransaction();

                        // Reads the stored record back instead of using res, so toolsList holds
                        // the Realm-managed posts.
                        RealmQuery<PostResponse> query = postsRealm.where(PostResponse.class);
                        query.equalTo("pKey",AppConstants.TOOLS);
                        RealmResults<PostResponse> result = query.findAll();
                        toolsList = result.get(0).getPosts();
                    }
                    else
                    {
                        // An empty reply falls back to whatever an earlier successful call stored;
                        // if nothing was stored, toolsList keeps its previous value and only a
                        // toast is shown.
                        RealmQuery<PostResponse> query = postsRealm.where(PostResponse.class);
                        query.equalTo("pKey",AppConstants.TOOLS);
                        RealmResults<PostResponse> result = query.findAll();
                        if(result.size()<1)
                        {
                            Toast.makeText(context,"Please check your internet and try again",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            toolsList = result.get(0).getPosts();
                        }
                    }
                } else {
                    // Same fallback as for an empty reply, used when the server answers with a
                    // non-success status.
                    RealmQuery<PostResponse> query = postsRealm.where(PostResponse.class);
                    query.equalTo("pKey",AppConstants.TOOLS);
                    RealmResults<PostResponse> result = query.findAll();
                    if(result.size()<1)
                    {
                        Toast.makeText(context,"Please check your internet and try again",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        toolsList = result.get(0).getPosts();
                    }
                }
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                // A network failure shows a toast but does not read the stored copy, so toolsList
                // keeps whatever value it already had.
                Toast.makeText(context,"Please check your internet and try again",Toast.LENGTH_SHORT).show();
            }


        });

        // The try only covers attaching the listener; exceptions thrown later inside onClick are
        // not caught here.
        try {
            find.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup ad is requested on every tap, before the data check.
                    AppConstants.showPopupAds(getActivity());
                    // Needs at least three posts for index 2; with only two loaded, the tap shows
                    // the retry toast instead.
                    if(toolsList!=null && toolsList.size() > 2) {
                        AppConstants.currentArticle = toolsList.get(2);
                        Intent intent = new Intent(getActivity(), DetailArticle.class);
                        intent.putExtra("title", "Authenticate Wi-Fi");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_left);
                    }
                    else
                    {
                        Toast.makeText(context,"Loading Data, Please retry.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(context,"Loading Data, Please retry.",Toast.LENGTH_SHORT).show();
        }
        try {
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstants.showPopupAds(getActivity());
                    if(toolsList!=null) {
                        AppConstants.currentArticle = toolsList.get(0);
                        Intent intent = new Intent(getActivity(), DetailArticle.class);
                        intent.putExtra("title", "Update with Kies");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_left);
                    }
                    else
                    {
                        Toast.makeText(context,"Loading Data, Please retry.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(context,"Loading Data, Please retry.",Toast.LENGTH_SHORT).show();
        }
        try {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstants.showPopupAds(getActivity());
                    // Index 3 needs all four requested posts to be present.
                    if(toolsList!=null && toolsList.size() > 3) {
                        AppConstants.currentArticle = toolsList.get(3);
                        Intent intent = new Intent(getActivity(), DetailArticle.class);
                        intent.putExtra("title", "Root your device");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_left);
                    }
                    else
                    {
                        Toast.makeText(context,"Loading Data, Please retry.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(context,"Loading Data, Please retry.",Toast.LENGTH_SHORT).show();
        }
        try {
            install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstants.showPopupAds(getActivity());
                    if(toolsList!=null && toolsList.size() > 1) {
                        AppConstants.currentArticle = toolsList.get(1);
                        Intent intent = new Intent(getActivity(), DetailArticle.class);
                        intent.putExtra("title", "Install with Odin");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_left);
                    }
                    else
                    {
                        Toast.makeText(context,"Loading Data, Please retry.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(context,"Loading Data, Please retry.",Toast.LENGTH_SHORT).show();
        }
        try {
            unlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstants.showPopupAds(getActivity());
                    // Does not depend on toolsList, so this row works before any data has loaded.
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                    String url = "http://www.fwhub.example/unlock";
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(context,"Loading Data, Please retry.",Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * When the fragment becomes the visible page, it turns on its options menu; onPause and
     * onResume switch it off and on again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser)
        {
            setHasOptionsMenu(true);
        }
    }

    public void onPause()
    {
        super.onPause();
        setHasOptionsMenu(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate; a response arriving later sees isClosed and returns
        // early.
        postsRealm.close();
    }
}
