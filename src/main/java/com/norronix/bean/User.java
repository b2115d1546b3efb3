/*
 * A flat record of the user's account and profile fields, filled and read through plain getters
 * and setters with no checks or conversions. Because it is Serializable and cached whole, every
 * field must stay serializable, and so must whatever is put into fileList, even though its type is
 * Object.
 */
package com.norronix.bean;

import java.io.Serializable;

/**
 * A user record (userSelectUrl). The logged-in user is cached as the object file "user_info".
 * activateStatus "1" means activated; isJoin 1 means an agent; manager "1" means a manager. fileList is the JSON array of
 * the user's files (FileBean records), read back through its toString().
 */
public class User implements Serializable {

    /**
     * Fixed at 1, so adding or removing a field does not by itself stop an earlier cached record
     * from reading back; fields missing from the file come back as null, 0 or false.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String weixinNo;
    private String mobilePhone;
    /**
     * Kept as text, so a check for activation compares strings; it is null until set.
     */
    private String activateStatus;
    private String inviteCode;
    /**
     * Unlike activateStatus and manager this is a number, 0 until set, which is not the agent
     * value 1.
     */
    private int isJoin;
    /**
     * Typed as Object so it holds whatever the parser produced; callers must not assume a list
     * type.
     */
    private Object fileList;
    private String gender;
    private String occupation;
    private String email;
    private String zfbAccount;
    private String payPass;
    /**
     * Score and testCount read 0 both when the server sends 0 and when it sends nothing.
     */
    private int score;
    private int testCount;
    private String manager;
    /**
     * false until setLogin(true) is called, including in a freshly created record.
     */
    private boolean login;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeixinNo() {
        return weixinNo;
    }

    public void setWeixinNo(String weixinNo) {
        this.weixinNo = weixinNo;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getActivateStatus() {
        return activateStatus;
    }

    public void setActivateStatus(String activateStatus) {
        this.activateStatus = activateStatus;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public Object getFileList() {
        return fileList;
    }

    public void setFileList(Object fileList) {
        this.fileList = fileList;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getZfbAccount() {
        return zfbAccount;
    }

    public void setZfbAccount(String zfbAccount) {
        this.zfbAccount = zfbAccount;
    }

    public String getPayPass() {
        return payPass;
    }

    public void setPayPass(String payPass) {
        this.payPass = payPass;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getTestCount() {
        return testCount;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }
}
