/*
 * Callback asking the owner for another page of results.
 */
package com.ixnelix.ixnelix.activities.search;

public interface LoadMoreHandler {
    void onLoadingMore();
}
