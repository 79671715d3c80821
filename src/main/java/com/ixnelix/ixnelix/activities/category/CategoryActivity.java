/*
 * Shows the tutorials of one category as a list. The launching Intent supplies a title for the
 * collapsing toolbar and a slug that is passed to Api.getCategory. The activity owns one
 * TutorialsData that the TutorialRecyclerAdapter reads, so each fetch step changes that object and
 * then calls notifyDataSetChanged instead of handing the adapter new data. onCreate must read the
 * extras before configToolbar uses the title. It must also create the adapter before fetchCategory
 * notifies it. Tapping a row opens TutorialActivity with that tutorial's title and slug.
 */
package com.ixnelix.ixnelix.activities.category;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixnelix.ixnelix.R;
import com.ixnelix.ixnelix.activities.DataHandler;
import com.ixnelix.ixnelix.activities.RecyclerItemHandler;
import com.ixnelix.ixnelix.activities.tutorial.TutorialActivity;
import com.ixnelix.ixnelix.activities.tutorials.TutorialRecyclerAdapter;
import com.ixnelix.ixnelix.activities.tutorials.TutorialsData;
import com.ixnelix.ixnelix.network.Api;
import com.ixnelix.ixnelix.network.ApiHandler;
import com.ixnelix.ixnelix.network.models.Category;
import com.ixnelix.ixnelix.network.models.Tutorial;
import com.ixnelix.ixnelix.network.models.TutorialsResponse;

import java.util.ArrayList;

public class CategoryActivity extends AppCompatActivity implements RecyclerItemHandler, DataHandler {
    private static final String TAG = "CategoryActivity";

    private RecyclerView recyclerView;

    /**
     * Created once with an empty list, a total of 0 and loading false, so the adapter can be bound
     * before any response arrives; later steps change its contents, not the object itself.
     */
    private final TutorialsData tutorialsData = new TutorialsData(new TutorialsResponse(new ArrayList<>(), 0), false);
    private TutorialRecyclerAdapter adapter;

    /**
     * Stays 0 when the Intent carries no "type" extra; CategoriesRecyclerAdapter sends 1.
     */
    private int paramType = 0;
    private String paramTitle;
    private String paramSlug;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_list);



        // Order matters: configToolbar reads paramTitle, and fetchCategory notifies the adapter,
        // which only exists after configRecyclerView.
        getActivityParams();
        configToolbar();
        findViews();
        configRecyclerView();

        fetchCategory();
    }

    private void getActivityParams() {
        Intent intent = getIntent();
        paramType = intent.getIntExtra("type", 0);
        // getStringExtra returns null for an absent key, so title and slug are null if the caller
        // left them out.
        paramTitle = intent.getStringExtra("title");
        paramSlug = intent.getStringExtra("slug");

    }

    private void configToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setTitle(paramTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow closes this screen with finish(), and the call still falls through to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void configRecyclerView() {
        adapter = new TutorialRecyclerAdapter(this, tutorialsData, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void findViews() {
        recyclerView = findViewById(R.id.tutorial_recycler_view);
    }

    @Override
    public void onClickingItem(int position, int itemType) {
        // position indexes straight into the list held by tutorialsData, the same list the adapter
        // renders.
        Tutorial tutorial = tutorialsData.getTutorialsResponse().getData().get(position);

        Intent intent = new Intent(this, TutorialActivity.class);
        intent.putExtra("title", tutorial.getTitle());
        intent.putExtra("slug", tutorial.getSlug());

        startActivity(intent);

    }

    private void fetchData() {

    }

    private void fetchCategory() {
        Log.d(TAG, "fetchCategory: slug " + paramSlug);
        // Loading is set before notifying so the adapter can render its loading state while the
        // request runs.
        tutorialsData.setLoading(true);
        adapter.notifyDataSetChanged();

        Api.getCategory(paramSlug, new ApiHandler<Category>() {
            @Override
            public void onSuccess(Category category) {
                // A null category returns early, so loading stays true and no data is changed.
                if (category == null) {
                    Log.e(TAG, "onSuccess: null data");
                    return;
                }
                tutorialsData.getTutorialsResponse().setData(category.getTutorials());
                // The total equals the number of tutorials received, e.g. 7 tutorials give a total
                // of 7.
                tutorialsData.getTutorialsResponse().setTotal(category.getTutorials().size());
                tutorialsData.setLoading(false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Exception e) {
                tutorialsData.setLoading(false);
                adapter.notifyDataSetChanged();
                // A failure keeps whatever tutorials were shown before; it only clears loading and
                // toasts the exception message.
                Toast.makeText(CategoryActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void fetchMoreData() {

    }

    @Override
    public void refreshData() {

    }
}
