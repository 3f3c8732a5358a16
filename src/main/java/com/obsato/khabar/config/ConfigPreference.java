/*
 * Keeps app settings and session values in a Tray AppPreferences store, shared through one static
 * instance. open() creates the store on its first call and the singleton on its first call; the
 * Context passed on later calls is ignored. Every named accessor pairs one private key with a
 * default and goes through the typed get/put methods. When the store is null, those methods ignore
 * the caller's default: getters return null, 0 or false, and puts do nothing. Coordinates and
 * timestamps are saved as strings and parsed back into numbers on read.
 */
package com.obsato.khabar.config;

import android.content.Context;

import java.util.Calendar;

import net.grandcentrix.tray.AppPreferences;

public class ConfigPreference {


    /**
     * The single instance handed out by open(); there is one per process.
     */
    private static ConfigPreference preference;
    /**
     * Static, so every instance reads and writes the same store, including one built with the
     * public constructor after open() has run.
     */
    private static AppPreferences pref;

    /**
     * Declared but not passed to AppPreferences, which is built from the Context alone.
     */
    private static final String SHARED_NAME = "khabar_shared";

    /**
     * These key strings are the names values are saved under, so changing one leaves data saved
     * under the old name unreachable and the getter returns its default.
     */
    private static final String TAG_GENERAL_NOTIFICATION = "tag.general.notification";
    private static final String TAG_NEWS_NOTIFICATION = "tag.news.notification";
    private static final String TAG_FONT_SIZE = "tag.base_font.size";
    private static final String TAG_WEATHER_NOTIFICATION_HOUR = "tag.weather.notification.hour";
    private static final String TAG_CURRENCY_NOTIFICATION_HOUR = "tag.currency.notification.hour";
    private static final String TAG_WEATHER_NOTIFICATION = "tag.weather.notification";
    private static final String TAG_CURRENCY_NOTIFICATION = "tag.currency.notification";
    private static final String TAG_IS_LOGIN = "tag.is.login";
    private static final String TAG_IS_DARK = "tag.is.dark";
    private static final String TAG_USER_EMAIL = "tag.user.email";
    private static final String TAG_DEFAULT_LANGUAGE = "tag.default.language";
    private static final String TAG_CITY_NAME = "tag.city.name";
    private static final String TAG_COUNTRY_NAME = "tag.country.name";
    private static final String TAG_SELECTED_COUNTRY_NAME = "tag.selected.country.name";
    private static final String TAG_COUNTRY_CODE = "tag.country.code";
    private static final String TAG_SELECTED_COUNTRY_CODE = "tag.selected.country.code";
    private static final String TAG_PROFILE_LINK = "tag.profile.link";
    private static final String TAG_ACCESS_TOKEN = "tag.access.token";
    private static final String TAG_USER_NAME = "tag.user.name";
    private static final String TAG_LOGIN_TYPE = "tag.login.type";
    private static final String TAG_LOGIN_ID = "tag.login.id";
    private static final String TAG_USER_ID = "tag.user.id";
    private static final String TAG_DEVICE_ID = "tag.devcie.id";
    private static final String TAG_FIREBASE_TOKEN = "tag.firebase.token";
    private static final String TAG_IS_CHOOSE_RESOURCES = "tag.is.choose.resources";
    private static final String TAG_LAT = "tag.lat";
    private static final String TAG_LNG = "tag.lng";
    private static final String TAG_LOCATION_UPDATE = "tag.location.update";
    private static final String TAG_LAST_WEATHER_NOTIFICATION_TIME = "tag.last.weather.notification.time";
    private static final String TAG_LAST_CURRENCY_NOTIFICATION_TIME = "tag.last.currency.notification.time";

    private static final String TAG_SHOW_RATE_DIALOG = "tag.show.rate.dialog";
    private static final String TAG_COUNTER_RATE_APP = "tag.counter.rate.app";

    /**
     * The isCase/setCase pairs below use these keys, and each flag defaults to false until it is
     * set.
     */
    private static final String TAG_CASE_WEATHER = "tag.case.weather";
    private static final String TAG_CASE_CURRENCY = "tag.case.currency";
    private static final String TAG_CASE_PROVIDER_LAYOUT = "tag.case.provider.layout";
    private static final String TAG_CASE_NEWS_DETAILS_PAGER = "tag.case.news.details.pager";
    private static final String TAG_CASE_EDIT_RESOURCES = "tag.case.edit.resources";
    private static final String TAG_CASE_GROUP_LAYOUT = "tag.case.group.layout";
    private static final String TAG_CASE_FILTER_SEARCH = "tag.case.filter.search";
    private static final String TAG_CASE_CHANGE_FONT = "tag.case.change.base_font";
    private static final String TAG_CASE_ADD_FAV = "tag.case.add.fav";


