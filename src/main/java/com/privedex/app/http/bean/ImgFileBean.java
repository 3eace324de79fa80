/*
 * Holds one photo or video slot: a remote imgUrl, a fileId, a showUrl and a localPath. The
 * three-argument constructor fills the remote fields and leaves localPath null, so a file picked
 * on the device is recorded separately through setLocalPath.
 */
package com.privedex.app.http.bean;

/**
 * 照片/视频格子
 */
public class ImgFileBean {
    private String imgUrl;
    private String fileId;
    private String showUrl;
    /**
     * Device-side path, independent of the URLs. It is null unless set.
     */
    private String localPath;

    public ImgFileBean() {
    }

    public ImgFileBean(String imgUrl, String fileId, String showUrl) {
        this.imgUrl = imgUrl;
        this.fileId = fileId;
        this.showUrl = showUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
