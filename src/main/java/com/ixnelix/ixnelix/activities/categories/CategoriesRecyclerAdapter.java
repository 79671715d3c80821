/*
 * Turns CategoriesData into rows: one loading row while loading, otherwise one row per category,
 * followed by a "more" row while fewer than the total are loaded. Category rows show a
 * Glide-loaded image, cropped with rounded corners, along with the name and tutorial count. They
 * pass clicks, with position and view type, to the RecyclerItemHandler. The adapter keeps no copy
 * of the data, so the owner must call notifyDataSetChanged after changing it.
 */
package com.ixnelix.ixnelix.activities.categories;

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
import com.ixnelix.ixnelix.network.models.Category;
import com.ixnelix.ixnelix.utilities.Utils;

public class CategoriesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final CategoriesData data;
    private final RecyclerItemHandler itemHandler;

    public CategoriesRecyclerAdapter(Context context, CategoriesData data, RecyclerItemHandler itemHandler) {
        this.context = context;
        this.data = data;
        this.itemHandler = itemHandler;
    }

    // View types: 0 = loading, 1 = category item, 2 = "more" row
    @Override
    public int getItemViewType(int position) {
        // The loading check comes first because getItemCount then reports one row, so position 0
        // must map to the loading view whatever the list holds.
        if (data.loading) return 0;
        // For example, with 10 of 25 categories loaded, positions 0-9 are categories and position
        // 10 is the "more" row.
        if (position < data.getCategoriesResponse().getData().size()) return 1;
        else return 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.loading, parent, false);
            return new CategoriesRecyclerAdapter.LoadingViewHolder(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.recycler_item_categories, parent, false);
            return new CategoriesRecyclerAdapter.ViewHolder(view, itemHandler);
        } else if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.recycler_item_more_search, parent, false);
            return new CategoriesRecyclerAdapter.MoreViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loading and "more" rows have static layouts and need no binding.
        if (holder.getItemViewType() == 1) {
            Category category = data.getCategoriesResponse().getData().get(position);
            CategoriesRecyclerAdapter.ViewHolder viewHolder = (CategoriesRecyclerAdapter.ViewHolder) holder;
            // The image request is skipped when the category has no media name; a recycled row
            // then drops the image, or the pending load, of the category it showed.
            if (category.getImageMedia() != null && category.getImageMedia().getName() != null)
                Glide.with(context).load(Utils.getImageUri(category.getImageMedia().getName()))
                        .fitCenter()
                        .transform(new CenterCrop(), new RoundedCorners(20))
                        .placeholder(R.drawable.background_border)
                        .into(viewHolder.imageView);
            else {
                Glide.with(context).clear(viewHolder.imageView);
                viewHolder.imageView.setImageResource(R.drawable.background_border);
            }

            viewHolder.nameView.setText(category.getName());
            // The summary is the size of the category's tutorial list followed by a fixed label.
            viewHolder.summaryView.setText(category.getTutorials().size() + "教程");
        }
    }

    @Override
    public int getItemCount() {
        // For example: loading gives 1; 10 loaded of 25 gives 11, with the "more" row; 25 of 25
        // gives 25; nothing loaded with a total of 0 gives 0.
        if (data.loading) return 1;
        else if (data.getCategoriesResponse().getData().size() < data.getCategoriesResponse().getTotal())
            return data.getCategoriesResponse().getData().size() + 1;
        else return data.getCategoriesResponse().getData().size();
    }

    /**
     * Caches the row's views and installs the click listener once per holder, not once per bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView summaryView;

        public ViewHolder(View itemView, RecyclerItemHandler itemHandler) {
            super(itemView);

            imageView = itemView.findViewById(R.id.category_image);
            nameView = itemView.findViewById(R.id.category_name);
            summaryView = itemView.findViewById(R.id.category_summary);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position is read at click time so it reflects changes since binding. It is
                    // NO_POSITION while pending updates leave it unknown, and such clicks are
                    // dropped.
                    int adapterPosition = getAdapterPosition();
                    int itemType = getItemViewType();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        itemHandler.onClickingItem(adapterPosition, itemType);
                    }
                }
            });
        }
    }

    /**
     * Only marks the "more" row; it has no click listener, because the activity's scroll listener
     * requests the next page.
     */
    static class MoreViewHolder extends RecyclerView.ViewHolder {
        public MoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the loading layout; nothing is bound to it.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
