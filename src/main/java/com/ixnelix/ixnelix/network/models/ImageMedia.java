package com.ixnelix.ixnelix.network.models;

/**
 * An image stored on the server. Utils.getImageUri turns its name into the URL to load.
 */
public class ImageMedia {
    private String name;

    public ImageMedia(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
