package com.lannorex;

import android.os.Bundle;

import com.lannorex.Fragments.ChangePasswordFragment;

import normevik.com.R;

public class ChangePasswordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        ChangePasswordFragment fragment = (ChangePasswordFragment) getSupportFragmentManager().findFragmentById(R.id.frm_content);

        // After recreation, the fragment manager restores the fragment itself. Adding only when
        // none is found prevents a duplicate copy.
        if(fragment == null){
            fragment = ChangePasswordFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.frm_content,fragment).commit();
        }
    }
}
