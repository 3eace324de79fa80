/*
 * Represents a list of job applications as a count plus rows. Each row links a jobId to an auntId
 * and nests an AuntBean with name, mobile and head image link. All levels are plain getter and
 * setter holders with no logic or checks between them.
 */
package com.privedex.app.http.bean;

import java.util.List;

/**
 * 报名列表
 */
public class JobsApplyBean {
    /**
     * Stored apart from rows, and nothing here ties it to rows.size(), so the two can differ.
     */
    private int count;
    private List<RowsBean> rows;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        /**
         * Also present inside the nested aunt object. The two are set independently, and nothing
         * keeps them equal.
         */
        private int auntId;
        private int jobId;
        /**
         * Kept as the raw string passed in; no parsing or ordering by time happens here.
         */
        private String createdTime;
        private String sourceAppType;
        /**
         * Changes only through setLooked; no logic in this class flips it.
         */
        private boolean looked;
        /**
         * Stays null until set, so callers reading getAunt().getAuntName() must check it first.
         */
        private AuntBean aunt;

        public int getAuntId() {
            return auntId;
        }

        public void setAuntId(int auntId) {
            this.auntId = auntId;
        }

        public int getJobId() {
            return jobId;
        }

        public void setJobId(int jobId) {
            this.jobId = jobId;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getSourceAppType() {
            return sourceAppType;
        }

        public void setSourceAppType(String sourceAppType) {
            this.sourceAppType = sourceAppType;
        }

        public boolean isLooked() {
            return looked;
        }

        public void setLooked(boolean looked) {
            this.looked = looked;
        }

        public AuntBean getAunt() {
            return aunt;
        }

        public void setAunt(AuntBean aunt) {
            this.aunt = aunt;
        }

        public static class AuntBean {
            private int auntId;
            private String auntName;
            private String auntMobile;
            private String auntHeadUrl;

            public int getAuntId() {
                return auntId;
            }

            public void setAuntId(int auntId) {
                this.auntId = auntId;
            }

            public String getAuntName() {
                return auntName;
            }

            public void setAuntName(String auntName) {
                this.auntName = auntName;
            }

            public String getAuntMobile() {
                return auntMobile;
            }

            public void setAuntMobile(String auntMobile) {
                this.auntMobile = auntMobile;
            }

            public String getAuntHeadUrl() {
                return auntHeadUrl;
            }

            public void setAuntHeadUrl(String auntHeadUrl) {
                this.auntHeadUrl = auntHeadUrl;
            }
        }
    }
}
