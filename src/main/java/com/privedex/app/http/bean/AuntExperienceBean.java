/*
 * Models one work-experience entry as a row for a multi-type list adapter, and lets it be passed
 * between Android components as a Parcelable. The outer bean carries list bookkeeping: an index, a
 * delete flag and an item type. These wrap an ExpBean that holds the start and end dates, city,
 * service type and work detail. Each class writes its fields to a Parcel and reads them back in
 * the same order in its protected constructor, which its CREATOR calls. Changing the order on one
 * side only corrupts every field after the change.
 */
package com.privedex.app.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 阿姨的一段工作经历
 */
public class AuntExperienceBean implements MultiItemEntity, Parcelable {
    /**
     * Position supplied by the caller. The bean does not keep it in step with any list.
     */
    private int index;
    /**
     * Flag set by callers. It is parceled with the entry, so a copy rebuilt from a Parcel keeps
     * it.
     */
    private boolean delete;
    private ExpBean exp;
    /**
     * Returned by getItemType so the multi-type adapter can choose a layout. It is whatever a
     * caller sets, and 0 by default.
     */
    private int itemType;

    public AuntExperienceBean() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public ExpBean getExp() {
        return exp;
    }

    public void setExp(ExpBean exp) {
        this.exp = exp;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public static class ExpBean implements Parcelable {
        private String sdate;
        private String edate;
        private String city;
        private String serviceType;
        private String workDetail;

        public ExpBean() {
        }

        public String getSdate() {
            return sdate;
        }

        public void setSdate(String sdate) {
            this.sdate = sdate;
        }

        public String getEdate() {
            return edate;
        }

        public void setEdate(String edate) {
            this.edate = edate;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getWorkDetail() {
            return workDetail;
        }

        public void setWorkDetail(String workDetail) {
            this.workDetail = workDetail;
        }

        @Override
        public int describeContents() {
            // 0 means the flattened data contains no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // These five writes must match the reads in ExpBean(Parcel) one for one. writeString
            // accepts null, and readString gives the null back.
            dest.writeString(this.sdate);
            dest.writeString(this.edate);
            dest.writeString(this.city);
            dest.writeString(this.serviceType);
            dest.writeString(this.workDetail);
        }

        protected ExpBean(Parcel in) {
            this.sdate = in.readString();
            this.edate = in.readString();
            this.city = in.readString();
            this.serviceType = in.readString();
            this.workDetail = in.readString();
        }

        public static final Parcelable.Creator<ExpBean> CREATOR = new Parcelable.Creator<ExpBean>() {
            @Override
            public ExpBean createFromParcel(Parcel source) {
                return new ExpBean(source);
            }

            @Override
            public ExpBean[] newArray(int size) {
                // Only allocates the array; every slot stays null until filled.
                return new ExpBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        // The flag travels as a single byte, 1 or 0. On reading, any nonzero byte becomes true.
        dest.writeByte(this.delete ? (byte) 1 : (byte) 0);
        // Writes the nested ExpBean with its class name so that readParcelable can locate
        // ExpBean.CREATOR. A null exp is written as null and read back as null.
        dest.writeParcelable(this.exp, flags);
        dest.writeInt(this.itemType);
    }

    protected AuntExperienceBean(Parcel in) {
        this.index = in.readInt();
        this.delete = in.readByte() != 0;
        // The loader passed here must be able to load ExpBean, or reading the nested entry fails.
        this.exp = in.readParcelable(ExpBean.class.getClassLoader());
        this.itemType = in.readInt();
    }

    public static final Parcelable.Creator<AuntExperienceBean> CREATOR = new Parcelable.Creator<AuntExperienceBean>() {
        @Override
        public AuntExperienceBean createFromParcel(Parcel source) {
            return new AuntExperienceBean(source);
        }

        @Override
        public AuntExperienceBean[] newArray(int size) {
            return new AuntExperienceBean[size];
        }
    };
}
