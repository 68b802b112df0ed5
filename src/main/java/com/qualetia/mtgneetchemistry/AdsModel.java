/*
 * Holds the ad settings read from one Firebase "AdNetwork" child: an SDK, banner and full-screen
 * id for Google, the same three for Facebook, and a text flag. Answers reads the ids through the
 * getters and picks the Google banner only when the flag is exactly "true".
 */
package com.qualetia.mtgneetchemistry;

public class AdsModel {

    //Google
    String GsdkID, GbannerID, GfsID;
    //FB
    String FbsdkID, FbbannerID, FbfsID;
    /**
     * Kept as text, not a boolean, so "false", "TRUE" or a missing value all send Answers down the
     * Facebook path.
     */
    String isGAds;

    public String getGsdkID() {
        return GsdkID;
    }

    public void setGsdkID(String gsdkID) {
        GsdkID = gsdkID;
    }

    public String getGbannerID() {
        return GbannerID;
    }

    public void setGbannerID(String gbannerID) {
        GbannerID = gbannerID;
    }

    public String getGfsID() {
        return GfsID;
    }

    public void setGfsID(String gfsID) {
        GfsID = gfsID;
    }

    public String getFbsdkID() {
        return FbsdkID;
    }

    public void setFbsdkID(String fbsdkID) {
        FbsdkID = fbsdkID;
    }

    public String getFbbannerID() {
        return FbbannerID;
    }

    public void setFbbannerID(String fbbannerID) {
        FbbannerID = fbbannerID;
    }

    public String getFbfsID() {
        return FbfsID;
    }

    public void setFbfsID(String fbfsID) {
        FbfsID = fbfsID;
    }

    public String getIsGAds() {
        return isGAds;
    }

    public void setIsGAds(String isGAds) {
        this.isGAds = isGAds;
    }
}
