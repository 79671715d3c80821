/*
 * Drives the home screen through Robolectric as a user would: the privacy-policy dialog and how
 * long its answer holds, the hot category strip and tutorial list filled from the stub server,
 * pull-to-refresh, leaving by pressing back, the screens each entry opens, and which row types the
 * list adapter reports. Most tests go through Ui, which settles the main looper until the expected
 * text shows. Checks on started screens read each Intent off the activity's queue of started
 * activities.
 */
package com.ixnelix.ixnelix.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnelix.ixnelix.R;
import com.ixnelix.ixnelix.Ui;
import com.ixnelix.ixnelix.activities.categories.CategoriesActivity;
import com.ixnelix.ixnelix.activities.category.CategoryActivity;
import com.ixnelix.ixnelix.activities.search.SearchActivity;
import com.ixnelix.ixnelix.activities.tutorial.TutorialActivity;
import com.ixnelix.ixnelix.activities.tutorials.TutorialsActivity;
import com.ixnelix.ixnelix.network.models.Tutorial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void allowingThePrivacyPolicyOpensHomeAndIsNotAskedAgain() throws Exception {
        // Ui.start rather than Ui.home, because home would itself accept the dialog that this test
        // wants to inspect first.
        MainActivity first = Ui.start(MainActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Ui.texts(first).contains(first.getString(R.string.privacy_policy_statements)));

        Ui.tap(first, "同意");
        assertFalse(dialog.isShowing());
        Ui.settleOn(first, "Swift 基础");

        // A second launch in the same test must not ask again, so the latest dialog is still the
        // first one. assertSame checks that it is the same instance, not just an equal one.
        MainActivity next = Ui.start(MainActivity.class, null);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        Ui.settleOn(next, "Swift 基础");
    }

    @Test
    public void forbiddingClosesTheAppAndANewVersionCodeAsksAgain() throws Exception {
        // Refusing finishes the activity and leaves the consent unset, so the next launch in this
        // test shows the dialog again.
        MainActivity refused = Ui.start(MainActivity.class, null);
        Ui.tap(refused, "拒绝");
        assertTrue(refused.isFinishing());

        MainActivity askedAgain = Ui.start(MainActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Ui.tap(askedAgain, "同意");

        // Raises the installed version code as the app reads it through PackageManager. After that
        // change the consent given above no longer counts and a new dialog must show.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(askedAgain.getPackageName()).setLongVersionCode(7);
        Ui.start(MainActivity.class, null);
        // Both parts are needed: a different dialog object proves a new prompt was built, and
        // isShowing proves it is on screen.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeShowsHotCategoriesAndTutorialsRefreshesAndExitsOnSecondBack() throws Exception {
        MainActivity home = Ui.home();
        RecyclerView strip = home.findViewById(R.id.categories_recycler_view);
        // Ui.rows binds every adapter position, including rows scrolled out of view, so this lists
        // the whole strip: five hot categories and then the trailing "更多分类" entry.
        assertEquals(List.of("Swift", "iOS", "Linux", "React", "前端", "更多分类"), Ui.rows(strip));
        List<String> texts = Ui.texts(home);
        assertTrue(texts.containsAll(List.of("热门分类", "全部", "Swift", "iOS", "热门教程",
                "Swift 基础", "2章节 / 4视频", "Swift 进阶", "1章节 / 2文章")));
        RecyclerView list = home.findViewById(R.id.main_recycler_view);
        List<String> rows = Ui.rows(list);
        assertEquals("查看更多教程", rows.get(rows.size() - 1));
        // Three fixed rows at the top, six tutorial rows, and the "查看更多教程" footer. This matches
        // the type order checked in rowsFollowTheLoadingStateAndTheTutorialCount.
        assertEquals(3 + 6 + 1, rows.size());

        SwipeRefreshLayout refresh = home.findViewById(R.id.swipe_refresh_layout);
        pullDown(refresh);
        // Straight after the pull the list drops to four rows, the same count the adapter gives
        // when both sections are loading. This shows that the refresh puts both sections back into
        // their loading state.
        assertEquals(4, list.getAdapter().getItemCount());
        // Only the reloads' answers stop the spinner.
        Ui.settle(() -> !refresh.isRefreshing());
        // The stub data does not change, so the reloaded rows must equal the ones read before the
        // pull.
        assertEquals(rows, Ui.rows(list));

        home.onBackPressed();
        // The first back press only warns with a toast and keeps the activity open.
        assertEquals("再次返回将会推出本程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Letting 4.1 s of looper time pass makes the first press lapse. The next press then warns
        // again instead of leaving, and only the third press, soon after it, finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeOpensSearchCategoriesCategoryTutorialsAndTutorial() throws Exception {
        MainActivity home = Ui.home();
        RecyclerView list = home.findViewById(R.id.main_recycler_view);

        // Each Ui.next call takes one Intent off the queue of started activities, so every check
        // sees only the Intent started by the tap just before it.
        home.findViewById(R.id.search_edit).performClick();
        Ui.next(home, SearchActivity.class);
        // Position 0 is the categories header. Its "show all" view opens the full category list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.show_all_title).performClick();
        Ui.next(home, CategoriesActivity.class);
        Ui.tap(home, "iOS");
        // Tapping "iOS" in the strip passes the category's slug and display title as extras.
        Intent category = Ui.next(home, CategoryActivity.class);
        assertEquals("ios", category.getStringExtra("slug"));
        assertEquals("iOS", category.getStringExtra("title"));

        // Position 2 is the tutorials header, whose "show all" view opens the tutorial list.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.show_all_title).performClick();
        Ui.next(home, TutorialsActivity.class);
        Ui.tap(home, "Swift 基础");
        assertEquals("swift-basics", Ui.next(home, TutorialActivity.class).getStringExtra("slug"));
        // Ui.find walks only views that exist. A RecyclerView creates views only for rows in or
        // near view, so the footer must be scrolled in and laid out before it can be tapped.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Ui.settle();
        Ui.tap(home, "查看更多教程");
        Ui.next(home, TutorialsActivity.class);

        RecyclerView strip = home.findViewById(R.id.categories_recycler_view);
        // The same reasoning applies to the last entry of the horizontal strip.
        strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
        Ui.settle();
        Ui.tap(home, "更多分类");
        Ui.next(home, CategoriesActivity.class);
    }

    @Test
    public void rowsFollowTheLoadingStateAndTheTutorialCount() {
        // Builds the adapter over hand-filled data so each loading flag and the tutorial count can
        // be set directly, with no network and no activity.
        MainActivity.MainData data = new MainActivity.MainData();
        data.tutorials = new java.util.ArrayList<>();
        data.categories = new java.util.ArrayList<>();
        MainRecyclerAdapter adapter = new MainRecyclerAdapter(null, data, null);

        data.loadingTutorials = true;
        data.loadingCategories = true;
        assertEquals(4, adapter.getItemCount());
        // While loading, type 5 takes the place of both the categories row and the tutorial rows,
        // which gives 0, 5, 2, 5.
        assertEquals(List.of(0, 5, 2, 5), types(adapter));

        data.loadingTutorials = false;
        data.loadingCategories = false;
        // Once loaded with no tutorials, the two section slots become 1 and the footer 4, still
        // four rows.
        assertEquals(List.of(0, 1, 2, 4), types(adapter));

        data.tutorials.add(new Tutorial());
        data.tutorials.add(new Tutorial());
        // Each tutorial adds one type-3 row before the footer. With two tutorials the list is 0,
        // 1, 2, 3, 3, 4, six rows.
        assertEquals(List.of(0, 1, 2, 3, 3, 4), types(adapter));
    }

    private static List<Integer> types(MainRecyclerAdapter adapter) {
        List<Integer> types = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    /**
     * Pulls the list down from its top and lets go. The end of the spinner's animation calls the
     * refresh listener; with no display to run that animation, the test calls it.
     */
    private static void pullDown(SwipeRefreshLayout layout) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 20 ms apart, each 80 px further down, take the finger from y = 10 to y =
            // 810.
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, 10 + i * 80, 0));
        }
        // The finger is lifted where the last move ended, so the release adds no further travel.
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 900, MotionEvent.ACTION_UP, x, 810, 0));
        // The drag alone must leave the layout refreshing. Only the listener call below stands in
        // for what the animation would do.
        assertTrue(layout.isRefreshing());
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }
}
