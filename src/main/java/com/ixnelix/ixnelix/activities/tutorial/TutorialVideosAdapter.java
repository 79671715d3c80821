/*
 * Lists the given videos one per row, each row a single text view showing the video's name. A tap
 * finds the video at the row's current adapter position and passes its slug and name to the
 * TutorialContentVideoHandler. The list is read on every bind and count, so its owner must notify
 * after changing it.
 */
package com.ixnelix.ixnelix.activities.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelix.ixnelix.R;
import com.ixnelix.ixnelix.activities.video.TutorialContentVideoHandler;
import com.ixnelix.ixnelix.network.models.Tutorial;
import com.ixnelix.ixnelix.network.models.Video;

import java.util.List;

public class TutorialVideosAdapter extends RecyclerView.Adapter<TutorialVideosAdapter.VideoViewHolder> {
    private final Context context;
    private final Tutorial tutorial;
    private final List<Video> videos;
    private final TutorialContentVideoHandler itemHandler;

    public TutorialVideosAdapter(Context context, Tutorial tutorial,
                                 List<Video> videos, TutorialContentVideoHandler itemHandler) {
        this.context = context;
        this.tutorial = tutorial;
        this.videos = videos;
        this.itemHandler = itemHandler;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_tutorial_section_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int position) {
        holder.videoView.setText(videos.get(position).getName());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time instead of using the bound one, so a row that
                // moved after binding reports the video now at its place.
                int position = holder.getAdapterPosition();
                // A row that has no position during a layout pass has no video to report.
                if (position != RecyclerView.NO_POSITION) {
                    itemHandler.onClickVideo(
                            videos.get(position).getSlug(), videos.get(position).getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView videoView;
        View view;

        public VideoViewHolder(View view) {
            super(view);
            this.view = view;
            // The row's layout is the text view itself.
            this.videoView = (TextView) view;
        }
    }
}
