/*
 * Hosts an OfferwallFragment in R.id.frm_content and routes the back key to it. onCreate looks the
 * fragment up first, so after the activity is recreated the restored fragment is reused instead of
 * a second one being added.
 */
package com.lannorex;

import android.os.Bundle;
import android.view.KeyEvent;

import com.lannorex.Fragments.OfferwallFragment;

import normevik.com.R;

public class OfferwallActivity extends BaseActivity
{
    /**
     * Set in onCreate to either the restored or the newly added fragment; onKeyDown depends on it.
     */
    OfferwallFragment mOfferwallFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offerwall);

        mOfferwallFragment= (OfferwallFragment) getSupportFragmentManager().findFragmentById(R.id.frm_content);

        if (mOfferwallFragment == null) {
            mOfferwallFragment = OfferwallFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frm_content,mOfferwallFragment
                            ,OfferwallFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed here and never reach the default handling, so what Back does
        // is left to the fragment's myOnKeyDown.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                &&(keyCode == KeyEvent.KEYCODE_BACK)) {
            mOfferwallFragment.myOnKeyDown(keyCode);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
