/*
 * Tests the search screen through the shared Ui helpers. An empty query shows the keyword
 * suggestions, and a query fills an outer list with tutorial and video sections, each with its own
 * inner list that pages on demand. The tests cover paging, clearing, rebinding recycled rows and
 * replies that arrive after the query has been cleared. Each test reaches the screen by tapping
 * the home search box, except one that builds adapters by hand against a bare SearchActivity.
 */
package com.ixnelix.ixnelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelix.ixnelix.activities.main.MainActivity;
import com.google.gson.Gson;
import com.ixnelix.ixnelix.activities.search.SearchActivity;
import com.ixnelix.ixnelix.activities.search.SearchTutorialRecyclerAdapter;
import com.ixnelix.ixnelix.activities.search.SearchVideoRecyclerAdapter;
import com.ixnelix.ixnelix.activities.tutorial.TutorialActivity;
import com.ixnelix.ixnelix.activities.video.VideoActivity;
import com.ixnelix.ixnelix.network.models.Tutorial;
import com.ixnelix.ixnelix.network.models.TutorialsResponse;
import com.ixnelix.ixnelix.network.models.VideosResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The suggestions, in this order, that the empty search screen shows.
     */
    private static final List<String> KEYWORDS = List.of("Swift", "Linux", "React");

    private static SearchActivity search() throws Exception {
        MainActivity home = Ui.home();
        home.findViewById(R.id.search_edit).performClick();
        SearchActivity search = (SearchActivity) Ui.follow(home);
        Ui.settle();
        return search;
    }

    /**
     * The outer list holds one row per result kind, with row 0 for tutorials and row 1 for videos;
     * each row embeds its own RecyclerView.
     */
    private static RecyclerView results(Activity search, int row) {
        RecyclerView outer = search.findViewById(R.id.search_result);
        return outer.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.search_result_recycler_view);
    }

    @Test
    public void searchFindsTutorialsAndVideosPagesThemClearsAndOpensThem() throws Exception {
        SearchActivity search = search();
        // An exact match means nothing but the keywords shows before a query.
        assertEquals(KEYWORDS, Ui.texts(search.findViewById(R.id.search_result)));

        Ui.tap(search, "Swift");
        Ui.settleOn(search, "共12教程");
        // 11 is ten tutorials from the first page plus the "查看更多教程" row; loading the rest gives 12
        // rows with that row gone.
        assertEquals(11, Ui.rows(results(search, 0)).size());
        Ui.tap(search, "查看更多教程");
        Ui.settle(() -> Ui.rows(results(search, 0)).size() == 12);
        assertFalse(Ui.rows(results(search, 0)).contains("查看更多教程"));
        Ui.tap(search, "Swift 基础");
        Intent tutorial = Ui.next(search, TutorialActivity.class);
        assertEquals("swift-basics", tutorial.getStringExtra("slug"));

        // Row 1 is scrolled into view so the video section gets laid out.
        RecyclerView outer = search.findViewById(R.id.search_result);
        outer.scrollToPosition(1);
        Ui.settle();
        // "教程：Swift 基础" is the owning tutorial's title, shown on a video row.
        assertTrue(Ui.texts(search).containsAll(List.of("共15文章", "Swift 简介", "教程：Swift 基础")));
        // 11 is ten videos plus the trailing row; the drag loads the remaining five, giving 15
        // with no trailing row.
        assertEquals(11, Ui.rows(results(search, 1)).size());
        Ui.dragUp(outer, 2);
        Ui.settle(() -> Ui.rows(results(search, 1)).size() != 11);
        // The second settle lets work after the first change finish before the count is checked.
        Ui.settle();
        assertEquals(15, Ui.rows(results(search, 1)).size());
        Ui.tap(search, "Swift 简介");
        Intent video = Ui.next(search, VideoActivity.class);
        assertEquals("swift-intro", video.getStringExtra("slug"));

        search.findViewById(R.id.search_clear).performClick();
        Ui.settle();
        assertEquals("", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
        assertEquals(KEYWORDS, Ui.texts(search.findViewById(R.id.search_result)));

        // cancel_search and back_search must each finish the screen, so a fresh search screen is
        // opened for the second button.
        search.findViewById(R.id.cancel_search).performClick();
        assertTrue(search.isFinishing());
        SearchActivity again = search();
        again.findViewById(R.id.back_search).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aQueryUnderTwoCharactersClearsTheResults() throws Exception {
        SearchActivity search = search();
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("linux");
        Ui.settleOn(search, "共1教程");
        // The test expects the length check to count after trimming: " L " is three characters raw
        // but one after trim, below two.
        edit.setText(" L ");
        Ui.settle();
        assertEquals(KEYWORDS, Ui.texts(search.findViewById(R.id.search_result)));
    }

    @Test
    public void resultRowsBoundAgainDropTheImageAndTutorialTheyShowedBefore() throws Exception {
        // Adapters are built by hand here, so one holder can be bound twice and checked for
        // leftovers from the first binding.
        SearchActivity search = Ui.start(SearchActivity.class, null);
        Gson gson = new Gson();
        // Gson's fromJson accepts these lenient single-quoted literals; 'b' has no imageMedia, so
        // its row must show no bitmap.
        ArrayList<Tutorial> tutorials = new ArrayList<>(List.of(
                gson.fromJson("{title: 'a', imageMedia: {name: 'tutorial.png'}}", Tutorial.class),
                gson.fromJson("{title: 'b'}", Tutorial.class)));
        SearchTutorialRecyclerAdapter adapter = new SearchTutorialRecyclerAdapter(search,
                new TutorialsResponse(tutorials, 2), search);
        RecyclerView.ViewHolder row = adapter.createViewHolder(search.findViewById(R.id.search_result), 0);
        ImageView image = row.itemView.findViewById(R.id.tutorial_image);
        adapter.bindViewHolder(row, 0);
        // The first binding's image must finish loading as a bitmap; after rebinding to 'b', the
        // settle gives any late load time to land before the check.
        Ui.settle(() -> image.getDrawable() instanceof BitmapDrawable);
        adapter.bindViewHolder(row, 1);
        Ui.settle();
        assertFalse(image.getDrawable() instanceof BitmapDrawable);

        SearchVideoRecyclerAdapter videos = new SearchVideoRecyclerAdapter(search, gson.fromJson(
                "{data: [{name: 'c', tutorial: {title: 'a'}}, {name: 'd'}], total: 2}", VideosResponse.class), search);
        RecyclerView.ViewHolder video = videos.createViewHolder(search.findViewById(R.id.search_result), 2);
        videos.bindViewHolder(video, 0);
        videos.bindViewHolder(video, 1);
        assertEquals(List.of("d"), Ui.texts(video.itemView));
    }

    @Test
    public void repliesThatArriveAfterTheQueryIsClearedAreDropped() throws Exception {
        SearchActivity search = search();
        RecyclerView outer = search.findViewById(R.id.search_result);
        ((EditText) search.findViewById(R.id.search_edit)).setText("linux");
        // Runs tasks one at a time until the search has gone out, then clears before its reply.
        while (!Ui.rows(outer).equals(List.of(""))) {
            // One task at a time lets the test stop right when the placeholder row appears, before
            // the reply has been handled.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        search.findViewById(R.id.search_clear).performClick();
        Ui.deliver();
        // The suggestion row's texts are joined into one row string, "Swift | Linux | React", so
        // the late reply must not have replaced it.
        assertEquals(List.of(String.join(" | ", KEYWORDS)), Ui.rows(outer));

        Ui.tap(search, "Swift");
        Ui.settleOn(search, "共12教程");
        Ui.press(search, "查看更多教程");
        // The clear comes right after the press and before the settle, so the page it asked for
        // returns after the query is gone and must not bring results back.
        search.findViewById(R.id.search_clear).performClick();
        Ui.settle();
        assertEquals(KEYWORDS, Ui.texts(search.findViewById(R.id.search_result)));
    }
}
