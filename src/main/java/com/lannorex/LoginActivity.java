/*
 * Signs a user in either with email and password or through Facebook, sends the credentials to the
 * remote login API, and handles both replies in one shared method. Clicks on the four views go
 * through onClick. The Facebook result comes back through onActivityResult into the callback
 * registered in initView, so initView must have run first. A usable reply saves a UserSession,
 * then either returns RESULT_OK to the calling screen or opens MainActivity, and finishes this
 * screen.
 */
package com.lannorex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lannorex.application.LannorexApp;
import com.lannorex.components.ButtonPrimary;
import com.lannorex.models.UserSession;
import com.lannorex.object.LoginResponse;
import com.lannorex.utils.CommonUtils;
import com.lannorex.utils.RestManager;

import java.util.Arrays;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.R;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Views bound in onCreate; the four clickable ones get this activity as their click listener
     * in initView.
     */
    TextView          mTvSignUp;
    TextView          mTvForgotPassword;
    ButtonPrimary     mBtnLoginFacebook;
    EditText          mEtEmail;
    EditText          mEtPassword;
    ButtonPrimary     mBtnLogin;
    
    /**
     * Created in initView; both login paths build their calls from it through getRemoteApi.
     */
    private RestManager      mRestManager;
    /**
     * Created in initView and given every activity result, so the Facebook SDK can hand the login
     * outcome to the callback registered there.
     */
    private CallbackManager  mFbCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mTvSignUp = (TextView) findViewById(R.id.tv_sign_up);
        mTvForgotPassword = (TextView) findViewById(R.id.tv_forgot_password);
        mBtnLoginFacebook = (ButtonPrimary) findViewById(R.id.btn_login_facebook);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mBtnLogin = (ButtonPrimary) findViewById(R.id.btn_login);

        // Must follow the findViewById calls, because it attaches listeners to those views.
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the FacebookCallback registered in initView would never receive
        // the result of the Facebook login screen.
        mFbCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Init necessary view
     */
    private void initView() {
        mTvSignUp.setOnClickListener(this);
        mTvForgotPassword.setOnClickListener(this);
        mBtnLoginFacebook.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);

        // Init RestManager
        mRestManager = new RestManager();

        // Init facebook manager
        mFbCallbackManager = CallbackManager.Factory.create();
        // Registered on the shared LoginManager instance; logInWithReadPermissions in onClick
        // starts the flow whose result arrives here.
        LoginManager.getInstance().registerCallback(mFbCallbackManager,
                new FacebookCallback<LoginResult>() {


                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Only a result that carries an access token reaches the server; otherwise
                        // the callback returns without any visible change.
                        if (loginResult.getAccessToken() != null) {
                            CommonUtils.showProgress(LoginActivity.this, "", false);
                            // The request body holds the Facebook user id and token under the keys
                            // "userId" and "token", in place of email and password.
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("userId", loginResult.getAccessToken().getUserId());
                            hashMap.put("token", loginResult.getAccessToken().getToken());
                            // Runs asynchronously; the progress shown above is hidden in
                            // onResponse or, while the activity is not finishing, in onFailure.
                            mRestManager.getRemoteApi("Lannorex-12.1").loginFacebook(hashMap).enqueue(new Callback<LoginResponse>() {
                                @Override
                                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                                    if (LoginActivity.this != null) {
                                        CommonUtils.hideProgress();
                                        handleLoginSuccessfully(response);
                                    }
                                }


                                @Override
                                public void onFailure(Call<LoginResponse> call, Throwable t) {
                                    // UI updates are skipped once the activity is finishing.
                                    if (!isFinishing()) {
                                        CommonUtils.hideProgress();
                                        CommonUtils.showAlertMessage(LoginActivity.this,
                                                getString(R.string.something_went_wrong), null);
                                    }
                                }
                            });
                        }
                    }


                    @Override
                    public void onCancel() {

                    }


                    @Override
                    public void onError(FacebookException error) {

                    }
                });
    }


    /**
     * Checks the fields in a fixed order and stops at the first problem: empty email, then email
     * format through CommonUtils.isValidEmail, then empty password. The failing field gets an
     * error message and focus. For example, with both fields empty only the email error is shown.
     * The password is checked only for being non-empty.
     */
    private boolean validateData() {
        String email = mEtEmail.getText().toString();
        String password = mEtPassword.getText().toString();

        if (TextUtils.isEmpty(email)) {
            mEtEmail.setError(getString(R.string.label_email_empty));
            mEtEmail.requestFocus();
            return false;
        }
        else if (CommonUtils.isValidEmail(email) == false) {
            mEtEmail.setError(getString(R.string.label_email_invalid));
            mEtEmail.requestFocus();
            return false;
        }
        else if (TextUtils.isEmpty(password)) {
            mEtPassword.setError(getString(R.string.label_password_is_empty));
            mEtPassword.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The network call is made only when validation passes; otherwise the field error
                // set by validateData is the only feedback.
                if (validateData() == true) {
                    CommonUtils.showProgress(LoginActivity.this, "", false);
                    HashMap<String, Object> hashMap = new HashMap<>();
                    // The field text is read again here rather than taken from validateData.
                    hashMap.put("email", mEtEmail.getText().toString());
                    hashMap.put("password", mEtPassword.getText().toString());
                    mRestManager.getRemoteApi("Lannorex-12.1").loginUser(hashMap).enqueue(new Callback<LoginResponse>() {
                        @Override
                        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                            if (LoginActivity.this != null) {
                                CommonUtils.hideProgress();
                                handleLoginSuccessfully(response);
                            }
                        }


                        @Override
                        public void onFailure(Call<LoginResponse> call, Throwable t) {
                            if (!isFinishing()) {
                                CommonUtils.hideProgress();
                                CommonUtils.showAlertMessage(LoginActivity.this,
                                        getString(R.string.something_went_wrong), null);
                            }
                        }
                    });
                }

                break;

            case R.id.btn_login_facebook:
                // Requests the public_profile and email permissions; the outcome comes back
                // through onActivityResult to the callback set up in initView.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this,
                        Arrays.asList("public_profile", "email"));

                break;

            case R.id.tv_sign_up:
                goToSignUpActivity();

                break;

            // Only four views have this listener, so the forgot-password text is the one that
            // reaches this branch.
            default:
                goToForgotPasswordActivity();

                break;
        }
    }


    /**
     * Shared by both login paths. A 2xx reply whose body has a non-empty error string shows that
     * string. One with a user model saves the session and leaves the screen. One with neither
     * shows nothing more, because the caller has already hidden the progress. Any non-2xx reply
     * shows the generic error alert.
     */
    private void handleLoginSuccessfully(Response<LoginResponse> response) {
        if (response.isSuccessful() == true) {
            if (TextUtils.isEmpty(response.body().getError()) == false) {
                CommonUtils.showAlertMessage(LoginActivity.this,
                        response.body().getError(), null);
            }
            else if (response.body().getUserModel() != null && response.body() instanceof LoginResponse) {
                // The session holds only the returned user model and is stored on the application
                // singleton, where other screens can read it.
                UserSession userSession = new UserSession();
                userSession.setUserModel(response.body().getUserModel());
                LannorexApp.getInstance().saveUserSession(userSession);

                // When one of these extras is set to true, the caller gets RESULT_OK; otherwise
                // MainActivity is started.
                if (getIntent() != null && getIntent().getBooleanExtra("IS_FROM_ACTIVITY_DOWNLOAD", false)
                        || getIntent().getBooleanExtra("IS_FROM_ACTIVITY_SUBSCRIPTION", false)) {
                    setResult(RESULT_OK);

                }
                else {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // CLEAR_TOP with NEW_TASK removes the activities stacked above an existing
                    // MainActivity, so Back from there does not lead to this screen again.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Lets MainActivity know it was opened straight after a login.
                    intent.putExtra("EXTRA_IS_FROM_LOGIN_PAGE", true);
                    startActivity(intent);
                }

                overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_left);

                // Runs in both branches, so the login screen is removed once the session is saved.
                finish();
            }
        }
        else {
            CommonUtils.showAlertMessage(LoginActivity.this,
                    getString(R.string.something_went_wrong), null);
        }
    }

    private void goToSignUpActivity() {
        Intent intent = new Intent(LoginActivity.this, SignupActivity.class);
        startActivity(intent);
    }

    private void goToForgotPasswordActivity() {
        Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
        startActivity(intent);
    }
}
