/*
 * Carries one feed row to whatever displays it. isAd decides which fields matter: id, title and
 * url for a post, or url and webpage for an ad.
 */
package com.jalnero.modals;

/**
 * One feed row: a post (id, desc, image url, title) or an ad (image url and the web page it opens).
 */
public class ContentModal {

    int id;
    String desc, url, title, webpage;
    boolean isAd;

    public ContentModal(int id, String desc, String url, String title, boolean isAd, String webpage) {
        this.id = id;
        this.desc = desc;
        this.url = url;
        this.title = title;
        this.isAd = isAd;
        this.webpage = webpage;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns isAd. For an ad row, id and title keep whatever the caller passed in, and desc has
     * no getter at all.
     */
    public boolean getAdd() {
        return isAd;
    }

    public String getWebpage() {
        return webpage;
    }
}
