/*
 * Shows one tutorial, picked by the slug in the launching intent, as a screen with a collapsing
 * toolbar above a list. onCreate reads the intent extras, sets the toolbar title, connects a
 * TutorialRecyclerAdapter to a shared TutorialData, then starts Api.getTutorial. The fetch
 * callbacks write into that same TutorialData and call notifyDataSetChanged, so the list moves
 * from its single loading row to the description and section rows. A tapped video comes back
 * through onClickVideo, which opens VideoActivity with the video's slug and title and the whole
 * Tutorial.
 */
package com.ixnelix.ixnelix.activities.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixnelix.ixnelix.R;
import com.ixnelix.ixnelix.activities.video.TutorialContentVideoHandler;
import com.ixnelix.ixnelix.activities.video.VideoActivity;
import com.ixnelix.ixnelix.network.Api;
import com.ixnelix.ixnelix.network.ApiHandler;
import com.ixnelix.ixnelix.network.models.Tutorial;

public class TutorialActivity extends AppCompatActivity implements TutorialContentVideoHandler {
    private static final String TAG = "TutorialActivity";

    /**
     * Shared by reference with the adapter and changed in place, so the adapter sees new data
     * without being rebuilt.
     */
    private final TutorialData data = new TutorialData();
    private RecyclerView recyclerView;
    private TutorialRecyclerAdapter adapter;

    private int paramType = 0;
    private String paramTitle, paramSlug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_list);

        // The steps run in this order because configToolbar needs paramTitle, configRecyclerView
        // needs the view found by findViews, and the fetch callbacks notify the adapter made
        // before it.
        getActivityParams();
        configToolbar();
        findViews();
        configRecyclerView();
        fetchTutorial();
    }

    private void getActivityParams() {
        Intent intent = getIntent();
        paramType = intent.getIntExtra("type", 0);
        // An extra that the launching intent leaves out comes back as null here.
        paramTitle = intent.getStringExtra("title");
        paramSlug = intent.getStringExtra("slug");
    }

    private void configToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbarLayout =
                findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setTitle(paramTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true keeps the options menu enabled even though nothing is inflated into it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in configToolbar arrives as android.R.id.home, and it only closes
        // this screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void configRecyclerView() {
        // This activity is both the context and the video click handler; the null current video
        // name and false sheet flag select the full-page header layout.
        adapter = new TutorialRecyclerAdapter(this, data, this, null, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void findViews() {
        recyclerView = findViewById(R.id.tutorial_recycler_view);
    }

    private void fetchTutorial() {
        Api.getTutorial(paramSlug, new ApiHandler<Tutorial>() {
            @Override
            public void onSuccess(Tutorial result) {
                data.copyData(result, false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Exception error) {
                // Clearing isLoading without new data leaves the default Tutorial in place, so the
                // list drops its loading row and renders from that empty Tutorial.
                data.isLoading = false;
                adapter.notifyDataSetChanged();
                Toast.makeText(TutorialActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClickVideo(String slug, String title) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("slug", slug);
        // Tutorial travels as a Parcelable. Before a fetch succeeds, this is the empty Tutorial
        // TutorialData starts with.
        intent.putExtra("tutorial", data.tutorial);
        startActivity(intent);
    }
}
