/*
 * Shows a row of three tab labels above a non-swipeable pager whose pages come from TabAdapter.
 * Tapping a label posts a page change and asks the main activity for a popup ad. The pager's
 * page-selected callback then restyles the labels, shows or hides the search button and passes a
 * history code to MainActivity. The starting page comes from the static value that newInstance
 * stores, so newInstance must run before the view is built. Each resume can also show a two-step
 * review prompt once the launch counter passes 3.
 */
package normevik.com.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import normevik.com.MainActivity;
import normevik.com.R;
import normevik.com.adapters.TabAdapter;
import normevik.com.utils.GlobalConstant;
import normevik.com.utils.NonSwipeableViewPager;
import normevik.com.utils.SettingsManager;

public class HomeFragment extends Fragment {
	/**
	 * Static, so each newInstance call overwrites it for every HomeFragment.
	 */
	private static Context mContext;
	private View rootView;
	private TextView essentialTxt;
	private static TabAdapter mTabAdapter;
	private NonSwipeableViewPager tabPager;
	private TextView newTxt;
	private TextView hotTxt;
	/**
	 * Page opened when the view is built, applied at the end of onCreateView; being static, the
	 * latest newInstance value applies to every instance whose view is created afterwards.
	 */
	private static int mPagePoint = 0;
	/**
	 * Written on each page selection with the pager's current item.
	 */
	int oldItem;

