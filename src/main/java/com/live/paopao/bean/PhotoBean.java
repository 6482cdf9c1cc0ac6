package com.live.paopao.bean;

/**
 * One photo of another user's album.
 */
public class PhotoBean {

    private String photourl;

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }
}
