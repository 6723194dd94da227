package com.lannorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.lannorex.object.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {

    @Test
    public void appOpensOnLatestWithTheServersPosts() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView latest = waitForList(activity, 0);
        assertEquals("How to use the download page", ((Article) latest.getAdapter().getItem(0)).getTitle());
        assertTrue(requests("/api/get_recent_posts/") >= 1);
    }

    /** Runs the main looper until the posts pager's page shows a filled list. */
    static ListView waitForList(MainActivity activity, int page) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + normevik.com.R.id.container + ":" + page)
                    .getView().findViewById(android.R.id.list);
            if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                return list;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("The list stayed empty");
    }
}
