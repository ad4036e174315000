/*
 * Plain data holder for one bike as returned by the bike-list request, carrying its identifiers,
 * type labels, prices and state. It implements Parcelable so it can be passed between Android
 * components, and the write and read methods must handle the fields in the same order. Instances
 * are filled either through the setters or by the Parcel constructor via CREATOR.
 */
package com.rendalio.station.base.bike;

import android.os.Parcel;
import android.os.Parcelable;

public class BikeInfo implements Parcelable {
    /**
     * 车辆编号
     */
    private String sn;
    /**
     * 车锁编号
     */
    private String lockSn;
    /**
     * 车型标签
     */
    private String typeName;
    /**
     * 车型
     */
    private String typeGrade;
    /**
     * 每日费用价格
     */
    private double price;
    /**
     * 车辆价格
     */
    private double bikePrice;
    /**
     * 备注说明
     */
    private String typeRemarks;
    /**
     * 状态 0 : 正常, 1 : 维修，2:报废
     */
    private int state;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getLockSn() {
        return lockSn;
    }

    public void setLockSn(String lockSn) {
        this.lockSn = lockSn;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeGrade() {
        return typeGrade;
    }

    public void setTypeGrade(String typeGrade) {
        this.typeGrade = typeGrade;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getBikePrice() {
        return bikePrice;
    }

    public void setBikePrice(double bikePrice) {
        this.bikePrice = bikePrice;
    }

    public String getTypeRemarks() {
        return typeRemarks;
    }

    public void setTypeRemarks(String typeRemarks) {
        this.typeRemarks = typeRemarks;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight fields in a fixed order: four strings, two doubles, a string, then the
     * state int. Any field added here must be read at the same position in the Parcel constructor,
     * or every later value is read from the wrong offset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sn);
        dest.writeString(this.lockSn);
        dest.writeString(this.typeName);
        dest.writeString(this.typeGrade);
        dest.writeDouble(this.price);
        dest.writeDouble(this.bikePrice);
        dest.writeString(this.typeRemarks);
        dest.writeInt(this.state);
    }

    /**
     * No-argument constructor for code that creates an empty instance and fills it through the
     * setters, such as the JSON parsing in BikeModel.
     */
    public BikeInfo() {
    }

    protected BikeInfo(Parcel in) {
        this.sn = in.readString();
        this.lockSn = in.readString();
        this.typeName = in.readString();
        this.typeGrade = in.readString();
        this.price = in.readDouble();
        this.bikePrice = in.readDouble();
        this.typeRemarks = in.readString();
        this.state = in.readInt();
    }

    /**
     * Used by Android to rebuild single instances and arrays from a Parcel; ListItem also passes
     * it to createTypedArrayList.
     */
    public static final Creator<BikeInfo> CREATOR = new Creator<BikeInfo>() {
        @Override
        public BikeInfo createFromParcel(Parcel source) {
            return new BikeInfo(source);
        }

        @Override
        public BikeInfo[] newArray(int size) {
            return new BikeInfo[size];
        }
    };
}
