/*
 * Shows search results for the "searchString" intent extra in a paged list. getFeed loads page 1,
 * replaces the adapter contents and stores that response in Realm under SEARCH_RESULTS. Scrolling
 * to the end calls getMoreFeed, which fetches the next page and appends it. PAGE, mLoading and
 * mMoreCall hold the paging state: getFeed cancels any pending next-page call and resets the page
 * and loading flag, and swipe-to-refresh simply calls getFeed again. Banner ads and the remove-ads
 * menu item appear only for users who are not premium.
 */
package com.lannorex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lannorex.adapter.PostListAdapter;
import com.lannorex.application.LannorexApp;
import com.lannorex.object.Article;
import com.lannorex.object.PostResponse;
import com.lannorex.utils.AppConstants;
import com.lannorex.utils.BaseIAPActivity;
import com.lannorex.utils.RestManager;
import com.lannorex.utils.SettingsManager;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.R;

public class SearchPosts extends BaseIAPActivity implements PostListAdapter.Callbacks {
	RelativeLayout adParent;
	LinearLayout noresultsfound;
	SwipeRefreshLayout swipe;
	private ProgressBar mProgress;
	ListView listview;
	private PostListAdapter mPostAdapter;
	private RestManager mManager;
	private int DATA_FETCH_COUNT = 12;
	/**
	 * Last page requested. getFeed sets it to 1, and getMoreFeed raises it before the reply
	 * arrives, so the next scroll asks for the following page even if this one failed.
	 */
	private int PAGE = 1;
	int mVisibleThreshold = 5;
	int mCurrentPage = 0;
	int mPreviousTotal = 0;
	/**
	 * Prevents overlapping next-page loads. onScroll sets it, and it is cleared only by getFeed or
	 * when getMoreFeed receives a non-empty page. After an empty page or an error it stays set, so
	 * scrolling loads nothing more until a refresh.
	 */
	boolean mLoading = false;
	boolean mLastPage = false;
	/**
	 * Set only by a touch scroll and cleared when it triggers a load. Reaching the end without the
	 * user dragging, for example when a short first page fits on screen, therefore loads nothing.
	 */
	boolean userScrolled = false;
	Toolbar toolbar;
	/**
	 * Holds this activity; row clicks go through it to onPostSelected.
	 */
	private PostListAdapter.Callbacks mCallbackHandler;
	private Realm postsRealm;
	/**
	 * Most recent next-page call, kept so getFeed can cancel it.
	 */
	private Call<PostResponse> mMoreCall;
	private AdView mAdView;
	String searchString;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_tos);
		mManager = new RestManager();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Search Results");
		AppConstants.ChangeToolbarText(toolbar, getApplicationContext());
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// The toolbar's up button may show a popup ad before going back.
				AppConstants.showPopupAds(SearchPosts.this);
				onBackPressed();
			}
		});
		mCallbackHandler = this;
		listview = (ListView) findViewById(android.R.id.list);
		mProgress = (ProgressBar) findViewById(R.id.loadinglatest);
		// Used for every page request and as the analytics label.
		searchString = getIntent().getStringExtra("searchString");
		AdRequest request = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.build();
		mAdView = (AdView) findViewById(R.id.ad_view);
		adParent = (RelativeLayout) findViewById(R.id.adParent);
		swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);

		// Each opening of the screen sends one analytics event labelled with the search text.
		Tracker t = ((LannorexApp) getApplication()).tracker();

		// Build and send an Event.
		t.send(new HitBuilders.EventBuilder("Su", "Search")
				.setLabel(searchString)
				.build());

		// Show banner ads if not subscribed
		if(!SettingsManager.getPremium(getApplicationContext())) {
			Appodeal.setBannerViewId(R.id.appodealBannerView);
			Appodeal.show(this, Appodeal.BANNER_VIEW);

		}else{
			// For premium users the ad container is hidden and the swipe padding removed, so the
			// list fills the freed space.
			adParent.setVisibility(View.GONE);
			swipe.setPadding(0,0,0,0);
		}



		noresultsfound = (LinearLayout) findViewById(R.id.noresultsfound);
		mPostAdapter = new PostListAdapter(this);
		listview.setAdapter(mPostAdapter);
		View shadow = findViewById(R.id.ishadow);
		shadow.setVisibility(View.VISIBLE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				if (mCallbackHandler != null) {
					mCallbackHandler.onPostSelected((Article) mPostAdapter.getItem(position), position, view);
				}
			}
		});
		// A pull-to-refresh restarts the search from page 1.
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				getFeed(searchString);

			}
		});
		implementScrollListener();
		getFeed(searchString);
	}


	public boolean getNetworkAvailability() {
		return AppConstants.isNetworkAvailable(this);
	}

	private void implementScrollListener() {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scroll direction is only logged; paging depends on onScroll.
				if (view.getId() == listview.getId()) {
					final int currentFirstVisibleItem = listview.getFirstVisiblePosition();

					if (currentFirstVisibleItem > mLastFirstVisibleItem) {
						Log.i("Tag", "scrolling down...");
					} else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
						Log.i("Tag", "scrolling up...");
					}

					mLastFirstVisibleItem = currentFirstVisibleItem;
				}
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					userScrolled = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible. For example, first visible item 8 plus 4
				// visible items equals a total of 12, so a load starts.
				if (userScrolled && (firstVisibleItem + visibleItemCount == totalItemCount)) {
					userScrolled = false;
					if (!mLoading) {
						mLoading = true;
						getMoreFeed();
					}
				}
			}

			private int mLastFirstVisibleItem;

		});
	}

	/**
	 * Without network it shows a toast and stops the refresh spinner; otherwise it requests PAGE +
	 * 1 for the same search text.
	 */
	public void getMoreFeed() {
		// Check if network is available.
		if (getNetworkAvailability()) {
			swipe.setRefreshing(true);
			Call<PostResponse> call = mManager.getRemoteApi("Lannorex-12.0").getSearchPosts(searchString, PAGE + 1);
			PAGE = PAGE + 1;
			mMoreCall = call;
			call.enqueue(new Callback<PostResponse>() {
				@Override
				public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
					if (response.isSuccessful()) {
						// posts available
						if (response.body().getPosts().size() > 0) {

							RealmList<Article> posts = response.body().getPosts();
							// Later pages are appended as received; they pass neither the id
							// filter nor Realm storage.
							mPostAdapter.AddMoreBlogPosts(posts);
							swipe.setRefreshing(false);
							mLoading = false;

						}
						else {
							Toast.makeText(SearchPosts.this, "End of list", Toast.LENGTH_SHORT).show();
							swipe.setRefreshing(false);
						}
					}
					else {
						int statusCode = response.code();
						swipe.setRefreshing(false);
						switch (statusCode){
							case 400:
								Log.e("Error 400", "Bad Request");
								break;
							case 404:
								Log.e("Error 404", "Not Found");
								break;
							default:
								Log.e("Error", "Generic Error");
								break;
						}
					}


				}

				@Override
				public void onFailure(Call<PostResponse> call, Throwable t) {
					// A call cancelled by getFeed returns silently, so it does not touch the UI of
					// the new search.
					if (call.isCanceled()) {
						return;
					}
					mProgress.setVisibility(View.GONE);
					// other failure level - such as response to deserialize body
					Toast.makeText(SearchPosts.this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
					swipe.setRefreshing(false);

				}
			});
		}
		else {
			Toast.makeText(this, "Please check your internet connectivity.", Toast.LENGTH_SHORT).show();
			swipe.setRefreshing(false);
		}

	}

	/**
	 * Rebuilds the post list without any article whose id is 15821 and sets it back on the same
	 * response, which it also returns. getFeed ignores the return value and relies on this
	 * in-place change.
	 */
	private PostResponse filterRootYourDeviceArticle(PostResponse response)
	{
		RealmList<Article> posts = response.getPosts();
		RealmList<Article> filteredPost = new RealmList<Article>();
		for (Article article : posts) {
			if (article.getId() != 15821) {
				filteredPost.add(article);
			}
		}
		response.setPosts(filteredPost);
		return response;
	}

	public void getFeed(String searchString) {

		// Cancelled so that a late next-page reply cannot append to the fresh list.
		if (mMoreCall != null) {
			mMoreCall.cancel();
		}
		mLoading = false;
		PAGE = 1;
		Call<PostResponse> call = mManager.getRemoteApi("Lannorex-12.0").getSearchPosts(searchString, PAGE);
		call.enqueue(new Callback<PostResponse>() {
			@Override
			public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
				if (response.isSuccessful()) {
					// posts available
					if (response.body().getPosts().size() > 0) {
						mProgress.setVisibility(View.GONE);
						swipe.setRefreshing(false);
						noresultsfound.setVisibility(View.GONE);
						// In one transaction, earlier SEARCH_RESULTS rows are deleted and this
						// response is copied in, so only the newest first page is kept; the Realm
						// is closed right after the commit.
						postsRealm = Realm.getDefaultInstance();
						postsRealm.beginTransaction();
						PostResponse postResponse = response.body();
						// Runs before storing and before the adapter reads getPosts, so both see
						// the filtered list.
						filterRootYourDeviceArticle(postResponse);
						postResponse.setpKey(AppConstants.SEARCH_RESULTS);

						RealmQuery<PostResponse> query = postsRealm.where(PostResponse.class);
						query.equalTo("pKey", AppConstants.SEARCH_RESULTS);
						RealmResults<PostResponse> result2 = query.findAll();
						if (result2.size() > 0) {
							result2.deleteAllFromRealm();
						}
						postsRealm.copyToRealmOrUpdate(postResponse);
						postsRealm.commitTransaction();
						postsRealm.close();
						// response.body() is the same object as postResponse, so this is the
						// filtered list.
						RealmList<Article> posts = response.body().getPosts();
						mPostAdapter.setBlogPosts(posts);

					}
					else {
						// An empty first page shows the no-results view; the adapter keeps
						// whatever it held before.
						mProgress.setVisibility(View.GONE);
						noresultsfound.setVisibility(View.VISIBLE);
						swipe.setRefreshing(false);
					}
				}
				else {
					int statusCode = response.code();
					mProgress.setVisibility(View.GONE);
					swipe.setRefreshing(false);
					Toast.makeText(SearchPosts.this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
					switch (statusCode){
						case 400:
							Log.e("Error 400", "Bad Request");
							break;
						case 404:
							Log.e("Error 404", "Not Found");
							break;
						default:
							Log.e("Error", "Generic Error");
							break;
					}
				}

			}

			@Override
			public void onFailure(Call<PostResponse> call, Throwable t) {
				// Any transport failure is shown both as the no-results view and as a toast.
				mProgress.setVisibility(View.GONE);
				noresultsfound.setVisibility(View.VISIBLE);
				swipe.setRefreshing(false);
				// other failure level - such as response to deserialize body
				Toast.makeText(SearchPosts.this, "Sorry, please refresh or check your internet connectivity. ", Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_search, menu);

		// Disable remove ads button if already subscribed
		MenuItem itemRemoveAds = menu.findItem(R.id.action_remove_ads);
		// The remove-ads item is shown only to users who are not premium.
		if(SettingsManager.getPremium(getApplicationContext()))
			itemRemoveAds.setVisible(false);
		else
			itemRemoveAds.setVisible(true);

		return super.onCreateOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		// Each id is checked separately, and every item then falls through to the superclass.
		int id = item.getItemId();

		if (id == R.id.action_search) {
			Toast.makeText(getApplicationContext(), "Search", Toast.LENGTH_SHORT)
					.show();
		}

		if(id == R.id.action_remove_ads) {
			removeAds();
		}

		if (id == R.id.action_settings) {
			startActivity(new Intent(SearchPosts.this, Settings.class));
		}
		if (id == R.id.action_share) {
			// Any exception while starting the share chooser is ignored.
			try {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Lannorex");
				String shareMessage= "\nLet me recommend this application to you\n\n";
				shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=normevik.com \n\n";
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
				startActivity(Intent.createChooser(shareIntent, "Choose one"));
			} catch(Exception e) {
			}
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Ignores null articles. Otherwise it may show a popup ad, stores the article in the static
	 * AppConstants.currentArticle, and passes its id and SEARCH_RESULTS as extras to
	 * DetailArticle.
	 */
	@Override public void onPostSelected(Article currentArticle, int position, View view) {
		if (currentArticle != null) {
			AppConstants.showPopupAds(SearchPosts.this);
			Intent intent = new Intent(SearchPosts.this, DetailArticle.class);
			AppConstants.currentArticle = currentArticle;
			intent.putExtra("id", currentArticle.getId());
			intent.putExtra("type", AppConstants.SEARCH_RESULTS);
			startActivity(intent);
		}
	}

}
