// Stand-in for AMap's map controller (com.amap.api.maps.AMap, AMap 3D map SDK: a native map renderer). It draws
// nothing: it keeps the camera and the markers, and answers camera moves on the main thread as the SDK would.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    // the SDK starts on Beijing at zoom 10
    private CameraPosition mCameraPosition = CameraPosition.fromLatLngZoom(new LatLng(39.90923, 116.397428), 10f);
    private boolean mDestroyed;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    AMap() {
    }

    void destroy() {
        mDestroyed = true;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        LatLng target = update.target != null ? update.target : mCameraPosition.target;
        float zoom = Float.isNaN(update.zoom) ? mCameraPosition.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        // The camera jumps to the new target and zoom at once here, unlike the SDK, which animates
        // the move and calls onFinish when it ends; here the callback runs on the next main-loop
        // pass.
        mCameraPosition = CameraPosition.fromLatLngZoom(target, zoom);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] holder = new Marker[1];
        Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                mMarkers.remove(holder[0]);
            }
        });
        holder[0] = marker;
        mMarkers.add(marker);
        return marker;
    }
}
