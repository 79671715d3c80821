/*
 * Mutable state shared by TutorialsActivity and TutorialRecyclerAdapter: the current response and
 * whether the first page is loading. The adapter reads the package-visible fields directly.
 */
package com.ixnelix.ixnelix.activities.tutorials;

import com.ixnelix.ixnelix.network.models.TutorialsResponse;

public class TutorialsData {
    public TutorialsData(TutorialsResponse tutorialsResponse, Boolean loading) {
        this.tutorialsResponse = tutorialsResponse;
        this.loading = loading;
    }

    public TutorialsResponse getTutorialsResponse() {
        return tutorialsResponse;
    }

    public void setTutorialsResponse(TutorialsResponse tutorialsResponse) {
        this.tutorialsResponse = tutorialsResponse;
    }

    public Boolean getLoading() {
        return loading;
    }

    public void setLoading(Boolean loading) {
        this.loading = loading;
    }

    TutorialsResponse tutorialsResponse;
    /**
     * Boxed, and unboxed by the adapter's checks, so it must never be set to null.
     */
    Boolean loading;
}
