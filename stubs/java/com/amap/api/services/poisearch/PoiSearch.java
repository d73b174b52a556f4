// Replacement for AMap's POI search service (com.amap.api.services.poisearch): places of the POI file of any
// of the query's categories (separated by "|") within the bound's radius of its centre; answers on the main
// looper with 1000, or 1800 and an empty result.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

import places.PoiFile;

/**
 * Matches places only by category and distance from the bound's centre; the query's keyword, city,
 * page size and page number and the bound's distance sorting are all ignored, unlike in AMap's
 * search.
 */
public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int errorCode);

        void onPoiItemSearched(PoiItem item, int errorCode);
    }

    public static class Query {
        private final String mCategory;

        public Query(String query, String category, String city) {
            mCategory = category;
        }

        public void setPageSize(int size) {
        }

        public void setPageNum(int num) {
        }
    }

    public static class SearchBound {
        private final LatLonPoint mCenter;
        private final int mRadius;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            mCenter = center;
            mRadius = radiusInMeters;
        }
    }

    private final Query mQuery;
    private OnPoiSearchListener mListener;
    private SearchBound mBound;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> pois = new ArrayList<>();
        for (String[] row : PoiFile.near(mQuery.mCategory, mBound.mCenter.getLatitude(), mBound.mCenter.getLongitude(), mBound.mRadius)) {
            pois.add(new PoiItem(new LatLonPoint(Double.parseDouble(row[3]), Double.parseDouble(row[4])), row[0], row[5]));
        }
        final PoiResult result = new PoiResult(mQuery, pois);
        new Handler(Looper.getMainLooper()).post(() -> mListener.onPoiSearched(result, pois.isEmpty() ? 1800 : 1000));
    }
}
