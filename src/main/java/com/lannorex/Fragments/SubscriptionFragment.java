/*
 * Shows the purchasable packages in two horizontal paged lists, subscriptions and download packs,
 * and runs the purchase flow for them. loadDataFromServer fetches the package catalogue and the
 * user's current plan in parallel and fills both adapters. Tapping Buy stores the chosen package
 * in mSubscriptionPackageModel. Subscriptions first pass a status check, while packs skip it; both
 * then show a confirmation dialog that returns through onActivityResult with request 101, then a
 * card dialog that returns with 102. The 102 branch builds the charge params and calls
 * chargePayment, whose success alert reloads the data. Login, started with request 103, also ends
 * in a reload.
 */
package com.lannorex.Fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannorex.LoginActivity;
import com.lannorex.OfferwallActivity;
import com.lannorex.SubscriptionActivity;
import com.lannorex.adapter.SubscriptionPackageAdapter;
import com.lannorex.application.LannorexApp;
import com.lannorex.components.ButtonPrimary;
import com.lannorex.models.BaseResponseModel;
import com.lannorex.models.LimitDayModel;
import com.lannorex.models.PointSubscribedPackageModel;
import com.lannorex.models.SubscriptionPackageModel;
import com.lannorex.models.UserModel;
import com.lannorex.object.ListSubscriptionPackageResponseModel;
import com.lannorex.object.PointSubscriptionUserResponseModel;
import com.lannorex.object.ProrationAmountResponseModel;
import com.lannorex.utils.AppConstants;
import com.lannorex.utils.CommonUtils;
import com.lannorex.utils.LinePagerIndicatorDecoration;
import com.lannorex.utils.RestManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import normevik.com.R;

/**
 * Also acts as the click listener for the tooltip button, the FAQ link and the test button, all
 * routed through onClick by view id.
 */
public class SubscriptionFragment extends Fragment implements View.OnClickListener {

    TextView mTvPremiumDownloadInfor;
    ImageButton mBtnTooltip;
    RestManager mRestManager;
    SubscriptionPackageAdapter mSubscriptionPackageAdapter;
    /**
     * Package from the most recent Buy tap, set by both onBuy listeners. The proration request and
     * the 102 charge branch read it later, so it must be assigned before any confirmation dialog
     * is shown.
     */
    SubscriptionPackageModel mSubscriptionPackageModel;
    RecyclerView mSubscriptionsRecyclerView;
    RecyclerView mPackOfDownloadRecyclerView;
    /**
     * Second adapter over the same model type, holding the download packs instead of the
     * subscriptions.
     */
    SubscriptionPackageAdapter mPackOfDownloadAdapter;
    /**
     * Holds the zip subscription from loadDataFromServer so that onDestroy can cancel it.
     */
    CompositeDisposable mCompositeDisposable;
    ButtonPrimary mBtnTestFastDownload;
    Toolbar mToolbar;
    TextView mTvReadFaq, mtvLimitDownloadDay;
    /**
     * Set by the status check: true only when the reported status string equals "active" or
     * "trialing". It is read only on the subscription charge path, as the is_subscription param.
     */
    boolean mIsSubscriptionOnStripe = false;

