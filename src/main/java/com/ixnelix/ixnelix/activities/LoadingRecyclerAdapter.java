package com.ixnelix.ixnelix.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder that only wraps its inflated row and binds no data.
 */
public class LoadingRecyclerAdapter extends RecyclerView.ViewHolder {
    public LoadingRecyclerAdapter(View itemView) {
        super(itemView);
    }
}
