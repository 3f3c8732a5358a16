/*
 * Holds one news item, or a list row described only by a view type, and implements Parcelable so
 * items can be passed between components or kept in a NewsCursor's parcel. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them; that order is not the declaration
 * order, since image comes after views and react comes before id. Adding a field means adding it
 * at the same place in both methods, or every later value is read from the wrong position.
 */
package com.obsato.khabar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class News implements Parcelable {
    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
    /**
     * image is an array of strings despite being declared in this list; it is parcelled with
     * writeStringArray and createStringArray.
     */
    public String  feedid,
            feedtitle,
            feedsubtitle,
            providerImageLink,
            title,
            description,
            image[],
            link,
            video,
            fav,
            datetime;
    public int id,
            like,
            dislike,
            comments,
            views;

    public String groupid;

    public String react;

    public long datetimestamp;
    /**
     * Both the string fav and this boolean are parcelled; neither is derived from the other.
     */
    public boolean isFav;
    /**
     * Chooses the list row layout; it is parcelled last but one, just before groupid.
     */
    public int VIEW_TYPE;
    /**
     * Sets only the view type, so all content fields stay null or 0.
     */
    public News(int VIEW_TYPE){
        this.VIEW_TYPE=VIEW_TYPE;
    }

    public News(int viewType, String groupid) {
        this.VIEW_TYPE = viewType;
        this.groupid = groupid;
    }

    public News(){}
    /**
     * Leaves fav, react, groupid and VIEW_TYPE unset, so VIEW_TYPE stays 0.
     */
    public News(String feedid, String feedtitle, String feedsubtitle, String providerImageLink, String title, String description, String[] image, String link, String video, int id, int like, int dislike, int comments, int views, long datetimestamp , String datetime, boolean isFav) {
        this.feedid = feedid;
        this.feedtitle = feedtitle;
        this.feedsubtitle = feedsubtitle;
        this.providerImageLink = providerImageLink;
        this.title = title;
        this.description = description;
        this.image = image;
        this.link = link;
        this.video = video;
        this.id = id;
        this.like = like;
        this.dislike = dislike;
        this.comments = comments;
        this.views = views;
        this.datetimestamp = datetimestamp;
        this.datetime = datetime;
        this.isFav = isFav;
    }

    protected News(Parcel in) {
        feedid = in.readString();
        feedtitle = in.readString();
        feedsubtitle = in.readString();
        providerImageLink = in.readString();
        title = in.readString();
        description = in.readString();
        link = in.readString();
        video = in.readString();
        react = in.readString();
        id = in.readInt();
        like = in.readInt();
        dislike = in.readInt();
        comments = in.readInt();
        views = in.readInt();
        image = in.createStringArray();
        datetimestamp = in.readLong();
        datetime= in.readString();
        fav = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        isFav = in.readByte() != 0;
        VIEW_TYPE = in.readInt();
        groupid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(feedid);
        dest.writeString(feedtitle);
        dest.writeString(feedsubtitle);
        dest.writeString(providerImageLink);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(link);
        dest.writeString(video);
        dest.writeString(react);
        dest.writeInt(id);
        dest.writeInt(like);
        dest.writeInt(dislike);
        dest.writeInt(comments);
        dest.writeInt(views);
        dest.writeStringArray(image);
        dest.writeLong(datetimestamp);
        dest.writeString(datetime);
        dest.writeString(fav);
        dest.writeByte((byte) (isFav ? 1 : 0));
        dest.writeInt(VIEW_TYPE);
        dest.writeString(groupid);
    }
}
