/*
 * Turns a TutorialData into list rows: one loading row while isLoading is set, otherwise a
 * description header at position 0 followed by one row per section. Each section row shows its
 * name and count, with a LinearLayout below it that holds one clickable text view per video, and
 * tapping the section toggles that list. Video taps go to the TutorialContentVideoHandler with the
 * video's slug and name. The isSheet flag picks another header layout and skips the image, author
 * and description binding. Rows read the data on every bind, so callers must notify after changing
 * the shared TutorialData.
 */
package com.ixnelix.ixnelix.activities.tutorial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixnelix.ixnelix.R;
import com.ixnelix.ixnelix.activities.video.TutorialContentVideoHandler;
import com.ixnelix.ixnelix.network.models.Section;
import com.ixnelix.ixnelix.network.models.Video;
import com.ixnelix.ixnelix.utilities.Utils;

import java.util.List;

public class TutorialRecyclerAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final TutorialData data;
    private final TutorialContentVideoHandler itemHandler;
    private final String currentVideoName;
    private final boolean isSheet;

    public TutorialRecyclerAdapter(Context context, TutorialData data,
                                   TutorialContentVideoHandler itemHandler, String currentVideoName, boolean isSheet) {
        this.context = context;
        this.data = data;
        this.itemHandler = itemHandler;
        this.currentVideoName = currentVideoName;
        this.isSheet = isSheet;
    }

    // 0: loading, 1: description header, 2: section
    @Override
    public int getItemViewType(int position) {
        // The loading check comes first, so while loading the single position maps to the loading
        // row.
        if (data.isLoading)
            return 0;
        if (position == 0)
            return 1;
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.loading, parent,
                    false);
            holder = new LoadingViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(
                    isSheet ? R.layout.recycler_item_tutorial_description_sheet : R.layout.recycler_item_tutorial_description,
                    parent, false);
            holder = new DescriptionViewHolder(view);
        } else {
            View view = inflater.inflate(
                    R.layout.recycler_item_tutorial_section,
                    parent, false);
            holder = new SectionViewHolder(view);
        }
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        // The type is computed again from the position, which gives the same result because it
        // depends only on position and the loading flag.
        int viewType = getItemViewType(position);
        if (viewType == 0)
            return;
        if (viewType == 1) {
            DescriptionViewHolder viewHolder =
                    (DescriptionViewHolder) holder;
            if (!isSheet && data.tutorial.getImageMedia() != null) {
                // Glide loads the image asynchronously, center-cropping it and rounding its
                // corners to 20 pixels, and shows the border drawable until it arrives.
                Glide.with(context).load(
                        Utils.getImageUri(data.tutorial.getImageMedia().getName()))
                        .fitCenter().transform(new
                                CenterCrop(), new RoundedCorners(20))
                        .placeholder(R.drawable.background_border).into(viewHolder.imageView);
                viewHolder.authorView.setText("作者：示例作者");
                viewHolder.descriptionView.setText(data.tutorial.getDescription());
            }
            String summary;
            // A positive duration labels the counts as videos, otherwise as articles; for example
            // 3 sections and 12 items with duration 0 reads 3章节 / 12文章.
            if (data.tutorial.getDuration() > 0)
                summary = data.tutorial.getSections_num() +
                        "章节 / " + data.tutorial.getVideos_num() + "视频";
            else
                summary = data.tutorial.getSections_num() +
                        "章节 / " + data.tutorial.getVideos_num() + "文章";
            viewHolder.summaryView.setText(summary);
        } else {
            SectionViewHolder viewHolder =
                    (SectionViewHolder) holder;
            List<Section> sections =
                    data.tutorial.getSections();
            // Position 0 is the header, so section rows are offset by one: position 1 binds
            // sections[0] and position 3 binds sections[2].
            Section section = sections.get(position - 1);
            viewHolder.sectionSummaryView.setText(
                    section.getVideos_num() +
                            ((section.getDuration() > 0) ? "视频" : "文章"));
            viewHolder.sectionView.setText(section.getName());
            // A recycled holder may still carry another section's video views, so the container is
            // emptied first; every bind therefore starts expanded.
            viewHolder.linearLayout.removeAllViews();
            addVideos(viewHolder, section);
            // The listener captures this bind's section; a tap collapses the list when it has
            // children and rebuilds it otherwise, so video views are made again on each expand.
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewHolder.linearLayout.getChildCount() > 0)
                        viewHolder.linearLayout.removeAllViews();
                    else
                        addVideos(viewHolder, section);
                }
            });
        }
    }

    private void addVideos(SectionViewHolder viewHolder, Section section) {
        for (Video video : section.getVideos()) {
            TextView view = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins of 12 dp across and 2 dp down, and the padding of 8 and 4 dp below, pass
            // through Utils.dpToPixel and are rounded to whole pixels.
            params.setMargins(Math.round(Utils.dpToPixel(context, 12)),
                    Math.round(Utils.dpToPixel(context, 2)), Math.round(Utils.dpToPixel(context,
                            12)), Math.round(Utils.dpToPixel(context, 2)));
            view.setLayoutParams(params);
            view.setPadding(Math.round(Utils.dpToPixel(context, 8)),
                    Math.round(Utils.dpToPixel(context, 4)), Math.round(Utils.dpToPixel(context,
                            8)), Math.round(Utils.dpToPixel(context, 4)));
            view.setText(video.getName());
            TypedValue tv = new TypedValue();
            // The text color comes from the current theme's colorOnSecondary, and resolveRefs set
            // to true follows references down to the final color value.
            context.getTheme().resolveAttribute(com.google.android.material.R.attr.colorOnSecondary, tv, true);
            view.setTextColor(tv.data);
            // With one argument the size is in scaled pixels, so 16 follows the user's font scale.
            view.setTextSize(16);
            int[] attrs = new int[]{androidx.appcompat.R.attr.selectableItemBackground};
            // The theme's selectableItemBackground gives each row the standard touch feedback, and
            // the TypedArray must be recycled after reading.
            TypedArray ta = context.obtainStyledAttributes(attrs);
            view.setBackgroundResource(ta.getResourceId(0, 0));
            ta.recycle();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this loop's video, so each row reports its own slug
                    // and name.
                    itemHandler.onClickVideo(video.getSlug(), video.getName());
                }
            });
            viewHolder.linearLayout.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        // One row while loading; otherwise the header plus one per section, so 4 sections give 5
        // rows.
        return data.isLoading ? 1 : data.tutorial.getSections().size() + 1;
    }

    /**
     * The whole row view is the expand and collapse target, and linearLayout receives the
     * generated video rows.
     */
    static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView sectionView, sectionSummaryView;
        LinearLayout linearLayout;
        View view;

        public SectionViewHolder(@NonNull View view) {
            super(view);
            this.view = view;
            sectionView =
                    view.findViewById(R.id.tutorial_section);
            sectionSummaryView =
                    view.findViewById(R.id.tutorial_section_summary);
            linearLayout =
                    view.findViewById(R.id.tutorial_section_linearlayout);
        }
    }

    static class DescriptionViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView authorView, descriptionView, summaryView;

        public DescriptionViewHolder(@NonNull View view) {
            super(view);
            imageView =
                    view.findViewById(R.id.tutorial_image);
            authorView = view.findViewById(R.id.tutorial_author);
            descriptionView =
                    view.findViewById(R.id.tutorial_description);
            summaryView =
                    view.findViewById(R.id.tutorial_summary);
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(@NonNull View view) {
            super(view);
        }
    }
}
