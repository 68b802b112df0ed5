// Stand-in for Audience Network: a banner with no ad service behind it, one solid shape with the
// word "Ad". loadAd reports it loaded, on the main thread, to the listener set by then.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(100, 181, 246));
        setTextColor(Color.BLACK);
        setMinHeight((int) (adSize.height * context.getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public void destroy() {
    }
}
