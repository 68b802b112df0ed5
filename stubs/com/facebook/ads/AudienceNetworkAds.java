// Stand-in for Audience Network: no ad service is reached; initialising does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
