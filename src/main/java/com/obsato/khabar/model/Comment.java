/*
 * Plain holder for one comment on a news item, with public fields and no behaviour.
 */
package com.obsato.khabar.model;

public class Comment {
    public String content,
            username,
            profilelink,
            addedtime;
    public int id,
            userid,
            newsid,
            active;

    public String country;

    /**
     * Sets only the id; every other field keeps its default of null or 0.
     */
    public Comment(int id){
        this.id=id;
    }

    public Comment(){ }

    /**
     * Sets every field except country, which stays null.
     */
    public Comment(String content, String username, String profilelink, String addedtime, int id, int userid, int newsid, int active) {
        this.content = content;
        this.username = username;
        this.profilelink = profilelink;
        this.addedtime = addedtime;
        this.id = id;
        this.userid = userid;
        this.newsid = newsid;
        this.active = active;
    }
}
