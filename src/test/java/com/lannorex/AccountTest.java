package com.lannorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannorex.application.LannorexApp;
import com.lannorex.utils.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import normevik.com.R;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message of the dialog now showing. */
    static String shownMessage() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** A sign-up screen with the form filled in, the passwords matching. */
    private static SignupActivity signUpForm(String firstName, String email) {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(signup, R.id.et_first_name, firstName);
        type(signup, R.id.et_last_name, "Berg");
        type(signup, R.id.et_email, email);
        type(signup, R.id.et_password, "goodpass1");
        type(signup, R.id.et_confirm_password, "goodpass1");
        return signup;
    }

    /** Once the next reply to the path has arrived, the dialog showing is still the given one. */
    private void assertTheReplyShowsNothing(String path, int asked, Dialog showing) throws Exception {
        waitUntil(() -> requests(path) == asked + 1);
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(showing == ShadowDialog.getLatestDialog());
    }

    @Test
    public void logInWithEmailShowsTheServersErrorThenGoesHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.label_email_empty), ((EditText) login.findViewById(R.id.et_email)).getError().toString());

        type(login, R.id.et_email, "demo@example.com");
        type(login, R.id.et_password, "wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Incorrect e-mail or password", shownMessage());
        assertNull(LannorexApp.getInstance().getUserSession());

        type(login, R.id.et_password, "secret123");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> login.isFinishing());
        assertEquals("demo@example.com", LannorexApp.getInstance().getUserSession().getUserModel().getEmail());
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("EXTRA_IS_FROM_LOGIN_PAGE", false));
    }

    @Test
    public void signUpCreatesTheAccount() throws Exception {
        SignupActivity signup = signUpForm("Nina", "nina@example.com");
        signup.findViewById(R.id.btn_sign_up).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_email) != null);
        assertEquals("nina@example.com", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_email)).getText().toString());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_email, "nina@example.com");
        type(login, R.id.et_password, "goodpass1");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> LannorexApp.getInstance().getUserSession() != null);
    }

    @Test
    public void aSignUpLeftBeforeTheServerAnswersShowsNothingMore() throws Exception {
        SignupActivity signup = signUpForm("Ola", "ola@example.com");
        int asked = requests("/api/register");
        signup.findViewById(R.id.btn_sign_up).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        signup.finish();
        assertTheReplyShowsNothing("/api/register", asked, progress);
    }

    @Test
    public void forgotPasswordSendsTheAddressToTheServer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgot_password).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, started).setup().get();
        type(forgot, R.id.edt_email, "nobody@example.com");
        forgot.findViewById(R.id.btn_send).performClick();
        assertEquals("No account uses this e-mail address", shownMessage());
        type(forgot, R.id.edt_email, "demo@example.com");
        forgot.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> shownMessage().startsWith("A link to reset your password has been sent"));
    }

    @Test
    public void changePasswordChecksTheOldOneOnTheServer() throws Exception {
        logInAs("8", "premium@example.com");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.et_password, "not-it");
        type(change, R.id.et_new_password, "newsecret99");
        type(change, R.id.et_confirm_password, "newsecret99");
        change.findViewById(R.id.btn_change_password).performClick();
        assertEquals("The old password is incorrect", shownMessage());
        type(change, R.id.et_password, "secret123");
        change.findViewById(R.id.btn_change_password).performClick();
        waitUntil(() -> shownMessage().equals(change.getString(R.string.label_change_password_successfully)));

        LannorexApp.getInstance().logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_email, "premium@example.com");
        type(login, R.id.et_password, "newsecret99");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> LannorexApp.getInstance().getUserSession() != null);
    }

    private static Fragment profile() throws Exception {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frm_content);
        TextView name = (TextView) fragment.getView().findViewById(R.id.tv_name);
        waitUntil(() -> name.getText().length() > 0);
        return fragment;
    }

    @Test
    public void profileShowsTheAccountAndTheUpdateChangesIt() throws Exception {
        logInAs("7", "demo@example.com");
        Fragment profile = profile();
        assertEquals("Demo User", ((TextView) profile.getView().findViewById(R.id.tv_name)).getText().toString());
        TextView points = (TextView) profile.getView().findViewById(R.id.tv_earned_point);
        waitUntil(() -> "120".equals(points.getText().toString()));

        UpdateProfileActivity update = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get();
        Spinner countries = (Spinner) update.findViewById(R.id.spn_country);
        waitUntil(() -> countries.getAdapter() != null && countries.getAdapter().getCount() == 3);
        countries.setSelection(2);
        Spinner states = (Spinner) update.findViewById(R.id.spn_state);
        waitUntil(() -> states.getAdapter() != null && states.getAdapter().getCount() == 2 && states.getAdapter().getItem(1).toString().equals("Brittany"));
        states.setSelection(1);
        Spinner cities = (Spinner) update.findViewById(R.id.spn_city);
        waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2 && cities.getAdapter().getItem(1).toString().equals("Rennes"));
        cities.setSelection(1);
        type(update, R.id.et_first_name, "Dora");
        update.findViewById(R.id.btn_update).performClick();
        waitUntil(() -> requests("/api/update_profile") == 1);
        Fragment again = profile();
        waitUntil(() -> ((TextView) again.getView().findViewById(R.id.tv_name)).getText().toString().equals("Dora User"));
    }

    @Test
    public void aPickedAvatarIsCompressedAndUploaded() throws Exception {
        logInAs("7", "demo@example.com");
        Fragment profile = profile();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker, asked for a gallery picture as the profile asks, returns it square.
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), com.lannorex.utils.ImagePickerActivity.class)
                .putExtra("image_picker_option", 1).putExtra("lock_aspect_ratio", true)
                .putExtra("aspect_ratio_x", 1).putExtra("aspect_ratio_Y", 1);
        com.lannorex.utils.ImagePickerActivity picker = Robolectric.buildActivity(com.lannorex.utils.ImagePickerActivity.class, ask).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Uri picked = shadowOf(picker).getResultIntent().getParcelableExtra("path");
        android.graphics.Bitmap square = android.graphics.BitmapFactory.decodeFile(picked.getPath());
        assertEquals(square.getWidth(), square.getHeight());

        profile.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("path", picked));
        waitUntil(() -> requests("/api/change_avatar") == 1);
        waitUntil(() -> server.user("7").get("avatar").getAsString().startsWith(server.url() + "avatars/"));
    }

    @Test
    public void downloadHistoryIsPagedAndSearched() throws Exception {
        logInAs("7", "demo@example.com");
        Fragment profile = profile();
        RecyclerView history = (RecyclerView) profile.getView().findViewById(R.id.rcv_download_history);
        waitUntil(() -> history.getAdapter().getItemCount() >= 3);
        history.scrollBy(10000, 0);
        waitUntil(() -> requests("/api/history_download") >= 2 && history.getAdapter().getItemCount() == 5);

        ((EditText) profile.getView().findViewById(R.id.et_search_download_history)).setText("A505F");
        waitUntil(() -> history.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aProfileClosedBeforeTheServerAnswersIsLeftAlone() throws Exception {
        logInAs("70", "gone@example.com");
        int asked = requests("/api/point_subscription_user");
        Robolectric.buildActivity(ProfileActivity.class).create().start().stop().destroy();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTheReplyShowsNothing("/api/point_subscription_user", asked, progress);
    }

    @Test
    public void aFailedHistoryPageTakesItsLoadingRowOffAndASearchStillLoads() throws Exception {
        logInAs("7", "demo@example.com");
        Fragment profile = profile();
        RecyclerView history = (RecyclerView) profile.getView().findViewById(R.id.rcv_download_history);
        waitUntil(() -> history.getAdapter().getItemCount() >= 3);
        logInAs("70", "gone@example.com");
        history.scrollBy(10000, 0);
        waitUntil(() -> requests("/api/history_download") >= 2 && history.getAdapter().getItemCount() == 3);

        logInAs("7", "demo@example.com");
        EditText search = (EditText) profile.getView().findViewById(R.id.et_search_download_history);
        search.setText("A505F");
        Thread.sleep(1500);
        assertEquals("the list changes on the main thread only", 3, history.getAdapter().getItemCount());
        waitUntil(() -> history.getAdapter().getItemCount() == 2);
    }

    @Test
    public void cancellingTheSubscriptionEndsItOnTheServer() throws Exception {
        logInAs("8", "premium@example.com");
        subscribe("8");
        Fragment profile = profile();
        waitUntil(() -> requests("/api/point_subscription_user") >= 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        profile.getView().findViewById(R.id.btn_cancel_subscription).performClick();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "canceled".equals(server.user("8").getAsJsonObject("package").get("stripe_status").getAsString()));
        Fragment again = profile();
        waitUntil(() -> again.getView().findViewById(R.id.label_canceled) != null
                && again.getView().findViewById(R.id.label_canceled).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void aSubscriberChangingPackageIsShownTheProratedAmount() throws Exception {
        logInAs("8", "premium@example.com");
        subscribe("8");
        SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        RecyclerView packages = (RecyclerView) subscription.findViewById(R.id.rcv_subscription_package);
        waitUntil(() -> packages.getAdapter() != null && packages.getAdapter().getItemCount() == 2 && packages.getChildCount() > 1);
        packages.getChildAt(1).findViewById(R.id.btn_buy_now).performClick();
        waitUntil(() -> subscription.getSupportFragmentManager().findFragmentByTag("DialogFragmentConfirmNoRefund") != null);
        android.support.v4.app.DialogFragment confirm = (android.support.v4.app.DialogFragment)
                subscription.getSupportFragmentManager().findFragmentByTag("DialogFragmentConfirmNoRefund");
        assertEquals(subscription.getString(R.string.format_diff_amount, "70.0"),
                ((TextView) confirm.getView().findViewById(R.id.btn_diff_amount_value)).getText().toString());
    }

    @Test
    public void theSubscriptionScreenListsPackagesAndAPurchaseEndsUnpaid() throws Exception {
        logInAs("7", "demo@example.com");
        SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        RecyclerView packages = (RecyclerView) subscription.findViewById(R.id.rcv_subscription_package);
        waitUntil(() -> packages.getAdapter() != null && packages.getAdapter().getItemCount() == 2 && packages.getChildCount() > 0);
        assertEquals("Premium Monthly", ((TextView) packages.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        packages.getChildAt(0).findViewById(R.id.btn_buy_now).performClick();
        waitUntil(() -> subscription.getSupportFragmentManager().findFragmentByTag("DialogFragmentConfirmNoRefund") != null);
        android.support.v4.app.DialogFragment confirm = (android.support.v4.app.DialogFragment)
                subscription.getSupportFragmentManager().findFragmentByTag("DialogFragmentConfirmNoRefund");
        confirm.getView().findViewById(R.id.btn_continue).performClick();
        waitUntil(() -> subscription.getSupportFragmentManager().findFragmentByTag("StripeCardDialogFragment") != null);
        android.support.v4.app.DialogFragment card = (android.support.v4.app.DialogFragment)
                subscription.getSupportFragmentManager().findFragmentByTag("StripeCardDialogFragment");
        ((EditText) card.getView().findViewById(com.stripe.android.R.id.et_add_source_card_number_ml)).setText("4242424242424242");
        ((EditText) card.getView().findViewById(com.stripe.android.R.id.et_add_source_expiry_ml)).setText("12/30");
        ((EditText) card.getView().findViewById(com.stripe.android.R.id.et_add_source_cvc_ml)).setText("123");
        ((EditText) card.getView().findViewById(com.stripe.android.R.id.et_add_source_postal_ml)).setText("10115");
        card.getView().findViewById(R.id.btn_buy_now).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(0, requests("/api/charge_stripe"));
        assertFalse(SettingsManager.getPremium(subscription));
    }

    @Test
    public void theNewsletterToggleChangesItOnTheServer() throws Exception {
        logInAs("7", "demo@example.com");
        Fragment profile = profile();
        TextView toggle = (TextView) profile.getView().findViewById(R.id.btn_opt_email);
        assertEquals(profile.getString(R.string.label_opt_in), toggle.getText().toString());
        toggle.performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> server.user("7").get("newsletter").getAsBoolean());
        waitUntil(() -> toggle.getText().toString().equals(profile.getString(R.string.label_opt_out)));
    }

    @Test
    public void theSubscriptionScreenOpensTheFaqTheTooltipAndATestDownload() throws Exception {
        logInAs("7", "demo@example.com");
        installDownloadsProvider();
        SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();

        subscription.findViewById(R.id.tv_read_faq).performClick();
        assertEquals(server.url() + "faq", shadowOf(subscription).getNextStartedActivity().getDataString());

        subscription.findViewById(R.id.btn_tooltip).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        subscription.findViewById(R.id.btn_test_fast_download).performClick();
        android.app.DownloadManager manager = (android.app.DownloadManager) subscription.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        waitUntil(() -> shadowOf(manager).getRequestCount() == 1);
        android.database.Cursor queued = manager.query(new android.app.DownloadManager.Query());
        queued.moveToFirst();
        assertEquals(server.url() + "files/test-fast-download.bin", queued.getString(queued.getColumnIndex(android.app.DownloadManager.COLUMN_URI)));
    }
}
