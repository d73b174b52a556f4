// Replacement for AMap's input-tip service (com.amap.api.services.help): places of the POI file whose name
// contains the keyword (any case), within the query's city when limited to it (the file's city column holds
// the city's names separated by "|"); answers on the main looper with 1000, or 1800 and no tips.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import places.PoiFile;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsQuery mQuery;
    private InputtipsListener mListener;

    public Inputtips(Context context, InputtipsQuery query) {
        mQuery = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        mListener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        String keyword = mQuery.keyword.toLowerCase();
        for (String[] row : PoiFile.rows()) {
            if (row[0].toLowerCase().contains(keyword)
                    && (!mQuery.cityLimit || Arrays.asList(row[2].split("\\|")).contains(mQuery.city))) {
                tips.add(new Tip(row[0], new LatLonPoint(Double.parseDouble(row[3]), Double.parseDouble(row[4]))));
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> mListener.onGetInputtips(tips, tips.isEmpty() ? 1800 : 1000));
    }
}
