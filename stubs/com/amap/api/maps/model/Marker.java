// Stand-in for AMap's Marker (com.amap.api.maps.model, AMap 3D map SDK: a native map renderer): a marker the map
// keeps (nothing is drawn here).
package com.amap.api.maps.model;

public final class Marker {
    private final Runnable mOnRemove;
    private LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private final BitmapDescriptor mIcon;
    private boolean mClickable = true;
    private boolean mRemoved;

    /** Made by AMap.addMarker; onRemove takes it off the map. */
    public Marker(MarkerOptions options, Runnable onRemove) {
        mOnRemove = onRemove;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mIcon = options.getIcon();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void remove() {
        if (!mRemoved) {
            mRemoved = true;
            if (mOnRemove != null) {
                mOnRemove.run();
            }
        }
    }
}
