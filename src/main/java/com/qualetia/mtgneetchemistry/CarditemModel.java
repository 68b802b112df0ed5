/*
 * Holds one card's title, subtitle and thumbnail resource id, which CardRecyclerViewAdapter reads
 * both for display and for the extras it passes to ListviewActivity.
 */
package com.qualetia.mtgneetchemistry;

public class CarditemModel {

    private String subTitle;
    private String Title;

    /**
     * Drawable resource id, used with setImageResource rather than as a file or URL.
     */
    private int Thumbnail;

    /**
     * Arguments come in the order title, subtitle, thumbnail, which is not the order the fields
     * are declared in.
     */
    public CarditemModel(String Title, String subTitle, int thumbnail) {
        this.Title = Title;
        this.subTitle = subTitle;
        this.Thumbnail = thumbnail;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle=subTitle;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title=Title;
    }

    public int getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(int Thumbnail) {
        this.Thumbnail=Thumbnail;
    }

}
