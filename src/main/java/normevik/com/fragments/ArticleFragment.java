/*
 * Shows one article in a WebView with its title, byline, date and header image, and below it up to
 * three other recent articles that can be opened in place. The article comes from the static
 * MainActivity.currentArticle; tapping a related article overwrites that field and re-runs
 * LoadArticles on the same views instead of opening a new fragment. A Flurry native ad is created
 * in onCreateView only when newInstance has stored a context, is fetched in onStart, and its
 * listener fills the ad views or hides the ad layout. Share and comment buttons go through
 * onClick, and onStart and onStop open and close the Flurry session in pairs.
 */
package normevik.com.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import normevik.com.MainActivity;
import normevik.com.R;
import com.lannorex.application.LannorexApp;
import normevik.com.objects.Article;
import normevik.com.objects.Category;
import normevik.com.utils.AnalyticsHelper;
import normevik.com.utils.GlobalConstant;

public class ArticleFragment extends Fragment implements OnClickListener {

	/**
	 * Static, so the context stored by the latest newInstance call is shared by every instance;
	 * while it is still null, onCreateView creates no ad and skips some typeface calls.
	 */
	private static Context mContext = null;
	private static final String LOG_TAG = ArticleFragment.class.getName();

	private Article mArticle;
	private WebView mWebView;
	private ImageView mArtImage;
	private TextView mArtTitle;
	private ScrollView scrollView;
	private TextView latestLabel, mArtOwner, mArtDAte;
	private ViewGroup firstArtView, secondArtView, thirdArtView, contentLayout;
	private TextView fArtCategory, fArtTitle, sArtCategory, sArtTitle,
			tArtCategory, tArtTitle;
	private ImageView fArtImage, sArtImage, tArtImage;
	private Article fArticle, sArticle, tArticle;
	private DisplayImageOptions options;
	
	private FlurryAdNative mFlurryAdNative = null;
	/**
	 * Ad space name passed to the FlurryAdNative constructor; it must match a space configured for
	 * the app's Flurry key.
	 */
	private String mAdSpaceName = "Native LATEST STORIES";
	private LinearLayout adLayout;
	private ImageView adImage;
	private TextView adTitle;
	private TextView publisher;
	
	/**
	 * Asset keys passed to FlurryAdNative.getAsset; parseAssets reads the headline, source and
	 * secHqImage keys.
	 */
	public static final String AD_ASSET_HEADLINE = "headline";
	public static final String AD_ASSET_SOURCE = "source";
	public static final String AD_ASSET_SUMMARY = "summary";
	public static final String AD_ASSET_SEC_HQ_BRANDING_LOGO = "secHqBrandingLogo";
	public static final String AD_ASSET_SEC_HQ_IMAGE = "secHqImage";

	/**
	 * Stores the context in the static field before creating the fragment, so onCreateView can
	 * build the ad and load fonts; the fragment itself receives no arguments.
	 */
	public static Fragment newInstance(Context context) {
		mContext = context;
		Fragment f = new ArticleFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_article, container,
				false);

		// The ad object exists only when a context was stored; otherwise mFlurryAdNative stays
		// null and onStart skips the fetch.
		adLayout = (LinearLayout) rootView.findViewById(R.id.adContainerLayout);
		if(mContext != null){
			mFlurryAdNative = new FlurryAdNative(mContext, mAdSpaceName);
			mFlurryAdNative.setListener(nativeListener);
			// Registers adLayout as the view the ad library watches for this ad.
			mFlurryAdNative.setTrackingView(adLayout);
		}
		
		adImage = (ImageView) rootView.findViewById(R.id.ad_image);
		adTitle = (TextView) rootView.findViewById(R.id.ad_title);
		publisher = (TextView) rootView.findViewById(R.id.ad_publisher);
		
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.considerExifParams(true).build();
		mArtImage = (ImageView) rootView.findViewById(R.id.main_art_Image);
		mArtTitle = (TextView) rootView.findViewById(R.id.main_title_text);
		mArtTitle.setTypeface(GlobalConstant.getMuseoFont(mContext));
		mArtOwner = (TextView) rootView.findViewById(R.id.byname_text);
		mArtDAte = (TextView) rootView.findViewById(R.id.date_text);
		if(mContext != null){
			mArtOwner.setTypeface(GlobalConstant.getVerdanaBoldFont(mContext));
			mArtDAte.setTypeface(GlobalConstant.getVerdanaBoldFont(mContext));
		}
		
