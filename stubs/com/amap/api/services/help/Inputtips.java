// Stand-in for AMap's Inputtips (com.amap.api.services.help, AMap search SDK: a map search server): answers, on the
// main thread after the call returns, with the places of the stand-in place list (core/places.json) whose name,
// address or district contains the keyword.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private InputtipsQuery mQuery;
    private InputtipsListener mListener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        mQuery = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        mListener = listener;
    }

    public void requestInputtipsAsyn() {
        final InputtipsQuery query = mQuery;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                try {
                    mListener.onGetInputtips(search(query), AMapException.CODE_AMAP_SUCCESS);
                } catch (AMapException e) {
                    mListener.onGetInputtips(new ArrayList<Tip>(), e.getErrorCode());
                }
            }
        });
    }

    private static List<Tip> search(InputtipsQuery query) throws AMapException {
        if (query == null || TextUtils.isEmpty(query.getKeyword())) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER,
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        List<Tip> tips = new ArrayList<>();
        for (StandInPlaces.Place place : StandInPlaces.find(query.getKeyword())) {
            tips.add(place.toTip());
        }
        return tips;
    }
}
