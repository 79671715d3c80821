/*
 * Parcels a video's name, slug and owning tutorial, in that order on both sides.
 */
package com.ixnelix.ixnelix.network.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video of a tutorial. Search results carry its tutorial, so that its title can be shown.
 */
public class Video implements Parcelable {
    private String name;
    private String slug;
    private Tutorial tutorial;

    protected Video(Parcel in) {
        name = in.readString();
        slug = in.readString();
        // readParcelable uses Tutorial's class loader to find Tutorial.CREATOR from the class name
        // that writeParcelable stored. A null tutorial is written as null and read back as null.
        tutorial = in.readParcelable(Tutorial.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(slug);
        dest.writeParcelable(tutorial, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public Tutorial getTutorial() {
        return tutorial;
    }
}