		TextView shareLbl = (TextView) rootView
				.findViewById(R.id.share_label);
		shareLbl.setTypeface(GlobalConstant.getVerdanaFont(mContext));
		rootView.findViewById(R.id.share_button).setOnClickListener(this);

		TextView commentLbl = (TextView) rootView
				.findViewById(R.id.comment_label);
		commentLbl.setTypeface(GlobalConstant.getVerdanaFont(mContext));
		rootView.findViewById(R.id.comment_button).setOnClickListener(this);

		TextView shareLblBottom = (TextView) rootView
				.findViewById(R.id.share_label_bottom);
		shareLblBottom.setTypeface(GlobalConstant.getVerdanaFont(mContext));
		rootView.findViewById(R.id.share_button_bottom).setOnClickListener(
				this);

		TextView commentLblBottom = (TextView) rootView
				.findViewById(R.id.comment_label_bottom);
		commentLblBottom.setTypeface(GlobalConstant.getVerdanaFont(mContext));
		rootView.findViewById(R.id.comment_button_bttom).setOnClickListener(
				this);

		mWebView = (WebView) rootView.findViewById(R.id.webview);
		// LoadArticles sets this to 18 each time an article is shown, so 20 holds only until the
		// first load.
		mWebView.getSettings().setDefaultFontSize(20);
		mWebView.setWebChromeClient(new WebChromeClient());

		scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
		contentLayout = (ViewGroup) rootView.findViewById(R.id.content_layout);
		latestLabel = (TextView) rootView.findViewById(R.id.latest_label);
		if(mContext != null){
			latestLabel.setTypeface(GlobalConstant.getVerdanaBoldFont(mContext));
		}
		

