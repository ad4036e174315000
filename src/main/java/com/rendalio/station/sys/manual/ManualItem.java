/*
 * Parcelable title and content pair, so manual entries can travel in Intents or Bundles.
 */
package com.rendalio.station.sys.manual;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 使用说明
 */
public class ManualItem implements Parcelable {
    private String title;
    private String content;

    /**
     * Explicit no-argument constructor, needed because declaring the Parcel constructor removes
     * the implicit one.
     */
    public ManualItem() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes title then content. The Parcel constructor must read in this same order, and null
        // strings round-trip as null.
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    protected ManualItem(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
    }

    public static final Creator<ManualItem> CREATOR = new Creator<ManualItem>() {
        @Override
        public ManualItem createFromParcel(Parcel source) {
            return new ManualItem(source);
        }

        @Override
        public ManualItem[] newArray(int size) {
            return new ManualItem[size];
        }
    };
}
