/*
 * State shared with the adapter: current results, null when cleared.
 */
package com.ixnelix.ixnelix.activities.search;

import com.ixnelix.ixnelix.network.models.SearchResponse;

public class SearchData {
    SearchResponse searchResults;
    boolean loading = false;   // is search working
}
