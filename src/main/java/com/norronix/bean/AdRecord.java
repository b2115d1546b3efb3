/*
 * Holds one claim of a red-packet ad, filled from the server reply, and has only getters and
 * setters. It is Serializable so it can travel inside an AdBean.
 */
package com.norronix.bean;

import java.io.Serializable;

/**
 * One claim of a red-packet ad (table adRecord): the claiming user (createUser and its
 * name), the points got and when.
 */
public class AdRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Id of the AdBean this claim belongs to.
     */
    private String adId;
    /**
     * Id of the claiming user; userName holds the name to show for it.
     */
    private String createUser;
    private String userName;
    /** points got, as text (shown as is) */
    private String score;
    /**
     * Time of the claim, kept as text in whatever form the server sent.
     */
    private String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
