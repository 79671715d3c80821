/*
 * Tests the tutorial screen and the video screen through the shared Ui helpers. A tutorial opened
 * from home shows its sections, which collapse on tap, and passes the whole tutorial as a parcel
 * to the video it opens. The video screen renders headings, linked paragraphs, lists and
 * highlighted code, and keeps its contents dialog across recreation. It also steps through videos
 * across section borders and toasts at both ends. A video built straight from the intent the
 * tutorial screen started is driven through a controller so that it can be recreated.
 */
package com.ixnelix.ixnelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelix.ixnelix.activities.main.MainActivity;
import com.ixnelix.ixnelix.activities.tutorial.TutorialActivity;
import com.ixnelix.ixnelix.activities.tutorial.TutorialVideosAdapter;
import com.ixnelix.ixnelix.activities.video.VideoActivity;
import com.ixnelix.ixnelix.network.models.Tutorial;
import com.pddstudio.highlightjs.HighlightJsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TutorialVideoTest {

    private static Activity tutorial() throws Exception {
        MainActivity home = Ui.home();
        Ui.tap(home, "Swift 基础");
        Activity tutorial = Ui.follow(home);
        // "Swift 函数" is the last video of the second section, so waiting for it means both
        // sections are laid out.
        Ui.settleOn(tutorial, "Swift 函数");
        return tutorial;
    }

    private static ActivityController<VideoActivity> video(String name, String heading) throws Exception {
        Activity tutorial = tutorial();
        Ui.tap(tutorial, name);
        ActivityController<VideoActivity> video =
                Robolectric.buildActivity(VideoActivity.class, Ui.next(tutorial, VideoActivity.class)).setup();
        Ui.settleOn(video.get(), heading);
        return video;
    }

    @Test
    public void tutorialShowsItsSectionsWhichCollapseAndOpensAVideoWithTheTutorial() throws Exception {
        Activity tutorial = tutorial();
        // Header texts: the author, the description, the totals "2章节 / 4视频", then section "开始"
        // with its count "2视频" and videos, and section "语法".
        assertTrue(Ui.texts(tutorial).containsAll(List.of("作者：示例作者", "从零开始学习 Swift 语言的基本语法。",
                "2章节 / 4视频", "开始", "2视频", "Swift 简介", "安装 Swift", "语法", "Swift 变量与常量")));

        // The first tap collapses the section so its video is hidden; the second tap expands it
        // again.
        Ui.tap(tutorial, "开始");
        assertFalse(Ui.texts(tutorial).contains("Swift 简介"));
        Ui.tap(tutorial, "开始");
        assertTrue(Ui.texts(tutorial).contains("Swift 简介"));

        Ui.tap(tutorial, "Swift 变量与常量");
        Intent video = Ui.next(tutorial, VideoActivity.class);
        assertEquals("swift-variables", video.getStringExtra("slug"));
        Tutorial handedOn = video.getParcelableExtra("tutorial");
        // sections[1].videos[1] is "Swift 函数", so the parcel carries the full section tree, not
        // just the chosen video.
        assertEquals("Swift 函数", handedOn.getSections().get(1).getVideos().get(1).getName());

        // The adapter is attached to a standalone list, measured and laid out at exactly 360x640,
        // so that child views exist without a window.
        RecyclerView videos = new RecyclerView(tutorial);
        videos.setAdapter(new TutorialVideosAdapter(tutorial, handedOn, handedOn.getSections().get(1).getVideos(),
                (TutorialActivity) tutorial));
        videos.setLayoutManager(new LinearLayoutManager(tutorial));
        videos.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 360, 640);
        assertEquals(List.of("Swift 变量与常量", "Swift 函数"), Ui.texts(videos));
        videos.getChildAt(1).performClick();
        assertEquals("swift-functions", Ui.next(tutorial, VideoActivity.class).getStringExtra("slug"));
    }

    @Test
    public void videoRendersEveryBlockKindAndPicksAVideoFromTheContents() throws Exception {
        ActivityController<VideoActivity> controller = video("Swift 简介", "Swift 简介");
        Activity video = controller.get();
        // scaledDensity converts sp to pixels; the 0.1 delta allows for float rounding.
        float sp = video.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(30 * sp, Ui.find(video, "Swift 简介").getTextSize(), 0.1);
        assertEquals(25 * sp, Ui.find(video, "要点").getTextSize(), 0.1);

        TextView paragraph = Ui.find(video, "Swift 是一门安全、快速的编程语言。 参考 Swift 文档。");
        // Link markup is shown as plain text carrying a URLSpan, and LinkMovementMethod makes that
        // span clickable.
        URLSpan[] links = ((Spanned) paragraph.getText()).getSpans(0, paragraph.length(), URLSpan.class);
        assertEquals("https://www.swift.org/documentation/", links[0].getURL());
        assertTrue(paragraph.getMovementMethod() instanceof LinkMovementMethod);
        // "1" and "3" mark items of a numbered list and "●" marks an item of a bulleted list, each
        // shown as its own text.
        assertTrue(Ui.texts(video).containsAll(List.of("1", "阅读示例", "3", "总结收获", "●", "多看文档")));

        ViewGroup note = video.findViewById(R.id.video_linear_layout);
        HighlightJsView code = null;
        // The last HighlightJsView in the note is kept; if there is none, code stays null and
        // shadowOf fails.
        for (int i = 0; i < note.getChildCount(); i++) {
            if (note.getChildAt(i) instanceof HighlightJsView) {
                code = (HighlightJsView) note.getChildAt(i);
            }
        }
        String shown = shadowOf(code).getLastLoadDataWithBaseURL().data;
        // The code must be HTML-escaped, with quotes as &quot;, and tagged with the block's
        // language as its class.
        assertTrue(shown, shown.contains("class=\"swift\">print(&quot;Hello, Swift!&quot;)</code>"));

        Ui.tap(video, "目录");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After recreate, the contents dialog must be showing again on the new activity, and
        // picking a video from it must load that video and dismiss it.
        controller.recreate();
        video = controller.get();
        Ui.settleOn(video, "阅读示例");
        Dialog contents = ShadowDialog.getLatestDialog();
        assertTrue(contents.isShowing());
        Ui.tap(video, "Swift 函数");
        Ui.settleOn(video, "函数");
        assertFalse(contents.isShowing());
    }

    @Test
    public void nextAndPreviousWalkAcrossSectionsAndStopAtBothEnds() throws Exception {
        // The order runs Swift 简介, 安装 Swift, then the second section's 变量与常量 and 函数, so the first
        // "下一篇" crosses a section border.
        Activity video = video("安装 Swift", "安装 Swift").get();
        Ui.tap(video, "下一篇");
        Ui.settleOn(video, "变量与常量");
        Ui.tap(video, "下一篇");
        Ui.settleOn(video, "函数");
        Ui.tap(video, "下一篇");
        assertEquals("已是最后一个文章", ShadowToast.getTextOfLatestToast());

        Ui.tap(video, "上一篇");
        Ui.settleOn(video, "变量与常量");
        Ui.tap(video, "上一篇");
        Ui.settleOn(video, "安装 Swift");
        Ui.tap(video, "上一篇");
        Ui.settleOn(video, "Swift 简介");
        Ui.tap(video, "上一篇");
        assertEquals("已是第一个文章", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownVideoShowsTheFailureToast() throws Exception {
        Intent intent = new Intent().putExtra("slug", "no-such-video").putExtra("title", "?");
        VideoActivity video = Ui.start(VideoActivity.class, intent);
        // The test waits for this exact toast, then expects the note's list to hold no texts.
        Ui.settle(() -> "无数据或获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Ui.texts(video.findViewById(R.id.tutorial_recycler_view)).isEmpty());
    }
}
