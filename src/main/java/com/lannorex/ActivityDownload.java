/*
 * Shows one firmware record for the device held in AppConstants.CurrentDevice and lets a logged-in
 * user request its download as a free, earn or premium type. onCreate wires the views and starts
 * several independent network calls: record details, how-to articles, and the points-per-download
 * label. It also sends an analytics event and shows a banner ad unless the user is premium, and
 * onStart refreshes the user's points and subscription package each time the screen becomes
 * visible. A download click asks the server for a URL for the loaded record and hands it to the
 * system DownloadManager, then refreshes the points. The options menu offers email sharing, a
 * how-to dialog whose links open the loaded articles, a help article and a dialog of device build
 * properties.
 */
package com.lannorex;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.lannorex.application.LannorexApp;
import com.lannorex.components.ButtonPrimary;
import com.lannorex.components.EarnedPointCard;
import com.lannorex.components.SubscribedPackageCard;
import com.lannorex.models.LimitDayModel;
import com.lannorex.models.PointSubscribedPackageModel;
import com.lannorex.object.Article;
import com.lannorex.object.DownloadFirmwareResponseModel;
import com.lannorex.object.PointSubscriptionUserResponseModel;
import com.lannorex.object.PostResponse;
import com.lannorex.utils.AppConstants;
import com.lannorex.utils.CommonUtils;
import normevik.com.objects.RecordDetail;
import normevik.com.objects.RecordInfo;
import com.lannorex.utils.RestManager;
import com.lannorex.utils.SettingsManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import normevik.com.R;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Activity for the firmware download screen; it handles clicks on the three download buttons and
 * the unlock button itself through onClick.
 */
public class ActivityDownload extends AppCompatActivity implements View.OnClickListener {
    TextView phone;
    TextView product_code;
    TextView region;
    TextView pda;
    TextView csc;
    /**
     * Null until the device-info call in downloadData returns a body; getUrlDownload, handleLink
     * and the email menu item all depend on it.
     */
    private RecordInfo recordinfo;
    LinearLayout card1;
    /**
     * Articles from getFeed; the how-to dialog reads indexes 0, 1 and 2, so it needs at least
     * three posts before its links work.
     */
    List<Article> how_tos;
    /**
     * Most recently created how-to dialog; the clickable spans dismiss whatever this field holds
     * when they are tapped.
     */
    DialogPlus dialog;
    Button got_it;
    TextView learn_more;
    /**
     * Client for the versioned remote API used by getFeed, getUrlDownload and getPoint; it is
     * created in onCreate before any of them runs.
     */
    private RestManager mManager;
    private AdView mAdView;

    /**
     * Build properties read by reflection when the device-info dialog opens; they keep their last
     * values if a later read fails.
     */
    private String dpda,dcsc,dcountry,pmodel,baseband,dregion;
    /**
     * Realm instance opened in onCreate and closed in onDestroy.
     */
    private Realm postsRealm;


    /**
     * The earned-point and subscribed-package cards are made visible only after getPoint receives
     * a response with no error.
     */
    EarnedPointCard mEpcEarnedPoint;
    SubscribedPackageCard mSubscribedPackage;
    TextView mTvPointPerDownload;
    LinearLayout mBtnFreeDownload;
    LinearLayout mBtnEarnDownload;
    LinearLayout mBtnPremiumDownload;
    TextView mTvInstruction;
    TextView mTvCaution;
    TextView mTvUnlockPhone;
    ButtonPrimary mBtnUnlock;

