/*
 * Callback that receives a clicked row's adapter position and view type.
 */
package com.ixnelix.ixnelix.activities;

public interface RecyclerItemHandler {
    void onClickingItem(int position, int itemViewType);
}
