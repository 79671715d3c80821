/*
 * Holds one page of categories plus the overall count. The constructor and setters store the given
 * list itself rather than a copy.
 */
package com.ixnelix.ixnelix.network.models;

import java.util.ArrayList;

/**
 * One page of categories and the total that all pages hold.
 */
public class CategoriesResponse {
    private ArrayList<Category> data;
    private int total;

    public CategoriesResponse(ArrayList<Category> data, int total) {
        this.data = data;
        this.total = total;
    }

    public ArrayList<Category> getData() {
        return data;
    }

    public void setData(ArrayList<Category> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
