/*
 * Drives the list screens end to end through the shared Ui helpers. Headers on the home screen
 * open the all-categories and all-tutorials screens, a category lists its tutorials, and unknown
 * slugs must show the failure toast. Expected rows come from the arrays that Ui.data() returns.
 * pageToEnd is the shared core: it waits for the first page, keeps dragging until the trailing row
 * disappears, and returns every row's text.
 */
package com.ixnelix.ixnelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnelix.ixnelix.activities.categories.CategoriesActivity;
import com.ixnelix.ixnelix.activities.category.CategoryActivity;
import com.ixnelix.ixnelix.activities.main.MainActivity;
import com.ixnelix.ixnelix.activities.tutorial.TutorialActivity;
import com.ixnelix.ixnelix.activities.tutorials.TutorialsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Text of the trailing row shown while more pages remain; pageToEnd takes its presence to mean
     * another page can be fetched.
     */
    private static final String MORE = "上滑加载更多";

    /** Taps "全部" on the home screen's header at that position and opens what it asks for. */
    private static Activity showAll(int header) throws Exception {
        // header is an adapter position on the home list; a position that is not laid out makes
        // findViewHolderForAdapterPosition return null and the chain throw.
        MainActivity home = Ui.home();
        ((RecyclerView) home.findViewById(R.id.main_recycler_view)).findViewHolderForAdapterPosition(header)
                .itemView.findViewById(R.id.show_all_title).performClick();
        return Ui.follow(home);
    }

    /**
     * Checks the first page's trailing "more" row, then stops a scroll on that row twice, before
     * the next page can arrive, and waits for that page, until no such row is left.
     */
    private static List<String> pageToEnd(RecyclerView list) throws Exception {
        // 11 is ten rows from the first page plus the MORE row at index 10.
        Ui.settle(() -> Ui.rows(list).size() == 11);
        assertEquals(MORE, Ui.rows(list).get(10));
        // The loop allows at most five extra pages, so ten first-page rows plus five pages cover
        // up to 60 rows; a longer list ends with MORE still present and the comparison fails.
        for (int i = 0; i < 5 && Ui.rows(list).contains(MORE); i++) {
            int shown = Ui.rows(list).size();
            // shown - 2 is the last data row, just above the MORE row at shown - 1, so the drag
            // that follows reaches MORE.
            list.scrollToPosition(shown - 2);
            Ui.dragUp(list, 2);
            Ui.settle(() -> Ui.rows(list).size() != shown);
            // The extra settle lets any second request from the doubled drag come back, so
            // duplicate rows would show up in the final comparison.
            Ui.settle();
        }
        return Ui.rows(list);
    }

    @Test
    public void allCategoriesPageInEveryCategoryOnceAndOpenOne() throws Exception {
        Activity categories = showAll(0);
        assertTrue(categories instanceof CategoriesActivity);
        RecyclerView list = categories.findViewById(R.id.tutorial_recycler_view);

        List<String> expected = new ArrayList<>();
        for (JsonElement category : Ui.data().getAsJsonArray("categories")) {
            JsonObject object = category.getAsJsonObject();
            // Each row reads "name | N教程", where N is the size of that category's tutorials array;
            // a category with 3 tutorials gives "... | 3教程".
            expected.add(object.get("name").getAsString() + " | " + object.getAsJsonArray("tutorials").size() + "教程");
        }
        assertEquals(expected, pageToEnd(list));

        // The category tapped next sits near the top, so the list is scrolled back until that row
        // is laid out.
        list.scrollToPosition(0);
        Ui.settle();
        Ui.tap(categories, "iOS");
        Intent category = Ui.next(categories, CategoryActivity.class);
        assertEquals("ios", category.getStringExtra("slug"));
        // clickMenuItem with android.R.id.home simulates the action bar's up button, which must
        // finish the screen.
        shadowOf(categories).clickMenuItem(android.R.id.home);
        assertTrue(categories.isFinishing());
    }

    @Test
    public void oneCategoryListsItsTutorialsAndOpensOne() throws Exception {
        MainActivity home = Ui.home();
        Ui.tap(home, "Linux");
        Activity category = Ui.follow(home);
        assertTrue(category instanceof CategoryActivity);
        RecyclerView list = category.findViewById(R.id.tutorial_recycler_view);
        // The test waits for one row with non-empty text, since a row with empty text is treated
        // as a placeholder that is still loading.
        Ui.settle(() -> Ui.rows(list).size() == 1 && !Ui.rows(list).get(0).isEmpty());
        // Row format is "title | N章节 / M视频".
        assertEquals(List.of("Linux 命令行入门 | 1章节 / 1视频"), Ui.rows(list));

        Ui.tap(category, "Linux 命令行入门");
        Activity tutorial = Ui.follow(category);
        assertTrue(tutorial instanceof TutorialActivity);
        Ui.settleOn(tutorial, "Linux 命令行入门：概览");
    }

    @Test
    public void aCategoryOrTutorialThatFailsToLoadSaysSoAndStopsLoading() throws Exception {
        // The same intent with an unknown slug is used for both screens.
        Intent unknown = new Intent().putExtra("slug", "no-such-slug").putExtra("title", "?");
        for (Class<? extends Activity> screen : List.of(CategoryActivity.class, TutorialActivity.class)) {
            // Resetting before each screen stops the first screen's toast from satisfying the
            // second screen's wait.
            ShadowToast.reset();
            Activity activity = Ui.start(screen, unknown);
            Ui.settle(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("获取数据失败：空body", ShadowToast.getTextOfLatestToast());
            RecyclerView list = activity.findViewById(R.id.tutorial_recycler_view);
            // No empty-text row may remain, which means the loading placeholder was removed after
            // the failure.
            assertFalse(Ui.rows(list).contains(""));
        }
    }

    @Test
    public void allTutorialsPageTenAtATimeAndOpenOne() throws Exception {
        Activity tutorials = showAll(2);
        assertTrue(tutorials instanceof TutorialsActivity);
        RecyclerView list = tutorials.findViewById(R.id.tutorial_recycler_view);

        List<String> expected = new ArrayList<>();
        for (JsonElement tutorial : Ui.data().getAsJsonArray("tutorials")) {
            expected.add(tutorial.getAsJsonObject().get("title").getAsString());
        }
        List<String> titles = new ArrayList<>();
        for (String row : pageToEnd(list)) {
            // split takes a regex, so the pipe is escaped; "A | 1章节 / 2视频" keeps "A".
            titles.add(row.split(" \\| ")[0]);
        }
        assertEquals(expected, titles);

        // The tapped tutorial sits near the end, so the list is scrolled there before the tap
        // finds it.
        list.scrollToPosition(titles.size() - 1);
        Ui.settle();
        Ui.tap(tutorials, "JavaScript 基础");
        Intent tutorial = Ui.next(tutorials, TutorialActivity.class);
        assertEquals("javascript-basics", tutorial.getStringExtra("slug"));
    }
}
