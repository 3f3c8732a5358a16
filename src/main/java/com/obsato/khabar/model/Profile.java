/*
 * Holds a signed-in user's account data; it is Serializable so it can be put in an Intent or
 * Bundle.
 */
package com.obsato.khabar.model;

import java.io.Serializable;

public class Profile implements Serializable {
    /**
     * Every account field, including active and the token expiry, is kept as a string; only status
     * is a boolean.
     */
    public String id,
            username,
            email,
            facebookid,
            googleid,
            profilelink,
            accesstoken,
            expiretoken,
            active;
    public boolean status;


    public Profile() {
    }

    /**
     * Arguments are stored in the same order as the fields are declared.
     */
    public Profile(String id, String username, String email, String facebookid, String googleid, String profilelink, String accesstoken, String expiretoken, String active, boolean status) {
        this.id = id;
        this.username = username;
        this.email = email;
        this.facebookid = facebookid;
        this.googleid = googleid;
        this.profilelink = profilelink;
        this.accesstoken = accesstoken;
        this.expiretoken = expiretoken;
        this.active = active;
        this.status = status;
    }
}
