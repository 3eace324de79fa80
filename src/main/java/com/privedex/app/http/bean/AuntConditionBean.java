/*
 * A filter option group: a field key, its label, its choices in datas, and the chosen value. It
 * and the nested DatasBean are both Parcelable, so a group with its choices and selection state
 * can pass through an Intent or Bundle. Each writeToParcel must match its Parcel constructor field
 * for field and in the same order: field, label, datas, selectValue for the outer class, and
 * label, value, select for the inner one.
 */
package com.privedex.app.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 阿姨选项（getAuntOptionsUrl）
 */
public class AuntConditionBean implements Parcelable {
    private String field;
    private String label;
    private List<DatasBean> datas;
    /**
     * Written to the parcel like the other fields, so the choice survives being passed along.
     */
    private String selectValue; //本地：已选的值

    public AuntConditionBean() {
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public String getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(String selectValue) {
        this.selectValue = selectValue;
    }

    public static class DatasBean implements Parcelable {
        private String label;
        private String value;
        private boolean select;

        public DatasBean() {
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.label);
            dest.writeString(this.value);
            // The boolean goes out as one byte, 1 or 0. The reader treats any nonzero byte as
            // true.
            dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads in write order. A new field must be added at the same place in both methods, or
         * every later field reads the wrong data.
         */
        protected DatasBean(Parcel in) {
            this.label = in.readString();
            this.value = in.readString();
            this.select = in.readByte() != 0;
        }

        /**
         * Parcelable requires this static field named exactly CREATOR to rebuild instances.
         */
        public static final Parcelable.Creator<DatasBean> CREATOR = new Parcelable.Creator<DatasBean>() {
            @Override
            public DatasBean createFromParcel(Parcel source) {
                return new DatasBean(source);
            }

            @Override
            public DatasBean[] newArray(int size) {
                return new DatasBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.field);
        dest.writeString(this.label);
        // writeTypedList accepts a null list, and createTypedArrayList then reads back null. Each
        // element is written with DatasBean.writeToParcel.
        dest.writeTypedList(this.datas);
        dest.writeString(this.selectValue);
    }

    protected AuntConditionBean(Parcel in) {
        this.field = in.readString();
        this.label = in.readString();
        // Uses the nested CREATOR, so each choice comes back as a new DatasBean with its select
        // flag intact.
        this.datas = in.createTypedArrayList(DatasBean.CREATOR);
        this.selectValue = in.readString();
    }

    /**
     * The creator the framework uses to rebuild groups, including their nested choices.
     */
    public static final Parcelable.Creator<AuntConditionBean> CREATOR = new Parcelable.Creator<AuntConditionBean>() {
        @Override
        public AuntConditionBean createFromParcel(Parcel source) {
            return new AuntConditionBean(source);
        }

        @Override
        public AuntConditionBean[] newArray(int size) {
            return new AuntConditionBean[size];
        }
    };
}
