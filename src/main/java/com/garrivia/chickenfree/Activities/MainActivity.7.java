package com.garrivia.chickenfree.Activities;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.CallbackManager;
import com.foodsearchx.activities.MySearchLibX;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.lapism.searchview.widget.SearchView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.Comment;
import com.garrivia.chickenfree.Data.CommentsDataSource;
import com.garrivia.chickenfree.MainFragments.GridFragment;
import com.garrivia.chickenfree.MainFragments.OnboardingSlideFragment;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.OtherFragments.WebViewFragment;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import easy.recipes.beginners.R;
import org.json.JSONArray;
import org.json.JSONObject;
import s1.e_2;

public class MainActivity extends AppCompatActivity implements e_2, MySearchLibX.AppInterface {


    public static boolean firstCategoryShown = false;
    /**
     * Static, so these counts outlast a single activity instance. categoryIndex counts toward the
     * network threshold and categoryCount toward the offline one, and every reset clears both.
     */
    public static int categoryIndex = 0;
    public static int categoryCount = 0;
    public static boolean debugFlag = false;

    public NavController defaultNavController;
    public NavController feedNavController;
    public FirebaseAnalytics firebaseAnalytics;
    public BaseValues baseValues;
    public NavController activeNavController;

    private ViewPager2 viewPager;
    private FragmentStateAdapter pagerAdapter;


    CallbackManager callbackManager;


    GoogleSignInClient googleSignInClient;

    ImageView logoImage;
    CredentialRequest credentialRequest;
    TextView titleText;
    View contentView;
    private com.google.firebase.remoteconfig.c_2 remoteConfig;

    ImageView arrowImage;
    CredentialsClient credentialsClient;
    TextView subtitleText;
    ImageView tabIcon3;

    Menu optionsMenu;
    ImageView articleImg;
    public BottomSheetBehavior bottomSheetBehavior;
    TextView tabLabel3;
    public BottomSheetBehavior bottomSheetBehavior2;
    private ProgressDialog progressDialog;
    ImageView downloadImg;
    TextView countText;
    TextView dietCountLabel;
    TextView articleCountLabel;
    View dietImg;
    public SearchView searchView;
    public NavController detailNavController2;
    public boolean autoLoadEnabled = true;
    boolean credentialResolved = false;
    SignInButton signInButton = null;
    boolean hasLoadedHome = false;
    public boolean deeplinkHandled = false;
    String pendingDeepLink = "";
    private SkuDetails monthlySku = null;
    public NavController contentNavController = null;
    public WebViewFragment webViewFragment = null;
    String intentDataUri = null;
    public boolean delayedStart = false;
    boolean pendingRefresh = false;

