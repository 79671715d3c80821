/*
 * Receives the slug and name of a video chosen in the contents sheet.
 */
package com.ixnelix.ixnelix.activities.video;

public interface TutorialContentVideoHandler {
    public void onClickVideo(String slug, String name);
}
