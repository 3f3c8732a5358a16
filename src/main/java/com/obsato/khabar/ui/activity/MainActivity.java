/*
 * Hosts five home pages (news, my resources, magazine, live stream, more) in a pager that cannot
 * be swiped, with a bottom navigation bar choosing the page. On a first start, getData builds the
 * page list, and setupAdapter and setupBottomNavigation link the pager and the bar in both
 * directions. After recreation, onRestoreInstanceState rebuilds the same list from the fragments
 * saved in onSaveInstanceState. Style and language broadcasts are received between onStart and
 * onStop and restart the screen, messaging-registration broadcasts are received between onResume
 * and onPause, and permission and activity results are forwarded to every page fragment.
 */
package com.obsato.khabar.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.model.PagerInfo;
import com.obsato.khabar.ui.adapter.PagerAdapter;
import com.obsato.khabar.ui.app.KhabarApplication;
import com.obsato.khabar.ui.custom.bottomNavigation.BottomNavigation;
import com.obsato.khabar.ui.custom.bottomNavigation.OnSelectedItemChangeListener;
import com.obsato.khabar.ui.custom.viewpager.LockableViewPager;
import com.obsato.khabar.ui.fragment.home.FragmentLive;
import com.obsato.khabar.ui.fragment.home.FragmentMagazine;
import com.obsato.khabar.ui.fragment.home.FragmentMore;
import com.obsato.khabar.ui.fragment.home.FragmentMyResources;
import com.obsato.khabar.ui.fragment.home.FragmentNews;
import com.obsato.khabar.utility.LocationTracker;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    LockableViewPager viewPager;
    @BindView(R.id.bottom_navigation)
    BottomNavigation bottomNavigation;
    @BindView(R.id.navigation_layout)
    CardView bottomNavigationCard;
    /**
     * Pages in a fixed order: 0 news, 1 my resources, 2 magazine, 3 live stream, 4 more.
     * onRestoreInstanceState and the bottom navigation listener both rely on this order.
     */
    private List<PagerInfo> array = new LinkedList<>();
    private PagerAdapter adapter;
    private Context context;
    private boolean landScapeMode = false;
    private Bundle savedInstanceState;
    /**
     * Scroll listener attached to the magazine page; it ignores the value it receives.
     */
    private FragmentMagazine.OnHorizontalListScroll onHorizontalListScroll = new FragmentMagazine.OnHorizontalListScroll() {
        @Override
        public void canScroll(boolean canScroll) {

        }
    };

    /**
     * Last page selected in the pager. The delayed runnable in onPageSelected reads it when it
     * runs, so only the most recent selection reaches the bar.
     */
    int currentNavigationPosition;

    /**
     * Direct references to the page fragments, kept next to array so each can be cast to its own
     * type for page-specific calls.
     */
    Fragment newsFrag;
    Fragment resourcesFrag;
    Fragment magazineFrag;
    Fragment liveFrag;
    Fragment moreFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        setStyle();
        setLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        context = this;
        // Pages are built only on a fresh start; with saved state, onRestoreInstanceState rebuilds
        // them from the fragment manager, so they are not created twice.
        if (savedInstanceState == null) {
            getData();
            setupAdapter();
            setupBottomNavigation();
            getIntentData(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent returns the bar to the first item before passing on its "open" extra; the
        // child count check skips this while the bar has no items.
        if (bottomNavigation != null && bottomNavigation.getChildCount() > 0) {
            bottomNavigation.setSelectedItem(0);
        }
        getIntentData(intent);
    }

    private void getIntentData(Intent intent) {
        String open = intent.getStringExtra("open");
        // Nothing happens when there is no "open" extra or the news page has not been created yet.
        if (open != null && newsFrag != null && newsFrag instanceof FragmentNews) {
            ((FragmentNews) newsFrag).setOpen(open);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("CONFIGURATION_CHANGE", "onConfigurationChanged");
    }

    private static final String TAG = "RESTORE_TAG";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each page fragment is saved under its title, and the titles are saved in order under
        // "newsArray" so restore finds the fragments in the same order. The titles therefore have
        // to differ from one another.
        String[] titles = new String[this.array.size()];
        for (int i = 0; i < this.array.size(); i++) {
            titles[i] = this.array.get(i).getName();
            getSupportFragmentManager().putFragment(outState, titles[i], this.array.get(i).getFragment());
        }
        outState.putStringArray("newsArray", titles);
        // The selected bar item is saved so the same page is shown again after restore.
        outState.putInt("navigaionposition", bottomNavigation.getSelectedItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i(TAG, "onRestoreInstanceState");
        String[] titles = savedInstanceState.getStringArray("newsArray");
        // Rebuilds array in the saved order; the lines below expect exactly five entries, at
        // indexes 0 to 4.
        for (String s : titles) {
            this.array.add(new PagerInfo(getSupportFragmentManager().getFragment(savedInstanceState, s), s));
        }
        newsFrag = this.array.get(0).getFragment();
        resourcesFrag = this.array.get(1).getFragment();
        magazineFrag = this.array.get(2).getFragment();
        ((FragmentMagazine) magazineFrag).addScrollListener(onHorizontalListScroll);
        liveFrag = this.array.get(3).getFragment();
        moreFrag = this.array.get(4).getFragment();


        setupAdapter();
        setupBottomNavigation();
        currentNavigationPosition = savedInstanceState.getInt("navigaionposition");
        // Jumps to the saved page without the scroll animation.
        viewPager.setCurrentItem(currentNavigationPosition, false);
    }

    private void setupBottomNavigation() {
        bottomNavigation.setTypeface(ConfigFonts.getFontFromAssets(this));
        bottomNavigation.setOnSelectedItemChangeListener(new OnSelectedItemChangeListener() {
            @Override
            public void onSelectedItemChanged(int viewId) {
                // Maps the tapped tab to its page index, and any id not listed gives 0. Example:
                // tab_prayer gives 3, so the pager shows the live stream page and both news and
                // resources are told they are not showing.
                int position;
                switch (viewId) {
                    case R.id.tab_more:
                        position = 4;
                        break;
                    case R.id.tab_magazine:
                        position = 2;
                        break;
                    case R.id.tab_prayer:
                        position = 3;
                        break;
                    case R.id.tab_resources:
                        position = 1;
                        break;
                    default:
                        position = 0;
                        break;
                }
                viewPager.setCurrentItem(position);
                // Tells the news and resources pages whether they are now the visible one, since
                // the pager keeps every page loaded.
                if (newsFrag != null) ((FragmentNews) newsFrag).showingCase(position == 0);
                if (resourcesFrag != null)
                    ((FragmentMyResources) resourcesFrag).showingCase(position == 1);
            }
        });
    }

    /**
     * build the list of pages
     */
    private void getData() {
        if (newsFrag == null) newsFrag = new FragmentNews();
        array.add(new PagerInfo(newsFrag, getString(R.string.news)));
        if (resourcesFrag == null) resourcesFrag = new FragmentMyResources();
        array.add(new PagerInfo(resourcesFrag, getString(R.string.my_resources)));
        if (magazineFrag == null) {
            magazineFrag = new FragmentMagazine();
            ((FragmentMagazine) magazineFrag).addScrollListener(onHorizontalListScroll);
        }
        array.add(new PagerInfo(magazineFrag, getString(R.string.magazine)));
        if (liveFrag == null) liveFrag = new FragmentLive();
        array.add(new PagerInfo(liveFrag, getString(R.string.live_stream)));
        if (moreFrag == null) moreFrag = new FragmentMore();
        array.add(new PagerInfo(moreFrag, getString(R.string.more)));
    }

    /**
     * set array adapter and their configurations
     */
    private void setupAdapter() {
        landScapeMode = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Swiping is turned off, so pages change only through the bar or through code.
        viewPager.setPagingEnabled(false);
        adapter = new PagerAdapter(getSupportFragmentManager(), array);
        viewPager.setAdapter(adapter);
        // For languages whose code contains "ar", the pager is mirrored horizontally by a 180
        // degree Y rotation.
        if (Locale.getDefault().getLanguage().contains("ar")) {
            viewPager.setRotationY(180);
        }
        // The offscreen limit equals the page count, 5, so every page stays alive while another is
        // shown.
        viewPager.setOffscreenPageLimit(array.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Raises the limit when a page at or beyond it is selected.
                if (position >= viewPager.getOffscreenPageLimit())
                    viewPager.setOffscreenPageLimit(position);
                // The bar is updated only when it has an item at this position. The update is
                // posted 200 ms later and reads currentNavigationPosition at that moment.
                if (bottomNavigation != null && bottomNavigation.getChildCount() > position) {
                    currentNavigationPosition = position;
                    try {
                        bottomNavigation.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bottomNavigation.setSelectedItem(currentNavigationPosition);
                            }
                        }, 200);
                    } catch (Exception x) {
                        Log.i("ERROR_SELECTOR", x.getMessage());
                    }
                    // In portrait, the bar's card is moved back to a vertical offset of 0 whenever
                    // a page is selected.
                    if (!landScapeMode && bottomNavigationCard != null) {
                        bottomNavigationCard.setTranslationY(0);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    BroadcastReceiver changeStyleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A style change recreates the activity, which passes through onSaveInstanceState and
            // onRestoreInstanceState.
            recreate();
        }
    };

    BroadcastReceiver changeLanguageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A language change restarts with the same intent through finish and startActivity, so
            // the new instance has no saved state and builds its pages afresh in onCreate.
            Intent i = getIntent();
            finish();
            startActivity(i);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // isAppOpen is true only between onStart and onStop. Both receivers are registered over
        // the same span, so each registration here has a matching unregister in onStop.
        KhabarApplication.isAppOpen = true;
        registerReceiver(changeStyleReceiver, new IntentFilter("com.obsaTo.change.style"));
        registerReceiver(changeLanguageReceiver, new IntentFilter("com.obsaTo.change.language"));
        startService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        KhabarApplication.isAppOpen = false;
        unregisterReceiver(changeStyleReceiver);
        unregisterReceiver(changeLanguageReceiver);
    }

    BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // On "registrationComplete" the device subscribes to the messaging topic "global" and
            // logs the token carried in the intent.
            if (intent.getAction().equals("registrationComplete")) {

                FirebaseMessaging.getInstance().subscribeToTopic("global");
                String token = intent.getStringExtra("token");
                Log.i("REGID_TAG", "token :: " + token);
            } else if (intent.getAction().equals("pushNotification")) {
                intent.getStringExtra("message");


            }
        }
    };

    @Override
    protected void onPause() {
        // One unregister call removes the receiver from both filters registered in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so it receives only while the activity is in the
        // foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Page fragments live inside the pager, and they receive this result from here.
        for (PagerInfo info : array) {
            info.getFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // After the location permission request, tracking is started; a stored 0,0 position is
        // treated as no saved location, which selects the true argument.
        if (requestCode == LocationTracker.GPSTRACKER_PERMISSIONS_REQUEST) {
            double lat = ConfigPreference.open(context).getLat();
            double lng = ConfigPreference.open(context).getLng();
            if (lat == 0 && lng == 0) LocationTracker.initialize(this, true);
            else LocationTracker.initialize(this, false);
        }


        for (PagerInfo info : array) {
            info.getFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("REQUEST_TAG", "code : " + requestCode);
        // The GPS settings result triggers a broadcast asking listeners to refresh location before
        // pages see the result.
        if (requestCode == LocationTracker.REQUEST_OPEN_GPS)
            context.sendBroadcast(new Intent("action.update.location"));
        // Every page receives every activity result, whatever the request code.
        for (PagerInfo info : array) {
            info.getFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back on any page but the first returns to news. On news, the news page handles back
        // itself until canExitApp reports true, and only then does the default behavior close the
        // activity.
        boolean home = viewPager.getCurrentItem() == 0;
        if (home) {
            if (newsFrag != null && !((FragmentNews) newsFrag).canExitApp())
                ((FragmentNews) newsFrag).onBackClick();
            else super.onBackPressed();
        } else {
            viewPager.setCurrentItem(0);
        }
    }
}
