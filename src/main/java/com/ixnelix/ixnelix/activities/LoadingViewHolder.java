/*
 * A RecyclerView view holder that only wraps the given item view, with no fields or binding.
 */
package com.ixnelix.ixnelix.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}
