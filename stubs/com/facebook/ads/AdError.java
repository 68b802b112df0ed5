// Stand-in for Audience Network: why an ad failed; the stand-in never fails.
package com.facebook.ads;

public class AdError {
}
