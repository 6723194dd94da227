/*
 * Builds a home tab with shortcut rows, a model-number search box and a help link, all driven by
 * the shared list GlobalConstant.essential_articles. onCreateView first fills that list from the
 * Realm cache, then wires the views whose click handlers read the list at click time. onResume
 * fetches the list from the remote API only when the cache left it null or empty. The response
 * callback replaces the list, persists it back to Realm, records the sync time and clears the
 * shared isEssentialLoading flag, which onDestroy also clears.
 */
package normevik.com.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.MainActivity;
import normevik.com.R;
import com.lannorex.application.LannorexApp;
import normevik.com.adapters.ArticleAdapter;
import normevik.com.objects.Article;
import normevik.com.objects.EssentialArticles;
import normevik.com.utils.AlertDialogUtil;
import normevik.com.utils.GlobalConstant;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class EssentialFragment extends Fragment{
    /**
     * Static, so it is shared by every instance and set only through newInstance; onCreateView
     * refuses to build a view while it is null.
     */
    private static Context mContext;
    private PullToRefreshListView listView;
    private String mString = "Ok";
    private ArticleAdapter articleAdapter;
    private View rootView;
    private ViewGroup loadingView;

    public static Fragment newInstance(Context context) {
        // Stores the context exactly as passed, so it stays reachable for as long as the class is
        // loaded.
        mContext = context;
        EssentialFragment f = new EssentialFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // Without a context from newInstance in this process, no view is created and the fragment
        // shows nothing.
        if(mContext == null){
            return null;
        }
        rootView = inflater.inflate(R.layout.layout_tab, container, false);
        ((MainActivity)getActivity()).AddHistory(22);
        ((MainActivity) getActivity()).hideSearchButton();

        // Get tracker.
        if(getActivity() != null ) {
            Tracker t = ((LannorexApp) getActivity().getApplication()).tracker();
            t.send(new HitBuilders.EventBuilder("Su", "Home")
                    .setLabel("OS SEARCH Tab")
                    .build());
        }
        // Loading the cache before setUpTextViews and before onResume means a cached list with at
        // least one article lets onResume skip the network call.
        getDataFromCache();
        setUpTextViews();
        return rootView;
    }

    /**
     * Styles the two shortcut labels, then attaches handlers that open articles by fixed index,
     * validate the model search box and show the model-help dialog.
     */
    private void setUpTextViews(){
        TextView useOdin = (TextView)rootView.findViewById(R.id.useOdin);
        TextView useKies = (TextView)rootView.findViewById(R.id.useKies);
        SpannableStringBuilder sspOdin = new SpannableStringBuilder();

        sspOdin.append("Use ").append("Odin");

        SpannableStringBuilder sspKies = new SpannableStringBuilder();
        sspKies.append("Use ").append("Kies");

        CalligraphyTypefaceSpan mytypefaceSpanLightOne = new CalligraphyTypefaceSpan(TypefaceUtils.load(getActivity().getAssets(), "fonts/OpenSansLight.ttf"));
        CalligraphyTypefaceSpan mytypefaceSpanRegularOne = new CalligraphyTypefaceSpan(TypefaceUtils.load(getActivity().getAssets(), "fonts/OpenSansRegular.ttf"));

        // Offsets 0 to 3 cover "Use", the space at index 3 is left unstyled, and 4 to 8 covers the
        // product word, since "Use Odin".length() is 8; the Kies label uses the same offsets
        // because both words have four letters.
        sspOdin.setSpan(mytypefaceSpanLightOne, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sspOdin.setSpan(mytypefaceSpanRegularOne, 4, ("Use Odin").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sspKies.setSpan(mytypefaceSpanLightOne, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sspKies.setSpan(mytypefaceSpanRegularOne, 4, ("Use Kies").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        useOdin.setText(sspOdin, TextView.BufferType.SPANNABLE);
        useKies.setText(sspKies, TextView.BufferType.SPANNABLE);

        View useOdinLayout = rootView.findViewById(R.id.useOdinLayout);
        View useKiesLayout = rootView.findViewById(R.id.useKiesLayout);

        useOdinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens article 0, so it needs at least one article; with an empty or null list
                // the tap does nothing.
                if (GlobalConstant.essential_articles != null && !GlobalConstant.essential_articles.isEmpty()) {
                    GlobalConstant.mainActivity.currentArticle = GlobalConstant.essential_articles.get(0);
                    GlobalConstant.mainActivity.putViewIntoHistory(GlobalConstant.ArticleViewPoint);
                    ((MainActivity)getActivity()).showPopupAds();
                }
            }
        });

        useKiesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens article 2, so the list must hold at least three articles; a two-article
                // list leaves this row inert.
                if (GlobalConstant.essential_articles != null && GlobalConstant.essential_articles.size() > 2) {
                    GlobalConstant.mainActivity.currentArticle = GlobalConstant.essential_articles.get(2);
                    GlobalConstant.mainActivity.putViewIntoHistory(GlobalConstant.ArticleViewPoint);
                    ((MainActivity)getActivity()).showPopupAds();
                }
            }
        });

        View rootDevice = rootView.findViewById(R.id.root_device_layout);
        rootDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens article 1 and needs at least two articles; unlike the other two rows it
                // does not call showPopupAds.
                if (GlobalConstant.essential_articles != null && GlobalConstant.essential_articles.size() > 1) {
                    GlobalConstant.mainActivity.currentArticle = GlobalConstant.essential_articles.get(1);
                    GlobalConstant.mainActivity.putViewIntoHistory(GlobalConstant.ArticleViewPoint);
                }
            }
        });

        final EditText searchText = (EditText)rootView.findViewById(R.id.device_input);
        searchText.setTypeface(GlobalConstant.getVerdanaFont(mContext));
        searchText.setHint(Html.fromHtml("<i>Enter model (i.e. SM-G361F)</i>"));
        // Prefills the box with this device's own model string, so pressing the action key
        // straight away searches for the current device.
        searchText.setText(Build.MODEL);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED is included so a keyboard that reports no specific action
                // still triggers the search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    GlobalConstant.hideKeyboard(GlobalConstant.mainActivity);
                    // find() needs only two consecutive digits somewhere in the text: "SM-G920T"
                    // passes through "-" and "92", "SMG920T" fails for lack of a dash, and "SM-GT"
                    // fails for lack of digits.
                    Pattern p = Pattern.compile("\\d\\d");
                    if(searchText.getText().toString().trim().isEmpty()){
                        AlertDialogUtil.showErrorDialog(getActivity(), "Please type your device name.");
                    }else if(searchText.getText().toString().contains("-") && p.matcher(searchText.getText().toString()).find()) {
                        // Stores the trimmed model in a global that the search-device view reads
                        // after putViewIntoHistory switches to it.
                        GlobalConstant.SEARCH_DEVICENAME = searchText.getText().toString().trim();
                        // Get tracker.
                        if(getActivity() != null ) {
                            Tracker t = ((LannorexApp) getActivity().getApplication()).tracker();
                            t.send(new HitBuilders.EventBuilder("Su", "Firmware Search box")
                                    .setLabel(GlobalConstant.SEARCH_DEVICENAME)
                                    .build());
                        }
                        // Clears the box after a successful search, so returning to this tab shows
                        // the hint rather than the previous query.
                        searchText.setText("");
                        if (GlobalConstant.mainActivity != null) {
                            GlobalConstant.mainActivity.putViewIntoHistory(GlobalConstant.SearchDeviceViewPoint);
                        }
                        ((MainActivity)getActivity()).showPopupAds();
                    } else { // Invalid device name. Pattern not match.
                        AlertDialogUtil.showErrorDialog(getActivity(), "Oops! Something's not right. Please search for device MODEL NUMBER (i.e. SM-G920T), including the dash.\n\nNeed help? Tap, \"What's my model number?\"\n");
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor action still
                // runs after this handler.
                return false;
            }
        });

        TextView deviceModel = (TextView)rootView.findViewById(R.id.what_is_my_model);
        deviceModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasPermission;

                // Passes true to showDeviceDialog on API 23 and above and false below it; no
                // runtime permission is checked here.
                if(Build.VERSION.SDK_INT >= 23){
                    hasPermission = true;
                }else{
                    hasPermission = false;
                }

                AlertDialogUtil.showDeviceDialog(getActivity(), hasPermission);
                ((MainActivity)getActivity()).showPopupAds();
            }
        });

    }

    /**
     * Sets isEssentialLoading before the asynchronous call; every path the callback takes,
     * success, exception or failure, resets it. The offset is sent to the API, but the response
     * always replaces the whole list rather than appending.
     */
    private void getEssentialArticles(int offset){
        GlobalConstant.isEssentialLoading = true;
        Call<ResponseBody> call = GlobalConstant.getRemoteAPI().getEssentialArticles(offset);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    try {
                        // A non-successful response has a null body, so this throws and the catch
                        // resets the loading flag without touching the list.
                        String responseString = response.body().string();
                        Log.d("lannorexDebug", "Finish fetching data: Recents Articles.");
                        if(responseString != null) {
                            ArrayList<Article> essentialArray = GlobalConstant.getArticles(responseString);
                            GlobalConstant.essential_articles = new ArrayList<Article>();
                            for (Article art : essentialArray) {
                                GlobalConstant.essential_articles.add(art);
                            }
                            GlobalConstant.loading_Essential = true;
                        }
                        // Persists the freshly replaced list; commitDataToDatabase returns early
                        // if the fragment has lost its activity by the time the response arrives.
                        commitDataToDatabase();
                        GlobalConstant.saveLastTimeSync("essential" ,getActivity());
                        GlobalConstant.isEssentialLoading = false;

                    } catch (Exception e) {
                        e.printStackTrace();
                        GlobalConstant.isEssentialLoading = false;
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                GlobalConstant.isEssentialLoading = false;
            }
        });
    }

    /**
     * Reads the first EssentialArticles record and copies its articles into a new ArrayList; with
     * no record the global list keeps its previous value, which may be null.
     */
    private void getDataFromCache() {
        if(getActivity() == null) return;
        EssentialArticles articlesDatabase = GlobalConstant.getRealm(getActivity()).where(EssentialArticles.class).findFirst();
        if (articlesDatabase == null) {
            return;
        }
        RealmList<Article> arts = articlesDatabase.getEssentialArticles();
        GlobalConstant.essential_articles = new ArrayList<Article>();
        for (Article art : arts) {
            GlobalConstant.essential_articles.add(art);
        }
    }

    /**
     * Wraps the whole global list in a RealmList and writes it with copyToRealmOrUpdate inside one
     * transaction, so the cached record holds exactly the current list.
     */
    private void commitDataToDatabase() {
        if(getActivity() == null) return;
        EssentialArticles articlesDatabase = new EssentialArticles();
        RealmList<Article> articles = new RealmList<Article>(
                GlobalConstant.essential_articles.toArray(new Article[GlobalConstant.essential_articles.size()]));
        articlesDatabase.setEssentialArticles(articles);

        GlobalConstant.getRealm(getActivity()).beginTransaction();
        GlobalConstant.getRealm(getActivity()).copyToRealmOrUpdate(articlesDatabase);
        GlobalConstant.getRealm(getActivity()).commitTransaction();

        // articleAdapter is only refreshed when it has been assigned; otherwise only the database
        // write happens.
        if (articleAdapter != null) {
            articleAdapter.getMoreArticles(GlobalConstant.essential_articles);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() == null) return;
        // Fetches only when nothing is loaded, so the offset computed below is always 0: null
        // gives 0 and an empty list has size 0.
        if((GlobalConstant.essential_articles == null || GlobalConstant.essential_articles.size()<1)) {
            getEssentialArticles(GlobalConstant.essential_articles == null ? 0 : GlobalConstant.essential_articles.size());
        }
    }

    public void showProgress(){
        if(loadingView != null){
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress(){
        if(loadingView != null){
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the flag when the fragment is destroyed, whether or not a request is still in
        // flight.
        GlobalConstant.isEssentialLoading = false;
    }

    @Override
    public void onStart() {
        // Starts an analytics session with the key from resources; onStop ends the matching
        // session.
        FlurryAgent.onStartSession(getActivity(), getString(R.string.ad_flurray_apikey));
        FlurryAgent.onPageView();
        FlurryAgent.logEvent("Home - OS Update", null, true);
        super.onStart();
    }

    @Override
    public void onStop() {
        FlurryAgent.onEndSession(getActivity());
        super.onStop();
    }
}
