package com.lannorex.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.lannorex.AppTest;
import com.lannorex.models.LimitDayModel;
import com.lannorex.models.PointSubscribedPackageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest extends AppTest {

    @Test
    public void limitDayModelIsFetchedOnceThenAnsweredFromTheCache() {
        LimitDayModel fetched = CommonUtils.getLimitDayModel(RuntimeEnvironment.getApplication()).blockingFirst();
        assertEquals(1, (int) fetched.getFreeDownload());
        assertEquals(50, (int) fetched.getPointDownload());
        assertEquals(3, (int) fetched.getEarnDownload());

        LimitDayModel cached = CommonUtils.getLimitDayModel(RuntimeEnvironment.getApplication()).blockingFirst();
        assertEquals(50, (int) cached.getPointDownload());
        assertEquals(1, requests("/api/limit_day"));
    }

    private static PointSubscribedPackageModel model(String json) {
        return new Gson().fromJson(json, PointSubscribedPackageModel.class);
    }

    @Test
    public void cardTypeAndStripeStatusFollowThePackageState() {
        String paid = "\"initial_payment\":\"9.99\",\"pack_of_download\":false,\"num_package_download\":0,\"is_subscription\":true,";
        PointSubscribedPackageModel active = model("{" + paid + "\"status\":\"succ\",\"stripe_status\":\"active\",\"expiration_date\":\"2027-01-01 00:00:00\"}");
        PointSubscribedPackageModel canceledAtPeriodEnd = model("{" + paid + "\"status\":\"succ\",\"stripe_status\":\"canceled\",\"expiration_date\":\"2027-01-01 00:00:00\"}");
        PointSubscribedPackageModel cancelled = model("{" + paid + "\"status\":\"canc\",\"stripe_status\":\"canceled\"}");
        PointSubscribedPackageModel pack = model("{\"initial_payment\":\"4.99\",\"pack_of_download\":true,\"num_package_download\":5,\"is_subscription\":false}");
        PointSubscribedPackageModel expiredPack = model("{\"initial_payment\":\"0\",\"pack_of_download\":false,\"num_package_download\":0,\"is_subscription\":true}");
        PointSubscribedPackageModel noPackage = model("{\"initial_payment\":\"0\",\"pack_of_download\":false,\"num_package_download\":0,\"is_subscription\":false}");

        assertEquals(1, CommonUtils.getTypeOfCard(active));
        assertEquals(1, CommonUtils.getTypeOfCard(canceledAtPeriodEnd));
        assertEquals(2, CommonUtils.getTypeOfCard(cancelled));
        assertEquals(3, CommonUtils.getTypeOfCard(pack));
        assertEquals(4, CommonUtils.getTypeOfCard(expiredPack));
        assertEquals(0, CommonUtils.getTypeOfCard(noPackage));
        assertEquals(0, CommonUtils.getTypeOfCard(null));

        assertEquals(5, CommonUtils.getStripeStatus(active));
        assertEquals(6, CommonUtils.getStripeStatus(canceledAtPeriodEnd));
        assertEquals(0, CommonUtils.getStripeStatus(cancelled));
    }
}
