/*
 * Carries a section's name, duration, video count and videos across a Parcel. The read constructor
 * and writeToParcel must keep the same order: a string, two ints, then the typed video list.
 * Swapping any two steps would misread every later field.
 */
package com.ixnelix.ixnelix.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One section of a tutorial and its videos; it travels inside the Tutorial's parcel.
 */
public class Section implements Parcelable {
    private String name;
    private int duration;
    private int videos_num;
    private ArrayList<Video> videos = new ArrayList<>();

    protected Section(Parcel in) {
        name = in.readString();
        duration = in.readInt();
        videos_num = in.readInt();
        // createTypedArrayList returns null when a null list was written, so such a section comes
        // back with null videos rather than an empty list.
        videos = in.createTypedArrayList(Video.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(duration);
        dest.writeInt(videos_num);
        dest.writeTypedList(videos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Section> CREATOR = new Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel in) {
            return new Section(in);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public int getVideos_num() {
        return videos_num;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
