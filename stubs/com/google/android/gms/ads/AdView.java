// Stand-in for Google Mobile Ads: a banner with no ad service behind it, one solid shape with the
// word "Ad". loadAd reports it loaded, on the main thread, to the listener set by then.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 213, 79));
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        setMinHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
