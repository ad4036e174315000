/*
 * Describes one status tip: a numeric id, an image resource, a GIF flag and a text. The setters
 * return the object, so calls chain. The class is Parcelable, so a tip can be put in a Bundle or
 * Intent.
 */
package com.rendalio.station.framework.widget.rview;

import android.os.Parcel;
import android.os.Parcelable;

public class RecyclerTip implements Parcelable {
    /**
     * -1 marks a tip whose id was never set; the factory tips in MRecyclerView use 0 to 3.
     */
    private int id = -1;
    private int imageResourceId;
    private boolean isGif = false;
    private String tipsText;

    public RecyclerTip() {
    }

    public int getId() {
        return id;
    }

    public RecyclerTip setId(int id) {
        this.id = id;
        return this;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public RecyclerTip setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
        return this;
    }

    public boolean isGif() {
        return isGif;
    }

    public RecyclerTip setGif(boolean gif) {
        isGif = gif;
        return this;
    }

    public String getTipsText() {
        return tipsText;
    }

    public RecyclerTip setTipsText(String tipsText) {
        this.tipsText = tipsText;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.imageResourceId);
        // The boolean is written as a byte: 1 for true, 0 for false.
        dest.writeByte(this.isGif ? (byte) 1 : (byte) 0);
        dest.writeString(this.tipsText);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other mixes up the values.
     */
    protected RecyclerTip(Parcel in) {
        this.id = in.readInt();
        this.imageResourceId = in.readInt();
        this.isGif = in.readByte() != 0;
        this.tipsText = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR so the framework can rebuild tips and arrays of tips
     * from a Parcel.
     */
    public static final Creator<RecyclerTip> CREATOR = new Creator<RecyclerTip>() {
        public RecyclerTip createFromParcel(Parcel source) {
            return new RecyclerTip(source);
        }

        public RecyclerTip[] newArray(int size) {
            return new RecyclerTip[size];
        }
    };
}
