/*
 * Callbacks for moving to the next or previous video and for opening the tutorial's contents.
 */
package com.ixnelix.ixnelix.activities.video;

public interface VideoHandler {
    public void goToNextVideo();

    public void goToPreviousVideo();

    public void showTutorialContent();
}
