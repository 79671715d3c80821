/*
 * Callback for a chosen keyword; SearchActivity refills the search box with it.
 */
package com.ixnelix.ixnelix.activities.search;

public interface SearchKeywordHandler {
    void onClickKeyword(String keyword);
}
