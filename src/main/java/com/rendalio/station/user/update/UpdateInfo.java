/*
 * Version-check result carried as a Parcelable, made of two flags and four strings. Setters follow
 * bean naming, while the flag getters are named isneedupdate and ismustupdate. The Parcel
 * constructor reads fields in the order writeToParcel writes them.
 */
package com.rendalio.station.user.update;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * systemCheck/checkVersion 返回的 attributes
 */
public class UpdateInfo implements Parcelable {
    private boolean needupdate;
    private boolean mustupdate;
    private String version;
    private String desc;
    /**
     * A String, so any numeric comparison needs parsing first.
     */
    private String versionNum;
    private String remoteurl;

    /**
     * Explicit no-argument constructor, since declaring the Parcel constructor removes the
     * implicit one.
     */
    public UpdateInfo() {
    }

    public boolean isneedupdate() {
        return needupdate;
    }

    public void setNeedupdate(boolean needupdate) {
        this.needupdate = needupdate;
    }

    public boolean ismustupdate() {
        return mustupdate;
    }

    public void setMustupdate(boolean mustupdate) {
        this.mustupdate = mustupdate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getRemoteurl() {
        return remoteurl;
    }

    public void setRemoteurl(String remoteurl) {
        this.remoteurl = remoteurl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as one byte: 1 for true and 0 for false.
        dest.writeByte(this.needupdate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mustupdate ? (byte) 1 : (byte) 0);
        dest.writeString(this.version);
        dest.writeString(this.desc);
        dest.writeString(this.versionNum);
        dest.writeString(this.remoteurl);
    }

    protected UpdateInfo(Parcel in) {
        // Any non-zero byte reads as true. The two bytes come first, before the four strings,
        // exactly as written.
        this.needupdate = in.readByte() != 0;
        this.mustupdate = in.readByte() != 0;
        this.version = in.readString();
        this.desc = in.readString();
        this.versionNum = in.readString();
        this.remoteurl = in.readString();
    }

    /**
     * Android locates this field by name to rebuild UpdateInfo from a Parcel.
     */
    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel source) {
            return new UpdateInfo(source);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };
}
