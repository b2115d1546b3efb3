/*
 * Serializable data holder for one money record: two int ids, a per-record identifier, an amount,
 * a time value, a head string and a nickname, each read and written through a plain getter and
 * setter with no checks.
 */
package com.norronix.bean;

import java.io.Serializable;

public class MoneyInfoBean implements Serializable {

    /**
     * A fixed version id keeps serialized objects readable across builds while it stays the same.
     */
    private static final long serialVersionUID = 7408351918052290443L;
    private int acid;
    private int adid;
    private String detailid;//每条记录的标识
    /**
     * Stored as float, so an amount such as 0.1 is kept only approximately.
     */
    private float money;
    private long gettime;
    private String gethead;
    private String nickname;

    public int getAcid() {
        return acid;
    }

    public void setAcid(int acid) {
        this.acid = acid;
    }

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public String getDetailid() {
        return detailid;
    }

    public void setDetailid(String detailid) {
        this.detailid = detailid;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public long getGettime() {
        return gettime;
    }

    public void setGettime(long gettime) {
        this.gettime = gettime;
    }

    public String getGethead() {
        return gethead;
    }

    public void setGethead(String gethead) {
        this.gethead = gethead;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
