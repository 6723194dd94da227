/*
 * Activity base that runs an in-app subscription purchase for the premium package. removeAds
 * creates the billing helper and starts its setup; when setup succeeds, subscribePremium launches
 * the subscription flow. The store's result comes back through onActivityResult to the helper,
 * which reports it to mPurchaseFinishedListener. On a premium purchase the listener records the
 * premium state and restarts the app from its launch activity. mHelper is shared by all these
 * steps and cleared in onDestroy, which is why each callback checks it for null.
 */
package com.lannorex.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;

import com.lannorex.BaseActivity;
import com.lannorex.iab.IabHelper;
import com.lannorex.iab.IabResult;
import com.lannorex.iab.Purchase;

import normevik.com.R;

public class BaseIAPActivity extends BaseActivity {

    /**
     * Request code handed to the purchase flow so the helper can recognize its own result in
     * onActivityResult.
     */
    static final int RC_REQUEST = 10001;
    IabHelper mHelper;

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // The activity may have been destroyed while the purchase was open.
            if (mHelper == null) return;

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            // Only the premium SKU is acted on; any other successful purchase is accepted with no
            // change.
            if (purchase.getSku().equals(getString(R.string.sku_premium))) {
                alert("Thank you for subscribing to premium package");
                // Both the in-memory flag and the saved setting are updated before the restart, so
                // the relaunched screens see premium.
                AppConstants.mSubscribedToPremium = true;
                SettingsManager.setPremium(BaseIAPActivity.this, true);
                Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                // CLEAR_TOP removes the activities above an existing instance of the launch
                // activity instead of stacking a new one on top.
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mStartActivity);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void removeAds() {

        String base64EncodedPublicKey = getString(R.string.public_key);

        // mHelper is set before setup starts, so onDestroy can dispose of it even if setup never
        // finishes.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {

                if (!result.isSuccess()) {
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }
                // Guards against onDestroy having cleared the helper while setup was running.
                if (mHelper == null) return;

                subscribePremium();
            }
        });

    }

    private void subscribePremium() {

        Log.e("Subscription", "subscribe");

        // Failures here and elsewhere go only to the log through complain; the user sees no
        // message.
        if (!mHelper.subscriptionsSupported()) {
            complain("Subscriptions not supported on your device yet. Sorry!");
            return;
        }


        mHelper.flagEndAsync();


        // The result arrives later in onActivityResult with RC_REQUEST, not as a return value.
        mHelper.launchPurchaseFlow(this, getString(R.string.sku_premium), 
                "subs",
                RC_REQUEST, mPurchaseFinishedListener, "");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHelper == null) return;

        // A false return means the result was not for the purchase, so it goes to the normal
        // activity handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // the payload is read but not checked; every purchase is accepted
    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();

        return true;
    }

    void complain(String message) {
        Log.wtf("Error: ", message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        // The message is read as HTML, so tags in it are rendered and characters such as '<' must
        // be escaped.
        bld.setMessage(Html.fromHtml(message));
        bld.setPositiveButton(android.R.string.ok, null);
        bld.create().show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mHelper != null) {
            mHelper.dispose();
            // Nulling the field after dispose makes any late listener or result callback return at
            // its null check.
            mHelper = null;
        }
    }
}