    RelativeLayout adParent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        mEpcEarnedPoint = (EarnedPointCard) findViewById(R.id.epc_earned_point);
        mSubscribedPackage = (SubscribedPackageCard) findViewById(R.id.sp_subscribedPackage);
        // The earn-points button on the card opens the offerwall screen.
        mEpcEarnedPoint.setButtonEarnPointClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivityDownload.this, OfferwallActivity.class);
                startActivity(i);
            }
        });
        mTvPointPerDownload = (TextView) findViewById(R.id.tv_point_per_download);
        mBtnFreeDownload = (LinearLayout) findViewById(R.id.lnl_free_download_button_wrapper);
        mBtnEarnDownload = (LinearLayout) findViewById(R.id.lnl_earn_download_wrapper);
        mBtnPremiumDownload = (LinearLayout) findViewById(R.id.lnl_premium_download_wrapper);
        mTvInstruction = (TextView) findViewById(R.id.tv_instruction_html);
        mTvCaution = (TextView) findViewById(R.id.tv_caution_html);
        mTvUnlockPhone = (TextView) findViewById(R.id.tv_unlock_phone);
        mBtnUnlock = (ButtonPrimary) findViewById(R.id.btn_unlock);

        // The instruction and caution HTML get LinkMovementMethod below so their links respond to
        // taps; the unlock text is only rendered.
        mTvInstruction.setText(Html.fromHtml(getString(R.string.message_instruction_html)));
        mTvCaution.setText(Html.fromHtml(getString(R.string.message_caution_html)));
        mTvCaution.setMovementMethod(LinkMovementMethod.getInstance());
        mTvInstruction.setMovementMethod(LinkMovementMethod.getInstance());
        mTvUnlockPhone.setText(Html.fromHtml(getString(R.string.message_unlock_phone_html)));
        // Starts before mManager exists, which works because downloadData uses the static search
        // API rather than mManager.
        downloadData();

        // Must be created before getFeed below and before onStart calls getPoint.
        mManager = new RestManager();
        // Sends one analytics event per creation of this screen.
        Tracker t = ((LannorexApp) getApplication()).tracker();
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder("Su","Home");

        builder.setLabel("Download screen");

        t.send(builder.build());


        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView = (AdView) findViewById(R.id.ad_view);
        adParent = (RelativeLayout)findViewById(R.id.adParent);
        // Non-premium users see the banner ad; premium users have the whole ad container removed
        // from layout.
        if(!SettingsManager.getPremium(getApplicationContext())) {
            Appodeal.setBannerViewId(R.id.appodealBannerView);
            Appodeal.show(this, Appodeal.BANNER_VIEW);
        } else {
            adParent.setVisibility(View.GONE);
        }


        // Current Activity Toolbar Setup
        Toolbar the_toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(the_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Download Firmware");
        // Applied after the title is set, so the helper sees the final toolbar text.
        AppConstants.ChangeToolbarText(the_toolbar,getApplicationContext());

        // The toolbar's up arrow shows a popup ad and then behaves like the back button.
        the_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.showPopupAds(ActivityDownload.this);
                onBackPressed();
            }
        });
        mBtnPremiumDownload.setOnClickListener(this);
        mBtnEarnDownload.setOnClickListener(this);
        mBtnFreeDownload.setOnClickListener(this);
        mBtnUnlock.setOnClickListener(this);

        // Loads the how-to articles early so the menu dialog can open them later.
        getFeed();

        postsRealm = Realm.getDefaultInstance();

        // Loads the limit-day model off the main thread and updates the points-per-download label
        // on the main thread; errors are only printed.
        CommonUtils.getLimitDayModel(this)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LimitDayModel>() {
                    @Override
                    public void accept(LimitDayModel model) throws Exception {
                        if(ActivityDownload.this != null) {
                            // The point count is turned into a string by concatenation, used as
                            // the format argument, and the result is parsed as HTML; a
                            // pointDownload of 5 becomes the argument "5".
                            mTvPointPerDownload.setText(Html.fromHtml(getString(R.string.label_point_per_download, model.getPointDownload() + "")));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so points are refreshed after returning from login, the offerwall
        // or a finished download.
        getPoint();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate.
        if (postsRealm != null) {
            postsRealm.close();
        }
    }

    /**
     * Routes the unlock button and the three download buttons; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_unlock:
                // The popup ad is requested before the browser intent starts.
                AppConstants.showPopupAds(this);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.firmware-portal.example/unlock"));
                startActivity(intent);
                break;
            case R.id.lnl_free_download_button_wrapper:
                // Only the free download triggers a popup ad, and it does so right after the URL
                // request is queued.
                getUrlDownload("free");
                AppConstants.showPopupAds(this);
                break;
            case R.id.lnl_earn_download_wrapper:
                getUrlDownload("earn");
                break;
            case R.id.lnl_premium_download_wrapper:
                getUrlDownload("premium");
                break;
            default:
                break;
        }
    }


    /**
     * Gets a download URL of the given type for the loaded record and starts the download. A user
     * who is not logged in is sent to the login screen with request code 101 and a flag marking
     * this screen as the origin. If recordinfo is still null, only a generic alert appears.
     * Otherwise the user id, record id and type are posted, and on success handleLink downloads
     * the file and getPoint refreshes the balance.
     */
    private void getUrlDownload(String type) {
        if(!LannorexApp.getInstance().isUserLoggedIn()) {
            Intent i = new Intent(ActivityDownload.this, LoginActivity.class);
            i.putExtra("IS_FROM_ACTIVITY_DOWNLOAD", true);
            startActivityForResult(i, 101);
        } else {
            if(recordinfo != null) {

                HashMap<String, Object> map = new HashMap<>();
                map.put("user_id", LannorexApp.getInstance().getUserSession().getUserModel().getId());
                map.put("record", recordinfo.getRecord().getId());
                map.put("type", type);
                // The progress indicator is hidden in every branch of the callbacks except
                // onFailure when the activity is finishing.
                CommonUtils.showProgress(this, "", false);
                Call<DownloadFirmwareResponseModel> apiCall;
                apiCall =
                        mManager
                                .getRemoteApi("Lannorex-12.1")
                                .downloadFirmware(map);
                apiCall.enqueue(new retrofit2.Callback<DownloadFirmwareResponseModel>() {
                    @Override
                    public void onResponse(Call<DownloadFirmwareResponseModel> call, Response<DownloadFirmwareResponseModel> response) {
                        if(response.isSuccessful() && ActivityDownload.this != null) {
                            CommonUtils.hideProgress();
                            // An empty error field means success; if the download URL is also
                            // empty, the progress is hidden and nothing else happens.
                            if(TextUtils.isEmpty(response.body().getError())) {
                                if(!TextUtils.isEmpty(response.body().getDownloadUrl())) {
                                    handleLink(response.body().getDownloadUrl(), "");
                                    // Points are refreshed after a download starts because the
                                    // request may have used up points.
                                    getPoint();
                                }
                            } else {
                                if(response.body() != null && !TextUtils.isEmpty(response.body().getError())) {
                                    CommonUtils.showAlertMessage(ActivityDownload.this, response.body().getError(), null);
                                } else {
                                    CommonUtils.showAlertMessage(ActivityDownload.this, getString(R.string.something_went_wrong), null);
                                }
                            }
                        } else {
                            CommonUtils.hideProgress();
                            CommonUtils.showAlertMessage(ActivityDownload.this, getString(R.string.something_went_wrong), null);
                        }
                    }

                    @Override
                    public void onFailure(Call<DownloadFirmwareResponseModel> call, Throwable t) {
                        // Skips UI work when the activity is already finishing.
                        if(!isFinishing()) {
                            CommonUtils.hideProgress();
                            CommonUtils.showAlertMessage(ActivityDownload.this, getString(R.string.something_went_wrong), null);
                        }
                    }
                });

            } else {
                // Reached when the device info has not loaded or came back without a body.
                CommonUtils.showAlertMessage(this, getString(R.string.something_went_wrong), null);
            }
        }

    }

    /**
     * Queues a DownloadManager request for the URL. The file is titled with the record's basename
     * and announced in a notification while running and when done. URLs that are empty or fail
     * CommonUtils.isValidURL produce a generic alert instead. The only caller passes an empty
     * cookie.
     */
    private void handleLink(String url, String cookie) {
        if (!TextUtils.isEmpty(url) && CommonUtils.isValidURL(url)) {
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Allows both Wi-Fi and mobile data, but roaming is turned off on the next lines.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.addRequestHeader("Cookie", cookie);
            request.setAllowedOverRoaming(false);
            request.setTitle(recordinfo.getBasename());
            request.setDescription("Downloading Firmware");
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            //google analytics
            Tracker t = ((LannorexApp) getApplication()).tracker();
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.setCategory("Su");
            builder.setAction("Download button clicked");
            builder.setLabel(recordinfo.getRecord().getDevice_displayname());
            t.send(builder.build());


            // The file goes to the public Downloads folder under the basename only when write
            // permission is granted and external storage is mounted; otherwise the download
            // manager picks its default location.
            if (PermissionChecker.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, recordinfo.getBasename());
            }
            // Reads the enabled state of the system download provider. Default and enabled states
            // pass the check below. A user-disabled provider, for example, makes the request get
            // dropped with no message.
            int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            // only enqueue when the system download provider is not disabled
            if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                downloadManager.enqueue(request);
            }
        } else {
            CommonUtils.showAlertMessage(this, getString(R.string.something_went_wrong), null);
        }
    }

    /**
     * Asks for storage write permission only when it is not granted and no rationale is due. The
     * platform reports no rationale both before the first request and after the user has chosen
     * not to be asked again. Request code 0 is used.
     */
    private void checkMemoryPermission() {
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * Fetches the record for the current device and fills the info card.
     * AppConstants.CurrentDevice must be set before this screen is created. The download buttons
     * are disabled while the call runs and re-enabled when it succeeds or fails.
     */
    private void downloadData() {
        checkMemoryPermission();
        Call<RecordInfo> callAsync = RestManager.getSearchRemoteAPI().getDeviceInfo(AppConstants.CurrentDevice.getId());
        setButtonDownloadEnable(false);
        callAsync.enqueue(new retrofit2.Callback<RecordInfo>() {
            @Override
            public void onResponse(Call<RecordInfo> call, Response<RecordInfo> response) {
                if(ActivityDownload.this != null) {
                    setButtonDownloadEnable(true);
                }
                // Retrofit gives a null body for unsuccessful responses, which leaves recordinfo
                // null and the card untouched.
                recordinfo = response.body();
                // The info views are looked up each time a response arrives rather than once in
                // onCreate.
                phone = (TextView) findViewById(R.id.phone);
                product_code = (TextView) findViewById(R.id.productCode);
                region = (TextView) findViewById(R.id.deviceregion_text);
                pda = (TextView) findViewById(R.id.device_pda);
                csc = (TextView) findViewById(R.id.csc);
                card1 = (LinearLayout) findViewById(R.id.lnl_more_infor);
                if (recordinfo != null && recordinfo.getRecord() != null) {
                    RecordDetail recordDetail = recordinfo.getRecord();

                    // The info card and the free download button are made visible only here, once
                    // a record has arrived.
                    card1.setVisibility(View.VISIBLE);
                    mBtnFreeDownload.setVisibility(View.VISIBLE);
                    phone.setText(recordDetail.getFirmware_phone());
                    // The product code field shows the region code, and the region label appends
                    // the same code in parentheses, such as "Name (CODE)".
                    product_code.setText(recordDetail.getRegion_region());
                    csc.setText(recordDetail.getFirmware_csc());
                    region.setText(recordDetail.getRegion_name() + " (" + recordDetail.getRegion_region() + ")");
                    pda.setText(recordDetail.getFirmware_pda());
                }
            }

            @Override
            public void onFailure(Call<RecordInfo> call, Throwable t) {
                if(ActivityDownload.this != null) {
                    setButtonDownloadEnable(true);
                }
                Toast.makeText(ActivityDownload.this, "Please check your internet and try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_download, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Requests three posts by id and keeps them in how_tos; an empty list leaves the previous
     * value in place.
     */
    public void getFeed() {
        mManager
                .getRemoteApi("Lannorex-12.0")
                .getPostsById("10549,2950,2942")
                .enqueue(new retrofit2.Callback<PostResponse>() {
                    @Override
                    public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getPosts().size() > 0) {
                                how_tos = response.body().getPosts();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PostResponse> call, Throwable t) {
                        Toast.makeText(ActivityDownload.this, "Please check your internet and try again", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection first requests a popup ad.
        AppConstants.showPopupAds(this);
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.email_link:
                String[] TO = {""};
                String[] CC = {""};
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                emailIntent.putExtra(Intent.EXTRA_CC, CC);
                // The email body, added below, carries a link built from the record id.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Download device ROM");

                // Without a loaded record the switch is left before sending; the later id checks
                // do not match, so the method ends in the super call.
                if (recordinfo == null) {
                    break;
                }
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Here is your link: http://firmware-portal.example/firmware-archive-select-model?record=" + recordinfo.getRecord().getId());

                // A missing mail app is silently ignored, and the analytics event below is still
                // sent.
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }

                // google analytics
                Tracker t = ((LannorexApp) getApplication()).tracker();
                HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
                builder.setCategory("Su");
                builder.setAction("Email button clicked");
                builder.setLabel(recordinfo.getRecord().getDevice_displayname());
                t.send(builder.build());
                break;
        }

        if (item.getItemId() == R.id.how_to_install) {

            // Body text of the how-to dialog; two ranges of it become links to the articles at
            // index 1 and 2.
            Spannable htitext = new SpannableString(getResources().getString(R.string.howtoinstalltxt));

            ClickableSpan first = new ClickableSpan() {
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        // An IndexOutOfBounds or null error from how_tos lands in the catch below
                        // and shows a retry toast instead of opening the article.
                        AppConstants.currentArticle = how_tos.get(1);
                        AppConstants.showPopupAds(ActivityDownload.this);
                        Intent i = new Intent(ActivityDownload.this, DetailArticle.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_left);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ActivityDownload.this, "Loading Data, Please retry.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan second = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    dialog.dismiss();
                    try {
                        AppConstants.currentArticle = how_tos.get(2);
                        AppConstants.showPopupAds(ActivityDownload.this);
                        Intent i = new Intent(ActivityDownload.this, DetailArticle.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_left);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ActivityDownload.this, "Loading Data, Please retry.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                    ds.setUnderlineText(false);
                }
            };
            // The spans cover characters 47 to 50 and 55 to 58, because the end offset is
            // exclusive; the resource string must be at least 59 characters long or setSpan
            // throws.
            htitext.setSpan(first, 47, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            htitext.setSpan(second, 55, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            DialogPlusBuilder builder = DialogPlus.newDialog(this);
            builder.setContentHolder(new ViewHolder(R.layout.how_to_install));
            builder.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(DialogPlus dialog, Object item, View view, int position) {


                }
            });
            builder.setExpanded(false);
            builder.setOverlayBackgroundResource(R.color.transparentblack);
            // Reassigns the shared dialog field, so the spans and buttons below always dismiss
            // this newest dialog.
            dialog = builder.create();
            dialog.show();
            TextView tv = (TextView) dialog.findViewById(R.id.htiText);
            tv.setText(htitext);
            // necessary for making link in TextView clickable
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setHighlightColor(Color.TRANSPARENT);
            got_it = (Button) dialog.findViewById(R.id.got_it);
            got_it.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstants.showPopupAds(ActivityDownload.this);
                    dialog.dismiss();
                }
            });

            // Learn more opens the first loaded article, with the same retry toast if the articles
            // are not ready.
            learn_more = (TextView) dialog.findViewById(R.id.learn_more);
            learn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        AppConstants.currentArticle = how_tos.get(0);
                        AppConstants.showPopupAds(ActivityDownload.this);
                        Intent i = new Intent(ActivityDownload.this, DetailArticle.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_left);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ActivityDownload.this, "Loading Data, Please retry.", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        if (item.getItemId() == R.id.action_help) {


            // Does nothing when no help article has been set.
            if (AppConstants.helpArticle != null) {
                AppConstants.currentArticle = AppConstants.helpArticle;
                Intent i = new Intent(ActivityDownload.this, DetailArticle.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_left);
            }
        }

        // Builds a centered dialog that shows the device model and several build properties.
        if (item.getItemId() == R.id.my_device_info) {
            DialogPlusBuilder builder = DialogPlus.newDialog(this);
            builder.setContentHolder(new ViewHolder(R.layout.layout_device_info));
            builder.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(DialogPlus dialog, Object item, View view, int position) {


                }
            });
            builder.setGravity(Gravity.CENTER);
            builder.setExpanded(false);

            final DialogPlus devicedialog = builder.create();
            try {
                // android.os.SystemProperties is not public API, so its static get(String) is
                // reached by reflection.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getDeclaredMethod("get", String.class);
                // get is static, so the class object passed as receiver is ignored; each call
                // returns the named property as a string.
                dpda = (String) (get.invoke(c, "ro.build.PDA"));
                dcsc = (String) (get.invoke(c, "ril.official_cscver"));
                dcountry = (String) (get.invoke(c, "ro.csc.country_code"));
                pmodel = (String) (get.invoke(c, "ro.product.model"));
                baseband = (String) (get.invoke(c, "gsm.version.baseband"));
                dregion = (String) (get.invoke(c, "ro.csc.sales_code"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            TextView dname = (TextView) devicedialog.findViewById(R.id.dname);
            TextView dmodel = (TextView) devicedialog.findViewById(R.id.dmodel);
            TextView dregiontxt = (TextView) devicedialog.findViewById(R.id.dregion);
            TextView dcarriertxt = (TextView) devicedialog.findViewById(R.id.dcarrier);
            TextView dpdatxt = (TextView) devicedialog.findViewById(R.id.dpda);
            Button ok = (Button) devicedialog.findViewById(R.id.okay);

            // The name label uses the public Build.MODEL, while the model label uses the property
            // read by reflection.
            dname.setText(Build.MODEL);
            dmodel.setText(pmodel);
            dregiontxt.setText(dregion);
            dcarriertxt.setText(dcountry);
            dpdatxt.setText(dpda);
            devicedialog.show();
            // The OK button shows a popup ad and closes this dialog instance, which is held in a
            // local final variable.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstants.showPopupAds(ActivityDownload.this);
                    devicedialog.dismiss();
                }
            });


        }
        // Every item, handled or not, is also passed to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the user's point balance and subscription package and shows both cards. Guests
     * return early, so for them the cards are never shown. A body with an error, or an
     * unsuccessful response, becomes an alert. Otherwise showPoint and showSubscriptionPackage
     * receive the same body.
     */
    private void getPoint() {

        if(!LannorexApp.getInstance().isUserLoggedIn())
            return;

        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", LannorexApp.getInstance().isUserLoggedIn() ? LannorexApp.getInstance().getUserSession().getUserModel().getId() : "");

        Call<PointSubscriptionUserResponseModel> apiCall;
        apiCall =
                mManager
                        .getRemoteApi("Lannorex-12.1")
                        .getPointSubscriptionUser(map);
        // The progress indicator is shown only after the call is built and is hidden in both
        // callbacks.
        CommonUtils.showProgress(this, "", true);
        apiCall.enqueue(new retrofit2.Callback<PointSubscriptionUserResponseModel>() {
            @Override
            public void onResponse(Call<PointSubscriptionUserResponseModel> call, Response<PointSubscriptionUserResponseModel> response) {
                if(ActivityDownload.this != null) {
                    CommonUtils.hideProgress();
                }
                if(response.isSuccessful()) {
                    if(!TextUtils.isEmpty(response.body().getError())) {
                        CommonUtils.showAlertMessage(ActivityDownload.this, response.body().getError(), null);
                    } else {
                        showPoint(response.body());
                        showSubscriptionPackage(response.body());
                    }
                } else {
                    // An error body from an unsuccessful response is shown when present; otherwise
                    // a generic message is shown.
                    if(response.body() != null && !TextUtils.isEmpty(response.body().getError())) {
                        CommonUtils.showAlertMessage(ActivityDownload.this, response.body().getError(), null);
                    } else {
                        CommonUtils.showAlertMessage(ActivityDownload.this, getString(R.string.something_went_wrong), null);
                    }

                }
            }

            @Override
            public void onFailure(Call<PointSubscriptionUserResponseModel> call, Throwable t) {
                if(!isFinishing()) {
                    CommonUtils.hideProgress();
                    CommonUtils.showAlertMessage(ActivityDownload.this, getString(R.string.something_went_wrong), null);
                }
            }
        });
    }

    /**
     * Shows the earned-point card with the total points from the response data.
     */
    private void showPoint(PointSubscriptionUserResponseModel pointSubscriptionUserResponseModel) {
        mEpcEarnedPoint.setVisibility(View.VISIBLE);
        mEpcEarnedPoint.setEarnedPoint(pointSubscriptionUserResponseModel.getData().getTotalPoint());

    }

    /**
     * Shows the subscribed-package card using the same data object that showPoint reads.
     */
    private void showSubscriptionPackage(PointSubscriptionUserResponseModel pointSubscriptionUserResponseModel) {
        PointSubscribedPackageModel subscribedPackageModel = pointSubscriptionUserResponseModel.getData();
        mSubscribedPackage.setVisibility(View.VISIBLE);
        mSubscribedPackage.setPackageData(subscribedPackageModel);

    }

    /**
     * Toggles the three download buttons together; the unlock button is not affected.
     */
    private void setButtonDownloadEnable(boolean enable) {
        mBtnEarnDownload.setEnabled(enable);
        mBtnFreeDownload.setEnabled(enable);
        mBtnPremiumDownload.setEnabled(enable);
    }
}
