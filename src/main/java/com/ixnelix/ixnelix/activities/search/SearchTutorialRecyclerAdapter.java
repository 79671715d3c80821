/*
 * Lists the tutorials of one TutorialsResponse inside the search results' tutorials section. When
 * fewer tutorials are loaded than the response's total, it adds one trailing "more" row. Tutorial
 * rows use view type 0 and the more row uses type 1. Both report taps to itemHandler with the
 * adapter position and that type. It reads the response on every call, so after the caller appends
 * tutorials and notifies, the rows and the more row update to match.
 */
package com.ixnelix.ixnelix.activities.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixnelix.ixnelix.R;
import com.ixnelix.ixnelix.activities.RecyclerItemHandler;
import com.ixnelix.ixnelix.network.models.Tutorial;
import com.ixnelix.ixnelix.network.models.TutorialsResponse;
import com.ixnelix.ixnelix.utilities.Utils;

public class SearchTutorialRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "SearchTutorialRecyclerAdap";
    @NonNull
    private final Context context;
    @NonNull
    private final TutorialsResponse data;
    @NonNull
    private final RecyclerItemHandler itemHandler;

    public SearchTutorialRecyclerAdapter(@NonNull final Context context,
                                         @NonNull final TutorialsResponse data,
                                         @NonNull final RecyclerItemHandler itemHandler) {
        this.context = context;
        this.data = data;
        this.itemHandler = itemHandler;
    }

    /**
     * For example, with 10 tutorials loaded and a total of 25, getItemCount is 11, so position 10
     * has type 1 and positions 0 to 9 have type 0.
     */
    @Override
    public int getItemViewType(int position) {
        // The position after the last loaded tutorial is the "more" item.
        if (position == data.getData().size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Every type other than 0 gets the more layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_tutorial_main, parent, false);
            return new TutorialViewHolder(view, itemHandler);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_tutorial_more_main, parent, false);
            return new MoreViewHolder(view, itemHandler);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The more row binds nothing; its click listener is set once in its holder's constructor.
        if (getItemViewType(position) == 0) {
            Tutorial tutorial = data.getData().get(position);
            TutorialViewHolder tutorialViewHolder = (TutorialViewHolder) holder;
            tutorialViewHolder.titleView.setText(tutorial.getTitle());
            if (tutorial.getImageMedia() != null) {
                // The URI comes from Utils.getImageUri with the media's name. The image is
                // center-cropped with 20px rounded corners, and the bordered drawable shows until
                // it loads.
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
            String mainSummaryText;
            // A positive duration chooses the video word for the count, otherwise the article
            // word; for example, 5 sections, 12 items and duration 300 give "5章节 / 12视频".
            if (tutorial.getDuration() > 0) {
                mainSummaryText = tutorial.getSections_num() + "章节" + " / " + tutorial.getVideos_num() + "视频";
            } else {
                mainSummaryText = tutorial.getSections_num() + "章节" + " / " + tutorial.getVideos_num() + "文章";
            }

            tutorialViewHolder.summaryView.setText(mainSummaryText);
        }

    }

    @Override
    public int getItemCount() {
        // The extra slot appears only while loaded < total; for example, 25 loaded with a total of
        // 25 gives 25 rows and no more row.
        if (data.getData().size() < data.getTotal()) {
            return data.getData().size() + 1;
        }
        return data.getData().size();
    }

    /**
     * The more row always sits at position data.getData().size(), and its taps are sent with type
     * 1.
     */
    static class MoreViewHolder extends RecyclerView.ViewHolder {
        public MoreViewHolder(@NonNull View itemView, RecyclerItemHandler itemHandler) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // getAdapterPosition returns NO_POSITION while the row is removed or waiting
                    // for layout, and such taps are dropped.
                    final int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        itemHandler.onClickingItem(position, getItemViewType());
                    }
                }
            });
        }
    }

    /**
     * Keeps the handler from construction, so every tap reports the row's current position and
     * type 0.
     */
    static class TutorialViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        TextView summaryView;
        private final RecyclerItemHandler handler;

        public TutorialViewHolder(@NonNull final View originalView, RecyclerItemHandler handler) {
            super(originalView);
            titleView = originalView.findViewById(R.id.tutorial_title);
            imageView = originalView.findViewById(R.id.tutorial_image);
            summaryView = originalView.findViewById(R.id.tutorial_summary);
            this.handler = handler;
            originalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        handler.onClickingItem(position, getItemViewType());
                    }
                }
            });
        }
    }
}
