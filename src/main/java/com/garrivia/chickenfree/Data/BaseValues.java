/*
 * Holds the app's shared state: static fields that the constructor loads from the package-named
 * SharedPreferences, database handles on each instance, and two shared HTTP clients. The
 * constructor must run before any static method that touches prefs, because prefs is null until
 * then. The setters write both the static field and its preference, so the next construction
 * reloads the same value. Both clients pass every request through toOrigin, which moves it to the
 * "server_origin" default preference when that is set.
 */
package com.garrivia.chickenfree.Data;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;
import easy.recipes.beginners.R;

/**
 * The app's shared state. The static fields are loaded from the package-named preferences (the
 * same file the activities read "lang" from) each time an instance is made; the instance holds the
 * stores and the HTTP clients.
 */
public class BaseValues {

    /**
     * Stays null until the first constructor runs, so every static helper that reads or writes it
     * throws a NullPointerException before then.
     */
    public static SharedPreferences prefs;
    /**
     * The application context, not the caller's, is kept, so static helpers can use it after the
     * calling screen is gone. toOrigin leaves URLs unchanged while this is null.
     */
    private static Context appContext;
    private static Tracker tracker;
    private static FirebaseAnalytics firebaseAnalytics;

    public static boolean premium, referalPremium, removeads_IAP, premiumOptionAvailable, logged_in;
    public static boolean newTransition = true, mNewAppLoad = true, tasty, enableExitInter, debugging, isPhone;
    public static boolean firstWearNotification, first_fork, refresh_favourites, mealPlanCreated;
    public static String selected_language = "en", simcountry = "", devid = "", networkClass, cookBkId = "";
    public static String user_email = "", user_name = "", user_pic_url = "", user_cover_pic = "", possibleEmail = "";
    public static String referalId = "", referalPremiumValidity = "01-01-2011", invite_url = "";
    public static String monthlyID = "", annualID = "", premiumID_IAP_removeads = "";
    public static String monthlyPrice = "", annualPrice = "", priceIAP_removeads = "", macroPrice_removeads = "";
    /**
     * These defaults hold only until the constructor overwrites them from prefs; trialLeftPrint
     * then defaults to whatever maxtrials was just read.
     */
    public static int version, total_appload, runcount, skiped_signin, favcount, maxtrials = 3, trialLeftPrint = 3;
    public static int networkAdMaxCount = 3, offlineAdMaxCount = 3;

    /**
     * Of these titles, the constructor replaces only appnameTitle (from R.string.app_name); the
     * others keep their English literals.
     */
    public static String appnameTitle = "Recipes", collectionsTitle = "Collections", favouritesTitle = "Favourites",
            feedbackTitle = "Feedback", forksTitle = "My recipes", imageuploadTitle = "Image upload",
            languageTitle = "Language", mealplanTitle = "Meal planner", privacyTitle = "Privacy policy",
            reviewTitle = "Review", settingsTitle = "Settings", shoppingListTitle = "Shopping list",
            sheduleMealTitle = "Schedule meal";

    public boolean google_logged_in, fb_logged_in;
    public int memoryClass;
    /**
     * Six separate handles built from the same context. Callers open and close the one they use
     * around their own reads, as DietListFragment does with db_sqlite_operations.
     */
    public DB_Sqlite_Operations db_sqlite_operations, db_sqlite_operations_others, db_sqlite_operations_logs,
            db_sqlite_operations_clearables, db_sqlite_operations_collections, db_sqlite_operations_search;

