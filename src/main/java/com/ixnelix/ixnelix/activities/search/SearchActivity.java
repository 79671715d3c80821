/*
 * Runs the search screen. Typing schedules a debounced search on a main-looper Handler, and the
 * reply is stored in the shared SearchData that SearchResultRecyclerAdapter reads; each change is
 * followed by a notify call so the list redraws. The adapter reports taps back through
 * onClickingItem: a tutorial, a "more tutorials" row or a video. Further video pages come from
 * scroll stops and from onLoadingMore, and each appended page is kept only if the list still has
 * the size it had when the request went out. onCreate must call findViews before the config
 * methods, because they use the views it finds.
 */
package com.ixnelix.ixnelix.activities.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelix.ixnelix.R;
import com.ixnelix.ixnelix.activities.RecyclerItemHandler;
import com.ixnelix.ixnelix.activities.tutorial.TutorialActivity;
import com.ixnelix.ixnelix.activities.video.VideoActivity;
import com.ixnelix.ixnelix.network.Api;
import com.ixnelix.ixnelix.network.ApiHandler;
import com.ixnelix.ixnelix.network.models.SearchResponse;
import com.ixnelix.ixnelix.network.models.Tutorial;
import com.ixnelix.ixnelix.network.models.Video;

public class SearchActivity extends AppCompatActivity
        implements RecyclerItemHandler, SearchKeywordHandler, LoadMoreHandler {

    private static final String TAG = "SearchActivity";
    /**
     * The same instance is passed to the adapter, so setting fields here and then notifying is how
     * results reach the screen.
     */
    private final SearchData data = new SearchData();
    private SearchResultRecyclerAdapter adapter;
    private EditText searchEdit;
    private ImageView clearView;
    private TextView cancelButton;
    private ImageButton backButton;
    private RecyclerView searchResultRecyclerView;
    /**
     * Bound to the main looper, so posted searches run on the UI thread and may touch views and
     * the adapter.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The single pending search; each edit cancels it and posts a new one.
     */
    Runnable workRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        findViews();
        configSearchBox();
        configCancelSearch();
        configSearchResult();
    }

    private void findViews() {
        searchEdit = findViewById(R.id.search_edit);
        clearView = findViewById(R.id.search_clear);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires the watcher, which clears results again after the
                // delay; clearing them here empties the list at once.
                searchEdit.setText("");
                data.searchResults = null;
                adapter.notifyDataSetChanged();
            }
        });
        cancelButton = findViewById(R.id.cancel_search);
        backButton = findViewById(R.id.back_search);
        searchResultRecyclerView = findViewById(R.id.search_result);
    }

    private void configSearchBox() {
        // We need to use 4 lines to focus properly
        searchEdit.setFocusableInTouchMode(false);
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.setFocusable(true);

        searchEdit.setCursorVisible(true);
        searchEdit.clearFocus();
        searchEdit.requestFocus();

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // debounce: search only after typing pauses
                handler.removeCallbacks(workRunnable);
                // For example, typing "ab" then "abc" 200 ms apart cancels the first runnable, so
                // only "abc" is searched, 500 ms after the last key.
                workRunnable = () -> {
                    // Read when the runnable runs, not when it is posted, and trimmed, so " a "
                    // has length 1 and takes the clearing branch.
                    String key = searchEdit.getText().toString().trim();
                    if (key.length() >= 2) {
                        // Set before the request so the adapter can show progress until a reply or
                        // failure clears it.
                        data.loading = true;
                        adapter.notifyDataSetChanged();
                        // Asks for the first page (offset 0) of scope "all"; later pages are
                        // fetched with scopes "t" and "v" and appended to the tutorials or videos
                        // lists.
                        Api.search(key, 0, "all", new ApiHandler<SearchResponse>() {
                            @Override
                            public void onSuccess(SearchResponse searchResults) {
                                Log.d(TAG, "onSuccess: search result " + searchResults);
                                // Cleared even for a stale reply, because a request has ended
                                // either way.
                                data.loading = false;
                                // A reply for text that has since changed or been cleared is
                                // dropped, so it can't replace what the newer text shows.
                                if (key.equals(searchEdit.getText().toString().trim())) {
                                    data.searchResults = searchResults;
                                }
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailed(Exception e) {
                                Log.e(TAG, "onFailed: e " + e.getMessage());
                                e.printStackTrace();
                                // On failure the earlier results stay and only the loading state
                                // ends.
                                data.loading = false;
                                adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        // Text shorter than two characters after trimming drops the results
                        // instead of searching.
                        data.searchResults = null;
                        adapter.notifyDataSetChanged();
                    }
                };
                handler.postDelayed(workRunnable, 500 /*delay*/);
            }
        });

        // bring up soft keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard up so typing can start without tapping the box.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void configCancelSearch() {
        // we have two button, 1 with back, 1 is cancel
        // they do the same thing
        View.OnClickListener cancelSearchListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
                finish();
            }
        };

        backButton.setOnClickListener(cancelSearchListener);
        cancelButton.setOnClickListener(cancelSearchListener);
    }

    private void configSearchResult() {
        // This activity is passed as the context and as each of the three callbacks it implements.
        adapter = new SearchResultRecyclerAdapter(this, data, this, this, this);
        searchResultRecyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        searchResultRecyclerView.setLayoutManager(layoutManager);

        // when touch on RecyclerView, close soft keyboard
        searchResultRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeKeyboard();
                // Returning false leaves the touch unconsumed, so the list still scrolls.
                return false;
            }
        });

        // when scrolling stops with the last visible item at position 1, load more videos
        searchResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() == 1) {
                    // Nothing checks for a request already in flight. Each idle stop at that
                    // position posts another one; loadMoreVideos keeps only the first page back.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreVideos();
                            // Redraws as the request starts; the page itself arrives later through
                            // notifyVideosDataChanged.
                            adapter.notifyDataSetChanged();
                        }
                    }, 500 /*delay*/);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onClickingItem(int position, int viewType) {
        // The keyboard is closed before any navigation or request.
        closeKeyboard();

        // The adapter's types here are 0 for a tutorial, 1 for the "more tutorials" row and 2 for
        // a video. For rows 0 and 2 the position indexes the matching list directly, so the
        // adapter must report list-relative positions.
        if (viewType == 0) {
            Tutorial tutorial = data.searchResults.getTutorials().getData().get(position);
            Intent intent = new Intent(this, TutorialActivity.class);
            intent.putExtra("slug", tutorial.getSlug());
            intent.putExtra("title", tutorial.getTitle());
            startActivity(intent);
        } else if (viewType == 1) {
            Log.d(TAG, "onClickingItem: position " + position + " itemType " + viewType);
            // The next page starts after what is already held; with 10 tutorials shown, offset is
            // 10.
            final int offset = data.searchResults.getTutorials().getData().size();
            Api.search(searchEdit.getText().toString(),
                    offset,
                    "t", new ApiHandler<SearchResponse>() {
                @Override
                public void onSuccess(SearchResponse response) {
                    // Results may have been cleared, or this page added by an earlier tap, while
                    // the request was in flight.
                    if (data.searchResults != null
                            && data.searchResults.getTutorials().getData().size() == offset) {
                        data.searchResults.getTutorials().addData(response.getTutorials().getData());
                        adapter.notifyTutorialsDataChanged();
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    // On failure a toast is shown and the current list is left as it was.
                    Toast.makeText(SearchActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (viewType == 2) {
            Video video = data.searchResults.getVideos().getData().get(position);
            Intent intent = new Intent(this, VideoActivity.class);
            intent.putExtra("slug", video.getSlug());
            intent.putExtra("title", video.getName());
            startActivity(intent);
        }
    }

    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs some view's window token; a fresh View is used when nothing has focus.
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Clearing focus removes the cursor from the box along with the keyboard.
        searchEdit.clearFocus();
    }

    @Override
    public void onClickKeyword(String keyword) {
        // Setting the text fires the watcher, so the keyword is searched after the usual 500 ms
        // delay.
        searchEdit.setText(keyword);
    }

    /**
     * Does nothing until a first search has produced results.
     */
    private void loadMoreVideos() {
        if (data.searchResults == null) {
            return;
        }
        // The count of videos held, used as the page offset; with 20 videos shown, the request
        // asks from offset 20.
        final int offset = data.searchResults.getVideos().getData().size();
        Api.search(searchEdit.getText().toString(),
                offset,
                "v", new ApiHandler<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse response) {
                // Results may have been cleared while the request was in flight. Appending then
                // would dereference null. A page that an earlier request for the same offset has
                // added already is dropped.
                if (data.searchResults != null
                        && data.searchResults.getVideos().getData().size() == offset) {
                    data.searchResults.getVideos().addData(response.getVideos().getData());
                    adapter.notifyVideosDataChanged();
                }
            }

            @Override
            public void onFailed(Exception e) {
                Toast.makeText(SearchActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLoadingMore() {
        // Shares loadMoreVideos' null guard and its offset check on the reply.
        loadMoreVideos();
    }
}