    public String getRecentRecipesJson() {
        String s = null;
        try {

            List<Recipe> recipes = new ArrayList<>();
            SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            String objects = sharedPreferences.getString("recentRecipeCodes", "");
            if (!objects.isEmpty()) {
                String[] parts = objects.split(",");
                if (parts.length > 0) {
                    // Codes are read from last to first, so the code stored last comes first in
                    // the result. Codes with no matching recipe are skipped, and a failing lookup
                    // only drops that one code.
                    for (int i = parts.length-1; i>=0 ; i--) {
                        try {
                            Recipe tempRecipe = null;
                            baseValues.db_sqlite_operations.openReadable();
                            tempRecipe = baseValues.db_sqlite_operations.selectRecipe(parts[i]);
                            Log.d("tempRecipe", "tempRecipe: " + tempRecipe);
                            if (tempRecipe != null) {
                                recipes.add(tempRecipe);
                            }
                            // The check runs after the add, so up to 31 recipes are returned. For
                            // example, 40 stored codes give the last 31 that resolve.
                            if (recipes.size() > 30) {
                                break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Null, not "[]", is returned when the preference is empty, no code resolves,
                    // or reading fails.
                    if (recipes.size() > 0) {

                        Gson gson = new Gson();
                        String json = gson.toJson(recipes);
                        s = json;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }


    public void highlightHomeTab(Boolean fromSearch) {
        try {
            YoYo.with(Techniques.Pulse).duration(200).playOn(logoImage);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
        try {
            // The home tab is drawn at full opacity; every other tab icon and label is dimmed to
            // half.
            logoImage.setAlpha(1.0f);
            titleText.setAlpha(1.0f);
            arrowImage.setAlpha(0.5f);
            subtitleText.setAlpha(0.5f);
            tabIcon3.setAlpha(0.5f);
            tabLabel3.setAlpha(0.5f);
            downloadImg.setAlpha(0.5f);
            countText.setAlpha(0.5f);
            dietImg.setAlpha(0.5f);
            dietCountLabel.setAlpha(0.5f);
            articleImg.setAlpha(0.5f);
            articleCountLabel.setAlpha(0.5f);

            try {
                // Only a call from the tabs rebuilds or moves the pager. When already on page 0
                // the whole adapter is rebuilt so the home page starts fresh; otherwise it jumps
                // to page 0 without a scroll animation.
                if (!fromSearch) {
                    if (viewPager.getCurrentItem() == 0) {
                        setupViewPager(0);
                    } else {
                        viewPager.setCurrentItem(0, false);
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }

            // One package name uses the feed controller as the active one, all others the default
            // controller. A null controller leaves the active controller unchanged.
            if (getPackageName().equals("my.fridge.ingredient.recipe.generator")) {
                if (feedNavController != null) {
                    activeNavController = feedNavController;
                }
            } else {
                if (defaultNavController != null) {
                    activeNavController = defaultNavController;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void fetchSearchKeywords() {
        final int currentVersion = BaseValues.prefs.getInt("searchKeywordsVersion", 0);
        String keywordsUrl = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvc2VhcmNocHJlZGljdGlvbnMucGhw", Base64.DEFAULT));
        String urlWithParams = keywordsUrl + "?hversion=" + currentVersion + baseValues.append_UrlParameters();

        baseValues.get_asyncObj().get(urlWithParams, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, q9.e_2[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, q9.e_2[] headers, byte[] responseBody) {
                try {
                    // The body is decoded with the platform default charset.
                    String keywordsJson = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(keywordsJson);
                    int serverVersion = jsonObject.getInt("hversion");

                    // Keywords are rewritten only when the server's version differs from the
                    // stored one. Equal versions leave the table untouched.
                    if (serverVersion != currentVersion) {
                        // Update the stored version number
                        BaseValues.prefs.edit().putInt("searchKeywordsVersion", serverVersion).apply();

                        JSONArray keywordsArray = jsonObject.getJSONArray("keys");
                        ArrayList<String> keywordsList = new ArrayList<>();

                        for (int i = 0; i < keywordsArray.length(); i++) {
                            keywordsList.add(keywordsArray.getString(i));
                        }

                        // Update the database
                        baseValues.db_sqlite_operations_search.deleteAllSearchKeywords();
                        baseValues.db_sqlite_operations_search.insertSearchKeywords(keywordsList);

                        if (keywordsList.size() != 0) {
                            MainActivity.StartupTask task = new MainActivity.StartupTask();
                            // Uses the shared thread pool so the task runs in parallel rather than
                            // queued behind other AsyncTasks.
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns null if the comments database cannot be opened or read.
     */
    public String getAllCommentsJson() {
        String commentsJson = null;

        try {
            CommentsDataSource db_comments = new CommentsDataSource(this);
            db_comments.open();
            List<Comment> comments = db_comments.getAllComments();
            db_comments.close();

            Gson gson = new Gson();
            commentsJson = gson.toJson(comments);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return commentsJson;
    }


    @Override
    public void c(BillingResult responseCode, List<Purchase> purchases) {
        try {

            // Response code 0 is the billing OK code. With a null list the callback does nothing.
            if (responseCode.getResponseCode() == 0 && purchases != null) {

                // The analytics event is logged once per callback, not per purchase, and its
                // failure does not stop purchase handling.
                try {
                    Bundle loginEvent = new Bundle();
                    SharedPreferences pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

                    loginEvent.putString("language", pref.getString("languageset", "en"));
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                    mFirebaseAnalytics.logEvent("purchaseSuccess", loginEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (Purchase purchase1 : purchases) {
                    handlePurchase(purchase1);
                }
            } else {
                responseCode.getResponseCode();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns ten random recipes as JSON, or null on failure.
     */
    public String getRandomRecipesJson() {
        String randomRecipesJson = null;

        try {

            ArrayList<Recipe> randomRecipes = baseValues.db_sqlite_operations.selectRandomRecipes(10);

            Gson gson = new Gson();
            randomRecipesJson = gson.toJson(randomRecipes);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return randomRecipesJson;
    }

    public void showOnboardingSignUp(NavController navController) {

        try {


            Bundle bundle = new Bundle();
            // The flag is passed as the string "true", not a boolean.
            bundle.putString("signUp", "true");

            // With newTransition the nav graph shows the onboarding screen with a fade. Otherwise
            // the fragment goes straight into frame_container, tagged with the log-in string.
            if (BaseValues.newTransition) {

                navController.navigate(R.id.onboardingFragmentDestination, bundle, new NavOptions.Builder().b(android.R.anim.fade_in).c(android.R.anim.fade_out).build());

            } else {
                Fragment loginFragment = new OnboardingSlideFragment();
                loginFragment.setArguments(bundle);
                FragmentTransaction ft = getSupportFragmentManager().m();

                ft.s(R.id.frame_container, loginFragment, getString(R.string.log_in));
                ft.h("siginUp");

                ft.i();
                Log.e("fragmenttransaction", "fragmenttransaction");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void requestHintLogin() {
        if (!credentialResolved) {

            try {
                Log.e("signin", credentialResolved + " hintLogin");
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }
            try {
                NavHostFragment mainFragment = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.main_content_fragment));
                // An empty child fragment list makes get(-1) throw; the catch below absorbs it and
                // nothing is requested.
                if (mainFragment.getChildFragmentManager().getFragments().get(mainFragment.getChildFragmentManager().getFragments().size() - 1) instanceof OnboardingSlideFragment) {
                    // The flag is set before the picker opens, so the hint picker is requested at
                    // most once per activity. If the top fragment is not the onboarding slide, the
                    // flag stays false and a later call can try again.
                    credentialResolved = true;
                    HintRequest hintRequest = new HintRequest.Builder()
                            .setHintPickerConfig(new CredentialPickerConfig.Builder()
                                    .setShowCancelButton(true)
                                    .build())
                            .setAccountTypes("https://accounts.google.com")
                            .build();

                    PendingIntent intent = credentialsClient.getHintPickerIntent(hintRequest);
                    try {
                        // Request code 23411 must match the code checked when the picker result
                        // comes back.
                        startIntentSenderForResult(intent.getIntentSender(), 23411, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        Log.e("MainActivity", "Could not start hint picker Intent", e);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    public boolean maybeShowOnlineAd(String fromscreen) {
        boolean adShown = false;

        if (!BaseValues.premium && !BaseValues.removeads_IAP) {
            try {
                categoryIndex++;
                // For example, with networkAdMaxCount 3, every third call resets both counters. In
                // this code the method always returns false.
                if (categoryIndex >= BaseValues.networkAdMaxCount) {
                    categoryIndex = 0;
                    categoryCount = 0;
                    try {
                        Random r = new Random();
                        int value = r.nextInt(18);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return adShown;
    }

    public boolean isOnline(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network gives null, which counts as offline.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When connectivity cannot be read, the device is treated as online.
        return true;
    }


    public boolean maybeShowOfflineAd(String fromscreen) {
        boolean adShown = false;
        if (!BaseValues.premium && !BaseValues.removeads_IAP) {
            try {

                categoryCount++;
                // Reaching either threshold resets both counters, so the offline and network
                // counts always restart together.
                if (categoryCount >= BaseValues.offlineAdMaxCount) {
                    categoryCount = 0;
                    categoryIndex = 0;
                    Random r = new Random();
                    int value = r.nextInt(10);
                    // 1-in-10 chance: nextInt(10) gives 0 to 9 and only 5 passes, and only when
                    // the premium option is available.
                    if (value == 5 && BaseValues.premiumOptionAvailable) {

                        BaseValues.isOnline(this, true);
                    }
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return adShown;
    }

    public TextToSpeech textToSpeech = null;

    //TTS object
    public void initTextToSpeech() {

        try {
            textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        // Result stays 0 if setLanguage throws, and 0 equals
                        // TextToSpeech.LANG_AVAILABLE, so the log below then reports success.
                        int result=0;
                        try {
                             // "en" follows the device locale; any other setting is used as a
                             // lowercase language code. A null selected_language throws here and
                             // skips the pitch, rate and voice settings, but the progress listener
                             // is still attached.
                             if(BaseValues.selected_language.equals("en")) {
                                result = textToSpeech.setLanguage(Locale.getDefault());
                             } else {
                                 result = textToSpeech.setLanguage(new Locale(BaseValues.selected_language.toLowerCase()));

                             }
                            textToSpeech.setPitch(1.3f);
                            textToSpeech.setSpeechRate(0.85f);
                            Voice voice = new Voice("en-GB-SMTf00", Locale.UK, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
                            textToSpeech.setVoice(voice);
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                return;
                            }
                        }
                        try {Log.e("TTS", (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) ? "This Language is not supported" : "Initilization Success!");

                            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                                @Override
                                public void onStart(String s) {


                                }

                                @Override
                                public void onDone(String utteranceId) {

                                        try {
                                            // A null webViewFragment throws here and is caught, so
                                            // finishing speech without an open web view is
                                            // harmless.
                                            webViewFragment.onSpeechFinished();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                }

                                @Override
                                public void onError(String utteranceId) {

                                }
                            });


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Log.e("TTS", "Initilization Failed!");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            // This runs straight after the constructor, before onInit. On success onInit sets
            // pitch 1.3 and rate 0.85 instead.
            textToSpeech.setPitch(1.17f);
             textToSpeech.setSpeechRate(0.86f);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

    }


    public void setupViewPager(int goto_page) {
        try {
            viewPager = (ViewPager2) findViewById(R.id.mainviewpager2);
            // Each call builds a new adapter, so every page fragment is recreated.
            pagerAdapter = new MainPagerAdapter(this);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(goto_page);

            try {
                // Swiping is disabled, so pages change only through the tab methods.
                viewPager.setUserInputEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("vaergrsg", "secondmainactivity delay: " + delayedStart);
            viewPager.g(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void a(int position) {
                    super.a(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void c(int position) {
                    super.c(position);
                    Log.d("vaergrsg", "secondmainactivity page select: " + delayedStart);
                    Log.d("calendartime", "onPageSelected: " + position);


                    if (activeNavController != null) {
                        try {
                            Log.d("calendartime", "navController: " + position);

                            // Delayed startup may run only on the first callback that sees a nav
                            // controller, and only while no fragment tag is recorded. The flag is
                            // cleared after that first attempt whether or not startup ran.
                            if (firstPageSelection) {

                                if (currentFragmentTag.isEmpty() && currentFragmentTag.equals("")) {
                                    runDelayedStartup();
                                }
                            }
                            firstPageSelection = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        // no nav controller yet: the hint login is requested later
                        isSmartLoginPending = true;
                    }
                }
            });
            Log.d("postinon", "pos: " + goto_page);

            // Pages 0 to 5 each highlight their own tab. Any other index sets the page but
            // highlights nothing.
            switch (goto_page) {

                case 0:
                    // Passing true matters: highlightHomeTab(false) on page 0 calls
                    // setupViewPager(0) again, which would land here again and loop without end.
                    highlightHomeTab(true);

                    break;

                case 1:
                    selectHomeTab(true);

                    break;

                case 2:
                    highlightFeedTab(true);

                    break;


                case 3:
                    highlightTab(true);

                    break;
                case 4:
                    highlightContentTab(true);

                    break;
                case 5:
                    selectArticlesTab(true);

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openSearchResults(String searchText, boolean showImmediateRecipe, boolean isVoiceSearch, NavController navController) {
        try {
            searchText = searchText.trim();
            searchView.d();
            if (!isVoiceSearch) {
                try {
                    Bundle loginEvent = new Bundle();
                    loginEvent.putString("search_term", searchText);

                    firebaseAnalytics.logEvent("search", loginEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                {
                    try {
                        Bundle bundle = new Bundle();
                        Category category = new Category();
                        // The search text fills both the database name and the display name of a
                        // one-off category.
                        category.setDbname(searchText);
                        category.setName(searchText);
                        bundle.putSerializable("category", category);
                        // Voice searches are tagged "search-deeplink" and are not logged as a
                        // "search" analytics event.
                        if (isVoiceSearch) {
                            bundle.putString("type", "search-deeplink");
                        } else {
                            bundle.putString("type", "search");
                        }
                        // Same split as sign-up: nav graph with a fade, or a GridFragment put
                        // directly into frame_container and tagged with the category name.
                        if (BaseValues.newTransition) {

                            navController.navigate(R.id.gridFragmentDestination, bundle, new NavOptions.Builder().b(android.R.anim.fade_in).c(android.R.anim.fade_out).build());
                        } else {
                            FragmentTransaction ft = getSupportFragmentManager().m();

                            Fragment fragment = new GridFragment();
                            fragment.setArguments(bundle);
                            ft.s(R.id.frame_container, fragment, category.getName());
                            ft.h(category.getName());

                            ft.j();
                            Log.e("fragmenttransaction", "fragmenttransaction");
                        }

                        try {
                            if (!firstCategoryShown) {
                                logInterstitialShown("First category");
                                categoryIndex = 0;
                                categoryCount = 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        // If opening the results fails, the method returns before the ad counters
                        // advance.
                        return;
                    }


                    try {
                        // Every search advances both the offline and the network ad counter,
                        // offline first.
                        maybeShowOfflineAd("category ad");
                        try {
                            maybeShowOnlineAd("category ad");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            try {
                                e2.printStackTrace();
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty means no fragment tag has been recorded; page selection checks this before delayed
     * startup.
     */
    public String currentFragmentTag = "";
    private boolean firstPageSelection = true;
    private boolean isSmartLoginPending = false;

}
