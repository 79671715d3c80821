/*
 * Mutable state shared by the categories screen and its adapter: the accumulated page data with
 * its total, and a loading flag.
 */
package com.ixnelix.ixnelix.activities.categories;

import com.ixnelix.ixnelix.network.models.CategoriesResponse;

public class CategoriesData {
    CategoriesResponse categoriesResponse;
    /**
     * Package-private; while it is true, the adapter shows just one loading row.
     */
    boolean loading;

    public CategoriesData(CategoriesResponse categoriesResponse, boolean loading) {
        this.categoriesResponse = categoriesResponse;
        this.loading = loading;
    }

    public CategoriesResponse getCategoriesResponse() {
        return categoriesResponse;
    }

    public void setCategoriesResponse(CategoriesResponse categoriesResponse) {
        this.categoriesResponse = categoriesResponse;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
