/*
 * Feeds a home news list from a list of News whose VIEW_TYPE field picks one of three row kinds: a
 * native ad, a popular-reading block that loads four recent items of one group into a nested grid,
 * or a news card. Rows are drawn from withAdsArray, a list refilled from the caller's array by
 * notifyNewsAdapter. Most news-card click listeners are installed once per holder and read the row
 * position from view tags that every bind rewrites, so a recycled holder acts on its current row.
 * Like and dislike clicks update counts at once, then reconcile them with the server, logging in
 * again when the token is rejected.
 */
package com.obsato.khabar.ui.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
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
import com.obsato.khabar.config.NativeAdsConfig;
import com.obsato.khabar.config.ShareConfig;
import com.obsato.khabar.database.DBModel;
import com.obsato.khabar.listener.GetLoginDataListener;
import com.obsato.khabar.listener.GetNewsListener;
import com.obsato.khabar.listener.OnAddLike;
import com.obsato.khabar.model.News;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.model.Profile;
import com.obsato.khabar.ui.activity.CommentsActivity;
import com.obsato.khabar.ui.activity.NewsDetailsActivity;
import com.obsato.khabar.ui.adapter.details.SimilarPostsAdapter;
import com.obsato.khabar.ui.custom.CustomTypefaceSpan;
import com.obsato.khabar.ui.custom.imageview.CircularImageViewWithUrl;
import com.obsato.khabar.ui.custom.imageview.ImageViewWithUrl;
import com.obsato.khabar.ui.fragment.base.FragmentNewsPosts;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.irozon.library.HideKey;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.LinkedList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids carried in each News VIEW_TYPE and returned by getItemViewType.
     * onCreateViewHolder treats any value other than TYPE_ADS and TYPE_POPULAR_READING as a news
     * card.
     */
    public static final int TYPE_ADS = 12;
    public static final int TYPE_NEWS = 13;
    public static final int TYPE_POPULAR_READING = 14;
    /**
     * Set when the adapter is attached; getHolder returns null until then.
     */
    private RecyclerView recyclerView;
    /**
     * The share task in progress, cancelled before a new share starts so the new one replaces it.
     */
    private AsyncTask shareAsync;
    private boolean isAdmin = false;
    String BASE_IMAGE_URI = "http://newsapi.example/";
    /**
     * Rows actually shown; the positions stored in click tags index this list, not array.
     */
    private List<News> withAdsArray = new LinkedList<>();
    private List<String> groups = new LinkedList<>();
    /**
     * Adapter position whose share is running, or -1 when none; that row's share button is
     * disabled on bind.
     */
    private int lastSharePosition = -1;
    BitmapFactory.Options options = new BitmapFactory.Options();
    private int height = 0;
    int finalPost = 0;
    int adsPos = 10;
    int popularPos = 4;
    int groupsIndex = 0;
    int withAdsPos = 0;
    /**
     * Share mode passed to ShareConfig.shareNews for every share.
     */
    private int SHARE_ALL_TYPE = 10;
    private FragmentNewsPosts fragmentNewsPosts;
    private Context context;
    /**
     * The caller's list, kept by reference; its changes reach the rows only after
     * notifyNewsAdapter copies it again.
     */
    private List<News> array;
    /**
     * Fixed at construction; decides whether provider headers open the feed screen.
     */
    private final boolean withProviderClick;
    private boolean withPopularLayout;

    /**
     * The fragment must be attached, because its activity becomes the context used for inflation,
     * resources and API calls. Bitmap decoding prefers ARGB_8888, ads are set up before any row is
     * created, and withAdsArray is filled last so the first layout already sees the rows.
     */
    public NewsAdapter(FragmentNewsPosts fragmentNewsPosts, List<News> array, boolean withProviderClick, boolean withPopularLayout) {
        this.fragmentNewsPosts = fragmentNewsPosts;
        this.context = fragmentNewsPosts.getActivity();
        this.array = array;
        this.withProviderClick = withProviderClick;
        this.withPopularLayout = withPopularLayout;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        AdmobConfig.initAds(context);
        getPopularGroups();
        notifyNewsAdapter();
    }
    /**
     * Replaces groups with the group names stored in the database and logs each one.
     */
    private void getPopularGroups() {
        groups = DBModel.connection.getGroupsName(context);
        for (String group : groups) {
            Log.i("TAG_GROUPS", "group : " + group);
        }
    }

    /**
     * Callers run this after changing array, so its items are copied into the rows and redrawn.
     */
    public void notifyNewsAdapter() {
        addItemsWithoutAds();
    }

    /**
     * Rebuilds withAdsArray from array and rebinds every row, as rows may have been added in
     * front, changed or removed.
     */
    private void addItemsWithoutAds() {
        withAdsArray.clear();
        withAdsArray.addAll(array);
        notifyDataSetChanged();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Inflates the layout for the view type, and ad rows get their ad set up right away. Every row
     * is then forced to full width and content height, replacing the layout params from inflation.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ADS) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_ads, parent, false);
            holder = new AdsHolder(view);
            handleAdsView(holder);
        }
        else if (viewType == TYPE_POPULAR_READING){
            View view = LayoutInflater.from(context).inflate(R.layout.item_popular_layout, parent, false);
            holder = new PopularHolder(view);
        }
        else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_news_post, parent, false);
            holder = new NewsHolder(view);
        }
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Popular rows load the recent news of their group each time they are bound.
        if (holder instanceof AdsHolder) {
            handleAdsView(holder);
        }
        else if (holder instanceof PopularHolder) {
            Log.i("TAG_GROUPS", "Holder popular " + position);
            handlePopularView(holder, position);
        }
        else if (holder instanceof NewsHolder) {
            handleNewsView(holder, position);
        }
    }

    /**
     * When a news card comes on screen, its first image is preloaded through ImageManager. Rows
     * without images, and rows of other types, are skipped.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof NewsHolder) {
            if (withAdsArray != null){
                News news = withAdsArray.get(holder.getAdapterPosition());
                if (news != null && news.VIEW_TYPE == TYPE_NEWS) {
                    if (news.image != null && news.image.length > 0) {
                        ImageManager.preloadImage(context, news.image[0]);
                    }
                }
            }
        }
    }

    /**
     * Popular block: a heading, a two-column grid of items, and a progress bar shown while the
     * items load.
     */
    public class PopularHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.popular_more_from)
        AppCompatTextView popularMoreFrom;
        @BindView(R.id.popular_list)
        public RecyclerView popularList;
        @BindView(R.id.popular_progress)
        ProgressBar popularProgress;

        public PopularHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            HideKey.initialize(context, view);
            ConfigFonts.changeTextViewFont(popularMoreFrom);
            // Both scroll directions are turned off, so the grid never scrolls by itself and the
            // outer list does all the scrolling.
            GridLayoutManager gridPager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            popularList.setLayoutManager(gridPager);
            popularList.setHasFixedSize(true);
        }
    }

    /**
     * Each bind shows the progress bar, hides the grid and requests four recent items of the group
     * named by news.groupid. The heading is the from-provider label followed by that group's
     * string resource. On failure, on error or with an empty result nothing more happens, so the
     * progress bar stays visible and the grid stays hidden.
     */
    private void handlePopularView(RecyclerView.ViewHolder holder, int position) {
        final PopularHolder h = (PopularHolder) holder;
        h.popularProgress.setVisibility(View.VISIBLE);
        News news = withAdsArray.get(position);
        h.popularList.setVisibility(View.GONE);
        h.popularMoreFrom.setText(context.getString(R.string.from_provider).concat(" ").concat(context.getString(Config.getStringIdentifier(context, news.groupid))));
        ApiService.connection.loadPopularFeedsNews(
                ApiService.NewsType.RECENT, 0L, "groups", "",
                null, new String[]{news.groupid}, 4, context, new GetNewsListener() {
            @Override
            public void onResponseSuccess(List<News> result) {
                if (result != null && result.size() > 0) {
                    handlePopularList(result, h);
                }
            }

            @Override
            public void onResponseFailure(Throwable throwable) {
            }

            @Override
            public void onResponseError(String message) {
            }
        });
    }

    /**
     * Finds the holder currently laid out at a position; null before attachment or when that row
     * is not laid out.
     */
    public RecyclerView.ViewHolder getHolder(int position) {
        return recyclerView == null ? null : recyclerView.findViewHolderForLayoutPosition(position);
    }

    /**
     * Hides the progress bar and fills the grid with the loaded items. Tapping an item opens
     * NewsDetailsActivity with its id as the newsid extra.
     */
    private void handlePopularList(List<News> result, PopularHolder holder) {
        Log.i("TAG_GROUPS", "List popular " + holder.getAdapterPosition());
        holder.popularProgress.setVisibility(View.GONE);
        holder.popularList.setAdapter(new SimilarPostsAdapter(fragmentNewsPosts, result, holder.getAdapterPosition(), new SimilarPostsAdapter.OnHolderClick() {
            @Override
            public void setOnHolderClick(String newsId) {
                context.startActivity(new Intent(context, NewsDetailsActivity.class).putExtra("newsid", newsId));
            }
        }));
        holder.popularList.setVisibility(View.VISIBLE);
    }

    /**
     * Holds both native ad layouts, app-install and content, and registers each one's asset views
     * once, at creation.
     */
    class AdsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.native_content)
        NativeContentAdView nativeAdView;
        @BindView(R.id.native_app_install)
        NativeAppInstallAdView installAdView;

        public AdsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            HideKey.initialize(context, itemView);

            /*** map install view **/
            MediaView mediaView = (MediaView) installAdView.findViewById(R.id.appinstall_media);
            // Each child view is registered as the asset view of its kind, which the Google ads
            // SDK uses to know which view shows the headline, body, icon and the other assets.
            installAdView.setMediaView(mediaView);
            installAdView.setHeadlineView(installAdView.findViewById(R.id.appinstall_headline));
            installAdView.setBodyView(installAdView.findViewById(R.id.appinstall_body));
            installAdView.setCallToActionView(installAdView.findViewById(R.id.appinstall_call_to_action));
            installAdView.setIconView(installAdView.findViewById(R.id.appinstall_app_icon));
            installAdView.setPriceView(installAdView.findViewById(R.id.appinstall_price));
            installAdView.setStarRatingView(installAdView.findViewById(R.id.appinstall_stars));
            installAdView.setStoreView(installAdView.findViewById(R.id.appinstall_store));


            /*** map content view **/
            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.contentad_headline));
            nativeAdView.setImageView(nativeAdView.findViewById(R.id.contentad_image));
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.contentad_body));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.contentad_call_to_action));
            nativeAdView.setLogoView(nativeAdView.findViewById(R.id.contentad_logo));
            nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.contentad_advertiser));
        }
    }

    /**
     * Builds a NativeAdsConfig for the holder's two ad views each time it runs, which is once at
     * holder creation and again on every bind. The object is not kept.
     */
    private void handleAdsView(RecyclerView.ViewHolder holder) {
        AdsHolder adsHolder = (AdsHolder) holder;
        new NativeAdsConfig(getContext(), adsHolder.installAdView, adsHolder.nativeAdView);
    }

    /**
     * One news card. Fonts, title size and title colors, chosen by the dark-theme preference, are
     * applied once when the holder is created, not on each bind.
     */
    public class NewsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.provider_img)
        CircularImageViewWithUrl providerImage;
        @BindView(R.id.provider_name)
        AppCompatTextView providerName;
        @BindView(R.id.provider_layout)
        public LinearLayout providerLayout;
        @BindView(R.id.news_date)
        AppCompatTextView newsDate;
        @BindView(R.id.news_title)
        AppCompatTextView newsTitle;
        @BindView(R.id.news_img)
        ImageViewWithUrl newsImage;
        @BindView(R.id.playIcon)
        AppCompatImageButton playIcon;

        @BindView(R.id.share)
        AppCompatImageButton share;
        @BindView(R.id.like_layout)
        LinearLayout likeLayout;
        @BindView(R.id.dislike_layout)
        LinearLayout disLikeLayout;
        @BindView(R.id.like_img)
        ImageView likeImg;
        @BindView(R.id.dislike_img)
        ImageView dislikeImg;
        @BindView(R.id.like_txt)
        AppCompatTextView likeTxt;
        @BindView(R.id.dislike_txt)
        AppCompatTextView dislikeTxt;
        @BindView(R.id.copy)
        AppCompatImageButton copy;
        @BindView(R.id.comment_layout)
        LinearLayout commentLayout;
        @BindView(R.id.comment_img)
        ImageView commentImg;
        @BindView(R.id.comment_txt)
        AppCompatTextView commentTxt;
        @BindView(R.id.viewsCounterTxt)
        AppCompatTextView viewsCounterTxt;

        public NewsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            HideKey.initialize(context, itemView);
            ConfigFonts.changeTextViewFont(providerName);
            ConfigFonts.changeTextViewFont(newsDate);
            ConfigFonts.changeTextViewFont(commentTxt);
            ConfigFonts.changeTextViewFont(viewsCounterTxt);
            ConfigFonts.changeTextViewFont(newsTitle);
            ConfigFonts.changeSize(context, newsTitle);
            ConfigFonts.changeTextViewFont(likeTxt);
            ConfigFonts.changeTextViewFont(dislikeTxt);
            newsTitle.setTextColor(context.getResources().getColor(ConfigPreference.open(context).isDark() ? R.color.white : R.color.cardview_dark_background));
            newsTitle.setLinkTextColor(context.getResources().getColor(ConfigPreference.open(context).isDark() ? R.color.intro_magazine_background : R.color.colorAccent));

        }
    }

    /**
     * Binds one news card from withAdsArray; a null entry leaves the holder showing its previous
     * content. Each step fills views and also refreshes the position tags that the once-installed
     * click listeners read.
     */
    private void handleNewsView(RecyclerView.ViewHolder holder, int position) {
        News news = withAdsArray.get(position);
        if (news == null) {
            return;
        }
        final NewsHolder newsHolder = (NewsHolder) holder;
        handleNewsImages(newsHolder, news);
        handleNewsTitle(newsHolder, news);
        handleNewsComment(newsHolder, news);
        handleNewsProviderClick(newsHolder, news);
        handleNewsItemClick(newsHolder);
        handleNewsPlayClick(newsHolder, news);
        handleNewsShare(newsHolder);
        handleNewsCopy(newsHolder);
        handleNewsLike(newsHolder, news);
        handleNewsDislike(newsHolder, news);
        newsHolder.viewsCounterTxt.setText(String.valueOf(news.views));
        newsHolder.newsDate.setText(ConfigDate.getTime(news.datetime));
    }


    /**
     * Pushes the styled title through a BehaviorSubject whose subscriber sets it on the title
     * view.
     */
    private void handleNewsTitle(final NewsHolder newsHolder, final News news) {
        BehaviorSubject<SpannableStringBuilder> builder = BehaviorSubject.create();
        builder.subscribeOn(Schedulers.io());
        builder.observeOn(AndroidSchedulers.mainThread());
        builder.subscribe(spannableStringBuilder -> {
            newsHolder.newsTitle.setText(getTitle(news.title));
        });
        builder.onNext(getTitle(news.title));

    }

    /**
     * Parses the title as HTML with " ... " appended, applies the app font over it, and appends
     * the read-more label, underlined, at 0.8 size and in the current theme's link color. A null
     * or empty title yields an empty builder with no label. For the title "A" the text reads "A
     * ... " followed by the label.
     */
    private SpannableStringBuilder getTitle(String title) {
        Spanned span = Html.fromHtml(title == null || TextUtils.isEmpty(title) ? "" : title.concat(" ... "));
        SpannableStringBuilder newTitleSSBuilder = new SpannableStringBuilder(span);
        if (newTitleSSBuilder.length() > 0) {
            String read_more = "إقرأ المزيد";
            SpannableStringBuilder linkSSB = new SpannableStringBuilder(read_more);
            linkSSB.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                    ConfigPreference.open(context).isDark() ? R.color.intro_magazine_background : R.color.colorAccent)),
                    0,
                    read_more.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            linkSSB.setSpan(new UnderlineSpan(), 0, read_more.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            linkSSB.setSpan(new RelativeSizeSpan(0.8f), 0, read_more.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            linkSSB.setSpan(new CustomTypefaceSpan("", ConfigFonts.getFontFromAssets(context)), 0, read_more.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            newTitleSSBuilder.setSpan(new CustomTypefaceSpan("", ConfigFonts.getFontFromAssets(context)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            newTitleSSBuilder.append(linkSSB);
        }
        return newTitleSSBuilder;
    }

    /**
     * Shows the current counts, then installs the like listener once per holder. A click finds its
     * row through the tag, changes the counts and react locally before the request so the change
     * shows at once, and blocks further clicks until a reply arrives.
     */
    private void handleNewsLike(final NewsHolder newsHolder, News news) {
        changeLikeDislikeView(newsHolder, news);
        if (!newsHolder.likeLayout.hasOnClickListeners()) {
            newsHolder.likeLayout.setOnClickListener(v -> {
                final int pos = (int) v.getTag(R.id.position);
                final News clickedNews = withAdsArray.get(pos);
                final NewsHolder h = (NewsHolder) getHolder(pos);
                // State 1 adds a like and state 0 removes it. With react "dislike", like 5 and
                // dislike 3, state is 1, dislike drops to 2, react becomes "like" and like rises
                // to 6. A second click gives state 0, react null and like 5.
                final int state = clickedNews.react == null || clickedNews.react.equals("dislike") ? 1 : 0;
                clickedNews.dislike = clickedNews.react == null || clickedNews.react.equals("like") ? clickedNews.dislike : clickedNews.dislike - 1;
                clickedNews.react = state == 0 ? null : "like";
                clickedNews.like = state == 0 ? clickedNews.like - 1 : clickedNews.like + 1;
                changeLikeDislikeView(h, clickedNews);
                /*** react **/
                v.setClickable(false);
                // Server counts, when given, overwrite the local values and must parse as
                // integers, or parseInt throws. A reply with both counts null shows an error toast
                // and keeps the local values.
                ApiService.connection.addReact(context, clickedNews.id, "like", state, new OnAddLike() {
                    @Override
                    public void setOnLikeAdded(String likes, String dislikes) {
                        v.setClickable(true);
                        if (likes == null && dislikes == null) {
                            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                        } else {
                            if (likes != null) withAdsArray.get(pos).like = Integer.parseInt(likes);
                            if (dislikes != null) withAdsArray.get(pos).dislike = Integer.parseInt(dislikes);
                        }
                        changeLikeDislikeView(h, withAdsArray.get(pos));
                    }

                    @Override
                    public void onResponseFailure(Throwable throwable) {
                        v.setClickable(true);
                    }

                    @Override
                    public void onResponseError(String message) {
                        //there is a new access token
                        if (message.equals("Invalid_Access_Token")) {
                            // The same listener is reused for the resent request, so its reply is
                            // handled exactly like the first one.
                            final OnAddLike react = this;
                            ApiService.connection.reLogin(context, new GetLoginDataListener() {
                                @Override
                                public void onResponseSuccess(Profile result) {
                                    // Only a profile with a non-blank id is saved; the saved
                                    // details include the new access token.
                                    if (result != null && !result.id.trim().isEmpty()) {
                                        ConfigPreference pref = ConfigPreference.open(context);
                                        pref.setUserEmail(result.email);
                                        pref.setProfileLink(result.profilelink);
                                        pref.setAccessToken(result.accesstoken);
                                        pref.setUserName(result.username);
                                        pref.setUserId(result.id);
                                        // The reaction is sent again with the new token.
                                        ApiService.connection.addReact(context, clickedNews.id, "like", state, react);
                                    }
                                }

                                @Override
                                public void onResponseFailure(Throwable throwable) {
                                    v.setClickable(true);
                                }

                                @Override
                                public void onResponseError(String message) {
                                    v.setClickable(true);
                                }
                            });
                        }
                    }
                });
            });
        }
    }

    /**
     * Mirror of handleNewsLike for the dislike button: state 1 adds a dislike and drops any like,
     * and state 0 removes the dislike. With react "like", like 6 and dislike 2, state is 1, like
     * falls to 5, react becomes "dislike" and dislike rises to 3.
     */
    private void handleNewsDislike(final NewsHolder newsHolder, News news) {
        changeLikeDislikeView(newsHolder, news);
        if (!newsHolder.disLikeLayout.hasOnClickListeners()) {
            newsHolder.disLikeLayout.setOnClickListener(v -> {
                final int pos = (int) v.getTag(R.id.position);
                final News clickedNews = withAdsArray.get(pos);
                final NewsHolder h = (NewsHolder) getHolder(pos);
                final int state = clickedNews.react == null || clickedNews.react.equals("like") ? 1 : 0;
                clickedNews.like = clickedNews.react == null || clickedNews.react.equals("dislike") ? clickedNews.like : clickedNews.like - 1;
                clickedNews.react = state == 0 ? null : "dislike";
                clickedNews.dislike = state == 0 ? clickedNews.dislike - 1 : clickedNews.dislike + 1;
                v.setClickable(false);
                changeLikeDislikeView(h, clickedNews);
				/*** react **/
                ApiService.connection.addReact(context, clickedNews.id, "dislike", state, new OnAddLike() {
                    @Override
                    public void setOnLikeAdded(String likes, String dislikes) {
                        v.setClickable(true);
                        if (likes == null && dislikes == null) {
                            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                        } else {
                            if (likes != null) withAdsArray.get(pos).like = Integer.parseInt(likes);
                            if (dislikes != null) withAdsArray.get(pos).dislike = Integer.parseInt(dislikes);
                        }
                        changeLikeDislikeView(h, withAdsArray.get(pos));
                    }

                    @Override
                    public void onResponseFailure(Throwable throwable) {
                        v.setClickable(true);
                    }

                    @Override
                    public void onResponseError(String message) {
                        //there is a new access token
                        if (message.equals("Invalid_Access_Token")) {
                            final OnAddLike react = this;
                            ApiService.connection.reLogin(context, new GetLoginDataListener() {
                                @Override
                                public void onResponseSuccess(Profile result) {
                                    if (result != null && !result.id.trim().isEmpty()) {
                                        ConfigPreference pref = ConfigPreference.open(context);
                                        pref.setUserEmail(result.email);
                                        pref.setProfileLink(result.profilelink);
                                        pref.setAccessToken(result.accesstoken);
                                        pref.setUserName(result.username);
                                        pref.setUserId(result.id);
                                        // The reaction is sent again with the new token.
                                        ApiService.connection.addReact(context, clickedNews.id, "dislike", state, react);
                                    }
                                }

                                @Override
                                public void onResponseFailure(Throwable throwable) {
                                    v.setClickable(true);
                                }

                                @Override
                                public void onResponseError(String message) {
                                    v.setClickable(true);
                                }
                            });
                        }
                    }
                });
            });
        }
    }

    /**
     * Draws both buttons' counts and highlights from news, and re-tags both layouts with the
     * holder's current adapter position, which the click listeners use to find their row. After a
     * click it receives the holder from getHolder, so that row must be laid out.
     */
    private void changeLikeDislikeView(final NewsHolder newsHolder, News news) {
        boolean isDisliked = news.react != null && news.react.equals("dislike");
        newsHolder.disLikeLayout.setTag(R.id.position, newsHolder.getAdapterPosition());
        newsHolder.dislikeTxt.setText(String.valueOf(news.dislike));
        Config.changeDisLikeColor(context, newsHolder.dislikeImg, isDisliked);
        /** handle likes **/
        boolean isLiked = news.react != null && news.react.equals("like");
        newsHolder.likeLayout.setTag(R.id.position, newsHolder.getAdapterPosition());
        newsHolder.likeTxt.setText(String.valueOf(news.like));
        Config.changeLikeColor(context, newsHolder.likeImg, isLiked);
    }

    /**
     * Shows the comment count and, once per holder, installs a listener that opens the comments
     * screen for the row found through the tag.
     */
    private void handleNewsComment(final NewsHolder newsHolder, News news) {
        /** handle comments **/
        newsHolder.commentTxt.setText(String.valueOf(news.comments));
        /** handle comment layout **/
        newsHolder.commentLayout.setTag(R.id.holder_position, newsHolder.getAdapterPosition());
        if (!newsHolder.commentLayout.hasOnClickListeners()) {
            newsHolder.commentLayout.setOnClickListener(v -> {
                final int pos = (int) v.getTag(R.id.holder_position);
                final News commentedNews = withAdsArray.get(pos);
                playComments(commentedNews, pos);
            });
        }
    }

    /**
     * Disables the share button on the row whose share is running. The listener, installed once,
     * starts the drawable's animation when it is Animatable, cancels any earlier share task and
     * starts a new one. Its completion callback re-enables the button and resets lastSharePosition
     * to -1.
     */
    private void handleNewsShare(NewsHolder newsHolder) {
        /** handle share img **/
        if (lastSharePosition == newsHolder.getAdapterPosition()) {
            newsHolder.share.setClickable(false);
            newsHolder.share.setEnabled(false);
        } else {
            newsHolder.share.setClickable(true);
            newsHolder.share.setEnabled(true);
        }
        newsHolder.share.setTag(R.id.position, newsHolder.getAdapterPosition());
        // The holder is stored in a tag so the listener reaches the holder this button currently
        // belongs to.
        newsHolder.share.setTag(R.id.holder, newsHolder);
        if (!newsHolder.share.hasOnClickListeners()) {
            newsHolder.share.setOnClickListener(v -> {
                NewsHolder h = (NewsHolder) v.getTag(R.id.holder);
                if (h.share.getDrawable() instanceof Animatable) {
                    ((Animatable) h.share.getDrawable()).start();
                }
                lastSharePosition = (int) v.getTag(R.id.position);
                News clickedNews = withAdsArray.get(lastSharePosition);
                ShareConfig share = new ShareConfig(context);
                if (shareAsync != null && !shareAsync.isCancelled()) shareAsync.cancel(true);
                shareAsync = share.shareNews(clickedNews, SHARE_ALL_TYPE, () -> {
                    h.share.setClickable(true);
                    lastSharePosition = -1;
                });
                h.share.setClickable(false);
            });
        }
    }

    /**
     * Copies the title, a news-link label with the link, and an app-download label with this
     * package's store link to the clipboard. A null or empty title copies an empty string, and a
     * null link leaves only "#" after the title line. With title "T" and link "L" the text starts
     * "T", newline, "#", the label, newline, "L".
     */
    private void handleNewsCopy(NewsHolder newsHolder) {
        newsHolder.copy.setTag(R.id.position, newsHolder.getAdapterPosition());
        if (!newsHolder.copy.hasOnClickListeners()) {
            newsHolder.copy.setOnClickListener(v -> {
                int pos = (int) v.getTag(R.id.position);
                News n = withAdsArray.get(pos);
                String link = n.link;
                String title = n.title;
                String details = "";
                if (title != null && !title.isEmpty()) {
                    details = title.concat("\n");
                    details += link == null ? "#" :
                            "#" + context.getString(R.string.news_link) + "\n" + link.concat("\n\n#");
                    details += context.getString(R.string.app_download) + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName();
                }
                Config.setClipboard(context, details);
            });
        }
    }

    /**
     * The listener is set on every bind. Details are loaded by index in array, so the tapped row's
     * news is searched there by id. loadDetails runs for each match, so duplicate ids load more
     * than once.
     */
    private void handleNewsItemClick(NewsHolder newsHolder) {
        newsHolder.itemView.setTag(R.id.holder_position, newsHolder.getAdapterPosition());
        newsHolder.itemView.setOnClickListener(view -> {
            int viewPosition = (int) view.getTag(R.id.holder_position);
            News news = withAdsArray.get(viewPosition);
            for (int i = 0; i < array.size(); i++) {
                News n = array.get(i);
                if (n.id == news.id) {
                    fragmentNewsPosts.loadDetails(i);
                }
            }
        });
    }

    /**
     * Sets the first image URL when there is one. The image view is hidden when there is no image
     * or the first URL is blank, so a recycled holder does not show an earlier row's picture.
     */
    private void handleNewsImages(NewsHolder newsHolder, News news) {
        if (news.image != null && news.image.length > 0) {
            newsHolder.newsImage.setUrl(news.image[0]);
        }
        newsHolder.newsImage.setTag(R.id.holder_position, newsHolder.getAdapterPosition());
        newsHolder.newsImage.setVisibility(news.image == null || news.image.length == 0 || news.image[0].trim().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * When the provider image link is missing, a logo URL is built from feedid and stored on the
     * news, so later binds reuse it; feedid 42 gives a path ending in logos/42.jpg. The listener
     * is chosen only while the layout has none. With withProviderClick it opens the feed screen
     * for the row's feed, found in array through indexOf; otherwise the layout is left
     * unclickable.
     */
    private void handleNewsProviderClick(NewsHolder newsHolder, News news) {
        if (news.providerImageLink == null || news.providerImageLink.isEmpty()) {
            news.providerImageLink = "http://newsapi.example/v3/images/feeds/logos/" + news.feedid + ".jpg";
        }
        newsHolder.providerImage.setUrl(news.providerImageLink);
        newsHolder.providerName.setText(news.feedtitle);
        newsHolder.providerLayout.setTag(R.id.position, newsHolder.getAdapterPosition());
        if (!newsHolder.providerLayout.hasOnClickListeners()) {
            if (this.withProviderClick) {
                newsHolder.providerLayout.setOnClickListener(view -> {
                    int pos = (int) view.getTag(R.id.position);
                    int indexNews = array.indexOf(withAdsArray.get(pos));
                    String feedid = array.get(indexNews).feedid;
                    String feedtitle = array.get(indexNews).feedtitle;
                    String feedsubtitle = array.get(indexNews).feedsubtitle;
                    Config.startFeedActivity(context, NewsCursor.NewsType.FEED_NEWS, feedid, feedtitle, feedsubtitle);
                });
            } else newsHolder.providerLayout.setOnClickListener(null);
            newsHolder.providerLayout.setClickable(withProviderClick);
        }
    }

    /**
     * Shows the play icon only when the news has a non-blank video and a non-blank first image. A
     * tap opens that news's details from array, the same way a card tap does.
     */
    private void handleNewsPlayClick(NewsHolder newsHolder, News news) {
        newsHolder.playIcon.setVisibility(
                news.video != null &&
                        !news.video.trim().isEmpty() &&
                        news.image != null &&
                        news.image.length > 0 &&
                        !news.image[0].trim().isEmpty() ?
                        View.VISIBLE : View.GONE);
        newsHolder.playIcon.setTag(R.id.holder_position, newsHolder.getAdapterPosition());
        if (!newsHolder.playIcon.hasOnClickListeners()) {
            newsHolder.playIcon.setOnClickListener(view -> {
                int viewPosition = (int) view.getTag(R.id.holder_position);
                News clickedNews = withAdsArray.get(viewPosition);
                for (int i = 0; i < array.size(); i++) {
                    News n = array.get(i);
                    if (n.id == clickedNews.id) {
                        fragmentNewsPosts.loadDetails(i);
                    }
                }
            });
        }
    }

    /**
     * Starts CommentsActivity through the fragment with request code 12, passing the row position
     * and the news as a Parcelable, so the result is delivered to the fragment.
     */
    private void playComments(News news, int pos) {
        Intent i = new Intent(context, CommentsActivity.class);
        Bundle b = new Bundle();
        b.putInt("position", pos);
        b.putParcelable("data", news);
        i.putExtras(b);
        fragmentNewsPosts.startActivityForResult(i, 12);
    }


    /**
     * Ids equal positions, so an id names a slot, not a particular news item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live row list, not a copy; changes made through it show after the next notify.
     */
    public List<News> getWithAdsArray() {
        return this.withAdsArray;
    }

    /**
     * Each row's kind is the VIEW_TYPE carried by its News, so the list's items decide where ads,
     * popular blocks and news cards appear.
     */
    @Override
    public int getItemViewType(int position) {
        return withAdsArray.get(position).VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // Zero when withAdsArray is null.
        return withAdsArray == null ? 0 : withAdsArray.size();
    }

    public Context getContext() {
        return context;
    }
}
