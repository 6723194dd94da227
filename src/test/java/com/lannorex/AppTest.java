package com.lannorex;

import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Base of the app's tests: a fresh stub server per test class, with every server address pointed at it. */
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // As on a device, Retrofit then delivers its callbacks on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        server = StubServer.start(0);
        System.setProperty("lannorex.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * As Android does when it starts the app, the manifest's content providers are created (among
     * them the lifecycle and Facebook initialisers); Robolectric leaves that to the test.
     */
    @Before
    public void startManifestProviders() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS);
        for (android.content.pm.ProviderInfo provider : info.providers) {
            org.robolectric.Robolectric.buildContentProvider(
                    Class.forName(provider.name).asSubclass(android.content.ContentProvider.class)).create(provider);
        }
    }

    /** Each test is a new process: the static state the previous test left is forgotten. */
    @After
    public void newProcess() throws Exception {
        forget("com.seltetro.sdk.Seltetro", "instance");
        forget("com.lannorex.utils.CommonUtils", "progressDialog");
        Field scheduled = Class.forName("com.firebase.jobdispatcher.FirebaseJobDispatcher").getDeclaredField("SCHEDULED");
        scheduled.setAccessible(true);
        ((java.util.Map<?, ?>) scheduled.get(null)).clear();
        Field dispatcher = Class.forName("android.arch.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
        dispatcher.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) dispatcher.get(null)).set(false);
    }

    private static void forget(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (the app's answers arrive on it). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The user with the id is logged in, as after a login. */
    public static void logInAs(String id, String email) {
        com.lannorex.models.UserSession session = new com.lannorex.models.UserSession();
        session.setUserModel(new com.google.gson.Gson().fromJson("{\"ID\":\"" + id + "\",\"user_email\":\"" + email + "\"}",
                com.lannorex.models.UserModel.class));
        com.lannorex.application.LannorexApp.getInstance().saveUserSession(session);
    }

    /** The server's user holds a paid monthly subscription; the server takes no charge, so only a test gives one. */
    public static void subscribe(String id) {
        server.givePackage(id, com.google.gson.JsonParser.parseString("{\"name\":\"Premium Monthly\",\"package_id\":1,"
                + "\"initial_payment\":\"9.99\",\"status\":\"succ\",\"stripe_status\":\"active\",\"is_subscription\":true,"
                + "\"pack_of_download\":false,\"num_package_download\":0,\"limit_download_day\":\"10\",\"cycle_number\":1,"
                + "\"cycle_period\":\"Month\",\"expiration_date\":\"2099-01-15 00:00:00\"}").getAsJsonObject());
    }

    /** A phone has the downloads provider that DownloadManager needs. */
    public static void installDownloadsProvider() {
        android.content.pm.PackageInfo downloads = new android.content.pm.PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new android.content.pm.ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
    }

    protected int requests(String path) {
        int count = 0;
        for (String request : server.requests) {
            if (request.contains(" " + path + " ") || request.contains(" " + path + "?")) {
                count++;
            }
        }
        return count;
    }
}
