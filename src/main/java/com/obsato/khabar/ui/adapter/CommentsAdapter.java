/*
 * Feeds a RecyclerView with a news item's header row, then its comments, with banner ad rows mixed
 * in. The caller's comment list is kept by reference, and notifyAds expands it into a display list
 * where null marks an ad; every position above zero maps to that list shifted by one.
 * getItemViewType picks the row kind from that mapping, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder hands off to one handler per kind. The header's like and dislike
 * buttons update the shared News object at once, call the server, then take the counts it returns,
 * re-logging in and resending when the token has expired.
 */
package com.obsato.khabar.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsato.khabar.R;
import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.AdmobConfig;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigDate;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.config.ImageManager;
import com.obsato.khabar.listener.GetLoginDataListener;
import com.obsato.khabar.listener.OnAddLike;
import com.obsato.khabar.model.Comment;
import com.obsato.khabar.model.News;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.model.Profile;
import com.obsato.khabar.ui.activity.WebActivity;
import com.obsato.khabar.ui.custom.CustomTypefaceSpan;
import com.obsato.khabar.ui.custom.TextViewLinkHandler;
import com.google.android.gms.ads.AdView;
import com.irozon.library.HideKey;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.LinkedList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    /**
     * The news item shown in the header row; the click handlers change its reaction and counts in
     * place, so the caller's object sees these changes too.
     */
    private News news;
    /**
     * View type ids; the values only need to be distinct from each other.
     */
    private final int TYPE_ADS = 12;
    private final int TYPE_COMMENT = 13;
    private final int TYPE_NEWS = 14;


    private Context context;
    /**
     * The caller's comment list, held by reference: changes the caller makes show up only after
     * notifyAds rebuilds the display list.
     */
    private List<Comment> array;
    /**
     * Display list derived from array, with null entries as ad slots; positions index into this
     * list, not into array.
     */
    private List<Comment> withAdsArray = new LinkedList<>();

    public CommentsAdapter(Context context,List<Comment> array,News news) {
        this.news = news;
        this.context = context;
        this.array = array;
        // Builds the display list before the first layout, since getItemCount reads it.
        notifyAds(false);

    }

    // Rebuilds the display list; a null entry marks an ad slot, placed after every seventh comment starting with the first
    public void notifyAds(boolean insertFirst){

        // The old size lets the insert branch work out how many rows were added.
        int before = withAdsArray.size();
        withAdsArray.clear();
        for (int i = 0; i < array.size(); i++) {
            withAdsArray.add(array.get(i));
            // Example: 8 comments get ads after indices 0 and 7, giving 10 entries and, with the
            // header, 11 rows.
            if (i % 7 == 0){
                withAdsArray.add(null);
            }
        }

        // With insertFirst, the rows gained are reported as inserted below the news header, and
        // the rows after them are rebound, as the ad slots shift with every new first comment.
        if (insertFirst){
            // Example: going from 7 to 8 comments grows the list from 8 to 10 entries, so 2 rows
            // are inserted at position 1 and the next 8 rows, from position 3, are rebound. This
            // expects the caller to have put the new comment at the front of array.
            notifyItemRangeInserted(1, withAdsArray.size() - before);
            notifyItemRangeChanged(1 + withAdsArray.size() - before, before);
        }else {
            // Without insertFirst every row is redrawn, which suits the first load and any change
            // that is not at the front.
            notifyDataSetChanged();
        }

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // Ad, header and comment rows each inflate their own layout; any other type falls through
        // to the comment layout.
        if (viewType == TYPE_ADS) {
            View v = LayoutInflater.from(context).inflate(R.layout.ad_view,parent,false);
            viewHolder = new AdsHolder(v);
        } else if (viewType == TYPE_NEWS) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_news_comment,parent,false);
            viewHolder = new NewsHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_comment,parent,false);
            viewHolder = new CommentHolder(v);
        }
        // Replacing the params makes every row fill the parent's width and fit its height to its
        // content, whatever the layout file sets.
        viewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    // Position 0 is the news header, so list entries are shifted by one
    @Override
    public int getItemViewType(int position) {
        // Example: with the display list c0, ad, c1, position 1 is c0, position 2 is the ad and
        // position 3 is c1.
        if (position == 0) {
            return TYPE_NEWS;
        }
        if (withAdsArray.get(position-1) == null){
            return TYPE_ADS;
        }
        return TYPE_COMMENT;
    }

    @Override
    public int getItemCount() {
        // With no comments the count is zero, so even the news header stays hidden until a comment
        // exists.
        return withAdsArray == null || withAdsArray.size() ==0? 0 : withAdsArray.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is on the holder's class rather than the view type, matching what
        // onCreateViewHolder built for each type.
        if (holder instanceof AdsHolder) {
            handleAdsView(holder);
        }else if (holder instanceof NewsHolder) {
            handleNewsView(holder);
        }else {
            handleCommentView(holder,position);
        }
    }

    private void handleCommentView(RecyclerView.ViewHolder holder, int position) {

        CommentHolder commentHolder = (CommentHolder) holder;

        // The minus one skips the header row; getItemViewType has already ruled out an ad entry at
        // this position.
        Comment comment = withAdsArray.get(position - 1);


        commentHolder.comment.setText(comment.content);
        commentHolder.profileName.setText(comment.username);
        ImageManager.loadImage(context, comment.profilelink, R.mipmap.default_user, R.mipmap.default_user, commentHolder.profileImg);
        // The flag image URL is derived from the commenter's country code.
        ImageManager.loadImage(context, Config.getCountryFlagUrlByCountryCode(comment.country), R.mipmap.placeholder, R.mipmap.placeholder, commentHolder.flag);
        commentHolder.commentDate.setText(ConfigDate.getTime(comment.addedtime));
    }

    private void handleNewsView(RecyclerView.ViewHolder holder) {

        NewsHolder newsHolder = (NewsHolder) holder;

        // A null title becomes empty text; the span then covers the whole parsed text in the app
        // font.
        Spanned result = Html.fromHtml(news.title == null? "":news.title);
        SpannableStringBuilder ss1 = new SpannableStringBuilder(result);
        // EXCLUSIVE_INCLUSIVE extends the font span over any text inserted at its end.
        ss1.setSpan(new CustomTypefaceSpan("", ConfigFonts.getFontFromAssets(context)), 0, result.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        newsHolder.newsTitle.setText(ss1);
        newsHolder.providerName.setText(news.feedtitle);
        Spanned result2 = Html.fromHtml(news.description == null? "":news.description);
        SpannableStringBuilder ss2 = new SpannableStringBuilder(result2);
        ss2.setSpan(new CustomTypefaceSpan("", ConfigFonts.getFontFromAssets(context)), 0, result2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        newsHolder.newsDesc.setText(ss2);
        // The description view is hidden when the raw description is null or empty, even though
        // empty text was set above.
        newsHolder.newsDesc.setVisibility(news.description == null || news.description.isEmpty()? View.GONE:View.VISIBLE);

        // A missing provider logo is replaced by a URL built from the feed id and stored back into
        // news, so later binds reuse it.
        if (news.providerImageLink == null || news.providerImageLink.isEmpty()){
            news.providerImageLink = "http://feeds.example/v3/images/feeds/logos/" + news.feedid + ".jpg";
        }

        ImageManager.loadImage(context, news.providerImageLink
                , R.mipmap.default_user, R.mipmap.default_user, newsHolder.providerImg);
        // Each bind replaces the previous listener, so the click always acts on the current news
        // object.
        newsHolder.providerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String fid = news.feedid;
                String title = news.feedtitle;
                String desc = news.feedsubtitle;

                // Opens the feed's own news list, passing its id, title and subtitle.
                Config.startFeedActivity(context, NewsCursor.NewsType.FEED_NEWS, fid, title, desc);
            }
        });

        ConfigFonts.changeSize(context, newsHolder.newsTitle);
        ConfigFonts.changeSize(context, newsHolder.newsDesc);
        // Links tapped in the description open in WebActivity; the URL is percent-decoded first
        // and passed as the link extra.
        newsHolder.newsDesc.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                url = Uri.decode(url);
                Log.i("URL_TAG","url : " + url);
                context.startActivity(new Intent(context, WebActivity.class)
                        .putExtra("link",url));

            }
        });

        // The title gets the same link handling as the description.
        newsHolder.newsTitle.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                url = Uri.decode(url);
                Log.i("URL_TAG","url : " + url);
                context.startActivity(new Intent(context, WebActivity.class)
                        .putExtra("link",url));

            }
        });
        // Text and link colours follow the dark-mode preference, which is read again on each bind.
        newsHolder.newsDesc.setTextColor(context.getResources().getColor(ConfigPreference.open(context)
                .isDark()? R.color.date_dark_mode:R.color.date_light_mode));
        newsHolder.newsDesc.setLinkTextColor(context.getResources().getColor(ConfigPreference.open(context)
                .isDark()? R.color.intro_magazine_background: R.color.colorAccent));

        newsHolder.likeTxt.setText(String.valueOf(news.like));
        newsHolder.dislikeTxt.setText(String.valueOf(news.dislike));

        // react holds the user's current reaction, either like, dislike, or null for none, and it
        // decides which icon is highlighted.
        boolean like = news.react != null && news.react.equals("like");
        boolean dislike = news.react != null && news.react.equals("dislike");

        Config.changeLikeColor(context, newsHolder.likeImg, like);
        Config.changeDisLikeColor(context, newsHolder.dislikeImg, dislike);

        newsHolder.likeLayout.setOnClickListener(v -> {
            // vote is 0 to remove the current like, 1 to add a like
            int vote = news.react != null && !news.react.equals("dislike") ? 0 : 1;
            // Example: react dislike with 5 likes and 3 dislikes gives vote 1, 2 dislikes, react
            // like and 6 likes; tapping again with react like gives vote 0 and 5 likes.
            news.dislike = news.react != null && !news.react.equals("like") ? news.dislike -1 : news.dislike;
            news.react = vote == 0? null : "like";
            news.like = vote == 0?news.like - 1: news.like + 1;
            // The header is redrawn at once with the local counts, before the server replies.
            notifyItemChanged(0);

            // While the button is unclickable, a second tap cannot send another request before a
            // callback runs.
            v.setClickable(false);
            ApiService.connection.addReact(context, news.id, "like", vote, new OnAddLike() {
                @Override
                public void setOnLikeAdded(String like, String dislike) {
                    v.setClickable(true);
                    // Both counts null means the server gave no result; the local values set on
                    // the tap then stay as they are.
                    if (like == null && dislike == null){
                        Toast.makeText(context,"Error",Toast.LENGTH_SHORT).show();
                    }else {
                        // The server's counts come as strings and replace the local values one at
                        // a time, so a missing one keeps its local value.
                        if (like != null)
                            news.like = Integer.parseInt(like);
                        if (dislike != null)
                            news.dislike = Integer.parseInt(dislike);
                    }
                    // Redraws the header whether or not the reply had counts, so the icons and
                    // numbers match news.
                    notifyItemChanged(0);
                }

                @Override
                public void onResponseFailure(Throwable throwable) {
                    v.setClickable(true);
                }

                @Override
                public void onResponseError(String error) {
                    // Only an expired token leads to a re-login; any other error string is
                    // followed by the failure callback, which re-enables the view.
                    if (error.equals("Invalid_Access_Token")){
                        // After re-logging in, the saved profile and token are updated and the
                        // reaction is sent again.
                        final OnAddLike react = this;
                        // react is this same callback, so the resent request reports through the
                        // same handlers, and a second expired-token error starts another re-login.
                        ApiService.connection.reLogin(context, new GetLoginDataListener() {
                            @Override
                            public void onResponseSuccess(Profile profile) {

                                // A null profile or a blank id ends here without saving anything
                                // or resending.
                                if (profile == null || profile.id.trim().isEmpty()){
                                    return;
                                }

                                ConfigPreference preference = ConfigPreference.open(context);
                                preference.setUserEmail(profile.email);
                                preference.setProfileLink(profile.profilelink);
                                preference.setAccessToken(profile.accesstoken);
                                preference.setUserName(profile.username);
                                preference.setUserId(profile.id);
                                // vote is the value computed for the original tap, so the retry
                                // sends the same change.
                                ApiService.connection.addReact(context, news.id, "like", vote, react);
                            }

                            @Override
                            public void onResponseFailure(Throwable throwable) {
                                v.setClickable(true);
                            }

                            @Override
                            public void onResponseError(String error) {
                                v.setClickable(true);
                            }
                        });
                    }
                }
            });
        });

        // Mirrors the like handler with the roles of like and dislike swapped.
        newsHolder.dislikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // vote is 0 to remove the current dislike, 1 to add a dislike
                int vote = news.react != null && !news.react.equals("like") ? 0 : 1;
                // Example: react like with 5 likes and 3 dislikes gives vote 1, 4 likes, react
                // dislike and 4 dislikes.
                news.like = news.react != null && !news.react.equals("dislike") ? news.like -1 : news.like;
                news.react = vote == 0? null : "dislike";
                news.dislike = vote == 0?news.dislike - 1: news.dislike + 1;

                v.setClickable(false);

                // Here the button is disabled before the header is redrawn; both happen before the
                // request goes out.
                notifyItemChanged(0);
                ApiService.connection.addReact(context, news.id, "dislike", vote, new OnAddLike() {
                    @Override
                    public void setOnLikeAdded(String like, String dislike) {
                        v.setClickable(true);
                        if (like == null && dislike == null){
                            Toast.makeText(context,"Error",Toast.LENGTH_SHORT).show();
                        }else {
                            if (like != null)
                                news.like = Integer.parseInt(like);
                            if(dislike != null)
                                news.dislike = Integer.parseInt(dislike);
                        }
                        notifyItemChanged(0);
                    }

                    @Override
                    public void onResponseFailure(Throwable throwable) {
                        v.setClickable(true);
                    }

                    @Override
                    public void onResponseError(String error) {
                        // As in the like handler, only this error string triggers a re-login and a
                        // resend of the dislike with the same vote.
                        if (error.equals("Invalid_Access_Token")){
                            final OnAddLike react = this;
                            ApiService.connection.reLogin(context, new GetLoginDataListener() {
                                @Override
                                public void onResponseSuccess(Profile profile) {

                                    if (profile == null || profile.id.trim().isEmpty()){
                                        return;
                                    }

                                    ConfigPreference preference = ConfigPreference.open(context);
                                    preference.setUserEmail(profile.email);
                                    preference.setProfileLink(profile.profilelink);
                                    preference.setAccessToken(profile.accesstoken);
                                    preference.setUserName(profile.username);
                                    preference.setUserId(profile.id);
                                    ApiService.connection.addReact(context, news.id, "dislike", vote, react);
                                }

                                @Override
                                public void onResponseFailure(Throwable throwable) {
                                    v.setClickable(true);
                                }

                                @Override
                                public void onResponseError(String error) {
                                    v.setClickable(true);
                                }
                            });
                        }
                    }
                });

            }

        });

    }

    private void handleAdsView(RecyclerView.ViewHolder holder) {
        AdsHolder adsHolder = (AdsHolder) holder;

        // The ad view is made visible on every bind, before AdmobConfig is started for it.
        adsHolder.adView.setVisibility(View.VISIBLE);

        // A new AdmobConfig is created on each bind, so each time an ad row is bound it is started
        // again for its AdView with the banner type.
        AdmobConfig config = new AdmobConfig(context, adsHolder.adView);
        config.start(AdmobConfig.AdsType.BANNER);
    }


    /**
     * Declared as an inner class, not a static one, so the holder can reach the adapter's context;
     * ButterKnife.bind fills the annotated fields through CommentsAdapter$AdsHolder_ViewBinding.
     */
    class AdsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ads_progress) ProgressBar adsProgress;
        @BindView(R.id.admob_adview) AdView adView;
        public AdsHolder(View v) {
            super(v);
            ButterKnife.bind(this,v);
            HideKey.initialize(context,v);
        }
    }

    class CommentHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.profile_img) CircularImageView profileImg;
        @BindView(R.id.profile_name) AppCompatTextView profileName;
        @BindView(R.id.comment_date) AppCompatTextView commentDate;
        @BindView(R.id.comment) AppCompatTextView comment;
        @BindView(R.id.flag) ImageView flag;

        /**
         * Fonts are applied once here, since holders are reused and only the content changes on
         * each bind.
         */
        public CommentHolder(View v) {
            super(v);
            ButterKnife.bind(this,v);
            HideKey.initialize(context,v);

            ConfigFonts.changeTextViewFont(profileName);
            ConfigFonts.changeTextViewFont(commentDate);
            ConfigFonts.changeTextViewFont(comment);

        }
    }
    class NewsHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.provider_layout) LinearLayout providerLayout;
        @BindView(R.id.like_layout) LinearLayout likeLayout;
        @BindView(R.id.dislike_layout) LinearLayout dislikeLayout;
        @BindView(R.id.provider_img) CircularImageView providerImg;
        @BindView(R.id.provider_name) AppCompatTextView providerName;
        @BindView(R.id.like_img) ImageView likeImg;
        @BindView(R.id.dislike_img) ImageView dislikeImg;
        @BindView(R.id.like_txt) AppCompatTextView likeTxt;
        @BindView(R.id.dislike_txt) AppCompatTextView dislikeTxt;
        @BindView(R.id.news_title) AppCompatTextView newsTitle;
        @BindView(R.id.news_desc) AppCompatTextView newsDesc;
        @BindView(R.id.notice) AppCompatTextView notice;

        /**
         * As with the other holders, views are bound and fonts are set once at creation; text and
         * listeners are set in handleNewsView.
         */
        public NewsHolder(View v) {
            super(v);
            ButterKnife.bind(this,v);
            HideKey.initialize(context,v);

            ConfigFonts.changeTextViewFont(likeTxt);
            ConfigFonts.changeTextViewFont(providerName);
            ConfigFonts.changeTextViewFont(dislikeTxt);
            ConfigFonts.changeTextViewFont(newsTitle);
            ConfigFonts.changeTextViewFont(newsDesc);
            ConfigFonts.changeTextViewFont(notice);
        }
    }


}
