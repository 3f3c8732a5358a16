/*
 * Wires a news fragment to the views of its inflated layout: the constructor looks up each view by
 * resource id and stores it in the matching fragment field, and unbind clears those same fields
 * again. The bound views are the tab strip and view pager, the toolbar with its action buttons,
 * and two reveal-style dialog containers. One container shows current weather and a three-day
 * forecast; the other shows a main currency and a currency list. The constructor must run after
 * the layout holding all these ids is inflated. unbind may be called only once per instance.
 */
package com.obsato.khabar.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsato.khabar.R;
import com.obsato.khabar.ui.custom.FocusView;
import com.obsato.khabar.ui.custom.smartTab.SmartTabLayout;
import com.obsato.khabar.ui.custom.viewpager.LockableViewPager;

import io.codetail.widget.RevealFrameLayout;

public class FragmentNews_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set in the constructor and set to null by unbind, which is
   * how a second unbind is detected.
   */
  private FragmentNews target;

  /**
   * Must run on the UI thread; source is the root view searched for each id, so every id below
   * must exist inside that view tree.
   */
  @UiThread
  public FragmentNews_ViewBinding(FragmentNews target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field if the id is missing or
    // the view has another type, so a layout edit that drops or retypes one of these views fails
    // here instead of leaving a null field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.viewPagerTab, "field 'tabLayout'", SmartTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", LockableViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.actionbarContainer = Utils.findRequiredViewAsType(source, R.id.actionbar_container, "field 'actionbarContainer'", CardView.class);
    target.currency = Utils.findRequiredViewAsType(source, R.id.currency, "field 'currency'", AppCompatImageButton.class);
    target.weather = Utils.findRequiredViewAsType(source, R.id.weather, "field 'weather'", AppCompatImageButton.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", AppCompatImageButton.class);
    target.crossword = Utils.findRequiredViewAsType(source, R.id.crossword, "field 'crossword'", AppCompatImageButton.class);
    target.sport = Utils.findRequiredViewAsType(source, R.id.sport, "field 'sport'", AppCompatImageButton.class);
    // The two reveal containers wrap the currency and weather cards that follow; the fragment gets
    // each container and its inner card as separate fields.
    target.currencyDialog = Utils.findRequiredViewAsType(source, R.id.currency_dialog_container, "field 'currencyDialog'", RevealFrameLayout.class);
    target.weatherDialog = Utils.findRequiredViewAsType(source, R.id.weather_dialog_container, "field 'weatherDialog'", RevealFrameLayout.class);
    target.currencyCard = Utils.findRequiredViewAsType(source, R.id.currency_card, "field 'currencyCard'", CardView.class);
    target.weatherCard = Utils.findRequiredViewAsType(source, R.id.weather_card, "field 'weatherCard'", CardView.class);
    // Weather panel: city name and a progress bar for the location update, followed by current
    // temperature, description, wind, min, max and humidity texts.
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", AppCompatTextView.class);
    target.locationUpdateProgress = Utils.findRequiredViewAsType(source, R.id.updateLocationProgress, "field 'locationUpdateProgress'", ProgressBar.class);
    target.mainTemp = Utils.findRequiredViewAsType(source, R.id.main_temp, "field 'mainTemp'", AppCompatTextView.class);
    target.mainDesc = Utils.findRequiredViewAsType(source, R.id.main_desc, "field 'mainDesc'", AppCompatTextView.class);
    target.windTxt = Utils.findRequiredViewAsType(source, R.id.wind_txt, "field 'windTxt'", AppCompatTextView.class);
    target.mainMin = Utils.findRequiredViewAsType(source, R.id.main_min, "field 'mainMin'", AppCompatTextView.class);
    target.mainMax = Utils.findRequiredViewAsType(source, R.id.main_max, "field 'mainMax'", AppCompatTextView.class);
    target.humidityTxt = Utils.findRequiredViewAsType(source, R.id.humidity_txt, "field 'humidityTxt'", AppCompatTextView.class);
    // The forecast uses three fixed slots, each with a name, max and min text plus an icon bound
    // further down; adding a fourth day means adding new ids here and in unbind.
    target.day1Name = Utils.findRequiredViewAsType(source, R.id.day1_name, "field 'day1Name'", AppCompatTextView.class);
    target.day1Max = Utils.findRequiredViewAsType(source, R.id.day1_max, "field 'day1Max'", AppCompatTextView.class);
    target.day1Min = Utils.findRequiredViewAsType(source, R.id.day1_min, "field 'day1Min'", AppCompatTextView.class);
    target.day2Name = Utils.findRequiredViewAsType(source, R.id.day2_name, "field 'day2Name'", AppCompatTextView.class);
    target.day2Max = Utils.findRequiredViewAsType(source, R.id.day2_max, "field 'day2Max'", AppCompatTextView.class);
    target.day2Min = Utils.findRequiredViewAsType(source, R.id.day2_min, "field 'day2Min'", AppCompatTextView.class);
    target.day3Name = Utils.findRequiredViewAsType(source, R.id.day3_name, "field 'day3Name'", AppCompatTextView.class);
    target.day3Max = Utils.findRequiredViewAsType(source, R.id.day3_max, "field 'day3Max'", AppCompatTextView.class);
    target.day3Min = Utils.findRequiredViewAsType(source, R.id.day3_min, "field 'day3Min'", AppCompatTextView.class);
    target.mainIcon = Utils.findRequiredViewAsType(source, R.id.main_icon, "field 'mainIcon'", ImageView.class);
    target.day1Icon = Utils.findRequiredViewAsType(source, R.id.day1_icon, "field 'day1Icon'", ImageView.class);
    target.day2Icon = Utils.findRequiredViewAsType(source, R.id.day2_icon, "field 'day2Icon'", ImageView.class);
    target.day3Icon = Utils.findRequiredViewAsType(source, R.id.day3_icon, "field 'day3Icon'", ImageView.class);
    target.weatherLayout = Utils.findRequiredViewAsType(source, R.id.weather_layout, "field 'weatherLayout'", LinearLayout.class);
    // Separate progress bars let the weather and currency panels show loading independently of
    // each other.
    target.weatherProgress = Utils.findRequiredViewAsType(source, R.id.weather_progress, "field 'weatherProgress'", ProgressBar.class);
    target.currencyProgress = Utils.findRequiredViewAsType(source, R.id.currency_progress, "field 'currencyProgress'", ProgressBar.class);
    // Both currency images are SimpleDraweeView, so the fragment can load them from an image URI
    // rather than a local resource.
    target.mainCurrencyImage = Utils.findRequiredViewAsType(source, R.id.main_currency_image, "field 'mainCurrencyImage'", SimpleDraweeView.class);
    target.mainCurrencyRateImage = Utils.findRequiredViewAsType(source, R.id.main_currency_rate_img, "field 'mainCurrencyRateImage'", SimpleDraweeView.class);
    target.mainCurrencyTxt = Utils.findRequiredViewAsType(source, R.id.main_currency_txt, "field 'mainCurrencyTxt'", AppCompatTextView.class);
    target.mainCurrencyCountry = Utils.findRequiredViewAsType(source, R.id.main_currency_country_txt, "field 'mainCurrencyCountry'", AppCompatTextView.class);
    target.mainCurrencyUpdatedTxt = Utils.findRequiredViewAsType(source, R.id.main_currency_updated_txt, "field 'mainCurrencyUpdatedTxt'", AppCompatTextView.class);
    target.mainCurrencyPercentageTxt = Utils.findRequiredViewAsType(source, R.id.main_currency_percentage, "field 'mainCurrencyPercentageTxt'", AppCompatTextView.class);
    // The list of other currencies is a RecyclerView; the fragment still has to attach its own
    // adapter and layout manager to it.
    target.currencyRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_currency_listView, "field 'currencyRecyclerView'", RecyclerView.class);
    target.currencyLayout = Utils.findRequiredViewAsType(source, R.id.currency_layout, "field 'currencyLayout'", LinearLayout.class);
    target.focusView = Utils.findRequiredViewAsType(source, R.id.focusView, "field 'focusView'", FocusView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  /**
   * Releases the view references so the fragment does not keep the old view tree alive after its
   * views are destroyed; subclasses that override this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentNews target = this.target;
    // A second call throws, because target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above also trips if a later line throws partway
    // through.
    this.target = null;

    // Resets the same 47 fields that the constructor assigned, in the same order; a field added to
    // the constructor must also be cleared here.
    target.tabLayout = null;
    target.viewPager = null;
    target.toolbar = null;
    target.actionbarContainer = null;
    target.currency = null;
    target.weather = null;
    target.search = null;
    target.crossword = null;
    target.sport = null;
    target.currencyDialog = null;
    target.weatherDialog = null;
    target.currencyCard = null;
    target.weatherCard = null;
    target.city = null;
    target.locationUpdateProgress = null;
    target.mainTemp = null;
    target.mainDesc = null;
    target.windTxt = null;
    target.mainMin = null;
    target.mainMax = null;
    target.humidityTxt = null;
    target.day1Name = null;
    target.day1Max = null;
    target.day1Min = null;
    target.day2Name = null;
    target.day2Max = null;
    target.day2Min = null;
    target.day3Name = null;
    target.day3Max = null;
    target.day3Min = null;
    target.mainIcon = null;
    target.day1Icon = null;
    target.day2Icon = null;
    target.day3Icon = null;
    target.weatherLayout = null;
    target.weatherProgress = null;
    target.currencyProgress = null;
    target.mainCurrencyImage = null;
    target.mainCurrencyRateImage = null;
    target.mainCurrencyTxt = null;
    target.mainCurrencyCountry = null;
    target.mainCurrencyUpdatedTxt = null;
    target.mainCurrencyPercentageTxt = null;
    target.currencyRecyclerView = null;
    target.currencyLayout = null;
    target.focusView = null;
    target.title = null;
  }
}
