/*
 * Mutable bean for one applyLogList record, with fifteen String fields, each with a getter and
 * setter that follow bean naming. A mapper that fills beans by property name therefore needs JSON
 * keys spelled exactly as the fields, e.g. userIdno or userLoginName. There is no declared
 * constructor, so such mappers use the implicit no-argument one. No field is parsed or checked:
 * values stay as received, and absent keys stay null.
 */
package com.rendalio.station.message.apply;

/**
 * station/applyLogList 的一条记录
 */
public class ApplyListItem {
    /**
     * State and type are text, so comparisons must be made against string values, not numbers.
     */
    private String state;
    private String type;
    private String userId;
    private String userName;
    private String userIdno;
    /**
     * Ids and names arrive as one string each; any splitting is left to readers.
     */
    private String attachmentIds;
    private String attachmentNames;
    private String bikeTypeName;
    private String bikeSn;
    private String stationSn;
    /**
     * Kept as the text received, not as a date.
     */
    private String createDate;
    private String userStuno;
    private String userSchool;
    private String groupType;
    private String userLoginName;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIdno() {
        return userIdno;
    }

    public void setUserIdno(String userIdno) {
        this.userIdno = userIdno;
    }

    public String getAttachmentIds() {
        return attachmentIds;
    }

    public void setAttachmentIds(String attachmentIds) {
        this.attachmentIds = attachmentIds;
    }

    public String getAttachmentNames() {
        return attachmentNames;
    }

    public void setAttachmentNames(String attachmentNames) {
        this.attachmentNames = attachmentNames;
    }

    public String getBikeTypeName() {
        return bikeTypeName;
    }

    public void setBikeTypeName(String bikeTypeName) {
        this.bikeTypeName = bikeTypeName;
    }

    public String getBikeSn() {
        return bikeSn;
    }

    public void setBikeSn(String bikeSn) {
        this.bikeSn = bikeSn;
    }

    public String getStationSn() {
        return stationSn;
    }

    public void setStationSn(String stationSn) {
        this.stationSn = stationSn;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUserStuno() {
        return userStuno;
    }

    public void setUserStuno(String userStuno) {
        this.userStuno = userStuno;
    }

    public String getUserSchool() {
        return userSchool;
    }

    public void setUserSchool(String userSchool) {
        this.userSchool = userSchool;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

}