	/**
	 * Both values go into static fields, not the fragment's arguments bundle, so they are shared
	 * across instances rather than stored with this one.
	 */
	public static Fragment newInstance(Context context, int page_point) {
		mContext = context;
		mPagePoint = page_point;
		HomeFragment f = new HomeFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		rootView = inflater.inflate(R.layout.layout_home, container, false);

		Log.d("timecountf", "1. startOncreate");

		essentialTxt = (TextView) rootView.findViewById(R.id.tab_essential);
		essentialTxt.setTypeface(GlobalConstant.getVerdanaFont(getActivity()));
		newTxt = (TextView) rootView.findViewById(R.id.tab_new);
		newTxt.setTypeface(GlobalConstant.getVerdanaFont(getActivity()));
		hotTxt = (TextView) rootView.findViewById(R.id.tab_hot);
		hotTxt.setTypeface(GlobalConstant.getVerdanaFont(getActivity()));
		essentialTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The page change is posted to run after this click returns, so popup ads are
				// requested before the switch happens.
				new Handler().post(new Runnable() {

					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						tabPager.setCurrentItem(0, true);
					}

				});
				GlobalConstant.mainActivity.showPopupAds();
			}
		});
		essentialTxt.setOnTouchListener(new View.OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// The press colours the tab and the release resets it unless it is the current
				// tab. Returning false lets the click listener still receive the tap.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					essentialTxt.setBackgroundColor(Color.parseColor("#FFFFFF"));
					essentialTxt.setTextColor(Color.parseColor("#00AEEF"));
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP && tabPager.getCurrentItem() != 0) {
					essentialTxt.setBackgroundColor(Color.parseColor("#ECECEC"));
					essentialTxt.setTextColor(Color.parseColor("#8F8F8F"));
				}
				return false;
			}
		});
		newTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				new Handler().post(new Runnable() {

					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						// An IllegalArgumentException from the page change is only logged, so the
						// click never crashes.
						try {
							tabPager.setCurrentItem(1, true);
						} catch (IllegalArgumentException e) {
							Log.v("tabPager", e.getMessage());
						}
					}

				});
				GlobalConstant.mainActivity.showPopupAds();
			}
		});
		// Unlike the essential tab, the release always greys this label; onPageSelected restores
		// the highlight when the page actually changes.
		newTxt.setOnTouchListener(new View.OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					newTxt.setBackgroundColor(Color.parseColor("#FFFFFF"));
					newTxt.setTextColor(Color.parseColor("#00AEEF"));
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					newTxt.setBackgroundColor(Color.parseColor("#ECECEC"));
					newTxt.setTextColor(Color.parseColor("#8F8F8F"));
				}
				return false;
			}
		});
		hotTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				new Handler().post(new Runnable() {

					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						// The hot label jumps to position 3; onPageSelected highlights this label
						// for both position 2 and position 3.
						tabPager.setCurrentItem(3, true);
					}

				});
				GlobalConstant.mainActivity.showPopupAds();
			}
		});

		hotTxt.setOnTouchListener(new View.OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					hotTxt.setBackgroundColor(Color.parseColor("#FFFFFF"));
					hotTxt.setTextColor(Color.parseColor("#00AEEF"));
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					hotTxt.setBackgroundColor(Color.parseColor("#ECECEC"));
					hotTxt.setTextColor(Color.parseColor("#8F8F8F"));
				}
				return false;
			}
		});
		// Initial styling marks the essential tab as selected, matching page 0 before any
		// selection callback fires.
		hotTxt.setBackgroundColor(Color.parseColor("#ECECEC"));
		newTxt.setBackgroundColor(Color.parseColor("#ECECEC"));
		essentialTxt.setBackgroundColor(Color.parseColor("#FFFFFF"));
		hotTxt.setTextColor(Color.parseColor("#8F8F8F"));
		newTxt.setTextColor(Color.parseColor("#8F8F8F"));
		essentialTxt.setTextColor(Color.parseColor("#00AEEF"));
		// Uses this fragment's child fragment manager, so the page fragments belong to this
		// fragment.
		mTabAdapter = new TabAdapter(getActivity(), getChildFragmentManager());

        tabPager = (NonSwipeableViewPager) rootView.findViewById(R.id.tab_viewPager);
		// Keeps up to two pages on each side of the current one alive instead of destroying their
		// views.
		tabPager.setOffscreenPageLimit(2);
		// Set up the ViewPager with the sections adapter.
		tabPager.setAdapter(mTabAdapter);

		tabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				oldItem = tabPager.getCurrentItem();
				final Activity activity = getActivity();
				if (position == 0) {
					if (activity instanceof MainActivity) {
						MainActivity mainActivity = (MainActivity) activity;
						mainActivity.hideSearchButton();
						mainActivity.AddHistory(22);

					}
					hotTxt.setBackgroundColor(Color.parseColor("#ECECEC"));
					newTxt.setBackgroundColor(Color.parseColor("#ECECEC"));
					essentialTxt.setBackgroundColor(Color.parseColor("#FFFFFF"));
					hotTxt.setTextColor(Color.parseColor("#8F8F8F"));
					newTxt.setTextColor(Color.parseColor("#8F8F8F"));
					essentialTxt.setTextColor(Color.parseColor("#00AEEF"));
				} else if (position == 1) {
					if (activity instanceof MainActivity) {
						MainActivity mainActivity = (MainActivity) activity;
						mainActivity.showSearchButton();
						mainActivity.AddHistory(33);
					}
					hotTxt.setBackgroundColor(Color.parseColor("#ECECEC"));
					essentialTxt.setBackgroundColor(Color.parseColor("#ECECEC"));
					newTxt.setBackgroundColor(Color.parseColor("#FFFFFF"));
					hotTxt.setTextColor(Color.parseColor("#8F8F8F"));
					essentialTxt.setTextColor(Color.parseColor("#8F8F8F"));
					newTxt.setTextColor(Color.parseColor("#00AEEF"));
				} else if (position == 2) {
					if (activity instanceof MainActivity) {
						MainActivity mainActivity = (MainActivity) activity;
						mainActivity.showSearchButton();
						mainActivity.AddHistory(44);
					}
					essentialTxt.setBackgroundColor(Color.parseColor("#ECECEC"));
					newTxt.setBackgroundColor(Color.parseColor("#ECECEC"));
					hotTxt.setBackgroundColor(Color.parseColor("#FFFFFF"));
					essentialTxt.setTextColor(Color.parseColor("#8F8F8F"));
					newTxt.setTextColor(Color.parseColor("#8F8F8F"));
					hotTxt.setTextColor(Color.parseColor("#00AEEF"));
				} else if (position == 3) {
					if (activity instanceof MainActivity) {
						MainActivity mainActivity = (MainActivity) activity;
						mainActivity.AddHistory(44);
					}
					essentialTxt.setBackgroundColor(Color.parseColor("#ECECEC"));
					newTxt.setBackgroundColor(Color.parseColor("#ECECEC"));
					hotTxt.setBackgroundColor(Color.parseColor("#FFFFFF"));
					essentialTxt.setTextColor(Color.parseColor("#8F8F8F"));
					newTxt.setTextColor(Color.parseColor("#8F8F8F"));
					hotTxt.setTextColor(Color.parseColor("#00AEEF"));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// onCreateView runs on the UI thread, so runOnUiThread executes this at once, before the
		// view is returned. It sets the login status to true if unset and moves to the stored
		// start page.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Uses the hosting activity as the context.
				if (!SettingsManager.getLoginStatus(getActivity())) {
					SettingsManager.setLoginStatus(true, getActivity());
				}
				tabPager.setCurrentItem(mPagePoint);
			}
		});

		Log.d("timecountf", "2. endOncreate");

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The review views are looked up and their listeners rebound on every resume, so the
		// prompt restarts at its first step each time.
		handleReviewLayout(rootView);
	}

	private void handleReviewLayout(final View rootView) {
		// The prompt appears only when the launch counter is above 3; for example, a counter of 4
		// shows it.
		if (SettingsManager.getLaunchCounter(getContext()) > 3 && SettingsManager.getLaunchCounter(getContext()) != -1) {
			final View reviewLayout = rootView.findViewById(R.id.review_layout);
			reviewLayout.setVisibility(View.VISIBLE);
			final TextView reviewTitle = (TextView) rootView.findViewById(R.id.review_title);
			final Button acceptButton = (Button) rootView.findViewById(R.id.accept_button);
			final Button cancelButton = (Button) rootView.findViewById(R.id.cancel_button);

			// A first accept turns the prompt into a rating request. Its accept opens the store
			// link and its cancel just closes it. Every final button hides the layout and calls
			// setLaunchCounterToFalse.
			acceptButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					acceptButton.setText("Ok, sure");
					cancelButton.setText("No, thanks");
					reviewTitle.setText("How about a rating on the Google Play, then?");
					acceptButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// This needs an app that handles the market scheme; otherwise
							// the request is skipped.
							intent.setData(Uri.parse("market://details?id=normevik.com"));
							// Without an app that handles the link, startActivity throws
							// ActivityNotFoundException, which is logged; the prompt still closes
							// below.
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								Log.v("review", "No app handles the market link");
							}
							reviewLayout.setVisibility(View.GONE);
							SettingsManager.setLaunchCounterToFalse(getContext());
						}
					});
					cancelButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							reviewLayout.setVisibility(View.GONE);
							SettingsManager.setLaunchCounterToFalse(getContext());
						}
					});
				}
			});
			// A first cancel turns the prompt into a feedback request whose accept opens an email
			// chooser.
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reviewTitle.setText("Would you mind giving us some feedback?");
					acceptButton.setText("Ok, sure");
					cancelButton.setText("No, thanks");
					acceptButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only the subject is passed through Uri.encode, so its spaces are
							// escaped inside the mailto URI.
							String uriText = "mailto:" + "feedback" + "@apps.example" + "?subject=" + Uri.encode("Feedback for the Lannorex app");
							Uri uri = Uri.parse(uriText);
							// ACTION_SENDTO with a mailto URI restricts the chooser to apps that
							// handle that scheme.
							Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
							sendIntent.setData(uri);
							startActivity(Intent.createChooser(sendIntent, "Send email"));
							reviewLayout.setVisibility(View.GONE);
							SettingsManager.setLaunchCounterToFalse(getContext());
						}
					});
					cancelButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							reviewLayout.setVisibility(View.GONE);
							SettingsManager.setLaunchCounterToFalse(getContext());
						}
					});
				}
			});
		}
	}
}
