/*
 * Shows one news item, whose id arrives as the "newsid" intent extra, inside a FragmentPostDetails
 * placed in R.id.container. It also wires the toolbar's share, favourite and font-size buttons.
 * Share delegates to the current fragment and then locks the button for five seconds. Favourite
 * flips the star at once, calls ApiService, and receives the result through the GetNewsListener
 * callbacks, which may flip it back. Font size opens a panel with a circular reveal; its radio
 * group stores the choice and broadcasts it. Back and toolbar navigation both open MainActivity
 * and finish this screen.
 */
package com.obsato.khabar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.obsato.khabar.R;
import com.obsato.khabar.api.ApiService;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.listener.GetNewsListener;
import com.obsato.khabar.model.News;
import com.obsato.khabar.ui.fragment.FragmentPostDetails;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;
import io.codetail.widget.RevealFrameLayout;

import java.util.List;

public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener, GetNewsListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.share)
    AppCompatImageButton share;
    @BindView(R.id.fav)
    AppCompatImageButton fav;
    @BindView(R.id.font_size)
    AppCompatImageButton fontSize;
    @BindView(R.id.font_size_dialog)
    RevealFrameLayout fontSizeDialog;
    @BindView(R.id.font_size_card)
    CardView fontSizeCard;
    @BindView(R.id.font_size_radio_group)
    RadioRealButtonGroup fontSizeRadioGroup;
    @BindView(R.id.radio_small)
    RadioRealButton smallRadioButton;
    @BindView(R.id.radio_medium)
    RadioRealButton mediumRadioButton;
    @BindView(R.id.radio_large)
    RadioRealButton largeRadioButton;
    Context context;
    FragmentPostDetails fragmentPostDetails;
    /**
     * Set when a closing reveal starts, so onAnimationEnd knows to hide the panel. It stays false
     * for an opening reveal.
     */
    boolean hideAfterAnimation = false;
    /**
     * True while the font panel is open, so a favourite tap can close it first.
     */
    boolean isDialogShown = false;
    private String newsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStyle();
        setLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        ButterKnife.bind(this);
        context = this;
        // Must run before changeFragment, which receives newsid. If the extra is absent, newsid
        // stays null.
        getIntentData();
        setupViews();
        changeFragment(newsid);
    }

    private void getIntentData() {
        if (getIntent().hasExtra("newsid"))
            newsid = getIntent().getStringExtra("newsid");
        Log.i("CHECK_MAGAZINE", "newsid : " + newsid);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setStyle();
        setLanguage();
    }


    // method responsible for change fragment content
    public void changeFragment(String newsId) {
        // Each call adds a new fragment on top rather than replacing the old one. A back-stack
        // entry named by the news id is recorded only when a fragment already exists, so the first
        // one is never on the back stack. fragmentPostDetails always points to the newest
        // fragment, which is the one share and setNews act on.
        newsid = newsId;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.setCustomAnimations(R.anim.fade_in_transaction, R.anim.fade_out_transaction);
        FragmentPostDetails frag = new FragmentPostDetails();
        frag.setWithProviderClick(true);
        frag.setNewsId(newsId);
        ft.add(R.id.container, frag);
        if (fragmentPostDetails != null)
            ft.addToBackStack(newsId);
        ft.commit();
        fragmentPostDetails = frag;
    }

    private void setupViews() {
        fontSizeDialog.setOnClickListener(this);
        fontSize.setOnClickListener(this);
        fav.setOnClickListener(this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Restores the saved font choice into the radio group before the listener is attached.
        fontSizeRadioGroup.setPosition(ConfigPreference.open(context).getFontState(), true);
        fontSizeRadioGroup.setOnPositionChangedListener(new RadioRealButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(RadioRealButton button, int currentPosition, int lastPosition) {
                ConfigPreference.open(context).setFontState(currentPosition);
                // Saves the new position, then broadcasts this action string so any registered
                // receiver can react to the changed font size.
                context.sendBroadcast(new Intent("com.fekracomputer.chnage.base_font.size"));
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                fragmentPostDetails.shareNews();
                if (v instanceof AppCompatImageButton) {
                    AppCompatImageButton btn = (AppCompatImageButton) v;
                    if (btn.getDrawable() instanceof Animatable) {
                        ((Animatable) btn.getDrawable()).start();
                    }
                }
                // The button is disabled for 5000 ms after a share; the delayed runnable posted on
                // the same view re-enables it.
                v.setClickable(false);
                v.setEnabled(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                        v.setEnabled(true);
                    }
                }, 5000);
            }
        });
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    private void dismiss() {
        startActivity(new Intent(context, MainActivity.class));
        supportFinishAfterTransition();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.font_size:
                handleFontSizeDialog(v);
                break;
            case R.id.font_size_dialog:
                // A tap on the panel's backdrop is routed through the font-size button, which runs
                // handleFontSizeDialog and so closes the panel with the reverse animation.
                fontSize.performClick();
                break;
            case R.id.fav:
                if (isDialogShown) {
                    fontSize.performClick();
                }
                // Flips the star at once before the server answers. onResponseFailure flips it
                // back and onResponseSuccess sets it from the returned item.
                checkFav(null);
                ApiService.connection.addFavouriteNews(Integer.valueOf(newsid), context, this);
                break;
        }
    }

    private void handleFontSizeDialog(View view) {
        // The centre of the tapped button in its parent's coordinates. The radius reaches the
        // button's farthest corner. Example: left 100, right 148, top 0, bottom 48, size 48 gives
        // cx 124 and cy 24, so the radius is hypot(124, 24), about 126.3.
        int cx = (view.getLeft() + view.getRight()) / 2;
        int cy = (view.getTop() + view.getBottom()) / 2;

        // get the final radius for the clipping circle
        float finalRadius = (float) Math.hypot(Math.max(cx, view.getWidth() - cx), Math.max(cy, view.getHeight() - cy));
        SupportAnimator animator;
        // A GONE panel means it is closed, so it opens by growing from radius 0. Otherwise it
        // shrinks to 0 and is hidden once the animation ends.
        if (fontSizeDialog.getVisibility() == View.GONE) {

            hideAfterAnimation = false;
            isDialogShown = true;
            animator = ViewAnimationUtils.createCircularReveal(fontSizeCard, cx, cy, 0, finalRadius);

        } else {
            isDialogShown = false;
            hideAfterAnimation = true;
            animator = ViewAnimationUtils.createCircularReveal(fontSizeCard, cx, cy, finalRadius, 0);
        }
        animator.addListener(new SupportAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart() {
                // The panel is made visible for both directions, so the closing reveal can be seen
                // before it is set to GONE.
                fontSizeDialog.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd() {
                // Hide the font size dialog once its closing animation has finished
                if (hideAfterAnimation) {
                    fontSizeDialog.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel() {

            }

            @Override
            public void onAnimationRepeat() {

            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);
        //run the animation
        animator.start();
    }

    /**
     * With null it simply toggles the star. With an item it derives isFav from whether the item's
     * fav field is non-null, stores that on the item, and shows it.
     */
    public void checkFav(News news) {
        if (news == null) {
            fav.setSelected(!fav.isSelected());
        } else {
            news.isFav = news.fav != null;
            fav.setSelected(news.isFav);
        }
    }

    @Override
    public void onResponseSuccess(List<News> news) {
        // Only the first returned item is used. An empty list leaves the fragment and the star
        // untouched.
        if (news.size() > 0) {
            fragmentPostDetails.setNews(news.get(0));
            checkFav(news.get(0));
        }
    }

    @Override
    public void onResponseError(String msg) {

    }

    @Override
    public void onResponseFailure(Throwable t) {
        // The star flipped at the tap goes back, as the server did not change.
        checkFav(null);
    }
}
