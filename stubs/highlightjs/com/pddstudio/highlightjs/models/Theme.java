/*
 * Stand-in for the highlight.js Android library's Theme: a dark and a light pair of colours.
 */
package com.pddstudio.highlightjs.models;

public enum Theme {
    ANDROID_STUDIO("#2b2b2b", "#a9b7c6"),
    ATELIER_CAVE_LIGHT("#efecf4", "#585260");

    private final String background;
    private final String foreground;

    Theme(String background, String foreground) {
        this.background = background;
        this.foreground = foreground;
    }

    public String getBackground() {
        return background;
    }

    public String getForeground() {
        return foreground;
    }
}
