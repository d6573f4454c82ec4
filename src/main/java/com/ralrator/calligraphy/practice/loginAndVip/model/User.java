/*
 * Mutable account bean with one getter and setter per field, except id. ChangePasswordActivity
 * takes one from a reply's obj, replaces its password with the encoded new password and passes it
 * to UserSession.saveUser. Fields start as null, isVip as 0 and openVipFaild as false. No method
 * reads one field to set another, so the fields only change together when a caller sets each of
 * them.
 */
package com.ralrator.calligraphy.practice.loginAndVip.model;

/**
 * Account record saved by UserSession. Apart from isVip and openVipFaild, every field is a plain
 * string, and nothing here parses or checks its format.
 */
public class User {

    /**
     * The membership type, deadline and term stay plain strings, so any date or day arithmetic has
     * to parse them first.
     */
    private String vipType;//会员类型
    private String vipDeadline;//会员到期时间
    private String vipDay;//会员期限
    /**
     * Membership flag held as an int rather than a boolean; a fresh User has 0. No method here
     * limits it to particular values.
     */
    private int isVip;//是否是会员
    /**
     * A new User reads as false, which the field comment defines as success, until
     * setOpenVipFaild(true) is called.
     */
    private boolean openVipFaild;//开通会员是否失败，false成功，true失败
    private String orderNo;//订单号
    private String loginType;//登录类型
    private String fromType;//用来区分用户来源
    private String createDate;// 用户注册日期
    private String updateDate;// 用户更新日期
    private String mobilePhoneNumber;
    private String nickName;
    /**
     * Old-user flag stored as text, not as a boolean.
     */
    private String isOldUser;// 是否属于老用户
    private String appid;
    private String email;//邮箱
    private String emailVerified;
    private String mobilePhoneNumberVerified;
    private String username;
    /**
     * After a password change, ChangePasswordActivity stores the PasswordEncoder.encode output
     * here, so a saved user holds the encoded form, not what was typed.
     */
    private String password;
    private String remark;
    private String state;
    /**
     * Has a getter but no setter, and no method in this class assigns it, so it stays null unless
     * it is set from outside the class.
     */
    private String id;

    public String getId() {
        return id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getVipDeadline() {
        return vipDeadline;
    }

    public void setVipDeadline(String vipDeadline) {
        this.vipDeadline = vipDeadline;
    }

    public String getVipDay() {
        return vipDay;
    }

    public void setVipDay(String vipDay) {
        this.vipDay = vipDay;
    }

    public int getIsVip() {
        return isVip;
    }

    /**
     * Takes any int unchanged; nothing maps it onto a yes/no range.
     */
    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public boolean isOpenVipFaild() {
        return openVipFaild;
    }

    public void setOpenVipFaild(boolean openVipFaild) {
        this.openVipFaild = openVipFaild;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getIsOldUser() {
        return isOldUser;
    }

    public void setIsOldUser(String isOldUser) {
        this.isOldUser = isOldUser;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getMobilePhoneNumberVerified() {
        return mobilePhoneNumberVerified;
    }

    public void setMobilePhoneNumberVerified(String mobilePhoneNumberVerified) {
        this.mobilePhoneNumberVerified = mobilePhoneNumberVerified;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