    /**
     * Synchronized, so two threads making the first call together cannot each build a store or a
     * singleton; the other methods are not synchronized.
     */
    public static synchronized ConfigPreference open(Context context) {
        if (pref == null) {
            pref = new AppPreferences(context);
        }
        if (preference == null) {
            preference = new ConfigPreference();
        }
        return preference;
    }

    /**
     * Removes every key, including the login flag and tokens, so afterwards each getter returns
     * its own default.
     */
    public void clearPref(){
        if (pref !=null) {
            pref.clear();
        }
    }

    public void putString(String tag , String value){
        if (pref !=null) {
            pref.put(tag, value);
        }
    }

    /**
     * The null return applies only before a store exists; after that the caller's default is
     * returned for a missing key.
     */
    public String getString(String tag , String defaultValue){
        if (pref !=null) {
            return pref.getString(tag, defaultValue);
        }else {
            return null;
        }
    }

    /**
     * Returns 0 without a store, even when the caller passes another default.
     */
    public int getInt(String tag , int defaultValue){
        if (pref !=null) {
            return pref.getInt(tag, defaultValue);
        }else {
            return 0;
        }
    }

    public void putInt(String tag , int value){
        if (pref !=null) {
            pref.put(tag, value);
        }
    }

    public long getLong(String tag , long defaultValue){
        if (pref !=null) {
            return pref.getLong(tag, defaultValue);
        }else {
            return 0;
        }
    }

    public void putLong(String tag , long value){
        if (pref !=null) {
            pref.put(tag, value);
        }
    }

    public boolean getBoolean(String tag , boolean defaultValue){
        if (pref !=null) {
            return pref.getBoolean(tag, defaultValue);
        }else {
            return  false;
        }
    }

    public void putBoolean(String tag , boolean value){
        if (pref !=null) {
            pref.put(tag, value);
        }
    }

    public void setIsLogin(boolean isLogin){
        putBoolean(TAG_IS_LOGIN, isLogin);
    }

    public boolean isLogin(){
        return getBoolean(TAG_IS_LOGIN, false);
    }

    public void setIsDark(boolean isDark){
        putBoolean(TAG_IS_DARK, isDark);
    }

    public boolean isDark(){
        return getBoolean(TAG_IS_DARK, false);
    }

    /**
     * Notification toggles default to true, so they count as on until the user turns them off.
     */
    public boolean isGeneralNotification(){
        return getBoolean(TAG_GENERAL_NOTIFICATION, true);
    }

    public void setGeneralNotification(boolean isGeneralNotification){
        putBoolean(TAG_GENERAL_NOTIFICATION, isGeneralNotification);
    }

    public boolean isNewsNotification(){
        return getBoolean(TAG_NEWS_NOTIFICATION, true);
    }

    public void setNewsNotification(boolean isNewsNotification){
        putBoolean(TAG_NEWS_NOTIFICATION, isNewsNotification);
    }

    public void setShowRateDialog(boolean isShowDialog){
        putBoolean(TAG_SHOW_RATE_DIALOG, isShowDialog);
    }

    /**
     * Defaults to true until setShowRateDialog(false) is saved.
     */
    public boolean canShowRateApp(){
        return getBoolean(TAG_SHOW_RATE_DIALOG, true);
    }

    /**
     * Default state is 1 when nothing has been saved.
     */
    public int getFontState(){
        return getInt(TAG_FONT_SIZE, 1);
    }

    public void setFontState(int fontState){
        putInt(TAG_FONT_SIZE, fontState);
    }

    /**
     * The default is today at 08:00:00 local time in epoch milliseconds; the millisecond field is
     * not reset, so a call at 15:42:10.123 yields 08:00:00.123 today. A saved value is returned as
     * stored.
     */
    public long getWeatherNotificationHour(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return getLong(TAG_WEATHER_NOTIFICATION_HOUR, calendar.getTimeInMillis());
    }

    public void setWeatherNotificationHour(long hour){
        putLong(TAG_WEATHER_NOTIFICATION_HOUR, hour);
    }

    /**
     * Same default rule as the weather hour, computed again on each call.
     */
    public long getCurrencyNotificationHour(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return getLong(TAG_CURRENCY_NOTIFICATION_HOUR, calendar.getTimeInMillis());
    }

    public void setCurrencyNotificationHour(long hour){
        putLong(TAG_CURRENCY_NOTIFICATION_HOUR, hour);
    }

