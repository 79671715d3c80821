/*
 * Shows the note for one video of a tutorial and moves between the tutorial's videos by next,
 * previous, or a pick from the contents sheet. currentSlug names the video on screen; each move
 * calls fetchVideo, sets currentSlug and puts the video's name in the collapsing toolbar. A note
 * that arrives for any other slug is dropped, so only the latest move is shown. videoData, handed
 * to the adapter, is updated by each reply before notifyDataSetChanged. The tutorial comes as a
 * parcelable extra; without it, next, previous and the contents sheet do nothing.
 */
package com.ixnelix.ixnelix.activities.video;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixnelix.ixnelix.R;
import com.ixnelix.ixnelix.activities.RecyclerItemHandler;
import com.ixnelix.ixnelix.network.Api;
import com.ixnelix.ixnelix.network.ApiHandler;
import com.ixnelix.ixnelix.network.models.Section;
import com.ixnelix.ixnelix.network.models.Tutorial;
import com.ixnelix.ixnelix.network.models.Video;
import com.ixnelix.ixnelix.network.models.VideoNote;

public class VideoActivity extends AppCompatActivity implements RecyclerItemHandler, VideoHandler, TutorialContentVideoHandler {
    private static final String TAG = "VideoActivity";
    private String paramTitle;
    private String paramSlug;
    /**
     * Starts as the slug from the intent and moves with each navigation; fetchVideo's reply and
     * the next and previous walks compare against it.
     */
    private String currentSlug;
    private Tutorial paramTutorial;
    private VideoRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private TutorialContent tutorialContent;

    private final VideoData videoData = new VideoData();

    private int paramType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_list);

        getActivityParams();
        configToolbar();
        findViews();
        // A contents sheet that was open when the screen was recreated comes back with it.
        this.tutorialContent = (TutorialContent) getSupportFragmentManager().findFragmentByTag("tutorial_content");

        configRecyclerView();
        // Fetched after configRecyclerView, because fetchVideo notifies the adapter.
        fetchVideo(this.paramSlug);
    }

    private void getActivityParams() {
        Intent intent = getIntent();
        this.paramType = intent.getIntExtra("type", 0);
        this.paramTitle = intent.getStringExtra("title");
        this.paramSlug = intent.getStringExtra("slug");
        this.currentSlug = this.paramSlug;
        // Null when the intent carries no tutorial, which turns off navigation and the contents
        // sheet.
        this.paramTutorial = intent.getParcelableExtra("tutorial");
    }

    private void configToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final CollapsingToolbarLayout toolbarLayout = findViewById(R.id.toolbar_layout);
        toolbarLayout.setTitle(paramTitle);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void configRecyclerView() {
        this.adapter = new VideoRecyclerAdapter(this, this.videoData, this);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void findViews() {
        recyclerView = findViewById(R.id.tutorial_recycler_view);
    }

    /**
     * Taps reported through RecyclerItemHandler have no effect on this screen.
     */
    @Override
    public void onClickingItem(int position, int itemType) {

    }

    private void fetchVideo(String slug) {
        // The loading state is shown before the request goes out.
        this.videoData.setLoading(true);
        this.adapter.notifyDataSetChanged();

        Api.getVideoNote(slug, new ApiHandler<VideoNote>() {
            @Override
            public void onSuccess(VideoNote data) {
                // A note for a video that has since been left behind is dropped; the newer
                // request's own reply ends the loading.
                if (!slug.equals(currentSlug)) {
                    return;
                }
                VideoActivity.this.videoData.setLoading(false);
                VideoActivity.this.videoData.setNote(data);
                Log.d(TAG, "onSuccess: data: " + data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Exception e) {
                // A failure clears the loading state and leaves the previously set note in
                // videoData.
                VideoActivity.this.videoData.setLoading(false);
                adapter.notifyDataSetChanged();
                Toast.makeText(VideoActivity.this, "无数据或获取数据失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onFailed: ", e.getCause());
            }
        });
    }

    @Override
    public void goToNextVideo() {
        if (this.paramTutorial == null)
            return;

        // Walks every video in section order, and the video right after the current one is fetched
        // even when it opens the next section; with sections [a, b] and [c] and current b, the
        // flag is set at b and c is fetched.
        boolean needToFetch = false;
        for (int i = 0; i < this.paramTutorial.getSections().size(); i++) {
            Section section = this.paramTutorial.getSections().get(i);
            for (int j = 0; j < section.getVideos().size(); j++) {
                if (needToFetch) {
                    Log.d(TAG, "goToNextVideo: next slug " + section.getVideos().get(j).getSlug());
                    fetchVideo(section.getVideos().get(j).getSlug());
                    this.currentSlug = section.getVideos().get(j).getSlug();

                    CollapsingToolbarLayout toolbarLayout = this.findViewById(R.id.toolbar_layout);
                    toolbarLayout.setTitle(section.getVideos().get(j).getName());
                    return;
                }

                if (section.getVideos().get(j).getSlug().equals(currentSlug))
                    needToFetch = true;
            }
        }

        // Reached when the current video is the last one or its slug is not in the tutorial.
        Toast.makeText(VideoActivity.this, "已是最后一个文章", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goToPreviousVideo() {
        if (this.paramTutorial == null)
            return;

        boolean needToFetch = false;
        // Mirrors goToNextVideo from the last video backwards; with sections [a, b] and [c] and
        // current c, b is fetched, and with current a the loop ends at the message.
        for (int i = this.paramTutorial.getSections().size() - 1; i >= 0; i--) {
            Section section = this.paramTutorial.getSections().get(i);
            for (int j = section.getVideos().size() - 1; j >= 0; j--) {
                if (needToFetch) {
                    Log.d(TAG, "goToPreviousVideo: previous slug " + section.getVideos().get(j).getSlug());
                    fetchVideo(section.getVideos().get(j).getSlug());
                    this.currentSlug = section.getVideos().get(j).getSlug();

                    CollapsingToolbarLayout toolbarLayout = this.findViewById(R.id.toolbar_layout);
                    toolbarLayout.setTitle(section.getVideos().get(j).getName());
                    return;
                }

                if (section.getVideos().get(j).getSlug().equals(currentSlug)) {
                    needToFetch = true;
                }
            }
        }

        Toast.makeText(VideoActivity.this, "已是第一个文章", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTutorialContent() {
        if (this.paramTutorial == null)
            return;
        // A new sheet is made each time and kept so onClickVideo can dismiss it.
        this.tutorialContent = new TutorialContent(this, this.paramTutorial);
        // The tag is the one onCreate looks up when the screen is recreated.
        this.tutorialContent.show(getSupportFragmentManager(), "tutorial_content");
    }

    @Override
    public void onClickVideo(String slug, String name) {
        // Looks the video up by its slug, since names may repeat across sections. tutorialContent
        // was set by showTutorialContent, which opened the sheet.
        for (Section section : this.paramTutorial.getSections()) {
            for (Video video : section.getVideos()) {
                if (video.getSlug().equals(slug)) {
                    // Same steps as next and previous: fetch, record the slug, retitle, then close
                    // the sheet.
                    fetchVideo(video.getSlug());
                    this.currentSlug = video.getSlug();
                    CollapsingToolbarLayout toolbarLayout = this.findViewById(R.id.toolbar_layout);
                    toolbarLayout.setTitle(video.getName());
                    tutorialContent.dismiss();
                }
            }
        }
    }
}
