/*
 * Row model for the bike list, built by BikeListPresenter.buildListItems. itemType selects a
 * station row, a bike-type header row or a single bike row, and the other fields hold that row's
 * data. Setters return this so rows are built in one chained expression. It is Parcelable, with
 * matching write and read order.
 */
package com.rendalio.station.base.bike;

import android.os.Parcel;
import android.os.Parcelable;

import com.rendalio.station.user.account.UserInfo;

import java.util.List;

public class ListItem implements Parcelable {
    /**
     * Row kinds: the station row holds userInfo, a type header holds title, first bike and
     * bikeCount, and a bike row holds bikeInfo.
     */
    public static final int ITEM_TYPE_STATION = 0;
    public static final int ITEM_TYPE_BIKE_TYPE = 1;
    public static final int ITEM_TYPE_BIKE_TYPE_ITEM = 3;
    private int itemType;
    private UserInfo userInfo;
    private int bikeCount;
    private String title;
    private BikeInfo bikeInfo;
    private List<BikeInfo> bikeInfos;

    public int getItemType() {
        return itemType;
    }

    public ListItem setItemType(int itemType) {
        this.itemType = itemType;

        return this;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public ListItem setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;

        return this;
    }

    public int getBikeCount() {
        return bikeCount;
    }

    public ListItem setBikeCount(int bikeCount) {
        this.bikeCount = bikeCount;

        return this;
    }

    public String getTitle() {
        return title;
    }

    public ListItem setTitle(String title) {
        this.title = title;

        return this;
    }

    public BikeInfo getBikeInfo() {
        return bikeInfo;
    }

    public ListItem setBikeInfo(BikeInfo bikeInfo) {
        this.bikeInfo = bikeInfo;

        return this;
    }

    public List<BikeInfo> getBikeInfos() {
        return bikeInfos;
    }

    public ListItem setBikeInfos(List<BikeInfo> bikeInfos) {
        this.bikeInfos = bikeInfos;

        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor. writeParcelable and writeTypedList also
     * record null, so an unset userInfo, bikeInfo or bikeInfos reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemType);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeInt(this.bikeCount);
        dest.writeString(this.title);
        dest.writeParcelable(this.bikeInfo, flags);
        dest.writeTypedList(this.bikeInfos);
    }

    public ListItem() {
    }

    protected ListItem(Parcel in) {
        this.itemType = in.readInt();
        // The class loader lets the Parcel find the concrete class named in the stream when
        // creating the nested object.
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.bikeCount = in.readInt();
        this.title = in.readString();
        this.bikeInfo = in.readParcelable(BikeInfo.class.getClassLoader());
        this.bikeInfos = in.createTypedArrayList(BikeInfo.CREATOR);
    }

    public static final Creator<ListItem> CREATOR = new Creator<ListItem>() {
        @Override
        public ListItem createFromParcel(Parcel source) {
            return new ListItem(source);
        }

        @Override
        public ListItem[] newArray(int size) {
            return new ListItem[size];
        }
    };
}