    /**
     * Starts at 0 and only changes through setCounterRateApp.
     */
    public int getCounterRateApp(){
        return getInt(TAG_COUNTER_RATE_APP, 0);
    }

    public void setCounterRateApp(int counterRateApp){
        putInt(TAG_COUNTER_RATE_APP, counterRateApp);
    }

    /**
     * Defaults to 3 until a value is saved.
     */
    public int getWeatherNotification(){
        return getInt(TAG_WEATHER_NOTIFICATION, 3);
    }

    public void setWeatherNotification(int notification){
        putInt(TAG_WEATHER_NOTIFICATION, notification);
    }

    public int getCurrencyNotification(){
        return getInt(TAG_CURRENCY_NOTIFICATION, 3);
    }

    public void setCurrencyNotification(int notification){
        putInt(TAG_CURRENCY_NOTIFICATION, notification);
    }

    /**
     * String getters below fall back to an empty string unless a different default is given.
     */
    public String getUserEmail(){
        return getString(TAG_USER_EMAIL, "");
    }

    public void setUserEmail(String userEmail){
        putString(TAG_USER_EMAIL, userEmail);
    }

    public String getDefaultLanguage(){
        // The language defaults to "ar" when none has been saved.
        return getString(TAG_DEFAULT_LANGUAGE, "ar");
    }

    public void setDefaultLanguage(String defaultLanguage){
        putString(TAG_DEFAULT_LANGUAGE, defaultLanguage);
    }

    public void setCityName(String cityName){
        putString(TAG_CITY_NAME, cityName);
    }

    public String getCityName(){
        return getString(TAG_CITY_NAME, "");
    }

    public void setCountryName(String countryName){
        putString(TAG_COUNTRY_NAME, countryName);
    }

    public String getCountryName(){
        return getString(TAG_COUNTRY_NAME, "");
    }

    public void setSelectedCountryName(String selectedCountryName){
        putString(TAG_SELECTED_COUNTRY_NAME, selectedCountryName);
    }

    public String getSelectedCountryName(){
        return getString(TAG_SELECTED_COUNTRY_NAME, "");
    }

    public void setCountryCode(String countryCode){
        putString(TAG_COUNTRY_CODE, countryCode);
    }

    public String getCountryCode(){
        return getString(TAG_COUNTRY_CODE, "");
    }

    public void setSelectedCountryCode(String countryCode){
        putString(TAG_SELECTED_COUNTRY_CODE, countryCode);
    }

    public String getSelectedCountryCode(){
        return getString(TAG_SELECTED_COUNTRY_CODE, "");
    }

    public void setProfileLink(String link){
        putString(TAG_PROFILE_LINK, link);
    }

    public String getProfileLink(){
        // The unset default is the literal text "link", not an empty string, so an isEmpty check
        // does not reveal that no link was saved.
        return getString(TAG_PROFILE_LINK, "link");
    }

    public void setAccessToken(String accessToken){
        putString(TAG_ACCESS_TOKEN, accessToken);
    }

    public String getAccessToken(){
        return getString(TAG_ACCESS_TOKEN, "");
    }

    public void setUserName(String userName){
        putString(TAG_USER_NAME, userName);
    }

    public String getUserName(){
        return getString(TAG_USER_NAME, "");
    }

    public void setLoginType(String loginType){
        putString(TAG_LOGIN_TYPE, loginType);
    }

    public String getLoginType(){
        return getString(TAG_LOGIN_TYPE, "");
    }

    public void setLoginId(String loginId){
        putString(TAG_LOGIN_ID, loginId);
    }

    public String getLoginId(){
        return getString(TAG_LOGIN_ID, "");
    }

    public void setUserId(String userId){
        putString(TAG_USER_ID, userId);
    }

    public String getUserId(){
        return getString(TAG_USER_ID, "");
    }

    public void setDeviceId(String deviceId){
        putString(TAG_DEVICE_ID, deviceId);
    }

    public String getDeviceId(){
        return getString(TAG_DEVICE_ID, "");
    }

    public void setFirebaseToken(String firebaseToken){
        putString(TAG_FIREBASE_TOKEN, firebaseToken);
    }

    public String getFirebaseToken(){
        return getString(TAG_FIREBASE_TOKEN, "");
    }

    public void setIsChooseResources(boolean isChooseResources){
        putBoolean(TAG_IS_CHOOSE_RESOURCES, isChooseResources);
    }

    public boolean isChooseResources(){
        return getBoolean(TAG_IS_CHOOSE_RESOURCES, false);
    }

