/*
 * Carries one red-packet ad from the server reply to the list screens. Every field is kept as the
 * server sent it. As a Serializable, it can be put into an intent or a Bundle.
 */
package com.norronix.bean;

import java.util.ArrayList;

import java.io.Serializable;

/**
 * A red-packet ad (table ad of the server): its text, WeChat id and creator, the packets
 * its images (fileList), whether the logged-in user has
 * claimed a packet (isRecord "1", else "0") and the claims made so far (recordList).
 */
public class AdBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String content;
    private String weixin;
    private String createUser;
    /**
     * Kept as text, so compare it with equals("1") rather than treating it as a boolean.
     */
    private String isRecord;
    /**
     * Image files of the ad, one FileBean each.
     */
    private ArrayList<FileBean> fileList;
    /**
     * Claims made so far, one AdRecord each.
     */
    private ArrayList<AdRecord> recordList;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getIsRecord() {
        return isRecord;
    }

    public void setIsRecord(String isRecord) {
        this.isRecord = isRecord;
    }

    public ArrayList<FileBean> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<FileBean> fileList) {
        this.fileList = fileList;
    }

    public ArrayList<AdRecord> getRecordList() {
        return recordList;
    }

    public void setRecordList(ArrayList<AdRecord> recordList) {
        this.recordList = recordList;
    }
}
