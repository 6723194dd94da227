package com.seltetro.sdk;

import android.app.Application;

import java.util.concurrent.Callable;

/** Lets the tests of other packages reach the started SDK. */
public class SdkAccess {

    public static DataRepositories repositories() {
        return Seltetro.getInstance().getRepositories();
    }

    public static <T> T onExecutor(Callable<T> read) throws Exception {
        return SdkJobsTest.onExecutor(read);
    }

    public static void waitForExecutor() throws Exception {
        SdkJobsTest.waitForExecutor();
    }

    /** The hits waiting in the SDK's database, read through its DAO. */
    public static int storedHits() throws Exception {
        return onExecutor(() -> android.arch.persistence.room.Room.databaseBuilder(org.robolectric.RuntimeEnvironment.getApplication(),
                LocalDatabase.class, "seltetro.db").build().hitDao().getAll().size());
    }

    public static void locateAt(Application app, double latitude, double longitude) {
        SdkJobsTest.locateAt(app, latitude, longitude);
    }
}
