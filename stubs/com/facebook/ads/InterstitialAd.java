// Stand-in for Audience Network: a full-screen ad with no ad service behind it. It counts as
// loaded once loadAd is called with a placement id; show() reports it displayed, then dismissed,
// on the main thread, to the listener set by then.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private boolean loaded;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = placementId != null;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
                listener.onInterstitialDismissed(this);
            }
        });
    }
}
