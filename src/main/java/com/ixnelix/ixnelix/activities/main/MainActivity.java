/*
 * Runs the home screen. On first start, or after the app version changes, it shows a privacy
 * policy dialog and builds the screen only once the user allows it; declining finishes the
 * activity. Building the screen finds views and creates a MainData holder with section titles and
 * empty tutorial and category lists. It then wires the search box and the RecyclerView and starts
 * two requests, one for hot tutorials and one for hot categories. Each request sets its own
 * refreshing and loading flags, refills its list in place, and notifies MainRecyclerAdapter and,
 * if it exists, its nested categoriesRecyclerAdapter. The pull-to-refresh spinner stops only when
 * both refreshing flags are clear, and clicks come back through onClickingItem with a view type
 * that decides which activity opens.
 */
package com.ixnelix.ixnelix.activities.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.ixnelix.ixnelix.R;
import com.ixnelix.ixnelix.activities.RecyclerItemHandler;
import com.ixnelix.ixnelix.activities.categories.CategoriesActivity;
import com.ixnelix.ixnelix.activities.search.SearchActivity;
import com.ixnelix.ixnelix.activities.tutorial.TutorialActivity;
import com.ixnelix.ixnelix.activities.tutorials.TutorialsActivity;
import com.ixnelix.ixnelix.network.Api;
import com.ixnelix.ixnelix.network.ApiHandler;
import com.ixnelix.ixnelix.network.models.CategoriesHotResponse;
import com.ixnelix.ixnelix.network.models.Category;
import com.ixnelix.ixnelix.network.models.Tutorial;
import com.ixnelix.ixnelix.network.models.TutorialsHotResponse;
import com.ixnelix.ixnelix.utilities.PrivacyPolicyDialog;
import com.ixnelix.ixnelix.utilities.SPUtils;
import com.ixnelix.ixnelix.utilities.Utils;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements RecyclerItemHandler {
    private static final String TAG = "MainActivity";

    private LinearLayout searchBox;
    private EditText searchEdit;
    private RecyclerView mainRecyclerView;
    private MainRecyclerAdapter mainRecyclerAdapter;
    private AppBarLayout appBarLayout;
    private MainData mainData;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * There is one flag per request, so the refresh spinner waits for the slower of the two; each
     * flag is set when its fetch starts and cleared in both callbacks.
     */
    private boolean refreshingCategoriesHot = false;
    private boolean refreshingTutorialsHot = false;

    /**
     * True for 4000 ms after a first back press; a second press within that time really leaves.
     */
    private boolean doubleBackToExitPressedOnce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Window window = getWindow();

        // The window flags are set before super.onCreate and setContentView; clearing the
        // translucent status flag and drawing system bar backgrounds lets the app color the status
        // bar itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Views, adapter and data are not set up here: initActivity runs either at once or after
        // the user allows the dialog, and every field it sets stays null until then.
        checkPrivacyPolicy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "再次返回将会推出本程序", Toast.LENGTH_SHORT).show();

        // The Handler posts to the main thread's looper, and the Runnable resets the flag, so a
        // press more than 4 seconds later starts the sequence again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 4000);
    }

    /**
     * Order matters: the views and mainData must exist before the adapter is built, and the
     * adapter must exist before getData, because both fetches call notifyDataSetChanged on it.
     */
    private void initActivity() {
        findViews();
        configMainData();
        configSearchBox();
        configRecyclerView();
        getData();
    }


    //region check privacy
    private final String SP_PRIVACY = "sp_privacy";
    /**
     * These are the preference keys for the consent choice and for the app version it was given
     * for.
     */
    private final String SP_VERSION_CODE = "sp_version_code";
    private boolean isCheckPrivacy = false;
    private long versionCode;
    private long currentVersionCode;
    private void checkPrivacyPolicy() {
        currentVersionCode = Utils.getAppVersionCode(this);
        // The default is a long literal, matching the long currentVersionCode that the dialog
        // buttons store and the long cast here.
        versionCode = (long)SPUtils.get(this, SP_VERSION_CODE, 0l);

        isCheckPrivacy = (boolean) SPUtils.get(this, SP_PRIVACY, false);

        // Consent counts only if it was given for the running version: e.g. consent stored for
        // version 12 with the app now at 13 shows the dialog again, as does the default stored
        // version of 0.
        if(isCheckPrivacy && versionCode == currentVersionCode) {
            initActivity();
            return;
        }

        showPrivacyPolicy();
    }

    private void showPrivacyPolicy() {
        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(this);
        Window window = privacyPolicyDialog.getWindow();
        Display display = getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams wlp = window.getAttributes();
        // The dialog window is sized to 80% of the display height and 90% of its width, e.g. a
        // 2000 by 1080 pixel display gives 1600 by 972.
        wlp.height = (int) (display.getHeight() * 0.8);
        wlp.width = (int) (display.getWidth() * 0.9);
        wlp.gravity = Gravity.CENTER;

        window.setAttributes(wlp);
        privacyPolicyDialog.show();

        Button allowButton = privacyPolicyDialog.findViewById(R.id.privacy_policy_allow);
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing stores the current version and true, so the next launch of this version
                // skips the dialog and goes straight to initActivity.
                SPUtils.put(MainActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtils.put(MainActivity.this, SP_PRIVACY, true);

                privacyPolicyDialog.dismiss();
                initActivity();
            }
        });
        Button forbidButton = privacyPolicyDialog.findViewById(R.id.privacy_policy_forbid);
        forbidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining stores false, so checkPrivacyPolicy shows the dialog again on every
                // later launch; the activity then closes without building the screen.
                SPUtils.put(MainActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtils.put(MainActivity.this, SP_PRIVACY, false);

                finish();
            }
        });
    }

    //endregion

    private void configMainData() {
        // mainData is the object handed to the adapter; its two lists are created empty here and
        // are only ever cleared and refilled, never reassigned.
        mainData = new MainData();
        mainData.tutorialsHotTitle = "热门教程";
        mainData.showAllTutorialsTitle = "全部";
        mainData.tutorials = new ArrayList<>();

        mainData.categoriesHotTitle = "热门分类";
        mainData.showAllCategoriesTitle = "全部";
        mainData.categories = new ArrayList<>();
    }

    private void findViews() {
        searchBox = findViewById(R.id.search_box);
        searchEdit = findViewById(R.id.search_edit);

        mainRecyclerView = findViewById(R.id.main_recycler_view);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // The spinner colors follow night mode: a white indicator on black in the dark theme, and
        // black on white otherwise.
        swipeRefreshLayout.setColorSchemeResources(isDarkTheme()? R.color.white: R.color.black);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(isDarkTheme() ? R.color.black : R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts both requests; each clears its own flag, and
                // updateSwipeRefreshLayout stops the spinner once both are done.
                fetchCategoriesHot();
                fetchTutorialsHot();
            }
        });

        appBarLayout = findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the app bar is fully expanded and negative as it collapses,
                // so pull-to-refresh works only while the bar is fully shown and a downward scroll
                // of the list doesn't start a refresh.
                swipeRefreshLayout.setEnabled(i >= 0);
            }
        });
    }

    private void configSearchBox() {
        // The box and the edit text share one listener, so tapping either opens SearchActivity
        // instead of typing here.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        };

        searchBox.setOnClickListener(onClickListener);

        searchEdit.setOnClickListener(onClickListener);
    }

    private void configRecyclerView() {
        mainRecyclerAdapter = new MainRecyclerAdapter(this, mainData, this);
        mainRecyclerView.setAdapter(mainRecyclerAdapter);

        mainRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClickingItem(int position, int itemType) {
        Log.d(TAG, "onClickingItem: position " + position + ", itemtype " + itemType);
        // VIEW_TYPE_CATEGORIES opens nothing here
        if (itemType == MainRecyclerAdapter.VIEW_TYPE_SECTION_ITEM_CATEGORIES) {
            Intent intent = new Intent(MainActivity.this, CategoriesActivity.class);
            startActivity(intent);
        }
        else if (itemType == MainRecyclerAdapter.VIEW_TYPE_SECTION_ITEM_TUTORIALS) {
            Intent intent = new Intent(this, TutorialsActivity.class);
            intent.putExtra("title", "教程");
            startActivity(intent);
        }
        else if (itemType == MainRecyclerAdapter.VIEW_TYPE_TUTORIAL) {
            // The offset of 3 turns an adapter position into a tutorials index: position 3 is
            // index 0, and position 5 is index 2.
            Tutorial tutorial = mainData.tutorials.get(position - 3);

            Intent intent = new Intent(this, TutorialActivity.class);
            intent.putExtra("title", tutorial.getTitle());
            intent.putExtra("slug", tutorial.getSlug());

            startActivity(intent);
        }
        else if (itemType == MainRecyclerAdapter.VIEW_TYPE_TUTORIAL_MORE) {
            // The more row and the tutorials section header both open TutorialsActivity with the
            // same title extra.
            Intent intent = new Intent(this, TutorialsActivity.class);
            intent.putExtra("title", "教程");
            startActivity(intent);
        }

    }

    private void getData() {
        // Both requests run at once, and their callbacks may return in either order because each
        // touches only its own flags and list.
        fetchTutorialsHot();
        fetchCategoriesHot();
    }

    private void updateSwipeRefreshLayout() {
        // Only the second request to finish stops the spinner: if categories return first,
        // tutorials are still refreshing and the spinner keeps going.
        if (!refreshingCategoriesHot && !refreshingTutorialsHot) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void fetchTutorialsHot() {
        refreshingTutorialsHot = true;
        mainData.loadingTutorials = true;
        mainRecyclerAdapter.notifyDataSetChanged();
        // The nested categories adapter may still be null, so it is checked before every notify.
        if (mainRecyclerAdapter.categoriesRecyclerAdapter != null) {
            mainRecyclerAdapter.categoriesRecyclerAdapter.notifyDataSetChanged();
        }

        Api.getTutorialsHot(new ApiHandler<TutorialsHotResponse>() {
            @Override
            public void onSuccess(TutorialsHotResponse data) {
                refreshingTutorialsHot = false;
                mainData.loadingTutorials = false;
                updateSwipeRefreshLayout();
                // The guard keeps get(0) from throwing on an empty response; it affects only the
                // log.
                if (!data.isEmpty()) {
                    Log.d(TAG, "fetchTutorialsHot onSuccess: " + data.get(0).getTitle());
                }
                // The list is cleared and refilled in place rather than replaced, so the adapter's
                // reference stays valid; an empty response empties the section.
                mainData.tutorials.clear();
                mainData.tutorials.addAll(data);
                mainRecyclerAdapter.notifyDataSetChanged();
                if (mainRecyclerAdapter.categoriesRecyclerAdapter != null) {
                    mainRecyclerAdapter.categoriesRecyclerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(Exception e) {
                refreshingTutorialsHot = false;
                mainData.loadingTutorials = false;
                updateSwipeRefreshLayout();
                // On failure the previous tutorials stay in the list; only the flags are cleared
                // and the message is shown.
                Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "fetchTutorialsHot onFailed: " + e.getMessage());
                mainRecyclerAdapter.notifyDataSetChanged();
                if (mainRecyclerAdapter.categoriesRecyclerAdapter != null) {
                    mainRecyclerAdapter.categoriesRecyclerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void fetchCategoriesHot() {
        refreshingCategoriesHot = true;
        mainData.loadingCategories = true;
        mainRecyclerAdapter.notifyDataSetChanged();
        if (mainRecyclerAdapter.categoriesRecyclerAdapter != null) {
            mainRecyclerAdapter.categoriesRecyclerAdapter.notifyDataSetChanged();
        }
        Api.getCategoriesHot(new ApiHandler<CategoriesHotResponse>() {
            @Override
            public void onSuccess(CategoriesHotResponse data) {
                refreshingCategoriesHot = false;
                mainData.loadingCategories = false;
                updateSwipeRefreshLayout();
                if (!data.isEmpty()) {
                    Log.d(TAG, "fetchCategoriesHot onSuccess: " + data.get(0).getName());
                }
                // This is the same in-place refill as for tutorials, and the nested adapter is
                // notified too so its rows are redrawn.
                mainData.categories.clear();
                mainData.categories.addAll(data);
                mainRecyclerAdapter.notifyDataSetChanged();
                if (mainRecyclerAdapter.categoriesRecyclerAdapter != null) {
                    mainRecyclerAdapter.categoriesRecyclerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(Exception e) {
                refreshingCategoriesHot = false;
                mainData.loadingCategories = false;
                mainRecyclerAdapter.notifyDataSetChanged();
                if (mainRecyclerAdapter.categoriesRecyclerAdapter != null) {
                    mainRecyclerAdapter.categoriesRecyclerAdapter.notifyDataSetChanged();
                }
                updateSwipeRefreshLayout();
                Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "fetchCategoriesHot onFailed: " + e.getMessage());
            }
        });
    }

    private Boolean isDarkTheme() {
        // Masking uiMode with UI_MODE_NIGHT_MASK leaves only the night bits; only
        // UI_MODE_NIGHT_YES counts as dark, and both NO and an undefined mode give false.
        int darkModeFlag = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (darkModeFlag) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
            default:
                return false;
        }
    }

    /**
     * Holder shared with MainRecyclerAdapter: section titles, the two lists the fetches refill,
     * and a loading flag for each request.
     */
    static class MainData {
        String tutorialsHotTitle;
        String showAllTutorialsTitle;
        ArrayList<Tutorial> tutorials;

        String categoriesHotTitle;
        String showAllCategoriesTitle;
        ArrayList<Category> categories;

        /**
         * Each is set true when its fetch starts and false in both callbacks, so each section's
         * loading state is known on every redraw.
         */
        boolean loadingTutorials = false;
        boolean loadingCategories = false;

    }
}
