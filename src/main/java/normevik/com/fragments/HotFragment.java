/*
 * Shows the popular-articles list, backed by the shared static list GlobalConstant.hot_articles.
 * Building the view first loads the copy cached in Realm. Resume fetches from the server when
 * nothing is loaded or a refresh is due, and pulls at either end of the list fetch as well. Each
 * successful reply replaces the shared list, saves it to Realm, records the sync time and hands
 * the list to the adapter. The static flag isHotLoading marks a running fetch; every callback
 * outcome and onDestroy clear it.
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
import normevik.com.objects.HotArticles;
import normevik.com.utils.GlobalConstant;

public class HotFragment extends Fragment {
	/**
	 * Static, overwritten by each newInstance call.
	 */
	private static Context mContext;
	private View rootView;
	private ViewGroup loadingView;
	private PullToRefreshListView listView;
	private ArticleAdapter articleAdapter;

	public static Fragment newInstance(Context context) {
		mContext = context;
		HotFragment f = new HotFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_tap_hot, container, false);

		Log.d("lannorexDebugHot", "Getting data from cache: Hot Articles.");
		// The cache is read before the adapter is built, so the list starts from the stored
		// articles when a cached row exists.
		getDataFromCache();
		Log.d("lannorexDebugHot", "End getting data from cache: Hot Articles.");

		// Each fetch assigns a new list to GlobalConstant.hot_articles, so that list is handed to
		// the adapter again through getMoreArticles.
		articleAdapter = new ArticleAdapter(getActivity(), GlobalConstant.hot_articles, false, GlobalConstant.HOT_POINT_ADS);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_art_list);
		// BOTH allows pulling at the top and at the bottom, each handled separately below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setDivider(null);
		listView.getRefreshableView().setDividerHeight(0);
		listView.setAdapter(articleAdapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull from the top asks again for the current count, and only when no fetch is
				// running. A pull from the bottom asks for 10 more without checking the flag; for
				// example, 20 articles request 30.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START && !GlobalConstant.isHotLoading) {
					getHotArticles(GlobalConstant.hot_articles.size());
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getHotArticles(GlobalConstant.hot_articles.size() + 10);
				}
			}
		});
		loadingView = (ViewGroup) rootView.findViewById(R.id.loadingView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The flag is set before the asynchronous request, so a second top pull or a resume check in
	 * the meantime does not start another fetch.
	 */
	private void getHotArticles(int from) {
		GlobalConstant.isHotLoading = true;
		Call<okhttp3.ResponseBody> call = GlobalConstant.getRemoteAPI().getHotArticles(from);

		call.enqueue(new Callback<okhttp3.ResponseBody>() {
			@Override
			public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
				try {
					// For a non-success reply Retrofit gives a null body, so this throws and the
					// catch branch ends the refresh.
					String result = response.body().string();
					if (result != null) {
						Log.d("lannorexDebugHot", "Finish fetching more data: Hot Articles.");
						ArrayList<Article> articles = GlobalConstant.getArticles(result);
						// Replaces the shared list rather than appending: the reply holds the whole
						// list up to the requested count.
						GlobalConstant.hot_articles = new ArrayList<Article>();
						for (Article art : articles) {
							GlobalConstant.hot_articles.add(art);
						}
						GlobalConstant.loading_Hot = true;
					}

					Log.d("lannorexDebugHot", "Fetch more data: Hot Articles, saving to database...");
					// The sync time is saved after the write, so shouldScreenBeRefreshed measures
					// from this fetch.
					commitDataToDatabase();
					GlobalConstant.saveLastTimeSync("hot", getActivity());
					Log.d("lannorexDebugHot", "Fetch more data: Hot Articles, saved in database.");

					articleAdapter.getMoreArticles(GlobalConstant.hot_articles);
					listView.onRefreshComplete();

					hideProgress();
					GlobalConstant.isHotLoading = false;
				} catch (Exception ex) {
					ex.printStackTrace();
					listView.onRefreshComplete();
					hideProgress();
					GlobalConstant.isHotLoading = false;
				}
			}

			@Override
			public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
				listView.onRefreshComplete();
				hideProgress();
				GlobalConstant.isHotLoading = false;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Fetches when the activity exists and either no fetch is running while the list is null
		// or empty, or the sync time says hot is due. For example, an empty list with no running
		// fetch starts a request for 0 items.
		if (getActivity() != null && ((!GlobalConstant.isHotLoading && (GlobalConstant.hot_articles == null || GlobalConstant.hot_articles.size() < 1)) || GlobalConstant.shouldScreenBeRefreshed("hot",
				getActivity()))) {
			showProgress();

			getHotArticles(GlobalConstant.hot_articles.size());
		}
	}

	public void showProgress() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	private void getDataFromCache() {
		if (getActivity() != null) {
			// Only the first HotArticles row is read; when there is none, the shared list is left
			// as it was.
			HotArticles hotArticles = GlobalConstant.getRealm(getActivity()).where(HotArticles.class).findFirst();

			if (hotArticles != null) {
				RealmList<Article> articles = hotArticles.getHot_articles();
				GlobalConstant.hot_articles = new ArrayList<Article>();
				for (Article art : articles) {
					GlobalConstant.hot_articles.add(art);
				}
			}
		}
	}

	/**
	 * The list is copied into an array to build the RealmList stored on a new HotArticles object.
	 */
	private void commitDataToDatabase() {
		if (getActivity() != null) {
			HotArticles hotArticles = new HotArticles();
			hotArticles.setHot_articles(new RealmList<Article>(GlobalConstant.hot_articles.toArray(new Article[GlobalConstant.hot_articles.size()])));

			// Realm writes must happen between beginTransaction and commitTransaction, so these
			// three calls keep this order.
			GlobalConstant.getRealm(getActivity()).beginTransaction();
			GlobalConstant.getRealm(getActivity()).copyToRealmOrUpdate(hotArticles);
			GlobalConstant.getRealm(getActivity()).commitTransaction();

			articleAdapter.getMoreArticles(GlobalConstant.hot_articles);
		}
	}

	public void hideProgress() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		// Starts the Flurry session here and ends it in onStop, so each visible period is one
		// session.
		FlurryAgent.onStartSession(getActivity(), getString(R.string.ad_flurray_apikey));
		FlurryAgent.onPageView();
		FlurryAgent.logEvent("Home - Popular", null, true);
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A fetch still in flight may finish later; its callback clears the flag again.
		GlobalConstant.isHotLoading = false;
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(getActivity());
		super.onStop();
	}
}
