/*
 * Builds the main screen's single vertical list from the shared MainActivity.MainData: a
 * categories header, one row holding a horizontal categories list, a tutorials header, one row per
 * tutorial and a final "more" row. getItemViewType and getItemCount derive the layout from the
 * tutorials list size and the two loading flags, so both must agree on the same offsets. While
 * tutorials load, the list is cut to four rows and the last is a spinner. onCreateViewHolder picks
 * a holder by type, onBindViewHolder fills it, and the clickable holders report their adapter
 * position and view type to the shared RecyclerItemHandler.
 */
package com.ixnelix.ixnelix.activities.main;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixnelix.ixnelix.R;
import com.ixnelix.ixnelix.activities.RecyclerItemHandler;
import com.ixnelix.ixnelix.network.models.Tutorial;
import com.ixnelix.ixnelix.utilities.Utils;

public class MainRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MainRecyclerAdapter";

    /**
     * Package-visible because clicks hand these values to itemHandler, which tells rows apart by
     * them.
     */
    static final int VIEW_TYPE_SECTION_ITEM_CATEGORIES = 0;
    static final int VIEW_TYPE_CATEGORIES = 1;
    static final int VIEW_TYPE_SECTION_ITEM_TUTORIALS = 2;
    static final int VIEW_TYPE_TUTORIAL = 3;
    static final int VIEW_TYPE_TUTORIAL_MORE = 4;
    /**
     * Stands in for the categories row or the first tutorial row while that data loads; its holder
     * has no click listener, so it is never reported.
     */
    private static final int VIEW_TYPE_LOADING = 5;

    /**
     * Held by reference and read on every call, so after the owner changes it the adapter must be
     * notified before the list reflects it.
     */
    MainActivity.MainData mainData;
    Context context;
    RecyclerItemHandler itemHandler;
    /**
     * Replaced with a new instance each time the categories row is bound.
     */
    CategoriesRecyclerAdapter categoriesRecyclerAdapter;

    public MainRecyclerAdapter(Context context, MainActivity.MainData data, RecyclerItemHandler handler) {
        this.context = context;
        this.itemHandler = handler;
        this.mainData = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the switch because with an empty tutorials list the "more" row sits at 3
        // + 0 = 3, which the switch would otherwise call a tutorial. With 5 tutorials the "more"
        // row is at 8. While loading, position 3 belongs to the spinner instead.
        if (!mainData.loadingTutorials && (position == mainData.tutorials.size() + 3)) {
            return VIEW_TYPE_TUTORIAL_MORE;
        }

        switch (position) {
            case 0:
                return VIEW_TYPE_SECTION_ITEM_CATEGORIES;
            case 1:
                return mainData.loadingCategories ? VIEW_TYPE_LOADING : VIEW_TYPE_CATEGORIES;
            case 2:
                return VIEW_TYPE_SECTION_ITEM_TUTORIALS;
            case 3:
                Log.d(TAG, "getItemViewType: loading tutorials");
                return mainData.loadingTutorials ? VIEW_TYPE_LOADING : VIEW_TYPE_TUTORIAL;
        }
        // Positions from 4 up to tutorials.size() + 2 are the remaining tutorial rows.
        return VIEW_TYPE_TUTORIAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated with attachToRoot false, so it gets the parent's layout params
        // but RecyclerView still does the attaching.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == VIEW_TYPE_SECTION_ITEM_TUTORIALS || viewType == VIEW_TYPE_SECTION_ITEM_CATEGORIES) {
            View view = inflater.inflate(R.layout.recycler_item_section_main, parent, false);
            return new SectionViewHolder(view, itemHandler);

        } else if (viewType == VIEW_TYPE_CATEGORIES) {
            View view = inflater.inflate(R.layout.recycler_item_categories_main, parent, false);
            return new CategoriesViewHolder(view);

        } else if (viewType == VIEW_TYPE_TUTORIAL) {
            View view = inflater.inflate(R.layout.recycler_item_tutorial_main, parent, false);
            return new TutorialViewHolder(view, itemHandler);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = inflater.inflate(R.layout.loading, parent, false);
            return new LoadingViewHolder(view);
        } else {
            // The final branch serves VIEW_TYPE_TUTORIAL_MORE and any type not matched above.
            View view = inflater.inflate(R.layout.recycler_item_tutorial_more_main, parent, false);
            return new TutorialMoreViewHolder(view, itemHandler);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own type, not on the position, so a bind always matches the
        // holder that onCreateViewHolder built.
        int viewType = holder.getItemViewType();

        if (viewType == VIEW_TYPE_SECTION_ITEM_CATEGORIES) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            sectionViewHolder.titleView.setText("热门分类");
            sectionViewHolder.showAllButton.setText("全部");

        } else if (viewType == VIEW_TYPE_CATEGORIES) {
            CategoriesViewHolder categoriesViewHolder = (CategoriesViewHolder) holder;
            // Built again on every bind so the horizontal list shows whatever mainData.categories
            // holds at that moment.
            categoriesRecyclerAdapter = new CategoriesRecyclerAdapter(context, mainData.categories, itemHandler);
            categoriesViewHolder.categoriesRecyclerView.setAdapter(categoriesRecyclerAdapter);
            categoriesViewHolder.categoriesRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            categoriesViewHolder.categoriesRecyclerView.setNestedScrollingEnabled(false);

        } else if (viewType == VIEW_TYPE_SECTION_ITEM_TUTORIALS) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            sectionViewHolder.titleView.setText("热门教程");
            sectionViewHolder.showAllButton.setText("全部");

        } else if (viewType == VIEW_TYPE_TUTORIAL) {
            // The three header rows come first, so adapter position 3 maps to tutorials[0] and
            // position 7 maps to tutorials[4].
            Tutorial tutorial = mainData.tutorials.get(position - 3);

            TutorialViewHolder tutorialViewHolder = (TutorialViewHolder) holder;
            tutorialViewHolder.titleView.setText(tutorial.getTitle());
            // With an image, Glide crops it to fill the view and rounds the corners by 20 pixels,
            // showing the border drawable until it loads.
            if (tutorial.getImageMedia() != null) {
                Glide.with(context)
                        .load(Utils.getImageUri(tutorial.getImageMedia().getName()))
                        .fitCenter()
                        .transform(new CenterCrop(), new RoundedCorners(20))
                        .placeholder(R.drawable.background_border)
                        .into(tutorialViewHolder.imageView);
            } else {
                // A recycled row drops the image, or the pending load, of the tutorial it showed.
                Glide.with(context).clear(tutorialViewHolder.imageView);
                tutorialViewHolder.imageView.setImageResource(R.drawable.background_border);
            }
            // A positive duration labels the second count as videos, otherwise as articles. For
            // example, 4 sections, 12 videos and duration 300 give "4章节 / 12视频".
            String summary = tutorial.getDuration() > 0
                    ? tutorial.getSections_num() + "章节 / " + tutorial.getVideos_num() + "视频"
                    : tutorial.getSections_num() + "章节 / " + tutorial.getVideos_num() + "文章";
            tutorialViewHolder.summaryView.setText(summary);
        }
    }

    @Override
    public int getItemCount() {
        // Two category rows, the tutorials header and the spinner; tutorial rows and the "more"
        // row are not counted.
        if (mainData.loadingTutorials) {
            return 4;
        }

        // Three header rows, one row per tutorial and the "more" row, so 5 tutorials give 9 rows.
        return 1 + 1 + 1 + mainData.tutorials.size() + 1;
    }

    /**
     * Serves both headers; a tap on the show-all label reports position 0 with type 0, or position
     * 2 with type 2.
     */
    static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView showAllButton;

        public SectionViewHolder(View itemView, RecyclerItemHandler itemHandler) {
            super(itemView);

            titleView = itemView.findViewById(R.id.section_title);
            showAllButton = itemView.findViewById(R.id.show_all_title);
            showAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: ");
                    int position = getAdapterPosition();
                    // Between a data change and the next layout the holder can lack a position;
                    // skipping then keeps NO_POSITION from reaching the handler.
                    if (position != RecyclerView.NO_POSITION) {
                        itemHandler.onClickingItem(position, getItemViewType());
                    }
                }
            });
        }
    }

    /**
     * Only holds the inner RecyclerView; its adapter and layout manager are set during binding.
     */
    static class CategoriesViewHolder extends RecyclerView.ViewHolder {
        RecyclerView categoriesRecyclerView;

        public CategoriesViewHolder(View itemView) {
            super(itemView);
            categoriesRecyclerView = itemView.findViewById(R.id.categories_recycler_view);
        }
    }

    /**
     * Reports the adapter position, so the handler must subtract the three header rows to index
     * the tutorials list.
     */
    static class TutorialViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        TextView summaryView;
        private final RecyclerItemHandler handler;

        public TutorialViewHolder(View itemView, RecyclerItemHandler itemHandler) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tutorial_title);
            imageView = itemView.findViewById(R.id.tutorial_image);
            summaryView = itemView.findViewById(R.id.tutorial_summary);
            handler = itemHandler;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        handler.onClickingItem(position, getItemViewType());
                    }
                }
            });
        }
    }

    /**
     * No binding is done for this row; it only forwards taps with its position and
     * VIEW_TYPE_TUTORIAL_MORE.
     */
    static class TutorialMoreViewHolder extends RecyclerView.ViewHolder {
        private static final String TAG = "TutorialMoreViewHolder";

        public TutorialMoreViewHolder(View itemView, RecyclerItemHandler itemHandler) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: ");
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        itemHandler.onClickingItem(position, getItemViewType());
                    }
                }
            });
        }
    }

    /**
     * Nothing is bound and no listener is set; the inflated layout alone shows the loading state.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