		firstArtView = (ViewGroup) rootView
				.findViewById(R.id.first_article_layout);
		// Replaces the shared current article with the first related one and reloads this same
		// fragment; nothing happens unless GlobalConstant.mainActivity is set.
		firstArtView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (GlobalConstant.mainActivity != null) {
					GlobalConstant.mainActivity.showPopupAds();
					MainActivity.currentArticle = fArticle;
					LoadArticles();
				}
			}
		});

		firstArtView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Highlights the row while pressed and restores white on release or cancel;
				// returning false leaves the event unconsumed so the click listener still fires.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundColor(Color.parseColor("#F6F5F2"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundColor(Color.parseColor("#FFFFFF"));
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
				return false;
			}
		});

		fArtImage = (ImageView) rootView
				.findViewById(R.id.latest_first_art_Image);
		fArtCategory = (TextView) rootView
				.findViewById(R.id.latest_first_catergory_text);
		fArtTitle = (TextView) rootView.findViewById(R.id.latest_first_title_text);
		fArtTitle.setTypeface(GlobalConstant.getMuseoFont(mContext));
		secondArtView = (ViewGroup) rootView
				.findViewById(R.id.second_article_layout);
		// Same in-place reload as the first row, using the second related article.
		secondArtView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				((MainActivity) getActivity()).showPopupAds();
				if (GlobalConstant.mainActivity != null) {
					MainActivity.currentArticle = sArticle;
					LoadArticles();
				}
			}
		});

		secondArtView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundColor(Color.parseColor("#F6F5F2"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundColor(Color.parseColor("#FFFFFF"));
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
				return false;
			}
		});
		sArtImage = (ImageView) rootView
				.findViewById(R.id.latest_second_art_Image);
		sArtCategory = (TextView) rootView
				.findViewById(R.id.latest_second_catergory_text);
		sArtTitle = (TextView) rootView
				.findViewById(R.id.latest_second_title_text);
		sArtTitle.setTypeface(GlobalConstant.getMuseoFont(mContext));

		thirdArtView = (ViewGroup) rootView
				.findViewById(R.id.third_article_layout);
		// Same in-place reload as the first row, using the third related article.
		thirdArtView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				((MainActivity) getActivity()).showPopupAds();
				if (GlobalConstant.mainActivity != null) {
					MainActivity.currentArticle = tArticle;
					LoadArticles();
				}
			}
		});

		thirdArtView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundColor(Color.parseColor("#F6F5F2"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundColor(Color.parseColor("#FFFFFF"));
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
				return false;
			}
		});
		tArtImage = (ImageView) rootView
				.findViewById(R.id.latest_third_art_Image);
		tArtCategory = (TextView) rootView
				.findViewById(R.id.latest_third_catergory_text);
		tArtTitle = (TextView) rootView
				.findViewById(R.id.latest_third_title_text);
		tArtTitle.setTypeface(GlobalConstant.getMuseoFont(mContext));
		// Runs last because it writes into every view found above.
		LoadArticles();

		return rootView;
	}
	
	/**
	 * Called from the listener once an ad is fetched; fills the headline and publisher views
	 * directly and hands the image URL to the shared ImageLoader.
	 */
	public void parseAssets(FlurryAdNative adNative)
	{
		try{
			FlurryAdNativeAsset titleAsset = adNative.getAsset(AD_ASSET_HEADLINE);
			titleAsset.loadAssetIntoView(adTitle);
			adTitle.setTypeface(GlobalConstant.getMuseoFont(mContext));

			FlurryAdNativeAsset sourceAsset = adNative.getAsset(AD_ASSET_SOURCE);
			sourceAsset.loadAssetIntoView(publisher);

			FlurryAdNativeAsset image = adNative.getAsset(AD_ASSET_SEC_HQ_IMAGE);
			String imageURL = image.getValue();
			ImageLoader.getInstance().displayImage(imageURL, adImage);
		}catch(Exception e){
			Log.i(LOG_TAG, "Exception in fetching an Ad");
			AnalyticsHelper.logError(LOG_TAG, "Exception in fetching an ad", e);
			adLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Event Listener for Native Ad Module
	 */
	FlurryAdNativeListener nativeListener = new FlurryAdNativeListener() {

		
		@Override
		public void onFetched(FlurryAdNative adNative) {
			parseAssets(adNative);
		}
		
		// Only fetch failures are logged; the ad layout keeps whatever it showed before.
		@Override
		public void onError(FlurryAdNative adNative, FlurryAdErrorType adErrorType, int errorCode) {
			if (adErrorType.equals(FlurryAdErrorType.FETCH)) {
				Log.i(LOG_TAG, "onFetchFailed " + errorCode);
			}
		}

		@Override
		public void onShowFullscreen(FlurryAdNative adNative) {
			Log.i(LOG_TAG, "onShowFullscreen ");
		}

		@Override
		public void onCloseFullscreen(FlurryAdNative adNative) {
			Log.i(LOG_TAG, "onCloseFullscreen ");
		}

		@Override
		public void onClicked(FlurryAdNative adNative) {
			Log.i(LOG_TAG, "onClicked ");
		}
		
		// Impressions need no handling here.
		@Override
		public void onImpressionLogged(FlurryAdNative flurryAdNative) {
			
		}

		@Override
		public void onAppExit(FlurryAdNative adNative) {
			Log.i(LOG_TAG, "onAppExit ");
		}
	};

	/**
	 * Every button click first asks the activity for a popup ad, then dispatches on the view id;
	 * the top and bottom share and comment buttons map to the same actions.
	 */
	@Override
	public void onClick(View view) {
		((MainActivity) getActivity()).showPopupAds();
		switch (view.getId()) {
		case R.id.share_button:
			openSharePanel();
			break;
		// Opens the comment screen by pushing its view point into the activity's history, only
		// when GlobalConstant.mainActivity is set.
		case R.id.comment_button:
			if (GlobalConstant.mainActivity != null) {
				GlobalConstant.mainActivity
						.putViewIntoHistory(GlobalConstant.CommentViewPoint);
			}
			break;
		case R.id.share_button_bottom:
			openSharePanel();
			break;
		case R.id.comment_button_bttom:
			if (GlobalConstant.mainActivity != null) {
				GlobalConstant.mainActivity
						.putViewIntoHistory(GlobalConstant.CommentViewPoint);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Hides the activity's search view while an article is on screen.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((MainActivity) getActivity()).DisplaySearchView(false);
	}

	/**
	 * Fills every article view from MainActivity.currentArticle and picks the three related
	 * articles from GlobalConstant.recent_articles; it is called from onCreateView and again from
	 * each related row's click.
	 */
	@SuppressWarnings("deprecation")
	private void LoadArticles() {
		// Any exception is logged and abandons the remaining steps, including the scroll reset, and
		// leaves views from the previous load in place.
		try {

				// Cleared first so that, with no main activity registered, the main article
				// section is skipped and no related articles are found.
				mArticle = null;
				if (GlobalConstant.mainActivity != null) {
					mArticle = MainActivity.currentArticle;
				}

				// Sends an analytics event labelled with the article title, only while the
				// fragment is attached to an activity.
				if (getActivity() != null && mArticle != null) {
					// Get tracker.
					Tracker t = ((LannorexApp) getActivity().getApplication())
							.tracker();

					// Send an event.
					t.send(new HitBuilders.EventBuilder("Su", "Article")
							.setLabel(mArticle.getTitle()).build());
				}

				if (mArticle != null) {
					// The title may hold HTML entities or tags; Html.fromHtml turns it into plain
					// text before the line breaks are removed.
					mArtTitle.setText(GlobalConstant.getRemovedEnterKey( Html.fromHtml(
							mArticle.getTitle()).toString()));
					// An empty author name gets a fixed byline; otherwise the byline is the name
					// in upper case, for example "BY ANNA".
					if (mArticle.getAuthor().getName().isEmpty()) {
						mArtOwner.setText("BY JANE DOE");
					} else {
						mArtOwner
								.setText("BY " + mArticle.getAuthor().getName().toUpperCase());
					}
					// The date is optional; when it is null or empty the date line is cleared.
					if (mArticle.getDate() != null && !mArticle.getDate().isEmpty())
						mArtDAte.setText(" / " + mArticle.getDate().toUpperCase());
					else
						mArtDAte.setText("");
					

					// Clears the previous article's image so it is not shown while the new one
					// loads.
					mArtImage.setImageBitmap(null);
					
					// The result is not checked; copyFile catches its own exceptions, so a failed
					// copy never stops the load.
					copyFile(getActivity(), "/fonts/Verdana.ttf");

					Display display = getActivity().getWindowManager()
							.getDefaultDisplay();
					Point size = new Point();
					display.getSize(size);
					int width = size.x;
					int height = size.y;

					// Images in the article are drawn at half the screen width; a 1080 px wide
					// display gives "540px", which getHtmlData puts into the img style.
					String mWebviewWithd = String.valueOf(width / 2) + "px";
					mWebView.getSettings().setLoadWithOverviewMode(true);
					mWebView.getSettings().setUseWideViewPort(true);
					
					mWebView.getSettings().setDefaultFontSize(18);

					
					// Lets scripts in the article HTML run inside the WebView.
					mWebView.getSettings().setJavaScriptEnabled(true);
					
					// Some known articles are shown with content bundled in the app
					if (mArticle.getUrl().equals("http://news.example/competition/download-firmware")) {
						// Each matching URL takes its body from a string held in GlobalConstant
						// instead of the article's own content; the HTML wrapping and load call
						// are the same in every branch.
						mWebView.loadDataWithBaseURL(null,
								getHtmlData(getActivity(),
										GlobalConstant.getRemovedEnterKey(GlobalConstant.download_firmware_content),
										mWebviewWithd), "text/html",
								"utf-8", "about:blank");
					} else if (mArticle
							.getUrl()
							.equals("http://news.example/how-to/how-to-install-an-official-samsung-stock-firmware-using-odin")) {
						mWebView.loadDataWithBaseURL(null,
								getHtmlData(getActivity(),
										GlobalConstant.getRemovedEnterKey(GlobalConstant.hot_posts_content[0]),
										mWebviewWithd), "text/html",
								"utf-8", "about:blank");
					} else if (mArticle
							.getUrl()
							.equals("http://news.example/android-apps/use-podcasts-androids-google-play-music")) {
						mWebView.loadDataWithBaseURL(null,
								getHtmlData(getActivity(),
										GlobalConstant.getRemovedEnterKey(GlobalConstant.podcasts_content),
										mWebviewWithd), "text/html",
								"utf-8", "about:blank");
					} else if (mArticle
							.getUrl()
							.equals("http://news.example/how-to/how-to-fix-microphone-issues-on-samsung-galaxy-smartphones")) {
						mWebView.loadDataWithBaseURL(null,
								getHtmlData(getActivity(),
										GlobalConstant.getRemovedEnterKey(GlobalConstant.microfone_content),
										mWebviewWithd), "text/html",
								"utf-8", "about:blank");
					} else if (mArticle
							.getUrl()
							.equals("http://news.example/how-to/how-to-update-your-samsung-phone-using-kies")) {
						mWebView.loadDataWithBaseURL(null,
								getHtmlData(getActivity(),
										GlobalConstant.getRemovedEnterKey(GlobalConstant.samsung_kies_content),
										mWebviewWithd), "text/html",
								"utf-8", "about:blank");
					} else if (mArticle
							.getUrl()
							.equals("http://news.example/os-updates/sony-continues-rolling-marshmallow-xperia-z2-tablet-plus-number-xperia-z2-z3-variants")) {
						mWebView.loadDataWithBaseURL(null,
								getHtmlData(getActivity(),
										GlobalConstant.getRemovedEnterKey(GlobalConstant.marshmallow_content),
										mWebviewWithd), "text/html",
								"utf-8", "about:blank");
					} else if (mArticle
							.getUrl()
							.equals("http://news.example/how-to/what-odin-version-you-need-for-your-phone")) {
						mWebView.loadDataWithBaseURL(null,
								getHtmlData(getActivity(),
										GlobalConstant.getRemovedEnterKey(GlobalConstant.odin_content),
										mWebviewWithd), "text/html",
								"utf-8", "about:blank");
					} else if (mArticle
							.getUrl()
							.equals("http://news.example/how-to/latest-updates-for-samsung-galaxy-s-duos-gt-s7562-gt-s7562l")) {
						mWebView.loadDataWithBaseURL(null,
								getHtmlData(getActivity(),
										GlobalConstant.getRemovedEnterKey(GlobalConstant.samsung_duos_content),
										mWebviewWithd), "text/html",
								"utf-8", "about:blank");
					} else if (mArticle
							.getUrl()
							.equals("http://news.example/how-to/how-to-fix-speaker-issues-on-your-android-phone")) {
						mWebView.loadDataWithBaseURL(null,
								getHtmlData(getActivity(),
										GlobalConstant.getRemovedEnterKey(GlobalConstant.speaker_issues_content),
										mWebviewWithd), "text/html",
								"utf-8", "about:blank");
					} else if (mArticle
							.getUrl()
							.equals("http://news.example/how-to/how-to-check-your-samsung-smartphone-for-water-damage-using-ldi")) {
						mWebView.loadDataWithBaseURL(null,
								getHtmlData(getActivity(),
										GlobalConstant.getRemovedEnterKey(GlobalConstant.water_damage_content),
										mWebviewWithd), "text/html",
								"utf-8", "about:blank");
					}else if (mArticle
							.getUrl()
							.equals("http://news.example/how-to/root-your-device")) {
						mWebView.loadDataWithBaseURL(null,
								getHtmlData(getActivity(),
										GlobalConstant.getRemovedEnterKey(GlobalConstant.root_content),
										mWebviewWithd), "text/html",
								"utf-8", "about:blank");
					}else if (mArticle
							.getUrl()
							.equals("http://news.example/how-to/samsung-galaxy-note-3-sm-n900-vs-sm-n9005")) {
						mWebView.loadDataWithBaseURL(null,
								getHtmlData(getActivity(),
										GlobalConstant.getRemovedEnterKey(GlobalConstant.versus_content),
										mWebviewWithd), "text/html",
								"utf-8", "about:blank");
					}
					else if (mArticle
							.getUrl()
							.equals("http://news.example/competition/tips-on-sending-galaxy-s5-group-texts")) {
						mWebView.loadDataWithBaseURL(null,
								getHtmlData(getActivity(),
										GlobalConstant.getRemovedEnterKey(GlobalConstant.s5_content),
										mWebviewWithd), "text/html",
								"utf-8", "about:blank");
					}
					else if (mArticle
							.getUrl()
							.equals("http://news.example/how-to/googles-quietly-building-life-manager-app-ecosystem")) {
						mWebView.loadDataWithBaseURL(null,
								getHtmlData(getActivity(),
										GlobalConstant.getRemovedEnterKey(GlobalConstant.life_manager_content),
										mWebviewWithd), "text/html",
								"utf-8", "about:blank");
					}
					else if (mArticle
							.getUrl()
							.equals("http://news.example/android-apps/finding-first-phone-makes-realize-just-differently-use-phones-today")) {
						mWebView.loadDataWithBaseURL(null,
								getHtmlData(getActivity(),
										GlobalConstant.getRemovedEnterKey(GlobalConstant.first_phone),
										mWebviewWithd), "text/html",
								"utf-8", "about:blank");
					} else {
						// Articles whose URL matches none of the fixed ones show their own
						// content.
						mWebView.loadDataWithBaseURL(null,
								getHtmlData(getActivity(),
										GlobalConstant.getRemovedEnterKey(mArticle.getContent()),
										mWebviewWithd), "text/html",
								"utf-8", "about:blank");
					}

					// A missing thumbnail chain throws here, and the catch then skips the related
					// articles and the scroll reset.
					ImageLoader.getInstance().displayImage(
							mArticle.getThumbnail_images().getFull().getUrl(),
							mArtImage, LannorexApp.thumbnailOptions);
				}

				// Reset before lookup so each row's click handler only sees an article chosen in
				// this pass.
				tArticle = null;
				sArticle = null;
				fArticle = null;

				// Positions 1 to 3 pick the first three recent articles other than the current
				// one; a row with no article is hidden.
				fArticle = findNextArticle(mArticle, 1);
				if (fArticle != null) {
					firstArtView.setVisibility(View.VISIBLE);

					fArtTitle.setText(GlobalConstant.getRemovedEnterKey(
							Html.fromHtml(fArticle.getTitle()).toString()));
					// Shows the first category only; an article with an empty category list throws
					// and ends the load through the catch.
					fArtCategory.setText(GlobalConstant.getRemovedEnterKey(
							Html.fromHtml(((Category) fArticle.getCategories().get(0)).getTitle()).toString()));
					fArtImage.setImageBitmap(null);
					ImageLoader.getInstance().displayImage(
							fArticle.getThumbnail_images().getFull().getUrl(),
							fArtImage, LannorexApp.thumbnailOptions);
				} else
					firstArtView.setVisibility(View.GONE);

				sArticle = findNextArticle(mArticle, 2);
				if (sArticle != null) {
					secondArtView.setVisibility(View.VISIBLE);
					
					sArtTitle.setText(GlobalConstant.getRemovedEnterKey(
							Html.fromHtml(sArticle.getTitle()).toString()));
					sArtCategory.setText(GlobalConstant.getRemovedEnterKey(
							Html.fromHtml(((Category) sArticle.getCategories().get(0)).getTitle()).toString()));
					sArtImage.setImageBitmap(null);
					ImageLoader.getInstance().displayImage(
							sArticle.getThumbnail_images().getFull().getUrl(),
							sArtImage, LannorexApp.thumbnailOptions);
				} else
					secondArtView.setVisibility(View.GONE);

				tArticle = findNextArticle(mArticle, 3);
				if (tArticle != null) {
					thirdArtView.setVisibility(View.VISIBLE);
					
					tArtTitle.setText(GlobalConstant.getRemovedEnterKey(
							Html.fromHtml(tArticle.getTitle()).toString()));
					tArtCategory.setText(GlobalConstant.getRemovedEnterKey(
							Html.fromHtml(((Category) tArticle.getCategories().get(0)).getTitle()).toString()));
					tArtImage.setImageBitmap(null);
					ImageLoader.getInstance().displayImage(
							tArticle.getThumbnail_images().getFull().getUrl(),
							tArtImage, LannorexApp.thumbnailOptions);
				} else
					thirdArtView.setVisibility(View.GONE);
			
			// The same views are reused when a related article is opened, so the page is moved
			// back to the top.
			scrollView.scrollTo(0, 0);
		} catch (Exception e) {
			// Errors are only logged; the user sees whatever the views held when the exception
			// occurred.
			AnalyticsHelper.logError(LOG_TAG, "Exception in loading an article", e);

		}
	}

	/**
	 * Returns the article at 1-based position point among recent articles whose id differs from
	 * the current one, or null when there is no list, no current article, or too few entries.
	 * Example: recent [A, B, C, D], current B, point 2 gives temp [A, C, D] and returns C.
	 */
	private Article findNextArticle(Article curArticle, int point) {
		if (GlobalConstant.recent_articles == null
				|| GlobalConstant.recent_articles.size() < point
				|| curArticle == null)
			return null;
		int i;
		Article item;
		Article returnArticle = new Article();
		ArrayList<Article> temp = new ArrayList<Article>();
		// If the current article is not in the list, nothing is filtered out, so point 1 returns
		// the first recent article.
		for (i = 0; i < GlobalConstant.recent_articles.size(); i++) {
			item = GlobalConstant.recent_articles.get(i);
			if (item.getId() != curArticle.getId())
				temp.add(item);
		}

		// Checked again after filtering: with recent [A, B] and current A, point 2 passes the
		// first size check but temp holds only B, so null is returned.
		if (temp.size() >= point)
			returnArticle = temp.get(point - 1);
		else
			return null;

		return returnArticle;

	}

	/**
	 * Does nothing without a current article; otherwise shares the title as the subject through
	 * the system chooser.
	 */
	private void openSharePanel() {
		if (MainActivity.currentArticle == null)
			return;
		Intent shareingIntent = new Intent(Intent.ACTION_SEND);
		shareingIntent.setType("text/plain");
		shareingIntent.putExtra(Intent.EXTRA_SUBJECT,
				MainActivity.currentArticle.getTitle());
		// The URL goes into the text only when it is non-null, so the chooser may receive a
		// subject alone.
		if (MainActivity.currentArticle.getUrl() != null)
			shareingIntent.putExtra(Intent.EXTRA_TEXT,
					MainActivity.currentArticle.getUrl());
		shareingIntent.putExtra(Intent.EXTRA_STREAM, GlobalConstant.BASE_URL);
		// Sets the new-task flag on the share intent before it is wrapped in the chooser.
		shareingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(shareingIntent,
				"How do you want to share?"));
	}
	
	/**
	 * Wraps the article body in a full HTML page with a fixed viewport, the bundled Verdana font,
	 * 18px body text with no margins, images at the given width with auto height, and iframes
	 * capped at the page width.
	 */
	private String getHtmlData(Context context, String data, String width) {
		String head = "<head>"
		    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0\n"
		    + "user-scalable=no; initial-scale=1.0;\n"
		    + "minimum-scale=1.0; maximum-scale=1.0;target-densityDpi=device-dpi;\" />"
		    + "<style>" 
	    	+ "@font-face {" 
	    	+ "font-family: 'verdana';"
	    	+ "src: url('file:///android_asset/fonts/Verdana.ttf');"
		    + "}"
		    + "body "
		    + "{font-size:18px; color:#525252; line-height:30px; margin-left:0px; margin-right:0px; margin-top:0px; margin-bottom:0px;}"
		    + "img{width:" + width + ";height:auto}"
		    + "iframe{display: inline;height: auto;max-width: 100%;}"
		    + "</style></head>";

		// The head is placed before the body so its styles apply to the content passed in data.
		String htmlData = "<html xmlns=\\\"http://www.w3.org/1999/xhtml\\\">" + head + "<body>" + data + "</body></html>";

		return htmlData;
	}
	
	/**
	 * Copies an asset of the same name into the app's private files, 1024 bytes at a time; returns
	 * true only when the whole copy finishes, and any exception is printed and yields false.
	 */
	private boolean copyFile(Context context, String fileName) {
	    boolean status = false;
	    try {
	        FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
	        InputStream in = context.getAssets().open(fileName);
	        byte[] buf = new byte[1024];
	        int len;
	        // A read of 0 or -1 ends the loop; both streams are closed only on the success path.
	        while ((len = in.read(buf)) > 0) {
	        	out.write(buf, 0, len);
	        }
	        out.close();
	        in.close();
	        status = true;
	    } catch (Exception e) {
	        System.out.println("Exception in copyFile:: " + e.getMessage());
	        status = false;
	    }
	    System.out.println("copyFile Status:: " + status);
	    return status;
	}

	/**
	 * Calls startSession for the FlurryAgent.
	 */
	@Override
	public void onStart() {
		// Opens the Flurry session with the app's key, logs a page view and starts a timed
		// "Article Page" event; onStop ends the session.
		FlurryAgent.onStartSession(getActivity(), getString(R.string.ad_flurray_apikey));
		FlurryAgent.onPageView();
		FlurryAgent.logEvent("Article Page", null, true);
		super.onStart();
		// The ad is fetched only if onCreateView created it, that is, when a context had been
		// stored.
		if(mFlurryAdNative != null){
			mFlurryAdNative.fetchAd();
		}
	}

	@Override
	public void onPause() {
		// Forwards the fragment's pause and resume to the WebView so it pauses and resumes with
		// the page.
		super.onPause();
		if (mWebView != null) {
			mWebView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.onResume();
		}
	}

	/**
	 * Calls endSession for the FlurryAgent.
	 */
	@Override
	public void onStop() {
		// Closes the Flurry session opened in onStart before the fragment stops.
		FlurryAgent.onEndSession(getActivity());
		super.onStop();
	}
}
