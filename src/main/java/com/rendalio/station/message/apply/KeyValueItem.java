package com.rendalio.station.message.apply;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title/value pair shown as one row of an application's details. It is Parcelable so it can travel
 * in Bundles.
 */
public class KeyValueItem implements Parcelable {
    public static final Creator<KeyValueItem> CREATOR = new Creator<KeyValueItem>() {
        @Override
        public KeyValueItem createFromParcel(Parcel source) {
            return new KeyValueItem(source);
        }

        @Override
        public KeyValueItem[] newArray(int size) {
            return new KeyValueItem[size];
        }
    };
    private String value;
    private String title;

    public KeyValueItem(String title, String value) {
        this.setTitle(title);
        this.setValue(value);
    }

    public String getTitle() {
        return title;
    }

    public KeyValueItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getValue() {
        return value;
    }

    public KeyValueItem setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order (title, then value) must match the read order in KeyValueItem(Parcel).
        dest.writeString(this.title);
        dest.writeString(this.value);
    }

    public KeyValueItem() {
    }

    protected KeyValueItem(Parcel in) {
        this.title = in.readString();
        this.value = in.readString();
    }
}
