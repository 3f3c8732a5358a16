/*
 * Holds one news list and the paging state needed to fetch more of it, and writes that state to a
 * Parcel so it can be saved and restored. loadData picks a recent, newer or older page and routes
 * to one ApiService.connection call chosen by newsType, passing 0, firstNewsDate or lastNewsDate
 * as the position. Results go straight to the caller's GetNewsListener; the cursor never stores
 * them or moves its dates itself, so callers append results with addArray and update the dates.
 * checkNewNews asks how many newer items exist, and the call field keeps at most one such check
 * running.
 */
package com.obsato.khabar.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.enums.ErrorType;
import com.obsato.khabar.listener.GetNewsListener;
import com.obsato.khabar.listener.OnNewNewsFound;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class NewsCursor implements Parcelable {

    /**
     * Starts false on a new cursor; nothing in this class sets it, so callers must manage it.
     */
    public boolean canLoadMore = false;
    public int lastVisiblePosition = 0;
    /**
     * Boundaries for paging: loadOldNews sends lastNewsDate (initially -1) and loadNewNews and
     * checkNewNews send firstNewsDate (initially 0).
     */
    public long lastNewsDate = -1,
            firstNewsDate = 0;
    public ApiService.NewsType type = ApiService.NewsType.RECENT;
    public ErrorType errorType = ErrorType.NONE;
    public String keyWords = "",
            feedid = "";
    /**
     * Search filters passed to loadSearchNews; they may stay null, and the LOCAL_SPORTS branches
     * send null filters in any case.
     */
    public String[] groups;
    public int[] feeds;
    public Date from,to;
    public boolean withProviderClick = true;
    /**
     * Chooses the request branch in each load method; null falls through to the plain
     * loadFeedsNews call.
     */
    public NewsType newsType;
    /**
     * Returned as the live list by getArray, so changes made by callers show up in the cursor and
     * are parcelled with it.
     */
    private List<News> newsArray = new LinkedList<>();
    /**
     * In-flight new-news check; checkNewNews does nothing while it is non-null, and its answer
     * clears it.
     */
    public Call<ResponseBody> call;

    public NewsCursor() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, or every later value
     * comes back shifted.
     */
    protected NewsCursor(Parcel in) {
        canLoadMore = in.readByte() != 0;
        lastVisiblePosition = in.readInt();
        lastNewsDate = in.readLong();
        firstNewsDate = in.readLong();
        keyWords = in.readString();
        groups = in.createStringArray();
        feeds = in.createIntArray();
        feedid = in.readString();
        withProviderClick = in.readByte() != 0;
        // readList appends to newsArray, which the field initializer has already set to an empty
        // list before this body runs.
        in.readList(newsArray, News.class.getClassLoader());
        type = ApiService.NewsType.valueOf(in.readString());
        errorType = ErrorType.valueOf(in.readString());
        // A zero time is written for a null Date, so any time at or before the epoch reads back as
        // null.
        long fromTime = in.readLong();
        if(fromTime>0)
        from= new Date(fromTime);
        long toTime = in.readLong();
        if(toTime>0)
        to= new Date(toTime);
        // an empty name is written when no news type was set
        String newsTypeName = in.readString();
        if (newsTypeName != null && !newsTypeName.isEmpty())
        newsType = NewsType.valueOf(newsTypeName);
    }

    public static final Creator<NewsCursor> CREATOR = new Creator<NewsCursor>() {
        @Override
        public NewsCursor createFromParcel(Parcel in) {
            return new NewsCursor(in);
        }

        @Override
        public NewsCursor[] newArray(int size) {
            return new NewsCursor[size];
        }
    };

    public List<News> getArray() {
        return newsArray;
    }

    /**
     * Returns up to size items picked at random, leaving out the item at excludeIndex; for
     * example, 5 items, excludeIndex 2 and size 3 leave 4 candidates, which are shuffled before
     * the first 3 are taken.
     */
    public List<News> getSimilar(int size, int excludeIndex) {
        if (newsArray == null) {
            return new LinkedList<>();
        }
        // Works on a copy so that the shuffle never reorders the cursor's own list.
        List<News> temp = new ArrayList<>();
        temp.addAll(newsArray);
       // This is remove by index, not by value, so excludeIndex must lie within 0 to size-1 or an
       // IndexOutOfBoundsException is thrown.
       temp.remove(excludeIndex);
        // When every remaining candidate is wanted, they come back in their original order with no
        // shuffle.
        if (size >= temp.size()) {
            return temp;
        } else {
            Collections.shuffle(temp);
            // subList is a view of the temporary copy, not of newsArray.
            return temp.subList(0, size);
        }
    }

    /**
     * Returns -1 when the list is empty.
     */
    public int getLastPosition() {
        return newsArray.size() - 1;
    }


    /**
     * The order of writes here defines the parcel layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (canLoadMore ? 1 : 0));
        dest.writeInt(lastVisiblePosition);
        dest.writeLong(lastNewsDate);
        dest.writeLong(firstNewsDate);
        dest.writeString(keyWords);
        dest.writeStringArray(groups);
        dest.writeIntArray(feeds);
        dest.writeString(feedid);
        dest.writeByte((byte) (withProviderClick ? 1 : 0));
        // Each News item is written through its own Parcelable implementation.
        dest.writeList(newsArray);
        dest.writeString(type==null?"":type.name());
        dest.writeString(errorType==null?"":errorType.name());
        // A null Date is written as 0; see the reading side.
        dest.writeLong(from==null?0:from.getTime());
        dest.writeLong(to==null?0:to.getTime());
        dest.writeString(newsType==null?"":newsType.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the index of the first item with this id, so a missing id and an item at index 0
     * both give 0.
     */
    public int getPositionOf(int newsid) {
        if (newsArray==null){
            return 0;
        }
       for (int i=0;i<newsArray.size() ;i++){
           int n = newsArray.get(i).id;
           if (newsid==n){
               return i;
           }
       }

       return 0;
    }

    /**
     * Chooses which endpoint and filters the load methods use; this is separate from
     * ApiService.NewsType, which picks the page direction.
     */
    public enum NewsType {
        LATEST,
        POPULAR_READING,
        POPULAR_VIDEOS,
        SEARCH_MY_RESOURCES,
        SEARCH_ALL_RESOURCES,
        SEARCH_VIDEOS,
        FEED_NEWS,
        GROUP_NEWS ,
        FAVOURATES,
        LOCAL_SPORTS,
        INTERNATIONAL_SPORTS
    }

    public void setNewsType(NewsType newsType) {
        this.newsType = newsType;
    }

    public void setWithProviderClick(boolean withProviderClick) {
        this.withProviderClick = withProviderClick;
    }

    /**
     * Only dispatches the request; the matching load method returns before any response arrives.
     */
    public void loadData(Context c, ApiService.NewsType type, GetNewsListener listener) {
        switch (type) {
            case RECENT:
                loadRecentNews(c, listener);
                break;
            case NEW:
                loadNewNews(c, listener);
                break;
            case OLD:
                loadOldNews(c, listener);
        }
    }

    /**
     * Every branch requests the first page with position 0, and each does nothing when the Context
     * is null, in which case the listener is never called.
     */
    private void loadRecentNews(Context c, GetNewsListener listener) {
        // These three types share one search call with an empty second argument, using the
        // keywords, groups, feeds and date range.
        if (newsType==NewsType.SEARCH_ALL_RESOURCES||newsType==NewsType.GROUP_NEWS||newsType==NewsType.INTERNATIONAL_SPORTS){
            if (c != null)
                ApiService.connection.loadSearchNews(c, ApiService.NewsType.RECENT, "",0, keyWords, groups, feeds, from,to, listener);
        }else if (newsType==NewsType.SEARCH_VIDEOS){
            if (c != null)
                ApiService.connection.loadSearchNews(c, ApiService.NewsType.RECENT,"video", 0, keyWords, groups, feeds, from,to, listener);
        }else if (newsType==NewsType.LOCAL_SPORTS){
            // Local sports search with the stored country code and with empty keywords and null
            // filters, so keyWords, groups, feeds, from and to are ignored.
            if (c != null)
                ApiService.connection.loadSearchNews(c, ApiService.NewsType.RECENT, ConfigPreference.open(c).getSelectedCountryCode(),0, "", null, null, null,null, listener);
        }else if (newsType==NewsType.FEED_NEWS){
            if (c != null)
                ApiService.connection.loadFeedsNewsByFeedId(ApiService.NewsType.RECENT,  feedid,0, keyWords, c, listener);
        }else if (newsType==NewsType.POPULAR_READING){
            if (c != null)
                ApiService.connection.loadPopularFeedsNews(ApiService.NewsType.RECENT, 0,"myfeeds","news", null, null, c, listener);
        }else if (newsType==NewsType.POPULAR_VIDEOS){
            if (c != null)
                ApiService.connection.loadFeedsNews(ApiService.NewsType.RECENT, 0, keyWords,"video", c, listener);
        } else if (newsType==NewsType.FAVOURATES){
            if (c != null)
                ApiService.connection.loadFavouriteNews(c,0,listener);
        }else {
            if (c != null)
                ApiService.connection.loadFeedsNews(ApiService.NewsType.RECENT, 0, keyWords,null, c, listener);
        }
    }

    /**
     * Same routing as loadRecentNews, but each request asks for items newer than firstNewsDate.
     */
    private void loadNewNews(Context c, GetNewsListener listener) {

        Log.i("ID_CHECKER","firstDate : "+firstNewsDate);
        if (newsType==NewsType.SEARCH_ALL_RESOURCES||newsType==NewsType.GROUP_NEWS||newsType==NewsType.INTERNATIONAL_SPORTS){
            if (c != null)
                ApiService.connection.loadSearchNews(c, ApiService.NewsType.NEW, "",firstNewsDate, keyWords, groups, feeds,from,to, listener);
        }else if (newsType==NewsType.SEARCH_VIDEOS){
            if (c != null)
                ApiService.connection.loadSearchNews(c, ApiService.NewsType.NEW,"video", firstNewsDate, keyWords, groups, feeds, from,to, listener);
        }else if (newsType==NewsType.LOCAL_SPORTS){
            if (c != null)
                ApiService.connection.loadSearchNews(c, ApiService.NewsType.NEW, ConfigPreference.open(c).getSelectedCountryCode(),firstNewsDate, "", null, null, null,null, listener);
        }else if (newsType==NewsType.FEED_NEWS){
            if (c != null)
                ApiService.connection.loadFeedsNewsByFeedId(ApiService.NewsType.NEW, feedid,firstNewsDate, keyWords, c, listener);
        }else if (newsType==NewsType.POPULAR_READING){
            if (c != null)
                ApiService.connection.loadPopularFeedsNews(ApiService.NewsType.NEW,firstNewsDate,"myfeeds","news",null, null, c, listener);
        }else if (newsType==NewsType.POPULAR_VIDEOS){
            if (c != null)
                ApiService.connection.loadFeedsNews(ApiService.NewsType.NEW, firstNewsDate, keyWords,"video", c, listener);
        } else if (newsType==NewsType.FAVOURATES){
            // Favourites have no newer page, so an empty list is reported at once, even when the
            // Context is null.
            listener.onResponseSuccess(new LinkedList<>());
        }else {
            if (c != null)
                ApiService.connection.loadFeedsNews(ApiService.NewsType.NEW, firstNewsDate, keyWords,null, c, listener);
        }
    }

    /**
     * Same routing as loadRecentNews, but each request asks for items older than lastNewsDate;
     * favourites also page backwards from that date.
     */
    private void loadOldNews(Context c, GetNewsListener listener) {
        Log.i("ID_CHECKER","lastDate : "+lastNewsDate);
        if (newsType==NewsType.SEARCH_ALL_RESOURCES||newsType==NewsType.GROUP_NEWS||newsType==NewsType.INTERNATIONAL_SPORTS){
            if (c != null)
                ApiService.connection.loadSearchNews(c, ApiService.NewsType.OLD, "",lastNewsDate, keyWords, groups, feeds, from,to, listener);
        }else if (newsType==NewsType.SEARCH_VIDEOS){
            if (c != null)
                ApiService.connection.loadSearchNews(c, ApiService.NewsType.OLD,"video", lastNewsDate, keyWords, groups, feeds, from,to, listener);
        }else if (newsType==NewsType.LOCAL_SPORTS){
            if (c != null)
                ApiService.connection.loadSearchNews(c, ApiService.NewsType.OLD, ConfigPreference.open(c).getSelectedCountryCode(),lastNewsDate, "", null, null,null,  null, listener);
        }else if (newsType==NewsType.FEED_NEWS){
            if (c != null)
                ApiService.connection.loadFeedsNewsByFeedId(ApiService.NewsType.OLD, feedid,lastNewsDate, keyWords, c, listener);
        }else if (newsType==NewsType.POPULAR_READING){
            if (c != null)
                ApiService.connection.loadPopularFeedsNews(ApiService.NewsType.OLD,lastNewsDate,"myfeeds","news", null, null, c, listener);
        }else if (newsType==NewsType.POPULAR_VIDEOS){
            if (c != null)
                ApiService.connection.loadFeedsNews(ApiService.NewsType.OLD, lastNewsDate, keyWords,"video", c, listener);
        }else if (newsType==NewsType.FAVOURATES){
            if (c != null)
                ApiService.connection.loadFavouriteNews(c,lastNewsDate,listener);
        }else {
            if (c != null)
                ApiService.connection.loadFeedsNews(ApiService.NewsType.OLD, lastNewsDate, keyWords,null, c, listener);
        }
    }

    /**
     * The endpoint type is "popular" for POPULAR_READING, "video" for POPULAR_VIDEOS, and
     * "myfeeds" for every other newsType, including null.
     */
    public void checkNewNews(Context c, OnNewNewsFound found){
        String type = "myfeeds";
        // With a null Context or a pending check, the method returns and found is never called.
        if (c!=null && call==null) {
            if (newsType==NewsType.POPULAR_READING){
                type="popular";
            }else if (newsType==NewsType.POPULAR_VIDEOS){
                type="video";
            }
            // The returned call is stored so that later checks are skipped until this one answers.
            call = ApiService.connection.checkNewNews(type,firstNewsDate,c, new OnNewNewsFound() {
                @Override
                public void setOnNewNewsFound(int numberOfNewNews) {
                    // Each callback clears call before passing the result on, so the next
                    // checkNewNews can run even if found starts another check.
                    call = null;
                    found.setOnNewNewsFound(numberOfNewNews);
                }

                @Override
                public void onResponseFailure(Throwable throwable) {
                    call = null;
                    found.onResponseFailure(throwable);
                }

                @Override
                public void onResponseError(String errorCode) {
                    call = null;
                    found.onResponseError(errorCode);
                }
            });
        }

    }

    /**
     * With addAtFirst, newer items go in front and keep their own order; for example, [A,B] with
     * response [X,Y] becomes [X,Y,A,B], and otherwise [A,B,X,Y].
     */
    public void addArray(boolean addAtFirst, List<News> response) {
if (addAtFirst){
    newsArray.addAll(0,response);
}else {
    newsArray.addAll(response);
}

    }
}
