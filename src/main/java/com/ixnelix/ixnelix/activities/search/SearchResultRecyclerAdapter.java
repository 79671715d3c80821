/*
 * Drives the search screen's outer list from the shared SearchData, showing exactly one of three
 * states. While data.loading is true it shows a single loading row. When searchResults is null it
 * shows a single row of suggested keyword buttons. Otherwise it shows two rows, tutorials at
 * position 0 and videos at position 1, and each row hosts a nested RecyclerView with its own
 * adapter. Keyword taps go to keywordHandler, and taps inside the nested lists go to itemHandler.
 * The nested adapters are created during binding and kept in fields, so the notify methods work
 * only after the matching row has been bound.
 */
package com.ixnelix.ixnelix.activities.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelix.ixnelix.R;
import com.ixnelix.ixnelix.activities.RecyclerItemHandler;
import com.ixnelix.ixnelix.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each state has its own view type, and getItemViewType returns the same value for every
     * position, because the outer list never mixes states.
     */
    private static final int VIEW_TYPE_SEARCH_RESULTS = 2;
    private static final int VIEW_TYPE_KEYWORDS = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    @NonNull
    private final Context context;
    @NonNull
    private final SearchData data;
    @NonNull
    private final RecyclerItemHandler itemHandler;
    @NonNull
    private final SearchKeywordHandler keywordHandler;
    private final LoadMoreHandler loadMoreHandler;
    /**
     * Replaced each time position 0 is bound in the results state and null before that;
     * notifyTutorialsDataChanged needs it set.
     */
    private SearchTutorialRecyclerAdapter tutorialAdapter;
    /**
     * Replaced each time position 1 is bound; notifyVideosDataChanged needs it set.
     */
    private SearchVideoRecyclerAdapter videoAdapter;

    public SearchResultRecyclerAdapter(@NonNull final Context context,
                                 @NonNull final SearchData data,
                                 @NonNull final RecyclerItemHandler itemHandler,
                                 @NonNull final SearchKeywordHandler keywordHandler,
                                 LoadMoreHandler loadMoreHandler) {
        this.context = context;
        this.data = data;
        this.itemHandler = itemHandler;
        this.keywordHandler = keywordHandler;
        this.loadMoreHandler = loadMoreHandler;
    }

    /**
     * Loading wins over results: while data.loading is true, the loading row shows even if
     * searchResults is already filled. The checks must match getItemCount's, or a position could
     * get the wrong holder.
     */
    @Override
    public int getItemViewType(final int position) {
        if (data.loading) {
            return VIEW_TYPE_LOADING;
        } else if (data.searchResults == null) {
            return VIEW_TYPE_KEYWORDS;
        } else {
            return VIEW_TYPE_SEARCH_RESULTS;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(context).inflate(R.layout.loading, parent, false);
            return new LoadingViewHolder(v);
        } else if (viewType == VIEW_TYPE_KEYWORDS) {
            View v = LayoutInflater.from(context).inflate(R.layout.recycler_item_empty_search, parent, false);
            return new EmptyViewHolder(v);
        } else if (viewType == VIEW_TYPE_SEARCH_RESULTS) {
            final View v = LayoutInflater.from(context).inflate(R.layout.recycler_item_resusts_search, parent, false);
            return new SearchResultsViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Uses the holder's own type rather than recomputing it from the data, so the cast below
        // matches the holder that onCreateViewHolder actually built.
        final int type = holder.getItemViewType();

        if (type == VIEW_TYPE_KEYWORDS) {
            final EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            // The suggestion list is fixed and rebuilt on every bind.
            List<String> keywords = new ArrayList<>();
            keywords.add("Swift");
            keywords.add("Linux");
            keywords.add("React");

            // Clears the buttons from any earlier bind; without this, each rebind would append
            // another three.
            emptyViewHolder.keywordsLinearLayout.removeAllViews();
            for (int i = 0; i < keywords.size(); i++) {
                final String keyword = keywords.get(i);
                TextView view = new TextView(context);
                // 8dp of horizontal and 4dp of vertical padding, converted to pixels and rounded
                // to whole pixels.
                view.setPadding(Math.round(Utils.dpToPixel(context, 8)), Math.round(Utils.dpToPixel(context, 4)), Math.round(Utils.dpToPixel(context, 8)), Math.round(Utils.dpToPixel(context, 4)));
                TypedValue typedValue = new TypedValue();
                // Resolving with resolveRefs set to true leaves the final theme color value in
                // typedValue.data.
                context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                view.setTextColor(typedValue.data);
                view.setTextSize(16);
                // Gives each keyword the theme's pressable background, read as a resource id; the
                // TypedArray is recycled once that id is read.
                int[] attrs = {androidx.appcompat.R.attr.selectableItemBackground};
                TypedArray typedArray = context.obtainStyledAttributes(attrs);
                int backgroundResource = typedArray.getResourceId(0, 0);
                typedArray.recycle();
                view.setBackgroundResource(backgroundResource);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // keyword is a final local for each pass of the loop, so each button
                        // reports its own word.
                        keywordHandler.onClickKeyword(keyword);
                    }
                });
                view.setText(keywords.get(i));
                emptyViewHolder.keywordsLinearLayout.addView(view);
            }
        } else if (type == VIEW_TYPE_SEARCH_RESULTS) {
            SearchResultsViewHolder resultsViewHolder = (SearchResultsViewHolder) holder;
            // In the results state getItemCount returns 2, so position 0 is the tutorials section
            // and any other position is the videos section.
            if (position == 0) {
                // The summary shows the response's total, not the number loaded so far.
                resultsViewHolder.summaryView.setText("共" + data.searchResults.getTutorials().getTotal() + "教程");
                // A new nested adapter is made on each bind and stored, so the notify methods
                // always reach the one currently attached.
                tutorialAdapter = new SearchTutorialRecyclerAdapter(context, data.searchResults.getTutorials(), itemHandler);
                resultsViewHolder.recyclerView.setAdapter(tutorialAdapter);
                resultsViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                resultsViewHolder.summaryView.setText("共" + data.searchResults.getVideos().getTotal() + "文章");
                videoAdapter = new SearchVideoRecyclerAdapter(context, data.searchResults.getVideos(), itemHandler);
                resultsViewHolder.recyclerView.setAdapter(videoAdapter);
                resultsViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));

            }

            // Hide the soft keyboard when the result list is touched.
            resultsViewHolder.recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View view, final MotionEvent event) {
                    // Returning false below leaves the touch unconsumed, so the nested list still
                    // scrolls and its rows still get clicks.
                    final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                    // The cast requires this adapter to be built with an AppCompatActivity as its
                    // context.
                    View focusedView = ((AppCompatActivity) context).getCurrentFocus();
                    if (focusedView == null) {
                        // When nothing has focus, a new View is created so that focusedView is
                        // never null when its window token is read.
                        focusedView = new View(context);
                    }

                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                    return false;
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The count follows the same rules as getItemViewType: 1 row while loading, 1 keyword row
        // when there are no results, and 2 section rows otherwise.
        if (data.loading) {
            return 1;
        } else {
            return data.searchResults == null ? 1 : 2;
        }
    }

    /**
     * Call only after the tutorials section has been bound, since tutorialAdapter is set there.
     */
    public void notifyTutorialsDataChanged() {
        tutorialAdapter.notifyDataSetChanged();
    }

    public void notifyVideosDataChanged() {
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Used by both result sections; binding decides which nested adapter it gets.
     */
    static class SearchResultsViewHolder extends RecyclerView.ViewHolder {
        TextView summaryView;
        RecyclerView recyclerView;

        public SearchResultsViewHolder(@NonNull final View originalView) {
            super(originalView);
            summaryView = originalView.findViewById(R.id.search_result_summary);
            recyclerView = originalView.findViewById(R.id.search_result_recycler_view);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout keywordsLinearLayout;

        public EmptyViewHolder(@NonNull final View originalView) {
            super(originalView);
            keywordsLinearLayout = originalView.findViewById(R.id.search_keywords_container);
        }
    }

    /**
     * The loading row needs no binding, so this holder keeps no views.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
