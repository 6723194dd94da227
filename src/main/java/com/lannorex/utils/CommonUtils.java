/*
 * Static helpers shared by the app's screens. They cover a single progress dialog, close-button
 * alerts, and UTC-to-local date formatting. They also map a subscribed-package model to numeric
 * card types and fetch and cache the daily download limit through RestManager and SettingsManager.
 * The last helper requests a test download link and hands it to the system DownloadManager.
 * Network error paths go through handleErrorStatus or handleAPIException, which hide the progress
 * dialog before showing an alert. The static progressDialog is the only shared state, so
 * showProgress and hideProgress calls from any screen act on the same dialog.
 */
package com.lannorex.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lannorex.application.LannorexApp;
import com.lannorex.models.BaseResponseModel;
import com.lannorex.models.LimitDayModel;
import com.lannorex.models.PointSubscribedPackageModel;
import com.lannorex.object.LimitDayResponseModel;
import com.lannorex.object.TestFastDownLoadResponseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.R;

public class CommonUtils {
    /**
     * Keeps the dialog last created by showProgress; the reference is not cleared on dismiss,
     * which is why hideProgress also checks isShowing.
     */
    private static Dialog progressDialog;

    /**
     * The isEmpty check returns false for null or empty input before the regex runs, so the
     * matcher is never given null.
     */
    public static boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Only one progress dialog is tracked, so any dialog still showing is dismissed first;
     * otherwise it would stay on screen with no reference left to close it. An empty or null
     * message hides the text view rather than showing a blank line.
     */
    public static void showProgress(final Context context, String message, boolean isCancel) {
        hideProgress();
        progressDialog = new Dialog(context);
        // Window features must be requested before setContentView adds content; reversing these
        // steps makes Android throw.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setCancelable(isCancel);
        progressDialog.setContentView(R.layout.layout_progress);
        TextView tv = (TextView) progressDialog.findViewById(R.id.tv_message);
        if (!TextUtils.isEmpty(message)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(message);
        } else {
            tv.setVisibility(View.GONE);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog was ever shown or it is already gone, so error handlers can call
     * it unconditionally.
     */
    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A null listener is allowed; the Close button then only dismisses the dialog.
     */
    public static void showAlertMessage(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.label_close), listener);
        builder.show();
    }

