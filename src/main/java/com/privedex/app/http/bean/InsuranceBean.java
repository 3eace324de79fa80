/*
 * Models an insurance product as a three-level tree: a product holds plans, and each plan holds
 * periods. Each level can be flattened into an Android Parcel and rebuilt from it. Each
 * writeToParcel writes its fields in a fixed order, and the matching protected Parcel constructor
 * reads them back in that same order. The nested lists are handled by the child type's CREATOR.
 * Plans and periods carry select flags, so a chosen plan and period travel with the object when it
 * is parcelled.
 */
package com.privedex.app.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 保险产品
 */
public class InsuranceBean implements Parcelable {
    private int productId;
    private String companyName;
    /**
     * Parcelled through writeTypedList, so each element is written by its own
     * PlanBean.writeToParcel.
     */
    private List<PlanBean> plan;

    /**
     * Builds an empty product to fill through setters; it is separate from the protected Parcel
     * constructor.
     */
    public InsuranceBean() {
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public List<PlanBean> getPlan() {
        return plan;
    }

    public void setPlan(List<PlanBean> plan) {
        this.plan = plan;
    }

    public static class PlanBean implements Parcelable {
        private int productId;
        private int planId;
        private String planName;
        private String planDesc;
        private List<PeriodBean> period;
        /**
         * Selection state of this plan, carried through parcelling as one byte.
         */
        private boolean select;

        public PlanBean() {
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getPlanId() {
            return planId;
        }

        public void setPlanId(int planId) {
            this.planId = planId;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public String getPlanDesc() {
            return planDesc;
        }

        public void setPlanDesc(String planDesc) {
            this.planDesc = planDesc;
        }

        public List<PeriodBean> getPeriod() {
            return period;
        }

        public void setPeriod(List<PeriodBean> period) {
            this.period = period;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public static class PeriodBean implements Parcelable {
            private int periodId;
            private int planPeriod;
            private int planUnit; //0 年 1 个月 2 天
            private double premium;
            /**
             * Selection state of this period, written as byte 1 for true and 0 for false.
             */
            private boolean select;

            public PeriodBean() {
            }

            public int getPeriodId() {
                return periodId;
            }

            public void setPeriodId(int periodId) {
                this.periodId = periodId;
            }

            public int getPlanPeriod() {
                return planPeriod;
            }

            public void setPlanPeriod(int planPeriod) {
                this.planPeriod = planPeriod;
            }

            public int getPlanUnit() {
                return planUnit;
            }

            public void setPlanUnit(int planUnit) {
                this.planUnit = planUnit;
            }

            public double getPremium() {
                return premium;
            }

            public void setPremium(double premium) {
                this.premium = premium;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            @Override
            public int describeContents() {
                // Returns 0 because no field is a file descriptor, so no special content flags
                // apply.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes in the order periodId, planPeriod, planUnit, premium, select. The Parcel
                // constructor below must read the same sequence, or the values land in the wrong
                // fields.
                dest.writeInt(this.periodId);
                dest.writeInt(this.planPeriod);
                dest.writeInt(this.planUnit);
                dest.writeDouble(this.premium);
                dest.writeByte(this.select ? (byte) 1 : (byte) 0);
            }

            protected PeriodBean(Parcel in) {
                this.periodId = in.readInt();
                this.planPeriod = in.readInt();
                this.planUnit = in.readInt();
                this.premium = in.readDouble();
                // Any nonzero byte counts as true, matching the 1 written for a selected period.
                this.select = in.readByte() != 0;
            }

            /**
             * Static factory that Parcel calls, including through createTypedArrayList in
             * PlanBean, to rebuild PeriodBean instances and arrays.
             */
            public static final Parcelable.Creator<PeriodBean> CREATOR = new Parcelable.Creator<PeriodBean>() {
                @Override
                public PeriodBean createFromParcel(Parcel source) {
                    return new PeriodBean(source);
                }

                @Override
                public PeriodBean[] newArray(int size) {
                    return new PeriodBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.productId);
            dest.writeInt(this.planId);
            dest.writeString(this.planName);
            dest.writeString(this.planDesc);
            // Writes the period count, then each PeriodBean. A null list is written as a marker
            // that reads back as null, not as an empty list.
            dest.writeTypedList(this.period);
            dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        }

        protected PlanBean(Parcel in) {
            this.productId = in.readInt();
            this.planId = in.readInt();
            this.planName = in.readString();
            this.planDesc = in.readString();
            // Rebuilds the period list through PeriodBean.CREATOR. It must stay between planDesc
            // and select to mirror writeToParcel.
            this.period = in.createTypedArrayList(PeriodBean.CREATOR);
            this.select = in.readByte() != 0;
        }

        public static final Parcelable.Creator<PlanBean> CREATOR = new Parcelable.Creator<PlanBean>() {
            @Override
            public PlanBean createFromParcel(Parcel source) {
                return new PlanBean(source);
            }

            @Override
            public PlanBean[] newArray(int size) {
                return new PlanBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.productId);
        dest.writeString(this.companyName);
        // Writes productId, then companyName, then the nested plans; each plan in turn writes its
        // own periods.
        dest.writeTypedList(this.plan);
    }

    protected InsuranceBean(Parcel in) {
        this.productId = in.readInt();
        this.companyName = in.readString();
        // Reads the plans back with PlanBean.CREATOR, which also rebuilds each plan's periods, so
        // this one call restores the whole tree.
        this.plan = in.createTypedArrayList(PlanBean.CREATOR);
    }

    /**
     * Factory used whenever an InsuranceBean is read from a Parcel, for a single object or an
     * array.
     */
    public static final Parcelable.Creator<InsuranceBean> CREATOR = new Parcelable.Creator<InsuranceBean>() {
        @Override
        public InsuranceBean createFromParcel(Parcel source) {
            return new InsuranceBean(source);
        }

        @Override
        public InsuranceBean[] newArray(int size) {
            return new InsuranceBean[size];
        }
    };
}
