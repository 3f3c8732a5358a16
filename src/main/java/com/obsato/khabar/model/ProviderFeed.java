/*
 * Holds one news provider feed with its display data and a selection flag.
 */
package com.obsato.khabar.model;

public class ProviderFeed {
    /**
     * followers defaults to an empty string, so it is never null unless a null is set on purpose.
     */
    public String feedcategory, feedid, feedtitle, feedsubtitle, followers = "", feedimg, feedheader, groupid, feedlivechannel;
    public boolean selected;

    public int feedCatId;
    public ProviderFeed(){}
    public ProviderFeed(String feedcategory) {
        this.feedcategory = feedcategory;
    }

    /**
     * feedid is the first argument; feedcategory and groupid stay null and feedCatId stays 0.
     */
    public ProviderFeed(String feedid, String feedtitle, String feedsubtitle, String followers, String feedimg, String feedheader, String feedlivechannel) {
        this.feedtitle = feedtitle;
        this.feedsubtitle = feedsubtitle;
        this.followers = followers;
        this.feedimg = feedimg;
        this.feedheader = feedheader;
        this.feedid = feedid;
        this.feedlivechannel = feedlivechannel;
    }
}
