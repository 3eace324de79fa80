// Stand-in for AMap's BitmapDescriptorFactory (com.amap.api.maps.model, AMap 3D map SDK: a native map renderer).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
