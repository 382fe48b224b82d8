/*
 * Carries a list item's title, description, thumbnail URL string and an integer image id, filled
 * by the four-argument constructor or by setters.
 */
package com.norvono.vos;

public class ListDataVO {
    String mTitle,mDescription,thumbnailUrl;
    /**
     * Stays 0 when the no-argument constructor is used.
     */
    int imgResId;

    public ListDataVO() {
    }

    /**
     * Parameter names differ from field names: name fills mTitle, thumb fills thumbnailUrl and
     * imgId fills imgResId.
     */
    public ListDataVO(String name,String description,String thumb,int imgId) {
        this.mTitle = name;
        this.mDescription = description;
        this.mDescription = description;
        this.thumbnailUrl = thumb;
        this.imgResId = imgId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }
}