    public SubscriptionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment SubscriptionFragment.
     */
    public static SubscriptionFragment newInstance() {
        // Takes no arguments, so the fragment carries no argument Bundle.
        SubscriptionFragment fragment = new SubscriptionFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true);
        mRestManager = new RestManager();
        mCompositeDisposable = new CompositeDisposable();
        // Adapters are created here with empty lists before any view exists. setData fills them
        // once loadDataFromServer answers. The cast requires the host to be an AppCompatActivity.
        mSubscriptionPackageAdapter = new SubscriptionPackageAdapter((AppCompatActivity) getActivity(), new ArrayList<>(), 2);
        mPackOfDownloadAdapter = new SubscriptionPackageAdapter((AppCompatActivity) getActivity(), new ArrayList<>(), 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_subscription, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar = view.findViewById(R.id.toolbar);
        mtvLimitDownloadDay = view.findViewById(R.id.tv_limit_download);
        mTvPremiumDownloadInfor = view.findViewById(R.id.premium_download_info);
        mTvReadFaq = view.findViewById(R.id.tv_read_faq);
        // ORs in the underline flag so the paint flags already on the view are kept.
        mTvReadFaq.setPaintFlags(mTvReadFaq.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mSubscriptionsRecyclerView = view.findViewById(R.id.rcv_subscription_package);
        mPackOfDownloadRecyclerView = view.findViewById(R.id.rcv_pack_of_download);
        // The string resource holds markup, which Html.fromHtml turns into styled text.
        mTvPremiumDownloadInfor.setText(Html.fromHtml(getString(R.string.premium_download_limit)));
        mBtnTooltip = view.findViewById(R.id.btn_tooltip);
        mBtnTestFastDownload = view.findViewById(R.id.btn_test_fast_download);
        mBtnTooltip.setOnClickListener(this);
        mTvReadFaq.setOnClickListener(this);
        mBtnTestFastDownload.setOnClickListener(this);
        ((SubscriptionActivity) getActivity()).setSupportActionBar(mToolbar);
        ActionBar actionBar = ((SubscriptionActivity) getActivity()).getSupportActionBar();
        // Enables the Up button
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // Both lists are wired with adapters and listeners before the load starts, so setData
        // always lands on attached adapters.
        setUpSubscriptionRecyclerview();
        setUpPackOfDownloadRecyclerview();
        loadDataFromServer();
        // The limit model is produced on a new thread and delivered on the main thread, because
        // the callback touches a TextView.
        CommonUtils.getLimitDayModel(getContext()).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<LimitDayModel>() {
            @Override
            public void accept(LimitDayModel limitDayModel) throws Exception {
                // The value may arrive after the fragment has detached. getContext is then null
                // and the update is dropped.
                if (getContext() != null) {
                    // The count is concatenated with an empty string so that it reaches the format
                    // resource as a string argument.
                    mtvLimitDownloadDay.setText(getContext().getString(R.string.free_download_limit, "" + limitDayModel.getFreeDownload()));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only printed, so the text keeps whatever the layout gave it.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_tooltip:
                DialogFragmentDownloadTooltip dialogFragmentDownloadTooltip
                        = DialogFragmentDownloadTooltip.newInstance();
                // The tooltip dialog is shown through the activity's fragment manager under a
                // class-name tag.
                dialogFragmentDownloadTooltip.show(getActivity().getSupportFragmentManager(),
                        DialogFragmentConfirmNoRefund.class.getSimpleName());
                break;
            case R.id.tv_read_faq:
                // The FAQ address is the configured root URL followed by a path kept in a string
                // resource. It is handed to whatever app handles ACTION_VIEW.
                String url = AppConstants.getRootUrl() + getString(R.string.faq);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                break;
            case R.id.btn_test_fast_download:
                // The test action is delegated entirely to CommonUtils, which receives the host
                // activity.
                CommonUtils.testFastDownLoad(getActivity());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels a pending catalogue load so its consumers never run after destroy. The
        // Retrofit callbacks are not tracked here; they guard themselves with getActivity checks
        // instead.
        mCompositeDisposable.dispose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes map to steps of the flow: 101 comes back from the confirmation dialog,
        // 102 from the card dialog, and 103 from the login screen.
        switch (requestCode) {
            case 101:
                // Only a confirmed dialog moves on to card entry; any other result ends the flow
                // silently.
                if (resultCode == Activity.RESULT_OK) {
                    // User confirmed, get card info and charge payment
                    showStripeCardDialog();
                }
                break;
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    // The token is read from the host activity's intent extra, not from the data
                    // argument. When that extra is absent or empty, no charge request is sent.
                    if (getActivity().getIntent() != null
                            && getActivity().getIntent()
                            .hasExtra("EXTRA_STRIPE_TOKEN")
                            && !TextUtils.isEmpty(
                                    getActivity().getIntent().getStringExtra("EXTRA_STRIPE_TOKEN"))) {
                        // Both branches send email, level_id, user_id and the token. They differ
                        // only in the last key and in the endpoint.
                        HashMap<String, Object> params = new HashMap<>();
                        String stripeToken = getActivity().getIntent().getStringExtra("EXTRA_STRIPE_TOKEN");
                        UserModel currentUserSession = LannorexApp.getInstance()
                                .getUserSession().getUserModel();
                        params.put("email", currentUserSession.getEmail());
                        params.put("level_id", mSubscriptionPackageModel.getId());
                        // The package type is decided by its pack count. For example, a pack count
                        // of 50 goes to the download-pack endpoint with point 50, while null or 0
                        // goes to the subscription endpoint.
                        if (mSubscriptionPackageModel.getPackOfDownLoad() != null
                                && mSubscriptionPackageModel.getPackOfDownLoad() > 0) {
                            // download pack
                            params.put("user_id", currentUserSession.getId());
                            params.put("stripeToken", stripeToken);
                            params.put("point", mSubscriptionPackageModel.getPackOfDownLoad());
                            // Both branches end in chargePayment, which handles the response in
                            // the same way for either endpoint.
                            Call<BaseResponseModel> chargePaymentCall = mRestManager.getRemoteApi("Lannorex-12.1")
                                    .chargePaymentPackageDownload(params);
                            chargePayment(chargePaymentCall);
                        } else {
                            // subscription
                            params.put("user_id", currentUserSession.getId());
                            params.put("stripeToken", stripeToken);
                            // Uses the flag left by the most recent status check, which onBuy for
                            // the subscription list always runs before this point.
                            params.put("is_subscription", mIsSubscriptionOnStripe);
                            chargeSubscriptionPayment(params);
                        }
                    }
                }
                break;
            case 103:
                if (resultCode == Activity.RESULT_OK) {
                    // After a successful login the data is reloaded, so the lists pick up the
                    // user's plan and the enable states that depend on it.
                    loadDataFromServer();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Targets this fragment with code 102, so the card dialog's result arrives in the 102 branch
     * of onActivityResult.
     */
    private void showStripeCardDialog() {
        StripeCardDialogFragment fragment = new StripeCardDialogFragment();
        fragment.setTargetFragment(this, 102);
        fragment.show(getActivity().getSupportFragmentManager(),
                StripeCardDialogFragment.class.getSimpleName());
    }

    /**
     * Asks the server for the user's current plan and picks which confirmation to show. Status
     * code 6 gets dialog variant 2, status code 5 first fetches a proration amount and gets
     * variant 3, and anything else gets variant 1. Every variant targets request 101, so all of
     * them rejoin the same card and charge path. The progress shown here is hidden on each success
     * branch before its dialog appears.
     */
    private void checkSubscriptionBeforeDownload() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", LannorexApp.getInstance().getUserSession().getUserModel().getId());
        Call<PointSubscriptionUserResponseModel> userSubscriptionCall =
                mRestManager.getRemoteApi("Lannorex-12.1")
                        .getPointSubscriptionUser(params);
        CommonUtils.showProgress(getContext(), "", true);
        userSubscriptionCall.enqueue(new Callback<PointSubscriptionUserResponseModel>() {
            @Override
            public void onResponse(Call<PointSubscriptionUserResponseModel> call,
                                   Response<PointSubscriptionUserResponseModel> response) {
                // A response that arrives after the fragment has detached is ignored, since the
                // dialogs need the activity's fragment manager.
                if (getActivity() != null) {
                    if (response.isSuccessful()) {
                        // A successful HTTP response that carries a non-empty error string is
                        // still treated as a failure.
                        if (!TextUtils.isEmpty(response.body().getError())) {
                            CommonUtils.handleErrorStatus(getContext(), response.body());
                        } else {
                            // TextUtils.equals accepts null, so a missing status gives false
                            // rather than an exception.
                            mIsSubscriptionOnStripe = TextUtils.equals(response.body().getData().getStripeStatus(),
                                    "active")
                                    || TextUtils.equals(response.body().getData().getStripeStatus(),
                                    "trialing");
                            // getStripeStatus is called again on the next branch, so both
                            // comparisons work on the same response data.
                            if (CommonUtils.getStripeStatus(response.body().getData()) == 6) {
                                CommonUtils.hideProgress();
                                DialogFragmentConfirmNoRefund dialogConfirmPayment = DialogFragmentConfirmNoRefund
                                        .newInstance(2, null);
                                dialogConfirmPayment.setTargetFragment(SubscriptionFragment.this,
                                        101);
                                dialogConfirmPayment.show(getActivity().getSupportFragmentManager(),
                                        DialogFragmentConfirmNoRefund.class.getSimpleName());
                            } else if (CommonUtils.getStripeStatus(response.body().getData()) == 5) {
                                // fetch the proration amount before asking for confirmation
                                HashMap<String, Object> params = new HashMap<>();
                                // The proration request sends the package id under "level", while
                                // the charge request uses "level_id".
                                params.put("user_id", LannorexApp.getInstance().getUserSession().getUserModel().getId());
                                params.put("level", mSubscriptionPackageModel.getId());
                                mRestManager.getRemoteApi("Lannorex-12.1").prorationAmount(params)
                                        .enqueue(new Callback<ProrationAmountResponseModel>() {
                                            @Override
                                            public void onResponse(Call<ProrationAmountResponseModel> call, Response<ProrationAmountResponseModel> response) {
                                                if (getActivity() != null) {
                                                    CommonUtils.hideProgress();
                                                    if (response.isSuccessful()) {
                                                        if (!TextUtils.isEmpty(response.body().getError())) {
                                                            CommonUtils.handleErrorStatus(getContext(), response.body());
                                                        } else {
                                                            CommonUtils.hideProgress();
                                                            // The dialog gets the absolute value of the amount
                                                            // divided by 100. For example, -1250 becomes 12.5.
                                                            DialogFragmentConfirmNoRefund dialogConfirmPayment = DialogFragmentConfirmNoRefund
                                                                    .newInstance(3,
                                                                            Math.abs(response.body().getProrationAmount().getProrationAmount().doubleValue() / 100d));
                                                            dialogConfirmPayment.setTargetFragment(SubscriptionFragment.this,
                                                                    101);
                                                            dialogConfirmPayment.show(getActivity().getSupportFragmentManager(),
                                                                    DialogFragmentConfirmNoRefund.class.getSimpleName());
                                                        }
                                                    } else {
                                                        CommonUtils.handleErrorStatus(getContext(), response.body());
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ProrationAmountResponseModel> call, Throwable t) {
                                                // A network failure of the proration call goes to
                                                // the shared exception handler.
                                                CommonUtils.handleAPIException(getContext(), t);
                                            }
                                        });

                            } else {
                                CommonUtils.hideProgress();
                                DialogFragmentConfirmNoRefund dialogConfirmPayment = DialogFragmentConfirmNoRefund
                                        .newInstance(1, null);
                                dialogConfirmPayment.setTargetFragment(SubscriptionFragment.this,
                                        101);
                                dialogConfirmPayment.show(getActivity().getSupportFragmentManager(),
                                        DialogFragmentConfirmNoRefund.class.getSimpleName());
                            }
                        }
                    } else {
                        // A non-2xx status hands the body to the shared error handler.
                        CommonUtils.handleErrorStatus(getContext(), response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<PointSubscriptionUserResponseModel> call, Throwable t) {
                CommonUtils.handleAPIException(getContext(), t);
            }
        });
    }

    /**
     * Subscription charges use their own endpoint, but the response handling is shared through
     * chargePayment.
     */
    private void chargeSubscriptionPayment(HashMap<String, Object> params) {
        Call<BaseResponseModel> chargePaymentCall =
                mRestManager.getRemoteApi("Lannorex-12.1")
                        .chargePaymentStripe(params);
        chargePayment(chargePaymentCall);
    }

    /**
     * The raw Call parameter accepts both charge endpoints, which the callback then treats as
     * returning BaseResponseModel.
     */
    private void chargePayment(Call chargePaymentCall) {
        chargePaymentCall.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                if (getActivity() != null) {
                    // Progress is hidden before the outcome is shown, whether that outcome is a
                    // success or an error.
                    CommonUtils.hideProgress();
                    if (response.isSuccessful()) {
                        if (!TextUtils.isEmpty(response.body().getError())) {
                            CommonUtils.handleErrorStatus(getContext(), response.body());
                        } else {
                            // The success text from the server is shown in an alert. Pressing its
                            // button reloads both lists so they show the new plan and enable
                            // states.
                            CommonUtils.showAlertMessage(getActivity(), response.body().getSuccess(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            loadDataFromServer();
                                        }
                                    });
                        }
                    } else {
                        CommonUtils.handleErrorStatus(getContext(), response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                // On a transport failure there is no reload; only the exception handler runs.
                CommonUtils.handleAPIException(getContext(), t);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the existing menu items and inflates a blank menu, so this screen shows no menu
        // entries of its own.
        menu.clear();
        inflater.inflate(R.menu.blank_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // This repeats on every prepare, so items added elsewhere after creation are removed
        // again.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.blank_menu, menu);
    }

    /**
     * Subscription Buy requires a login. A logged-in user has the package stored and goes through
     * the status check; otherwise the login screen opens with request 103.
     */
    private void setUpSubscriptionRecyclerview() {
        mSubscriptionPackageAdapter.setOnItemClickListener(new SubscriptionPackageAdapter.OnItemClickListener() {
            @Override
            public void onBuy(SubscriptionPackageModel subscriptionPackageModel) {
                if (LannorexApp.getInstance().isUserLoggedIn()) {
                    mSubscriptionPackageModel = subscriptionPackageModel;
                    checkSubscriptionBeforeDownload();
                } else {
                    goToLoginActivity();
                }
            }

            @Override
            public void onErnCreditClick(SubscriptionPackageModel subscriptionPackageModel) {
                Intent intent = new Intent(getContext(), OfferwallActivity.class);
                startActivity(intent);
            }
        });
        mSubscriptionsRecyclerView.setAdapter(mSubscriptionPackageAdapter);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mSubscriptionsRecyclerView.setLayoutManager(horizontalLayoutManager);
        // The snap helper settles the list on one item per fling, and the decoration draws a
        // line-style page indicator.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mSubscriptionsRecyclerView);
        mSubscriptionsRecyclerView.addItemDecoration(new LinePagerIndicatorDecoration());
    }

    /**
     * Same wiring as the subscription list, except that Buy skips the status check and shows
     * confirmation variant 1 directly.
     */
    private void setUpPackOfDownloadRecyclerview() {
        mPackOfDownloadAdapter.setOnItemClickListener(new SubscriptionPackageAdapter.OnItemClickListener() {
            @Override
            public void onBuy(SubscriptionPackageModel subscriptionPackageModel) {
                if (LannorexApp.getInstance().isUserLoggedIn()) {
                    mSubscriptionPackageModel = subscriptionPackageModel;
                    // ask for confirmation directly, without checking the current subscription
                    DialogFragmentConfirmNoRefund dialogConfirmPayment = DialogFragmentConfirmNoRefund
                            .newInstance(1, null);
                    dialogConfirmPayment.setTargetFragment(SubscriptionFragment.this,
                            101);
                    dialogConfirmPayment.show(getActivity().getSupportFragmentManager(),
                            DialogFragmentConfirmNoRefund.class.getSimpleName());
                } else {
                    goToLoginActivity();
                }
            }

            @Override
            public void onErnCreditClick(SubscriptionPackageModel subscriptionPackageModel) {
                Intent intent = new Intent(getContext(), OfferwallActivity.class);
                startActivity(intent);
            }
        });
        mPackOfDownloadRecyclerView.setAdapter(mPackOfDownloadAdapter);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mPackOfDownloadRecyclerView.setLayoutManager(horizontalLayoutManager);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mPackOfDownloadRecyclerView);
        mPackOfDownloadRecyclerView.addItemDecoration(new LinePagerIndicatorDecoration());
    }

    private void goToLoginActivity() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // The extra tells the login screen it was opened from here; its RESULT_OK comes back as
        // request 103.
        intent.putExtra("IS_FROM_ACTIVITY_SUBSCRIPTION", true);
        startActivityForResult(intent, 103);
    }

    /**
     * Loads the catalogue and the user's plan together and fills both adapters. When logged out,
     * user_id is sent as an empty string, so the plan request is still made.
     */
    private void loadDataFromServer() {
        CommonUtils.showProgress(getContext(), "", false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", LannorexApp.getInstance().isUserLoggedIn()
                ? LannorexApp.getInstance().getUserSession().getUserModel().getId() : "");
        Observable<PointSubscriptionUserResponseModel> userSubscriptionObservable =
                mRestManager.getRemoteApi("Lannorex-12.1")
                        .getPointSubscriptionUserObservable(params);
        Observable<ListSubscriptionPackageResponseModel> subscriptionPackageObservable =
                mRestManager.getRemoteApi("Lannorex-12.1")
                        .getMembershipSubscriptionObservable();

        // zip waits until both requests have emitted and pairs their first results. If either one
        // fails, the error consumer runs once.
        Disposable disposable = Observable.zip(userSubscriptionObservable, subscriptionPackageObservable,
                new BiFunction<PointSubscriptionUserResponseModel, ListSubscriptionPackageResponseModel, Object>() {
                    @Override
                    public Object apply(PointSubscriptionUserResponseModel pointSubscriptionUserResponseModel,
                                        ListSubscriptionPackageResponseModel listSubscriptionPackageResponseModel)
                            throws Exception {
                        // The two responses travel in a map. The keys used here must match the
                        // ones read back in accept.
                        HashMap<String, Object> items = new HashMap<>();
                        items.put("subscribedPackage", pointSubscriptionUserResponseModel);
                        items.put("listPackage", listSubscriptionPackageResponseModel);
                        return items;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Progress is hidden before the activity check, so it is dismissed even if
                        // the fragment has detached.
                        CommonUtils.hideProgress();
                        HashMap<String, Object> items = (HashMap<String, Object>) o;
                        ListSubscriptionPackageResponseModel subscriptionPackageResponseModel
                                = (ListSubscriptionPackageResponseModel) items.get("listPackage");
                        PointSubscriptionUserResponseModel pointSubscriptionResponseModel
                                = (PointSubscriptionUserResponseModel) items.get("subscribedPackage");
                        if (getActivity() != null) {
                            // A catalogue error shows its message and skips everything else,
                            // including the user's plan.
                            if (!TextUtils.isEmpty(subscriptionPackageResponseModel.getError())) {
                                CommonUtils.showAlertMessage(getActivity(),
                                        subscriptionPackageResponseModel.getError(), null);
                            } else {
                                // Both lists are filled before the plan response is checked, so
                                // packages still appear when the plan request reports an error.
                                mSubscriptionPackageAdapter.setData(subscriptionPackageResponseModel.getData()
                                        .getSubscription());
                                mPackOfDownloadAdapter.setData(subscriptionPackageResponseModel.getData()
                                        .getPackOfDownload());
                                if (!TextUtils.isEmpty(pointSubscriptionResponseModel.getError())) {
                                    CommonUtils.showAlertMessage(getContext(),
                                            pointSubscriptionResponseModel.getError(), null);
                                } else {
                                    // A subscribed package is highlighted only when the plan is a
                                    // subscription and not a download pack.
                                    if (pointSubscriptionResponseModel.getData() != null
                                            && pointSubscriptionResponseModel.getData().getSubscription()
                                            && !pointSubscriptionResponseModel.getData().getPackOfDownload()) {
                                        // user is subscribed to a package from the subscription list
                                        mSubscriptionPackageAdapter.setSubscribedPackageId(pointSubscriptionResponseModel.getData()
                                                .getPackageId());
                                        mSubscriptionPackageAdapter.setCardType(CommonUtils.getTypeOfCard(pointSubscriptionResponseModel.getData()));
                                    }

                                    // The enable states are applied whenever plan data is present,
                                    // whether or not a package was highlighted.
                                    if (pointSubscriptionResponseModel.getData() != null) {
                                        mSubscriptionPackageAdapter.setIsEnable(isEnableSubscriptionList(pointSubscriptionResponseModel.getData()));
                                        mPackOfDownloadAdapter.setIsEnable(isEnablePackOfDownLoadList(pointSubscriptionResponseModel.getData()));
                                    }
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CommonUtils.hideProgress();
                        // Any failure from either request is shown as the same generic message.
                        CommonUtils.showAlertMessage(getActivity(),
                                getString(R.string.something_went_wrong), null);
                    }
                });
        // Registered so that onDestroy can cancel it.
        mCompositeDisposable.add(disposable);
    }

    /**
     * Card type 3 disables the subscription list, and every other type leaves it enabled. For
     * example, type 3 disables subscriptions while download packs stay enabled.
     */
    private boolean isEnableSubscriptionList(PointSubscribedPackageModel data) {
        if (CommonUtils.getTypeOfCard(data) == 3) return false;
        return true;
    }

    /**
     * Card type 1 disables the download-pack list. The two checks are independent, so no single
     * card type disables both lists.
     */
    private boolean isEnablePackOfDownLoadList(PointSubscribedPackageModel data) {
        if (CommonUtils.getTypeOfCard(data) == 1) return false;
        return true;
    }
}
