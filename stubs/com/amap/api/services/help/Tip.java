// Stand-in for AMap's Tip (com.amap.api.services.help, AMap search SDK: a map search server): one input tip.
package com.amap.api.services.help;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

public class Tip implements Parcelable {
    private String mPoiId;
    private LatLonPoint mPoint;
    private String mName;
    private String mDistrict;
    private String mAdcode;
    private String mAddress;

    public Tip() {
    }

    public String getPoiID() {
        return mPoiId;
    }

    public void setID(String id) {
        mPoiId = id;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }

    public void setPostion(LatLonPoint point) {
        mPoint = point;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /** Province, city and district, e.g. 浙江省杭州市西湖区. */
    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String district) {
        mDistrict = district;
    }

    public void setAdcode(String adcode) {
        mAdcode = adcode;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    @Override
    public String toString() {
        return "name:" + mName + " district:" + mDistrict + " adcode:" + mAdcode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPoiId);
        dest.writeParcelable(mPoint, flags);
        dest.writeString(mName);
        dest.writeString(mDistrict);
        dest.writeString(mAdcode);
        dest.writeString(mAddress);
    }

    public static final Creator<Tip> CREATOR = new Creator<Tip>() {
        @Override
        public Tip createFromParcel(Parcel in) {
            Tip tip = new Tip();
            tip.mPoiId = in.readString();
            tip.mPoint = in.readParcelable(LatLonPoint.class.getClassLoader());
            tip.mName = in.readString();
            tip.mDistrict = in.readString();
            tip.mAdcode = in.readString();
            tip.mAddress = in.readString();
            return tip;
        }

        @Override
        public Tip[] newArray(int size) {
            return new Tip[size];
        }
    };
}
