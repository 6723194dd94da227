/*
 * Shows the logged-in user's profile screen: name, email, initials, avatar, newsletter opt-in
 * state, earned points, the subscribed package and a paged, searchable download history. Each
 * server exchange is a Retrofit call obtained from RestManager, and each callback that does any
 * work first checks getActivity() so it does nothing once the fragment has lost its activity.
 * Views are bound in onCreateView, the toolbar and download history are wired in onViewCreated,
 * and onStart refreshes the profile and points on every return to the screen. An avatar change
 * runs as a chain: permission check, picker activity under request code 100, compression on a
 * background thread, local preview, multipart upload, then a profile reload. The search box, the
 * adapter's load-more callback and getHistoryDownload all share mDownloadHistoryList and
 * currentPage.
 */
package com.lannorex.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lannorex.OfferwallActivity;
import com.lannorex.ProfileActivity;
import com.lannorex.SubscriptionActivity;
import com.lannorex.UpdateProfileActivity;
import com.lannorex.adapter.DownloadHistoryAdapter;
import com.lannorex.application.LannorexApp;
import com.lannorex.components.ButtonPrimary;
import com.lannorex.components.EarnedPointCard;
import com.lannorex.components.SubscribedPackageCard;
import com.lannorex.models.BaseResponseModel;
import com.lannorex.models.DownloadHistoryModel;
import com.lannorex.models.PointSubscribedPackageModel;
import com.lannorex.models.UserModel;
import com.lannorex.models.UserSession;
import com.lannorex.object.DownloadHistoryResponseModel;
import com.lannorex.object.GetProfileResponse;
import com.lannorex.object.PointSubscriptionUserResponseModel;
import com.lannorex.object.ToggleOptInResponseModel;
import com.lannorex.utils.CommonUtils;
import com.lannorex.utils.ImagePickerActivity;
import com.lannorex.utils.RestManager;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.R;

