package com.garrivia.chickenfree.Activities;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.navigation.NavController;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.WindowInfoTracker;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.aravind.onetimepurchase.OneTimePurchaseHelper;
import com.aravind.onetimepurchase.OneTimePurchaseListeners;
import com.aravind.onetimepurchase.PremiumOneTime;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.foodsearchx.activities.MySearchLibX;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.lapism.searchview.widget.SearchView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrivia.chickenfree.AnalyticsApplication;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.Constants;
import com.garrivia.chickenfree.MainFragments.HomeFragment;
import com.garrivia.chickenfree.ModelClasses.BannerList;
import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;
import com.garrivia.chickenfree.onboarding_activity.oneTime.sendNotification;

import easy.recipes.beginners.R;
import h1.n_2;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import n8.h_2;
import n8.j_2;
import n8.k_2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is the main screen. Most of onCreate checks isSecondMainActivity, set from the
 * "secondmainactivity" extra. A second instance skips tab listeners, billing, remote config,
 * search setup, prefetch and premium prompts. Each step has its own try so that one failing lookup
 * does not stop the rest.
 */
public class MainActivity extends AppCompatActivity
        implements PurchasesUpdatedListener, MySearchLibX.AppInterface
{
    public static boolean introductoryShow = true;
    /**
     * Static, so it survives activity recreation. Once set, later instances in the same process
     * skip the prefetch timer.
     */
    private static boolean isInitialized;
    public static boolean debugFlag;
    public HomeLoadTask splashTask;
    public NavController detailNavController;
    public HomeLoadTask backupTask;
    public NavController activeNavController;
    public PrefetchTask prefetchTask;
    public LoadDataTask articlesTask;
    public boolean isLoadingData;
    public FirebaseAnalytics firebaseAnalytics;
    public AppBarLayout appBarLayout;
    public BaseValues baseValues;
    public LinearLayout bottomSheet;
    Runnable animRunnable;
    public LinearLayout bottomSheet2;
    Handler animHandler;
    public LinearLayout bottomSheetNavigation;
    Intent launchIntent;
    Tracker analyticsTracker;
    CallbackManager callbackManager;
    GoogleSignInClient googleSignInClient;
    ImageView recipeImg;
    TextView recipeCountLabel;
    private CharSequence pendingTitle;
    View mealPlanButtonLayout;
    private FirebaseRemoteConfig remoteConfig;
    ImageView followImg;
    CredentialsClient credentialsClient;
    TextView followCountLabel;
    View servingsButtonLayout;
    ImageView followersImg;
    ImageView articleImg;
    public BottomSheetBehavior bottomSheetBehavior;
    TextView followersCountLabel;
    public BottomSheetBehavior bottomSheetBehavior2;
    View converterButtonLayout;
    ImageView downloadImg;
    private WindowInfoTrackerCallbackAdapter windowInfoTracker;
    TextView downloadCountLabel;
    TextView dietCountLabel;
    TextView articleCountLabel;
    private BillingClient billingClient;
    View favouriteButtonLayout;
    View dietImg;
    RelativeLayout dietPlanButtonLayout;
    RelativeLayout blogsButtonLayout;
    public NavController mainNavController;
    public NavController feedNavController;
    public SearchView searchView;
    public NavController contentNavController;
    t4.b_2 appUpdateManager = null;
    public boolean autoLoadEnabled = true;
    public Toolbar toolbar = null;
    boolean credentialResolved = false;
    String pendingQuery = null;
    ImageLoader imageLoader = null;
    SignInButton signInButton = null;
    Dialog loadingDialog = null;
    SignInButton signInButton2 = null;
    Button actionButton = null;
    ArrayList<String> pendingList = null;
    public NavController secondaryNavController = null;
    String intentDataUri = null;
    String intentAction = null;
    String deepLinkUrl = null;
    public String currentFragmentTag = "";
    boolean animating = false;
    public boolean isSecondMainActivity = false;
    boolean credentialRequested = false;

    /**
     * This sends one GET through baseValues.get_syncObj() off the main thread. Both response
     * callbacks are empty, so success and failure look the same to callers.
     */
    public class SendRequestTask extends AsyncTask<Void, Void, Void> {
        final String url;

        public SendRequestTask(String s) {
            url = s;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... param) {
            Log.d("MainActivity", "sending request");
            // baseValues must already be set. A null here throws inside doInBackground, and the
            // task does not catch it.
            baseValues.get_syncObj().get(url, new ResponseHandler());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        private class ResponseHandler extends AsyncHttpResponseHandler {

            @Override
            public void onSuccess(int statusCode, q9.e_2[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, q9.e_2[] headers, byte[] responseBody, Throwable error) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The stored language is applied before super.onCreate and setContentView. Moving this
        // later would inflate the layout before the locale is switched. "en" skips the call
        // entirely.
        try {
            String lang = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en");
            Locale locale = new Locale(lang);
            if (!lang.equals("en")) {
                setLocale(this, locale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(bundle);
        try {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.new_activity_main_design_new2);
        try {
            windowInfoTracker = new WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            // The check runs whenever the stored "updateVersionCode" differs from the installed
            // versionCode. The default 0 means a fresh install always runs it.
            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("updateVersionCode", 0) != versionCode) {
                appUpdateManager = t4.c_2.a(this);
                // The callback receives the versionCode captured from this launch.
                appUpdateManager.a().c(updateInfo -> startUpdateFlow(versionCode, updateInfo));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Log.e("onCreate", "mainactivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bottomSheet = (LinearLayout) findViewById(R.id.bottom_sheet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bottomSheet2 = (LinearLayout) findViewById(R.id.bottom_sheet2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bottomSheetNavigation = (LinearLayout) findViewById(R.id.bottom_sheet_navigation);
            favouriteButtonLayout = findViewById(R.id.favourite_button_layout);
            recipeImg = (ImageView) findViewById(R.id.recipe_img);
            recipeCountLabel = (TextView) findViewById(R.id.recipe_count_label);
            mealPlanButtonLayout = findViewById(R.id.mealplan_button_layout);
            followImg = (ImageView) findViewById(R.id.follow_img);
            followCountLabel = (TextView) findViewById(R.id.follow_count_label);
            servingsButtonLayout = findViewById(R.id.servings_button_layout);
            followersImg = (ImageView) findViewById(R.id.followers_img);
            followersCountLabel = (TextView) findViewById(R.id.followers_count_label);
            converterButtonLayout = findViewById(R.id.converter_button_layout);
            downloadImg = (ImageView) findViewById(R.id.download_img);
            downloadCountLabel = (TextView) findViewById(R.id.download_count_label);
            dietImg = findViewById(R.id.diet_img);
            dietPlanButtonLayout = (RelativeLayout) findViewById(R.id.dietplan_button_layout);
            dietCountLabel = (TextView) findViewById(R.id.diet_count_label);
            articleImg = (ImageView) findViewById(R.id.article_img);
            blogsButtonLayout = (RelativeLayout) findViewById(R.id.blogs_button_layout);
            articleCountLabel = (TextView) findViewById(R.id.article_count_label);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Foldable devices place the bottom navigation by hinge state
            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("HingeDevice", false)) {
                CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("DeviceStateOpen", false)) {
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                    // Margins are raw pixels, not dp: 40 px start and 120 px bottom when open, 120
                    // px bottom and centered when closed.
                    layoutParams.setMargins(40, 0, 0, 120);
                } else {
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    layoutParams.setMargins(0, 0, 0, 120);
                }
                // This replaces the view's layout params wholesale, so any gravity, anchor or
                // behavior set in XML on this view is dropped on hinge devices.
                bottomSheetNavigation.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            scheduleNewPremiumNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("purchased", false)
                    || getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false)
                    || getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)
                    || getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("cookbookPremiumTest", false)) {
                n_2.d(this).a("newPremiumNotify");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("en")) {
                // Capitalizes only the first character, e.g. "more" becomes "More". An empty
                // string throws StringIndexOutOfBoundsException, which the catch absorbs, leaving
                // the label as inflated.
                downloadCountLabel.setText(getResources().getString(R.string.more_txt).substring(0, 1).toUpperCase()
                        + getResources().getString(R.string.more_txt).substring(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            searchView = (SearchView) findViewById(R.id.searchView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Log.d("enterLastPage", "enterFreeOnboarding: " + getIntent().getBooleanExtra("enterFreeOnboarding", false));
            if (getIntent().getBooleanExtra("enterFreeOnboarding", false)) {
                // Arriving through the free onboarding path records "appOpened" as true.
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("appOpened", true).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (getIntent().getBooleanExtra("secondmainactivity", false)) {
                isSecondMainActivity = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            launchIntent = getIntent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only URLs containing "/openurl/" or "/openurl2/" are handled. Any other deep link
            // leaves autoLoadEnabled true and currentFragmentTag empty.
            if (launchIntent.hasExtra("deeplinkURL")) {
                deepLinkUrl = launchIntent.getStringExtra("deeplinkURL");
                if ((deepLinkUrl != null) && (deepLinkUrl.contains("/openurl/") || deepLinkUrl.contains("/openurl2/"))) {
                    try {
                        // One fixed remote player page is swapped for the bundled asset page
                        // before splitting, so that link loads locally.
                        deepLinkUrl = deepLinkUrl.replace("http://203.0.113.10/app/cookbookVideos.php",
                                "file:///android_asset/player/play.html");
                        String[] regexedUrl = new String[20];
                        // "/openurl/" is checked first, so a URL containing both markers is split
                        // with URL_pattern. The 20-slot array is always replaced by the split
                        // result.
                        if (deepLinkUrl.contains("/openurl/")) {
                            regexedUrl = Constants.URL_pattern.split(deepLinkUrl);
                        } else if (deepLinkUrl.contains("/openurl2/")) {
                            regexedUrl = Constants.URL_pattern2.split(deepLinkUrl);
                        }
                        // Only a non-empty second piece is used, e.g. a split of ["…", "abc"] sets
                        // the tag to "abc" and turns auto-loading off. A link with nothing after
                        // the marker keeps the defaults.
                        if ((regexedUrl != null) && (regexedUrl.length > 1) && !regexedUrl[1].isEmpty()) {
                            autoLoadEnabled = false;
                            currentFragmentTag = regexedUrl[1];
                            Log.d("webDeepLinkURL", "webview : " + currentFragmentTag);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            analyticsTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If the tracker or analytics lookup failed above, null is passed in here. If this
            // constructor fails, baseValues stays null and every later step that dereferences it
            // fails inside its own try.
            baseValues = new BaseValues(this, analyticsTracker, firebaseAnalytics);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stories are fetched once a day, or right away when none are stored yet
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Stories are fetched when the stored JSON is blank after trimming, or when
        // "StoriesHomeSeed" differs from today's string. The seed is saved before fetching, so a
        // failed fetch is not retried until the date string changes.
        if (!sharedPreferences.getString("ketoMariaStoriesNew", "").trim().equals("")) {
            Date time = Calendar.getInstance().getTime();
            // The month abbreviation follows Locale.getDefault(). Changing the device language on
            // the same day produces a different string and triggers a second fetch.
            String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(time);
            if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("StoriesHomeSeed", "").equals(today)) {
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("StoriesHomeSeed", today).apply();
                fetchStories();
            }
        } else {
            fetchStories();
        }
        try {
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit()
                    .putString("appParameters", baseValues.append_UrlParameters()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The runnable only clears animating; the Handler is bound to the main looper because
        // onCreate runs there.
        if (!isSecondMainActivity) {
            try {
                animRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            animating = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                animHandler = new Handler();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("calendartime", "introductoryshow top: "
                + getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("introductoryshow", false));
        if (!isSecondMainActivity) {
            try {
                if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("introductoryshow", false)) {
                    introductoryShow = false;
                } else {
                    introductoryShow = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // BottomSheetBehavior.from throws IllegalArgumentException when the view is not a
            // CoordinatorLayout child with a BottomSheetBehavior. The field then stays null.
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bottomSheetBehavior2 = BottomSheetBehavior.from(bottomSheet2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isSecondMainActivity) {
            try {
                // A click listener makes the bar clickable, so taps on empty space are consumed
                // and do not reach views behind it.
                bottomSheetNavigation.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }
                );

                try {
                    favouriteButtonLayout.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    try {
                                        vibrate2(50);
                                        highlightHomeTab(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // For non-English languages the diet tab stays only if the cached
                    // "dietListJson" has a non-empty home.diets array. An empty string, a missing
                    // key or a non-array value hides it. JSON that cannot be parsed throws into
                    // the outer catch and leaves the tab visible. For English this block is
                    // skipped and the tab always shows.
                    if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("en")) {
                        String dietListJson = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("dietListJson", "");
                        if (dietListJson != null && dietListJson.equals("")) {
                            dietPlanButtonLayout.setVisibility(View.GONE);
                        } else {
                            JSONObject jsonObject = new JSONObject(dietListJson);
                            if (jsonObject.has("home")) {
                                JSONObject home = jsonObject.getJSONObject("home");
                                if (home.has("diets")) {
                                    try {
                                        JSONArray diets = home.getJSONArray("diets");
                                        // getJSONArray throws rather than returning null when the
                                        // value is not an array; the catch below hides the tab in
                                        // that case.
                                        if ((diets == null) || (diets.length() <= 0)) {
                                            dietPlanButtonLayout.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        dietPlanButtonLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    dietPlanButtonLayout.setVisibility(View.GONE);
                                }
                            } else
                                dietPlanButtonLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The blogs tab is offered only for English.
                    if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("en")) {
                        blogsButtonLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Matching is by installed package id only; the converter tab is hidden for
                    // any id in this list and shown otherwise.
                    if (getPackageName().equals("com.example.dinnerrecipes")
                            || getPackageName().equals("com.example.russianrecipes")
                            || getPackageName().equals("oven_recipes.cook.big")
                            || getPackageName().equals("com.example.russianrecipes")
                            || getPackageName().equals("com.example.mexicanRecipesNew")
                            || getPackageName().equals("com.example.germanRecipesNew")
                            || getPackageName().equals("com.example.dinnerrecipes")
                            || getPackageName().equals("com.example.dietrecipes")
                            || getPackageName().equals("com.example.cubanrecipes")
                            || getPackageName().equals("com.example.brazilianrecipes")
                            || getPackageName().equals("easy.chickenrecipes.free")
                            || getPackageName().equals("com.example.indianRecipesNew")
                            || getPackageName().equals("recipes.for.babies.food")
                            || getPackageName().equals("com.example.americanRecipesNew")
                            || getPackageName().equals("com.example.pizzarecipes")
                            || getPackageName().equals("all.free.recipes.cook")
                            || getPackageName().equals("com.example.ricerecipes")
                            || getPackageName().equals("healthy.recipebook.lunch")
                            || getPackageName().equals("seafood.recipes.tasty.shrimp")
                            || getPackageName().equals("example.cocktails.drinks")
                            || getPackageName().equals("com.example.spanishrecipe")
                            || getPackageName().equals("com.example.barbecueRecipesNew")
                            || getPackageName().equals("com.example.arabicrecipes")
                            || getPackageName().equals("com.example.pakistanirecipes")
                            || getPackageName().equals("com.example.japaneseRecipesNew")
                            || getPackageName().equals("recipes.chocolate.maker")
                            || getPackageName().equals("com.example.portugueseRecipesNew")
                            || getPackageName().equals("com.example.glutenfree")
                            || getPackageName().equals("fit.recipes.healthy.food")
                            || getPackageName().equals("com.example.cookbookfrenchrecipes")
                            || getPackageName().equals("com.example.chineseRecipesNew")
                            || getPackageName().equals("easy.recipes.beginners")
                            || getPackageName().equals("com.example.chickenfree")
                            || getPackageName().equals("com.example.weightlossrecipes")
                            || getPackageName().equals("tasty.egg.recipes.offline")
                            || getPackageName().equals("com.example.Italianrecipes")
                            || getPackageName().equals("com.example.koreanrecipes")
                            || getPackageName().equals("com.example.easyrecipes")
                            || getPackageName().equals("com.example.dessertrecipes")
                            || getPackageName().equals("com.example.breakfastrecipes")
                            || getPackageName().equals("easy.recipes.beginners")
                            || getPackageName().equals("grill.sauce.recipes")
                            || getPackageName().equals("oven_recipes.cook.big")
                            || getPackageName().equals("tasty.asian.recipes")
                            || getPackageName().equals("recipes.chocolate.maker")
                            || getPackageName().equals("healthy.smoothie.recipes")
                            || getPackageName().equals("com.example.vegetarianrecipes")
                            || getPackageName().equals("my.fridge.ingredient.recipe.generator")
                            || getPackageName().equals("recipe.keeper.book.organizer")
                            || getPackageName().equals("com.example.cubanrecipes")) {
                        converterButtonLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    dietImg.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    try {
                                        vibrate2(50);
                                        highlightTab(false);

                                        try {
                                            Bundle params = new Bundle();
                                            params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                                            // The event's language comes from "languageset", not
                                            // the "lang" key used for the locale.
                                            FirebaseAnalytics.getInstance(MainActivity.this).logEvent("dietPlanOpened", params);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    mealPlanButtonLayout.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    try {
                                        vibrate2(50);
                                        selectHomeTab(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    blogsButtonLayout.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    try {
                                        vibrate2(50);
                                        selectArticlesTab(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    servingsButtonLayout.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    try {
                                        vibrate2(50);
                                        selectServingsTab(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    converterButtonLayout.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    try {
                                        vibrate2(50);
                                        selectConverterTab(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            pendingList = new ArrayList<String>();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // An existing loader instance is reused rather than fetched again.
            if (imageLoader == null) imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The total load count is not incremented on the first run.
            if (!BaseValues.isFirstRun()) BaseValues.incr_Total_appload();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // setupViewPager gets 0 for the three listed package ids and 1 for all others.
            if (getPackageName().equals("drink.cocktail.bar.recipes")) {
                getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("en");
                setupViewPager(1);
            } else if (getPackageName().equals("com.example.cookbook")
                    || getPackageName().equals("my.fridge.ingredient.recipe.generator")
                    || getPackageName().equals("recipe.keeper.book.organizer")) {
                setupViewPager(0);
            } else {
                setupViewPager(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isSecondMainActivity) {
            try {
                // Channels are created on every primary launch while "notifchannel" is still
                // false.
                if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("notifchannel", false)) {
                    createNotificationChannels();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            setupGoogleSignIn(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            credentialsClient = Credentials.getClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isSecondMainActivity) {
            try {
                remoteConfig = FirebaseRemoteConfig.getInstance();
                FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder().build();
                remoteConfig.setConfigSettingsAsync(remoteConfigSettings);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // A stored "premiumapp" marks the static premium flag for this process and persists
            // "cookbookPremiumTest" for later launches.
            if (BaseValues.prefs.getBoolean("premiumapp", false)) {
                BaseValues.premium = true;
                BaseValues.prefs.edit().putBoolean("cookbookPremiumTest", true).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isSecondMainActivity) {
            try {
                // Play Billing requires enablePendingPurchases before build(). Purchase results
                // arrive at this activity as the PurchasesUpdatedListener.
                billingClient = BillingClient.newBuilder(this)
                        .enablePendingPurchases()
                        .setListener(this)
                        .build();
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        try {
                            // Remote settings load only after billing connects with OK. A
                            // disconnect is ignored and nothing reconnects, so a failed setup
                            // skips loadRemoteSettings for this instance.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                            {
                                try {
                                    loadRemoteSettings();
                                }
                                catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onBillingServiceDisconnected() {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!isSecondMainActivity) {
            try {
                if (BaseValues.referalPremium) {
                    BaseValues.premium = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            BaseValues.logAnalytics("Active phone memmory", baseValues.memoryClass + " ", BaseValues.simcountry, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BaseValues.logAnalytics("MainActivity", "Main Activity loaded", "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isSecondMainActivity) {
            try {
                if (getSupportActionBar() != null && !BaseValues.tasty) {
                    getSupportActionBar().s(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!isSecondMainActivity) {
            try {
                // Two separate HomeLoadTask objects are kept because an AsyncTask can be executed
                // only once.
                splashTask = new HomeLoadTask();
                backupTask = new HomeLoadTask();
                Log.d("notshowingsplash", "true outside "
                        + getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0));
                if (!getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)
                        && getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) != 2) {
                    prefetchTask = new PrefetchTask(mainNavController);
                } else {
                    Log.d("notshowingsplash", "true "
                            + getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0));
                }
                articlesTask = new LoadDataTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            pendingTitle = getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isSecondMainActivity) {
            try {
                // This one-time reset fires only for English with no followed entries. It clears
                // "onboardingResetEnabled" so it never fires again, and sets "onboarding" false.
                if (baseValues.db_sqlite_operations_clearables.selectTotalFollowingCount() == 0
                        && BaseValues.selected_language.equals("en")
                        && BaseValues.prefs.getBoolean("onboardingResetEnabled", true)) {
                    BaseValues.prefs.edit().putBoolean("onboardingResetEnabled", false).apply();
                    BaseValues.prefs.edit().putBoolean("onboarding", false).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            intentAction = launchIntent.getAction();
            if (launchIntent.getData() != null) {
                intentDataUri = launchIntent.getData().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (BaseValues.referalPremium) {
                BaseValues.premium = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isSecondMainActivity) {
            try {
                searchView.setHint(getString(R.string.search_hint));
                searchView.setMicIcon(R.drawable.ic_action_content_new);
                searchView.setOnMicClickListener(new j_2() {
                    @Override
                    public void a() {
                        try {
                            // Voice search is always started with "en", whatever language the app
                            // uses.
                            startVoiceSearch("en");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                searchView.setOnLogoClickListener(new h_2() {
                    @Override
                    public void a() {
                        try {
                            onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                searchView.setOnOpenCloseListener(new k_2() {
                    @Override
                    public void a() {
                    }

                    @Override
                    public void onClose() {
                    }
                });
                setupSearchView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            callbackManager = CallbackManager.Factory.create();
            // A null current token means logout. The login flags are cleared, the login state
            // refreshed, and the sign-in button shown again. SignInButton extends FrameLayout,
            // hence the variable type.
            new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                    if (currentAccessToken == null) {
                        try {
                            BaseValues.prefs.edit().putBoolean("logged_in", false).apply();
                            BaseValues.prefs.edit().putBoolean("fb_logged_in", false).apply();
                            MainActivity.this.baseValues.refresh_loggins();
                            MainActivity.this.setLoginState(false);
                            FrameLayout signInLayout = MainActivity.this.signInButton;
                            if (signInLayout != null) {
                                signInLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.startTracking();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    try {
                        // The "fb_logged_in" guard means a repeated success callback does not send
                        // a second signup. The flags are set before the profile request, so they
                        // stay true even if that request fails.
                        if (!BaseValues.prefs.getBoolean("fb_logged_in", false)) {
                            try {
                                BaseValues.prefs.edit().putBoolean("fb_logged_in", true).apply();
                                BaseValues.prefs.edit().putBoolean("logged_in", true).apply();
                                MainActivity.this.baseValues.refresh_loggins();
                                Dialog dialog = MainActivity.this.loadingDialog;
                                if (dialog != null && dialog.isShowing()) {
                                    MainActivity.this.loadingDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                    new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    try {
                                        if (response.getError() == null) {
                                            // Each field is appended only when present, and only
                                            // the username starts with "?". A profile without a
                                            // name yields a query starting with "&". URLEncoder
                                            // turns spaces into "+", e.g. "Ann Lee" becomes
                                            // "Ann+Lee".
                                            MainActivity.this.pendingQuery = "";
                                            String name;
                                            try {
                                                name = object.getString("name");
                                                MainActivity.this.pendingQuery = MainActivity.this.pendingQuery + "?username=" + URLEncoder.encode(name);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                name = "";
                                            }
                                            try {
                                                String firstName = object.getString("name");
                                                MainActivity.this.pendingQuery = MainActivity.this.pendingQuery + "&firstname=" + URLEncoder.encode(firstName);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                String birthday = object.getString("birthday");
                                                MainActivity.this.pendingQuery = MainActivity.this.pendingQuery + "&birthday=" + URLEncoder.encode(birthday);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            String email;
                                            try {
                                                email = object.getString("email");
                                                MainActivity.this.pendingQuery = MainActivity.this.pendingQuery + "&platform_email=" + URLEncoder.encode(email);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                email = "";
                                            }
                                            String userId;
                                            try {
                                                userId = object.getString("id");
                                                MainActivity.this.pendingQuery = MainActivity.this.pendingQuery + "&ID=" + URLEncoder.encode(userId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                userId = "";
                                            }
                                            try {
                                                String gender = object.getString("gender");
                                                MainActivity.this.pendingQuery = MainActivity.this.pendingQuery + "&gender=" + URLEncoder.encode(gender);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                String location = object.getJSONObject("location").getString("name");
                                                MainActivity.this.pendingQuery = MainActivity.this.pendingQuery + "&location=" + URLEncoder.encode(location);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // The callback can run after baseValues failed to
                                            // build in onCreate, so it is rebuilt here before use.
                                            if (MainActivity.this.baseValues == null) {
                                                MainActivity.this.baseValues = new BaseValues(MainActivity.this,
                                                        MainActivity.this.analyticsTracker, MainActivity.this.firebaseAnalytics);
                                            }
                                            MainActivity.this.pendingQuery = MainActivity.this.pendingQuery + "&platform=Facebook"
                                                    + MainActivity.this.baseValues.append_UrlParameters();
                                            // The final GET is the decoded base address, then the
                                            // query, then "&type=signup", then the URL parameters.
                                            // It runs on the thread pool and its response is
                                            // ignored.
                                            new SendRequestTask(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvdXNlci5waHA=", Base64.DEFAULT))
                                                    + MainActivity.this.pendingQuery + "&type=signup"
                                                    + MainActivity.this.baseValues.append_UrlParameters())
                                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            // A missing id leaves userId empty, which produces a
                                            // picture URL with no id.
                                            MainActivity.this.baseValues.setUserDetails(name, email,
                                                    "https://graph.facebook.com/" + userId + "/picture?type=large", "");
                                            Toast.makeText(MainActivity.this, "Signed in as " + name, Toast.LENGTH_LONG).show();
                                            MainActivity.this.baseValues.refresh_loggins();
                                            MainActivity.this.setLoginState(true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            Bundle parameters = new Bundle();
                            // Fields the user did not grant are absent from the response. Their
                            // getString throws and that parameter is simply left out of the query.
                            parameters.putString("fields", "id,name,email,gender,birthday,location");
                            request.setParameters(parameters);
                            request.executeAsync();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException exception) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            baseValues.refresh_loggins();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isSecondMainActivity) {
            try {
                BannerList bannerList = HomeFragment.articleBannerList;
                // The home banner task runs only for English when no banner list is loaded. It
                // runs at once when nothing is cached, and otherwise at most once per date string.
                if ((bannerList == null || bannerList.getChildCatArrayList() == null
                        || HomeFragment.articleBannerList.getChildCatArrayList().size() == 0)
                        && BaseValues.selected_language.equals("en")) {
                    if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("homeArticles", "").equals("")) {
                        new HomeBannerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        // Home articles are refreshed once a day
                        try {
                            Date time = Calendar.getInstance().getTime();
                            String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(time);
                            // This uses the same daily rule as the stories: the seed is stored
                            // before the task runs, so a failed refresh waits until the date
                            // string changes.
                            if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("homeArticleSeed", "").equals(today)) {
                                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("homeArticleSeed", today).apply();
                                new HomeBannerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // isInitialized is static, so the delayed prefetch starts at most once per process,
            // even when the activity is recreated. The delay is 7000 ms while total_appload is 0–2
            // and 4000 ms after that. The ticks are ignored.
            if (!isSecondMainActivity && !isInitialized && BaseValues.isLanguageSet()) {
                try {
                    isInitialized = true;
                    int delay = BaseValues.total_appload < 3 ? 7000 : 4000;
                    new CountDownTimer(delay, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            try {
                                MainActivity.this.prefetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!isSecondMainActivity && BaseValues.isLanguageSet()) {
                String fromCardView = "";
                if (getIntent().getStringExtra("fromCardView") != null) {
                    fromCardView = getIntent().getStringExtra("fromCardView");
                }
                if ((getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) > 2
                        && getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) % 2 == 0
                        || fromCardView.equals("fromCardNotifyPremium"))
                        && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("purchased", false)
                        && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false)
                        && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) {
                    // The card activity opens 1 second after onCreate, on the main looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Picks one of the onboarding premium cards at random
                            int nextInt = new Random().nextInt(3);
                            Intent intent = new Intent(MainActivity.this, OnBoardingMainActivity.class);
                            if (nextInt == 0) {
                                intent.putExtra("fromCardView", "fromCardAlex");
                            } else if (nextInt != 1) {
                                intent.putExtra("fromCardView", "fromCardView");
                            } else {
                                intent.putExtra("fromCardView", "fromCardNotifyPremium");
                            }
                            startActivity(intent);
                        }
                    }, 1000L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isSecondMainActivity) {
            try {
                if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                    introductoryShow = true;
                }
                // Returning here ends onCreate. The counter, daily alarm and premium screen below
                // run only when online, with "introductoryshow" stored true and "premiumapp"
                // false. The notification extra cannot bypass the preference check.
                if (!introductoryShow || !isOnline(this)
                        || !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("introductoryshow", false)
                        || getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("premiumapp", false)) {
                    return;
                }
                int appOpenedTime = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) + 1;
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("appOpenedtime", appOpenedTime).apply();
                Log.d("calendartime", "appOpenedtime: "
                        + getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0));
                // The activity is finished in finally, even when starting the new task fails.
                // FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK drops the whole back stack.
                OneTimePurchaseListeners.OnContinueListener continueListener = new OneTimePurchaseListeners.OnContinueListener() {
                    @Override
                    public void onContinue(Context context) {
                        try {
                            Log.d("movingactivity", "main activity 3788");
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            finish();
                        }
                    }
                };
                // Daily reminder alarm, set only once
                if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("alarmset", false)) {
                    // The flag is written before the alarm is registered, so an exception while
                    // scheduling is only logged and never retried.
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("alarmset", true).apply();
                    try {
                        Calendar calendar = Calendar.getInstance();
                        Intent intent = new Intent(this, sendNotification.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // FLAG_IMMUTABLE exists from API 23 and is mandatory for PendingIntents
                        // from API 31. Request code 106 with FLAG_UPDATE_CURRENT reuses the same
                        // PendingIntent, so registering again replaces it instead of adding a
                        // second alarm.
                        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                ? PendingIntent.getBroadcast(this, 106, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                                : PendingIntent.getBroadcast(this, 106, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        ((AlarmManager) getSystemService(Context.ALARM_SERVICE))
                                .setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                    } catch (Exception e) {
                        Log.d("calendartime", "alarm error: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                PremiumOneTime.OnSkipListener skipListener = new PremiumOneTime.OnSkipListener() {
                    @Override
                    public void onSkip() {
                        try {
                            Log.d("movingactivity", "skip from back button 3824");
                            Intent intent = new Intent(MainActivity.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The relaunch carries "target" = "none", unlike the continue path.
                            intent.putExtra("target", "none");
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                try {
                    // The PremiumOneTime screen opens only when the counter just written is
                    // exactly 2. Every other value returns here, so this happens on one qualifying
                    // launch at most.
                    if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) != 2) {
                        return;
                    }
                    new Intent(this, MainActivity.class);
                    // The helper gets both listeners before the PremiumOneTime screen is started.
                    new OneTimePurchaseHelper().init(getPackageName(), skipListener, this, continueListener);
                    Intent intent = new Intent(this, PremiumOneTime.class);
                    // The packageId extra is a fixed string, not getPackageName().
                    intent.putExtra("packageId", "keto.weightloss.diet.plan");
                    if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                        intent.putExtra("fromOneTimeNotifiacation", true);
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If starting the screen fails, this returns before the "oneTimePageOpening"
                    // event, so the event counts only screens actually started.
                    return;
                }
                try {
                    Bundle params = new Bundle();
                    params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("oneTimePageOpening", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
