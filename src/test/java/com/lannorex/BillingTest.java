package com.lannorex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;
import com.lannorex.android.IabQueryInventoryIntentService;
import com.lannorex.utils.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Method;
import java.util.ArrayList;

import normevik.com.R;

@RunWith(RobolectricTestRunner.class)
public class BillingTest extends AppTest {

    /** A billing service that sells everything it is asked for, and lists what it sold, with signatures no key made. */
    static class FakeBillingService extends IInAppBillingService.Stub {
        final ArrayList<String> owned = new ArrayList<>();

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("buy"), 0));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = new Bundle();
            ArrayList<String> signatures = new ArrayList<>();
            for (String purchase : owned) {
                signatures.add(Base64.encodeToString(purchase.getBytes(), Base64.NO_WRAP));
            }
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", type.equals("subs") ? owned : new ArrayList<String>());
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", type.equals("subs") ? signatures : new ArrayList<String>());
            return bundle;
        }
    }

    private static FakeBillingService bindFakeBillingService() {
        FakeBillingService billing = new FakeBillingService();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "BillingService"), billing);
        return billing;
    }

    private static void purchaseScreenReturns(Activity activity, String data, String signature) throws Exception {
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", signature);
        Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onActivityResult.setAccessible(true);
        onActivityResult.invoke(activity, 10001, Activity.RESULT_OK, result);
    }

    @Test
    public void removeAdsWithoutABillingServiceLeavesTheUserUnpaid() throws Exception {
        MainActivity main = MainScreenTest.openApp();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_remove_ads));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(SettingsManager.getPremium(main));
        ActivityHowTos howTos = Robolectric.buildActivity(ActivityHowTos.class).setup().get();
        assertEquals(View.VISIBLE, howTos.findViewById(R.id.adParent).getVisibility());
    }

    @Test
    public void aPurchaseFromTheBillingServiceIsRefusedByTheSignatureCheck() throws Exception {
        bindFakeBillingService();
        MainActivity main = MainScreenTest.openApp();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_remove_ads));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(10001, shadowOf(main).getLastIntentSenderRequest().requestCode);

        String purchase = "{\"productId\":\"" + main.getString(R.string.sku_premium) + "\",\"developerPayload\":\"\",\"purchaseToken\":\"t1\"}";
        purchaseScreenReturns(main, purchase, Base64.encodeToString(purchase.getBytes(), Base64.NO_WRAP));
        assertFalse(SettingsManager.getPremium(main));
    }

    @Test
    public void theAppStartsRecheckRefusesTheBillingServicesPurchaseAndClearsAStalePremiumFlag() throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IabQueryInventoryIntentService.class.getName(), started.getComponent().getClassName());
        FakeBillingService billing = bindFakeBillingService();
        billing.owned.add("{\"productId\":\"" + RuntimeEnvironment.getApplication().getString(R.string.sku_premium) + "\",\"purchaseToken\":\"t3\"}");
        SettingsManager.setPremium(RuntimeEnvironment.getApplication(), true);

        Robolectric.buildIntentService(IabQueryInventoryIntentService.class, started).create().get().queryInventory();
        waitUntil(() -> !SettingsManager.getPremium(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void premiumHidesTheBannerAndTheRemoveAdsItem() throws Exception {
        SettingsManager.setPremium(RuntimeEnvironment.getApplication(), true);
        ActivityHowTos howTos = Robolectric.buildActivity(ActivityHowTos.class).setup().get();
        assertEquals(View.GONE, howTos.findViewById(R.id.adParent).getVisibility());
        assertFalse(MenuAndSettingsTest.menu(MainScreenTest.openApp()).findItem(R.id.action_remove_ads).isVisible());
    }
}
