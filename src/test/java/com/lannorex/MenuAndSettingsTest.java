package com.lannorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import com.lannorex.application.LannorexApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import normevik.com.R;

@RunWith(RobolectricTestRunner.class)
public class MenuAndSettingsTest extends AppTest {

    private static String opens(BaseActivity activity, int itemId) {
        activity.onOptionsItemSelected(new RoboMenuItem(itemId));
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
    }

    /** The toolbar's menu, as it is prepared for showing. */
    static Menu menu(MainActivity activity) {
        activity.invalidateOptionsMenu();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void theSharedMenuFollowsTheLoginState() {
        MainActivity main = MainScreenTest.openApp();
        Menu menu = menu(main);
        assertTrue(menu.findItem(R.id.action_login).isVisible());
        assertFalse(menu.findItem(R.id.action_logout).isVisible());
        assertTrue(menu.findItem(R.id.action_remove_ads).isVisible());

        assertEquals(Settings.class.getName(), opens(main, R.id.action_settings));
        assertEquals(Intent.ACTION_CHOOSER, opens(main, R.id.action_share));
        assertEquals(LoginActivity.class.getName(), opens(main, R.id.action_login));
        assertEquals(SubscriptionActivity.class.getName(), opens(main, R.id.action_join));

        logInAs("7", "demo@example.com");
        menu = menu(main);
        assertFalse(menu.findItem(R.id.action_login).isVisible());
        assertTrue(menu.findItem(R.id.action_change_password).isVisible());
        assertEquals(ProfileActivity.class.getName(), opens(main, R.id.action_view_profile));
        assertEquals(ChangePasswordActivity.class.getName(), opens(main, R.id.action_change_password));
        assertEquals(MainActivity.class.getName(), opens(main, R.id.action_logout));
        assertNull(LannorexApp.getInstance().getUserSession());
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsOpenThePoliciesTheSiteAndAFeedbackMail() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.txt_privacy_policy).performClick();
        assertEquals("http://examplo.example/privacy-policy", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.terms).performClick();
        assertEquals("http://examplo.example/terms-of-service", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.visit).performClick();
        assertEquals("http://examplo.example", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.txt_send_feedback).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("team@examplo.example", mail.getData().getSchemeSpecificPart());
    }
}
