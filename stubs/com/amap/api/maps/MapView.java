// Stand-in for AMap's MapView (com.amap.api.maps.MapView, AMap 3D map SDK: a native map renderer): an empty grey
// FrameLayout that follows the activity's lifecycle calls and hands out its AMap (camera and markers, no drawing).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap mMap = new AMap();
    private boolean mCreated;
    private boolean mResumed;
    private boolean mDestroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xFFEDEAE2);
    }

    public AMap getMap() {
        return mMap;
    }

    /**
     * savedInstanceState is ignored in this stub, while AMap's MapView restores the saved map
     * state from it.
     */
    public void onCreate(Bundle savedInstanceState) {
        mCreated = true;
    }

    public void onResume() {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    public void onDestroy() {
        mResumed = false;
        mDestroyed = true;
        mMap.destroy();
    }

    public boolean isCreated() {
        return mCreated;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}
