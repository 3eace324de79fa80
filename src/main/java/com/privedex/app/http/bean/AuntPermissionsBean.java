/*
 * Carries a permission set plus a list of label/value tabs, and flattens both into an Android
 * Parcel so the object can go wherever the platform needs a Parcelable. writeToParcel writes the
 * permissions object first and the tab list second. The Parcel constructor reads them back in that
 * same order. The nested TabsBean does the same with its two strings, and each class exposes a
 * CREATOR that the platform calls to rebuild it.
 */
package com.privedex.app.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AuntPermissionsBean implements Parcelable {

    private PermissionsBean permissions;
    private List<TabsBean> tabs;

    public PermissionsBean getPermissions() {
        return permissions;
    }

    public void setPermissions(PermissionsBean permissions) {
        this.permissions = permissions;
    }

    public List<TabsBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabsBean> tabs) {
        this.tabs = tabs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these two writes is the parcel layout. Reordering them without also
        // changing the constructor makes the reader misread the data.
        dest.writeParcelable(this.permissions, flags);
        dest.writeList(this.tabs);
    }

    public AuntPermissionsBean() {
    }

    protected AuntPermissionsBean(Parcel in) {
        this.permissions = in.readParcelable(PermissionsBean.class.getClassLoader());
        // readList only appends into a list that already exists, so a fresh one is created first.
        // A null tabs list written by writeList reads back as an empty list, not null.
        this.tabs = new ArrayList<TabsBean>();
        in.readList(this.tabs, TabsBean.class.getClassLoader());
    }

    public static class TabsBean implements Parcelable {

        private String label;
        private String value;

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.label);
            dest.writeString(this.value);
        }

        public TabsBean() {
        }

        /**
         * Reads label then value, mirroring writeToParcel. Either may come back null, because
         * writeString accepts null.
         */
        protected TabsBean(Parcel in) {
            this.label = in.readString();
            this.value = in.readString();
        }

        public static final Creator<TabsBean> CREATOR = new Creator<TabsBean>() {
            @Override
            public TabsBean createFromParcel(Parcel source) {
                return new TabsBean(source);
            }

            @Override
            public TabsBean[] newArray(int size) {
                return new TabsBean[size];
            }
        };
    }

    public static final Creator<AuntPermissionsBean> CREATOR = new Creator<AuntPermissionsBean>() {
        @Override
        public AuntPermissionsBean createFromParcel(Parcel source) {
            return new AuntPermissionsBean(source);
        }

        @Override
        public AuntPermissionsBean[] newArray(int size) {
            return new AuntPermissionsBean[size];
        }
    };
}
