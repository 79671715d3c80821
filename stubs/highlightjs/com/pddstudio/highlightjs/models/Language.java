/*
 * Stand-in for the highlight.js Android library's Language: the languages that the notes name.
 */
package com.pddstudio.highlightjs.models;

public enum Language {
    BASH("bash"),
    JAVA("java"),
    JAVA_SCRIPT("javascript"),
    SWIFT("swift");

    private final String name;

    Language(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
