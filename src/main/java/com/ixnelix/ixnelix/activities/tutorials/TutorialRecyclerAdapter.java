/*
 * Shows tutorials in a RecyclerView as three kinds of row: a single loading row while the shared
 * TutorialsData is loading, one row per loaded tutorial, and a trailing "more" row while fewer
 * tutorials are loaded than the response's total. getItemViewType and getItemCount both read
 * TutorialsData live, so whoever changes it must call notifyDataSetChanged afterwards for the rows
 * to match. Taps on tutorial rows are passed to the RecyclerItemHandler with the adapter position
 * and view type.
 */
package com.ixnelix.ixnelix.activities.tutorials;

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
import com.ixnelix.ixnelix.utilities.Utils;

public class TutorialRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "TutorialRecyclerAdapter";

    private final Context context;
    /**
     * Shared with the owning activity, which replaces and extends its response; the adapter only
     * reads it.
     */
    private final TutorialsData data;
    private final RecyclerItemHandler itemHandler;

    public TutorialRecyclerAdapter(Context context, TutorialsData data, RecyclerItemHandler itemHandler) {
        this.context = context;
        this.data = data;
        this.itemHandler = itemHandler;
    }

    @Override
    public int getItemViewType(int position) {
        // While loading, getItemCount returns 1, so the only position is 0 and it is the loading
        // row.
        if (this.data.loading) {
            return 0;
        }

        // Past the loaded tutorials there is at most one position, the extra row getItemCount
        // adds; with 10 loaded of 25, positions 0 to 9 are tutorials and position 10 is the "more"
        // row.
        if (position < this.data.tutorialsResponse.getData().size()) {
            return 1;
        }

        return 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type from getItemViewType gets its own layout and holder; only type 1 holders
        // carry a click handler.
        if (viewType == 0) {
            final View view = LayoutInflater.from(this.context).inflate(R.layout.loading, parent, false);
            return new LoadingViewHolder(view);
        } else if (viewType == 1) {
            final View view = LayoutInflater.from(this.context).inflate(R.layout.recycler_item_tutorial_main, parent, false);
            return new ViewHolder(view, this.itemHandler);
        } else if (viewType == 2) {
            final View view = LayoutInflater.from(this.context).inflate(R.layout.recycler_item_more_search, parent, false);
            return new MoreViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loading and "more" rows need no data, so only tutorial rows are bound; their position
        // indexes the loaded list directly.
        if (holder.getItemViewType() == 1) {
            final Tutorial tutorial = this.data.tutorialsResponse.getData().get(position);
            final ViewHolder tvh = (ViewHolder) holder;

            tvh.titleView.setText(tutorial.getTitle());
            // The image is loaded only when the media and its name are present; it is
            // center-cropped with corners rounded by 20 pixels, and the border drawable shows
            // until it arrives.
            if (tutorial.getImageMedia() != null && tutorial.getImageMedia().getName() != null) {
                final String imageUri = Utils.getImageUri(tutorial.getImageMedia().getName());
                Glide.with(this.context)
                        .load(imageUri)
                        .fitCenter()
                        .transform(new CenterCrop(), new RoundedCorners(20))
                        .placeholder(R.drawable.background_border)
                        .into(tvh.imageView);

            }
            String summary;
            // A positive duration counts the items as videos, otherwise as articles; 3 sections
            // and 12 videos with a positive duration give "3章节 / 12视频".
            if (tutorial.getDuration() > 0) {
                summary = tutorial.getSections_num() + "章节" + " / " + tutorial.getVideos_num() + "视频";
            } else {
                summary = tutorial.getSections_num() + "章节" + " / " + tutorial.getVideos_num() + "文章";
            }
            tvh.summaryView.setText(summary);
        }
    }

    @Override
    public int getItemCount() {
        // Mirrors getItemViewType: one loading row, or the loaded tutorials plus one "more" row
        // while the total is not reached; 10 loaded of 25 gives 11, and 25 of 25 gives 25.
        if (this.data.loading) {
            return 1;
        }

        if (this.data.tutorialsResponse.getData().size() < this.data.tutorialsResponse.getTotal()) {
            return this.data.tutorialsResponse.getData().size() + 1;
        } else {
            return this.data.tutorialsResponse.getData().size();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        TextView summaryView;

        private final RecyclerItemHandler handler;

        public ViewHolder(@NonNull View itemView, RecyclerItemHandler handler) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tutorial_title);
            imageView = itemView.findViewById(R.id.tutorial_image);
            summaryView = itemView.findViewById(R.id.tutorial_summary);
            this.handler = handler;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION while the row is being removed or the data has
                    // changed before a new layout; such taps are ignored, so the handler never
                    // gets -1.
                    final int position = ViewHolder.this.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        handler.onClickingItem(position, ViewHolder.this.getItemViewType());
                    }
                }
            });
        }


    }

    /**
     * Holder for the loading row; its layout is shown as inflated, with nothing bound.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the "more" row; it has no click handling, and TutorialsActivity fetches the next
     * page when scrolling stops with this row visible.
     */
    static class MoreViewHolder extends RecyclerView.ViewHolder {
        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
