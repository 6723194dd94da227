/*
 * Registers a new account from a form of name, email, password, confirmation and a newsletter
 * checkbox. onClick either returns to the previous screen for the login link or, for the sign-up
 * button, validates the fields and posts them asynchronously. A progress indicator covers the
 * request and is hidden in whichever callback runs. On success a dialog naming the entered email
 * is shown, and the activity finishes when that dialog is dismissed.
 */
package com.lannorex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorex.Fragments.SendEmailSuccessDialogUtil;
import com.lannorex.components.ButtonPrimary;
import com.lannorex.models.BaseResponseModel;
import com.lannorex.utils.CommonUtils;
import com.lannorex.utils.RestManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.R;

public class SignupActivity extends AppCompatActivity implements View.OnClickListener {

    ButtonPrimary mBtnSignUp;
    TextView mTvLogin;
    EditText mEtEmail,mEtFirstName,mEtLastName,mEtPassword,mEtConfirmPassword;
    CheckBox mCkbCheckEmail;
    RestManager mRestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mBtnSignUp = (ButtonPrimary) findViewById(R.id.btn_sign_up);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mEtFirstName = (EditText) findViewById(R.id.et_first_name);
        mEtLastName = (EditText) findViewById(R.id.et_last_name);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
        mCkbCheckEmail = (CheckBox)  findViewById(R.id.ckb_check_email);


        mTvLogin.setOnClickListener(this);
        mBtnSignUp.setOnClickListener(this);

        mRestManager = new RestManager();

    }

    /**
     * Checks run in a fixed order and stop at the first failure, which sets that field's error and
     * focuses it. The order is first name, last name, empty email, email format, empty password,
     * length under 8, empty confirmation, and mismatch. For example, "pass123" (7 characters)
     * stops at the length check.
     */
    private boolean validateData(){
        String firstName,lastName,email,password,confirmPassword;

        firstName = mEtFirstName.getText().toString();
        lastName = mEtLastName.getText().toString();
        email = mEtEmail.getText().toString();
        password = mEtPassword.getText().toString();
        confirmPassword = mEtConfirmPassword.getText().toString();


        if(TextUtils.isEmpty(firstName)){
            mEtFirstName.setError(getString(R.string.label_first_name_is_empty));
            mEtFirstName.requestFocus();
            return false;
        }

        if(TextUtils.isEmpty(lastName)){
            mEtLastName.setError(getString(R.string.label_last_name_is_empty));
            mEtLastName.requestFocus();
            return false;
        }

        if(TextUtils.isEmpty(email)){
            mEtEmail.setError(getString(R.string.label_email_empty));
            mEtEmail.requestFocus();
            return false;
        }

        if(!CommonUtils.isValidEmail(email)){
            mEtEmail.setError(getString(R.string.label_email_invalid));
            mEtEmail.requestFocus();
            return false;
        }

        if(TextUtils.isEmpty(password)){
            mEtPassword.setError(getString(R.string.label_password_is_empty));
            mEtPassword.requestFocus();
            return false;
        }

        if(password.length() < 8){
            mEtPassword.setError(getString(R.string.label_password_to_short));
            mEtPassword.requestFocus();
            return false;
        }

        if(TextUtils.isEmpty(confirmPassword)){
            // The empty-confirmation case reuses the password-is-empty message.
            mEtConfirmPassword.setError(getString(R.string.label_password_is_empty));
            mEtConfirmPassword.requestFocus();
            return false;
        }

        // The comparison is exact and case-sensitive.
        if(!TextUtils.equals(confirmPassword,password)){
            mEtConfirmPassword.setError(getString(R.string.label_password_is_not_match));
            mEtConfirmPassword.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_login:
                // The login link goes back to the previous screen instead of opening a new one.
                onBackPressed();
                break;
            case R.id.btn_sign_up:
                if(validateData()){
                    CommonUtils.showProgress(this,"",false);
                    Map<String,Object> params = new HashMap<>();
                    params.put("first_name",mEtFirstName.getText().toString());
                    params.put("last_name",mEtLastName.getText().toString());
                    params.put("password",mEtPassword.getText().toString());
                    params.put("password_confirm",mEtConfirmPassword.getText().toString());
                    params.put("email",mEtEmail.getText().toString());
                    // The checkbox state is sent as a Boolean, not as text.
                    params.put("check_newsletter",mCkbCheckEmail.isChecked());

                    mRestManager.getRemoteApi("Examplo-12.1").registerUser(params).enqueue(new Callback<BaseResponseModel>() {
                        @Override
                        public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                            // Skips all UI work, including hiding the progress indicator, once the
                            // activity is finishing.
                            if(!isFinishing()){
                                CommonUtils.hideProgress();
                                if(response.isSuccessful()){
                                    // A 2xx response can still report a failure through its error
                                    // text, which is shown as sent.
                                    if(!TextUtils.isEmpty(response.body().getError())){
                                        CommonUtils.showAlertMessage(SignupActivity.this,response.body().getError(),null);
                                    }else {
                                        showAlertDialog();
                                    }

                                } else if(response.body() != null && !TextUtils.isEmpty(response.body().getError())){
                                    CommonUtils.showAlertMessage(SignupActivity.this,response.body().getError(),null);
                                }else {
                                    CommonUtils.showAlertMessage(SignupActivity.this,SignupActivity.this.getString(R.string.something_went_wrong),null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                            if(!isFinishing()){
                                CommonUtils.hideProgress();
                                CommonUtils.showAlertMessage(SignupActivity.this,SignupActivity.this.getString(R.string.something_went_wrong),null);
                            }
                        }
                    });
                }
                break;
        }
    }


    /**
     * The dialog shows the email as it currently sits in the field, and its dismissal closes the
     * sign-up screen.
     */
    private void showAlertDialog() {
        SendEmailSuccessDialogUtil util = new SendEmailSuccessDialogUtil();
        util.create(this, mEtEmail.getText().toString(), new SendEmailSuccessDialogUtil.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        }).show();
    }
}
