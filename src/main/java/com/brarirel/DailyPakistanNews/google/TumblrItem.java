/*
 * Holds an image search result's id, link and image URL; only the URL is read out, by the grid and
 * the viewer. The three strings are written to a Parcel and read back in the same order.
 */
package com.brarirel.DailyPakistanNews.google;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image search result; Parcelable, as the list travels to the image viewer in an intent.
 */
public class TumblrItem implements Parcelable {
    private final String id;
    private final String link;
    private final String url;

    public TumblrItem(String id, String link, String url) {
        this.id = id;
        this.link = link;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(link);
        dest.writeString(url);
    }

    public static final Creator<TumblrItem> CREATOR = new Creator<TumblrItem>() {
        @Override
        public TumblrItem createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the reads match the write order: id,
            // link, url.
            return new TumblrItem(in.readString(), in.readString(), in.readString());
        }

        @Override
        public TumblrItem[] newArray(int size) {
            return new TumblrItem[size];
        }
    };
}
