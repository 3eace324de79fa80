// Stand-in for AMap's CameraUpdate (com.amap.api.maps, AMap 3D map SDK: a native map renderer): a change of the
// camera (a new center and/or zoom).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target; // null: keep the center
    final float zoom;    // NaN: keep the zoom

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
