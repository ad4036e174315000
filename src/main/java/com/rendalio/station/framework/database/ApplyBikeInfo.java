/*
 * Holds one bike application record as a plain bean that fastjson can fill from JSON, with the
 * "sId" key mapped onto id, and that Android can pass between components as a Parcelable. Getters
 * and setters read and write the fields directly, with no checks or conversion. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order and with matching types,
 * because a Parcel carries no field names. CREATOR is the hook Android uses to rebuild an instance
 * through that constructor. The database session in this package registers this class as the
 * entity handled by its DAO.
 */
package com.rendalio.station.framework.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * entity class.
 *
 */
public class ApplyBikeInfo implements Parcelable {

    /** id */
    @JSONField(name = "sId")
    private Long id;
    /** sn */
    private String sn;
    /** applyId */
    private String applyId;
    /** tripId */
    private String tripId;
    /** userId */
    private String userId;
    /** userName */
    private String userName;
    /** loginName */
    private String loginName;
    /** school */
    private String school;
    /** studentId */
    private String stuno;
    /** bikeSn */
    private String bikeSn;
    /** lockSn */
    private String lockSn;
    /** typeGrade */
    private String typeGrade;
    /** createDate */
    private java.util.Date createDate;
    /** reason */
    private String reason;
    /** state */
    private int state;
    /** type */
    private int type;
    /** attachmentNames */
    private String attachmentNames;
    /** attachmentIds */
    private String attachmentIds;
    /** attachmentNames2 */
    private String attachmentNames2;
    /** attachmentIds2 */
    private String attachmentIds2;
    /** bikeType */
    private String bikeType;
    /** travelCost */
    private double travelCost;
    /** damageFee */
    private double damageFee;
    /** returnFee */
    private double returnFee;
    /** amount */
    private double amount;
    /** idno */
    private String idno;
    /** damageInfo */
    private String damageInfo;
    /** rentFee */
    private Double rentFee;
    /** days */
    private int days = 0;
    /** hours */
    private int hours = 0;

    /** bikeGrade */
    private String bikeGrade;
    /** procedureFee1 */
    private double procedureFee1 = 0;
    /** procedureFee2 */
    private double procedureFee2 = 0;

    /** remarks */
    private String remarks;
    /** groupType */
    private String groupType;
    /** timeout */
    private int timeout = 0;
    /** time */
    private long time = 0;

    /**
     * Leaves every reference field null, the double fee fields at 0.0, and days, hours, timeout
     * and time at their declared 0, so a library can create an empty instance and fill it
     * afterwards through the setters.
     */
    public ApplyBikeInfo() {
    }

    /**
     * Rebuilds an instance by reading values back in exactly the order writeToParcel wrote them;
     * adding, removing or reordering a field in one method but not the other shifts every later
     * read onto the wrong bytes.
     */
    protected ApplyBikeInfo(Parcel in) {
        // id is a boxed Long, so it goes through readValue, which reads a type tag first and can
        // return null, unlike readLong.
        id = (Long) in.readValue(Long.class.getClassLoader());
        sn = in.readString();
        applyId = in.readString();
        tripId = in.readString();
        userId = in.readString();
        userName = in.readString();
        loginName = in.readString();
        school = in.readString();
        stuno = in.readString();
        bikeSn = in.readString();
        lockSn = in.readString();
        typeGrade = in.readString();
        // createDate travels as epoch milliseconds, with -1 standing for null; a null date is
        // written as -1 and comes back here as null, while a date of 1000 ms comes back as new
        // Date(1000).
        long tmpCreateDate = in.readLong();
        createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        reason = in.readString();
        state = in.readInt();
        type = in.readInt();
        attachmentNames = in.readString();
        attachmentIds = in.readString();
        attachmentNames2 = in.readString();
        attachmentIds2 = in.readString();
        bikeType = in.readString();
        travelCost = in.readDouble();
        damageFee = in.readDouble();
        returnFee = in.readDouble();
        amount = in.readDouble();
        idno = in.readString();
        damageInfo = in.readString();
        // rentFee is a nullable Double, so like id it uses readValue; the primitive fee fields
        // around it use readDouble and can never be null.
        rentFee = (Double) in.readValue(Double.class.getClassLoader());
        days = in.readInt();
        hours = in.readInt();
        bikeGrade = in.readString();
        procedureFee1 = in.readDouble();
        procedureFee2 = in.readDouble();
        remarks = in.readString();
        groupType = in.readString();
        timeout = in.readInt();
        // time is the last value written, so anything appended to writeToParcel must be read after
        // this line.
        time = in.readLong();
    }

