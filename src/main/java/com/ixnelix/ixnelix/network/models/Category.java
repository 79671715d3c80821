/*
 * A category's name, slug, image and tutorials, read only through getters. The tutorials list
 * starts empty, so an object filled without that field still has a list.
 */
package com.ixnelix.ixnelix.network.models;

import java.util.ArrayList;

public class Category {
    private String name;
    private String slug;
    private ImageMedia imageMedia;
    private ArrayList<Tutorial> tutorials = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public ImageMedia getImageMedia() {
        return imageMedia;
    }

    public ArrayList<Tutorial> getTutorials() {
        return tutorials;
    }
}
