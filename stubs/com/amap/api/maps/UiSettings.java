// Stand-in for AMap's UiSettings (com.amap.api.maps, AMap 3D map SDK: a native map renderer): the map's controls.
package com.amap.api.maps;

public final class UiSettings {
    private boolean mZoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }
}
