package com.lannorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorex.application.LannorexApp;
import com.lannorex.object.FirmwareSearchHistory;
import com.lannorex.object.Record;
import com.lannorex.utils.AppConstants;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import io.realm.Realm;
import normevik.com.R;

@RunWith(RobolectricTestRunner.class)
public class FirmwareTest extends AppTest {

    /** The phone, as its system properties describe it. */
    @Before
    public void aGalaxyS9FromGermany() {
        ShadowSystemProperties.override("ro.product.model", "SM-G960F");
        ShadowSystemProperties.override("ro.csc.country_code", "DE");
        ShadowSystemProperties.override("ro.csc.sales_code", "DBT");
        ShadowSystemProperties.override("ro.build.PDA", "G960FXXU1A1");
        installDownloadsProvider();
    }

    private static Fragment firmwarePage(final MainActivity main, final int page) throws Exception {
        main.findViewById(R.id.action_firmware).performClick();
        waitUntil(() -> main.findViewById(R.id.container1) != null && ((ViewPager) main.findViewById(R.id.container1)).getChildCount() == 2);
        ((ViewPager) main.findViewById(R.id.container1)).setCurrentItem(page);
        Fragment[] found = new Fragment[1];
        waitUntil(() -> (found[0] = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.action_firmware))
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.container1 + ":" + page)) != null
                && found[0].getView() != null);
        return found[0];
    }

    @Test
    public void easyModeShowsTheLatestFirmwareForThisPhone() throws Exception {
        MainActivity main = MainScreenTest.openApp();
        Fragment easy = firmwarePage(main, 0);
        TextView message = (TextView) easy.getView().findViewById(R.id.statusMessage);
        waitUntil(() -> message.getText().length() > 0);
        assertEquals("Latest version: G960FXXU3G7", message.getText().toString());
        assertEquals("New firmware available", ((TextView) easy.getView().findViewById(R.id.statusText)).getText().toString());
        android.view.Menu menu = MenuAndSettingsTest.menu(main);
        assertEquals(1, menu.size());
        assertNotNull(menu.findItem(R.id.my_device_info));

        ((ViewPager) main.findViewById(R.id.container1)).setCurrentItem(1);
        main.findViewById(R.id.action_posts).performClick();
        waitUntil(() -> MenuAndSettingsTest.menu(main).findItem(R.id.action_login) != null);
        assertEquals(null, MenuAndSettingsTest.menu(main).findItem(R.id.action_sort));
    }

    private static RecyclerView records(Fragment advanced, int count) throws Exception {
        RecyclerView list = (RecyclerView) advanced.getView().findViewById(R.id.dList);
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    private static void search(MainActivity main, String model) {
        MaterialSearchView search = (MaterialSearchView) main.findViewById(R.id.search_view2);
        search.showSearch();
        EditText field = (EditText) ((android.view.ViewGroup) search.getChildAt(0)).getChildAt(0);
        field.setText(model);
        field.onEditorAction(0);
    }

    @Test
    public void advancedSearchListsSortsAndPagesAModelsRecords() throws Exception {
        MainActivity main = MainScreenTest.openApp();
        Fragment advanced = firmwarePage(main, 1);
        records(advanced, 1 + 7);
        assertTrue(server.requests.get(server.requests.size() - 1).contains("q=SM-G960F&o=0&order=date&dir=desc&r=&country=DE&csc=DBT"));
        search(main, "SM-G960F");
        RecyclerView list = records(advanced, 1 + 15);
        assertEquals(1, Realm.getDefaultInstance().where(FirmwareSearchHistory.class).equalTo("name", "SM-G960F").findAll().size());
        list.scrollBy(0, 100000);
        records(advanced, 1 + 21);

        advanced.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_sort));
        android.app.Dialog sort = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.RadioGroup) sort.findViewById(R.id.sortgroup)).check(R.id.sort_version);
        sort.dismiss();
        waitUntil(() -> server.requests.get(server.requests.size() - 1).contains("json_firmware") && list.getAdapter().getItemCount() == 16);
        assertTrue(requests("/admin-ajax.php") >= 3);
        list.scrollToPosition(0);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        android.view.View newest = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("10", ((TextView) newest.findViewById(R.id.androidVersion)).getText().toString());
        assertTrue(((TextView) newest.findViewById(R.id.devicename_text)).getText().toString().startsWith("PDA "));
    }

    @Test
    public void aModelWithoutDigitsIsRefused() throws Exception {
        MainActivity main = MainScreenTest.openApp();
        records(firmwarePage(main, 1), 1 + 7);
        int searches = requests("/admin-ajax.php");
        search(main, "Galaxy");
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.invalid_model_message));
        assertEquals(searches, requests("/admin-ajax.php"));
    }

    private static ActivityDownload openRecord(MainActivity main) throws Exception {
        Fragment advanced = firmwarePage(main, 1);
        RecyclerView list = records(advanced, 1 + 7);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityDownload.class.getName(), started.getComponent().getClassName());
        ActivityDownload download = Robolectric.buildActivity(ActivityDownload.class, started).setup().get();
        TextView phone = (TextView) download.findViewById(R.id.phone);
        waitUntil(() -> phone.getText().length() > 0);
        return download;
    }

    @Test
    public void aRecordOpensItsDownloadScreenAndALoggedOutDownloadAsksToLogIn() throws Exception {
        ActivityDownload download = openRecord(MainScreenTest.openApp());
        Record record = AppConstants.CurrentDevice;
        assertTrue(((TextView) download.findViewById(R.id.device_pda)).getText().toString().contains(record.getFirmware_pda()));

        download.findViewById(R.id.lnl_free_download_button_wrapper).performClick();
        Intent login = shadowOf(download).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aLoggedInDownloadQueuesTheServersLinkAndPointsAreSpent() throws Exception {
        logInAs("7", "demo@example.com");
        ActivityDownload download = openRecord(MainScreenTest.openApp());
        DownloadManager manager = (DownloadManager) download.getSystemService(Context.DOWNLOAD_SERVICE);

        download.findViewById(R.id.lnl_free_download_button_wrapper).performClick();
        waitUntil(() -> shadowOf(manager).getRequestCount() == 1);
        android.database.Cursor queued = manager.query(new DownloadManager.Query());
        queued.moveToFirst();
        String link = queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI));
        assertTrue(link, link.startsWith(server.url() + "files/SM-G960F_") && link.endsWith("?type=free"));

        TextView points = (TextView) download.findViewById(R.id.tv_earned_point);
        waitUntil(() -> "120".equals(points.getText().toString()));
        download.findViewById(R.id.lnl_earn_download_wrapper).performClick();
        waitUntil(() -> shadowOf(manager).getRequestCount() == 2);
        waitUntil(() -> "70".equals(points.getText().toString()));
        subscribe("7");
        download.findViewById(R.id.lnl_premium_download_wrapper).performClick();
        waitUntil(() -> shadowOf(manager).getRequestCount() == 3);
        queued = manager.query(new DownloadManager.Query());
        while (queued.moveToNext()) {
            link = queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI));
        }
        assertTrue(link, link.endsWith("?type=premium"));

        download.findViewById(R.id.lnl_free_download_button_wrapper).performClick();
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, shadowOf(manager).getRequestCount());
    }

    @Test
    public void earnMorePointsOpensTheUsersOfferwall() throws Exception {
        logInAs("7", "demo@example.com");
        ActivityDownload download = openRecord(MainScreenTest.openApp());
        download.findViewById(R.id.btn_earn_more_point).performClick();
        Intent started = shadowOf(download).getNextStartedActivity();
        assertEquals(OfferwallActivity.class.getName(), started.getComponent().getClassName());
        OfferwallActivity offerwall = Robolectric.buildActivity(OfferwallActivity.class, started).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) offerwall.findViewById(R.id.webview);
        assertEquals(server.url() + "offerwall?user_id=7", shadowOf(web).getLastLoadedUrl());
    }
}
