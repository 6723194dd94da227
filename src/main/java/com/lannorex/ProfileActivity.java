/*
 * Shows a ProfileFragment in R.id.frm_content and adds one only when none is present, so a
 * fragment restored after recreation is not added twice.
 */
package com.lannorex;

import android.os.Bundle;

import com.lannorex.Fragments.ProfileFragment;

import normevik.com.R;

public class ProfileActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentById(R.id.frm_content);
        if (profileFragment != null) {
            return;
        }

        profileFragment = ProfileFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.frm_content, profileFragment).commit();
    }
}