    /**
     * The Close button has no click listener. The dismiss listener runs however the dialog closes,
     * including back or an outside tap, since the builder leaves it cancelable.
     */
    public static void showAlertMessageWithDismissListener(Context context, String message, DialogInterface.OnDismissListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setOnDismissListener(listener);
        builder.setPositiveButton(context.getString(R.string.label_close), null);
        builder.show();
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" as UTC and formats it as month and day in the device zone with
     * US month names. A time late in the UTC day can therefore show the next day east of UTC. On a
     * parse failure the localized "unknown" label is returned instead.
     */
    public static String parseDateExpires(String expireTime, Context context) {
        String date = context.getString(R.string.label_unknown);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd", Locale.US);
        sdf.setTimeZone(TimeZone.getDefault());
        try {
            date = sdf.format(df.parse(expireTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Same UTC-to-local conversion with caller-supplied patterns; currentFormat must describe the
     * input exactly or the "unknown" label comes back.
     */
    public static String convertToLocalTimeZone(String date, Context context, String currentFormat, String outputFormat) {
        String localTimeZone = context.getString(R.string.label_unknown);
        SimpleDateFormat df = new SimpleDateFormat(currentFormat);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdf = new SimpleDateFormat(outputFormat, Locale.US);
        sdf.setTimeZone(TimeZone.getDefault());
        try {
            localTimeZone = sdf.format(df.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return localTimeZone;
    }

    /**
     * @param pointSubscribedPackageModel
     * @return the card type (1 to 4), or 0 when none matches
     */
    public static int getTypeOfCard(PointSubscribedPackageModel pointSubscribedPackageModel) {
        // Checks four patterns in order and returns the first that matches. Example: payment
        // "9.99", not a download pack, status "succ", stripe status "canceled" and a non-empty
        // expiration date give 1.
        boolean isUserSubscription;
        if (pointSubscribedPackageModel != null) {
            // A payment string that fails to parse leaves the amount at 0, which rules out types 1
            // and 2.
            double orderAmount = 0;
            try {
                orderAmount = Double.parseDouble(pointSubscribedPackageModel.getInitialPayment());
            } catch (NumberFormatException e) {
            }

            // Type 1 is a paid, non-pack order with status "succ", a stripe status of "active" or
            // "canceled", and an expiration date present.
            isUserSubscription = orderAmount > 0 && !pointSubscribedPackageModel.getPackOfDownload() && TextUtils.equals(pointSubscribedPackageModel.getStatus(), "succ")
                && (TextUtils.equals(pointSubscribedPackageModel.getStripeStatus(), "active") ||
                TextUtils.equals(pointSubscribedPackageModel.getStripeStatus(), "canceled")) && !TextUtils.isEmpty(pointSubscribedPackageModel.getExpirationDate());
            if (isUserSubscription) {
                return 1;
            }
            // Type 2 has the same shape as type 1 but with status "canc" and no expiration date.
            isUserSubscription = orderAmount > 0 && !pointSubscribedPackageModel.getPackOfDownload() && TextUtils.equals(pointSubscribedPackageModel.getStatus(), "canc")
                && (TextUtils.equals(pointSubscribedPackageModel.getStripeStatus(), "active") ||
                TextUtils.equals(pointSubscribedPackageModel.getStripeStatus(), "canceled")) && TextUtils.isEmpty(pointSubscribedPackageModel.getExpirationDate());

            if (isUserSubscription) {
                return 2;
            }
            // Type 3 is a download pack with a positive pack count and no stripe status; the
            // payment amount is not checked here.
            isUserSubscription = pointSubscribedPackageModel.getPackOfDownload() && pointSubscribedPackageModel.getNumPackOfDownload() > 0 && TextUtils.isEmpty(pointSubscribedPackageModel.getStripeStatus());
            if (isUserSubscription) {
                return 3;
            }
            // Type 4 is not a pack, has a zero pack count, empty status and stripe status, and the
            // subscription flag set.
            isUserSubscription = !pointSubscribedPackageModel.getPackOfDownload() && pointSubscribedPackageModel.getNumPackOfDownload() == 0 && TextUtils.isEmpty(pointSubscribedPackageModel.getStatus())
                && pointSubscribedPackageModel.getSubscription() && TextUtils.isEmpty(pointSubscribedPackageModel.getStripeStatus());
            if (isUserSubscription) {
                return 4;
            }
        }
        return 0;
    }

    /**
     * @param pointSubscribedPackageModel
     * @return 5 : card type 1 with an active or trialing stripe status
     * @return 6 : card type 1 with a canceled stripe status
     * @return 0 : otherwise
     */
    public static int getStripeStatus(PointSubscribedPackageModel pointSubscribedPackageModel) {
        // A null model yields type 0, so both `type == 1` checks fail before the model's getter is
        // reached. Type 1 with stripe status "active" gives 5, and with "canceled" gives 6.
        int type = getTypeOfCard(pointSubscribedPackageModel);
        if ((type == 1 && (TextUtils.equals(pointSubscribedPackageModel.getStripeStatus(), "active")
            || TextUtils.equals(pointSubscribedPackageModel.getStripeStatus(), "trialing")))) {

            return 5;
        }
        if (type == 1 && (TextUtils.equals(pointSubscribedPackageModel.getStripeStatus(), "canceled"))) {
            return 6;
        }


        return 0;
    }

    // init limit downloads in app :
    public static void initLimitDayModel(final Context context) {
        // The request is subscribed on the IO scheduler and nothing is returned. The result only
        // lands in SettingsManager, so callers cannot tell when or whether it arrived.
        new RestManager().getRemoteApi("Lannorex-12.1").getLimitDayObservable()
            .subscribeOn(Schedulers.io())
            .subscribe(new Consumer<LimitDayResponseModel>() {
                @Override
                public void accept(LimitDayResponseModel responseModel) throws Exception {
                    // A response carrying an error string, or a null context, saves nothing,
                    // leaving any previously stored limit in place.
                    if (TextUtils.isEmpty(responseModel.getError()) && context != null) {
                        SettingsManager.saveLimitDownloadDay(responseModel.getLimitDay(), context);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
    }

    /**
     * This is a cold observable: each subscription first reads the cached limit and emits it. Only
     * when none is stored does it call the API, save the result and emit it. No scheduler is set
     * here, so threading depends on the caller's subscribeOn and on the API observable.
     */
    public static Observable<LimitDayModel> getLimitDayModel(final Context context) {
        return Observable.create(new ObservableOnSubscribe<LimitDayModel>() {
            @Override
            public void subscribe(final ObservableEmitter<LimitDayModel> e) throws Exception {
                final LimitDayModel limitDayModel = SettingsManager.getLimitDayModel(context);
                if (SettingsManager.getLimitDayModel(context) != null) {
                    e.onNext(limitDayModel);
                    e.onComplete();
                } else {
                    new RestManager().getRemoteApi("Lannorex-12.1").getLimitDayObservable()
                        .subscribe(new Consumer<LimitDayResponseModel>() {
                            @Override
                            public void accept(LimitDayResponseModel responseModel) throws Exception {
                                if (TextUtils.isEmpty(responseModel.getError()) && context != null) {
                                    SettingsManager.saveLimitDownloadDay(responseModel.getLimitDay(), context);
                                    e.onNext(responseModel.getLimitDay());
                                    e.onComplete();
                                } else {
                                    // A server error, or a null context, reaches subscribers as
                                    // onError carrying the server's message.
                                    e.onError(new Exception(responseModel.getError()));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                e.onError(throwable);
                                e.onComplete();

                            }
                        });
                }
            }
        });
    }

    /**
     * Hides the progress dialog first. It then shows the server's error text, or the generic
     * message when there is no model or its error is empty.
     */
    public static void handleErrorStatus(Context context, BaseResponseModel baseResponseModel) {
        if (context != null) {
            hideProgress();
            if (baseResponseModel == null || TextUtils.isEmpty(baseResponseModel.getError())) {
                CommonUtils.showAlertMessage(context, context.getString(R.string.something_went_wrong), null);
            } else {
                CommonUtils.showAlertMessage(context, baseResponseModel.getError(), null);
            }
        }
    }

    /**
     * Every failure shows the same generic message; a null throwable only skips logging.
     */
    public static void handleAPIException(Context context, Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
        if (context != null) {
            hideProgress();
            CommonUtils.showAlertMessage(context, context.getString(R.string.something_went_wrong), null);
        }
    }


    // test fast download
    public static void testFastDownLoad(final Activity activity) {
        // The progress dialog is cancelable, so the user can close it while the request keeps
        // running and its callback still fires.
        Call<TestFastDownLoadResponseModel> call = new RestManager().getRemoteApi("Lannorex-12.1").getTestFastDownloadLink();
        CommonUtils.showProgress(activity, "", true);
        call.enqueue(new Callback<TestFastDownLoadResponseModel>() {
            @Override
            public void onResponse(Call<TestFastDownLoadResponseModel> call, Response<TestFastDownLoadResponseModel> response) {
                // Retrofit delivers these callbacks on the Android main thread, so dialogs can be
                // shown directly. A null body, as on a non-2xx reply, gets the generic error; an
                // error string is shown as-is; otherwise the returned link goes to handleLink.
                if (activity != null) {
                    hideProgress();
                    if (response.body() == null) {
                        CommonUtils.handleErrorStatus(activity, null);
                    } else if (!TextUtils.isEmpty(response.body().getError())) {
                        CommonUtils.handleErrorStatus(activity, response.body());
                    } else {
                        handleLink(activity, response.body().getData(), "");
                    }
                }
            }

            @Override
            public void onFailure(Call<TestFastDownLoadResponseModel> call, Throwable t) {
                if (activity != null) {
                    CommonUtils.hideProgress();
                    CommonUtils.handleAPIException(activity, t);
                }
            }
        });
    }

    /**
     * A URL passes only if java.net.URL accepts it, URLUtil.isValidUrl agrees, and
     * Patterns.WEB_URL matches the whole string; a malformed URL is logged and yields false.
     */
    public static boolean isValidURL(String url) {
        try {
            new URL(url);
            return URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Invalid or empty links return silently with no message. Otherwise it builds a
     * DownloadManager request over Wi-Fi or mobile data (no roaming), records an analytics event,
     * and enqueues the request only when the download provider is enabled.
     */
    private static void handleLink(final Activity activity, String link, String cookie) {
        if (TextUtils.isEmpty(link) || !isValidURL(link)) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri url12;
        url12 = Uri.parse(link);
        // Create request for android download manager
        DownloadManager.Request request = new DownloadManager.Request(url12);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.addRequestHeader("Cookie", cookie);
        request.setAllowedOverRoaming(false);
        request.setTitle("Test fast download");
        request.setDescription("Downloading Firmware");
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // The analytics event is sent before the enablement check, so it is recorded even when
        // nothing ends up enqueued.
        Tracker tracker = ((LannorexApp) activity.getApplication()).tracker();
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory("Su");
        builder.setAction("Download button clicked");
        builder.setLabel("Test fast download");
        tracker.send(builder.build());

        // The public Downloads folder is used only with write permission and mounted storage;
        // otherwise DownloadManager keeps the file in its own default location.
        if (PermissionChecker.checkSelfPermission(FacebookSdk.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Test fast download");
            }
        }

        int state = activity.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");

        // The default case covers the normal enabled and default states. The three disabled states
        // skip enqueueing and show nothing to the user.
        switch (state) {
            default: // enabled
                downloadManager.enqueue(request);
                break;
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
                break;
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED:
                break;
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
                break;
        }
    }

}
