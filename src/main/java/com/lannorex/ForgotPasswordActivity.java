package com.lannorex;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lannorex.models.BaseResponseModel;
import com.lannorex.utils.AppConstants;
import com.lannorex.utils.CommonUtils;
import com.lannorex.utils.RestManager;

import java.util.HashMap;

import normevik.com.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the typed e-mail address to the server, which mails a link to reset the password.
 */
public class ForgotPasswordActivity extends BaseActivity {

    private EditText mEdtEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppConstants.ChangeToolbarText(toolbar, this);
        mEdtEmail = (EditText) findViewById(R.id.edt_email);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResetLink();
            }
        });
    }

    private void sendResetLink() {
        String email = mEdtEmail.getText().toString().trim();
        if (!CommonUtils.isValidEmail(email)) {
            CommonUtils.showAlertMessage(this, getString(R.string.error_invalid_email), null);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);
        CommonUtils.showProgress(this, "", false);
        new RestManager().getRemoteApi("Lannorex-12.1").forgotPassword(map).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                CommonUtils.hideProgress();
                if (response.body() != null && TextUtils.isEmpty(response.body().getError())) {
                    CommonUtils.showAlertMessage(ForgotPasswordActivity.this, response.body().getSuccess(), null);
                } else {
                    CommonUtils.handleErrorStatus(ForgotPasswordActivity.this, response.body());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                CommonUtils.handleAPIException(ForgotPasswordActivity.this, t);
            }
        });
    }
}