    /**
     * Sets all 37 fields in declaration order; the parameters are positional, so callers must keep
     * the many adjacent String and double arguments in exactly this order.
     */
    public ApplyBikeInfo(Long id, String sn, String applyId, String tripId, String userId, String userName, String loginName, String school, String stuno, String bikeSn, String lockSn, String typeGrade, java.util.Date createDate, String reason, int state, int type, String attachmentNames, String attachmentIds, String attachmentNames2, String attachmentIds2, String bikeType, double travelCost, double damageFee, double returnFee, double amount, String idno, String damageInfo, Double rentFee, int days, int hours, String bikeGrade, double procedureFee1, double procedureFee2, String remarks, String groupType, int timeout, long time) {
        this.id = id;
        this.sn = sn;
        this.applyId = applyId;
        this.tripId = tripId;
        this.userId = userId;
        this.userName = userName;
        this.loginName = loginName;
        this.school = school;
        this.stuno = stuno;
        this.bikeSn = bikeSn;
        this.lockSn = lockSn;
        this.typeGrade = typeGrade;
        // The Date reference is stored as given, so later changes the caller makes to that Date
        // object show up in this record too.
        this.createDate = createDate;
        this.reason = reason;
        this.state = state;
        this.type = type;
        this.attachmentNames = attachmentNames;
        this.attachmentIds = attachmentIds;
        this.attachmentNames2 = attachmentNames2;
        this.attachmentIds2 = attachmentIds2;
        this.bikeType = bikeType;
        this.travelCost = travelCost;
        this.damageFee = damageFee;
        this.returnFee = returnFee;
        this.amount = amount;
        this.idno = idno;
        this.damageInfo = damageInfo;
        // rentFee may be null here; unlike the double fee fields it has no default of zero.
        this.rentFee = rentFee;
        this.days = days;
        this.hours = hours;
        this.bikeGrade = bikeGrade;
        this.procedureFee1 = procedureFee1;
        this.procedureFee2 = procedureFee2;
        this.remarks = remarks;
        this.groupType = groupType;
        this.timeout = timeout;
        this.time = time;
    }

    /** id */
    public Long getId() {
        // May return null, for example on an instance made with the no-argument constructor before
        // setId is called.
        return id;
    }

    /** id */
    public void setId(Long id) {
        this.id = id;
    }

    /** sn */
    public String getSn() {
        return sn;
    }

    /** sn */
    public void setSn(String sn) {
        this.sn = sn;
    }

    /** applyId */
    public String getApplyId() {
        return applyId;
    }

    /** applyId */
    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    /** tripId */
    public String getTripId() {
        return tripId;
    }

    /** tripId */
    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    /** userId */
    public String getUserId() {
        return userId;
    }

    /** userId */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** userName */
    public String getUserName() {
        return userName;
    }

    /** userName */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** loginName */
    public String getLoginName() {
        return loginName;
    }

    /** loginName */
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /** school */
    public String getSchool() {
        return school;
    }

    /** school */
    public void setSchool(String school) {
        this.school = school;
    }

    /** studentId */
    public String getStuno() {
        return stuno;
    }

    /** studentId */
    public void setStuno(String stuno) {
        this.stuno = stuno;
    }

    /** bikeSn */
    public String getBikeSn() {
        return bikeSn;
    }

    /** bikeSn */
    public void setBikeSn(String bikeSn) {
        this.bikeSn = bikeSn;
    }

    /** lockSn */
    public String getLockSn() {
        return lockSn;
    }

    /** lockSn */
    public void setLockSn(String lockSn) {
        this.lockSn = lockSn;
    }

    /** typeGrade */
    public String getTypeGrade() {
        return typeGrade;
    }

    /** typeGrade */
    public void setTypeGrade(String typeGrade) {
        this.typeGrade = typeGrade;
    }

    /** createDate */
    public java.util.Date getCreateDate() {
        // Returns the stored Date object itself, so changing it changes this record.
        return createDate;
    }

    /** createDate */
    public void setCreateDate(java.util.Date createDate) {
        this.createDate = createDate;
    }

    /** reason */
    public String getReason() {
        return reason;
    }

    /** reason */
    public void setReason(String reason) {
        this.reason = reason;
    }

    /** state */
    public int getState() {
        return state;
    }

    /** state */
    public void setState(int state) {
        this.state = state;
    }

    /** type */
    public int getType() {
        return type;
    }

    /** type */
    public void setType(int type) {
        this.type = type;
    }

    /** attachmentNames */
    public String getAttachmentNames() {
        return attachmentNames;
    }

    /** attachmentNames */
    public void setAttachmentNames(String attachmentNames) {
        this.attachmentNames = attachmentNames;
    }

    /** attachmentIds */
    public String getAttachmentIds() {
        return attachmentIds;
    }

    /** attachmentIds */
    public void setAttachmentIds(String attachmentIds) {
        this.attachmentIds = attachmentIds;
    }

    /** attachmentNames2 */
    public String getAttachmentNames2() {
        return attachmentNames2;
    }

    /** attachmentNames2 */
    public void setAttachmentNames2(String attachmentNames2) {
        this.attachmentNames2 = attachmentNames2;
    }

    /** attachmentIds2 */
    public String getAttachmentIds2() {
        return attachmentIds2;
    }