    /**
     * Static, so every BaseValues instance shares this client. Overriding sendRequest rewrites the
     * request URI through toOrigin just before it goes out, so callers can build URLs with any
     * host.
     */
    private static final AsyncHttpClient asyncClient = new AsyncHttpClient() {
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                            String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.sendRequest(client, httpContext, toOrigin(uriRequest), contentType, responseHandler, context);
        }
    };
    /**
     * The blocking twin of asyncClient, with the same URI rewrite before each request.
     */
    private static final SyncHttpClient syncClient = new SyncHttpClient() {
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                            String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.sendRequest(client, httpContext, toOrigin(uriRequest), contentType, responseHandler, context);
        }
    };

    public BaseValues(Context context, Tracker analyticsTracker, FirebaseAnalytics analytics) {
        appContext = context.getApplicationContext();
        // Null arguments keep the earlier tracker and Firebase instance. AnalyticsApplication
        // passes null for Firebase, so a later construction with a real one is what enables
        // Firebase logging.
        if (analyticsTracker != null) tracker = analyticsTracker;
        if (analytics != null) firebaseAnalytics = analytics;
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        db_sqlite_operations = new DB_Sqlite_Operations(context);
        db_sqlite_operations_others = new DB_Sqlite_Operations(context);
        db_sqlite_operations_logs = new DB_Sqlite_Operations(context);
        db_sqlite_operations_clearables = new DB_Sqlite_Operations(context);
        db_sqlite_operations_collections = new DB_Sqlite_Operations(context);
        db_sqlite_operations_search = new DB_Sqlite_Operations(context);

        try {
            // If the lookup fails, version keeps its previous value (0 on the first run). That
            // value then reaches the URL parameters and appVersionChanged.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        simcountry = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        devid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Small and normal screen sizes count as a phone; large and xlarge do not.
        isPhone = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                < Configuration.SCREENLAYOUT_SIZE_LARGE;
        appnameTitle = context.getString(R.string.app_name);

        selected_language = prefs.getString("lang", "en");
        cookBkId = prefs.getString("cookBkId", "");
        total_appload = prefs.getInt("total_appload", 0);
        premium = prefs.getBoolean("cookbookPremiumTest", false);
        removeads_IAP = prefs.getBoolean("removeads_app", false);
        premiumOptionAvailable = prefs.getBoolean("cookbookPremiumOptionAvailable", false);
        referalId = prefs.getString("referalid", "");
        referalPremiumValidity = prefs.getString("referalpremiumvalidity", "01-01-2011");
        // A stored referral flag counts only while the current time is before the validity parsed
        // by isBefore. A validity that parses in neither format counts as expired.
        referalPremium = prefs.getBoolean("referalpremium", false) && isBefore(new Date(), referalPremiumValidity);
        invite_url = prefs.getString("invite_imgurl", "");
        monthlyID = prefs.getString("monthlyID", "");
        annualID = prefs.getString("annualID", "");
        premiumID_IAP_removeads = prefs.getString("premiumID_IAP_removeads", "");
        monthlyPrice = prefs.getString("monthlyPrice", "");
        annualPrice = prefs.getString("annualPrice", "");
        priceIAP_removeads = prefs.getString("priceIAP_removeads", "");
        macroPrice_removeads = prefs.getString("macroPrice_removeads", "");
        maxtrials = prefs.getInt("maxtrials", 3);
        trialLeftPrint = prefs.getInt("trialLeftPrint", maxtrials);
        favcount = prefs.getInt("favcount", 0);
        first_fork = prefs.getBoolean("first_fork", true);
        firstWearNotification = prefs.getBoolean("firstWearNotification", true);
        // Runs last, so the login fields are read from the prefs assigned above.
        refresh_loggins();
    }

    // The referral validity is written as dd-MM-yyyy (lifetime) or dd-MMM-yyyy (30 days).
    private static boolean isBefore(Date now, String validity) {
        // A month name such as "Mar" fails the numeric pattern, so the second format is tried
        // next. Month names are parsed in the device's default locale, and if neither format
        // parses, the result is false.
        for (String format : new String[]{"dd-MM-yyyy", "dd-MMM-yyyy"}) {
            try {
                // The validity parses to midnight at the start of that day, so the referral
                // already counts as expired during the validity day itself.
                return now.before(new SimpleDateFormat(format).parse(validity));
            } catch (Exception e) {
                // try the other format
            }
        }
        return false;
    }

    /**
     * With the default preference "server_origin" set (e.g. "http://127.0.0.1:40123"), a URL is
     * sent to that origin with its own path and query; without it, the URL stays as it is.
     */
    public static String toOrigin(String url) {
        // The default preferences are read on every call, so a change to server_origin applies to
        // the next request without a restart.
        String origin = appContext == null ? null
                : PreferenceManager.getDefaultSharedPreferences(appContext).getString("server_origin", null);
        if (origin == null || origin.isEmpty()) return url;
        Uri uri = Uri.parse(url);
        // Only the scheme, host and port are swapped. A URL with path /api/x.php and query a=1
        // becomes the origin followed by /api/x.php?a=1, and any fragment is dropped.
        return origin + uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
    }

    private static HttpUriRequest toOrigin(HttpUriRequest request) {
        ((HttpRequestBase) request).setURI(URI.create(toOrigin(request.getURI().toString())));
        return request;
    }

    public AsyncHttpClient get_asyncObj() {
        return asyncClient;
    }

    public SyncHttpClient get_syncObj() {
        return syncClient;
    }

    /** The parameters every request carries, starting with "&". */
    public String append_UrlParameters() {
        // The values are appended exactly as stored. version is the one read at construction, and
        // appContext must already be set or this line throws.
        return "&lang=" + selected_language + "&version=" + version + "&country=" + simcountry
                + "&cookBkId=" + cookBkId + "&appname=" + appContext.getPackageName();
    }

    /** The same parameters starting the query string. */
    public String getUrlParameters() {
        // Dropping the first character turns the leading "&" into "?", so "&lang=en&version=…"
        // becomes "?lang=en&version=…".
        return "?" + append_UrlParameters().substring(1);
    }

    public static void logAnalytics(String category, String action, String label, boolean toFirebase) {
        if (tracker != null) {
            Map<String, String> hit = new HashMap<>();
            // The map keys are the analytics hit parameters for hit type, event category, action
            // and label.
            hit.put("&t", "event");
            hit.put("&ec", category);
            hit.put("&ea", action);
            hit.put("&el", label);
            tracker.send(hit);
        }
        if (toFirebase && firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            bundle.putString("label", label);
            // Firebase event names allow only letters, digits and underscores, and this code caps
            // them at 40 characters, so "Recipe Detail" is sent as "Recipe_Detail".
            String event = category.replaceAll("[^A-Za-z0-9_]", "_");
            firebaseAnalytics.logEvent(event.substring(0, Math.min(40, event.length())), bundle);
        }
    }

    public static boolean isOnline(Context context, boolean showSnack) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // Wi-Fi gives "wifi", LTE gives "4G", and any other mobile type gives its subtype
            // name. networkClass is updated only while connected, so it keeps the last value while
            // offline.
            networkClass = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                    : info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE ? "4G" : info.getSubtypeName();
            return true;
        }
        if (showSnack) Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
        return false;
    }

    public static void setLanguage(String lang) {
        selected_language = lang;
        prefs.edit().putString("lang", lang).apply();
    }

    /** True once a language has been chosen on the language screen, which stores "languageset". */
    public static boolean isLanguageSet() {
        // Only the presence of the key matters, not its value.
        return prefs.contains("languageset");
    }

    public static boolean isFirstRun() {
        // Defaults to true; this class never writes "firstrun".
        return prefs.getBoolean("firstrun", true);
    }

    public static void incr_Total_appload() {
        // The pre-increment makes the stored value match memory: a count of 4 becomes 5 both here
        // and in prefs.
        prefs.edit().putInt("total_appload", ++total_appload).apply();
    }

    /** True when the version differs from the one last reported; it records the current one. */
    public static boolean appVersionChanged() {
        // Defaulting to the current version makes the very first call return false. After an
        // upgrade, exactly one call returns true, and later calls return false again.
        int reported = prefs.getInt("reportedVersion", version);
        prefs.edit().putInt("reportedVersion", version).apply();
        return reported != version;
    }

    /** True when the language differs from the one last reported; it records the current one. */
    public static boolean appLanguageChanged() {
        // The same one-shot pattern as appVersionChanged: the first call after a language switch
        // returns true and records the new language.
        String reported = prefs.getString("reportedLanguage", selected_language);
        prefs.edit().putString("reportedLanguage", selected_language).apply();
        return !reported.equals(selected_language);
    }

    public static void setCookBkId(String id) {
        cookBkId = id;
        prefs.edit().putString("cookBkId", id).apply();
    }

    public static void setFirstFork(boolean firstFork) {
        first_fork = firstFork;
        prefs.edit().putBoolean("first_fork", firstFork).apply();
    }

    public static void IncrFavCount() {
        prefs.edit().putInt("favcount", ++favcount).apply();
    }

    public static void DecrementTrialsCountPrint() {
        // Decrements both the field and the stored count; no lower bound is applied here.
        prefs.edit().putInt("trialLeftPrint", --trialLeftPrint).apply();
    }

    public void setUserDetails(String name, String email, String picUrl, String coverPic) {
        // Only the preferences change; the static user fields keep their old values until
        // refresh_loggins runs.
        prefs.edit().putString("user_name", name).putString("user_email", email)
                .putString("user_pic_url", picUrl).putString("user_cover_pic", coverPic).apply();
    }

    /** Reloads the login flags and the user's details from the preferences. */
    public void refresh_loggins() {
        // logged_in is static and shared, while the Google and Facebook flags belong to this
        // instance.
        logged_in = prefs.getBoolean("logged_in", false);
        google_logged_in = prefs.getBoolean("google_logged_in", false);
        fb_logged_in = prefs.getBoolean("fb_logged_in", false);
        user_name = prefs.getString("user_name", "");
        user_email = prefs.getString("user_email", "");
        user_pic_url = prefs.getString("user_pic_url", "");
        user_cover_pic = prefs.getString("user_cover_pic", "");
    }

    /** Tells the server that an ingredient (or, with "1", the whole recipe) was added to or removed from the shopping list. */
    public void sendShoppingListData(Context context, String shortCode, String ingredient, boolean added) {
        // The code and ingredient are URL-encoded, added is sent as 1 or 0, and the common
        // parameters follow. The reply is ignored.
        get_asyncObj().get(context, "http://service.example/api/shoppinglist.php?code=" + Uri.encode(shortCode)
                + "&ingredient=" + Uri.encode(ingredient) + "&added=" + (added ? 1 : 0) + append_UrlParameters(), new IgnoredResponse());
    }

    public void sendMealPlannerData(String url) {
        // The URL is sent as given, apart from the origin rewrite; no common parameters are added.
        get_asyncObj().get(url, new IgnoredResponse());
    }

    /**
     * Discards both success and failure, so a request that fails leaves no trace.
     */
    private static class IgnoredResponse extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    }
}
