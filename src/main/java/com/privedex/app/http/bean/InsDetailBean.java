/*
 * Holds insurance details in three parts: a list of plans, a single notice and a list of clauses.
 * Each plan has a name and items, and each item has an id, a name and an amount. The notice and
 * each clause have a title and content. Only ClauseBean implements Parcelable, so clause entries
 * can be passed between Android components on their own. The outer bean, the plans and the notice
 * do not implement it. ClauseBean writes its title and then its content, and reads them back in
 * that order in its protected constructor, which CREATOR calls.
 */
package com.privedex.app.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 保险详情
 */
public class InsDetailBean {
    private List<PlansBean> plans;
    /**
     * A single notice, not a list. It is null until set.
     */
    private NoticeBean notice;
    /**
     * The only part that can be parceled, entry by entry.
     */
    private List<ClauseBean> clause;

    public List<PlansBean> getPlans() {
        return plans;
    }

    public void setPlans(List<PlansBean> plans) {
        this.plans = plans;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    public List<ClauseBean> getClause() {
        return clause;
    }

    public void setClause(List<ClauseBean> clause) {
        this.clause = clause;
    }

    public static class PlansBean {
        private String planName;
        private List<ItemsBean> items;

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {
            private int itemId;
            private String itemName;
            /**
             * Amount is kept as a string, so it must be parsed before any sum or numeric
             * comparison. Compared as text, "10000" sorts before "5000".
             */
            private String insuranceAmount;

            public int getItemId() {
                return itemId;
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public String getInsuranceAmount() {
                return insuranceAmount;
            }

            public void setInsuranceAmount(String insuranceAmount) {
                this.insuranceAmount = insuranceAmount;
            }
        }
    }

    public static class NoticeBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class ClauseBean implements Parcelable {
        private String title;
        private String content;

        public ClauseBean() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in the same order as the reads in ClauseBean(Parcel). A null title or
            // content is written as null and read back as null.
            dest.writeString(this.title);
            dest.writeString(this.content);
        }

        protected ClauseBean(Parcel in) {
            this.title = in.readString();
            this.content = in.readString();
        }

        public static final Parcelable.Creator<ClauseBean> CREATOR = new Parcelable.Creator<ClauseBean>() {
            @Override
            public ClauseBean createFromParcel(Parcel source) {
                return new ClauseBean(source);
            }

            @Override
            public ClauseBean[] newArray(int size) {
                // Only allocates the array; every slot stays null until filled.
                return new ClauseBean[size];
            }
        };
    }
}
