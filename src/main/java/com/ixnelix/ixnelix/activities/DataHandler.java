/*
 * Declares two no-argument callbacks: one refreshes data, one fetches more.
 */
package com.ixnelix.ixnelix.activities;

public interface DataHandler {
    void refreshData();
    void fetchMoreData();
}
