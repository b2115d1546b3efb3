/*
 * Describes one uploaded file in both directions. The upload code fills in the local and target
 * fields, and the server's reply adds the id and the url. The list beans carry these records in
 * their fileList, and it is Serializable so it travels with them.
 */
package com.norronix.bean;

import java.io.Serializable;

/**
 * A file record on the server (an uploaded image). For an upload, name is the file in
 * ImageCache.sessionCacheDir, mkPath the server folder, foreignId the record it belongs to,
 * stlx the storage type and suffix the extension; the server fills in id and url.
 */
public class FileBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Path relative to ApiConfig.webBaseUrl(); BaseBean adds that base in front before it loads
     * the image.
     */
    private String url;
    private String mkPath;
    private String foreignId;
    private String stlx;
    /**
     * The file's extension, as text.
     */
    private String suffix;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMkPath() {
        return mkPath;
    }

    public void setMkPath(String mkPath) {
        this.mkPath = mkPath;
    }

    public String getForeignId() {
        return foreignId;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public String getStlx() {
        return stlx;
    }

    public void setStlx(String stlx) {
        this.stlx = stlx;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
