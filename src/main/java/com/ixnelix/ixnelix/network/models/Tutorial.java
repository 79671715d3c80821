/*
 * Holds a tutorial's fields and sections and flattens them into a Parcel, with each Section and
 * its Videos nested inside. The parcel constructor reads fields in exactly the order writeToParcel
 * writes them. The no-arg constructor serves code that fills a Tutorial outside a parcel.
 */
package com.ixnelix.ixnelix.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A tutorial with its sections. It is Parcelable so that VideoActivity gets the sections and
 * videos to walk through.
 */
public class Tutorial implements Parcelable {
    private String title;
    private String slug;
    private String description;
    private ImageMedia imageMedia;
    private int duration;
    private int sections_num;
    private int videos_num;
    private ArrayList<Section> sections = new ArrayList<>();

    public Tutorial() {
    }

    protected Tutorial(Parcel in) {
        title = in.readString();
        slug = in.readString();
        description = in.readString();
        // The image travels as its name alone. A null name stands for no image, so a null
        // imageMedia comes back null, and any other image comes back as a new ImageMedia with the
        // same name.
        String imageName = in.readString();
        imageMedia = imageName == null ? null : new ImageMedia(imageName);
        duration = in.readInt();
        sections_num = in.readInt();
        videos_num = in.readInt();
        // A null sections list written by writeTypedList is read back as null, not as an empty
        // list.
        sections = in.createTypedArrayList(Section.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(slug);
        dest.writeString(description);
        // This must stay in the fourth slot to match the readString that rebuilds the image.
        dest.writeString(imageMedia == null ? null : imageMedia.getName());
        dest.writeInt(duration);
        dest.writeInt(sections_num);
        dest.writeInt(videos_num);
        dest.writeTypedList(sections);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tutorial> CREATOR = new Creator<Tutorial>() {
        @Override
        public Tutorial createFromParcel(Parcel in) {
            return new Tutorial(in);
        }

        @Override
        public Tutorial[] newArray(int size) {
            return new Tutorial[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getSlug() {
        return slug;
    }

    public String getDescription() {
        return description;
    }

    public ImageMedia getImageMedia() {
        return imageMedia;
    }

    public int getDuration() {
        return duration;
    }

    public int getSections_num() {
        return sections_num;
    }

    public int getVideos_num() {
        return videos_num;
    }

    public ArrayList<Section> getSections() {
        return sections;
    }
}
