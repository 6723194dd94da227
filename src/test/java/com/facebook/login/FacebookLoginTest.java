package com.facebook.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.lannorex.AppTest;
import com.lannorex.LoginActivity;
import com.lannorex.MainActivity;
import com.lannorex.application.LannorexApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import normevik.com.R;

/** In this package, the test can hand the app the result Facebook's login screen would return. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest extends AppTest {

    @Test
    public void aFacebookLoginSendsItsTokenToTheServer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_facebook).performClick();
        assertEquals(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                shadowOf(login).getNextStartedActivityForResult().requestCode);

        Set<String> permissions = new HashSet<>(Arrays.asList("public_profile", "email"));
        LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK, permissions,
                DefaultAudience.FRIENDS, "rerequest", FacebookSdk.getApplicationId(), "auth-1");
        AccessToken token = new AccessToken("fb-token-1", FacebookSdk.getApplicationId(), "fb-user-42", permissions, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600000), new Date(), null);
        Intent result = new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
        Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onActivityResult.setAccessible(true);
        onActivityResult.invoke(login, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_OK, result);

        waitUntil(() -> LannorexApp.getInstance().getUserSession() != null);
        assertEquals(1, requests("/api/login_facebook"));
        assertEquals(Boolean.TRUE, LannorexApp.getInstance().getUserSession().getUserModel().getFacebookAccount());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
