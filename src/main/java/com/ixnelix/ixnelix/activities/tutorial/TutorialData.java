/*
 * Holds the shown tutorial and a loading flag, shared and changed in place between an activity and
 * its adapter.
 */
package com.ixnelix.ixnelix.activities.tutorial;

import com.ixnelix.ixnelix.network.models.Tutorial;

public class TutorialData {
    Tutorial tutorial = new Tutorial();
    boolean isLoading = true;

    public void copyData(Tutorial tutorial, boolean isLoading) {
        this.tutorial = tutorial;
        this.isLoading = isLoading;
    }
}
