package com.lannorex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;

import normevik.com.R;

@RunWith(RobolectricTestRunner.class)
public class BillingTest extends AppTest {

    /** The private half of R.string.public_key; it exists only here, in the tests' fake billing service. */
    private static final String TEST_SIGNING_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAMg4tLenTQCI0STdNesNd1awjtDbaH/YkZ2rvwhmc2fVnCMMIZdZGkeowH0Y+rFmUyvZePnQcDj9Dkfufq0b2ti8a+S0648uApovljwjo98nqDeRCg/OK8wMJbdzBY0KQFdcmkHXb6IF/VqMIJGFl0sFnQHq062mrxUIOCQAM2BxAgMBAAECgYEAjBzSqmqTQjp8UVXUM4ca6jln19SSzlSZokLbzl8Th6g+OXB12VnrQBZhjal7VcWLknX/aKJqxhagdcn6L938SM3sreXnllIGy095kf7pZq3GD6YW9ln+xMorCq8rjCbVyxORddwwcx+LEB8Bf91zQW7kX1tnrHvpli2wB/C2kdkCQQDzhfxGyJ72ev3i9KMKUMl8/OvrKaRZoL5P8qIf3+V0jO1oMbcREEq3FWsOvVbjrOAXS8IaqE/sdTouNO8ynJvfAkEA0nrHplD0bYjaexzoFL1Spg3mBZqZHECp/cy6SCNeq8iMNY7cIN2QcftlZx4hcP02e2LGdmfaV2zDCwKEJBWNrwJAOFEgCm6S9IV0+WuB2Pzd293R4Ux8CY429N4zyBNLSSzeKl5066lM3hJB8+KtmXF9UWXfubJ66UAi+FSdjKLTGQJABwRy7ZebXp+GcT5YeoCJZeHmvl8WJbv+LukJeOg8+ss36X02152reDFigxqdENBQZbK4XTA/NlT498AAuddCHwJALqo87r+l79uhMiLmMSwq79HAHfxoHkfVDPIAVPNYIC3oGTlxcx1G7ir2pO1cif2FREWsWddZt6QRhfR1HTRrBw==";

    static String sign(String data) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(TEST_SIGNING_KEY, Base64.DEFAULT))));
        signer.update(data.getBytes("UTF-8"));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    /** A billing service that sells everything it is asked for, and lists what it sold. */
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
            try {
                for (String purchase : owned) {
                    signatures.add(sign(purchase));
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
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
    public void aSignedPurchaseFromTheBillingServiceMakesTheUserPremium() throws Exception {
        bindFakeBillingService();
        MainActivity main = MainScreenTest.openApp();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_remove_ads));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        String purchase = "{\"productId\":\"" + main.getString(R.string.sku_premium) + "\",\"developerPayload\":\"\",\"purchaseToken\":\"t1\"}";
        purchaseScreenReturns(main, purchase, sign(purchase.replace("t1", "t2")));
        assertFalse(SettingsManager.getPremium(main));

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_remove_ads));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        purchaseScreenReturns(main, purchase, sign(purchase));
        assertTrue(SettingsManager.getPremium(main));
        ActivityHowTos howTos = Robolectric.buildActivity(ActivityHowTos.class).setup().get();
        assertEquals(View.GONE, howTos.findViewById(R.id.adParent).getVisibility());
    }

    @Test
    public void theAppStartRechecksPremiumWithTheBillingService() throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IabQueryInventoryIntentService.class.getName(), started.getComponent().getClassName());
        FakeBillingService billing = bindFakeBillingService();
        billing.owned.add("{\"productId\":\"" + RuntimeEnvironment.getApplication().getString(R.string.sku_premium) + "\",\"purchaseToken\":\"t3\"}");

        Robolectric.buildIntentService(IabQueryInventoryIntentService.class, started).create().get().queryInventory();
        waitUntil(() -> SettingsManager.getPremium(RuntimeEnvironment.getApplication()));

        billing.owned.clear();
        Robolectric.buildIntentService(IabQueryInventoryIntentService.class, started).create().get().queryInventory();
        waitUntil(() -> !SettingsManager.getPremium(RuntimeEnvironment.getApplication()));
    }
}
