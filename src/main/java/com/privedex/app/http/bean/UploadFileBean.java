/*
 * Result of a file upload: an id, a stored path, a thumbnail path, a cover image URL and an
 * optional nested IdcardInfoBean. String fields stay null when never set. idcardInfo is null in
 * the same way, so callers check it before reading its fields.
 */
package com.privedex.app.http.bean;

/**
 * 上传文件的结果
 */
public class UploadFileBean {
    private String fileId;
    private String filePath;
    /**
     * Set independently of filePath; either one may be null while the other holds a value.
     */
    private String thumbFilePath;
    private String coverImageUrl;
    /**
     * Null when never set, so check it before calling its getters.
     */
    private IdcardInfoBean idcardInfo; //身份证识别结果

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbFilePath() {
        return thumbFilePath;
    }

    public void setThumbFilePath(String thumbFilePath) {
        this.thumbFilePath = thumbFilePath;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public IdcardInfoBean getIdcardInfo() {
        return idcardInfo;
    }

    public void setIdcardInfo(IdcardInfoBean idcardInfo) {
        this.idcardInfo = idcardInfo;
    }

    /**
     * Its success flag is stored apart from the data fields; nothing here clears name, num, sex or
     * nationality when success is false.
     */
    public static class IdcardInfoBean {
        private boolean success;
        private String name;
        private String num;
        /**
         * Kept as a raw string rather than an enum, so comparisons are done on the exact text.
         */
        private String sex;
        private String nationality;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getNationality() {
            return nationality;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }
    }
}
