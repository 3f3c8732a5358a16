/*
 * Shows one news item in full: its HTML title and description, an image pager, the provider,
 * counters for views, likes, dislikes and comments, banner ads, and a two-column grid of similar
 * items. The item is either handed in through setNews or the saved state, or fetched by newsId
 * through ApiService. The fragment is its own GetNewsListener, so fetch results come back to
 * onResponseSuccess, onResponseFailure and onResponseError. Two flags gate setup: isStarted is set
 * when the view is created and isViewShown comes from the visibility hint, and setupViews, which
 * then fills the views through inflateData, runs only once both are true. Like, dislike and view
 * requests update the screen at once and then take the server's numbers; an "Invalid_Access_Token"
 * error triggers reLogin, stores the new profile in ConfigPreference and repeats the request.
 */
package com.obsato.khabar.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.RelativeLayout;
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
import com.obsato.khabar.config.ShareConfig;
import com.obsato.khabar.enums.ErrorType;
import com.obsato.khabar.listener.GetLoginDataListener;
import com.obsato.khabar.listener.GetNewsListener;
import com.obsato.khabar.listener.OnAddLike;
import com.obsato.khabar.listener.OnAddView;
import com.obsato.khabar.listener.OnImageClick;
import com.obsato.khabar.model.News;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.model.Profile;
import com.obsato.khabar.ui.activity.CommentsActivity;
import com.obsato.khabar.ui.activity.ImageViewerActivity;
import com.obsato.khabar.ui.activity.NewsDetailsActivity;
import com.obsato.khabar.ui.activity.NewsDetailsPagerActivity;
import com.obsato.khabar.ui.activity.VideoPlayerActivity;
import com.obsato.khabar.ui.activity.WebActivity;
import com.obsato.khabar.ui.adapter.details.ImagesPagerAdapter;
import com.obsato.khabar.ui.adapter.details.SimilarPostsAdapter;
import com.obsato.khabar.ui.custom.CustomTypefaceSpan;
import com.obsato.khabar.ui.custom.TextViewLinkHandler;
import com.google.android.gms.ads.AdView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.LinkedList;
import java.util.List;

/**
 * Implements GetNewsListener so that getNews can pass this fragment as the callback for
 * loadMultipleNews.
 */
