/*
 * Lists the videos of one VideosResponse inside the search results' videos section. When fewer
 * videos are loaded than the total, it adds one trailing "more" row. Video rows use view type 2
 * and the more row uses type 3, which differ from the tutorial adapter's 0 and 1, so the shared
 * itemHandler gets distinct type values from the two sections. Each row passes its tap to that
 * handler with the adapter position.
 */
package com.ixnelix.ixnelix.activities.search;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelix.ixnelix.R;
import com.ixnelix.ixnelix.activities.RecyclerItemHandler;
import com.ixnelix.ixnelix.network.models.Video;
import com.ixnelix.ixnelix.network.models.VideosResponse;

public class SearchVideoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "SearchVideoRecyclerAdap";
    @NonNull
    private final Context context;
    @NonNull
    private final VideosResponse videosResponse;
    @NonNull
    private final RecyclerItemHandler itemHandler;

    public SearchVideoRecyclerAdapter(@NonNull final Context context,
                                      @NonNull final VideosResponse videosResponse,
                                      @NonNull final RecyclerItemHandler itemHandler) {
        this.context = context;
        this.videosResponse = videosResponse;
        this.itemHandler = itemHandler;
    }

    @Override
    public int getItemViewType(final int position) {
        // The position after the last loaded video is the "more" item.
        if (position == videosResponse.getData().size()) {
            // For example, with 20 videos loaded, position 20 gets type 3.
            return 3;
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Any type other than 2 gets the more layout.
        if (viewType == 2) {
            final View v = LayoutInflater.from(context).inflate(R.layout.recycler_item_video_search, parent, false);
            return new VideoViewHolder(v, itemHandler);
        } else {
            final View v = LayoutInflater.from(context).inflate(R.layout.recycler_item_more_search, parent, false);
            return new MoreViewHolder(v, itemHandler);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The more row has nothing to bind.
        if (getItemViewType(position) == 2) {
            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            Video video = videosResponse.getData().get(position);
            videoViewHolder.videoNameView.setText(video.getName());
            // The tutorial line is set only when the video has a tutorial, and emptied otherwise
            // so that a recycled row drops the one it showed.
            if (video.getTutorial() != null) {
                videoViewHolder.tutorialNameView.setText("教程：" + video.getTutorial().getTitle());
            } else {
                videoViewHolder.tutorialNameView.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Logs the loaded size on every count request.
        Log.d(TAG, "getItemCount: size " + videosResponse.getData().size());

        // Adds the more row only while loaded < total; for example, 20 loaded with a total of 50
        // gives 21 rows.
        if (videosResponse.getData().size() < videosResponse.getTotal()) {
            return videosResponse.getData().size() + 1;
        }
        return videosResponse.getData().size();
    }

    /**
     * Tapping the more row reports position videosResponse.getData().size() with type 3.
     */
    static class MoreViewHolder extends RecyclerView.ViewHolder {
        public MoreViewHolder(@NonNull final View originalView, RecyclerItemHandler itemHandler) {
            super(originalView);
            originalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        itemHandler.onClickingItem(position, getItemViewType());
                    }
                }
            });
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView videoNameView;
        TextView tutorialNameView;

        public VideoViewHolder(@NonNull final View originalView, RecyclerItemHandler itemHandler) {
            super(originalView);
            this.videoNameView = originalView.findViewById(R.id.search_video_name);
            this.tutorialNameView = originalView.findViewById(R.id.search_tutorial_name);
            originalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final int position = getAdapterPosition();
                    // The type is read before the position check; only taps on a row with a valid
                    // position reach the handler.
                    final int viewType = getItemViewType();
                    if (position != RecyclerView.NO_POSITION) {
                        itemHandler.onClickingItem(position, viewType);
                    }
                }
            });

        }
    }
}
