/*
 * Mutable state for the video screen: the fetched note and a loading flag that starts true, before
 * any fetch has begun.
 */
package com.ixnelix.ixnelix.activities.video;

import com.ixnelix.ixnelix.network.models.VideoNote;

public class VideoData {
    private VideoNote note;
    private Boolean isLoading = true;

    public VideoNote getNote() {
        return note;
    }

    public void setNote(VideoNote note) {
        this.note = note;
    }

    public Boolean getLoading() {
        return isLoading;
    }

    public void setLoading(Boolean loading) {
        isLoading = loading;
    }
}
