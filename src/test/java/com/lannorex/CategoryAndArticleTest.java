package com.lannorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorex.object.Article;
import com.lannorex.object.SearchHistory;
import com.lannorex.utils.AppConstants;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import normevik.com.R;

@RunWith(RobolectricTestRunner.class)
public class CategoryAndArticleTest extends AppTest {

    static ListView filledList(final Activity activity) throws Exception {
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void moreOpensEachCategoryScreenWithItsPosts() throws Exception {
        final MainActivity main = MainScreenTest.openApp();
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.container)).setCurrentItem(2);
        final RecyclerView more = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitUntil(() -> more.getAdapter().getItemCount() == 7 && more.getChildCount() > 0);
        List<Class<?>> screens = Arrays.<Class<?>>asList(ActivityDeals.class, ActivityHowTos.class, ActivityFirmwareOs.class,
                ActivityDevices.class, ActivityApps.class, ActivityCustomRom.class, ActivityCompetition.class);
        List<String> categories = Arrays.asList("Deals", "How To", "Firmware & OS", "Devices", "Apps", "Custom ROMs", "Competition");
        for (int i = 0; i < screens.size(); i++) {
            more.scrollToPosition(i);
            final int position = i;
            waitUntil(() -> more.findViewHolderForAdapterPosition(position) != null);
            more.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens.get(i), started).setup().get();
            Article first = (Article) filledList(screen).getAdapter().getItem(0);
            assertEquals(categories.get(i), first.getCategories().get(0).getTitle());
        }
    }

    @Test
    public void aSearchOpensItsResultsAndIsRemembered() throws Exception {
        ActivityHowTos howTos = Robolectric.buildActivity(ActivityHowTos.class).setup().get();
        filledList(howTos);
        MaterialSearchView search = (MaterialSearchView) howTos.findViewById(R.id.search_view);
        search.showSearch();
        EditText field = firstEditText(search);
        field.setText("firmware");
        field.onEditorAction(0);

        Intent started = shadowOf(howTos).getNextStartedActivity();
        assertEquals(SearchPosts.class.getName(), started.getComponent().getClassName());
        assertEquals("firmware", started.getStringExtra("searchString"));
        assertEquals(1, Realm.getDefaultInstance().where(SearchHistory.class).equalTo("name", "firmware").findAll().size());

        SearchPosts results = Robolectric.buildActivity(SearchPosts.class, started).setup().get();
        ListView list = filledList(results);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Article article = (Article) list.getAdapter().getItem(i);
            assertTrue((article.getTitle() + article.getContent()).toLowerCase().contains("firmware"));
        }
    }

    @Test
    public void aSearchWithoutResultsSaysSo() throws Exception {
        final SearchPosts results = Robolectric.buildActivity(SearchPosts.class,
                new Intent().putExtra("searchString", "zzqx")).setup().get();
        waitUntil(() -> results.findViewById(R.id.noresultsfound).getVisibility() == View.VISIBLE);
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An article of the How To list, opened as a tap on it does. */
    private static DetailArticle openArticle(String title) throws Exception {
        ActivityHowTos howTos = Robolectric.buildActivity(ActivityHowTos.class).setup().get();
        ListView list = filledList(howTos);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Article) list.getAdapter().getItem(i)).getTitle().equals(title)) {
                list.performItemClick(null, i, 0);
            }
        }
        Intent started = shadowOf(howTos).getNextStartedActivity();
        return Robolectric.buildActivity(DetailArticle.class, started).setup().get();
    }

    @Test
    public void anArticleShowsItsSimilarPostsAndComments() throws Exception {
        final DetailArticle article = openArticle("How to root your phone safely");
        assertEquals("How to root your phone safely", ((TextView) article.findViewById(R.id.main_title_text)).getText().toString());
        assertEquals("BY ANA BERG", ((TextView) article.findViewById(R.id.byname_text)).getText().toString());

        final RecyclerView similar = (RecyclerView) article.findViewById(R.id.recyclerView1);
        waitUntil(() -> similar.getChildCount() > 0);
        similar.getChildAt(0).performClick();
        Intent next = shadowOf(article).getNextStartedActivity();
        assertEquals(DetailArticle.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getIntExtra("id", 0) != 101);

        DetailArticle withComments = openArticle("How to root your phone safely");
        withComments.findViewById(R.id.icon_comment_article).performClick();
        Intent comments = shadowOf(withComments).getNextStartedActivity();
        assertEquals(CommentView.class.getName(), comments.getComponent().getClassName());
        CommentView view = Robolectric.buildActivity(CommentView.class, comments).setup().get();
        ListView list = (ListView) view.findViewById(R.id.comment_list);
        assertTrue(list.getAdapter().getCount() >= 1);
        assertEquals(AppConstants.currentArticle.getComments().size(), list.getAdapter().getCount());
    }

    @Test
    public void aCommentIsPostedInThreeSteps() throws Exception {
        DetailArticle article = openArticle("How to root your phone safely");
        EditText box = (EditText) article.findViewById(R.id.comment_area);
        View next = article.findViewById(R.id.next_text);
        box.performClick();
        box.setText("Great guide");
        next.performClick();
        box.setText("Tom");
        next.performClick();
        box.setText("tom@example.com");
        next.performClick();
        waitUntil(() -> requests("/api/submit_comment/") == 1);
        waitUntil(() -> server.postComments("101").contains("Great guide"));

        // A refused comment (no valid email) ends the progress and says so.
        article = openArticle("How to root your phone safely");
        box = (EditText) article.findViewById(R.id.comment_area);
        next = article.findViewById(R.id.next_text);
        box.performClick();
        box.setText("Nice");
        next.performClick();
        box.setText("Ann");
        next.performClick();
        box.setText("ann");
        next.performClick();
        waitUntil(() -> requests("/api/submit_comment/") == 2);
        waitUntil(() -> "Could not post comment. Please retry.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
    }
}
