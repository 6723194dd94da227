package com.lannorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.lannorex.Fragments.ExitDialogFragment;
import com.lannorex.object.Article;
import com.lannorex.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import normevik.com.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {

    static MainActivity openApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The list of the posts pager's page, once the server's posts fill it. */
    static ListView postsPage(final MainActivity activity, final int page) throws Exception {
        final ListView[] list = new ListView[1];
        waitUntil(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.action_posts))
                    .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + page);
            list[0] = fragment == null || fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(android.R.id.list);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
        });
        return list[0];
    }

    static String title(ListView list, int position) {
        return ((Article) list.getAdapter().getItem(position)).getTitle();
    }

    /** The user drags the list to its last row, as the list's scroll listener sees it. */
    private static void dragToTheEnd(ListView list) throws Exception {
        java.lang.reflect.Field field = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        android.widget.AbsListView.OnScrollListener listener = (android.widget.AbsListView.OnScrollListener) field.get(list);
        listener.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        listener.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
    }

    @Test
    public void appOpensOnLatestWithTheServersPostsPagedAgainAfterARefresh() throws Exception {
        ListView latest = postsPage(openApp(), 0);
        assertEquals("How to use the download page", title(latest, 0));
        assertEquals(12, latest.getAdapter().getCount());

        dragToTheEnd(latest);
        waitUntil(() -> latest.getAdapter().getCount() == 19);
        dragToTheEnd(latest);
        waitUntil(() -> "End of list".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        java.lang.reflect.Field refresh = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) refresh.get(((View) latest.getParent()))).onRefresh();
        waitUntil(() -> requests("/api/get_recent_posts/?count=12&page=1") == 2 && latest.getAdapter().getCount() == 12);
        dragToTheEnd(latest);
        waitUntil(() -> requests("/api/get_recent_posts/?count=12&page=2") == 2);
    }

    @Test
    public void popularTabShowsTheHotPosts() throws Exception {
        ListView popular = postsPage(openApp(), 1);
        assertEquals("Security patch for December", title(popular, 0));
    }

    @Test
    public void tappingAPostOpensTheArticle() throws Exception {
        MainActivity activity = openApp();
        ListView latest = postsPage(activity, 0);
        latest.performItemClick(latest.getChildAt(0), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailArticle.class.getName(), started.getComponent().getClassName());
        assertEquals("How to use the download page", AppConstants.currentArticle.getTitle());
    }

    @Test
    public void toolsTabOpensAToolArticle() throws Exception {
        final MainActivity activity = openApp();
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.action_tools).performClick();
        waitUntil(() -> requests("/api/get_posts_by_id/") == 1 && activity.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.action_tools)).isVisible());
        waitUntil(() -> {
            activity.findViewById(R.id.find_odin).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        assertEquals(DetailArticle.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Authenticate Wi-Fi", AppConstants.currentArticle.getTitle());
    }

    @Test
    public void backOffersTheExitDialogWhoseQuitEndsTheApp() throws Exception {
        MainActivity activity = openApp();
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ExitDialogFragment dialog = (ExitDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("exit");
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.quit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineTheLatestListShowsItsCache() throws Exception {
        postsPage(openApp(), 0);
        int fetched = requests("/api/get_recent_posts/");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ListView cached = postsPage(openApp(), 0);
        assertEquals("How to use the download page", title(cached, 0));
        assertEquals(fetched, requests("/api/get_recent_posts/"));
    }
}
