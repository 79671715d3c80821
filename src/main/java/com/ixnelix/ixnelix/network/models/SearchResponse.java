package com.ixnelix.ixnelix.network.models;

/**
 * The tutorials and the videos that one search found, each paged on its own.
 */
public class SearchResponse {
    private TutorialsResponse tutorials;
    private VideosResponse videos;

    public TutorialsResponse getTutorials() {
        return tutorials;
    }

    public VideosResponse getVideos() {
        return videos;
    }
}
