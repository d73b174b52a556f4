// Stand-in for Google Mobile Ads (com.google.android.gms.ads): a banner that shows no ad; loadAd reports
// onAdFailedToLoad(3) (no fill) on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private AdListener mListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (mListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> mListener.onAdFailedToLoad(3));
        }
    }
}