    /**
     * The value is stored as text, and an empty stored string is turned into "0" so Double.valueOf
     * can parse it; for example, setLat(24.7) saves "24.7" and getLat returns 24.7.
     */
    public double getLat(){
        String lat = getString(TAG_LAT, "0");
        if (lat.isEmpty())lat = "0";

        return Double.valueOf(lat);
    }

    public void setLat(double lat){
        // String.valueOf keeps the full double, so a value reads back as it was saved.
        putString(TAG_LAT, String.valueOf(lat));
    }

    /**
     * Same conversion as getLat: an empty string becomes 0.0.
     */
    public double getLng(){
        String lng = getString(TAG_LNG, "0");
        if (lng.isEmpty())lng = "0";
        return Double.valueOf(lng);
    }

    public void setLng(double lng){
        putString(TAG_LNG, String.valueOf(lng));
    }

    public long getLocationUpdate(){
        // Saved as text by setLocationUpdate and parsed with Long.valueOf; it returns 0 when
        // nothing was saved.
        return Long.valueOf(getString(TAG_LOCATION_UPDATE, "0"));
    }

    public void setLocationUpdate(long locationUpdate){
        putString(TAG_LOCATION_UPDATE, String.valueOf(locationUpdate));
    }

    public long getLastWeatherNotificationTime(){
        // Epoch-style long saved as text; 0 means no time has been saved.
        return Long.valueOf(getString(TAG_LAST_WEATHER_NOTIFICATION_TIME, "0"));
    }

    public void setLastWeatherNotificationTime(long lastWeatherNotificationTime){
        putString(TAG_LAST_WEATHER_NOTIFICATION_TIME, String.valueOf(lastWeatherNotificationTime));
    }

    public long getLastCurrencyNotificationTime(){
        // Uses the same text storage and 0 default as the weather time.
        return Long.valueOf(getString(TAG_LAST_CURRENCY_NOTIFICATION_TIME, "0"));
    }

    public void setLastCurrencyNotificationTime(long lastCurrencyNotificationTime){
        putString(TAG_LAST_CURRENCY_NOTIFICATION_TIME, String.valueOf(lastCurrencyNotificationTime));
    }

    public boolean isCaseWeather() {
        return getBoolean(TAG_CASE_WEATHER, false);
    }

    public void setCaseWeather(boolean caseWeather) {
        putBoolean(TAG_CASE_WEATHER, caseWeather);
    }

    public boolean isCaseCurrency() {
        return getBoolean(TAG_CASE_CURRENCY, false);
    }

    public void setCaseCurrency(boolean caseCurrency) {
        putBoolean(TAG_CASE_CURRENCY, caseCurrency);
    }

    public boolean isCaseProviderLayout() {
        return getBoolean(TAG_CASE_PROVIDER_LAYOUT, false);
    }

    public void setCaseProviderLayout(boolean caseProviderLayout) {
        putBoolean(TAG_CASE_PROVIDER_LAYOUT, caseProviderLayout);
    }

    public boolean isCaseNewsDetailsPager() {
        return getBoolean(TAG_CASE_NEWS_DETAILS_PAGER, false);
    }

    public void setCaseNewsDetailsPager(boolean isCaseNewsDetailsPager) {
        putBoolean(TAG_CASE_NEWS_DETAILS_PAGER, isCaseNewsDetailsPager);
    }

    public boolean isCaseEditResources() {
        return getBoolean(TAG_CASE_EDIT_RESOURCES, false);
    }

    public void setCaseEditResources(boolean caseEditResources) {
        putBoolean(TAG_CASE_EDIT_RESOURCES, caseEditResources);
    }

    public boolean isCaseGroupLayout() {
        return getBoolean(TAG_CASE_GROUP_LAYOUT, false);
    }

    public void setCaseGroupLayout(boolean caseGroupLayout) {
        putBoolean(TAG_CASE_GROUP_LAYOUT, caseGroupLayout);
    }

    public void setCaseFilterSearch(boolean isCaseFilterSearch) {
        putBoolean(TAG_CASE_FILTER_SEARCH, isCaseFilterSearch);
    }

    public boolean isCaseFilterSearch(){
        return getBoolean(TAG_CASE_FILTER_SEARCH, false);
    }

    public boolean isCaseChangeFont() {
        return getBoolean(TAG_CASE_CHANGE_FONT, false);
    }

    public void setCaseChangeFont(boolean isCaseChangeFont) {
        putBoolean(TAG_CASE_CHANGE_FONT, isCaseChangeFont);
    }

    public boolean isCaseAddFav() {
        return getBoolean(TAG_CASE_ADD_FAV, false);
    }

    public void setCaseAddFav(boolean caseAddFav) {
        putBoolean(TAG_CASE_ADD_FAV, caseAddFav);
    }
}
