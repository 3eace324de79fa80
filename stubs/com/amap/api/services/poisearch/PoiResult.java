// Stand-in for AMap's PoiResult (com.amap.api.services.poisearch, AMap search SDK: a map search server):
// one page of places found by PoiSearch.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public final class PoiResult {
    private final PoiSearch.Query mQuery;
    private final PoiSearch.SearchBound mBound;
    private final ArrayList<PoiItem> mPois;
    private final int mPageCount;

    PoiResult(PoiSearch.Query query, PoiSearch.SearchBound bound, ArrayList<PoiItem> pois, int pageCount) {
        mQuery = query;
        mBound = bound;
        mPois = pois;
        mPageCount = pageCount;
    }

    public ArrayList<PoiItem> getPois() {
        return mPois;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public PoiSearch.Query getQuery() {
        return mQuery;
    }

    public PoiSearch.SearchBound getBound() {
        return mBound;
    }
}
