/*
 * Wraps the app's news server in a Retrofit interface whose endpoints all take a POST body and
 * return the raw reply, plus a nested helper class that turns app requests into calls to those
 * endpoints. Most helpers read the access token and other stored values from ConfigPreference,
 * build a JSON object, send it as plain text through a Retrofit instance built by open for that
 * call, and enqueue the call so the listener is called back asynchronously. Most replies share one
 * envelope, an "error" string and a "data" value. The private parsers check for HTTP 200, report
 * the error string, stop on an invalid token, and then map "data" with org.json or Gson into model
 * objects. The NewsType enum chooses between the first, older and newer page endpoints, and
 * Constants supplies the base addresses that requests and image links are built on.
 */
package com.obsato.khabar.api;

import android.content.Context;
import android.util.Log;

import com.obsato.khabar.config.ConfigDate;
import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.config.PicassoInstance;
import com.obsato.khabar.listener.GetCommentsListener;
import com.obsato.khabar.listener.GetCurrencyListener;
import com.obsato.khabar.listener.GetFeedsGroupListener;
import com.obsato.khabar.listener.GetFeedsProvidersListener;
import com.obsato.khabar.listener.GetLoginDataListener;
import com.obsato.khabar.listener.GetNewsListener;
import com.obsato.khabar.listener.OnAddComment;
import com.obsato.khabar.listener.OnAddLike;
import com.obsato.khabar.listener.OnAddView;
import com.obsato.khabar.listener.OnCountriesLoaded;
import com.obsato.khabar.listener.OnNewNewsFound;
import com.obsato.khabar.model.Comment;
import com.obsato.khabar.model.Currency;
import com.obsato.khabar.model.News;
import com.obsato.khabar.model.Profile;
import com.obsato.khabar.model.ProviderFeed;
import com.obsato.khabar.model.ProviderGroup;
import com.obsato.khabar.services.NetworkService;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Every endpoint is a POST that returns the raw ResponseBody. open registers no converter, so the
 * connection helpers read replies as text and parse them by hand. Path segments such as {date},
 * {language} and {country} are filled from method arguments, while filters, tokens and ids travel
 * in the JSON body.
 */
public interface ApiService {

    /**
     * Takes an empty JSON object as its body. The helper of the same name in connection reads a
     * "data" array of country strings from the reply.
     */
    @POST("getcountries")
    Call<ResponseBody> getSupportedCountries(@Body RequestBody body);

    /**
     * Popular news list. loadPopularFeedsNews puts paging ("more" or "recent"), an optional
     * "limit" and the feed or group filters in the body, not in the path.
     */
    @POST("popular")
    Call<ResponseBody> getPopularNews(@Body RequestBody body);

    /**
     * Popular feed providers, capped by the "limit" body key. The reply is parsed by
     * getFeedsFromJson, like every other provider list.
     */
    @POST("popularfeeds")
    Call<ResponseBody> getPopularFeeds(@Body RequestBody body);

    /**
     * Related news for one post, keyed in the body by "postid" with an "option" and a "limit"; the
     * reply is an ordinary news list.
     */
    @POST("related")
    Call<ResponseBody> getRelated(@Body RequestBody body);

    /**
     * First page of a full news search, with no date. loadSearchNews picks it for NewsType.RECENT;
     * the two variants below carry a date cut-off in the path instead.
     */
    @POST("news/all")
    Call<ResponseBody> fullNewsSearch(@Body RequestBody body);

    /**
     * Older search results before the path date, picked for NewsType.OLD. The body holds the same
     * filters as the first page.
     */
    @POST("news/all/more/{date}")
    Call<ResponseBody> fullNewsSearchMoreNews(@Path("date") long date, @Body RequestBody body);

    /**
     * Newer search results after the path date, picked for NewsType.NEW.
     */
    @POST("news/all/recent/{date}")
    Call<ResponseBody> fullNewsSearchRecent(@Path("date") long date, @Body RequestBody body);

    /**
     * Asks only how many new items exist since a date. The reply's "data" is an integer count, not
     * a news array, so checkHasNews parses it instead of getNewsFromServer.
     */
    @POST("recent")
    Call<ResponseBody> checkHasNewNews(@Body RequestBody body);

    /**
     * Fetches several news items by id in one call; the ids go in the body as a JSON array under
     * "newsids".
     */
    @POST("news/multiple")
    Call<ResponseBody> getMultipleNews(@Body RequestBody body);


    /**
     * First page of the user's own feeds. Together with the two endpoints below it, this mirrors
     * the search family, and loadFeedsNews chooses among the three by NewsType.
     */
    @POST("news/myfeeds")
    Call<ResponseBody> getLastNews(@Body RequestBody body);


    /**
     * Older items of the user's feeds before the path date (NewsType.OLD).
     */
    @POST("news/myfeeds/more/{date}")
    Call<ResponseBody> getOldLastNews(@Path("date") long date, @Body RequestBody body);

    /**
     * Newer items of the user's feeds after the path date (NewsType.NEW).
     */
    @POST("news/myfeeds/recent/{date}")
    Call<ResponseBody> getNewLastNews(@Path("date") long date, @Body RequestBody body);


    /**
     * News from a single feed named by "feedid" in the body. loadFeedsNewsByFeedId picks this
     * endpoint or one of its two dated variants below by NewsType.
     */
    @POST("news/feed")
    Call<ResponseBody> getLastFeedNews(@Body RequestBody body);


    @POST("news/feed/more/{date}")
    Call<ResponseBody> getOldFeedLastNews(@Path("date") long date, @Body RequestBody body);

    @POST("news/feed/recent/{date}")
    Call<ResponseBody> getNewFeedLastNews(@Path("date") long date, @Body RequestBody body);

    /**
     * Comments of one news item. Paging uses the "more" body key, not a path date.
     */
    @POST("getcomments")
    Call<ResponseBody> getNewsComments(@Body RequestBody body);

    /**
     * The reply's "data" is the single created comment as an object, which getAddCommentFromServer
     * maps to a Comment.
     */
    @POST("addcomment")
    Call<ResponseBody> getAddComment(@Body RequestBody body);

    /**
     * The reply's "data" holds "likecount" and "unlikecount" after the reaction has been applied.
     */
    @POST("addreact")
    Call<ResponseBody> getAddReact(@Body RequestBody body);


    /**
     * The user's favourite news. Paging goes in the "more" body key, and the reply is an ordinary
     * news list.
     */
    @POST("favourite")
    Call<ResponseBody> getFavourite(@Body RequestBody body);

    /**
     * The reply is parsed as a news list by getNewsFromServer, like the list endpoints.
     */
    @POST("addfavourite")
    Call<ResponseBody> getAddFavourite(@Body RequestBody body);


    /**
     * Both path segments come from the caller. loadFeedsGroup fixes the language segment to "ar"
     * and passes the selected country code.
     */
    @POST("feedsgroups/{language}/{country}")
    Call<ResponseBody> getFeedsGroups(@Path("language") String language, @Path("country") String country, @Body RequestBody body);

    /**
     * Shared by several provider lists. loadLiveStream passes "all" as the group id with option
     * "live", and loadRssFeedsProviders passes a category id; both fix the language segment to
     * "ar".
     */
    @POST("feeds/{language}/{feedgroupid}")
    Call<ResponseBody> getFeeds(@Path("language") String language, @Path("feedgroupid") String feedGroupId, @Body RequestBody body);