public class FragmentPostDetails extends Fragment implements GetNewsListener {
    /**
     * Request codes for the image viewer and the video player; onActivityResult returns at once
     * for either one, so nothing flows back from those screens.
     */
    private static final int IMAGE_CODE = 1230;
    private static final int VIDEO_CODE = 2048;
    /**
     * The share task that is running; shareNews cancels it before starting a replacement.
     */
    private AsyncTask shareAsync;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.container_layout)
    LinearLayout layout;
    @BindView(R.id.news_img)
    ViewPager newsImage;
    @BindView(R.id.viewsCounterTxt)
    AppCompatTextView viewsCount;
    @BindView(R.id.provider_name)
    AppCompatTextView providerName;
    @BindView(R.id.provider_img)
    CircularImageView providerImage;
    @BindView(R.id.playIcon)
    AppCompatImageButton playIcon;
    @BindView(R.id.more_from)
    AppCompatTextView moreFrom;
    @BindView(R.id.news_title)
    AppCompatTextView newsTitle;
    @BindView(R.id.news_date)
    AppCompatTextView newsDate;
    @BindView(R.id.news_complete_date)
    AppCompatTextView newsCompleteDate;
    @BindView(R.id.news_desc)
    AppCompatTextView newsDesc;
    @BindView(R.id.provider_layout)
    LinearLayout providerLayout;
    @BindView(R.id.original_btn)
    AppCompatButton originalBtn;
    @BindView(R.id.comment_layout)
    LinearLayout commentLayout;
    @BindView(R.id.comment_img)
    ImageView commentImg;
    @BindView(R.id.comment_txt)
    AppCompatTextView commentTxt;
    @BindView(R.id.like_txt)
    AppCompatTextView likeTxt;
    @BindView(R.id.like_layout)
    LinearLayout likeLayout;
    @BindView(R.id.dislike_txt)
    AppCompatTextView dislikeTxt;
    @BindView(R.id.dislike_layout)
    LinearLayout disLikeLayout;
    @BindView(R.id.similar_layout)
    LinearLayout similarLayout;
    @BindView(R.id.similar_posts_list)
    RecyclerView similarList;

    @BindView(R.id.main_progress)
    ProgressBar mainProgress;

    @BindView(R.id.indicator)
    InkPageIndicator indicator;

    @BindView(R.id.error_btn)
    AppCompatButton errorBtn;
    @BindView(R.id.error_img)
    ImageView errorImg;
    @BindView(R.id.error_view)
    View errorView;
    @BindView(R.id.like_img)
    ImageView likeImg;
    @BindView(R.id.dislike_img)
    ImageView dislikeImg;
    @BindView(R.id.error_txt)
    AppCompatTextView errorTxt;
    @BindView(R.id.images_layout)
    RelativeLayout imagesLayout;

    /**
     * admobConfig1 drives the first banner; admobConfig2 is created only for long descriptions,
     * which is why the lifecycle methods null-check both.
     */
    private AdmobConfig admobConfig1, admobConfig2;
    @BindView(R.id.admob_adview)
    AdView adView1;
    @BindView(R.id.admob_adview2)
    AdView adView2;
    /**
     * Used only when news is null, as the single id sent to loadMultipleNews.
     */
    private String newsId;
    private News news;
    private SimilarPostsAdapter similarAdapter;
    /**
     * Last state passed to handleError, which also decides what the error view shows.
     */
    private ErrorType errorType = ErrorType.NONE;
    private ImagesPagerAdapter imagesPagerAdapter;
    private Bundle savedInstanceState;
    /**
     * isStarted is set once the view is bound and isViewShown once the fragment is visible; setup
     * waits for both. withProviderClick decides whether the provider row responds to taps.
     */
    private boolean isViewShown = false, isStarted = false, withProviderClick;

    /**
     * Stores the item and redraws at once only when setup is already possible; otherwise
     * setupViews shows it later through inflateData. Each setup path clears one of the flags right
     * after running, so a call made after setup only stores the item.
     */
    public void setNews(News news) {
        this.news = news;
        if (isStarted && isViewShown) {
            inflateData();
        }
    }

    /**
     * Read by inflateData when it sets providerLayout clickable; the "more from" label stays
     * clickable either way.
     */
    public void setWithProviderClick(boolean withProviderClick) {
        this.withProviderClick = withProviderClick;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_news_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before restoring, because restoring calls inflateData, which writes
        // to them.
        ButterKnife.bind(this, view);
        this.savedInstanceState = savedInstanceState;
        onRestoreInstanceState(savedInstanceState);
        isStarted = true;
        // Handles the case where the visibility hint came before the view existed; clearing
        // isStarted afterwards keeps setupViews from running twice for that pairing.
        if (isStarted && isViewShown) {
            setupViews();
            isStarted = false;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isViewShown", isViewShown);
        outState.putBoolean("isStarted", isStarted);
        outState.putBoolean("withProviderClick", withProviderClick);
        outState.putParcelable("news", news);
        outState.putString("newsId", newsId);
    }

    /**
     * Does nothing on a first creation, when the bundle is null. Otherwise it restores the state
     * and fills the views, or fetches by id when no item was saved.
     */
    private void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null)
            return;
        isViewShown = savedInstanceState.getBoolean("isViewShown", isViewShown);
        isStarted = savedInstanceState.getBoolean("isStarted", isStarted);
        isStarted = savedInstanceState.getBoolean("isDataLoaded", isStarted);
        withProviderClick = savedInstanceState.getBoolean("withProviderClick", withProviderClick);
        news = savedInstanceState.getParcelable("news");
        newsId = savedInstanceState.getString("newsId", newsId);
        inflateData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("log", "destroy");
        if (getContext() != null) getContext().unregisterReceiver(fontReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();

        startAdView();
        if (getContext() != null)
            getContext().registerReceiver(fontReceiver, new IntentFilter("com.fekracomputer.chnage.base_font.size"));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isViewShown = isVisibleToUser;
        if (isStarted && isViewShown) {
            setupViews();
            isViewShown = false;
        }
    }

    /**
     * One-time wiring: fonts, the similar-items grid and every click handler. The last step,
     * inflateData, fills the views or starts a fetch.
     */
    private void setupViews() {
        ConfigFonts.changeTextViewFont(errorBtn);
        ConfigFonts.changeTextViewFont(errorTxt);
        // A two-column grid with scrolling turned off in both directions, so the similar list
        // never scrolls on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        similarList.setLayoutManager(layoutManager);
        similarList.setHasFixedSize(true);

        ConfigFonts.changeTextViewFont(providerName);
        ConfigFonts.changeTextViewFont(newsCompleteDate);
        ConfigFonts.changeTextViewFont(newsDate);
        ConfigFonts.changeTextViewFont(originalBtn);
        ConfigFonts.changeTextViewFont(moreFrom);
        ConfigFonts.changeTextViewFont(commentTxt);
        ConfigFonts.changeTextViewFont(likeTxt);
        ConfigFonts.changeTextViewFont(dislikeTxt);

        // The original-link button opens the article, and both provider views open the provider's
        // feed.
        originalBtn.setOnClickListener(v -> openLink());
        providerLayout.setOnClickListener(v -> playFeedActivity());
        moreFrom.setOnClickListener(v -> playFeedActivity());
        // Updates the counts on screen before the server replies, then replaces them with the
        // server's counts once it answers.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true adds the reaction, false removes an existing one
                // For react null: like becomes +1. For react "dislike": dislike goes -1 and like
                // goes +1. For react "like": like goes -1 and react becomes null.
                boolean like = !(news.react != null && !news.react.equals("dislike"));
                // Reads the old react value, so this line must run before the next one overwrites
                // it. Example: react "dislike", like 3, dislike 5 gives dislike 4, then react
                // "like" and like 4.
                news.dislike = news.react != null && !news.react.equals("like") ? news.dislike - 1 : news.dislike;
                news.react = !like ? null : "like";
                news.like = !like ? news.like - 1 : news.like + 1;
                updateItem();
                // Blocks repeated taps while a request is in flight; the callbacks make the view
                // clickable again.
                v.setClickable(false);
                // The last number is 1 to add a like and 0 to remove it.
                ApiService.connection.addReact(getContext(), news.id, "like", like ? 1 : 0, new OnAddLike() {
                    @Override
                    public void setOnLikeAdded(String likeCount, String unlikeCount) {
                        v.setClickable(true);
                        // If both counts are null, a toast is shown and the counts set on tap stay
                        // as they are.
                        if(likeCount == null && unlikeCount == null){
                            Toast.makeText(getContext(),"Error",Toast.LENGTH_SHORT).show();
                        }else{
                            if (likeCount != null) news.like = Integer.parseInt(likeCount);
                            if (unlikeCount != null) news.dislike = Integer.parseInt(unlikeCount);
                        }
                        updateItem();
                    }

                    @Override
                    public void onResponseFailure(Throwable throwable) {
                        v.setClickable(true);
                    }

                    @Override
                    public void onResponseError(String message) {
                        // On an expired token the user is logged in again, the new profile is
                        // saved and the reaction is sent again.
                        final OnAddLike react = this;
                        if (message.equals("Invalid_Access_Token"))
                            ApiService.connection.reLogin(getContext(), new GetLoginDataListener() {
                                @Override
                                public void onResponseSuccess(Profile profile) {
                                    // A profile without an id ends here with no retry.
                                    if (profile == null || profile.id.trim().isEmpty()) return;
                                    ConfigPreference configPreference = ConfigPreference.open(getContext());
                                    configPreference.setUserEmail(profile.email);
                                    configPreference.setProfileLink(profile.profilelink);
                                    configPreference.setAccessToken(profile.accesstoken);
                                    configPreference.setUserName(profile.username);
                                    configPreference.setUserId(profile.id);
                                    // The retry reuses the like value worked out at tap time, so
                                    // it sends the same add or remove.
                                    ApiService.connection.addReact(getContext(), news.id, "like", like ? 1 : 0, react);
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
                });
            }
        });
        // Mirrors the like handler for dislikes.
        disLikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // unlike is false only when the current react is "dislike", which means the tap
                // removes it. A null react or "like" adds a dislike.
                boolean unlike = !(news.react != null && !news.react.equals("like"));
                // Uses the old react value, so it must run before the next line. Example: react
                // "like", like 5, dislike 2 gives like 4, react "dislike" and dislike 3.
                news.like = news.react != null && !news.react.equals("dislike") ? news.like - 1 : news.like;
                news.react = !unlike ? null : "dislike";
                news.dislike = !unlike ? news.dislike - 1 : news.dislike + 1;
                v.setClickable(false);
                updateItem();
                // The last number is 1 to add the dislike and 0 to remove it.
                ApiService.connection.addReact(getContext(), news.id, "dislike", unlike ? 1 : 0, new OnAddLike() {
                    @Override
                    public void setOnLikeAdded(String likeCount, String unlikeCount) {
                        v.setClickable(true);
                        if(likeCount == null && unlikeCount == null){
                            Toast.makeText(getContext(),"Error",Toast.LENGTH_SHORT).show();
                        }else{
                            if (likeCount != null) news.like = Integer.parseInt(likeCount);
                            if (unlikeCount != null) news.dislike = Integer.parseInt(unlikeCount);
                        }
                        updateItem();
                    }

                    @Override
                    public void onResponseFailure(Throwable throwable) {
                        v.setClickable(true);
                    }

                    @Override
                    public void onResponseError(String message) {
                        // Keeps this listener so the retry after re-login reuses it.
                        final OnAddLike react = this;
                        if (message.equals("Invalid_Access_Token"))
                            ApiService.connection.reLogin(getContext(), new GetLoginDataListener() {
                                @Override
                                public void onResponseSuccess(Profile profile) {
                                    // A profile without an id stops here without a retry.
                                    if (profile == null || profile.id.trim().isEmpty()) return;
                                    ConfigPreference configPreference = ConfigPreference.open(getContext());
                                    configPreference.setUserEmail(profile.email);
                                    configPreference.setProfileLink(profile.profilelink);
                                    configPreference.setAccessToken(profile.accesstoken);
                                    configPreference.setUserName(profile.username);
                                    configPreference.setUserId(profile.id);
                                    // Retries with the unlike value captured at tap time.
                                    ApiService.connection.addReact(getContext(), news.id, "dislike", unlike ? 1 : 0, react);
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
                });
            }
        });

        // Link taps inside the description open the URL-decoded link in WebActivity.
        newsDesc.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                url = Uri.decode(url);
                Log.i("URL_TAG", "url : " + url);
                startActivity(new Intent(getContext(),
                        WebActivity.class).putExtra("link", url));
            }
        });
        // Title links are handled the same way as description links.
        newsTitle.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                url = Uri.decode(url);
                Log.i("URL_TAG", "url : " + url);
                startActivity(new Intent(getContext(),
                        WebActivity.class).putExtra("link", url));
            }
        });

        playIcon.setOnClickListener(v -> playDialogs());
        // Opens the comments screen with the item under "data" and request code 12.
        // onActivityResult takes the item that comes back and refreshes the counters.
        commentLayout.setOnClickListener(v -> {
            Intent intent= new Intent(getContext(), CommentsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("position", 0);
            bundle.putParcelable("data", news);
            intent.putExtras(bundle);
            startActivityForResult(intent, 12);
        });

        inflateData();
    }

    /**
     * Opens the feed list of this item's provider, passing its id, title and subtitle.
     */
    private void playFeedActivity() {
        String feedId = news.feedid;
        String feedTitle = news.feedtitle;
        String feedSubTitle = news.feedsubtitle;
        Config.startFeedActivity(getContext(), NewsCursor.NewsType.FEED_NEWS,
                feedId, feedTitle, feedSubTitle);
    }

    /**
     * Uses news.link when it is non-blank and otherwise a site URL built from news.id. Either one
     * is URL-decoded before WebActivity gets it.
     */
    private void openLink() {
        String url = "http://news-site.example/news/" + news.id;
        url = Uri.decode(news.link == null || news.link.trim().isEmpty() ? url : news.link);
        Log.i("URL_TAG", "url : " + url);
        startActivity(new Intent(getContext(),
                WebActivity.class).putExtra("link", url));

    }

    /**
     * With no item, starts a fetch and returns; onResponseSuccess later sets news and calls this
     * again. It can run more than once for the same item, from restore, setup and setNews.
     */
    private void inflateData() {
        if (news == null) {
            getNews();
            return;
        }

        handleNewsTitle();
        handleNewsDesc();
        viewsCount.setText(String.valueOf(news.views));
        newsDesc.setVisibility(news.description == null || news.description.isEmpty() ? View.GONE : View.VISIBLE);
        providerName.setText(news.feedtitle);
        moreFrom.setText(getString(R.string.from_provider).concat(" ").concat(news.feedtitle));
        // The image area is shown only when the first image entry is non-blank. The play icon also
        // needs a non-blank video link.
        newsImage.setVisibility(news.image == null || news.image.length == 0 || news.image[0].trim().isEmpty() ? View.GONE : View.VISIBLE);
        imagesLayout.setVisibility(news.image == null || news.image.length == 0 || news.image[0].trim().isEmpty() ? View.GONE : View.VISIBLE);
        playIcon.setVisibility(news.video == null || news.video.trim().isEmpty() || news.image == null || news.image.length == 0 ||
                news.image[0].trim().isEmpty() ? View.GONE : View.VISIBLE);
        // When the item has no provider logo link, one is built from feedid and stored back on the
        // item, so later calls reuse it.
        if (news.providerImageLink == null || news.providerImageLink.isEmpty())
            news.providerImageLink = "http://news-api.example/v3/images/feeds/logos/" + news.feedid + ".jpg";

        ImageManager.loadImage(getContext(), news.providerImageLink, R.mipmap.placeholder, R.mipmap.placeholder,
                providerImage);
        // The pager adapter is created only once; later calls keep the first pager and its
        // indicator.
        if (news.image != null && news.image.length > 0 && imagesPagerAdapter == null) {
            // OnImageClick is Parcelable here. Nothing is written to the parcel, and a tap on any
            // image opens the viewer or the player through playDialogs.
            imagesPagerAdapter = new ImagesPagerAdapter(getChildFragmentManager(), news.image, new OnImageClick() {
                @Override
                public void onClick(String image) {
                    playDialogs();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                }
            }, false);
            newsImage.setAdapter(imagesPagerAdapter);
            indicator.setViewPager(newsImage);
        }
        // Runs again now that the item is known, so the second banner can start for a long
        // description.
        startAdView();
        indicator.setVisibility(news.image != null && news.image.length > 0 ? View.VISIBLE : View.GONE);
        providerLayout.setClickable(withProviderClick);
        getSimilarNews();
        // Keeps the small spinner visible until the similar list has items.
        progress.setVisibility(similarAdapter != null && similarAdapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
        onFontChange();
        newsDate.setText(ConfigDate.getTime(news.datetime));
        // The timestamp is read as yyyy-MM-dd HH:mm:ss and shown as dd MMM yyyy HH:mm a.
        newsCompleteDate.setText(ConfigDate.getCorrectDate(news.datetime, "yyyy-MM-dd HH:mm:ss",
                "dd MMM yyyy HH:mm a"));
        // Reports a view to the server each time the item is filled in.
        changeViewsCount();
        // Shows the content and hides the full-screen spinner that getNews turned on.
        layout.setVisibility(View.VISIBLE);
        mainProgress.setVisibility(View.GONE);
        updateItem();
    }
    /**
     * Restyles the text whenever the font-size broadcast registered in onStart arrives.
     */
    private BroadcastReceiver fontReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onFontChange();
        }
    };

    /**
     * Turns the title HTML into styled text and sets it. The subscriber is attached before onNext,
     * so the value reaches it. Title and link colours follow the dark-mode preference.
     */
    private void handleNewsTitle() {

        BehaviorSubject<SpannableStringBuilder> behaviorSubject = BehaviorSubject.create();
        behaviorSubject.subscribeOn(Schedulers.io());
        behaviorSubject.observeOn(AndroidSchedulers.mainThread());
        behaviorSubject.subscribe(spanned -> newsTitle.setText(spanned));
        behaviorSubject.onNext(getSpannableText(news.title));

        ConfigFonts.changeSize(getContext(), newsTitle);
        newsTitle.setTextColor(getResources().getColor(ConfigPreference.open(getContext()).isDark() ?
                R.color.white : R.color.cardview_dark_background));
        newsTitle.setLinkTextColor(getResources().getColor(ConfigPreference.open(getContext()).isDark() ?
                R.color.intro_magazine_background : R.color.colorAccent));
    }

    /**
     * Fills the description in the same way as the title.
     */
    private void handleNewsDesc() {

        BehaviorSubject<SpannableStringBuilder> behaviorSubject = BehaviorSubject.create();
        behaviorSubject.subscribeOn(Schedulers.io());
        behaviorSubject.observeOn(AndroidSchedulers.mainThread());
        behaviorSubject.subscribe(spanned -> newsDesc.setText(spanned));
        behaviorSubject.onNext(getSpannableText(news.description));

        ConfigFonts.changeSize(getContext(), newsTitle);
        newsTitle.setTextColor(getResources().getColor(ConfigPreference.open(getContext()).isDark() ?
                R.color.white : R.color.cardview_dark_background));
        newsTitle.setLinkTextColor(getResources().getColor(ConfigPreference.open(getContext()).isDark() ?
                R.color.intro_magazine_background : R.color.colorAccent));
    }

    /**
     * Parses the HTML and lays the app font over the whole text. A null text becomes an empty span
     * of length 0. SPAN_EXCLUSIVE_INCLUSIVE means text appended at the end also gets the font.
     */
    private SpannableStringBuilder getSpannableText(String text) {
        text = text == null ? "" : text;
        Spanned html = Html.fromHtml(text);
        SpannableStringBuilder ssb = new SpannableStringBuilder(html);
        ssb.setSpan(new CustomTypefaceSpan("", ConfigFonts.getFontFromAssets(getContext())),
                0, html.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * Pauses the banners with the fragment; each one may still be null.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (admobConfig1 != null)
            admobConfig1.pause();
        if (admobConfig2 != null)
            admobConfig2.pause();
    }

    /**
     * Resumes the banners, null-checking each one since they are created lazily.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (admobConfig1 != null)
            admobConfig1.resume();
        if (admobConfig2 != null)
            admobConfig2.resume();
    }

    /**
     * Passes low-memory events on so that each banner clears its cache.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (admobConfig1 != null)
            admobConfig1.clearCache();
        if (admobConfig2 != null)
            admobConfig2.clearCache();
    }

    /**
     * Redraws the reaction icons and all three counters from the item. Called after each local
     * change, after server replies and after a return from the comments screen.
     */
    private void updateItem() {
        boolean liked = news.react != null && news.react.equals("like");
        boolean disliked = news.react != null && news.react.equals("dislike");
        Config.changeLikeColor(getContext(), likeImg, liked);
        Config.changeDisLikeColor(getContext(), dislikeImg, disliked);
        commentTxt.setText(String.valueOf(news.comments));
        likeTxt.setText(String.valueOf(news.like));
        dislikeTxt.setText(String.valueOf(news.dislike));

    }

    /**
     * Shows the full-screen spinner and requests a one-element id array; the result arrives in
     * this fragment's listener methods.
     */
    private void getNews() {
        mainProgress.setVisibility(View.VISIBLE);
        String[] ids =  {newsId};

        ApiService.connection.loadMultipleNews(getContext(), ids, this);
    }

    /**
     * Builds a new first banner on every call, from onStart and from inflateData. The second
     * banner starts only when the description is longer than 700 characters: 701 characters gives
     * two banners, 700 gives one.
     */
    private void startAdView() {
        admobConfig1 = new AdmobConfig(getContext(), adView1);
        admobConfig1.start(AdmobConfig.AdsType.BANNER);
        if (news != null && news.description != null && news.description.length() > 700) {
            admobConfig2 = new AdmobConfig(getContext(), adView2);
            admobConfig2.start(AdmobConfig.AdsType.BANNER);
        }
    }

    /**
     * On success it adds one to the local count rather than reading a server value. On a token
     * error it logs in again, saves the profile and calls itself again. Other failures change
     * nothing.
     */
    private void changeViewsCount() {
        ApiService.connection.addView(getContext(), news.id, new OnAddView() {
            @Override
            public void setOnViewAdded(boolean viewAdded) {
                if (viewAdded) {
                    news.views++;
                    viewsCount.setText(String.valueOf(news.views));
                }
            }

            @Override
            public void onResponseFailure(Throwable throwable) {
            }

            @Override
            public void onResponseError(String message) {
                if (message.equals("Invalid_Access_Token"))
                    ApiService.connection.reLogin(getContext(), new GetLoginDataListener() {
                        @Override
                        public void onResponseSuccess(Profile profile) {
                            if (profile == null || profile.id.trim().isEmpty()) return;
                            ConfigPreference configPreference = ConfigPreference.open(getContext());
                            configPreference.setUserEmail(profile.email);
                            configPreference.setProfileLink(profile.profilelink);
                            configPreference.setAccessToken(profile.accesstoken);
                            configPreference.setUserName(profile.username);
                            configPreference.setUserId(profile.id);
                            changeViewsCount();
                        }

                        @Override
                        public void onResponseFailure(Throwable throwable) {
                        }

                        @Override
                        public void onResponseError(String message) {

                        }
                    });
            }
        });
    }

    /**
     * Fills the similar grid once. The adapter is created on the first call, and its tap callback
     * lets a NewsDetailsActivity host swap fragments or a NewsDetailsPagerActivity host swipe to
     * the chosen item. Other hosts do nothing.
     */
    private void getSimilarNews() {
        if (similarAdapter == null) {
            similarAdapter = new SimilarPostsAdapter(this, new LinkedList<>(), 0, id -> {
                if (getActivity() instanceof NewsDetailsActivity) {
                    ((NewsDetailsActivity) getActivity()).changeFragment(id);
                } else if (getActivity() instanceof NewsDetailsPagerActivity) {
                    ((NewsDetailsPagerActivity) getActivity()).swipeNews(id);
                }
            });
            similarList.setAdapter(similarAdapter);
        }
        // Returns once the list has items, so repeated inflateData calls don't load it again.
        if (similarAdapter.getItemCount() > 0) return;
        similarLayout.setVisibility(similarAdapter.getItemCount() <= 0 ? View.GONE : View.VISIBLE);
        // Only a NewsDetailsPagerActivity host supplies similar items; under any other host the
        // list stays empty and the section stays hidden.
        if (getActivity() instanceof NewsDetailsPagerActivity) {

            BehaviorSubject<List<News>> behaviorSubject = BehaviorSubject.create();
            behaviorSubject.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(similarNews -> {
                        // Adds items only into an empty list, which prevents duplicates if the
                        // list is delivered twice.
                        if (similarAdapter.getArray().size() == 0) {
                            similarAdapter.getArray().addAll(similarNews);
                            similarAdapter.notifyDataSetChanged();
                        }

                        progress.setVisibility(similarAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                        similarLayout.setVisibility(similarAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                    });

            // Asks the pager activity for the list, passing 4.
            behaviorSubject.onNext(((NewsDetailsPagerActivity) getActivity()).getSimilarNews(4));

        }
    }

    /**
     * With no video, opens the image viewer at the first image; otherwise opens the video player.
     * Both use request codes that onActivityResult ignores.
     */
    public void playDialogs() {
        if (news.video == null || news.video.isEmpty()) {
            Intent intent = new Intent(getContext(), ImageViewerActivity.class);
            intent.putExtra("data", news);
            intent.putExtra("position", 0);
            startActivityForResult(intent, IMAGE_CODE);
        } else {
            Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
            intent.putExtra("data", news);
            startActivityForResult(intent, VIDEO_CODE);
        }
    }

    /**
     * Reapplies text size and dark or light colours to the title and description. The null checks
     * let it run safely before the views are bound. The adapter refresh lets similar items pick up
     * the new size.
     */
    public void onFontChange() {
        if (newsTitle != null) {
            ConfigFonts.changeSize(getContext(), newsTitle);
            newsTitle.setTextColor(getResources().getColor(ConfigPreference.open(getContext()).isDark() ?
                    R.color.white : R.color.login_background));
            newsTitle.setLinkTextColor(getResources().getColor(ConfigPreference.open(getContext()).isDark() ?
                    R.color.intro_magazine_background : R.color.colorAccent));
        }
        if (newsDesc != null) {
            ConfigFonts.changeSize(getContext(), newsDesc);
            newsDesc.setTextColor(getResources().getColor(ConfigPreference.open(getContext()).isDark() ?
                    R.color.date_dark_mode : R.color.date_light_mode));
            newsDesc.setLinkTextColor(getResources().getColor(ConfigPreference.open(getContext()).isDark() ?
                    R.color.intro_magazine_background : R.color.colorAccent));
        }
        if (similarAdapter != null) similarAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the image and video screens are ignored.
        if (requestCode == IMAGE_CODE || requestCode == VIDEO_CODE) return;

        // The comments screen returns the item, which may carry new counts. Only the counters and
        // icons are redrawn; the title and body keep what they show.
        if(requestCode == 12 && resultCode == Activity.RESULT_OK){

                Parcelable parcelable = data.getParcelableExtra("data");
                if(parcelable instanceof News)
                    news = (News) parcelable;

                updateItem();
        }

        else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            int position = data.getExtras().getInt("position", 0);
            Parcelable parcelable = data.getParcelableExtra("data");
            if(parcelable instanceof News){
                News news = (News) parcelable;
                similarAdapter.getArray().set(position, news);
                similarAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onResponseSuccess(List<News> newsList) {
        if (newsList == null || newsList.size() <= 0) {
            handleError(ErrorType.NO_DATA);
            return;
        }
        handleError(ErrorType.NONE);
        news = newsList.get(0);
        if (getActivity() instanceof NewsDetailsActivity)
            ((NewsDetailsActivity) getActivity()).checkFav(news);
        inflateData();

    }

    @Override
    public void onResponseFailure(Throwable throwable) {
        handleError(ErrorType.INTERNET);
    }

    @Override
    public void onResponseError(String message) {
        // Only an invalid token is handled. The user is logged in again and the news is reloaded.
        // A profile without an id, or a failed re-login, is treated as a server failure.
        if (message.equals("Invalid_Access_Token"))
            ApiService.connection.reLogin(getContext(), new GetLoginDataListener() {
                @Override
                public void onResponseSuccess(Profile profile) {
                    if (profile == null || profile.id == null || profile.id.trim().isEmpty()) {
                        FragmentPostDetails.this.onResponseFailure(new Throwable("Server Error"));
                        return;
                    }
                    ConfigPreference configPreference = ConfigPreference.open(getContext());
                    configPreference.setUserEmail(profile.email);
                    configPreference.setProfileLink(profile.profilelink);
                    configPreference.setAccessToken(profile.accesstoken);
                    configPreference.setUserName(profile.username);
                    configPreference.setUserId(profile.id);
                    getNews();
                }

                @Override
                public void onResponseFailure(Throwable throwable) {
                    // A failed re-login is shown as a connection error.
                    FragmentPostDetails.this.onResponseFailure(throwable);
                }

                @Override
                public void onResponseError(String message) {

                }
            });
    }

    /**
     * Records the state and hides the main spinner, then sets up the error view. Only INTERNET
     * gets a retry button; NO_DATA and ENTER_KEYWORDS hide the button.
     */
    private void handleError(ErrorType errorType) {
        this.errorType = errorType;
        mainProgress.setVisibility(View.GONE);
        switch (errorType) {
            case NONE:
                errorView.setVisibility(View.GONE);
                break;
            case INTERNET:
                errorView.setVisibility(View.VISIBLE);
                errorTxt.setText(R.string.internet_error);
                errorImg.setImageResource(R.mipmap.ic_internet_error);
                errorBtn.setVisibility(View.VISIBLE);
                errorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getNews();
                    }
                });
                break;
            case NO_DATA:
                errorView.setVisibility(View.VISIBLE);
                errorImg.setImageResource(R.mipmap.ic_no_news);
                errorTxt.setText(R.string.no_news_data);
                errorBtn.setVisibility(View.GONE);
                break;
            case ENTER_KEYWORDS:
                errorView.setVisibility(View.VISIBLE);
                errorImg.setImageResource(R.mipmap.ic_search);
                errorTxt.setText(R.string.search_enter_keyword);
                errorBtn.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Does nothing until the item is loaded. A task that is still running is cancelled first, and
     * in both branches a new share task starts with argument 10 and an empty completion callback.
     */
    public void shareNews() {
        if (news == null)
            return;
        if (shareAsync == null || shareAsync.isCancelled()) {
            ShareConfig shareConfig = new ShareConfig(getContext());
            shareAsync = shareConfig.shareNews(news, 10, () -> {
            });
        } else {
            shareAsync.cancel(true);
            ShareConfig shareConfig = new ShareConfig(getContext());
            shareAsync = shareConfig.shareNews(news, 10, () -> {
            });
        }
    }

    /**
     * Requires news to be set; before the item loads, news is null.
     */
    public int getNewsId() {

        return news.id;

    }

    /**
     * Stores the id and signals visibility. If the view already exists, setup runs now, and with
     * no item that starts the fetch; otherwise onViewCreated runs setup later.
     */
    public void setNewsId(String newsId) {

        this.newsId = newsId;
        setUserVisibleHint(true);
        Log.i("CHECK_MAGAZINE" , "newsid details frag: " + newsId);

    }
}