/**
 * Acts as its own click listener for the name, the edit-picture link, the opt-in button and both
 * subscription buttons, telling them apart by view id in onClick.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {
    TextView mTvName;
    TextView mTvEmail;
    ButtonPrimary mBtnOptEmail;
    EarnedPointCard mEpcEarnedPoint;
    TextView mTvEditProfilePicture;

    Toolbar mToolbar;
    /**
     * Built once in onCreate; every request in this class asks it for the remote API with the same
     * string argument.
     */
    RestManager mRestManager;

    CircleImageView profileImage;
    ProgressBar mPrbLoadingImage;
    /**
     * Holds the image compression subscriptions so onDestroy can dispose any that are still
     * running.
     */
    CompositeDisposable mCompositeDisposable;
    TextView mTvNameShortcut;
    SubscribedPackageCard mSubscribedPackage;
    ButtonPrimary mBtnCancelSubscription;
    ButtonPrimary mBtnChangeSubscription;
    DownloadHistoryAdapter mDownloadHistoryAdapter;
    EditText mETSearch;
    TextView mTvNoDownloadHistory;
    RecyclerView mRcvDownloadHistory;
    /**
     * Backing list handed to DownloadHistoryAdapter by reference, so it is only changed in place
     * and each change is followed by a notify call. A null entry at the end marks the loading row.
     */
    ArrayList<DownloadHistoryModel> mDownloadHistoryList = new ArrayList<>();
    /**
     * Sent as rows_per_page. A reply with fewer rows than this is taken as the last page and turns
     * paging off.
     */
    final int NUMBER_PER_PAGE = 3;
    /**
     * One-based number of the last page requested. Each new search resets it to 1, and each
     * load-more raises it before asking.
     */
    int currentPage = 1;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu and onPrepareOptionsMenu are not called, and those
        // two swap whatever menu the host shows for the blank menu.
        setHasOptionsMenu(true);
        mRestManager = new RestManager();
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from UpdateProfileActivity, SubscriptionActivity or
        // the offerwall reloads the profile and the points. It is guarded because both requests
        // read the user id from the saved session.
        if (LannorexApp.getInstance().isUserLoggedIn()) {
            getProfile();
            getPoint();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        mTvEmail = view.findViewById(R.id.tv_email);
        mTvName = view.findViewById(R.id.tv_name);
        mTvNameShortcut = view.findViewById(R.id.tv_name_shortcut);
        mBtnOptEmail = view.findViewById(R.id.btn_opt_email);
        mEpcEarnedPoint = view.findViewById(R.id.epc_earned_point);
        mTvEditProfilePicture = view.findViewById(R.id.tv_edit_profile_picture);
        profileImage = view.findViewById(R.id.profile_image);
        mPrbLoadingImage = view.findViewById(R.id.prb_process);
        mSubscribedPackage = view.findViewById(R.id.sp_subscribedPackage);
        mBtnCancelSubscription = view.findViewById(R.id.btn_cancel_subscription);
        mBtnChangeSubscription = view.findViewById(R.id.btn_change_subscription);
        mETSearch = view.findViewById(R.id.et_search_download_history);
        mTvNoDownloadHistory = view.findViewById(R.id.tv_no_download_history);
        // The earn-point button inside the card opens the offerwall. All other clickable views are
        // routed to onClick below.
        mEpcEarnedPoint.setButtonEarnPointClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OfferwallActivity.class);
                startActivity(intent);
            }
        });
        mRcvDownloadHistory = view.findViewById(R.id.rcv_download_history);
        mTvName.setOnClickListener(this);
        mTvEditProfilePicture.setOnClickListener(this);
        mBtnOptEmail.setOnClickListener(this);
        mBtnCancelSubscription.setOnClickListener(this);
        mBtnChangeSubscription.setOnClickListener(this);
        return view;
    }

    /**
     * Fetches points and subscription data for the session user. On a clean reply it fills the
     * earned-point card and the package card, and decides whether the cancel button shows.
     */
    private void getPoint() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", LannorexApp.getInstance().getUserSession().getUserModel().getId());
        Call<PointSubscriptionUserResponseModel> call = mRestManager.getRemoteApi("Lannorex-12.1").getPointSubscriptionUser(params);
        // Shown before the request is enqueued and hidden in both callbacks while the fragment is
        // attached. getProfile, which onStart runs alongside, shows no dialog of its own.
        CommonUtils.showProgress(getContext(), "", true);
        call.enqueue(new Callback<PointSubscriptionUserResponseModel>() {
            @Override
            public void onResponse(Call<PointSubscriptionUserResponseModel> call, Response<PointSubscriptionUserResponseModel> response) {
                // Returns before touching views or resources once the fragment has lost its
                // activity, because getString and getContext need an attached fragment.
                if (getActivity() == null) {
                    return;
                }
                CommonUtils.hideProgress();
                if (response.isSuccessful()) {
                    // A 2xx reply can still carry an error text in its body. That text is shown
                    // and the cards are left unchanged.
                    if (!TextUtils.isEmpty(response.body().getError())) {
                        CommonUtils.showAlertMessage(getContext(), response.body().getError(), null);
                    } else {
                        showPoint(response.body());
                        showSubscriptionPackage(response.body());
                        mBtnCancelSubscription.setVisibility(isButtonCancelSubscriptionVisible(response.body()) ? View.VISIBLE : View.GONE);
                    }
                } else {
                    // For a non-2xx reply the body may be null, so it is checked before an error
                    // is read from it. Without a body error a generic message is shown.
                    if (response.body() != null && !TextUtils.isEmpty(response.body().getError())) {
                        CommonUtils.showAlertMessage(getContext(), response.body().getError(), null);
                    } else {
                        CommonUtils.showAlertMessage(getContext(), getString(R.string.something_went_wrong), null);
                    }
                }
            }

            @Override
            public void onFailure(Call<PointSubscriptionUserResponseModel> call, Throwable t) {
                if (getActivity() != null) {
                    CommonUtils.hideProgress();
                    CommonUtils.showAlertMessage(getContext(), getString(R.string.something_went_wrong), null);
                }
            }
        });
    }

    /**
     * Reads getData without a null check, so an error-free reply must carry data.
     */
    private void showPoint(PointSubscriptionUserResponseModel response) {
        mEpcEarnedPoint.setEarnedPoint(response.getData().getTotalPoint());
    }

    /**
     * Cancel is offered only when CommonUtils.getTypeOfCard returns 1 for the package and its
     * stripe status is active, trialing or past_due. For example, type 1 with status canceled
     * hides the button, and so does any other type with status active.
     */
    private boolean isButtonCancelSubscriptionVisible(PointSubscriptionUserResponseModel response) {
        return CommonUtils.getTypeOfCard(response.getData()) == 1 ? TextUtils.equals(response.getData().getStripeStatus(), "active") ||
                TextUtils.equals(response.getData().getStripeStatus(), "trialing") ||
                TextUtils.equals(response.getData().getStripeStatus(), "past_due") : false;
    }

    /**
     * Makes the package card visible each time data arrives, whatever visibility the layout gave
     * it.
     */
    private void showSubscriptionPackage(PointSubscriptionUserResponseModel response) {
        PointSubscribedPackageModel packageModel = response.getData();
        mSubscribedPackage.setVisibility(View.VISIBLE);
        mSubscribedPackage.setPackageData(packageModel);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar = view.findViewById(R.id.toolbar);
        ((ProfileActivity) getActivity()).setSupportActionBar(mToolbar);
        // The cast ties this fragment to ProfileActivity as host. The layout's toolbar becomes the
        // action bar with an up button.
        ActionBar actionBar = ((ProfileActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // Without a logged-in user the host activity is finished. Otherwise the cached session
        // user fills the header at once, before getProfile from onStart brings fresher data.
        if (!LannorexApp.getInstance().isUserLoggedIn()) {
            getActivity().finish();
        } else {
            loadUserInfo(LannorexApp.getInstance().getUserSession().getUserModel());
        }
        // Runs ImagePickerActivity.clearCache each time the view is built, before any new pick can
        // start.
        ImagePickerActivity.clearCache(getContext());
        setUpDownloadHistory();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items that the activity or other fragments added, so only
        // blank_menu remains.
        menu.clear();
        inflater.inflate(R.menu.blank_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Repeats the clear and inflate on every prepare pass, so the menu stays blank even if
        // items were added after creation.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.blank_menu, menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker launches use request code 100, and the result image comes back as a Uri
        // under the extra path. Request code 101 from openSettings has no branch here.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getParcelableExtra("path");
            compressImage(uri);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name:
                startActivity(new Intent(getActivity(), UpdateProfileActivity.class));
                break;
            case R.id.tv_edit_profile_picture:
                // Camera and storage are asked for together. The picker opens only when both are
                // granted, and the settings dialog only when one was permanently denied, so a
                // plain denial does nothing.
                Dexter.withActivity(getActivity())
                        .withPermissions(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // check if all permissions are granted
                                if (report.areAllPermissionsGranted()) {
                                    showImagePickerOptions();
                                }
                                // check for permanent denial of any permission
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                    // show alert dialog navigating to Settings
                                    showSettingsDialog();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continuing the token lets the system permission request go ahead
                                // without a custom rationale being shown first.
                                token.continuePermissionRequest();
                            }
                        }).check();
                break;
            case R.id.btn_opt_email:
                toggleOptIn();
                break;
            case R.id.btn_cancel_subscription:
                // Cancellation goes through a confirm dialog: Close dismisses it with no request,
                // and OK calls cancelSubscription.
                AlertDialog.Builder builderCancelSubscription = new AlertDialog.Builder(getContext());
                builderCancelSubscription.setMessage(R.string.message_confirm_un_subscription);
                builderCancelSubscription.setNegativeButton(R.string.label_close, null);
                builderCancelSubscription.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelSubscription();
                    }
                });
                builderCancelSubscription.show();
                break;
            case R.id.btn_change_subscription:
                startActivity(new Intent(getContext(), SubscriptionActivity.class));
                break;
        }
    }

    /**
     * Sends the session user id to the cancel endpoint behind a progress dialog. On success the
     * server's success text is shown, and getPoint runs when that alert is dismissed, so the
     * package card and cancel button are redrawn from fresh data.
     */
    private void cancelSubscription() {
        CommonUtils.showProgress(getContext(), "", false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", LannorexApp.getInstance().getUserSession().getUserModel().getId());
        mRestManager.getRemoteApi("Lannorex-12.1")
                .cancelSubscription(params)
                .enqueue(new Callback<BaseResponseModel>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                        if (getActivity() != null) {
                            CommonUtils.hideProgress();
                            if (response.isSuccessful()) {
                                // Same convention as getPoint: an empty error text in a 2xx body
                                // means success.
                                if (TextUtils.isEmpty(response.body().getError())) {
                                    CommonUtils.showAlertMessageWithDismissListener(getContext(), response.body().getSuccess(),
                                            new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    getPoint();
                                                }
                                            });
                                } else {
                                    CommonUtils.showAlertMessage(getContext(), response.body().getError(), null);
                                }
                            } else {
                                CommonUtils.showAlertMessage(getContext(), getString(R.string.something_went_wrong), null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                        if (getActivity() != null) {
                            CommonUtils.hideProgress();
                            CommonUtils.showAlertMessage(getContext(), getString(R.string.something_went_wrong), null);
                        }
                    }
                });
    }

    private void showImagePickerOptions() {
        // Lets the user pick camera or gallery; each choice launches ImagePickerActivity for a
        // result.
        ImagePickerActivity.showImagePickerOptions(getContext(), new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchCameraIntent();
            }

            @Override
            public void onChooseGallerySelected() {
                launchGalleryIntent();
            }
        });
    }

    // launching camera activity
    private void launchCameraIntent() {
        Intent intent = new Intent(getContext(), ImagePickerActivity.class);
        // Option 0 asks ImagePickerActivity for the camera. The result returns to onActivityResult
        // under request code 100 and is capped at 1000 by 1000 pixels.
        intent.putExtra("image_picker_option", 0);
        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1); // 16x9, 1x1, 3:4, 3:2
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        startActivityForResult(intent, 100);
    }

    // launching gallery activity
    private void launchGalleryIntent() {
        Intent intent = new Intent(getContext(), ImagePickerActivity.class);
        // Option 1 is the gallery. Unlike the camera launch it sets no maximum width or height, so
        // the only size limit is the 640 by 480 cap applied later in compressImage.
        intent.putExtra("image_picker_option", 1);
        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1); // 16x9, 1x1, 3:4, 3:2
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, 100);
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        // Opens this app's details page in system settings, addressed by package name. Nothing
        // handles the 101 result, so a permission granted there is seen only on the next tap of
        // the edit link, when Dexter checks again.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    private void loadUserInfo(UserModel userModel) {
        mTvName.setText(userModel.getFirstname() + " " + userModel.getLastname());
        // The email view keeps its previous text when the model has no email.
        if (!TextUtils.isEmpty(userModel.getEmail())) {
            mTvEmail.setText(userModel.getEmail());
        }
        // A null newsletter flag counts as not subscribed, so the button offers opt in. Only true
        // shows opt out.
        int newsletterTextId = (userModel.getNewsletter() != null && userModel.getNewsletter()) ? R.string.label_opt_out : R.string.label_opt_in;
        mBtnOptEmail.setText(getString(newsletterTextId));
        mTvNameShortcut.setText(getNameShortcut(userModel.getFirstname(), userModel.getLastname()));
        // Passing a null file makes loadAvatarWithListener load from the avatar URL instead.
        loadAvatarWithListener(null, userModel.getAvatar());
    }

    /**
     * Builds initials from the first letter of each non-empty name, upper-cased. For example,
     * alpha and beta give AB, an empty last name with alpha gives A, and two empty names give an
     * empty string.
     */
    private String getNameShortcut(String firstName, String lastName) {
        String nameShortcut = "";
        if (!TextUtils.isEmpty(firstName)) {
            nameShortcut = nameShortcut + firstName.substring(0, 1);
        }
        if (!TextUtils.isEmpty(lastName)) {
            nameShortcut = nameShortcut + lastName.substring(0, 1);
        }
        return nameShortcut.toUpperCase();
    }

    /**
     * Reloads the user from the server. When the reply holds a user model, it is stored in the
     * saved session and the header is redrawn. A network failure shows nothing.
     */
    private void getProfile() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", LannorexApp.getInstance().getUserSession().getUserModel().getId());
        Call<GetProfileResponse> call = mRestManager.getRemoteApi("Lannorex-12.1").getProfile(params);
        call.enqueue(new Callback<GetProfileResponse>() {
            @Override
            public void onResponse(Call<GetProfileResponse> call, Response<GetProfileResponse> response) {
                if (getActivity() != null) {
                    if (response.isSuccessful()) {
                        if (!TextUtils.isEmpty(response.body().getError())) {
                            CommonUtils.showAlertMessage(getActivity(), response.body().getError(), null);
                        } else {
                            if (response.body().getUserModel() != null && response.body() instanceof GetProfileResponse) {
                                // The returned model replaces the session's model and is saved
                                // before the header is redrawn, so later requests that read the
                                // session user id use the fresh model.
                                UserSession userSession = new LannorexApp().getUserSession();
                                userSession.setUserModel(response.body().getUserModel());
                                LannorexApp.getInstance().saveUserSession(userSession);
                                loadUserInfo(userSession.getUserModel());
                            }
                        }
                    } else {
                        CommonUtils.showAlertMessage(getContext(), getString(R.string.something_went_wrong), null);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetProfileResponse> call, Throwable t) {
            }
        });

    }

    /**
     * Confirms, then flips the newsletter subscription on the server. The server returns the new
     * flag, which is written into the saved session and shown on the button.
     */
    private void toggleOptIn() {
        UserModel userModel = LannorexApp.getInstance().getUserSession().getUserModel();
        AlertDialog.Builder direct = new AlertDialog.Builder(getContext());
        // The confirm text follows the same rule as the button: a null flag counts as opted out,
        // so the dialog asks to opt in.
        direct.setMessage(userModel.getNewsletter() != null && userModel.getNewsletter() ? getString(R.string.message_confirm_opt_out) : getString(R.string.message_confirm_opt_in));
        direct.setNegativeButton(R.string.label_cancel, null);
        direct.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //call update api
                HashMap params = new HashMap<>();
                // The id is sent as a string here, while the other requests put the id value as
                // returned by getId.
                params.put("user_id", "" + userModel.getId());
                Call<ToggleOptInResponseModel> call = mRestManager.getRemoteApi("Lannorex-12.1").toggleOptIn(params);
                CommonUtils.showProgress(getContext(), "", false);
                call.enqueue(new Callback<ToggleOptInResponseModel>() {
                    @Override
                    public void onResponse(Call<ToggleOptInResponseModel> call, Response<ToggleOptInResponseModel> response) {
                        if (getActivity() != null) {
                            CommonUtils.hideProgress();
                            // Only a 2xx reply with no error text updates the session. On any
                            // other outcome the progress dialog is hidden and the button stays as
                            // it was, with no message.
                            if (response.isSuccessful() && TextUtils.isEmpty(response.body().getError())) {
                                UserSession userSession = new LannorexApp().getUserSession();
                                UserModel userModel = userSession.getUserModel();
                                userModel.setNewsletter(response.body().getNewsletter());
                                userSession.setUserModel(userModel);
                                LannorexApp.getInstance().saveUserSession(userSession);
                                loadUserInfo(userSession.getUserModel());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ToggleOptInResponseModel> call, Throwable t) {
                        if (getActivity() != null) {
                            CommonUtils.hideProgress();
                        }
                    }
                });
            }
        });
        direct.show();
    }

    private void compressImage(final Uri uri) {
        // Compresses the picked image on a new thread into a JPEG of at most 640 by 480 at quality
        // 100, written to the public Pictures directory. Results and errors are delivered on the
        // main thread, where the file is shown as the avatar and then uploaded.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {
                try {
                    File compressedImageFile = new Compressor(getContext())
                            .setMaxWidth(640)
                            .setMaxHeight(480)
                            .setQuality(100)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES).getAbsolutePath())
                            .compressToFile(new File(uri.getPath()));
                    e.onNext(compressedImageFile);
                } catch (IOException error) {
                    // An IOException from the compressor goes to the error consumer, which hides
                    // the progress dialog and logs the message.
                    e.onError(error);
                }
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        loadAvatarWithListener(file, null);
                        // Preview comes first from the local file, so the new picture shows before
                        // the upload finishes. The upload callback then hides the progress dialog.
                        uploadFileToServer(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CommonUtils.hideProgress();
                        Log.e("change avatar error", throwable.getMessage());
                    }
                });
        // Shown after subscribe returns. Results reach the main thread through its looper, which
        // cannot run them before this method ends, so the dialog is always up before either
        // consumer hides it.
        CommonUtils.showProgress(getContext(), "", true);
        mCompositeDisposable.add(disposable);
    }

    /**
     * Loads the avatar into profileImage, from the file when one is given and from the URL
     * otherwise. The spinner shows and the initials hide while loading; on failure the initials
     * come back in place of the picture.
     */
    private void loadAvatarWithListener(final File file, String avatarUrl) {
        mPrbLoadingImage.setVisibility(View.VISIBLE);
        mTvNameShortcut.setVisibility(View.INVISIBLE);
        RequestListener requestListener = new RequestListener<Object, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                mTvNameShortcut.setVisibility(View.VISIBLE);
                mPrbLoadingImage.setVisibility(View.GONE);
                // Returning false lets Glide carry on with its own handling after the listener, so
                // the failure still reaches the target.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                mTvNameShortcut.setVisibility(View.INVISIBLE);
                mPrbLoadingImage.setVisibility(View.GONE);
                // Returning false here lets Glide set the loaded drawable on profileImage itself.
                return false;
            }

        };

        // Two branches are needed because load has separate File and String overloads.
        if (file != null) {
            Glide.with(getContext())
                    .load(file)
                    .dontAnimate()
                    .placeholder(R.color.transparent)
                    .listener(requestListener)
                    .into(profileImage);
        } else {
            Glide.with(getContext())
                    .load(avatarUrl)
                    .dontAnimate()
                    .placeholder(R.color.transparent)
                    .listener(requestListener)
                    .into(profileImage);
        }
    }

    /**
     * Sends the compressed file as the multipart part avatar under its own file name, plus the
     * session user id as a text/plain part. A clean reply triggers getProfile, so the session and
     * header are reloaded from the server.
     */
    private void uploadFileToServer(File file) {
        RequestBody userId =
                RequestBody.create(
                        MediaType.parse("text/plain"), "" + LannorexApp.getInstance().getUserSession().getUserModel().getId());
        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(
                        getMimeType(file), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
        mRestManager.getRemoteApi("Lannorex-12.1").changeAvatar(body, userId).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                if (getActivity() != null) {
                    CommonUtils.hideProgress();
                    if (response.isSuccessful() && TextUtils.isEmpty(response.body().getError())) {
                        getProfile();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                if (getActivity() != null) {
                    CommonUtils.hideProgress();
                }
            }
        });
    }

    /**
     * Guesses the type from the file name's extension; for example photo.jpg gives image/jpeg.
     * When guessContentTypeFromName finds nothing, MediaType.parse either throws or returns null,
     * and both cases fall back to multipart/form-data.
     */
    private MediaType getMimeType(File file) {
        MediaType mediaType = null;
        try {
            mediaType = MediaType.parse(URLConnection.guessContentTypeFromName(file.getName()));
        } catch (Exception exception) {
            return MediaType.parse("multipart/form-data");
        }
        if (mediaType != null) {
            return mediaType;
        }
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes any unfinished compression, so its consumer neither touches views nor
        // starts an upload after the fragment is gone.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Wires the search box with a one-second debounce and sets up a horizontal, snapping list over
     * mDownloadHistoryList with load-more paging. It then loads the first unfiltered page.
     */
    private void setUpDownloadHistory() {
        mETSearch.addTextChangedListener(new TextWatcher() {
            private Timer timer = new Timer();
            private final long DELAY = 1000; // milliseconds

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Each edit cancels the pending search and starts a new Timer, because a cancelled
                // Timer takes no new tasks. Only text left unchanged for DELAY milliseconds
                // triggers a search, which always starts again at page 1.
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // This runs on the Timer's own thread, so the search is handed to
                                // the main thread, where the list and its adapter are read.
                                mETSearch.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reads the editable when the task runs, so the search
                                        // uses the text as it stands at that moment.
                                        getHistoryDownload(editable.toString(), true);
                                    }
                                });
                            }
                        },
                        DELAY
                );
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRcvDownloadHistory.setLayoutManager(layoutManager);

        // LinearSnapHelper settles each fling so that one item ends up centred.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(mRcvDownloadHistory);

        // The adapter receives the RecyclerView and the shared list. Its load-more callback below
        // is the only place that appends a loading row.
        mDownloadHistoryAdapter = new DownloadHistoryAdapter(mRcvDownloadHistory, getActivity(), mDownloadHistoryList);
        mRcvDownloadHistory.setAdapter(mDownloadHistoryAdapter);
        mDownloadHistoryAdapter.setLoadMore(new DownloadHistoryAdapter.ILoadMore() {
            @Override
            public void onLoadMore() {
                // The null entry is the loading row at the end of the list. getHistoryDownload
                // removes it when the page arrives or fails.
                mDownloadHistoryList.add(null);
                mDownloadHistoryAdapter.notifyItemInserted(mDownloadHistoryAdapter.getItemCount() - 1);
                // An empty search box sends no keyword, so load-more continues the unfiltered
                // list. Otherwise the box's current text goes with the next page.
                String keyword = TextUtils.isEmpty(mETSearch.getText().toString()) ? "" : mETSearch.getText().toString();
                // Raised before the request, so the first load-more asks for page 2.
                currentPage++;
                getHistoryDownload(keyword, false);
            }
        });
        // The first load runs as a new, unfiltered search, which empties the list and resets
        // paging.
        getHistoryDownload("", true);
    }

    /**
     * A next page that failed takes its loading row off again. Paging stays off until the next
     * search starts again at page 1: with the row gone the list reports a scroll, so turning it
     * back on here would ask again at once, over and over while the server fails.
     */
    private void dropLoadingRow() {
        // Removes the last entry only when it is the null loading row. A failed new search added
        // no such row, so the list is left as it is.
        int last = mDownloadHistoryList.size() - 1;
        if (last >= 0 && mDownloadHistoryList.get(last) == null) {
            mDownloadHistoryList.remove(last);
            mDownloadHistoryAdapter.notifyItemRemoved(last);
        }
    }

    /**
     * Requests one page of download history for the session user, filtered by keyword when it is
     * non-empty. With isNew true the list is emptied, currentPage goes back to 1 and load-more is
     * switched on again. With false the page is appended behind the loading row.
     */
    private void getHistoryDownload(String keyword, boolean isNew) {
        if (isNew) {
            mDownloadHistoryList.clear();
            currentPage = 1;
            // Switching paging on here undoes the off state left by a short or failed page, so
            // every new search can page again.
            mDownloadHistoryAdapter.setLoadMoreEnable(true);
        }
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        params.put("current_page", currentPage);
        params.put("rows_per_page", NUMBER_PER_PAGE);
        params.put("user_id", LannorexApp.getInstance().getUserSession().getUserModel().getId());
        Call<DownloadHistoryResponseModel> call = mRestManager.getRemoteApi("Lannorex-12.1").historyDownload(params);
        call.enqueue(new Callback<DownloadHistoryResponseModel>() {
            @Override
            public void onResponse(Call<DownloadHistoryResponseModel> call, Response<DownloadHistoryResponseModel> response) {
                if (getActivity() != null) {
                    if (response.isSuccessful() && TextUtils.isEmpty(response.body().getError())) {
                        // Strips the loading row that onLoadMore added before appending. A new
                        // search has no such row.
                        if (mDownloadHistoryList.size() > 0 && mDownloadHistoryList.get(mDownloadHistoryList.size() - 1) == null) {
                            mDownloadHistoryList.remove(mDownloadHistoryList.size() - 1);
                        }
                        mDownloadHistoryAdapter.notifyItemRemoved(mDownloadHistoryList.size());
                        // Rows are appended in server order after any pages already shown.
                        mDownloadHistoryList.addAll(response.body().getData());
                        mDownloadHistoryAdapter.notifyDataSetChanged();
                        mDownloadHistoryAdapter.setLoaded();
                        // A short page ends paging. With NUMBER_PER_PAGE at 3, a reply of 3 rows
                        // keeps load-more on, while 2, 1 or 0 rows turn it off. A history of
                        // exactly 6 rows therefore takes a third request, which returns 0 rows.
                        mDownloadHistoryAdapter.setLoadMoreEnable(response.body().getData().size() < NUMBER_PER_PAGE ? false : true);
                        // The empty-state text and the list swap visibility, so a search with no
                        // results shows the message instead of an empty strip.
                        mTvNoDownloadHistory.setVisibility(mDownloadHistoryList.isEmpty() ? View.VISIBLE : View.GONE);
                        mRcvDownloadHistory.setVisibility(mDownloadHistoryList.isEmpty() ? View.GONE : View.VISIBLE);
                    } else {
                        // A non-2xx reply or an error text only drops the loading row. The list
                        // and message keep their visibility.
                        dropLoadingRow();
                    }
                }
            }

            @Override
            public void onFailure(Call<DownloadHistoryResponseModel> call, Throwable t) {
                if (getActivity() != null) {
                    dropLoadingRow();
                    // A failed new search has already emptied the list, so the message takes the
                    // list's place.
                    mTvNoDownloadHistory.setVisibility(mDownloadHistoryList.isEmpty() ? View.VISIBLE : View.GONE);
                    mRcvDownloadHistory.setVisibility(mDownloadHistoryList.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }
        });
    }
}
