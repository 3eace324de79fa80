/*
 * Describes one filter group shown by a multi-type list adapter, and lets it cross Android
 * component boundaries as a Parcelable. A group has a field key, a label, a view type, a
 * single-choice flag and a list of DataBean options, each option carrying its own selected flag.
 * The local selection state (position, text and value) is parceled with the group. writeToParcel
 * and the Parcel constructor must handle fields in the same order, and DataBean follows the same
 * pairing for its three fields.
 */
package com.privedex.app.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 筛选项（ScreenActivity）
 */
public class SelectBean implements MultiItemEntity, Parcelable {
    private String field;
    private String label;
    /**
     * Returned by getItemType for MultiItemEntity, which the multi-type adapter uses to choose the
     * layout for this group.
     */
    private int itemType;
    private boolean single;
    private List<DataBean> data;
    /**
     * Starts at -1, meaning nothing is chosen yet; the Parcel constructor replaces it with
     * whatever was written, so a parceled -1 comes back as -1.
     */
    private int selectPosition = -1; //本地：单选的位置
    /**
     * selectText and selectValue are set separately from selectPosition; nothing here keeps the
     * three consistent.
     */
    private String selectText;
    private String selectValue;

    public SelectBean() {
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

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public String getSelectText() {
        return selectText;
    }

    public void setSelectText(String selectText) {
        this.selectText = selectText;
    }

    public String getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(String selectValue) {
        this.selectValue = selectValue;
    }

    /**
     * One option of a group; it is Parcelable on its own so SelectBean can write the whole option
     * list with writeTypedList.
     */
    public static class DataBean implements Parcelable {
        private String text;
        private String value;
        /**
         * Per-option flag, kept separately from the group's selectPosition; nothing here updates
         * one when the other changes.
         */
        private boolean select;

        public DataBean() {
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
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
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.text);
            dest.writeString(this.value);
            // The flag travels as one byte, 1 for true and 0 for false; the reader treats any
            // nonzero byte as true.
            dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads text, value, then the flag byte, in the order writeToParcel wrote them; swapping
         * text and value here would silently swap their contents.
         */
        protected DataBean(Parcel in) {
            this.text = in.readString();
            this.value = in.readString();
            this.select = in.readByte() != 0;
        }

        /**
         * The platform looks this static field up to rebuild a DataBean, and SelectBean's Parcel
         * constructor passes it to createTypedArrayList.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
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
        dest.writeInt(this.itemType);
        dest.writeByte(this.single ? (byte) 1 : (byte) 0);
        // Writes the list length followed by each element; a null list is written as -1 and comes
        // back as null.
        dest.writeTypedList(this.data);
        dest.writeInt(this.selectPosition);
        dest.writeString(this.selectText);
        dest.writeString(this.selectValue);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so a new field has to be added
     * at the same position on both sides.
     */
    protected SelectBean(Parcel in) {
        this.field = in.readString();
        this.label = in.readString();
        this.itemType = in.readInt();
        this.single = in.readByte() != 0;
        // Rebuilds each option through DataBean.CREATOR; a written -1 length gives null and a
        // length of 0 gives an empty list.
        this.data = in.createTypedArrayList(DataBean.CREATOR);
        this.selectPosition = in.readInt();
        this.selectText = in.readString();
        this.selectValue = in.readString();
    }

    /**
     * Lets the platform rebuild a SelectBean from a parcel; newArray supplies the array when
     * several are read at once.
     */
    public static final Parcelable.Creator<SelectBean> CREATOR = new Parcelable.Creator<SelectBean>() {
        @Override
        public SelectBean createFromParcel(Parcel source) {
            return new SelectBean(source);
        }

        @Override
        public SelectBean[] newArray(int size) {
            return new SelectBean[size];
        }
    };
}