    /**
     * The only body here that carries no access token; it sends the stored identity fields, and
     * the reply's "data" becomes a Profile.
     */
    @POST("login")
    Call<ResponseBody> getLogin(@Body RequestBody body);


    /**
     * The reply's "data" is a boolean that addView hands to OnAddView.
     */
    @POST("addview")
    Call<ResponseBody> getAddViewForNews(@Body RequestBody body);


    /**
     * The reply is a titled feed-provider list parsed by getFeedsFromJson.
     */
    @POST("magazine")
    Call<ResponseBody> getMagazine(@Body RequestBody body);


    /**
     * Body carries user id, device id, push token and a notification flag. registerFirebase only
     * logs the reply.
     */
    @POST("firebase")
    Call<ResponseBody> getFirebaseRegister(@Body RequestBody body);

    /**
     * The country code goes in the path, lower-cased by loadCurrency, and the body is empty text.
     * The reply's "data" is an object with currency, update time, prices and rates, not a list.
     */
    @POST("getcurrenciesexchange/{country}")
    Call<ResponseBody> getCurrencyExchange(@Path("country") String country, @Body RequestBody body);

    /**
     * Body is the chosen feed ids as a number array; the reply's "data" is a boolean.
     */
    @POST("saveuserpreference")
    Call<ResponseBody> saveUserPrefs(@Body RequestBody body);


    /**
     * Static helpers with no fields of their own beyond constants. Each one opens Retrofit, builds
     * the body, enqueues the call and returns the Call, so the caller can hold or cancel it.
     * Retrofit on Android runs callbacks on the main thread, so the parsing inside each onResponse
     * also runs there, after the helper has already returned.
     */
    class connection {

        /**
         * Only HTTP status 200 counts as a reply worth parsing. Any other code, including 201 or
         * 204, takes the failure path or is dropped, depending on the helper.
         */
        public static final int TYPE_SERVER = 200;

