// Stand-in for Google Mobile Ads: a full-screen ad with no ad service behind it. It counts as
// loaded once loadAd is called with an ad unit id; show() reports it closed, on the main thread,
// to the listener set by then.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = adUnitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdClosed();
        });
    }
}
