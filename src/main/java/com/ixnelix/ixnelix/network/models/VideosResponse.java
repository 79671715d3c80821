package com.ixnelix.ixnelix.network.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of videos and the total that all pages hold.
 */
public class VideosResponse {
    private ArrayList<Video> data = new ArrayList<>();
    private int total;

    public ArrayList<Video> getData() {
        return data;
    }

    public void addData(List<Video> data) {
        this.data.addAll(data);
    }

    public int getTotal() {
        return total;
    }
}
