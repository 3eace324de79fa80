// Stand-in for AMap's CameraUpdateFactory (com.amap.api.maps, AMap 3D map SDK: a native map renderer).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
