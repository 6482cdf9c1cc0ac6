/*
 * Holds one own-album photo as two strings, its id and its URL, which are read and written only
 * through plain getters and setters.
 */
package com.live.paopao.bean;

/**
 * One photo of the user's own album.
 */
public class MyPhoto {

    private String photoid;
    private String photourl;

    public String getPhotoid() {
        return photoid;
    }

    public void setPhotoid(String photoid) {
        this.photoid = photoid;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }
}
