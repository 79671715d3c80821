/*
 * Holds a section's title, its show-all label and a list of items. setItems appends to the
 * existing list rather than replacing it, so calling it twice keeps both batches. getItems returns
 * that same list, so a caller's changes to it show up here.
 */
package com.ixnelix.ixnelix.activities.main;

import java.util.ArrayList;

public class SectionModel {
    private String title;
    private String showAllTitle;
    private final ArrayList items = new ArrayList<>();

    public SectionModel(String title, String showAllTitle) {
        this.title = title;
        this.showAllTitle = showAllTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowAllTitle() {
        return showAllTitle;
    }

    public void setShowAllTitle(String showAllTitle) {
        this.showAllTitle = showAllTitle;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items.addAll(items);
    }
}