        /**
         * Rewrites the Cache-Control header of each response according to connectivity, so that
         * cached replies can be reused for a short time when online and for a long time when
         * offline.
         */
        private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                // NetworkService.networkConnected is a static flag shared with other code. It is
                // read once for each response, so the header depends on connectivity when that
                // response arrives, not when the request was made.
                if (NetworkService.networkConnected) {
                    int maxAge = 60; // read from cache for 1 minute
                    return originalResponse.newBuilder()
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .build();
                } else {
                    // 60 × 60 × 24 × 28 = 2,419,200 seconds. With only-if-cached, an offline read
                    // is answered from the cache if the entry is at most that stale.
                    int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
                    return originalResponse.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .build();
                }
            }
        };

        /**
         * Builds a new Retrofit instance for one request; every public helper calls it again. Its
         * HTTP client comes from PicassoInstance.getClient under the name "response_khabar-cache".
         * No converter factory is added, which is why every endpoint returns ResponseBody.
         */
        private static Retrofit open(Context context) {

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            int cacheSize = 10 * 1024 * 1024; // 10 MB
            File httpCacheDirectory = new File(context.getCacheDir(), "responses");
            Cache cache = new Cache(httpCacheDirectory, cacheSize);


            OkHttpClient okClient = new OkHttpClient.Builder()
                    .readTimeout(20, TimeUnit.SECONDS)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .build();


            // Retrofit requires the base address to end with a slash. Endpoint paths such as
            // "news/all" are relative and resolve under its versioned api path.
            return new Retrofit.Builder()
                    .baseUrl(Constants.BASE_SERVER_URI)
                    .client(PicassoInstance.getClient(context, "response_khabar-cache"))
                    .build();
        }


        /**
         * Sends only the token (plus an empty "securityresponse"). An HTTP reply of any status
         * goes to getFeedsFromJson, which does its own status check, and a network or I/O failure
         * goes straight to onResponseFailure.
         */
        public static Call<ResponseBody> loadMagazine(Context context, final GetFeedsProvidersListener listener) {

            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);
            ConfigPreference preference = ConfigPreference.open(context);
            String accessToken = preference.getAccessToken();
            JSONObject params = new JSONObject();
            try {
                params.put("securityresponse", "");
                params.put("accesstoken", accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            // maskTokens logs a copy with the token hidden. params itself keeps the real token,
            // which the body built on the line above already contains.
            Log.i("STREAM_TAG", "body : " + maskTokens(params));
            Call<ResponseBody> call = service.getMagazine(body);
            // call.request() only builds the request so its address can be logged; nothing goes
            // out until enqueue below.
            Log.i("STREAM_TAG", "url : " + call.request().url().toString());

            // enqueue runs the request in the background. A reply with an error status still
            // arrives in onResponse, while onFailure is reserved for network, I/O and cancellation
            // errors.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    getFeedsFromJson(response, listener);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    call.cancel();
                    listener.onResponseFailure(t);
                }
            });

            return call;
        }


        /**
         * Requests the live channels. The feeds endpoint is called with group id "all", option
         * "live" and empty keywords, and the reply is parsed like any other provider list.
         */
        public static Call<ResponseBody> loadLiveStream(Context context, final GetFeedsProvidersListener listener) {

            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);
            ConfigPreference preference = ConfigPreference.open(context);
            preference.getDefaultLanguage();
            String keywords = "";
            String accessToken = preference.getAccessToken();
            String option = "live";
            JSONObject params = new JSONObject();
            try {

                params.put("securityresponse", "");
                params.put("keywords", keywords);
                params.put("option", option);
                params.put("accesstoken", accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            Log.i("STREAM_TAG", "body : " + maskTokens(params));
            Call<ResponseBody> call = service.getFeeds("ar", "all", body);
            Log.i("STREAM_TAG", "url : " + call.request().url().toString());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    getFeedsFromJson(response, listener);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    call.cancel();
                    listener.onResponseFailure(t);
                }
            });

            return call;
        }


        /**
         * Saves the user's chosen feed ids. selectedIds must not be null, because the logging loop
         * below iterates it before any request is built. The reply reuses OnAddView, whose
         * setOnViewAdded receives the server's boolean.
         */
        public static Call<ResponseBody> saveUserPreference(Context context, int[] selectedIds,
                                                           final OnAddView listener) {
            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);

            ConfigPreference preference = ConfigPreference.open(context);
            String accessToken = preference.getAccessToken();


            JSONObject params = new JSONObject();
            for (int id : selectedIds) {
                Log.i("TAG_RSS", "id : " + id);
            }
            try {
                // Arrays.toString gives JSON-compatible text that JSONArray parses back into
                // numbers. For example, {4, 7} becomes "[4, 7]" and then the array [4,7], and an
                // empty selection becomes [].
                params.put("feedsids", new JSONArray(Arrays.toString(selectedIds)));
                params.put("accesstoken", accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            Log.i("TAG_RSS", "body : " + maskTokens(params));
            Call<ResponseBody> call = service.saveUserPrefs(body);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    // A non-200 reply is reported as a generic "server error" exception and the
                    // body is not read.
                    if (response.code() != TYPE_SERVER) {
                        listener.onResponseFailure(new Exception("server error"));
                        return;
                    }

                    String data;
                    try {
                        data = response.body().string();
                        Log.i("TAG_RSS", "data : " + data);
                        JSONObject replyObject = new JSONObject(data);
                        // getBoolean("data") runs before getString("error"), so a reply without a
                        // boolean "data" throws a JSONException that is only printed: neither
                        // setOnViewAdded nor onResponseError is called. When both keys are
                        // present, both callbacks fire in that order.
                        boolean isSuccess = replyObject.getBoolean("data");
                        listener.setOnViewAdded(isSuccess);
                        listener.onResponseError(replyObject.getString("error"));
                    } catch (IOException e) {
                        e.printStackTrace();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    call.cancel();
                    listener.onResponseFailure(t);
                }
            });


            return call;
        }

        /**
         * Records one view of a news item under "newsid". The reply handling matches
         * saveUserPreference: the boolean "data" goes to setOnViewAdded first, then the "error"
         * string goes to onResponseError.
         */
        public static Call<ResponseBody> addView(Context context, int id, final OnAddView listener) {
            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);

            ConfigPreference preference = ConfigPreference.open(context);
            String accessToken = preference.getAccessToken();


            JSONObject params = new JSONObject();

            try {
                params.put("newsid", id);
                params.put("accesstoken", accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            Log.i("ADD_VIEW_TAG", "body : " + maskTokens(params));
            Call<ResponseBody> call = service.getAddViewForNews(body);


            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    if (response.code() != TYPE_SERVER) {
                        listener.onResponseFailure(new Exception("server error"));
                        return;
                    }

                    String data;
                    try {
                        data = response.body().string();
                        Log.i("ADD_VIEW_TAG", "data : " + data);
                        JSONObject replyObject = new JSONObject(data);
                        boolean isSuccess = replyObject.getBoolean("data");
                        listener.setOnViewAdded(isSuccess);
                        listener.onResponseError(replyObject.getString("error"));
                    } catch (IOException e) {
                        e.printStackTrace();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    call.cancel();
                    listener.onResponseFailure(t);
                }
            });


            return call;
        }


        /**
         * Loads the list of supported country codes with no token and an empty object body. The
         * listener is called only for a non-empty "data" array. An empty array, a parse error or a
         * network failure ends without any callback, so callers get no signal in those cases.
         */
        public static Call<ResponseBody> getSupportedCountries(Context context, final OnCountriesLoaded listener) {
            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);


            JSONObject params = new JSONObject();

            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            Log.i("ADD_VIEW_TAG", "body : " + params.toString());
            Call<ResponseBody> call = service.getSupportedCountries(body);


            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    // A failed answer has no body; like a failed call it leaves the list as it is.
                    if (response.code() != TYPE_SERVER) {
                        return;
                    }

                    String data;
                    try {
                        data = response.body().string();
                        Log.i("ADD_VIEW_TAG", "data : " + data);
                        JSONObject replyObject = new JSONObject(data);
                        JSONArray countriesArray  = replyObject.getJSONArray("data");
                        int len = countriesArray.length();
                        // With len 0 the listener is skipped, so an empty list from the server
                        // cannot replace whatever the caller already shows.
                        if ( len > 0) {
                            String[] data_str = new String[len];
                            for ( int i = 0 ; i < len; i++) {
                                data_str[i] = countriesArray.getString(i);
                            }
                            listener.setOnCountriesLoaded(data_str);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    call.cancel();
                }
            });


            return call;
        }


        /**
         * Registers the device's push token with the server and returns the enqueued Call, or null
         * when nothing was sent. The "notification" flag is true only when both general and news
         * notifications are enabled; for example, general on and news off sends false. request
         * only labels the log line.
         */
        public static Call<ResponseBody> registerFirebase(Context context, final String request) {

            ConfigPreference pref = ConfigPreference.open(context);
            String token = pref.getFirebaseToken();
            String userId = pref.getUserId();
            String deviceId = pref.getDeviceId();
            boolean notification = pref.isGeneralNotification() && pref.isNewsNotification();

            JSONObject params = new JSONObject();
            try {
                params.put("userid", userId);
                params.put("phoneid", deviceId);
                params.put("notification", notification);
                params.put("token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Logging happens before the blank check, so a registration that is skipped still
            // leaves a log line (with the token masked).
            Log.i("FireBaseTag", "body from " + request + " : " + maskTokens(params));

            // A value made only of spaces counts as blank: "  " trims to "" and the method returns
            // null without opening Retrofit, so callers must handle a null Call.
            if (userId.trim().isEmpty() || token.trim().isEmpty() || deviceId.trim().isEmpty() ) {
                return null;
            }

            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);
            Call<ResponseBody> call = service.getFirebaseRegister(body);


            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    // Only the status is checked and the reply text is logged and parsed; nothing
                    // from the reply is stored or passed on, and failures end silently.
                    if (response.code() != TYPE_SERVER) {
                        return;
                    }

                    String data;
                    try {
                        data = response.body().string();
                        Log.i("FIREBASE_TAG", "data : " + data);
                        JSONObject replyObject = new JSONObject(data);

                    } catch (IOException e) {
                        e.printStackTrace();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    call.cancel();

                }
            });


            return call;
        }


        /**
         * Loads exchange prices for the selected country. The reply is parsed into a single
         * Currency: first a prices pass builds one Prices entry per key, then a rate pass adds the
         * difference and percentage to entries with the same name.
         */
        public static Call<ResponseBody> loadCurrency(Context context, final GetCurrencyListener listener) {
            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);
            ConfigPreference pref = ConfigPreference.open(context);
            String country = pref.getSelectedCountryCode();
            // The body is empty text, not a JSON object; the country in the path is the only
            // input.
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "");

            // The code is lower-cased before it goes into the path, so a stored "US" requests the
            // "us" segment.
            Call<ResponseBody> call = service.getCurrencyExchange(country.toLowerCase(), body);
            Log.i("GET_CURRENCY_TAG", "url : " + call.request().url());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                    if (response.code() != TYPE_SERVER) {
                        listener.onResponseFailure(new Exception("server error"));
                        return;
                    }

                    String data;
                    try {
                        // A fresh Currency is filled only from keys present in "data"; a missing
                        // key leaves that field at whatever Currency sets by default.
                        Currency currency = new Currency();
                        data = response.body().string();
                        // non-JSON replies are ignored
                        if (!data.startsWith("{")) return;

                        Log.i("GET_CURRENCY_TAG", "data : " + data);
                        JSONObject obj = new JSONObject(data);
                        // getJSONObject throws when "data" is missing or not an object; that
                        // JSONException is reported through onResponseFailure.
                        JSONObject data_result = obj.getJSONObject("data");

                        if (data_result.has("currency")) currency.currency = data_result.getString("currency");
                        // updatedtime is parsed with the pattern "yyyy-MM-dd HH:mm:ss" by
                        // ConfigDate.stringToDate.
                        if (data_result.has("updatedtime")) currency.updatedtime = ConfigDate
                                .stringToDate(data_result.getString("updatedtime"), "yyyy-MM-dd HH:mm:ss");
                        // Each key of "prices" becomes one entry. For example, {"USD": 30.5,
                        // "EUR": 33.1} yields two Prices with those names and values; getDouble
                        // also accepts numbers sent as numeric strings.
                        if (data_result.has("prices")) {
                            JSONObject prices = data_result.getJSONObject("prices");
                            List<Currency.Prices> cpList = new LinkedList<>();
                            Currency.Prices cp;
                            Iterator<String> keys = prices.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                cp = new Currency.Prices();
                                cp.name = key;
                                cp.value = prices.getDouble(key);
                                cpList.add(cp);
                            }
                            currency.prices = cpList;
                        }


                        // Merges rate details into the price entries by name. For example, rate
                        // {"USD": {"diff": 0.2, "percentage": 0.66}} sets difference 0.2 and
                        // percentage 0.66 on the USD entry built above. A rate key with no
                        // matching price entry changes nothing.
                        if (data_result.has("rate")) {
                            JSONObject prices = data_result.getJSONObject("rate");
                            Log.i("GET_CURRENCY_TAG", "items : " + prices);
                            Iterator<String> keys = prices.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                Log.i("GET_CURRENCY_TAG", "key : " + key);
                                // This walks currency.prices as filled by the prices pass, so the
                                // rate pass depends on that pass having run first. The cost grows
                                // as rate keys times price entries.
                                for (Currency.Prices cp2 : currency.prices) {
                                    Log.i("GET_CURRENCY_TAG", "key2 : " + cp2.name);
                                    if (cp2.name.equals(key)) {
                                        JSONObject prices_diff = prices.getJSONObject(key);
                                        cp2.difference = prices_diff.getDouble("diff");
                                        cp2.percentage = prices_diff.getDouble("percentage");
                                    }
                                }
                            }
                        }

                        // Success is reported only after both passes have completed; a JSON error
                        // in either pass goes to onResponseFailure instead.
                        listener.onResponseSuccess(currency);

                    } catch (IOException e) {
                        e.printStackTrace();
                        listener.onResponseFailure(e);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onResponseFailure(e);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    call.cancel();
                    listener.onResponseFailure(t);

                }
            });


            return call;
        }


        /**
         * Repeats the login using the identity stored in preferences: user name, email, login type
         * and id, profile link, device id and selected country. The Call returned by login is not
         * passed back to the caller.
         */
        public static void reLogin(Context context, final GetLoginDataListener listener) {
            ConfigPreference preference = ConfigPreference.open(context);
            String username = preference.getUserName();
            String userEmail = preference.getUserEmail();
            String loginType = preference.getLoginType();
            String loginId = preference.getLoginId();
            String profileLink = preference.getProfileLink();
            String deviceId = preference.getDeviceId();
            String country = preference.getSelectedCountryCode();
            login(context, username, userEmail, loginType, loginId, profileLink, deviceId, country, listener);
        }

        /**
         * Logs in or registers with the given identity; no access token is sent. The reply goes to
         * getLoginFromJson, which maps "data" to a Profile and passes it to onResponseSuccess.
         */
        public static Call<ResponseBody> login(Context context, String name, String email, String type, String id, String link, String deviceId, String country, final GetLoginDataListener listener) {
            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);

            JSONObject params = new JSONObject();
            try {
                params.put("phoneid", deviceId);
                params.put("id", id);
                params.put("email", email);
                params.put("username", name);
                params.put("type", type);
                params.put("link", link);
                params.put("country", country);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            Call<ResponseBody> call = service.getLogin(body);


            Log.i("PROFILE_TAG", "data : " + params.toString());
            Log.i("CAT_RSS_TAG", "url : " + call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                    getLoginFromJson(response, listener);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    call.cancel();
                    listener.onResponseFailure(t);
                }
            });

            return call;
        }


        /**
         * Loads feed providers of one category. categoryId fills the group-id path segment, the
         * language segment is fixed to "ar", and keywords filter the list on the server.
         */
        public static Call<ResponseBody> loadRssFeedsProviders(Context context, String categoryId, String keywords,
                                                               final GetFeedsProvidersListener listener) {
            ConfigPreference preference = ConfigPreference.open(context);
            preference.getDefaultLanguage();
            String accessToken = preference.getAccessToken();

            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);

            JSONObject params = new JSONObject();
            try {
                params.put("securityresponse", "");
                params.put("keywords", keywords);
                params.put("accesstoken", accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());

            Call<ResponseBody> call = service.getFeeds("ar", categoryId, body);
            Log.i("CAT_RSS_TAG", "object : " + maskTokens(params));
            Log.i("CAT_RSS_TAG", "url : " + call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                    getFeedsFromJson(response, listener);

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    call.cancel();
                    listener.onResponseFailure(t);

                }
            });


            return call;
        }

        /**
         * Loads the most popular feed providers, up to limit. The reply is parsed by
         * getFeedsFromJson like the other provider lists.
         */
        public static Call<ResponseBody> loadPopularFeedsProviders(Context context, int limit, final GetFeedsProvidersListener listener) {

            String accessToken = ConfigPreference.open(context).getAccessToken();

            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);

            JSONObject params = new JSONObject();
            try {
                params.put("limit", limit);
                params.put("accesstoken", accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());

            Call<ResponseBody> call = service.getPopularFeeds(body);
            Log.i("CAT_RSS_TAG", "object : " + maskTokens(params));
            Log.i("CAT_RSS_TAG", "url : " + call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                    getFeedsFromJson(response, listener);

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    call.cancel();
                    listener.onResponseFailure(t);

                }
            });


            return call;
        }


        /**
         * Full news search. The filters are optional: each of feed groups, feed ids, date range
         * and option type is added to the body only when it is given. newsType picks the page
         * endpoint and date is used only for OLD and NEW. It returns null without a request when
         * context is null.
         */
        public static Call<ResponseBody> loadSearchNews(Context context, NewsType newsType, String optionType,
                                                        long date, String keywords, String[] feedGroup, int[] feedId,
                                                        Date dateFrom, Date dateTo, final GetNewsListener listener) {

            if (context == null) return null;

            String accessToken = ConfigPreference.open(context).getAccessToken();


            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);

            JSONObject params = new JSONObject();
            try {
                params.put("securityresponse", "");
                params.put("keywords", keywords);
                params.put("accesstoken", accessToken);
                // Feed groups are sent only when non-empty: {"a","b"} becomes ["a","b"], while
                // null or an empty array leaves the key out entirely.
                if (feedGroup != null && feedGroup.length > 0)
                    params.put("feedgroup", new JSONArray(Arrays.asList(feedGroup)));
                // Ids go through the same Arrays.toString round trip as saveUserPreference, so {3,
                // 9} is sent as the number array [3,9].
                if (feedId != null && feedId.length > 0)
                    params.put("feedid", new JSONArray(Arrays.toString(feedId)));
                // Dates are sent as whole seconds: getTime() in milliseconds divided by 1000, with
                // the remainder dropped, so 90,500 ms becomes 90.
                if (dateFrom != null) params.put("from", dateFrom.getTime() / 1000);
                if (dateTo != null) params.put("to", dateTo.getTime() / 1000);
                if (optionType != null) params.put("optiontype", optionType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("CHECK_MAGAZINE", "search body : " + maskTokens(params));
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            Call<ResponseBody> call = null;
            // newsType must not be null. With null, call stays null and getNewsFromServer fails on
            // its first line when it reads call.request().
            if (newsType == NewsType.RECENT)
                call = service.fullNewsSearch(body);
            else if (newsType == NewsType.OLD)
                call = service.fullNewsSearchMoreNews(date, body);
            else if (newsType == NewsType.NEW)
                call = service.fullNewsSearchRecent(date, body);
            getNewsFromServer(call, listener);

            return call;
        }

        /**
         * Asks the server how many new items of the given type exist since date. The count reaches
         * setOnNewNewsFound through checkHasNews. It returns null without a request when context
         * is null.
         */
        public static Call<ResponseBody> checkNewNews(String type, long date, Context context, final OnNewNewsFound listener) {
            if (context == null) return null;
            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);

            ConfigPreference pref = ConfigPreference.open(context);
            String accessToken = pref.getAccessToken();
            JSONObject params = new JSONObject();
            try {
                params.put("date", date);
                params.put("accesstoken", accessToken);
                params.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("CHECK_MAGAZINE", "search body : " + maskTokens(params));
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            Call<ResponseBody> call = service.checkHasNewNews(body);
            checkHasNews(call, listener);

            return call;
        }

        /**
         * Refreshes a set of news items by their ids, sent as a JSON array of strings. The reply
         * is an ordinary news list.
         */
        public static Call<ResponseBody> loadMultipleNews(Context context, String[] refreshArrayIds, final GetNewsListener listener) {

            String accessToken = ConfigPreference.open(context).getAccessToken();


            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);

            JSONObject params = new JSONObject();
            try {
                params.put("accesstoken", accessToken);
                params.put("newsids", new JSONArray(Arrays.asList(refreshArrayIds)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("CHECK_MAGAZINE", "news body : " + maskTokens(params));
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            Call<ResponseBody> call = service.getMultipleNews(body);
            getNewsFromServer(call, listener);

            return call;
        }

        /**
         * Pages through one feed's news. feedId travels in the body, not the path. As in
         * loadSearchNews, a null newsType leaves call null.
         */
        public static Call<ResponseBody> loadFeedsNewsByFeedId(NewsType newsType, String feedId, long date,
                                                               String keywords, Context context,
                                                               final GetNewsListener listener) {

            String accessToken = ConfigPreference.open(context).getAccessToken();


            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);

            JSONObject params = new JSONObject();
            try {
                params.put("securityresponse", "");
                params.put("accesstoken", accessToken);
                params.put("keywords", keywords);
                params.put("feedid", feedId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("CHECK_MAGAZINE", "news body : " + maskTokens(params));
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            Call<ResponseBody> call = null;
            if (newsType == NewsType.RECENT)
                call = service.getLastFeedNews(body);
            else if (newsType == NewsType.OLD)
                call = service.getOldFeedLastNews(date, body);
            else if (newsType == NewsType.NEW)
                call = service.getNewFeedLastNews(date, body);
            getNewsFromServer(call, listener);

            return call;
        }

        /**
         * The user's favourites. The paging date goes under "more", and the user id read from
         * preferences is sent with the token.
         */
        public static Call<ResponseBody> loadFavouriteNews(Context context, long date, final GetNewsListener listener) {
            String userId = ConfigPreference.open(context).getUserId();
            String accessToken = ConfigPreference.open(context).getAccessToken();


            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);

            JSONObject params = new JSONObject();
            try {
                params.put("userid", userId);
                params.put("accesstoken", accessToken);
                params.put("more", date);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("CHECK_MAGAZINE", "news body : " + maskTokens(params));
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            Call<ResponseBody> call = service.getFavourite(body);
            getNewsFromServer(call, listener);

            return call;
        }

        /**
         * Marks one news item as a favourite. The reply is run through getNewsFromServer, so the
         * listener receives whatever list the server returns in "data".
         */
        public static Call<ResponseBody> addFavouriteNews(int newsId, Context context, final GetNewsListener listener) {
            String userId = ConfigPreference.open(context).getUserId();
            String accessToken = ConfigPreference.open(context).getAccessToken();


            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);

            JSONObject params = new JSONObject();
            try {
                params.put("userid", userId);
                params.put("accesstoken", accessToken);
                params.put("newsid", newsId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("CHECK_MAGAZINE", "news body : " + maskTokens(params));
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            Call<ResponseBody> call = service.getAddFavourite(body);
            getNewsFromServer(call, listener);

            return call;
        }

        /**
         * Pages through the news of the user's own feeds. optionType is sent only when non-null,
         * and a null newsType leaves call null as in the other paging helpers.
         */
        public static Call<ResponseBody> loadFeedsNews(NewsType newsType, long date,
                                                       String keywords, String optionType, Context context,
                                                       final GetNewsListener listener) {

            String accessToken = ConfigPreference.open(context).getAccessToken();


            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);

            JSONObject params = new JSONObject();
            try {
                params.put("securityresponse", "");
                params.put("accesstoken", accessToken);
                params.put("keywords", keywords);
                if (optionType != null) params.put("optiontype", optionType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("CHECK_MAGAZINE", "news body : " + maskTokens(params));
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            Call<ResponseBody> call = null;
            if (newsType == NewsType.RECENT)
                call = service.getLastNews(body);
            else if (newsType == NewsType.OLD)
                call = service.getOldLastNews(date, body);
            else if (newsType == NewsType.NEW)
                call = service.getNewLastNews(date, body);
            getNewsFromServer(call, listener);

            return call;
        }


        /**
         * Convenience overload that passes a limit of 0, which the full version treats as "send no
         * limit key".
         */
        public static Call<ResponseBody> loadPopularFeedsNews(NewsType newsType, long date, String optionType, String type,
                                                              int[] feedsId, String[] feedsGroup, Context context, final GetNewsListener listener) {
            return loadPopularFeedsNews(newsType, date, optionType, type, feedsId, feedsGroup, 0, context, listener);
        }


        /**
         * Popular news. optionType and type must not be null, because equals is called on both.
         * Paging is expressed with body keys here rather than with separate endpoints.
         */
        public static Call<ResponseBody> loadPopularFeedsNews(NewsType newsType, long date, String optionType, String type,
                                                              int[] feedsId, String[] feedsGroup, int limit, Context context, final GetNewsListener listener) {
            String accessToken = ConfigPreference.open(context).getAccessToken();


            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);

            JSONObject params = new JSONObject();
            try {
                params.put("option", optionType);
                params.put("accesstoken", accessToken);
                if (limit > 0) params.put("limit", limit);
                // OLD sends the date as "more" and NEW sends it as "recent"; RECENT sends neither
                // key, so the server returns its first page.
                if (newsType == NewsType.OLD) params.put("more", date);
                else if (newsType == NewsType.NEW) params.put("recent", date);

                // Only one filter is sent. With optionType "feed" and non-null ids, feed ids go
                // under "feedid"; with "groups" and non-null groups, group names go under
                // "groups"; any other combination sends no filter.
                if (optionType.equals("feed") && feedsId != null)
                    params.put("feedid", new JSONArray(Arrays.toString(feedsId)));
                else if (optionType.equals("groups") && feedsGroup != null)
                    params.put("groups", new JSONArray(Arrays.asList(feedsGroup)));

                // "type" is added only for "video"; any other value sends no type key.
                if (type.equals("video"))
                    params.put("type", type);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("CHECK_MAGAZINE", "news body : " + maskTokens(params));
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            Call<ResponseBody> call = service.getPopularNews(body);
            getNewsFromServer(call, listener);

            return call;
        }


        /**
         * Related news for one post. newsId goes under "postid", along with the option and a limit
         * that is always sent, even when it is zero.
         */
        public static Call<ResponseBody> loadRelatedNews(Context context, int newsId, String option, int limit, final GetNewsListener listener) {

            String accessToken = ConfigPreference.open(context).getAccessToken();


            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);

            JSONObject params = new JSONObject();
            try {
                params.put("postid", newsId);
                params.put("option", option);
                params.put("limit", limit);
                params.put("accesstoken", accessToken);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            Call<ResponseBody> call = service.getRelated(body);
            getNewsFromServer(call, listener);

            return call;
        }

        /**
         * Loads one page of comments for a news item. The int date is sent under "more" as the
         * paging cut-off.
         */
        public static Call<ResponseBody> loadNewsComments(Context context, int newsId, int date, final GetCommentsListener listener) {

            String accessToken = ConfigPreference.open(context).getAccessToken();


            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);

            JSONObject params = new JSONObject();
            try {
                params.put("newsid", newsId);
                params.put("accesstoken", accessToken);
                params.put("more", date);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("CHECK_MAGAZINE", "body : " + maskTokens(params));
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            Call<ResponseBody> call = service.getNewsComments(body);
            getCommentsFromServer(call, listener);

            return call;
        }

        /**
         * Posts a comment as the stored user. On success the listener receives the created Comment
         * built from the reply.
         */
        public static Call<ResponseBody> addComment(Context context, int newsId, String comment,
                                                    final OnAddComment listener) {

            String accessToken = ConfigPreference.open(context).getAccessToken();
            String userId = ConfigPreference.open(context).getUserId();


            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);

            JSONObject params = new JSONObject();
            try {
                params.put("newsid", newsId);
                params.put("userid", userId);
                params.put("content", comment);
                params.put("accesstoken", accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("CHECK_MAGAZINE", "body : " + maskTokens(params));
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            Call<ResponseBody> call = service.getAddComment(body);
            getAddCommentFromServer(call, listener);

            return call;
        }

        /**
         * Sends a reaction on a news item: type and the vote value as given. On success the
         * listener receives the updated like and unlike counts as strings.
         */
        public static Call<ResponseBody> addReact(Context context, int newsId, String type, int vote, final OnAddLike listener) {

            String accessToken = ConfigPreference.open(context).getAccessToken();
            String userId = ConfigPreference.open(context).getUserId();


            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);

            JSONObject params = new JSONObject();
            try {
                params.put("newsid", newsId);
                params.put("userid", userId);
                params.put("type", type);
                params.put("value", vote);
                params.put("accesstoken", accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("CHECK_MAGAZINE", "body : " + maskTokens(params));
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());
            Call<ResponseBody> call = service.getAddReact(body);
            getAddLikeFromServer(call, listener);

            return call;
        }

        /**
         * Loads the feed groups for the selected country, with the language segment fixed to "ar".
         * The reply is parsed by getGroupFromServer.
         */
        public static Call<ResponseBody> loadFeedsGroup(Context context, final GetFeedsGroupListener listener) {

            ConfigPreference preference = ConfigPreference.open(context);
            preference.getDefaultLanguage();
            String accessToken = ConfigPreference.open(context).getAccessToken();

            String countryCode = ConfigPreference.open(context).getSelectedCountryCode();

            Retrofit retrofit = open(context);
            final ApiService service = retrofit.create(ApiService.class);

            JSONObject params = new JSONObject();
            try {
                params.put("securityresponse", "");
                params.put("accesstoken", accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params.toString());

            Call<ResponseBody> call = service.getFeedsGroups("ar", countryCode, body);
            Log.i("CAT_RSS_TAG", "object : " + maskTokens(params));
            Log.i("CAT_RSS_TAG", "url : " + call.request().url().toString());
            getGroupFromServer(call, listener);

            return call;
        }


        //region private region

        // Request body as text for logging, with tokens hidden
        private static String maskTokens(JSONObject params) {
            // The copy is made by a text round trip, so replacing the tokens never touches the
            // params object used for the real body. For example, {"newsid":5,"accesstoken":"abc"}
            // logs as {"newsid":5,"accesstoken":"***"}.
            try {
                JSONObject copy = new JSONObject(params.toString());
                if (copy.has("accesstoken")) copy.put("accesstoken", "***");
                if (copy.has("token")) copy.put("token", "***");
                return copy.toString();
            } catch (JSONException e) {
                // On a parse failure the log gets no body text instead of an exception.
                return "";
            }
        }

        /**
         * Enqueues a new-news count request. A non-200 status or a network failure reaches
         * onResponseFailure; a JSON or I/O error while reading is only printed.
         */
        private static void checkHasNews(Call<ResponseBody> call, final OnNewNewsFound listener) {

            Log.i("CHECK_MAGAZINE", "url : " + call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                    if (response.code() != TYPE_SERVER) {
                        listener.onResponseFailure(new Exception("server error"));
                        return;
                    }

                    String data;
                    try {
                        data = response.body().string();
                        Log.i("CHECK_MAGAZINE", "data : " + data);
                        JSONObject object = new JSONObject(data);
                        String error = object.getString("error");
                        listener.onResponseError(error);

                        // An "Invalid_Access_Token" error stops processing after onResponseError
                        // has been called, so no count is delivered. Any other error string,
                        // including one sent with a valid count, still lets the count through.
                        if (error.equals("Invalid_Access_Token")) {
                            return;
                        }
                        // getInt also accepts a numeric string such as "3"; a missing or
                        // non-numeric "data" throws a JSONException, which is only printed.
                        int totalNews = object.getInt("data");
                        listener.setOnNewNewsFound(totalNews);

                    } catch (IOException e) {
                        e.printStackTrace();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    listener.onResponseFailure(t);

                }
            });

        }

        /**
         * Parses a feed-group reply into ProviderGroup objects and adds an image link to each one.
         * It follows the shared envelope order: status check, then error report, then token check,
         * then data.
         */
        private static Call<ResponseBody> getGroupFromServer(Call<ResponseBody> call, final GetFeedsGroupListener listener) {
            Log.i("getGroupFromServer", "url : " + call.request().url().toString());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        if (response.code() != TYPE_SERVER) {
                            listener.onResponseFailure(new Exception("server error"));
                            return;
                        }
                        String data = response.body().string();
                        JSONObject object = new JSONObject(data);
                        String error = object.getString("error");
                        // The error string is reported for every parsed reply, including
                        // successful ones, so listeners must treat onResponseError as a status
                        // report and not only as a failure.
                        listener.onResponseError(error);
                        if (error.equals("Invalid_Access_Token")) {
                            return;
                        }
                        JSONArray dataArray = object.getJSONArray("data");
                        List<ProviderGroup> groupList = new LinkedList<>();
                        // An empty "data" array yields an empty, modifiable LinkedList; a
                        // non-empty one yields the fixed-size list from Arrays.asList, so
                        // listeners that add or remove items must copy it first.
                        if (dataArray.length() == 0) {
                            listener.onGroupsResponseSuccess(groupList);
                            return;
                        }
                        // Gson maps the fields of each array element onto ProviderGroup by name; a
                        // JSON null element becomes a null entry in the array.
                        ProviderGroup[] groups = new GsonBuilder().create().fromJson(dataArray.toString(), ProviderGroup[].class);
                        groupList = Arrays.asList(groups);
                        for (ProviderGroup group : groupList) {
                            if (group != null) {
                                // The image link is built from the group id. For example, group id
                                // 7 gets BASE_IMAGE_URI followed by "images/groups/7.png". Null
                                // entries are skipped and stay in the list.
                                group.resImageLink = Constants.BASE_IMAGE_URI + String.format("images/groups/%s.png", group.groupid);
                            }
                        }
                        Log.i("getGroupFromServer", "size : " + groupList.size());
                        listener.onGroupsResponseSuccess(groupList);

                    } catch (IOException e) {
                        listener.onResponseFailure(e);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onResponseFailure(e);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    call.cancel();
                    listener.onResponseFailure(t);

                }
            });
            return call;

        }

        /**
         * Shared by every helper that returns a news list. It checks the status, reports "error",
         * stops on an invalid token, and maps "data" to News objects with a default Gson. It
         * returns the same Call it was given.
         */
        private static Call<ResponseBody> getNewsFromServer(Call<ResponseBody> call, final GetNewsListener newsListener) {
            Log.i("CHECK_MAGAZINE", "body : " + call.request().url().toString());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    List<News> newsList;
                    try {
                        if (response.code() != TYPE_SERVER) {
                            Log.i("REQUEST_BODY", "error  :  server error");
                            newsListener.onResponseFailure(new Exception("server error"));
                            return;
                        }

                        newsList = new LinkedList<>();
                        String data = response.body().string();
                        Log.i("CHECK_MAGAZINE", "data : " + data);
                        JSONObject object = new JSONObject(data);
                        String error = object.getString("error");
                        newsListener.onResponseError(error);

                        if (error.equals("Invalid_Access_Token")) {
                            return;
                        }
                        JSONArray dataArray = object.getJSONArray("data");
                        // An empty "data" array is still a success, delivered as an empty
                        // LinkedList rather than as a failure.
                        if (dataArray.length() == 0) {
                            newsListener.onResponseSuccess(newsList);
                            return;
                        }
                        // Gson sets News fields directly from the JSON keys. The list handed to
                        // the listener is fixed-size, backed by the array.
                        News[] newsArray = new GsonBuilder().create().fromJson(dataArray.toString(), News[].class);
                        newsList = Arrays.asList(newsArray);
                        Log.i("CHECK_MAGAZINE", "size : " + newsList.size());
                        newsListener.onResponseSuccess(newsList);

                    } catch (IOException e) {
                        newsListener.onResponseFailure(e);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        newsListener.onResponseFailure(e);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    call.cancel();
                    newsListener.onResponseFailure(t);

                }
            });
            return call;
        }

        /**
         * Like getNewsFromServer, but for comments. It uses a Gson instance with the date pattern
         * "yyyy-MM-dd HH:mm:ss", so Date fields in Comment are parsed from text in that form.
         */
        private static Call<ResponseBody> getCommentsFromServer(Call<ResponseBody> call, final GetCommentsListener listener) {
            Log.i("CHECK_MAGAZINE", "body : " + call.request().url().toString());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    LinkedList<Comment> comments;
                    try {
                        if (response.code() != TYPE_SERVER) {
                            listener.onResponseFailure(new Exception("server error"));
                            return;
                        }

                        comments = new LinkedList<>();
                        String data = response.body().string();
                        JSONObject object = new JSONObject(data);
                        String error = object.getString("error");
                        listener.onResponseError(error);
                        if (error.equals("Invalid_Access_Token")) {
                            return;
                        }
                        JSONArray dataArray = object.getJSONArray("data");
                        Log.i("REQUEST_BODY", "data : " + data);
                        if (dataArray.length() == 0) {
                            listener.onCommentsResponseSuccess(comments);
                            return;
                        }
                        final GsonBuilder gsonBuilder = new GsonBuilder();
                        // Without this pattern, Gson's default date parsing would be used and text
                        // such as "2020-01-02 03:04:05" could be rejected.
                        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
                        Comment[] commentArray = gsonBuilder.create().fromJson(dataArray.toString(), Comment[].class);
                        List<Comment> commentList = Arrays.asList(commentArray);
                        Log.i("REQUEST_BODY", "size : " + commentList.size());
                        listener.onCommentsResponseSuccess(commentList);

                    } catch (IOException e) {
                        listener.onResponseFailure(e);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onResponseFailure(e);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    call.cancel();
                    listener.onResponseFailure(t);

                }
            });
            return call;
        }


        /**
         * Handles the reply to a posted comment: "data" must be an object, not an array, and
         * becomes a single Comment for setOnCommentAdded.
         */
        private static Call<ResponseBody> getAddCommentFromServer(Call<ResponseBody> call, final OnAddComment listener) {
            Log.i("CHECK_MAGAZINE", "body : " + call.request().url().toString());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    Comment comment;
                    try {
                        if (response.code() != TYPE_SERVER) {
                            listener.onResponseFailure(new Exception("server error"));
                            return;
                        }

                        String data = response.body().string();
                        JSONObject object = new JSONObject(data);
                        String error = object.getString("error");
                        listener.onResponseError(error);
                        if (error.equals("Invalid_Access_Token")) {
                            return;
                        }
                        JSONObject dataObject = object.getJSONObject("data");
                        Log.i("REQUEST_BODY", "data : " + data);

                        final GsonBuilder gsonBuilder = new GsonBuilder();
                        comment = gsonBuilder.create().fromJson(dataObject.toString(), Comment.class);
                        listener.setOnCommentAdded(comment);


                    } catch (IOException e) {
                        listener.onResponseFailure(e);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onResponseFailure(e);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    call.cancel();
                    listener.onResponseFailure(t);

                }
            });
            return call;
        }

        /**
         * Handles the reply to a reaction. "likecount" and "unlikecount" are read as strings, so
         * numeric values arrive as their text (5 becomes "5").
         */
        private static Call<ResponseBody> getAddLikeFromServer(Call<ResponseBody> call, final OnAddLike listener) {
            Log.i("CHECK_MAGAZINE", "body : " + call.request().url().toString());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                    try {
                        if (response.code() != TYPE_SERVER) {
                            listener.onResponseFailure(new Exception("server error"));
                            return;
                        }

                        String data = response.body().string();
                        JSONObject object = new JSONObject(data);
                        String error = object.getString("error");
                        listener.onResponseError(error);
                        if (error.equals("Invalid_Access_Token")) {
                            return;
                        }
                        JSONObject dataObject = object.getJSONObject("data");

                        Log.i("REQUEST_BODY", "data : " + data);
                        String likeCount = dataObject.getString("likecount");
                        String unlikeCount = dataObject.getString("unlikecount");
                        listener.setOnLikeAdded(likeCount, unlikeCount);


                    } catch (IOException e) {
                        listener.onResponseFailure(e);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onResponseFailure(e);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    call.cancel();
                    listener.onResponseFailure(t);

                }
            });
            return call;
        }


        /**
         * Runs inside login's onResponse and follows the same envelope order as the list parsers.
         * "data" must be an object, and Gson maps it to a Profile for onResponseSuccess.
         */
        private static void getLoginFromJson(retrofit2.Response<ResponseBody> response, final GetLoginDataListener listener) {
            try {
                if (response.code() != TYPE_SERVER) {
                    listener.onResponseFailure(new Exception("server error"));
                    return;
                }

                String data = response.body().string();
                JSONObject object = new JSONObject(data);
                String error = object.getString("error");
                listener.onResponseError(error);
                if (error.equals("Invalid_Access_Token")) {
                    return;
                }

                JSONObject userObject = object.getJSONObject("data");
                Log.i("PROFILE_TAG", "data : " + data);
                Profile profile = new GsonBuilder().create().fromJson(userObject.toString(), Profile.class);
                listener.onResponseSuccess(profile);

            } catch (IOException e) {
                listener.onResponseFailure(e);


            } catch (JSONException e) {
                e.printStackTrace();
                listener.onResponseFailure(e);
            }
        }

        /**
         * Turns a titled provider reply into a flat list of ProviderFeed. "data" is an object
         * whose key "0" lists category titles, and each title is itself a key holding an array of
         * feed objects. Feeds are appended in title order and then array order, each tagged with
         * its title, a running category number and its group id.
         */
        private static void getFeedsFromJson(retrofit2.Response<ResponseBody> response,
                                             final GetFeedsProvidersListener listener) {
            try {
                if (response.code() != TYPE_SERVER) {
                    listener.onResponseFailure(new Exception("server error"));
                    return;
                }

                String data = response.body().string();
                Log.i("CAT_RSS_TAG", "new mine data : " + data);
                JSONObject object = new JSONObject(data);
                Log.i("CAT_RSS_TAG", "object : " + object.toString());
                String error = object.getString("error");
                Log.i("CAT_RSS_TAG", "error : " + error);
                listener.onResponseError(error);
                Log.i("CAT_RSS_TAG", "check access token : ");
                if (error.equals("Invalid_Access_Token"))
                    return;
                Log.i("CAT_RSS_TAG", "check access token done : ");
                List<ProviderFeed> feedList = new ArrayList<>();


                JSONObject dataObject = object.getJSONObject("data");
                Log.i("CAT_RSS_TAG", "data : " + dataObject.toString());
                // "0" holds the category titles; each title keys an array of feeds
                JSONArray titlesArray = dataObject.getJSONArray("0");
                Log.i("CAT_RSS_TAG", "jsonArray : " + titlesArray.toString());
                if (titlesArray.length() == 0) {
                    listener.onResponseSuccess(feedList);
                    return;
                }
                // Titles are copied out first, then each one is used as a key back into the same
                // data object; getJSONArray throws if a listed title has no array.
                String[] titlesArray_str = new String[titlesArray.length()];

                for (int i = 0; i < titlesArray.length(); i++) {
                    titlesArray_str[i] = titlesArray.getString(i);
                }
                String subtitle;
                String feedName;
                String followers;
                String logo;
                String headerImg;
                String feedLivechannel;
                // j and groupid live outside both loops, so they carry across titles. j counts
                // group-id changes, not titles: groups "3","3","5" give feedCatId 1, 1, 2 even if
                // all three sit under one title.
                int j = 0;
                String groupid = "";
                for (String title_str : titlesArray_str) {

                    JSONArray firstArray = dataObject.getJSONArray(title_str);
                    Log.i("CAT_RSS_TAG", "title : " + title_str);
                    for (int i = 0; i < firstArray.length(); i++) {
                        JSONObject object1 = firstArray.getJSONObject(i);
                        // Defaults are reset for each feed, so a missing key gives an empty
                        // string, or "0" for followers, instead of the previous feed's value.
                        feedName = "";
                        String feedId = "";
                        followers = "0";
                        logo = "";
                        headerImg = "";
                        subtitle = "";
                        feedLivechannel = "";

                        // Logo and header addresses are derived from the feed id. Id "12" gives
                        // BASE_IMAGE_URI with "images/feeds/logos/12.jpg" and
                        // "images/feeds/headers/12.jpg"; with no id, both stay empty.
                        if (object1.has("feedid")) {
                            feedId = object1.getString("feedid");
                            logo = Constants.BASE_IMAGE_URI + String.format("images/feeds/logos/%s.jpg", feedId);
                            headerImg = Constants.BASE_IMAGE_URI + String.format("images/feeds/headers/%s.jpg", feedId);
                        }
                        if (object1.has("followers"))
                            followers = object1.getString("followers");
                        if (object1.has("feedtitle"))
                            feedName = object1.getString("feedtitle");
                        if (object1.has("feedsubtitle"))
                            subtitle = object1.getString("feedsubtitle");
                        if (object1.has("feedlivechannel")) {
                            feedLivechannel = object1.getString("feedlivechannel");
                        }

                        // count a new category each time the group id changes
                        if (object1.has("groupid")) {
                            if (!groupid.equals(object1.getString("groupid")))
                                j++;
                            groupid = object1.getString("groupid");
                        }


                        ProviderFeed feed = new ProviderFeed(feedId,
                                feedName,
                                subtitle,
                                followers,
                                logo, headerImg, feedLivechannel);
                        // A feed without a "groupid" key inherits the group id and category number
                        // of the feed before it, since neither is reset per item.
                        feed.feedcategory = title_str;
                        feed.feedCatId = j;
                        feed.groupid = groupid;
                        feedList.add(feed);

                    }
                }

                listener.onResponseSuccess(feedList);


            } catch (JSONException | IOException e) {
                Log.i("CAT_RSS_TAG", "JSONException | IOException Failure : " + e.toString());
                listener.onResponseFailure(e);
            } catch (Exception e) {
                Log.i("CAT_RSS_TAG", "Exception Failure : " + e.toString());
                e.printStackTrace();
            }
        }

        //endregion
    }


    /**
     * Selects the page endpoint in the paging helpers: RECENT is the first page with no date, OLD
     * fetches items before the given date, and NEW fetches items after it. loadPopularFeedsNews
     * maps OLD and NEW to its "more" and "recent" body keys instead.
     */
    enum NewsType {
        OLD, NEW, RECENT
    }


    /**
     * Base addresses for API calls, news pages and images. BASE_IMAGE_URI is the prefix for the
     * relative group, logo and header paths built in the parsers, so it must end with a slash.
     */
    class Constants {
        public static final String BASE_SERVER_URI = "https://api.newsapp.example/v3/api/";
        public static final String BASE_NEWS_ON_KHABAR_SITE_URI = "http://site.newsapp.example/news/";
        public static final String BASE_IMAGE_URI = "http://api.newsapp.example/v3/";
        public static final int VOTE_POST_TYPE = 1;
        public static final int VOTE_COMMENT_TYPE = 2;
        public static final int VOTE_TV_COMMENT_TYPE = 3;
        public static final int VOTE_VIDEO_TYPE = 4;
        public static final String REGISTER_WITH_FACEBOOK = "fb";
        public static final String REGISTER_WITH_GOOGLE = "google";
        public static final String REGISTER_WITH_EMAIL = "email";
    }


}
