// Stand-in for Audience Network: what every ad is.
package com.facebook.ads;

public interface Ad {
}