    /** attachmentIds2 */
    public void setAttachmentIds2(String attachmentIds2) {
        this.attachmentIds2 = attachmentIds2;
    }

    /** bikeType */
    public String getBikeType() {
        return bikeType;
    }

    /** bikeType */
    public void setBikeType(String bikeType) {
        this.bikeType = bikeType;
    }

    /** travelCost */
    public double getTravelCost() {
        return travelCost;
    }

    /** travelCost */
    public void setTravelCost(double travelCost) {
        this.travelCost = travelCost;
    }

    /** damageFee */
    public double getDamageFee() {
        return damageFee;
    }

    /** damageFee */
    public void setDamageFee(double damageFee) {
        this.damageFee = damageFee;
    }

    /** returnFee */
    public double getReturnFee() {
        return returnFee;
    }

    /** returnFee */
    public void setReturnFee(double returnFee) {
        this.returnFee = returnFee;
    }

    /** amount */
    public double getAmount() {
        return amount;
    }

    /** amount */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    /** idno */
    public String getIdno() {
        return idno;
    }

    /** idno */
    public void setIdno(String idno) {
        this.idno = idno;
    }

    /** damageInfo */
    public String getDamageInfo() {
        return damageInfo;
    }

    /** damageInfo */
    public void setDamageInfo(String damageInfo) {
        this.damageInfo = damageInfo;
    }

    /** rentFee */
    public Double getRentFee() {
        // Can return null; unboxing the result into a double without a check throws
        // NullPointerException.
        return rentFee;
    }

    /** rentFee */
    public void setRentFee(Double rentFee) {
        this.rentFee = rentFee;
    }

    /** days */
    public int getDays() {
        return days;
    }

    /** days */
    public void setDays(int days) {
        this.days = days;
    }

    /** hours */
    public int getHours() {
        return hours;
    }

    /** hours */
    public void setHours(int hours) {
        this.hours = hours;
    }

    /** bikeGrade */
    public String getBikeGrade() {
        return bikeGrade;
    }

    /** bikeGrade */
    public void setBikeGrade(String bikeGrade) {
        this.bikeGrade = bikeGrade;
    }

    /** procedureFee1 */
    public double getProcedureFee1() {
        return procedureFee1;
    }

    /** procedureFee1 */
    public void setProcedureFee1(double procedureFee1) {
        this.procedureFee1 = procedureFee1;
    }

    /** procedureFee2 */
    public double getProcedureFee2() {
        return procedureFee2;
    }

    /** procedureFee2 */
    public void setProcedureFee2(double procedureFee2) {
        this.procedureFee2 = procedureFee2;
    }

    /** remarks */
    public String getRemarks() {
        return remarks;
    }

    /** remarks */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /** groupType */
    public String getGroupType() {
        return groupType;
    }

    /** groupType */
    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    /** timeout */
    public int getTimeout() {
        return timeout;
    }

    /** timeout */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** time */
    public long getTime() {
        return time;
    }

    /** time */
    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Writes every field in the fixed order the Parcel constructor reads them; the flags argument
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue pairs with readValue in the constructor so that a null id survives the round
        // trip.
        dest.writeValue(id);
        dest.writeString(sn);
        dest.writeString(applyId);
        dest.writeString(tripId);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(loginName);
        dest.writeString(school);
        dest.writeString(stuno);
        dest.writeString(bikeSn);
        dest.writeString(lockSn);
        dest.writeString(typeGrade);
        // A null createDate becomes -1 here and is turned back into null when read.
        dest.writeLong(createDate != null ? createDate.getTime() : -1);
        dest.writeString(reason);
        dest.writeInt(state);
        dest.writeInt(type);
        dest.writeString(attachmentNames);
        dest.writeString(attachmentIds);
        dest.writeString(attachmentNames2);
        dest.writeString(attachmentIds2);
        dest.writeString(bikeType);
        dest.writeDouble(travelCost);
        dest.writeDouble(damageFee);
        dest.writeDouble(returnFee);
        dest.writeDouble(amount);
        dest.writeString(idno);
        dest.writeString(damageInfo);
        // Nullable rentFee uses writeValue for the same reason as id.
        dest.writeValue(rentFee);
        dest.writeInt(days);
        dest.writeInt(hours);
        dest.writeString(bikeGrade);
        dest.writeDouble(procedureFee1);
        dest.writeDouble(procedureFee2);
        dest.writeString(remarks);
        dest.writeString(groupType);
        dest.writeInt(timeout);
        dest.writeLong(time);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances;
     * createFromParcel defers to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ApplyBikeInfo> CREATOR = new Parcelable.Creator<ApplyBikeInfo>() {
        @Override
        public ApplyBikeInfo createFromParcel(Parcel source) {
            return new ApplyBikeInfo(source);
        }

        @Override
        public ApplyBikeInfo[] newArray(int size) {
            // Returns an array of the given size filled with nulls, used when an array of these
            // records is read from a Parcel.
            return new ApplyBikeInfo[size];
        }
    };
}
