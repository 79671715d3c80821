/*
 * Lists tutorials page by page and opens TutorialActivity with the title and slug of a tapped one.
 * onCreate reads the intent, sets up the toolbar and finds the list before configRecyclerView
 * builds the adapter over tutorialsData and requests the first ten items. When scrolling stops
 * with the "more" row visible, the next ten are requested after a short delay. Each reply changes
 * tutorialsData in place and then calls notifyDataSetChanged, since the adapter reads that object
 * directly.
 */
package com.ixnelix.ixnelix.activities.tutorials;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.ixnelix.ixnelix.activities.tutorial.TutorialActivity;
import com.ixnelix.ixnelix.network.Api;
import com.ixnelix.ixnelix.network.ApiHandler;
import com.ixnelix.ixnelix.network.models.Tutorial;
import com.ixnelix.ixnelix.network.models.TutorialsResponse;

import java.util.ArrayList;

public class TutorialsActivity extends AppCompatActivity implements RecyclerItemHandler {
    private static final String TAG = "TutorialActivity";
    private String paramTitle;
    private String paramSlug;
    private TutorialRecyclerAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Starts with an empty list, a total of 0 and no loading, so the list shows no rows until the
     * first fetch marks it loading.
     */
    private final TutorialsData tutorialsData = new TutorialsData(new TutorialsResponse(new ArrayList<>(), 0), false);

    // only type 0 loads tutorials
    private int paramType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_list);

        // The order matters: the title must be read before the toolbar shows it, and the list view
        // must be found before configRecyclerView sets its adapter and fetches.
        getActivityParams();
        configToolbar();
        findViews();

        configRecyclerView();
    }

    private void getActivityParams() {
        Intent intent = getIntent();
        // A missing type extra gives 0, the one type that loads tutorials.
        this.paramType = intent.getIntExtra("type", 0);
        this.paramTitle = intent.getStringExtra("title");
        this.paramSlug = intent.getStringExtra("slug");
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
        // Returning true displays the options menu without inflating any items into it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home item is the up arrow enabled in configToolbar; it closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void configRecyclerView() {
        this.adapter = new TutorialRecyclerAdapter(this, this.tutorialsData, this);
        this.recyclerView.setAdapter(adapter);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(linearLayoutManager);

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a settled scroll is checked, so a page is requested once scrolling ends
                // rather than on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The loaded count is also the adapter position of the "more" row; with 10
                    // loaded that row sits at 10, and seeing it requests skip 10, range 10. With
                    // everything loaded there is no such row, the last position is at most count
                    // minus one, and nothing is fetched.
                    final int itemCount = TutorialsActivity.this.tutorialsData.getTutorialsResponse().getData().size();
                    final int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // the "more" item sits right after the loaded tutorials
                    if (lastVisibleItemPosition == itemCount) {
                        // The request waits 500 ms on this thread's looper and uses the count
                        // captured when scrolling stopped, so the page it asks for starts right
                        // after the items loaded at that moment.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchTutorials(itemCount, 10);
                            }
                        }, 500);
                    }
                }
            }
        });

        // First page; skip 0 also shows the loading row and replaces the whole response.
        this.fetchTutorials(0, 10);
    }

    private void findViews() {
        recyclerView = findViewById(R.id.tutorial_recycler_view);
    }

    @Override
    public void onClickingItem(int position, int itemType) {
        // Only tutorial rows report taps, and their adapter position indexes the loaded list
        // directly.
        Tutorial tutorial = this.tutorialsData.tutorialsResponse.getData().get(position);
        Intent intent = new Intent(this, TutorialActivity.class);
        intent.putExtra("title", tutorial.getTitle());
        intent.putExtra("slug", tutorial.getSlug());
        this.startActivity(intent);
    }

    private void fetchTutorials(int skip, int range) {
        // Any other type fetches nothing, so the list stays empty.
        if (this.paramType == 0) {
            // Only the first page swaps the list for the loading row; later pages keep the loaded
            // items visible while they arrive.
            if (skip == 0) {
                this.tutorialsData.setLoading(true);
                this.adapter.notifyDataSetChanged();
            }

            Api.getTutorials(skip, range, new ApiHandler<TutorialsResponse>() {
                @Override
                public void onSuccess(TutorialsResponse data) {
                    // Loading is cleared on every reply, even one whose page is dropped below.
                    tutorialsData.setLoading(false);

                    // Skip 0 replaces the whole response, including its total. Later pages append
                    // only the items and keep the first page's total. A page whose skip no longer
                    // matches the loaded count was added by an earlier request and is dropped.
                    if (skip == 0) {
                        tutorialsData.setTutorialsResponse(data);
                    } else if (tutorialsData.getTutorialsResponse().getData().size() == skip) {
                        tutorialsData.getTutorialsResponse().getData().addAll(data.getData());
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed(Exception e) {
                    // On failure the loading row goes away, the loaded items stay, and the
                    // exception's message is shown.
                    tutorialsData.setLoading(false);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(TutorialsActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
