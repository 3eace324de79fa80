// Stand-in for AMap's PoiItem (com.amap.api.services.core, AMap search SDK: a map search server): a place found by
// a search, with its province, city and district.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {
    private final String mPoiId;
    private final LatLonPoint mPoint;
    private final String mTitle;
    private final String mSnippet;
    private String mProvinceName;
    private String mCityName;
    private String mAdName;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        mPoiId = id;
        mPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return mPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    /** The address. */
    public String getSnippet() {
        return mSnippet;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public void setProvinceName(String provinceName) {
        mProvinceName = provinceName;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    /** The district. */
    public String getAdName() {
        return mAdName;
    }

    public void setAdName(String adName) {
        mAdName = adName;
    }

    @Override
    public String toString() {
        return mTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPoiId);
        dest.writeParcelable(mPoint, flags);
        dest.writeString(mTitle);
        dest.writeString(mSnippet);
        dest.writeString(mProvinceName);
        dest.writeString(mCityName);
        dest.writeString(mAdName);
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel in) {
            String id = in.readString();
            LatLonPoint point = in.readParcelable(LatLonPoint.class.getClassLoader());
            PoiItem item = new PoiItem(id, point, in.readString(), in.readString());
            item.mProvinceName = in.readString();
            item.mCityName = in.readString();
            item.mAdName = in.readString();
            return item;
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
