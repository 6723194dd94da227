/*
 * Lets a signed-in user change their password from a form inside ChangePasswordActivity. onCreate
 * closes the host activity when no user session exists, and onCreateView wires the button back to
 * this fragment's onClick. onViewCreated installs the fragment's toolbar as the activity's action
 * bar. A tap runs validateData first and, only if every check passes, sends the request
 * asynchronously; the progress indicator shown before the call is hidden in whichever callback
 * runs, and an alert then reports the outcome.
 */
package com.lannorex.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lannorex.ChangePasswordActivity;
import com.lannorex.application.LannorexApp;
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

public class ChangePasswordFragment extends Fragment implements View.OnClickListener {

    EditText mEtCurrentPassword;
    EditText mEtNewPassword;
    EditText mEtConfirmPassword;
    ButtonPrimary mBtnChangePassword;

    /**
     * Created in onCreate and reused for the change-password request made from onClick.
     */
    RestManager mRestManager;

    Toolbar mToolbar;

    public static ChangePasswordFragment newInstance(){
        return new ChangePasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_password,container,false);
        mBtnChangePassword = (ButtonPrimary) v.findViewById(R.id.btn_change_password);
        mEtCurrentPassword = (EditText) v.findViewById(R.id.et_password);
        mEtNewPassword = (EditText) v.findViewById(R.id.et_new_password);
        mEtConfirmPassword = (EditText) v.findViewById(R.id.et_confirm_password);
        mBtnChangePassword.setOnClickListener(this);
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the framework call onCreateOptionsMenu and onPrepareOptionsMenu for this fragment,
        // which is how the blank menu replaces the activity's items.
        setHasOptionsMenu(true);
        mRestManager = new RestManager();
        // Only finishing the activity does not stop this fragment's later lifecycle callbacks from
        // running.
        if(!LannorexApp.getInstance().isUserLoggedIn()){
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((ChangePasswordActivity) getActivity()).setSupportActionBar(mToolbar);
        ActionBar actionBar = ((ChangePasswordActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items already added by the activity or other fragments, so only
        // blank_menu's items remain.
        menu.clear();
        inflater.inflate(R.menu.blank_menu,menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Repeated on every prepare pass so items added after onCreateOptionsMenu are removed
        // again before the menu is shown.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.blank_menu,menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_change_password:
                // A failed check leaves the error on the offending field and sends nothing.
                if(validateData()){
                    CommonUtils.showProgress(getContext(),"",false);
                    Map<String,Object> params = new HashMap<>();
                    // Email and user id come from the stored session rather than from the form.
                    params.put("email",LannorexApp.getInstance().getUserSession().getUserModel().getEmail());
                    params.put("user_id",LannorexApp.getInstance().getUserSession().getUserModel().getId());
                    params.put("old_password",mEtCurrentPassword.getText().toString());
                    params.put("new_password",mEtNewPassword.getText().toString());
                    params.put("conf_password",mEtConfirmPassword.getText().toString());

                    // The call runs asynchronously, so the fragment may be detached by the time a
                    // callback fires.
                    mRestManager.getRemoteApi("Examplo-12.1").changePassword(params).enqueue(new Callback<BaseResponseModel>() {
                        @Override
                        public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                            // A null activity means the fragment has been detached, so the
                            // callback touches no UI, including the progress indicator.
                            if(ChangePasswordFragment.this.getActivity() != null){
                                CommonUtils.hideProgress();
                                if(response.isSuccessful()){
                                    // A successful HTTP status can still carry an error text in
                                    // the body, which is shown to the user as sent.
                                    if(!TextUtils.isEmpty(response.body().getError())){
                                        CommonUtils.showAlertMessage(ChangePasswordFragment.this.getActivity(), response.body().getError(),null);
                                    }else {
                                        // Only on success does dismissing the alert finish the
                                        // activity; every other outcome leaves the form open for
                                        // another try.
                                        CommonUtils.showAlertMessage(ChangePasswordFragment.this.getActivity(), ChangePasswordFragment.this.getString(R.string.label_change_password_successfully), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ChangePasswordFragment.this.getActivity().finish();
                                            }
                                        });
                                    }
                                }else {
                                    // Any non-2xx status gets the generic message, whatever the
                                    // body holds.
                                    CommonUtils.showAlertMessage(ChangePasswordFragment.this.getActivity(),ChangePasswordFragment.this.getString(R.string.something_went_wrong),null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                            if(ChangePasswordFragment.this.getActivity() != null){
                                CommonUtils.hideProgress();
                                CommonUtils.showAlertMessage(ChangePasswordFragment.this.getActivity(),ChangePasswordFragment.this.getString(R.string.something_went_wrong),null);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one field shows an error
     * at a time. The current password is only checked for being non-empty; the length rule applies
     * to the new password alone, e.g. "abc1234" (7 characters) fails with the too-short message.
     */
    private boolean validateData(){
        String password,newPassword,confirmPassword;

        password = mEtCurrentPassword.getText().toString();
        newPassword = mEtNewPassword.getText().toString();
        confirmPassword = mEtConfirmPassword.getText().toString();

        if(TextUtils.isEmpty(password)){
            mEtCurrentPassword.setError(getString(R.string.label_password_is_empty));
            mEtCurrentPassword.requestFocus();
            return false;
        }

        if(TextUtils.isEmpty(newPassword)){
            mEtNewPassword.setError(getString(R.string.label_password_is_empty));
            mEtNewPassword.requestFocus();
            return false;
        }

        if(newPassword.length() < 8){
            mEtNewPassword.setError(getString(R.string.label_password_to_short));
            mEtNewPassword.requestFocus();
            return false;
        }

        if(TextUtils.isEmpty(confirmPassword)){
            mEtConfirmPassword.setError(getString(R.string.label_confirm_password_is_empty));
            mEtConfirmPassword.requestFocus();
            return false;
        }

        // TextUtils.equals compares exactly, so "Secret123" and "secret123" count as a mismatch.
        if(!TextUtils.equals(newPassword,confirmPassword)){
            mEtConfirmPassword.setError(getString(R.string.label_password_is_not_match));
            mEtConfirmPassword.requestFocus();
            return false;
        }

        return true;
    }
}
