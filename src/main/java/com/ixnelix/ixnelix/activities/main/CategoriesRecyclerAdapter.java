/*
 * Adapts a list of categories for a RecyclerView and adds one extra trailing row, so the item
 * count is always the list size plus one. Rows for categories use view type 0 and show the
 * category's name and, when it has image media, its image loaded with Glide. The last row uses
 * view type 1 and a separate layout. Each view holder turns a click into an adapter position and
 * passes it to a handler built in onCreateViewHolder. Those handlers start CategoryActivity with
 * the category's slug, name and type 1, or start CategoriesActivity from the trailing row. The
 * list is held by reference, so the owner changes it and then notifies this adapter.
 */
package com.ixnelix.ixnelix.activities.main;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import com.ixnelix.ixnelix.activities.categories.CategoriesActivity;
import com.ixnelix.ixnelix.activities.category.CategoryActivity;
import com.ixnelix.ixnelix.network.models.Category;
import com.ixnelix.ixnelix.utilities.Utils;

import java.util.ArrayList;

public class CategoriesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CategoriesRecyclerAdapt";

    private final Context context;
    private final RecyclerItemHandler itemHandler;

    /**
     * Held by reference, not copied, so changes the owner makes to this list appear after
     * notifyDataSetChanged.
     */
    private final ArrayList<Category> categories;

    public CategoriesRecyclerAdapter(Context context, ArrayList<Category> categories, RecyclerItemHandler itemHandler) {
        this.context = context;
        this.categories = categories;
        this.itemHandler = itemHandler;
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size is the trailing row: with 4 categories, positions 0 to
        // 3 get type 0 and position 4 gets type 1; with an empty list the only row, position 0, is
        // type 1.
        if (position == this.categories.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_category_main, parent, false);
            // The handler reads categories when the click happens, so a recycled holder opens
            // whichever category now sits at the clicked position.
            ViewHolder viewHolder = new ViewHolder(view, new RecyclerItemHandler() {
                @Override
                public void onClickingItem(int position, int itemType) {

                    Intent intent = new Intent(context, CategoryActivity.class);
                    intent.putExtra("slug", categories.get(position).getSlug());
                    intent.putExtra("title", categories.get(position).getName());
                    // The extras use the keys CategoryActivity reads: slug for the request, title
                    // for the toolbar, and type.
                    intent.putExtra("type", 1);

                    context.startActivity(intent);
                }
            });

            return viewHolder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_category_more_main, parent, false);
            // The trailing row ignores its position and always opens the full category list.
            MoreViewHolder viewHolder = new MoreViewHolder(view, new RecyclerItemHandler() {
                @Override
                public void onClickingItem(int position, int itemType) {
                    Intent intent = new Intent(context, CategoriesActivity.class);
                    context.startActivity(intent);
                }
            });
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type 1 rows show no per-item data, so only type 0 rows are filled in.
        if (holder.getItemViewType() == 0) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.nameView.setText(categories.get(position).getName());
            if (categories.get(position).getImageMedia() != null) {
                String imageName = categories.get(position).getImageMedia().getName();
                Log.d(TAG, "onBindViewHolder: imageName: " + imageName);
                // Utils.getImageUri turns the image name into a URI; background_border shows while
                // the image loads, and the image is center-cropped with corners rounded to a
                // radius of 20 pixels.
                Glide.with(context)
                        .load(Utils.getImageUri(imageName))
                        .fitCenter()
                        .transform(new CenterCrop(), new RoundedCorners(20))
                        .placeholder(R.drawable.background_border)
                        .into(viewHolder.imageView);
            } else {
                // A recycled row drops the image, or the pending load, of the category it showed.
                Glide.with(context).clear(viewHolder.imageView);
                viewHolder.imageView.setImageResource(R.drawable.background_border);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the trailing row, so the count is never below 1.
        return this.categories.size() + 1;
    }


    static class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(@NonNull View itemView, RecyclerItemHandler itemHandler) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the holder's item is being
                    // changed or removed, so such clicks are dropped instead of reaching the
                    // handler with an invalid index.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        itemHandler.onClickingItem(position, 1);
                    }
                }
            });
        }

    }

    /**
     * Finds the image and name views once, when the holder is created, so binding only sets their
     * content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;

        public ViewHolder(@NonNull View itemView, RecyclerItemHandler itemHandler) {
            super(itemView);
            imageView = itemView.findViewById(R.id.category_image);
            nameView = itemView.findViewById(R.id.category_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        itemHandler.onClickingItem(position, 0);
                    }
                }
            });
        }
    }
}
