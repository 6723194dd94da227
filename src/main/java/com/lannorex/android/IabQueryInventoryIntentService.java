/*
 * Checks in the background whether the premium SKU has been bought and stores the result with
 * SettingsManager. onHandleIntent creates an IabHelper from the public key resource and starts
 * setup; when setup succeeds its callback starts an async inventory query. The query listener
 * looks up the premium purchase, saves the flag and disposes the helper. The two callbacks share
 * mHelper, and both return early once it has been set to null.
 */
package com.lannorex.android;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.lannorex.iab.IabHelper;
import com.lannorex.iab.IabResult;
import com.lannorex.iab.Inventory;
import com.lannorex.iab.Purchase;
import com.lannorex.utils.SettingsManager;

import normevik.com.R;

public class IabQueryInventoryIntentService extends IntentService {
    public IabQueryInventoryIntentService() {
        super("IabQueryInventoryIntentService");
    }

    IabHelper mHelper;

    @Override
    protected void onHandleIntent(Intent intent) {
        // Returns as soon as setup has started; the saved result arrives later through the
        // callbacks.
        queryInventory();
    }

    public void queryInventory() {

        String base64EncodedPublicKey = getString(R.string.public_key);
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);

        // Initializing IABHelper
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // On setup failure the message goes to complain and nothing is stored, so the
                // earlier premium setting stays.
                if (!result.isSuccess()) {
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // Clears the helper's in-progress marker before starting the inventory query.
                mHelper.flagEndAsync();
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
    }

    /**
     * A field rather than a local so the setup callback can hand the same listener to the query.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            // Check for item
            String premibarItemId = getString(R.string.sku_premium);
            Purchase premiumPurchase = inventory.getPurchase(premibarItemId);
            // Premium is true only when a purchase for the SKU exists and verifyDeveloperPayload
            // accepts it; no purchase stores false.
            boolean premiumSubscribed = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
            SettingsManager.setPremium(getApplicationContext(), premiumSubscribed);
            Log.e("mSubscribedToPremium", String.valueOf(premiumSubscribed));

            // Disposing and nulling the helper makes any later callback return at its null check.
            if (mHelper != null) {
                mHelper.dispose();
                mHelper = null;
            }
        }
    };

    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        return true;
    }

    void complain(String message) { }
}
