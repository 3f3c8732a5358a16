/*
 * Shows a list of News items as cards and handles three actions per row. For each row,
 * onBindViewHolder renders the HTML title in the app font, the first image, the date and the
 * comment count. Clicking a card passes the news id to the OnHolderClick callback. Clicking the
 * comment area opens CommentsActivity through the fragment. Clicking share starts a ShareConfig
 * task; only one such task is kept, and its row position is remembered in lastSharePosition so
 * recycled holders can show or hide the progress spinner correctly. Row positions and holders are
 * kept as view tags, so each listener reads them when the click happens.
 */
package com.obsato.khabar.ui.adapter.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigDate;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.config.ImageManager;
import com.obsato.khabar.config.ShareConfig;
import com.obsato.khabar.model.News;
import com.obsato.khabar.ui.activity.CommentsActivity;
import com.obsato.khabar.ui.custom.CustomTypefaceSpan;
import com.github.jorgecastilloprz.FABProgressCircle;

import java.util.List;

public class SimilarPostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<News> array;
    private Fragment fragment;
    /**
     * Passed through to CommentsActivity under the "holderPosition" key; nothing else in the
     * adapter reads it.
     */
    private int holderPosition;
    private OnHolderClick onHolderClick;

    /**
     * The share task currently running. A new share click cancels it before starting another.
     */
    private AsyncTask shareAsync;
    /**
     * Position of the row whose share is in progress, or -1 when none is. onBindViewHolder
     * compares each position against it to restore the spinner state.
     */
    private int lastSharePosition = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching yields the parent's layout params. The
        // next steps then replace them with full width and content height.
        View view = LayoutInflater.from(context).inflate(R.layout.item_similar_posts, parent, false);

        Holder holder = new Holder(view);

        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parentHolder, int position) {

        Holder holder = (Holder) parentHolder;

        News news = array.get(position);

        // The position tag is rewritten on every bind, so a click reads the position from the
        // holder's latest bind rather than the first one.
        holder.container.setTag(R.id.holder_position, position);
        holder.container.setOnClickListener(v -> {
            int clickedPosition = (Integer) v.getTag(R.id.holder_position);
            News clickedNews = array.get(clickedPosition);
            String newsId = String.valueOf(clickedNews.id);
            if (onHolderClick != null)
                onHolderClick.setOnHolderClick(newsId);
        });

        // A null title becomes an empty string, so Html.fromHtml always receives text. The span
        // below then covers the range 0 to 0.
        String data = "";

        if (news.title != null)
            data = news.title;

        Spanned content = Html.fromHtml(data);

        SpannableStringBuilder contentBuilder = new SpannableStringBuilder(content);

        // The font span covers the whole title, and SPAN_EXCLUSIVE_INCLUSIVE lets text appended at
        // its end take the same font.
        contentBuilder.setSpan(new CustomTypefaceSpan("", ConfigFonts.getFontFromAssets(context)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        holder.newsTitle.setText(contentBuilder);
        // The play icon appears only when the video and the first image are both non-blank. For
        // example, video "v" with image [" "] hides it.
        boolean showVideoPlayIcon = news.video != null && !news.video.trim().isEmpty() && news.image != null && news.image.length != 0 && (!news.image[0].trim().isEmpty());
        holder.videoIcon.setVisibility(showVideoPlayIcon ? View.VISIBLE : View.GONE);

        // When there is no image, the placeholder replaces whatever a recycled row showed.
        if (news.image != null && news.image.length > 0) {
            ImageManager.loadImage(context, news.image[0], R.mipmap.placeholder, R.mipmap.placeholder, holder.newsImage);
            Log.i("PROVIDER_IMAGE", "img : " + news.image[0]);
        } else {
            holder.newsImage.setImageResource(R.mipmap.placeholder);
        }


        ConfigFonts.changeSize(context, holder.newsTitle);
        // Title and link colours follow the dark-mode preference, which is read fresh on each
        // bind.
        holder.newsTitle.setTextColor(context.getResources().getColor(ConfigPreference.open(context).isDark() ? R.color.white : R.color.cardview_dark_background));
        holder.newsTitle.setLinkTextColor(context.getResources().getColor(ConfigPreference.open(context).isDark() ? R.color.intro_magazine_background : R.color.colorAccent));

        holder.newsDate.setText(ConfigDate.getTime(news.datetime));
        holder.commentTxt.setText(String.valueOf(news.comments));

        holder.commentLayout.setTag(R.id.holder_position, position);


        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set during the latest bind. playComments
                // receives the item at that position.
                int position = (int) v.getTag(R.id.holder_position);
                News holderNews = array.get(position);
                playComments(holderNews, position);
            }
        });

        // A missing provider logo link is filled from the feed id, for example feedid 42 gives a
        // link ending in logos/42.jpg. The News object in the list is changed, so later binds keep
        // this link.
        if (news.providerImageLink == null || news.providerImageLink.isEmpty()) {
            news.providerImageLink = "http://newsapi.example/v3/images/feeds/logos/" + news.feedid + ".jpg";
        }

        // Both the position and the holder are stored on the button, so the listener gets them
        // from the clicked view.
        holder.share.setTag(R.id.position, position);
        holder.share.setTag(R.id.holder, holder);

        // A row whose share is still running keeps its spinner shown and its button disabled, even
        // when a different holder now displays it.
        if (lastSharePosition == position) {
            holder.shareFab.show();
            holder.share.setClickable(false);
            holder.shareFab.setTag(R.id.shareLoading, true);
        } else {
            holder.share.setClickable(true);
            // The shareLoading tag is read as a boolean and must already be set. The Holder
            // constructor sets it to false, and each branch showing the spinner sets it to true.
            if ((boolean) holder.shareFab.getTag(R.id.shareLoading))
                holder.shareFab.hide();
        }

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Holder holder = (Holder) view.getTag(R.id.holder);
                // The clicked position becomes the active share before the task starts, so a
                // rebind during the share shows the spinner on that row.
                lastSharePosition = (int) view.getTag(R.id.position);
                News newsItem = array.get(lastSharePosition);
                // cancel(true) may interrupt the running task. Only the newest share task is kept
                // in shareAsync.
                if (shareAsync != null && !shareAsync.isCancelled())
                    shareAsync.cancel(true);
                // The completion callback resets the spinner, the button, the loading flag and the
                // active position to -1 on the holder captured at click time, then rebinds the
                // shared row, which may by then be shown by another holder.
                final int sharedPosition = lastSharePosition;
                shareAsync = new ShareConfig(context).shareNews(newsItem, 10, new ShareConfig.OnShareComplete() {
                    @Override
                    public void setOnShareComplete() {
                        holder.shareFab.hide();
                        holder.share.setClickable(true);
                        holder.shareFab.setTag(R.id.shareLoading, false);
                        lastSharePosition = -1;
                        notifyItemChanged(sharedPosition);
                    }
                });
                // The button's drawable animation runs only when the drawable is Animatable.
                if (view instanceof AppCompatImageButton) {
                    AppCompatImageButton imageButton = (AppCompatImageButton) view;
                    if (imageButton.getDrawable() instanceof Animatable)
                        ((Animatable) imageButton.getDrawable()).start();
                }

                // The spinner, disabled button and loading tag are set on the clicked holder right
                // away. The completion callback undoes all three.
                holder.shareFab.show();
                holder.share.setClickable(false);
                holder.shareFab.setTag(R.id.shareLoading, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty one.
        return array == null ? 0 : array.size();
    }


    /**
     * Hook for image cleanup when a row leaves the screen. clearCache currently has an empty body.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof Holder)
            clearCache(((Holder) holder).newsImage);
    }


    /**
     * Packs the outer holder position, the row position and the news item into a bundle. The
     * activity is started through the fragment with request code 11, so the result goes to that
     * fragment.
     */
    private void playComments(News news, int position) {
        Intent commentIntent = new Intent(context, CommentsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("holderPosition", holderPosition);
        bundle.putInt("position", position);
        bundle.putParcelable("data", news);

        commentIntent.putExtras(bundle);
        fragment.startActivityForResult(commentIntent, 11);

    }

    /**
     * The context is read once from the fragment here. Inflation, image loading, fonts and
     * preferences all use it afterwards.
     */
    public SimilarPostsAdapter(Fragment fragment, List<News> array, int holderPosition, OnHolderClick onHolderClick) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.array = array;
        this.holderPosition = holderPosition;
        this.onHolderClick = onHolderClick;

    }

    public Context getContext() {
        return context;
    }


    private void clearCache(ImageView img) {
    }

    public List<News> getArray() {
        return array;
    }

    public interface OnHolderClick {

        /**
         * Receives the clicked item's id converted to a String.
         */
        void setOnHolderClick(String id);

    }

    /**
     * A non-static inner class, because its constructor reads the adapter's context for the
     * dark-mode check.
     */
    class Holder extends RecyclerView.ViewHolder {


        @BindView(R.id.container)
        CardView container;
        @BindView(R.id.comment_txt)
        AppCompatTextView commentTxt;
        @BindView(R.id.comment_img)
        ImageView commentImg;
        @BindView(R.id.comment_layout)
        LinearLayout commentLayout;
        @BindView(R.id.news_title)
        AppCompatTextView newsTitle;
        @BindView(R.id.post_img)
        ImageView newsImage;
        @BindView(R.id.news_date)
        AppCompatTextView newsDate;
        @BindView(R.id.share)
        AppCompatImageButton share;
        @BindView(R.id.fabProgressCircle)
        FABProgressCircle shareFab;
        @BindView(R.id.video_icon)
        ImageView videoIcon;
        @BindView(R.id.border_layout)
        LinearLayout borderLayout;
        @BindView(R.id.image_parent)
        RelativeLayout imageParent;


        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ConfigFonts.changeTextViewFont(commentTxt);
            ConfigFonts.changeTextViewFont(newsDate);
            // The border layout is enabled only in dark mode. The preference is read once, when
            // the holder is created.
            borderLayout.setEnabled(ConfigPreference.open(context).isDark());
            // Sets the loading flag to false here so onBindViewHolder can cast the tag to boolean
            // on a fresh holder.
            shareFab.setTag(R.id.shareLoading, false);
        }
    }
}
