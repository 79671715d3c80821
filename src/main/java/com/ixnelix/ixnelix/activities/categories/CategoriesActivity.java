/*
 * Shows the category list on a collapsing-toolbar screen and loads it ten at a time. The activity
 * owns a CategoriesData that the adapter reads directly, and fetchCategories writes each
 * Api.getCategories result into it and then calls notifyDataSetChanged. When scrolling stops with
 * the trailing "more" row as the last visible row, the next page is fetched 500 ms later. Tapping
 * a category opens CategoryActivity with that category's slug and name.
 */
package com.ixnelix.ixnelix.activities.categories;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.ixnelix.ixnelix.activities.category.CategoryActivity;
import com.ixnelix.ixnelix.network.Api;
import com.ixnelix.ixnelix.network.ApiHandler;
import com.ixnelix.ixnelix.network.models.CategoriesResponse;
import com.ixnelix.ixnelix.network.models.Category;

import java.util.ArrayList;

public class CategoriesActivity extends AppCompatActivity implements RecyclerItemHandler {

    private static final String TAG = "CategoriesActivity";

    /**
     * Starts with an empty list, a total of 0 and loading off, so the adapter shows no rows until
     * the first fetch sets loading.
     */
    private final CategoriesData data = new CategoriesData(new CategoriesResponse(new ArrayList<>(), 0), false);

    private RecyclerView recyclerView;
    private CategoriesRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_list);

        // Order matters: the recycler view must be found before the adapter is attached, and the
        // adapter must exist before fetchCategories calls notifyDataSetChanged on it.
        findViews();
        configToolbar();
        configRecyclerView();
        fetchCategories(0, 10);
    }

    private void configToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.toolbar_layout);
        toolbarLayout.setTitle("分类");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void configRecyclerView() {
        adapter = new CategoriesRecyclerAdapter(this, data, this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Once scrolling stops on the trailing "more" row, load the next page
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The "more" row's index equals the loaded count. With 10 of 25 loaded it is
                    // row 10, so the next fetch uses offset 10. Once all are loaded that row is
                    // gone and nothing is fetched.
                    int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                    int itemCount = data.getCategoriesResponse().getData().size();
                    if (lastVisibleItemPosition == itemCount) {
                        // The Handler binds to the main thread's looper, so the fetch runs on the
                        // UI thread after 500 ms, using the count captured at scroll time as its
                        // offset.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchCategories(itemCount, 10);
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    private void findViews() {
        recyclerView = findViewById(R.id.tutorial_recycler_view);
    }

    @Override
    public void onClickingItem(int position, int itemViewType) {
        Intent intent = new Intent(this, CategoryActivity.class);
        // Position indexes the data list directly; this holds because only category rows, whose
        // positions are below the list size, have a click listener.
        intent.putExtra("slug", data.getCategoriesResponse().getData().get(position).getSlug());
        intent.putExtra("title", data.getCategoriesResponse().getData().get(position).getName());
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    private void fetchCategories(final int offset, int limit) {
        // Only the first page swaps the list for a single loading row; later pages load behind the
        // visible "more" row.
        if (offset == 0) {
            data.loading = true;
            adapter.notifyDataSetChanged();
        }
        Api.getCategories(offset, limit, new ApiHandler<CategoriesResponse>() {
            @Override
            public void onSuccess(CategoriesResponse response) {
                // The first page replaces the list; later pages join it, unless an earlier
                // request for the same offset has added that page already.
                if (offset == 0) {
                    data.getCategoriesResponse().setData(response.getData());
                } else if (data.getCategoriesResponse().getData().size() == offset) {
                    data.getCategoriesResponse().getData().addAll(response.getData());
                }
                // The total is refreshed on every page, and the adapter compares it with the list
                // size to decide whether to show the "more" row.
                data.getCategoriesResponse().setTotal(response.getTotal());
                if (!response.getData().isEmpty()) {
                    Log.d(TAG, "onSuccess: data 1 " + response.getData().get(0).getName());
                }
                // Only the first-page request set the flag, so only it clears it here.
                if (offset == 0) {
                    data.loading = false;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Exception exception) {
                // A failure clears the flag for any offset and keeps whatever list was already
                // loaded.
                data.loading = false;
                adapter.notifyDataSetChanged();
                Toast.makeText(CategoriesActivity.this, "获取分类数据错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
