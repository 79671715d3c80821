/*
 * Holds a page of tutorials and the overall count, and can grow as later pages arrive.
 */
package com.ixnelix.ixnelix.network.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of tutorials and the total that all pages hold.
 */
public class TutorialsResponse {
    private ArrayList<Tutorial> data;
    private int total;

    public TutorialsResponse(ArrayList<Tutorial> data, int total) {
        this.data = data;
        this.total = total;
    }

    public ArrayList<Tutorial> getData() {
        return data;
    }

    public void setData(ArrayList<Tutorial> data) {
        this.data = data;
    }

    /**
     * Appends a later page to the held list in place and leaves total unchanged; data must not be
     * null here.
     */
    public void addData(List<Tutorial> data) {
        this.data.addAll(data);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
