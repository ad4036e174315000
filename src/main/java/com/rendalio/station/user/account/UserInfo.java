/*
 * Holds the logged-in station's profile as a bean with getters and setters, and carries it between
 * components as a Parcelable. Its seventeen fields are written to a Parcel in declaration order.
 * The protected constructor reads them back in exactly that order with matching float, double and
 * String calls, and CREATOR rebuilds instances from that stream. The public no-argument
 * constructor stays available for code that builds or deserializes the bean field by field.
 */
package com.rendalio.station.user.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录返回的站点（当前用户），以 JSON 保存在 USER_INFO 中
 */
public class UserInfo implements Parcelable {
    private String id;
    /**
     * 站点编号
     */
    private String sn;
    /**
     * 站点名称
     */
    private String name;
    /**
     * 管理员
     */
    private String manager;
    private String tel;
    private String address;
    /**
     * Longitude and latitude are floats, keeping about seven significant digits, and are parcelled
     * with writeFloat and readFloat.
     */
    private float longitude;
    private float latitude;
    /**
     * 头像地址
     */
    private String headImage;
    /**
     * 余额
     */
    private double balance;
    /**
     * 支付宝账号
     */
    private String alipayAccount;
    /**
     * 登录返回的密码，再次登录时使用
     */
    private String password;
    /**
     * 个推 clientid
     */
    private String getuiCid;
    /**
     * Parcelled as doubles right after getuiCid, procedureFee1 before procedureFee2.
     */
    private double procedureFee1;
    private double procedureFee2;
    /**
     * 站点图片
     */
    private String img;
    /**
     * 站点说明
     */
    private String remarks;

    /**
     * Kept explicitly, since declaring the Parcel constructor removes the implicit no-argument
     * one.
     */
    public UserInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGetuiCid() {
        return getuiCid;
    }

    public void setGetuiCid(String getuiCid) {
        this.getuiCid = getuiCid;
    }

    public double getProcedureFee1() {
        return procedureFee1;
    }

    public void setProcedureFee1(double procedureFee1) {
        this.procedureFee1 = procedureFee1;
    }

    public double getProcedureFee2() {
        return procedureFee2;
    }

    public void setProcedureFee2(double procedureFee2) {
        this.procedureFee2 = procedureFee2;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * 0: the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seventeen values in declaration order; adding a field means adding its write here and
        // its read in the Parcel constructor at the same position.
        dest.writeString(this.id);
        dest.writeString(this.sn);
        dest.writeString(this.name);
        dest.writeString(this.manager);
        dest.writeString(this.tel);
        dest.writeString(this.address);
        dest.writeFloat(this.longitude);
        dest.writeFloat(this.latitude);
        dest.writeString(this.headImage);
        dest.writeDouble(this.balance);
        dest.writeString(this.alipayAccount);
        dest.writeString(this.password);
        dest.writeString(this.getuiCid);
        dest.writeDouble(this.procedureFee1);
        dest.writeDouble(this.procedureFee2);
        dest.writeString(this.img);
        dest.writeString(this.remarks);
    }

    /**
     * Must mirror writeToParcel call for call. Reading longitude with readDouble, for example,
     * would consume eight bytes instead of four and shift every later field.
     */
    protected UserInfo(Parcel in) {
        this.id = in.readString();
        this.sn = in.readString();
        this.name = in.readString();
        this.manager = in.readString();
        this.tel = in.readString();
        this.address = in.readString();
        this.longitude = in.readFloat();
        this.latitude = in.readFloat();
        this.headImage = in.readString();
        this.balance = in.readDouble();
        this.alipayAccount = in.readString();
        this.password = in.readString();
        this.getuiCid = in.readString();
        this.procedureFee1 = in.readDouble();
        this.procedureFee2 = in.readDouble();
        this.img = in.readString();
        this.remarks = in.readString();
    }

    /**
     * Android finds this field by name to rebuild UserInfo from a Parcel, so it must stay public
     * static final and named CREATOR.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
