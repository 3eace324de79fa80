// Stand-in for AMap's PoiSearch (com.amap.api.services.poisearch, AMap search SDK: a map search server): finds places
// of the stand-in place list (core/places.json) by keyword and/or around a point (nearest first), and answers on the
// main thread after the call returns. Pages count from 1.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String mQueryString;
        private final String mCategory;
        private final String mCity;
        private int mPageSize = 20;
        private int mPageNum = 1;
        private boolean mCityLimit;

        public Query(String query, String ctgr) {
            this(query, ctgr, null);
        }

        public Query(String query, String ctgr, String city) {
            mQueryString = query;
            mCategory = ctgr;
            mCity = city;
        }

        public String getQueryString() {
            return mQueryString;
        }

        public String getCategory() {
            return mCategory;
        }

        public String getCity() {
            return mCity;
        }

        public int getPageSize() {
            return mPageSize;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize <= 0 ? 20 : pageSize;
        }

        public int getPageNum() {
            return mPageNum;
        }

        public void setPageNum(int pageNum) {
            mPageNum = pageNum;
        }

        public boolean getCityLimit() {
            return mCityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            mCityLimit = cityLimit;
        }
    }

    public static class SearchBound {
        private final LatLonPoint mCenter;
        private final int mRange;

        /** Places within radiusInMeters of center. */
        public SearchBound(LatLonPoint center, int radiusInMeters) {
            mCenter = center;
            mRange = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return mCenter;
        }

        public int getRange() {
            return mRange;
        }
    }

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public Query getQuery() {
        return mQuery;
    }

    public void setQuery(Query query) {
        mQuery = query;
    }

    public SearchBound getBound() {
        return mBound;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void searchPOIAsyn() {
        final Query query = mQuery;
        final SearchBound bound = mBound;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                try {
                    mListener.onPoiSearched(search(query, bound), AMapException.CODE_AMAP_SUCCESS);
                } catch (AMapException e) {
                    mListener.onPoiSearched(null, e.getErrorCode());
                }
            }
        });
    }

    public PoiResult searchPOI() throws AMapException {
        return search(mQuery, mBound);
    }

    private static PoiResult search(Query query, final SearchBound bound) throws AMapException {
        if (query == null || (TextUtils.isEmpty(query.getQueryString()) && TextUtils.isEmpty(query.getCategory())
                && (bound == null || bound.getCenter() == null))) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER,
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        List<PoiItem> found = new ArrayList<>();
        for (StandInPlaces.Place place : StandInPlaces.find(query.getQueryString(),
                query.getCityLimit() ? query.getCity() : null)) {
            PoiItem item = place.toPoiItem();
            if (bound != null && bound.getCenter() != null) {
                int distance = (int) Math.round(StandInPlaces.distance(bound.getCenter().getLatitude(),
                        bound.getCenter().getLongitude(), place.lat, place.lng));
                if (distance > bound.getRange()) {
                    continue;
                }
                item.setDistance(distance);
            }
            found.add(item);
        }
        if (bound != null && bound.getCenter() != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Integer.compare(a.getDistance(), b.getDistance());
                }
            });
        }
        int pageSize = query.getPageSize();
        int page = Math.max(1, query.getPageNum());
        int from = Math.min(found.size(), (page - 1) * pageSize);
        int to = Math.min(found.size(), from + pageSize);
        int pageCount = (found.size() + pageSize - 1) / pageSize;
        return new PoiResult(query, bound, new ArrayList<>(found.subList(from, to)), pageCount);
    }
}
