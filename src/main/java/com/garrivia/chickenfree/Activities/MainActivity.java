package com.garrivia.chickenfree.Activities;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.CallbackManager;
import com.foodsearchx.activities.MySearchLibX;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lapism.searchview.widget.SearchView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.OtherFragments.WebViewFragment;
import java.util.ArrayList;
import java.util.List;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import androidx.work.Constraints;
import androidx.work.WorkManager;
import com.lapism.searchview.Search;
import com.lapism.searchview.database.SearchHistoryTable;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import easy.recipes.beginners.R;
import android.app.NotificationChannel;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Vibrator;
import android.util.Base64;
import android.widget.Toast;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.net.URLEncoder;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;
import android.content.IntentSender;
import android.os.Bundle;
import android.webkit.CookieManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.work.OneTimeWorkRequest;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.garrivia.chickenfree.workmanager.WmPremiumNewNotify;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import com.android.billingclient.api.BillingFlowParams;
import com.daimajia.androidanimations.library.Techniques;
import com.foodsearchx.activities.SearchFoodXActivity;
import android.content.SharedPreferences;
import androidx.navigation.NavOptions;
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.garrivia.chickenfree.Data.Comment;
import com.garrivia.chickenfree.Data.CommentsDataSource;
import com.garrivia.chickenfree.MainFragments.LanguageFragment;
import com.garrivia.chickenfree.ModelClasses.Collection;
import java.text.SimpleDateFormat;
import android.animation.Animator;
import android.os.CountDownTimer;
import com.google.gson.JsonObject;
import com.garrivia.chickenfree.Data.mealplanner_Comment;
import com.garrivia.chickenfree.Data.mealplanner_SqlOperations;
import org.json.JSONException;
import android.app.PendingIntent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import androidx.navigation.fragment.NavHostFragment;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.garrivia.chickenfree.MainFragments.GridFragment;
import com.garrivia.chickenfree.MainFragments.OnboardingSlideFragment;
import java.util.Random;
import android.speech.RecognizerIntent;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.auth.api.credentials.Credential;
import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;
import android.app.AlarmManager;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.window.layout.WindowInfoTracker;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.aravind.onetimepurchase.OneTimePurchaseHelper;
import com.aravind.onetimepurchase.OneTimePurchaseListeners;
import com.aravind.onetimepurchase.PremiumOneTime;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.garrivia.chickenfree.AnalyticsApplication;
import com.garrivia.chickenfree.Data.Constants;
import com.garrivia.chickenfree.MainFragments.HomeFragment;
import com.garrivia.chickenfree.ModelClasses.BannerList;
import com.garrivia.chickenfree.onboarding_activity.oneTime.sendNotification;
import java.util.Date;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.view.inputmethod.InputMethodManager;
import com.aravind.onetimepurchase.OneTimePurchaseSetup;
import com.aravind.onetimepurchase.PurchaseCallbacks;
import com.garrivia.chickenfree.Blogs.ArticleFragment;
import com.garrivia.chickenfree.Diet.DietListFragment;
import com.garrivia.chickenfree.MainFragments.CollectionsFragment;
import com.garrivia.chickenfree.MainFragments.RecipeFragment;
import com.garrivia.chickenfree.MainFragments.ShoppingList;
import com.garrivia.chickenfree.MainFragments.carnival.CarnivalFragment;
import com.garrivia.chickenfree.MainFragments.community.CommunityFragment;
import com.garrivia.chickenfree.OtherFragments.MealPlannerFragment;
import com.garrivia.chickenfree.OtherFragments.Tutorial_Slider;
import com.garrivia.chickenfree.OtherFragments.privacyPolicy;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import imageupload.ImageUploadFragment;
import settings.GatedReviewFragment;
import settings.SettingsFragment;
import androidx.fragment.app.FragmentActivity;
import java.util.Objects;
import android.view.Window;
import androidx.core.util.Consumer;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowLayoutInfo;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lapism.searchview.widget.SearchAdapter;
import com.lapism.searchview.widget.SearchItem;

public class  MainActivity extends AppCompatActivity implements PurchasesUpdatedListener,MySearchLibX.AppInterface {
    public static ArrayList<Recipe> recipeList;
    public static ArrayList<Category> categoryList;
    public static boolean isDrawerOpen;
    public static int offlineAdCount;
    public static boolean firstInterstitialShown;
    public static int onlineAdCount;
    public static boolean autoRefreshEnabled = true;
    private static boolean initialized;
    public static boolean reloadRequested;
    static boolean promptEnabled = true;
    public boolean isPaused=false;
    public boolean autoLoadEnabled = true;
    public Toolbar toolbar = null;
    public static boolean isFirstRun = true;
    public static boolean isSearchOpen2;
    public boolean adsRemoved = false;
    boolean signInStarted = false;


    public boolean isLoadingData;
    public boolean isPremiumSynced;
    public FirebaseAnalytics firebaseAnalytics;
    private ViewPager2 viewPager;
    public AppBarLayout appBarLayout;

    SearchHistoryTable pluginHelper;
    public BaseValues baseValues;
    ArrayList<String> searchKeywords;
    Intent launchIntent;
    Tracker analyticsTracker;
    CallbackManager callbackManager;
    AccessTokenTracker accessTokenTracker;
    GoogleSignInClient googleSignInClient;
    CredentialsClient credentialsClient;
    CredentialRequest credentialRequest;
    View contentView;
    View bannerView;
    View favouriteButtonLayout;
    View dividerView;
    private FirebaseRemoteConfig remoteConfig;
    public LinearLayout collectionsSheet;
    public LinearLayout newCollectionSheet;
    public LinearLayout bottomNavigation;
    public HomeBannerTask homeBannerTask;
    public HomeBannerTask backupTask;
    public LoadDataTask categoriesTask;
    View dietImg;
    TextView dietCountLabel;
    TextView articleCountLabel;
    public BottomSheetBehavior bottomSheetBehavior;
    public NavController defaultNavController;
    public NavController activeNavController;
    public NavController dietNavController;
    public NavController searchNavController;
    public NavController articlesNavController;
    public NavController productListNavController;
    public NavController feedNavController;
    public BottomSheetBehavior bottomSheetBehavior2;
    private ProgressDialog progressDialog;

    public SearchView searchView;
    YoYo.YoYoString activeAnimation = null;
    AppUpdateManager appUpdateManager = null;
    private CharSequence pendingTitle;
    public static String homeParams = "";

    private final FoldingStateListener layoutInfoListener = new FoldingStateListener();
    private WindowInfoTrackerCallbackAdapter windowInfoTracker;
    private BillingClient billingClient;
    public boolean isSearchOpen = false;
    String shortLink = "",lastHandledUrl="";
    SignInButton signInButton = null;

    Dialog loadingDialog = null;

    SignInButton signInButton2 = null;
    ImageView mealPlanImg,favouriteImg,converterImg,menuIcon;
    Button actionButton = null;
    ArrayList<String> savedSearches = null;
    TextView favouriteCountLabel;
    TextView mealPlanCountLabel;
    TextView converterCountLabel;

    TextView servingsCountLabel;
    ImageView servingsImg;
    RelativeLayout dietPlanButtonLayout;

    RelativeLayout blogsButtonLayout;

    public boolean hasLoadedHome = false;
    public static boolean reloadPending;

    ArrayList<SearchItem> searchSuggestions = null;
    boolean suggestionsLoaded = false;
    boolean dialogShown = false;
    String deepLinkUrl = null;
    Handler animHandler;
    Runnable animationEndRunnable;
    ImageLoader imageLoader = null;
    Menu optionsMenu;
    AcknowledgePurchaseResponseListener billingListenerStub = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult result) {

        }
    };
    boolean vibrationMuted = true;
    public NavController communityNavController = null;
    boolean appWasUpdated = false;
    boolean pagerReady = false;
    boolean exitPending = false;
    public boolean layoutChanged = false;
    public boolean ttsActive = false;
    public TextToSpeech textToSpeech = null;
    String pendingTarget = null;
    String pendingCategory = null;
    String pendingRecipeId = null;
    public String currentTab = "";
    public int currentPage = 0;
    private SkuDetails monthlySku = null;
    private SkuDetails lifetimeSku = null;
    private SkuDetails monthlyDetails = null;
    private SkuDetails annualDetails = null;
    private FragmentStateAdapter pagerAdapter;
    private boolean firstPageSelection = true;
    private boolean titleSet = false;
    public boolean isNetworkReady = true;


    public WebViewFragment webViewFragment = null;

    public boolean backPressedForced = false;

    public MainActivity() {
        super();
        MySearchLibX.registerApp(this);
    }

    private void setupGoogleSignIn(String email) {
        try {
            // Configure sign-in to request the user's ID, email address, and basic
            // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
            GoogleSignInOptions.Builder builder =  new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail();

            if (email != null) {
                try {
                    builder.setAccountName(email);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Create CredentialsClient instance
            credentialsClient = Credentials.getClient(this);

            // Build a GoogleSignInOptions object with the chosen options
            GoogleSignInOptions gso = builder.build();


            // Build a GoogleSignInClient with the gso
            googleSignInClient = GoogleSignIn.getClient(this, gso);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupAccount(String email) {

        try {
            logInterstitialShown(email);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareToApp(Context context, String app, String text) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("text/plain");
            try {
                if (app.equals("share")) {
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_Recipe)));
                } else {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setPackage(app);
                    context.startActivity(intent);
                }

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareWithAllApps(Context context, String text) {
        try {
            Resources resources = context.getResources();
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            String emailBody = text;

            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
            List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
            for (int i = 0; i < resInfo.size(); i++) {
                // Extract the label, append it, and repackage it in a
                // LabeledIntent
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                if (!packageName.contains("garrivia") && !packageName.contains("translate")
                        && !packageName.contains("nfc")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    if (packageName.contains("facebook") || packageName.contains("twitter")) {

                        intent.setType("text/plain");
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);

                    } else if (packageName.contains("android.apps.inbox") || packageName.contains("android.gm")) {
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, emailBody);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Check out this app");
                        intent.setType("message/rfc822");
                    } else {
                        try {
                            intent.setType("text/plain");
                        } catch (Exception e) {
                            intent.setType("text/plain");
                            e.printStackTrace();
                        }

                        intent.putExtra(Intent.EXTRA_TEXT, emailBody);
                    }

                    if (packageName.contains("bluetooth")) {
                        intentList.add(0, new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                    } else if (intentList.size() > 0 && (packageName.contains("messaging") || packageName.contains("whatsapp") || packageName.contains("android.talk") || packageName.contains("com.facebook.orca") || packageName.contains("telegram.messenger") || packageName.contains("com.bsb.hike") || packageName.contains("viber.voip") || packageName.contains("com.tencent.mm") || packageName.contains("line.android") || packageName.contains(".android.talk"))) {
                        intentList.add(1, new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                    } else {
                        intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                    }

                }
            }

            Intent openInChooser = Intent.createChooser(intentList.get(0), resources.getString(R.string.share_Recipe));
            intentList.remove(0);
            // convert the remaining intents to an array
            LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            context.startActivity(openInChooser);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkPremiumStatus() {
        try {
            if (BaseValues.prefs.getBoolean("premiumapp", false)) {
                BaseValues.premium = true;
                BaseValues.prefs.edit().putBoolean("cookbookPremiumTest", true).apply();
                Log.e("premium", "true from onboarding premium");
            } else {
                try {
                    boolean hasPremium = false;
                    List<Purchase> iapList = billingClient.queryPurchases("subs").getPurchasesList();
                    if (iapList != null) {
                        for (Purchase purchase : iapList) {

                            // purchase state 1: purchased; other states do not unlock premium
                            if (purchase.getPurchaseState() != 1) {
                                continue;
                            }

                            String sku = purchase.getSkus().toString();

                            // The SKU is the product ID set on the Google Play Console

                            // purchase state 1: purchased
                            if (purchase.getPurchaseState() == 1 && sku != null && !sku.isEmpty() && sku.contains("monthly")) {

                                // purchase has been completed
                                try {
                                    BaseValues.premium = true;
                                    BaseValues.prefs.edit().putBoolean("cookbookPremiumTest", true).apply();
                                    Log.e("premium", "true from confirm premium monthly");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (purchase.getPurchaseState() == 1 && sku != null && !sku.isEmpty() && (sku.contains("annual") || sku.contains("yearly") || sku.contains("6month"))) {

                                // purchase has been completed
                                try {
                                    BaseValues.premium = true;
                                    BaseValues.prefs.edit().putBoolean("cookbookPremiumTest", true).apply();
                                    Log.e("premium", "true from confirm premium yearly");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            try {
                                BaseValues.premium = true;
                                BaseValues.prefs.edit().putBoolean("cookbookPremiumTest", true).apply();
                                Log.e("premium", "true from confirm premium common");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                BaseValues.logAnalytics("Premium user open the app", BaseValues.simcountry, BaseValues.user_email, false);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            hasPremium = true;
                        }

                    }
                    try {
                        if (!hasPremium) {
                            Log.e("premium", "false since !premium");
                            BaseValues.premium = false;
                            BaseValues.prefs.edit().putBoolean("cookbookPremiumTest", false).apply();
                            try {
                                firebaseAnalytics.setUserProperty("premiumUser", "false");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                firebaseAnalytics.setUserProperty("premiumUser", "true");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (BaseValues.referalPremium) {
                    BaseValues.premium = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareToSocial(Context context, String app, String text) {
        try {
            switch (app) {
                case "whatsapp": {
                    String packageName = "com.whatsapp";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "facebook": {
                    String packageName = "com.facebook.katana";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "instagram": {
                    String packageName = "com.instagram.android";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "messenger": {
                    String packageName = "com.facebook.orca";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "line": {
                    String packageName = "jp.naver.line.android";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "wechat": {
                    String packageName = "com.tencent.mm";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "telegram": {
                    String packageName = "org.telegram.messenger";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "viber": {
                    String packageName = "com.viber.voip";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "imo": {
                    String packageName = "com.imo.android.imoim";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "snapchat": {
                    String packageName = "com.snapchat.android";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "hangout": {
                    String packageName = "com.google.android.talk";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "skype": {
                    String packageName = "com.skype.raider";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "BBM": {
                    String packageName = "com.bbm";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "tumbler": {
                    String packageName = "com.tumblr";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "twitter": {
                    String packageName = "com.twitter.android";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "kick": {
                    String packageName = "kik.android";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "pinterest": {
                    String packageName = "com.pinterest";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "vk": {
                    String packageName = "com.vkontakte.android";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "flicker": {
                    String packageName = "com.yahoo.mobile.client.android.flickr";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "plus": {
                    String packageName = "com.google.android.apps.plus";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "gmail": {
                    String packageName = "com.google.android.gm";
                    shareToApp(context, packageName, text);
                    break;
                }
                case "all": {

                    shareWithAllApps(context, text);
                    break;
                }
                default: {
                    shareWithAllApps(context, text);
                    break;
                }

            }
            try {
                BaseValues.logAnalytics("Referral", "User shared referal url", app, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkRemovedAdsPurchases() {
        try {

            boolean hasPremium = false;


            List<Purchase> iapList = billingClient.queryPurchases("inapp").getPurchasesList();
            for (Purchase purchase : iapList) {
                // purchase state 1: purchased; other states do not remove ads
                if (purchase.getPurchaseState() != 1) {
                    continue;
                }
                String sku = purchase.getSkus().toString();
                // purchase state 1: purchased
                if (purchase.getPurchaseState() == 1 && sku != null && !sku.isEmpty() && sku.contains("removeads")) {

                    // purchase has been completed

                    try {
                        if (!BaseValues.removeads_IAP) {
                            BaseValues.removeads_IAP = true;
                            new AlertDialog.Builder(MainActivity.this).setCancelable(false).setTitle(R.string.welcome_premium_IAP).setMessage(R.string.welcome_premium_message_IAP).setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                Intent intent = new Intent(MainActivity.this, SplashScreen.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("target", "none");
                                                MainActivity.this.finish();
                                                MainActivity.this.startActivity(intent);


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                            ).create().show();
                        }
                        BaseValues.removeads_IAP = true;
                        BaseValues.prefs.edit().putBoolean("removeads_app", true).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    BaseValues.removeads_IAP = true;
                    BaseValues.prefs.edit().putBoolean("removeads_app", true).apply();

                } catch (Exception e) {
                    e.printStackTrace();

                }
                try {
                    BaseValues.logAnalytics("Premium user open the app", BaseValues.simcountry, "PREMIUM", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                hasPremium = true;
            }
            if (!hasPremium) {
                BaseValues.removeads_IAP = false;
                BaseValues.prefs.edit().putBoolean("removeads_app", false).apply();


                try {
                    firebaseAnalytics.setUserProperty("premiumUser", String.valueOf(BaseValues.premium));

                } catch (
                        Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    boolean credentialResolved = false;


    private void showProgressDialog() {
        try {
            // Built once and reused on later calls, so repeated sign-in attempts share one dialog.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Please wait...");
            }
            progressDialog.show();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    private void updateSignInButtons(boolean signedIn, GoogleSignInAccount account) {
        try {

            // The buttons are only switched while the loading dialog is on screen. Otherwise the
            // call does nothing.
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {


                    if (signedIn)
                    {
                        signInButton.setVisibility(View.GONE);

                        actionButton.setVisibility(View.VISIBLE);
                    }else
                    {
                        signInButton.setVisibility(View.VISIBLE);

                        actionButton.setVisibility(View.GONE);
                    }

                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void registerGoogleUser(GoogleSignInAccount account) {
        if (account != null) {


            String savedId = "";
            try {
                // Reset on every call so fields from an earlier sign-in never carry into this
                // request.
                pendingQuery = "";
                pendingQuery += "?platform=" + "Google";


                // Each field has its own try block. A field that throws, for example
                // URLEncoder.encode given null, is left out of the query and the remaining fields
                // are still added.
                try  // account id
                {
                    savedId = account.getId();
                    pendingQuery += "&ID=" + URLEncoder.encode(savedId);
                }catch (Exception premEx)
                {
                    premEx.printStackTrace();
                }


                String displayName = "";
                try  // user name
                {
                    displayName = account.getDisplayName();

                    pendingQuery += "&username=" + URLEncoder.encode(displayName);

                    pendingQuery += "&firstname=" + URLEncoder.encode(displayName);
                }catch (Exception premEx)
                {
                    premEx.printStackTrace();
                }


                String dpUrl = "";
                try  // user dp
                {
                    // With no photo the later toString throws, so dpUrl stays "" and the user
                    // details are saved without a picture.
                    Uri dpUri = account.getPhotoUrl();


                    dpUrl = dpUri.toString();
                }catch (Exception premEx)
                {
                    premEx.printStackTrace();
                }



                String email = "";
                try  // Account email
                {
                    email = account.getEmail();

                    pendingQuery += "&platform_email=" + URLEncoder.encode(email);
                }catch (Exception premEx)
                {
                    premEx.printStackTrace();
                }


                try  // user gender
                {
                    pendingQuery += "&gender=" + URLEncoder.encode("unknown");
                }catch (Exception premEx)
                {
                    premEx.printStackTrace();
                }


                try  // user email
                {
                    pendingQuery += "&email=" + URLEncoder.encode(BaseValues.possibleEmail);
                }catch (Exception premEx)
                {
                    premEx.printStackTrace();
                }


                String countryid = "";
                try  // user country
                {
                    countryid =  getResources().getConfiguration().locale.getCountry();

                    pendingQuery += "&country=" + URLEncoder.encode(countryid);
                }catch (Exception premEx)
                {
                    premEx.printStackTrace();
                }


                try  // user app
                {
                    pendingQuery += "&appname=" + URLEncoder.encode(getPackageName()) + "&location=" + BaseValues.simcountry;
                }catch (Exception premEx)
                {
                    premEx.printStackTrace();
                }




                // The base address is kept Base64-encoded and decoded here. pendingQuery already
                // starts with "?", so type and the shared URL parameters follow with "&".
                String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvdXNlci5waHA=", Base64.DEFAULT)) + pendingQuery +"&type=signup"+baseValues.append_UrlParameters();

                // Fired on the thread pool and not awaited. Local user details are saved and the
                // UI is updated whether or not the server call succeeds.
                new SendRequestTask(url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                baseValues.setUserDetails(displayName, email, dpUrl, "");

                if (loadingDialog != null)
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();


                Toast.makeText(this, "Signed in as " + displayName,Toast.LENGTH_LONG).show();


                baseValues.refresh_loggins();


                // Runs last, after the dialog is dismissed and the login state is refreshed.
                reloadUserProfile(true);


            } catch (Exception e) {
                e.printStackTrace();
            }




        }
    }
    String pendingQuery = null;
    String intentAction = null;
    SearchHistoryTable searchHistoryTable;
    public boolean exitPromptPending = false;





    boolean exitInterstitialShown = false;


    private void createNotificationChannels() {
        try {
            // The flag is written before any channel is created and on every SDK level, so it is
            // set even where channels don't exist or creation fails.
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("notifchannel", true).apply();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try {
            // Channels exist only from Android O. Each one has its own try block so one failure
            // doesn't stop the others. Creating an existing id again keeps the importance the user
            // already set.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("CookingTips", "Cooking tips", android.app.NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("Weekly cooking advice");
                android.app.NotificationManager notificationManager = getSystemService(android.app.NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("RecipeSuggestions", "Recipe Suggestions", android.app.NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("Get recipes based on your preferences");
                android.app.NotificationManager notificationManager = getSystemService(android.app.NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("MealPlan", "Meal Plan", android.app.NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Notifications based on your meal and diet plans.");
                android.app.NotificationManager notificationManager = getSystemService(android.app.NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("Others", "Others", android.app.NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("All other notifications");
                android.app.NotificationManager notificationManager = getSystemService(android.app.NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    private void deleteOfflineCategory(final Category category) {
        try {
            // The delete and its snackbar share one try block. The analytics event below is still
            // logged if the delete throws.
            baseValues.db_sqlite_operations_others.openWritable();
            baseValues.db_sqlite_operations_others.deleteOfflineCats(category.getDbname());
            baseValues.db_sqlite_operations_others.close();

            showSnackbar(category.getName() + " " + getString(easy.recipes.beginners.R.string.has_been_deleted), false, null, null, null);


        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            BaseValues.logAnalytics("Offline", "Offline cat deleted", category.getDbname(), false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    public static void setLocale(Context appContext, Locale locale) {
        try {
            Resources res = appContext.getResources();
            Configuration conf = res.getConfiguration();
            Locale systemLocale = getConfigLocale(conf);
            // The locale is only replaced when the current one is known, differs, and is English.
            // A non-English system language is never overridden, and a null locale means no
            // change.
            boolean needsChange = systemLocale != null && !systemLocale.equals(locale);
            if (needsChange && systemLocale.getLanguage().equals(new Locale("en").getLanguage())) {
                Locale.setDefault(locale);
                Configuration config = new Configuration(conf);
                // Below JELLY_BEAN_MR1 only the default Locale is changed, and the copied
                // configuration is applied as it stands.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLocale(locale);
                }
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * QUEUE_FLUSH drops whatever is queued or speaking. Null or empty text speaks nothing.
     */
    private void speakText(String _text) {
        try {
            Log.e("tts text", _text);
            if (textToSpeech != null && _text != null && !_text.isEmpty()) {
                textToSpeech.speak(_text, TextToSpeech.QUEUE_FLUSH, null, null);
            } else {
                Log.e("tts", "tts is null");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void speakArticle(String _text) {
        try {
            Log.e("tts callback text", _text);
            if (textToSpeech != null && _text != null && !_text.isEmpty()) {
                // The utterance id "article_speak" lets a progress listener tell article speech
                // apart from speakText, which passes no id.
                textToSpeech.speak(_text, TextToSpeech.QUEUE_FLUSH, null, "article_speak");
            } else {
                Log.e("tts", "tts is null");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * From Android N the first locale in the list is used. Returns null if reading fails, and
     * setLocale then makes no change.
     */
    private static Locale getConfigLocale(Configuration config) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return config.getLocales().get(0);
            } else {
                return config.locale;
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }



    private void vibrate(int durationMs)
    {
        try {
            // vibrationMuted starts out true, so no vibration happens until it is cleared. durationMs
            // is the vibration length in milliseconds.
            if (!vibrationMuted) {


                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v.vibrate(durationMs);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }




    // Fetches recipes from the url, stores them in the database and optionally preloads their images
    private void loadRecipes(String url, boolean toPreloadImages)
    {
        try {
            // Added with "&", so the caller's url must already carry a query string.
            url = url+"&diet="+ "app";
            final String loadingUrl = url;

            baseValues.get_asyncObj().get(loadingUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    // called before request is started
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when the request succeeds

                    try {

                        String chameleonJson = new String(response);

                        final ArrayList<Recipe> recipeList = new ArrayList<>();


                        // Opened before parsing and closed only after the whole list has been
                        // inserted in one call.
                        baseValues.db_sqlite_operations.openWritable();

                        JSONObject completeObj = new JSONObject(chameleonJson);
                        // A response without a "recipes" array throws here. Nothing is inserted
                        // and no images are preloaded.
                        JSONArray chameleonList = completeObj.getJSONArray("recipes");

                        final ArrayList<String> imageurllist = new ArrayList<>();

                        for (int n = 0; n < chameleonList.length(); n++) {
                            Recipe recipeModel = new Recipe();

                            // a recipe without a readable object or id is skipped
                            try {
                                JSONObject chameleonObject = chameleonList.getJSONObject(n);

                                // "id" is required. If it is missing, the recipe is skipped at the
                                // outer catch and never added to the list.
                                recipeModel.setShortCode(chameleonObject.getString("id"));


                                try {
                                    // Name, ingredients and directions are optional. When absent,
                                    // the Recipe keeps whatever its defaults are.
                                    recipeModel.setRecipeName(chameleonObject.getString("name"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }


                                try {
                                    recipeModel.setIngredients(chameleonObject.getString("ingredients"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }


                                try {
                                    recipeModel.setDirectionsJobj(chameleonObject.getString("directions"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }


                                try {
                                    recipeModel.setImgUrl(chameleonObject.getString("img"));

                                    // Only recipes that have an "img" value add to the preload
                                    // list, so it can be shorter than recipeList.
                                    imageurllist.add(chameleonObject.getString("img"));
                                } catch (Exception ex) {
                                    // Image, duration, servings and calorie fall back to "" when
                                    // missing, so these fields are never left unset.
                                    recipeModel.setImgUrl("");
                                    ex.printStackTrace();
                                }


                                try {
                                    recipeModel.setDuration(chameleonObject.getString("duration"));
                                } catch (Exception ex) {
                                    recipeModel.setDuration("");
                                    ex.printStackTrace();
                                }


                                try {
                                    recipeModel.setServings(chameleonObject.getString("serves"));
                                } catch (Exception ex) {
                                    recipeModel.setServings("");
                                    ex.printStackTrace();
                                }


                                try {
                                    recipeModel.setCalorieValue(chameleonObject.getString("calorie"));
                                } catch (Exception ex) {
                                    recipeModel.setCalorieValue("");
                                    ex.printStackTrace();
                                }




                                recipeList.add(recipeModel);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }




                        }

                        baseValues.db_sqlite_operations.insertRecipe(recipeList);
                        baseValues.db_sqlite_operations.close();



                        // Preload images
                        if (toPreloadImages)
                            for (int i = 0; i < imageurllist.size(); i++)
                                imageLoader.loadImage(imageurllist.get(i), new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });


                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                }

                // A failed request is dropped silently and leaves the database as it was.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // called when the request fails
                }

                @Override
                public void onRetry(int retryNo) {
                    // called when request is retried
                }
            });

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    private void trySilentSignIn() {
        try {


            Task<GoogleSignInAccount> task = googleSignInClient.silentSignIn();
            // Only an already successful result is handled at once, with no dialog. A pending
            // task, or one that already failed, goes through the listener, which also runs for a
            // task that has already finished.
            if (task.isComplete() && task.isSuccessful()) {
                handleSignInResult(task);



            } else {
                showProgressDialog();
                task.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        try {
                            // Dismissed before the result is handled, so the dialog is closed on
                            // both success and failure.
                            dismissProgressDialog();

                            handleSignInResult(task);


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }



    /**
     * Sends one fire-and-forget GET. The response is received and ignored.
     */
    public class SendRequestTask extends AsyncTask<Void, Void, Void> {
        final String url;
        public SendRequestTask(String _url)
        {
            url = _url;
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.d("MainActivity",url);


            // The synchronous client is used because doInBackground already runs off the main
            // thread. The call returns only after the request finishes.
            baseValues.get_syncObj().get(url, new ResponseHandler());

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
        }

        private class ResponseHandler extends AsyncHttpResponseHandler {
            ResponseHandler() {
                super(true);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        }
    }
    TextView textView;
    View view;
    ImageView imageView;

    private void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the update flow when an update is available (state 2)
     * and remembers the given version code.
     */
    private void startUpdateFlow(int versionCode, AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE){
            try {
                // 1 = immediate update
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        167
                );
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt("updateVersionCode", versionCode).apply();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Resumes an update flow that was already started (state 3).
     */
    private void resumeUpdateFlow(AppUpdateInfo info) {
        try {
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                appUpdateManager.startUpdateFlowForResult(
                        info,
                        AppUpdateType.IMMEDIATE,
                        this,
                        167
                );
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Acknowledges a completed purchase and unlocks premium or ad removal for it.
     */
    private void handlePurchase(Purchase purchase) {
        try {
            if (purchase.getPurchaseState() != com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
                if (purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PENDING) {
                    try {
                        Bundle firebaseParams = new Bundle();
                        firebaseParams.putString("language", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(MainActivity.this).logEvent("purchasePending", firebaseParams);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    AlertDialog.Builder builder= new AlertDialog.Builder(MainActivity.this);
                    builder.setCancelable(false).setTitle("Sorry, " +
                            "Your purchase is still pending").
                            setMessage("Please complete the steps mentioned by Google Play or wait" +
                                    " for some time, Your purchase will get activated once its marked as complete by Google play." +
                                    " Please contact Google Play team for further support.").
                            setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });

                    AlertDialog dialog = builder.create();

                    dialog.show();
                }
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        try {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams
                                .newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingListenerStub);

            }
        }catch(Exception e){
            try {

                e.printStackTrace();
            }catch (Exception e2){
                e2.printStackTrace();
            }
        }
        try {

            String subId = purchase.getSkus().get(0);
            if (subId != null &&
                    !subId.isEmpty() && (subId.contains("monthly") || subId.contains("annual") ||
                    subId.contains("yearly") || subId.contains("month") || subId.contains("6month")
                    || subId.equals("lifetime_premium__iap"))) {
                try {
                    String subscriptionId = subId;
                    String purchaseTokenn = (purchase).getPurchaseToken();
                    String orderId = "unknown";
                    try {
                        orderId = (purchase).getOrderId();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    String stateDetail = "unknown";
                    try {
                        stateDetail = (purchase).getPurchaseState() + "";
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    String url = "?type=premium&subsciptionid=" + URLEncoder.encode(subscriptionId) + "&purchasetoken=" + URLEncoder.encode(purchaseTokenn) + "&purchaseState=" + URLEncoder.encode(stateDetail) + "&orderId=" + URLEncoder.encode(orderId);

                    if (subscriptionId.contains("monthly")) {
                        url += "&subscription=monthly";
                        try {
                            Bundle firebaseParams = new Bundle();
                            firebaseParams.putString("language", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(MainActivity.this).logEvent("purchaseSuccessMonthly", firebaseParams);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else if (subscriptionId.contains("annual") || subscriptionId.contains("yearly") || subscriptionId.contains("6month")) {
                        url += "&subscription=yearly";
                        try {
                            Bundle firebaseParams = new Bundle();
                            firebaseParams.putString("language", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(MainActivity.this).logEvent("purchaseSuccess6MonthAnnual", firebaseParams);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else if(subscriptionId.equals("lifetime_premium__iap")){
                        try {
                            Bundle firebaseParams = new Bundle();
                            firebaseParams.putString("language", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(MainActivity.this).logEvent("purchaseSuccessLifetime", firebaseParams);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    new UserRegistrationTask(url).execute();
                    BaseValues.premium = true;
                    BaseValues.prefs.edit().putBoolean("cookbookPremiumTest", true).apply();

                    try {
                        Log.e("premium", "true from handle purchase");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        BaseValues.logAnalytics("User purchased premium", subId, BaseValues.simcountry + " " + BaseValues.possibleEmail,true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Bundle revparams = new Bundle();
                        String subscriptionId2 = subId;
                        revparams.putString("product_id", subscriptionId2);

                        long price = 0L;
                        try {
                            if (subscriptionId2.contains("monthly")) {
                                revparams.putString("product_name", "monthly premium cookbook");
                                price = Long.valueOf(BaseValues.monthlyPrice);
                            } else if (subscriptionId2.contains("annual") || subscriptionId2.contains("yearly") || subscriptionId2.contains("6month")) {
                                revparams.putString("product_name", "yearly premium cookbook");
                                price = Long.valueOf(BaseValues.annualPrice);
                            }
                        }catch (Exception ignored){
                            ignored.printStackTrace();
                        }
                        revparams.putLong("value", price);
                        revparams.putLong("price", price);
                        revparams.putString("currency", BaseValues.simcountry);
                        revparams.putInt("quantity", 1);
                        firebaseAnalytics.logEvent("iap", revparams);


                    }catch (Exception exception){
                        exception.printStackTrace();
                    }
                } catch (Exception i) {
                    i.printStackTrace();
                }
            }
            else if(subId != null && !subId.isEmpty() && subId.contains("removeads")){
                try {
                    Bundle firebaseParams = new Bundle();
                    firebaseParams.putString("language", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(MainActivity.this).logEvent("purchaseSuccessRemoveAds", firebaseParams);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    String subscriptionId = subId;
                    String purchaseTokenn = (purchase).getPurchaseToken();
                    String orderId = "unknown";
                    try {
                        orderId = (purchase).getOrderId();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    String stateDetail = "unknown";
                    try {
                        stateDetail = (purchase).getPurchaseState() + "";
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    String url = "?type=premium&subsciptionid=" + URLEncoder.encode(subscriptionId) + "&purchasetoken=" + URLEncoder.encode(purchaseTokenn) + "&purchaseState=" + URLEncoder.encode(stateDetail) + "&orderId=" + URLEncoder.encode(orderId);

                    if (subscriptionId.contains("monthly")) {
                        url += "&subscription=monthly";
                    } else if (subscriptionId.contains("annual") || subscriptionId.contains("yearly") || subscriptionId.contains("6month")) {
                        url += "&subscription=yearly";
                    } else if (subscriptionId.contains("removeads") || subscriptionId.contains("removeads")) {
                        url += "&subscription=removeads";
                    }

                    new UserRegistrationTask(url).execute();
                    BaseValues.removeads_IAP = true;
                    BaseValues.prefs.edit().putBoolean("removeads_app", true).apply();

                    try {
                        BaseValues.logAnalytics("User purchased removeads", subId, BaseValues.simcountry + " " + BaseValues.possibleEmail,true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Bundle revparams = new Bundle();
                        String subscriptionId3 = subId;
                        revparams.putString("product_id", subscriptionId3);

                        long price = 0L;
                        try {
                            if (subscriptionId3.contains("removeads")) {
                                revparams.putString("product_name", "removeads");
                                price = Long.valueOf(BaseValues.priceIAP_removeads);
                            }
                            if (subscriptionId3.contains("monthly")) {
                                revparams.putString("product_name", "monthly premium cookbook");
                                price = Long.valueOf(BaseValues.monthlyPrice);
                            } else if (subscriptionId3.contains("annual") || subscriptionId3.contains("yearly") || subscriptionId3.contains("6month")) {
                                revparams.putString("product_name", "yearly premium cookbook");
                                price = Long.valueOf(BaseValues.annualPrice);
                            }
                        }catch (NumberFormatException ignored){
                            ignored.printStackTrace();
                        }
                        revparams.putLong("value", price);
                        revparams.putLong("price", price);
                        revparams.putString("currency", BaseValues.simcountry);
                        revparams.putInt("quantity", 1);
                        firebaseAnalytics.logEvent("iap", revparams);


                    }catch (Exception exception){
                        exception.printStackTrace();
                    }
                } catch (Exception i) {
                    i.printStackTrace();
                }
            }
        }catch (Exception e){
            try {

                e.printStackTrace();
            }catch (Exception e2){
                e2.printStackTrace();
            }
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            Log.e("signin", "started - handleSignInResultNew");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account == null) {
                try {
                    account = GoogleSignIn.getLastSignedInAccount(this);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            try {
                Log.e("signin", account + " handleSignInResultNew");
            }catch (Exception e){
                e.printStackTrace();
            }
            if (account != null) {
                // Signed in successfully, update the UI to reflect the signed-in account

                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                BaseValues.prefs.edit().putBoolean("logged_in", true).apply();
                BaseValues.prefs.edit().putBoolean("google_logged_in", true).apply();
                baseValues.refresh_loggins();
                registerGoogleUser(account);
                updateSignInButtons(true, account); // Update UI

                // Save the user's credentials to Smart Lock
                com.google.android.gms.auth.api.credentials.Credential credential = new com.google.android.gms.auth.api.credentials.Credential.Builder(account.getEmail())
                        .setAccountType("https://accounts.google.com")  // For Google accounts
                        .setName(account.getDisplayName())
                        .setProfilePictureUri(account.getPhotoUrl())
                        .build();
                credentialsClient.save(credential).addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task task) {
                        if (task.isSuccessful()) {
                            Log.d("MainActivity", "SAVE: OK");
                        } else {
                            Exception e = task.getException();
                            if (e instanceof ResolvableApiException) {
                                ResolvableApiException rae = (ResolvableApiException) e;
                                try {
                                    rae.startResolutionForResult(MainActivity.this, 23511);
                                } catch (IntentSender.SendIntentException ex) {
                                    Log.e("MainActivity", "Failed to send resolution.", e);
                                }
                            }
                        }
                    }
                });
            } else {
                updateSignInButtons(false, null); // Update UI
            }
        } catch (Exception e) {
            updateSignInButtons(false, null); // Update UI
        }
    }


    public static void clearWebCookies(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void scheduleNewPremiumNotification() {
        try {
            Calendar first = Calendar.getInstance();
            first.set(Calendar.HOUR_OF_DAY, 10);
            first.set(Calendar.MINUTE, 0);
            first.set(Calendar.SECOND, 0);

            Calendar second = Calendar.getInstance();
            second.set(Calendar.HOUR_OF_DAY, 10);
            second.set(Calendar.MINUTE, 0);
            second.set(Calendar.SECOND, 0);
            second.add(Calendar.DATE, 1);

            long minutes = 0;
            if (first.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() > 0) {
                minutes = (first.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000 / 60;
            } else {
                minutes = (second.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000 / 60;
            }
            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("newPremiumNotify", true)) {


                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("newPremiumNotify", false).apply();
                if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("purchased", false) && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false) &&
                        !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("sixMonthSubscribed", false) &&
                        !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("cookbookPremiumTest", false)) {
                    OneTimeWorkRequest workRequest =
                            new OneTimeWorkRequest.Builder(WmPremiumNewNotify.class)
                                    .setInitialDelay(minutes, TimeUnit.MINUTES)
                                    .setConstraints(
                                            Constraints.NONE
                                    )
                                    .addTag("newPremiumNotify")
                                    .build();
                    WorkManager
                            .getInstance(this)
                            .enqueue(workRequest);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Function to replace current fragment
     */
    public static void replaceFragment(Fragment newFragment, String TAG, FragmentManager fm_k, boolean addToBackStack) {
        // Create new transaction
        try {
            FragmentTransaction transaction = fm_k.beginTransaction();
            try {
                transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }catch (Exception e){
                e.printStackTrace();
            }
            transaction.replace(R.id.frame_container, newFragment, TAG);
            if (!addToBackStack || fm_k.getBackStackEntryCount() != 0) {
                transaction.addToBackStack(TAG);
            }
            // Commit the transaction
            transaction.commit();
            Log.e("fragmenttransaction", "fragmenttransaction");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public PrefetchTask prefetchTask;
    View sectionView;
    ImageView articleImg;
    String intentDataUri = null;
    static final java.util.regex.Pattern APP_LINK_HOSTS = java.util.regex.Pattern.compile("^(https?://)?((recipes|recipeapp|app-host|mealapp|app)\\.example|thecookbk\\.com)");

    private boolean fetchHomepageVersion(Context context) {
        try {
            final String dbVersionNo = baseValues.db_sqlite_operations.selectCurrentVersion(BaseValues.selected_language);

            String homeURL = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?page=home&type=home";
            // The stored version is sent as hversion only when one exists. Without it, the request
            // asks for the homepage without any known version.
            if (dbVersionNo != null && !dbVersionNo.isEmpty()) {
                homeURL = homeURL + "&hversion=" + dbVersionNo;
            }
            homeURL = homeURL + baseValues.append_UrlParameters();
            baseValues.get_asyncObj().get(homeURL, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String jsonResponseStr = new String(response);

                        ArrayList<Category> categories = new ArrayList<>();

                        JSONObject obj;
                        JSONArray categoryArray;
                        JSONObject homeObj;
                        JSONArray recipelistObj;
                        obj = new JSONObject(jsonResponseStr);
                        String newDbVersionNo = obj.getString("version");

                        // A null stored version always counts as changed, so the first run stores
                        // home and categories. An equal version leaves the database untouched.
                        if (dbVersionNo == null || !newDbVersionNo.equals(dbVersionNo)) {

                            homeObj = obj.getJSONObject("home");
                            categoryArray = obj.getJSONArray("category");
                            recipelistObj = obj.getJSONArray("recipelist");


                            // Each category entry is parsed on its own. An entry missing
                            // "category", "name" or "recipes" is skipped, and the rest are still
                            // stored.
                            for (int index = 0; index < categoryArray.length(); index++) {
                                JSONObject jObj = categoryArray.getJSONObject(index);
                                Category category = new Category();
                                try {
                                    category.setDbname(jObj.getString("category"));
                                    category.setName(jObj.getString("name"));
                                    category.setRecipelist(jObj.getString("recipes"));
                                    categories.add(category);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            baseValues.db_sqlite_operations.insertHome(homeObj, newDbVersionNo, BaseValues.selected_language);
                            BaseValues.prefs.edit().putString("dietListJson", jsonResponseStr).apply();
                            baseValues.db_sqlite_operations.insertCategory(categories);

                            ArrayList<String> recipeCodesList = new ArrayList<>();
                            for (int i = 0; i < recipelistObj.length(); i++)
                                recipeCodesList.add(recipelistObj.getString(i));

                            // All missing recipe codes go out in one follow-up request. An empty
                            // string means every listed recipe is already stored, and no request
                            // is made.
                            String codesString = baseValues.db_sqlite_operations.selectMissingRecipes(recipeCodesList);
                            if (!codesString.isEmpty()) {
                                codesString = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=recipes&page=" + codesString + baseValues.append_UrlParameters();
                                loadRecipes(codesString, false);

                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                }

                @Override
                public void onRetry(int retryNo) {
                    // called when request is retried
                }
            });

            // True only means the request was queued. The database is updated later in onSuccess,
            // and a network or parse failure is not reflected in this return value.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The caller supplies the full url and the stored version. Nothing is written unless the
     * response carries a different version, or no version is stored yet.
     */
    private void loadHomepageJson(final String url, final String dbVersionNo, final boolean isFirstRun) {
        baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                try {
                    Log.d("asyncExecute", "Success");
                    String jsonResponseStr = new String(response);

                    ArrayList<Category> categories = new ArrayList<>();

                    JSONObject obj = new JSONObject(jsonResponseStr);
                    String newDbVersionNo = obj.getString("version");
                    // An unchanged version returns before any database write, so nothing is
                    // replaced and no analytics event is logged.
                    if (dbVersionNo != null && newDbVersionNo.equals(dbVersionNo)) return;

                    try {
                        BaseValues.logAnalytics("New homepage version", "" + newDbVersionNo, "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // "home" is required, and a missing key throws before anything is stored.
                    // "category", "scategory" and "recipelist" are each read on their own, so one
                    // missing array leaves its variable null while the others still load.
                    JSONObject homeObj = obj.getJSONObject("home");
                    JSONArray categoryArray = null;
                    try {
                        categoryArray = obj.getJSONArray("category");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    JSONArray scatArray = null;
                    try {
                        scatArray = obj.getJSONArray("scategory");
                    } catch (Exception ignored) {
                    }

                    JSONArray recipelistObj = null;
                    try {
                        recipelistObj = obj.getJSONArray("recipelist");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // If "category" was absent, categoryArray is null. This loop's exception
                        // is caught, and only scategory entries end up in the list.
                        for (int index = 0; index < categoryArray.length(); index++) {
                            JSONObject jObj = categoryArray.getJSONObject(index);
                            Category category = new Category();
                            try {
                                category.setDbname(jObj.getString("category"));
                                category.setName(jObj.getString("name"));
                                category.setRecipelist(jObj.getString("recipes"));
                                categories.add(category);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Categories and "scategory" entries are merged into one list and written by a
                    // single insertCategory call.
                    try {
                        if (scatArray != null) {
                            for (int index = 0; index < scatArray.length(); index++) {
                                JSONObject jObj = scatArray.getJSONObject(index);
                                Category category = new Category();
                                try {
                                    category.setDbname(jObj.getString("category"));
                                    category.setName(jObj.getString("name"));
                                    category.setRecipelist(jObj.getString("recipes"));
                                    categories.add(category);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Writes are wrapped between openWritable and close on the shared
                    // db_sqlite_operations object.
                    baseValues.db_sqlite_operations.openWritable();
                    baseValues.db_sqlite_operations.insertHome(homeObj, newDbVersionNo, BaseValues.selected_language);
                    BaseValues.prefs.edit().putString("dietListJson", jsonResponseStr).apply();
                    baseValues.db_sqlite_operations.insertCategory(categories);

                    ArrayList<String> recipeCodesList = new ArrayList<>();
                    try {
                        for (int i = 0; i < recipelistObj.length(); i++)
                            recipeCodesList.add(recipelistObj.getString(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The listed recipes not stored yet are fetched from the same endpoint.
                    String codesString = baseValues.db_sqlite_operations.selectMissingRecipes(recipeCodesList);
                    if (!codesString.isEmpty()) {
                        loadRecipes(url.split("\\?")[0] + "?type=recipes&page=" + codesString + baseValues.append_UrlParameters(), false);
                    }

                    baseValues.db_sqlite_operations.close();

                    // A home tab already showing lists the categories just stored
                    HomeFragment.p = false;
                    Fragment homeHost = getSupportFragmentManager().findFragmentByTag("f0");
                    Fragment home = homeHost == null ? null : homeHost.getChildFragmentManager().getPrimaryNavigationFragment();
                    if (home instanceof HomeFragment && home.isResumed()) ((HomeFragment) home).list();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });
    }

    private void downloadCategoryOffline(final Category category, final boolean loadChips) {
        try {

            // The category's dbname is URL-encoded because it is placed into the page query
            // parameter.
            String newDownloadURL = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=category&page=" + URLEncoder.encode(category.getDbname()) + baseValues.append_UrlParameters();
            // The online check comes first. When offline, no request is sent and only the
            // go-online snackbar is shown.
            if (BaseValues.isOnline(this, true)) {
                baseValues.get_asyncObj().get(newDownloadURL, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                        try {
                            String jsonResponseStr = new String(response);

                            JSONObject obj = new JSONObject(jsonResponseStr);

                            JSONArray extended_recipes = obj.getJSONArray("recipes");
                            JSONArray recipeCodes = obj.getJSONArray("recipeCodes");

                            // "topChips" is optional. When it is absent, the category keeps
                            // whatever top chips it already had.
                            try {
                                JSONArray topChips = obj.getJSONArray("topChips");
                                if (topChips != null)
                                    category.setTopChips(topChips.toString());
                            } catch (Exception ignored) {
                            }

                            category.setRecipelist_extended(extended_recipes.toString());

                            baseValues.db_sqlite_operations.openWritable();
                            // The extended recipe list is stored before the category is registered
                            // as offline in the second database.
                            baseValues.db_sqlite_operations.insertMoreRecipes(category, "category", BaseValues.selected_language, 0);

                            baseValues.db_sqlite_operations_others.insertOfflineCat(category.getName(), category.getDbname());


                            ArrayList<String> recipeCodesList = new ArrayList<>();
                            for (int i = 0; i < recipeCodes.length(); i++)
                                recipeCodesList.add(recipeCodes.getString(i));
                            String codesString = baseValues.db_sqlite_operations.selectMissingRecipes(recipeCodesList);
                            // The database is closed before loadRecipes is called. Only codes not
                            // yet stored are requested, and connectivity is checked again first.
                            baseValues.db_sqlite_operations.close();
                            if (codesString != null && !codesString.isEmpty() && BaseValues.isOnline(MainActivity.this, false)) {
                                codesString = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=recipes&page=" + codesString + baseValues.append_UrlParameters();
                                loadRecipes(codesString, loadChips);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // This is in its own try block, so the "downloaded" snackbar and the
                        // analytics event run after any success response, even when parsing above
                        // threw.
                        try {
                            showSnackbar(category.getName() + " " + getString(R.string.downloaded), false, null, "", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            //LOG AN EVENT FOR ANALYTICS
                            BaseValues.logAnalytics("Offline", "Cat made offline", category.getName(), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    }

                    @Override
                    public void onRetry(int retryNo) {
                        // called when request is retried
                    }
                });
            } else {
                try {
                    showSnackbar(getString(R.string.go_online_to_download), false, null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    public void handleBackPress() {
        try {
            Log.d("backexit", "top");
            // When popBackStack() returns true, the press is fully handled and none of the exit logic below
            // runs.
            if (activeNavController.popBackStack()) {
            } else {
                Log.d("backexit", "popBackStack");

                // A delayed start closes only this activity, without a prompt. The confirmation
                // dialogs below call finishAffinity, which also closes the activities beneath this
                // one in the task.
                if(isSecondMainActivity)
                {
                    Log.d("backexit", "secondmainactivity");
                    finish();
                    return;
                }

                // Any tab other than the default or feed graph goes back to page 0 instead of
                // exiting, so back from a side tab always lands on the home pager page first.
                if (this.activeNavController != this.defaultNavController && this.activeNavController != this.feedNavController) {
                    Log.d("backexit", "!= homenavController");
                    setupViewPager(0);
                } else {
                    if (BaseValues.premium || BaseValues.removeads_IAP || isSecondMainActivity) {
                        finish();
                    } else if (BaseValues.enableExitInter && !BaseValues.premium && !BaseValues.removeads_IAP) {
                        // First press shows the exit interstitial, a later press asks to confirm the exit
                        try {
                            // The exit interstitial path takes two presses. The first press sets
                            // exitInterstitialShown and logs the "exit" interstitial. Every later
                            // press shows a confirmation dialog that cannot be dismissed by
                            // tapping outside it, so the user must pick exit or cancel.
                            if (exitInterstitialShown) {
                                new AlertDialog.Builder(this).setCancelable(false).setMessage(R.string.sure_to_exit).setPositiveButton(getString(com.foodsearchx.R.string.exit), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            Log.e("backpress", "onbackpressed finish calling");
                                            finishAffinity();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            dialog.cancel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).create().show();
                            } else {
                                exitInterstitialShown = true;
                                exitPromptPending = true;
                                logInterstitialShown("exit");
                                Log.e("backpress", "onbackpressed inter");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The flag is still set when the first-press branch throws, so the
                            // next back press goes straight to the confirmation dialog instead of
                            // retrying the interstitial.
                            try{
                                exitInterstitialShown = true;
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        new AlertDialog.Builder(this).setCancelable(true).setMessage(R.string.sure_to_exit).setPositiveButton(getString(com.foodsearchx.R.string.exit), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    finishAffinity();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.cancel();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).create().show();
                    }
                }
            } //top check end
        } catch (Exception e) {
            // If anything in the back handling throws, the activity is finished, so a back press
            // never leaves the user stuck on screen.
            e.printStackTrace();
            try {
                finish();
            } catch (Exception e1) {
                e1.printStackTrace();
                finish();
            }
        }
    }

    public void openSearchActivity(Boolean openVoiceSearch) {
        try {
            startActivity(new Intent(this, SearchFoodXActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setupSearchView() {

        try {

            // Created only once. Later calls reuse the existing instance.
            if (searchHistoryTable == null) {
                searchHistoryTable = new SearchHistoryTable(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (searchView != null) {
                searchView.setHint(R.string.search_hint);
                // Submitting a query collapses the search view through close() and then opens results
                // in the active graph. Returning true marks the submit as handled.
                searchView.setOnQueryTextListener(new Search.OnQueryTextListener() {

                    @Override
                    public void onQueryTextChange(CharSequence query) {

                        try {
                            if (query.toString().trim().isEmpty()) {

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public boolean onQueryTextSubmit(CharSequence query) {

                        try {
                            searchView.close();
                            openSearchResults(query.toString(), false, false, activeNavController);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return true;
                    }
                });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void launchSubscription(String sku) {

        try {
            SkuDetails sku2launch = null;

            // The sku is matched with the ids whose details were queried. An sku matching neither,
            // or one whose details have not loaded, launches nothing.
            if (sku.equals(BaseValues.monthlyID)) sku2launch = monthlyDetails;
            else if (sku.equals(BaseValues.annualID)) sku2launch = annualDetails;

            if (sku2launch != null) {
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(sku2launch).build();
                billingClient.launchBillingFlow(this, purchaseParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The download tab is shown at full opacity, and every other tab at half, marking it as the
     * selected one.
     */
    public void selectConverterTab(Boolean keepPage) {

        try {
            YoYo.with(Techniques.Pulse).duration(200).playOn(converterImg);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        try {
            converterImg.setAlpha(1.0f);
            converterCountLabel.setAlpha(1.0f);

            dietImg.setAlpha(0.5f);
            dietCountLabel.setAlpha(0.5f);

            mealPlanImg.setAlpha(0.5f);
            mealPlanCountLabel.setAlpha(0.5f);

            servingsImg.setAlpha(0.5f);
            servingsCountLabel.setAlpha(0.5f);

            favouriteImg.setAlpha(0.5f);
            favouriteCountLabel.setAlpha(0.5f);
            articleImg.setAlpha(0.5f);
            articleCountLabel.setAlpha(0.5f);

            try {
                // Page 4 is selected without a smooth-scroll animation, and only when it is not
                // already current. With keepPage set, the pager is not moved.
                if (!keepPage) {
                    if (viewPager.getCurrentItem() != 4 || keepPage) {
                        viewPager.setCurrentItem(4, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The active graph changes only once communityNavController exists. Until then, back
            // handling keeps using the previous controller.
            if (communityNavController != null) {
                activeNavController = communityNavController;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void launchPurchase(String sku) {
        try {
            // monthlySku holds the queried remove-ads product and lifetimeSku the lifetime one; only
            // those skus can be launched, and nothing happens until they have been loaded.
            SkuDetails sku2launch = monthlySku != null && sku.equals(monthlySku.getSku()) ? monthlySku
                    : lifetimeSku != null && sku.equals(lifetimeSku.getSku()) ? lifetimeSku : null;
            if (sku2launch != null) {
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(sku2launch).build();
                billingClient.launchBillingFlow(this, purchaseParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With reload true, the pager moves to page 3 and the header shows the stored user name, email
     * and pictures. With false, the header resets to the logged-out placeholders.
     */
    public void reloadUserProfile(boolean reload) {
        try {
            Log.e("itcamehere", "reloading " + reload);

            baseValues.refresh_loggins();

            ImageView img = findViewById(R.id.userProfile_pic);
            ImageView loginIndicator = findViewById(R.id.loginIndicator);
            ImageView img1 = findViewById(R.id.userCoverPic);
            TextView email = findViewById(R.id.userEmail_txt);
            TextView name = findViewById(R.id.username_txt);


            if (reload) {

                try {
                    // A sign-in made on the onboarding or sign-up page finishes that page
                    List<Fragment> shown = ((NavHostFragment) getSupportFragmentManager().findFragmentByTag("f" + viewPager.getCurrentItem())).getChildFragmentManager().getFragments();
                    if (shown.get(shown.size() - 1) instanceof OnboardingSlideFragment)
                        ((OnboardingSlideFragment) shown.get(shown.size() - 1)).finishOnboarding(true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    setupViewPager(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                email.setText(BaseValues.user_email);
                name.setText(BaseValues.user_name);

                // An empty or null picture URL leaves the current image in place rather than
                // clearing it.
                if (BaseValues.user_pic_url != null && !BaseValues.user_pic_url.isEmpty())
                    imageLoader.displayImage(BaseValues.user_pic_url, img);


                if (BaseValues.user_cover_pic != null && !BaseValues.user_cover_pic.isEmpty())
                    imageLoader.displayImage(BaseValues.user_cover_pic, img1);

                loginIndicator.setImageResource(R.drawable.login_indicator);

            } else {
                name.setText("");
                email.setText(getString(R.string.click_to_login));
                img.setImageResource(com.foodsearchx.R.mipmap.ic_launcher);
                img1.setImageResource(R.drawable.sidebar_wallpaper);
                loginIndicator.setImageResource(R.drawable.ic_account_circle_white_24dp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    SignInButton  signInButtonSecondary = null;
    Dialog dialog = null;
    View  tabView;
    public boolean screenActive;
    ArrayList<String> stringItems;
    private SkuDetails skuDetails = null;
    public boolean pageLoaded = false;
    String pendingExtra = null;
    public String selectedText = "";
    private boolean firstResume = true;
    private boolean resumed = false;
    boolean syncStarted = false;
    boolean signInShown = false;


    public void showLanguageScreen(NavController mainNavController) {
        Log.d("enterLastPage", "langfragment 1");
        try {
            Log.e("onCreate", "change language");
            try {
                // The language is reset to English and firstrun is cleared before the picker is
                // shown. A failure here does not stop navigation.
                BaseValues.setLanguage("en");
                BaseValues.prefs.edit().putBoolean("firstrun", false).apply();
                getSupportActionBar().setTitle(getString(R.string.language_title));
            } catch (Exception e) {
                e.printStackTrace();
            }

            Bundle extras = new Bundle();
            // The flag is passed as the string "true", not as a boolean.
            extras.putString("firstRunLang", "true");
            // Navigation uses NavController with a fade when BaseValues.newTransition is set, and
            // a manual fragment replace into frame_container otherwise.
            if (BaseValues.newTransition) {
                mainNavController.navigate(R.id.languageFragmentDestination, extras, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in)
                        .setExitAnim(android.R.anim.fade_out).build());
            } else {
                Fragment frag = new LanguageFragment();
                frag.setArguments(extras);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                try {
                    transaction.setCustomAnimations(
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                    // The toolbar and search view are hidden only on the fragment-transaction
                    // path. If hiding fails, the transaction still goes ahead.
                    toolbar.setVisibility(View.GONE);
                    searchView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                transaction.replace(R.id.frame_container, frag, getString(R.string.language_title));
                transaction.commitAllowingStateLoss();
                Log.e("fragmenttransaction", "fragmenttransaction");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void syncCommentsToWear() {
        try {
            CommentsDataSource dataSource = new CommentsDataSource(getApplicationContext());
            dataSource.open();
            List<Comment> comments = dataSource.getAllComments();
            String gsonstr;
            gsonstr = new Gson().toJson(comments);
            Log.e("lkdlksd", "" + gsonstr);
            // Comments are sent under the "/sync-shoppinglist" path, and the wearable side reads
            // them from there.
            syncDataToWear(gsonstr, "/sync-shoppinglist");
        } catch (Exception e) {
        }
    }


    public boolean logInterstitialShown(String analyticstype) {
        try {
            Log.e("interad", analyticstype);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The event is logged only when the type contains "first", in any case. A null type
            // skips it.
            if (analyticstype != null && analyticstype.toLowerCase().contains("first")) {
                Bundle params = new Bundle();
                SharedPreferences prefs = getSharedPreferences(getPackageName(),
                        Context.MODE_PRIVATE);
                // The language falls back to "en" when none was saved.
                String language = prefs.getString("languageset", "en");
                params.putString("language", language);
                FirebaseAnalytics.getInstance(this).logEvent("firstInterShown", params);
            }

            // This method always returns false, whether or not logging succeeds.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public void selectDietTab(Boolean keepPage) {
        try {
            YoYo.with(Techniques.Pulse).duration(200).playOn(dietImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                // Jumps to page 2 without animation only when keepPage is false. A null
                // value throws on unboxing, is caught here, and the alpha changes below still
                // apply.
                if (!keepPage && viewPager.getCurrentItem() != 2) {
                    viewPager.setCurrentItem(2, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The diet tab gets full opacity and every other tab is dimmed to half.
            dietImg.setAlpha(1f);
            dietCountLabel.setAlpha(1f);

            favouriteImg.setAlpha(0.5f);
            favouriteCountLabel.setAlpha(0.5f);
            mealPlanImg.setAlpha(0.5f);
            mealPlanCountLabel.setAlpha(0.5f);
            servingsImg.setAlpha(0.5f);
            servingsCountLabel.setAlpha(0.5f);
            converterImg.setAlpha(0.5f);
            converterCountLabel.setAlpha(0.5f);
            articleImg.setAlpha(0.5f);
            articleCountLabel.setAlpha(0.5f);

            // The main controller becomes the active one only when it exists; otherwise the
            // previous active controller stays.
            if (dietNavController != null) {
                activeNavController = dietNavController;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectServingsTab(Boolean keepPage) {
        try {
            YoYo.with(Techniques.Pulse).duration(200).playOn(servingsImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                if (!keepPage && viewPager.getCurrentItem() != 3) {
                    viewPager.setCurrentItem(3, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            servingsImg.setAlpha(1f);
            servingsCountLabel.setAlpha(1f);

            favouriteImg.setAlpha(0.5f);
            favouriteCountLabel.setAlpha(0.5f);
            mealPlanImg.setAlpha(0.5f);
            mealPlanCountLabel.setAlpha(0.5f);
            dietImg.setAlpha(0.5f);
            dietCountLabel.setAlpha(0.5f);
            converterImg.setAlpha(0.5f);
            converterCountLabel.setAlpha(0.5f);
            articleImg.setAlpha(0.5f);
            articleCountLabel.setAlpha(0.5f);

            if (searchNavController != null) {
                activeNavController = searchNavController;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSnackbar(String message, boolean showAction, Fragment fragment, String actionButton, String buttonFragment) {
        try {
            // The action button appears only when showAction is true. Tapping it replaces the
            // current content with the given fragment under the buttonFragment tag.
            Snackbar snackbar = showAction ? Snackbar.make(bottomNavigation, message, Snackbar.LENGTH_LONG).setAction(actionButton, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        MainActivity.replaceFragment(fragment, buttonFragment, MainActivity.this.getSupportFragmentManager(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) : Snackbar.make(bottomNavigation, message, Snackbar.LENGTH_LONG);

            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void checkReferralStatus() {
        try {
            AsyncHttpClient client;
            String url;
            // With no referral key yet, this call only asks for one and stores it. The install
            // check runs on a later call, once the key is set.
            if (BaseValues.referalId.isEmpty()) {

                client = baseValues.get_asyncObj();
                url = (new String(Base64.decode("aHR0cHM6Ly9jb29rYm9vay5haS9yZWZlcnJhbC9yZWZlcnJhbC5waHA=", Base64.DEFAULT)) + "?devid="
                        + BaseValues.devid + "&generate" + baseValues.append_UrlParameters());

                client.get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {
                            String awsResponse = new String(bytes);
                            JSONObject jsonObject = new JSONObject(awsResponse);
                            String referralId = jsonObject.getString("refKey");
                            // A blank key is not stored, so the next call asks again.
                            if (referralId != null && !referralId.isEmpty()) {
                                BaseValues.prefs.edit().putString("referalid", referralId).apply();
                                BaseValues.referalId = referralId;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failures are ignored; the state stays as it was until the next call.
                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    }
                });
                return;
            }
            // Users who are already premium skip the install check entirely.
            if (BaseValues.premium) {
                return;
            }
            client = baseValues.get_asyncObj();
            url = (new String(Base64.decode("aHR0cHM6Ly9jb29rYm9vay5haS9yZWZlcnJhbC9yZWZlcnJhbC5waHA=", Base64.DEFAULT)) + "?check="
                    + BaseValues.referalId + baseValues.append_UrlParameters());
            client.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        String awsResponse = new String(bytes);
                        JSONObject jsonObject = new JSONObject(awsResponse);
                        int installs = 0, installMax = 0;
                        try {
                            // "installs" arrives as a string and is parsed, while "installMax" is
                            // read as a JSON int.
                            installs = Integer.parseInt(jsonObject.getString("installs"));
                            installMax = jsonObject.getInt("installMax");
                            // Below the limit nothing changes. A missing or non-numeric "installs"
                            // or "installMax" also returns early, so a malformed reply never
                            // grants premium.
                            if (installs < installMax) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        boolean showDialog = false;
                        // Ten or more installs past the limit grants lifetime premium. For
                        // example, with installMax 5, 15 installs reach this branch, while 7
                        // installs go to the one-month branch.
                        if (installs >= installMax + 10) {
                            BaseValues.referalPremium = true;
                            BaseValues.prefs.edit().putBoolean("referalpremium", true).apply();
                            BaseValues.prefs.edit().putString("referalpremiumvalidity", "01-01-2030").apply();
                            showDialog = true;
                            try {
                                BaseValues.logAnalytics("Referral", "User got lifetime referral", BaseValues.simcountry, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (BaseValues.referalPremiumValidity.equals("01-01-2011")) {
                            BaseValues.referalPremium = true;
                            BaseValues.prefs.edit().putBoolean("referalpremium", true).apply();

                            Calendar cal = Calendar.getInstance();
                            // Validity is thirty calendar days from now, so month lengths are
                            // handled by Calendar.
                            cal.add(Calendar.DAY_OF_MONTH, 30);
                            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                            String date = formatter.format(cal.getTime());

                            BaseValues.prefs.edit().putString("referalpremiumvalidity", date).apply();
                            showDialog = true;

                            try {
                                BaseValues.logAnalytics("Referral", "User got 1 month referral", BaseValues.simcountry, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (showDialog) {
                            // The dialog cannot be cancelled, so the user must press OK. That
                            // restarts through SplashScreen and the app reloads with the new
                            // premium state.
                            new AlertDialog.Builder(MainActivity.this).setCancelable(false)
                                    .setTitle(R.string.welcome_premium).setMessage(R.string.welcome_premium_message)
                                    .setPositiveButton(MainActivity.this.getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                Intent intent = new Intent(MainActivity.this, SplashScreen.class);
                                                // CLEAR_TOP with NEW_TASK drops this activity's
                                                // stack. finish() runs first so this instance is not
                                                // resumed behind the splash screen.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("target", "none");
                                                MainActivity.this.finish();
                                                MainActivity.this.startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).create().show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void startGoogleSignIn() {
        try {
            // Request code 0 tags the result of the sign-in screen.
            startActivityForResult(googleSignInClient.getSignInIntent(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void fetchRemoteConfig() {
        try {

            // 3600 seconds is one hour; in developer mode the value is 0, so every fetch reaches
            // the server.
            long cacheExpiration = 3600; // one hour, in seconds
            // in developer mode values are fetched without caching
            if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                cacheExpiration = 0;
            }

            remoteConfig.fetch(cacheExpiration).addOnCompleteListener(
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // A failed fetch changes nothing and the cached values stay in use.
                            if (task.isSuccessful()) {
                                try {
                                    remoteConfig.activate();
                                    // Zero means "not supplied". A missing or non-numeric
                                    // "retry_limit" leaves the stored maxtrials untouched, and a
                                    // remote value of 0 can never be saved.
                                    int maxRetry = 0;
                                    try {
                                        maxRetry = Integer.parseInt(remoteConfig.getString("retry_limit"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String inviteUrl = null;
                                    try {
                                        inviteUrl = remoteConfig.getString("invite_image_url");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // The value is read but not used.
                                        remoteConfig.getString("enable_native_ad");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    if (maxRetry != 0) {
                                        try {
                                            BaseValues.maxtrials = maxRetry;
                                            BaseValues.prefs.edit().putInt("maxtrials", maxRetry).apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    try {
                                        // A null or empty invite URL keeps the previously stored
                                        // one.
                                        if (inviteUrl != null && !inviteUrl.isEmpty()) {
                                            BaseValues.invite_url = inviteUrl;
                                            BaseValues.prefs.edit().putString("invite_imgurl", inviteUrl).apply();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void signOutGoogle() {
        try {
            // The login flags are cleared only when signOut completes, and this listener is tied
            // to the activity's lifecycle.
            googleSignInClient.signOut().addOnCompleteListener(this,
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            try {
                                BaseValues.prefs.edit().putBoolean("logged_in", false).apply();
                                BaseValues.prefs.edit().putBoolean("google_logged_in", false).apply();
                                baseValues.refresh_loggins();
                                reloadUserProfile(false);
                                updateSignInButtons(false, null);
                                reloadPending = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Auto sign-in is disabled right away, even if signOut threw. Setting credentialResolved
        // marks the credential step as handled.
        try {
            credentialsClient.disableAutoSignIn();
            credentialResolved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestSmartLogin() {
        try {
            Log.e("signin", "smartlogin");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only credentials for Google accounts are requested.
            credentialRequest = new CredentialRequest.Builder()
                    .setAccountTypes("https://accounts.google.com")
                    .build();
            credentialsClient.request(credentialRequest)
                    .addOnCompleteListener(
                            new OnCompleteListener<CredentialRequestResponse>() {
                                @Override
                                public void onComplete(Task<CredentialRequestResponse> task) {
                                    try {
                                        // On success the credential is passed on and nothing else
                                        // runs.
                                        if (task.isSuccessful()) {
                                            Log.e("onCredentialRetrieved()", "from smartlogin");
                                            handleCredentialRetrieved(task.getResult().getCredential());
                                            return;
                                        }
                                        Exception e = task.getException();
                                        // Resolvable and other API failures are only logged here;
                                        // no resolution is started and no sign-in follows.
                                        if (e instanceof ResolvableApiException) {
                                            Log.e("onCredentialRetrieved()", "resolve from smartlogin");
                                            ResolvableApiException resolvable = (ResolvableApiException) e;
                                        } else if (e instanceof ApiException) {
                                            ApiException apiException = (ApiException) e;
                                            Log.e("MainActivity", "Unsuccessful credential request.", e);
                                            Log.e("onCredentialRetrieved()", "exception from smartlogin");
                                            int statusCode = apiException.getStatusCode();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCollectionsJson() {
        String collectionsJson = null;
        try {
            // Returns null when the database read or serialising fails.
            ArrayList<Collection> collections = baseValues.db_sqlite_operations_collections.readAllCollections(false, "");
            Gson gson = new Gson();
            collectionsJson = gson.toJson(collections);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return collectionsJson;
    }

    public String getFavouritesJson() {
        ArrayList<Recipe> recipes;
        String gsonStr = null;
        Log.e("syncwear", "getFavourites()");
        try {
            recipes = baseValues.db_sqlite_operations.selectFavourites(0);
            gsonStr = new Gson().toJson(recipes);
            try {
                Log.e("syncwear2", "try called first" + gsonStr.toString());
                // Gson writes an empty list as "[]", which is not an empty string, so an empty
                // favourites list is still sent.
                if (!gsonStr.isEmpty())
                    syncDataToWear(gsonStr, "/sync-favourites");
                else
                    Log.e("syncwear2", "no data");
                // Besides returning JSON, this call also pushes favourites, comments and user
                // details to the wearable. Any failure in those pushes is logged and the JSON is
                // still returned.
                syncCommentsToWear();
                syncUserDetails();

            } catch (Exception e) {
                Log.e("syncwear", "exception");
            }
        } catch (Exception e) {
            Log.e("syncwear", "exception");
            e.printStackTrace();
        }
        // Returns null if reading the favourites fails.
        return gsonStr;
    }

    public String getHomeSheroesJson() {
        String sheroesJson = null;
        try {
            baseValues.db_sqlite_operations.openReadable();
            // Returns null if there is no home JSON for the selected language, or if it has no
            // "sheroes" array.
            String sheroesMainJson = baseValues.db_sqlite_operations.selectHomeJson(BaseValues.selected_language);
            JSONObject sheroesMainJsonObject = new JSONObject(sheroesMainJson);
            sheroesJson = sheroesMainJsonObject.getJSONArray("sheroes").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sheroesJson;
    }

    public void stopSpeech() {
        try {
            // A null engine is logged rather than treated as an error.
            if (textToSpeech != null)
                textToSpeech.stop();
            else Log.e("ttsval", "tts is null");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getFollowingCategoriesJson() {
        try {
            ArrayList<Category> categories;
            // The clearables database is opened for this read and closed again before serialising.
            baseValues.db_sqlite_operations_clearables.openWritable();
            categories = baseValues.db_sqlite_operations_clearables.getAllFollowing();
            baseValues.db_sqlite_operations_clearables.close();
            return new Gson().toJson(categories);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null signals that the following list could not be read.
        return null;
    }

    public void syncDataToWear(String data, String path) {
        try {
            Log.e("syncwear", "SyncDataToWearApp(); called");
            Log.e("syncwear5", "SyncDataToWearApp() ->" + path);
            PutDataMapRequest dataMap = PutDataMapRequest.create(path);
            dataMap.getDataMap().putString("data", data);
            // The timestamp makes each data item different. The Data Layer only delivers changed
            // items, so identical data is still resent.
            dataMap.getDataMap().putLong("Time", System.currentTimeMillis());
            // Urgent requests are delivered without the usual batching delay.
            PutDataRequest request = dataMap.asPutDataRequest().setUrgent();
            final Task<DataItem> task = Wearable.getDataClient(getApplicationContext()).putDataItem(request);
            // The Handler binds to the calling thread, so this method must be called from a thread
            // with a Looper, such as the main thread.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Tasks.await blocks and may not run on the main thread, hence the worker
                        // thread.
                        Tasks.await(task);
                        Log.e("syncwear", "tasks.await called");
                    } catch (Exception e) {
                        Log.e("syncwear", "exception");
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            };
            // Errors while building or sending the request are swallowed, so a wear sync failure
            // never reaches the caller.
            new Thread(runnable).start();
        } catch (Exception e) {
        }
    }

    /**
     * This is static so the first-show delay in updateScrollDisplay survives activity re-creation.
     */
    static boolean isFirstLaunch = true;
    boolean animating = false;
    public boolean scrollDisplayPaused = false;

    public void loadRemoteSettings(){
        try{
            // The request URL is the decoded base, then the URL parameters, then "&type=isLang".
            baseValues.get_asyncObj().get( new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + baseValues.getUrlParameters()+"&type=isLang",
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onStart() {
                            }
                            @Override
                            public void onRetry(int retryNo) {
                            }
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                // Each setting has its own try block, so a missing or malformed
                                // key skips only that setting. A key that is absent leaves the
                                // stored preference unchanged.
                                try {
                                    JSONObject jobj= new JSONObject(new String(responseBody));
                                    try{
                                        // Only the exact string "true" enables this; any other
                                        // value stores false.
                                        boolean prem=jobj.getString("onboarding").equals("true");
                                        (prem ? BaseValues.prefs.edit().putBoolean("onboardingskip",true) : BaseValues.prefs.edit().putBoolean("onboardingskip", false)).apply();

                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        // The key is read exactly as spelled in the response.
                                        boolean prem=jobj.getString("indtroductory").equals("true");
                                        (prem ? BaseValues.prefs.edit().putBoolean("introductoryshow",true) : BaseValues.prefs.edit().putBoolean("introductoryshow", false)).apply();

                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }

                                    try {
                                        JSONObject jDisplay = jobj.getJSONObject("premiumIds");
                                        try {
                                            BaseValues.monthlyID = jDisplay.getString("monthly");
                                            BaseValues.prefs.edit().putString("monthlyID", jDisplay.getString("monthly")).apply();
                                        }catch(JSONException e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            // The "sixMonth" id is what annualID and the
                                            // "annualID" preference hold.
                                            BaseValues.annualID = jDisplay.getString("sixMonth");
                                            BaseValues.prefs.edit().putString("annualID", jDisplay.getString("sixMonth")).apply();
                                        }catch(JSONException e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            BaseValues.prefs.edit().putString("six_month_premiumId", jDisplay.getString("sixMonth")).apply();
                                        }catch(Exception e){  e.printStackTrace();}
                                        try{
                                            BaseValues.prefs.edit().putString("monthly_premiumId", jDisplay.getString("monthly")).apply();

                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                        try{
                                            BaseValues.prefs.edit().putString("lifeTime_premiumId", jDisplay.getString("lifetime")).apply();
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                        try{
                                            // The default here is only used for the log line and
                                            // is never stored.
                                            String rpkval = BaseValues.prefs.getString("monthly_premiumId","monthly_premium" );
                                            Log.d("premiumvalue", "value = "+rpkval);
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }

                                        // If this object is missing, the outer catch skips all
                                        // introductory ids, but the regular ids above are already
                                        // saved.
                                        JSONObject jDisplayIntroductory = jobj.getJSONObject("premiumIdsIntroductory");
                                        try{ BaseValues.prefs.edit().putString("six_month_premiumId_intro", jDisplayIntroductory.getString("sixMonth")).apply();}catch(Exception e){
                                            e.printStackTrace();
                                        }
                                        try{ BaseValues.prefs.edit().putString("monthly_premiumId_intro", jDisplayIntroductory.getString("monthly")).apply();}catch(Exception e){
                                            e.printStackTrace();
                                        }
                                        try{ BaseValues.prefs.edit().putString("lifeTime_premiumId_intro", jDisplayIntroductory.getString("lifetime")).apply();}catch(Exception e){              e.printStackTrace();}
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }

                                    try {
                                        jobj.getJSONArray("premiumIds");
                                    }catch(Exception ignored){
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                            // Failures are ignored, so every setting keeps its previously stored
                            // value.
                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
                            }
                        });
        }
        catch(Exception e){ e.printStackTrace();
        }
        try{
            // The price query runs on the thread pool in parallel with the request below; neither
            // waits for the other.
            new QuerySubscriptionPriceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            baseValues.get_asyncObj().get( new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvaWFwLnBocD90eXBlPWZlYXR1cmVz", Base64.DEFAULT)) + baseValues.append_UrlParameters(),
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                        }
                        @Override
                        public void onRetry(int retryNo) {
                        }
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                // A null body is ignored, so the stored premium flag and ids stay
                                // as they were.
                                if(responseBody==null)return;
                                JSONObject jobj= new JSONObject(new String(responseBody));

                                // If "oneliner" is missing, getString throws and the rest of this
                                // handler is skipped. An empty value or "none" turns the premium
                                // option off.
                                String one_liner = jobj.getString("oneliner");
                                if(one_liner!=null && !one_liner.isEmpty() && !one_liner.equals("none")){
                                    BaseValues.premiumOptionAvailable=true;
                                    BaseValues.prefs.edit().putBoolean("cookbookPremiumOptionAvailable", true).apply();
                                }
                                else{
                                    BaseValues.premiumOptionAvailable=false;
                                    BaseValues.prefs.edit().putBoolean("cookbookPremiumOptionAvailable", false).apply();
                                }

                                // A missing "features" array skips the ids and the cached response
                                // below.
                                JSONArray featList = jobj.getJSONArray("features");

                                ArrayList<String> imgList = new ArrayList<String>();
                                ArrayList<String> txtList = new ArrayList<String>();
                                ArrayList<String> subList = new ArrayList<String>();
                                for(int i=0; i<featList.length(); i++){
                                    JSONObject iObj = featList.getJSONObject(i);
                                    imgList.add(iObj.getString("img"));
                                    // Each feature image starts loading ahead of use; the listener
                                    // ignores the outcome.
                                    imageLoader.loadImage(iObj.getString("img"), new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                        }
                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        }
                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        }
                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {
                                        }
                                    });
                                    txtList.add(iObj.getString("text"));
                                    subList.add(iObj.getString("sub"));
                                }

                                JSONObject premiumObj = jobj.getJSONObject("ids");
                                try{ BaseValues.premiumID_IAP_removeads = premiumObj.getString("removeads"); BaseValues.prefs.edit().putString("premiumID_IAP_removeads", premiumObj.getString("removeads")).apply(); }catch(Exception e){e.printStackTrace();}
                                try{
                                    // The raw response is cached per selected language only when
                                    // it lists at least one feature, so an empty list never
                                    // replaces earlier details.
                                    if(featList.length()>0)
                                        baseValues.db_sqlite_operations_others.insertInappDetails(new String(responseBody),BaseValues.selected_language);
                                }catch(Exception e){ e.printStackTrace(); }
                            }catch(Exception e1){    e1.printStackTrace();
                            }
                        }
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){

                        }
                    });
        }catch(Exception e1){ e1.printStackTrace();
        }
    }
    /**
     * This sends email, language and cookBkId as one JSON string on the "/sync-userdetail" path.
     * The language defaults to "en" when unset, and any failure is silently dropped.
     */
    public void syncUserDetails(){

            try {
                String email = BaseValues.user_email;
                SharedPreferences prefs = BaseValues.prefs;
                String lang = prefs.getString("lang", "en");
                JsonObject detailsObj = new JsonObject();
                detailsObj.addProperty("email",email);
                detailsObj.addProperty("lang",lang);
                detailsObj.addProperty("cookBkId",BaseValues.cookBkId);

                syncDataToWear(detailsObj.toString(),"/sync-userdetail");
            } catch (Exception e) {
            }

    }

    /**
     * Passing true collapses the sheet and passing false expands it. A failure, such as the
     * behavior not being set yet, is only logged.
     */
    public void setSheetCollapsed(boolean collapse){
        try{
            if(collapse)
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            else
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public String getMealPlansJson() {
        String json = null;
        try {
            mealplanner_SqlOperations sql = new mealplanner_SqlOperations(this);
            sql.open();
            // Plans are split by whether their date is before now. Upcoming plans keep their
            // order, and past plans get the past-reminder label and keep their relative order. For
            // example, [past A, future B, past C] becomes [B, A, C].
            List<mealplanner_Comment> oldthings = sql.getAllMealPlans();
            List<mealplanner_Comment> newThings = new ArrayList<>();
            int len = oldthings.size();
            int i;
            long currTime = System.currentTimeMillis();
            ArrayList<Integer> olds = new ArrayList<>();
            for (i = 0; i < len; i++) {
                try {
                    // A plan whose date lookup throws, for example a null date, is dropped
                    // entirely, because it is added to neither list.
                    if (currTime > oldthings.get(i).getActualDate().getTime()) {
                        oldthings.get(i).setDate_display(getString(R.string.new_past_reminders));
                        olds.add(i);
                        Log.e("mealplan", "old");
                    } else {
                        newThings.add(oldthings.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // past meal plans go after the upcoming ones
            try {
                for (i = 0; i < olds.size(); i++) {
                    newThings.add(oldthings.get(olds.get(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sql.close();
            Gson gson = new Gson();
            json = gson.toJson(newThings);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is null if opening or reading the database fails.
        return json;
    }
    /**
     * This follows the same rule as setSheetCollapsed, but for the second sheet.
     */
    public void setSecondSheetCollapsed(boolean collapse){
        try{
            if(collapse)
                bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
            else
                bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_EXPANDED);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * This is null if the database read fails. Otherwise it is the JSON array of all offline
     * categories.
     */
    public String getOfflineCategoriesJson() {
        String json = null;
        try {
            baseValues.db_sqlite_operations_logs.openReadable();
            ArrayList<Category> categories = baseValues.db_sqlite_operations_logs.selectALLOfflineCats();
            json = new Gson().toJson(categories);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
    /**
     * This is true while the scroll display is shown; updateScrollDisplay reads and flips it.
     */
    public boolean deeplinkHandled = false;

    public void updateScrollDisplay(final boolean notAlreadyUp, boolean force, boolean playAnim){
        try {
            // Every call is dropped while animating is set or the display is paused, including a
            // hide that arrives during a show. Nothing queues it for later.
            if (animating || scrollDisplayPaused) return;
            if (!BaseValues.isLanguageSet()) return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try{
            // The deeplinkHandled flag doubles as the "display is shown" state. A hide request
            // passes only when it is shown, a show request only when it is hidden, and force
            // bypasses both checks. Any other call returns here, so repeated requests in the same
            // direction do nothing.
            if(notAlreadyUp && (deeplinkHandled || force)){
                Log.e("scroll display", "hiding");
                deeplinkHandled = false;//if hidden
            }
            else if(!notAlreadyUp && (!deeplinkHandled || force)) {
                // The flag is set to shown even when playAnim is false, and then no animation runs
                // and visibility is not touched.
                deeplinkHandled = true;//if shown
            }
            else
                return;
            if (notAlreadyUp) {
                // hiding is always animated
                try {
                    if (activeAnimation != null) activeAnimation.stop();
                }catch(Exception e){ e.printStackTrace(); }
                try {
                    activeAnimation = YoYo.with(Techniques.SlideOutDown).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                           // The view is set to GONE only after the slide-out ends, so the slide
                           // stays visible. A cancelled slide never reaches this line and leaves
                           // the view visible.
                           try{ bottomNavigation.setVisibility(View.GONE);}catch(Exception ex){
                               ex.printStackTrace();
                           }
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).duration(400).playOn(bottomNavigation);
                    try {
                        animating = true;
                        // The 400 ms slide gets a 700 ms window before animationEndRunnable runs;
                        // until then the check at the top ignores further calls.
                        animHandler.postDelayed(animationEndRunnable, 700);
                    } catch (Exception e) {
                        // If posting fails, animating is cleared here, because otherwise the guard
                        // at the top would block every later call.
                        animating = false;
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (playAnim) {
                if (!isFirstLaunch) {
                    Log.e("scroll display", "showing");
                    try {
                        if (activeAnimation != null) activeAnimation.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        activeAnimation = YoYo.with(Techniques.SlideInUp).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }
                            @Override
                            public void onAnimationEnd(Animator animation) {
                            }
                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }
                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        }).duration(400).playOn(bottomNavigation);
                        try {
                            animating = true;
                            animHandler.postDelayed(animationEndRunnable, 700);
                        } catch (Exception e) {
                            animating = false;
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The view is made visible right after the slide-in starts. This line also
                    // runs when starting the animation failed.
                    bottomNavigation.setVisibility(View.VISIBLE);
                }else {
                    // first display waits two seconds before showing
                    new CountDownTimer(2000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                        @Override
                        public void onFinish() {
                            try {
                                // The flag is cleared first, so every later show animates right
                                // away. A hide that came during the wait keeps the view hidden.
                                isFirstLaunch =false;
                                if (!deeplinkHandled) return;
                                Log.e("scroll display", "showing");
                                try {
                                    if (activeAnimation != null)
                                        activeAnimation.stop();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    activeAnimation = YoYo.with(Techniques.SlideInUp).withListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                        }
                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                        }
                                        @Override
                                        public void onAnimationRepeat(Animator animation) {
                                        }
                                    }).duration(400).playOn(bottomNavigation);
                                    try {
                                        animating = true;
                                        animHandler.postDelayed(animationEndRunnable, 700);
                                    } catch (Exception ex) {
                                        animating = false;
                                        ex.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                bottomNavigation.setVisibility(View.VISIBLE);
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        }catch(Exception e){
            // The flag is also cleared on any unexpected failure so the display cannot stay
            // locked.
            animating = false;
            e.printStackTrace();
        }
    }

    /**
     * The home stories response is cached raw, unparsed, under "ketoStoriesNew". On failure, the
     * previously cached stories stay.
     */
    public void fetchStories(){
        try{
            Log.d("thestories", "success inside top: ");
            String new_url_pass = "https://api.example/story-console/get-stories-api.php?type=home&page=storyhome"+baseValues.append_UrlParameters();
                Log.d("thestories", "success here: " + new_url_pass);
                baseValues.get_asyncObj().get(new_url_pass, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try{
                            String thestories = new String(responseBody);
                                // This writes to the preferences file named after the package, not
                                // through BaseValues.prefs.
                                SharedPreferences pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                                pref.edit().putString("ketoStoriesNew", thestories).apply();
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }

                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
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

                        s = new Gson().toJson(recipes);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }


    public void highlightHomeTab(Boolean keepPage) {
        try {
            YoYo.with(Techniques.Pulse).duration(200).playOn(favouriteImg);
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
            favouriteImg.setAlpha(1.0f);
            favouriteCountLabel.setAlpha(1.0f);
            mealPlanImg.setAlpha(0.5f);
            mealPlanCountLabel.setAlpha(0.5f);
            servingsImg.setAlpha(0.5f);
            servingsCountLabel.setAlpha(0.5f);
            converterImg.setAlpha(0.5f);
            converterCountLabel.setAlpha(0.5f);
            dietImg.setAlpha(0.5f);
            dietCountLabel.setAlpha(0.5f);
            articleImg.setAlpha(0.5f);
            articleCountLabel.setAlpha(0.5f);

            try {
                // Only a call from the tabs rebuilds or moves the pager. When already on page 0
                // the whole adapter is rebuilt so the home page starts fresh; otherwise it jumps
                // to page 0 without a scroll animation.
                if (!keepPage) {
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded with the platform default charset.
                    String keywordsJson = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(keywordsJson);
                    int serverVersion = jsonObject.getInt("hversion");

                    // Keywords are rewritten only when the server's version differs from the
                    // stored one. Equal versions leave the table untouched.
                    if (serverVersion != currentVersion) {
                        JSONArray keywordsArray = jsonObject.getJSONArray("keys");
                        ArrayList<String> keywordsList = new ArrayList<>();

                        for (int i = 0; i < keywordsArray.length(); i++) {
                            keywordsList.add(keywordsArray.getString(i));
                        }

                        // Update the database
                        baseValues.db_sqlite_operations_search.deleteAllSearchKeywords();
                        baseValues.db_sqlite_operations_search.insertSearchKeywords(keywordsList);
                        // Update the stored version number once the keywords are stored
                        BaseValues.prefs.edit().putInt("searchKeywordsVersion", serverVersion).apply();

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
    public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {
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

            randomRecipesJson = new Gson().toJson(randomRecipes);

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

                navController.navigate(R.id.onboardingFragmentDestination, bundle, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());

            } else {
                Fragment loginFragment = new OnboardingSlideFragment();
                loginFragment.setArguments(bundle);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                ft.replace(R.id.frame_container, loginFragment, getString(R.string.log_in));
                ft.addToBackStack("siginUp");

                ft.commit();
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
                NavHostFragment mainFragment = ((NavHostFragment) getSupportFragmentManager().findFragmentByTag("f" + viewPager.getCurrentItem()));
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
                onlineAdCount++;
                // For example, with networkAdMaxCount 3, every third call resets both counters. In
                // this code the method always returns false.
                if (onlineAdCount >= BaseValues.networkAdMaxCount) {
                    onlineAdCount = 0;
                    offlineAdCount = 0;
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

                offlineAdCount++;
                // Reaching either threshold resets both counters, so the offline and network
                // counts always restart together.
                if (offlineAdCount >= BaseValues.offlineAdMaxCount) {
                    offlineAdCount = 0;
                    onlineAdCount = 0;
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
            viewPager = findViewById(R.id.mainviewpager2);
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

            Log.d("vaergrsg", "secondmainactivity delay: " + isSecondMainActivity);
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int position) {
                    super.onPageScrollStateChanged(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    Log.d("vaergrsg", "secondmainactivity page select: " + isSecondMainActivity);
                    Log.d("calendartime", "onPageSelected: " + position);


                    if (activeNavController != null) {
                        try {
                            Log.d("calendartime", "navController: " + position);

                            // Delayed startup may run only on the first callback that sees a nav
                            // controller; it also opens an /openurl/ or /openurl2/ link. The flag is
                            // cleared after that first attempt.
                            if (firstPageSelection) {

                                runDelayedStartup();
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
                    selectDietTab(true);

                    break;


                case 3:
                    selectServingsTab(true);

                    break;
                case 4:
                    selectConverterTab(true);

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
            searchView.close();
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

                            navController.navigate(R.id.gridFragmentDestination, bundle, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                        } else {
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                            Fragment fragment = new GridFragment();
                            fragment.setArguments(bundle);
                            ft.replace(R.id.frame_container, fragment, category.getName());
                            ft.addToBackStack(category.getName());

                            ft.commitAllowingStateLoss();
                            Log.e("fragmenttransaction", "fragmenttransaction");
                        }

                        try {
                            if (!firstInterstitialShown) {
                                logInterstitialShown("First category");
                                onlineAdCount = 0;
                                offlineAdCount = 0;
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
    private boolean isSmartLoginPending = false;
    boolean credentialRequested = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {

            Log.e("fawfjkyj", "config changed");
            // Registers the window layout listener again on every configuration change.
            // Runnable::run delivers callbacks on the calling thread. If the tracker is unset, the
            // exception is caught and only logged.
            windowInfoTracker.addWindowLayoutInfoListener(
                    this,
                    Runnable::run,
                    layoutInfoListener
            );

        } catch (Exception el) {
            el.printStackTrace();
        }
    }

    @Override
    public void onClick(String url, String task, String name) {
        Log.e("hjthmjsr", "clicked here: " + url);
        // The task string is checked before the url, so a known task wins over whatever url is
        // passed. A null task throws here and is only logged.
        try {
            Intent intent = null;
            // Every route except premium opens a new MainActivity with "secondmainactivity" set
            // and the target in "deeplinkURL".
            if (task.equals("search")) {
                intent = new Intent(MainActivity.this, MainActivity.class);
                // The query is URL-encoded as UTF-8 before the shared URL parameters are appended.
                intent.putExtra("deeplinkURL", "recipes.example/openurl2/file:///android_asset/play/searchStandalone.html?q="
                        + URLEncoder.encode(url, "UTF-8") +
                        baseValues.append_UrlParameters());
                intent.putExtra("secondmainactivity", true);
            } else if (task.equals("freeVideoKeto")) {
                intent = new Intent(MainActivity.this, MainActivity.class);
                intent.putExtra("deeplinkURL", "recipes.example/openVideoHome");
                intent.putExtra("secondmainactivity", true);
                startActivity(intent);
                return;
            } else if (task.equals("fridge")) {
                intent = new Intent(MainActivity.this, MainActivity.class);
                intent.putExtra("deeplinkURL", "recipes.example/fridge");
                intent.putExtra("secondmainactivity", true);
                startActivity(intent);
                return;
            } else if (task.equals("carnival")) {
                intent = new Intent(MainActivity.this, MainActivity.class);
                intent.putExtra("deeplinkURL", "recipes.example/carnival");
                intent.putExtra("secondmainactivity", true);
                startActivity(intent);
                return;
            } else if (url.contains("recipes.example/premium")) {
                try {
                    Log.e("hjthmjsr", "clicked ontop: " + url);
                    Intent intent2 = new Intent(MainActivity.this, OnBoardingMainActivity.class);
                    intent2.putExtra("fromCardView", "fromCardView");
                    startActivity(intent2);
                    MainActivity.this.finish();
                    return;
                } catch (Exception e) {
                    Log.e("hjthmjsr", "clicked error: " + e.getMessage());
                    e.printStackTrace();
                }
                // Returns on both success and failure so the shared startActivity below is never
                // reached with a null intent.
                return;
            } else if (url.contains("recipes.example")) {
                intent = new Intent(MainActivity.this, MainActivity.class);
                intent.putExtra("deeplinkURL", url);
                intent.putExtra("secondmainactivity", true);
            } else {
                // A bare category slug becomes a recipecategory deep link, with the display name
                // added as a separate parameter.
                String finalURL = "recipes.example/recipecategory/" + url + baseValues.append_UrlParameters();
                finalURL += "&catdisplayname=" + URLEncoder.encode(name, "UTF-8");
                intent = new Intent(MainActivity.this, MainActivity.class);
                intent.putExtra("deeplinkURL", finalURL);
                intent.putExtra("secondmainactivity", true);
            }
            startActivity(intent);
        } catch (Exception e) {
            Log.e("hjthmjsr", "error: " + e.getMessage());
            e.printStackTrace();
        }

    }
        @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Voice search result: the first entry of EXTRA_RESULTS is used as the query and sent
        // through the same standalone search deep link as the "search" task in onClick. An empty
        // or missing list throws and is caught below.
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> result = null;
            try {
                result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String searchKey = result.get(0);
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                intent.putExtra("deeplinkURL", "recipes.example/openurl2/file:///android_asset/play/searchStandalone.html?q="
                        + URLEncoder.encode(searchKey, "UTF-8") +
                        baseValues.append_UrlParameters());
                intent.putExtra("secondmainactivity", true);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each request code is handled in its own try block, so an exception in one branch never
        // stops the later handlers, the Facebook callback or the super call from running.
        try {
            if (requestCode == 23511) {
                if (resultCode == RESULT_OK) {
                    Log.d("MainActivity", "SAVE: OK");
                } else {
                    Log.e("MainActivity", "SAVE: Canceled by user");
                }
            }
        } catch (Exception el) {
            el.printStackTrace();
        }
        // Hints request code for Credentials API
        try {
            if (requestCode == 23411) {
                if (resultCode == RESULT_OK) {
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    if (credential.getId() != null) {
                        Log.e("onCredentialRetrieved()", "from hint result");

                        // Skipped once a credential has already been resolved, so a late hint
                        // result cannot override it.
                        if (!credentialResolved) {
                            handleCredentialRetrieved(credential);
                        }

                    }
                } else {
                    Log.e("MainActivity", "Hint Read: NOT OK");
                }
            }
        } catch (Exception el) {
            el.printStackTrace();
        }

        // Credentials Request Code for CREDENTIALS API
        try {
            if (requestCode == 2311) {
                try {
                    if (resultCode == RESULT_OK) {

                        Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                        Log.e("onCredentialRetrieved()", "from read credentials");
                        handleCredentialRetrieved(credential);
                    } else {
                        Log.e("MainActivity", "Credential Read: NOT OK");
                        // A failed or cancelled credential read falls back to the hint picker, but
                        // only if no credential was resolved and no request has already been made.
                        if (!credentialResolved && !credentialRequested) {
                            requestHintLogin();
                        }
                    }
                } catch (Exception el) {
                    el.printStackTrace();
                }
            }
        } catch (Exception el) {
            el.printStackTrace();
        }

        // GoogleSignInClient code for Google SignIn
        if (requestCode == 0) {
            try {
                handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
            } catch (Exception el) {
                el.printStackTrace();
            }
        }

        // CallbackManager for Facebook SignIn

        try {
            // Every result is passed to the Facebook CallbackManager whatever its request code, so
            // it can pick out its own.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception el) {
            el.printStackTrace();
        }

        if (requestCode == 612 && resultCode == RESULT_OK) {
            try {
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);

                // One SHARE analytics event is logged per sent invitation id.
                for (String id : ids) {
                    Bundle payload = new Bundle();
                    payload.putString(FirebaseAnalytics.Param.ITEM_ID, "http://recipes.example/home");
                    payload.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "app_invite");
                    payload.putString("app_invitation_id", id);
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, payload);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        try {
            // Called last and wrapped, so a failure in the superclass cannot affect the handlers
            // above.
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception el) {
            el.printStackTrace();
        }

    }
    public static boolean introductoryShow = true;
    /**
     * Static, so it survives activity recreation. Once set, later instances in the same process
     * skip the prefetch timer.
     */
    private static boolean isInitialized;
    View mealPlanButtonLayout;
    View servingsButtonLayout;
    View converterButtonLayout;
    public NavController secondaryNavController = null;
    public boolean isSecondMainActivity = false;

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
                appUpdateManager = AppUpdateManagerFactory.create(this);
                // The callback receives the versionCode captured from this launch.
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(updateInfo -> startUpdateFlow(versionCode, updateInfo));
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
            collectionsSheet = findViewById(R.id.bottom_sheet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            newCollectionSheet = findViewById(R.id.bottom_sheet2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bottomNavigation = findViewById(R.id.bottom_sheet_navigation);
            favouriteButtonLayout = findViewById(R.id.favourite_button_layout);
            favouriteImg = findViewById(R.id.recipe_img);
            favouriteCountLabel = findViewById(R.id.recipe_count_label);
            mealPlanButtonLayout = findViewById(R.id.mealplan_button_layout);
            mealPlanImg = findViewById(R.id.follow_img);
            mealPlanCountLabel = findViewById(R.id.follow_count_label);
            servingsButtonLayout = findViewById(R.id.servings_button_layout);
            servingsImg = findViewById(R.id.followers_img);
            servingsCountLabel = findViewById(R.id.followers_count_label);
            converterButtonLayout = findViewById(R.id.converter_button_layout);
            converterImg = findViewById(R.id.download_img);
            converterCountLabel = findViewById(R.id.download_count_label);
            dietImg = findViewById(R.id.diet_img);
            dietPlanButtonLayout = findViewById(R.id.dietplan_button_layout);
            dietCountLabel = findViewById(R.id.diet_count_label);
            articleImg = findViewById(R.id.article_img);
            blogsButtonLayout = findViewById(R.id.blogs_button_layout);
            articleCountLabel = findViewById(R.id.article_count_label);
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
                bottomNavigation.setLayoutParams(layoutParams);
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
                WorkManager.getInstance(this).cancelAllWorkByTag("newPremiumNotify");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("en")) {
                // Capitalizes only the first character, e.g. "more" becomes "More". An empty
                // string throws StringIndexOutOfBoundsException, which the catch absorbs, leaving
                // the label as inflated.
                converterCountLabel.setText(getResources().getString(R.string.more_txt).substring(0, 1).toUpperCase()
                        + getResources().getString(R.string.more_txt).substring(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            appBarLayout = findViewById(R.id.appbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            searchView = findViewById(R.id.searchView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            toolbar = findViewById(R.id.toolbar);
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
        if (!sharedPreferences.getString("ketoStoriesNew", "").trim().equals("")) {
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
                animationEndRunnable = new Runnable() {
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
            bottomSheetBehavior = BottomSheetBehavior.from(collectionsSheet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bottomSheetBehavior2 = BottomSheetBehavior.from(newCollectionSheet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isSecondMainActivity) {
            try {
                // A click listener makes the bar clickable, so taps on empty space are consumed
                // and do not reach views behind it.
                bottomNavigation.setOnClickListener(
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
                                        vibrate(50);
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
                    dietPlanButtonLayout.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    try {
                                        vibrate(50);
                                        selectDietTab(false);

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
                                        vibrate(50);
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
                                        vibrate(50);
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
                                        vibrate(50);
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
                                        vibrate(50);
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
            savedSearches = new ArrayList<String>();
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
            // ViewPager2 tags each page's NavHostFragment "f<position>". Its controller becomes the
            // field that the page's tab highlighter makes active; the current page's controller is
            // made active at once, and the first one seen runs the delayed startup.
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                    if (!(f instanceof NavHostFragment) || f.getTag() == null) return;
                    NavController controller = ((NavHostFragment) f).getNavController();
                    switch (f.getTag()) {
                        case "f0": if (getPackageName().equals("my.fridge.ingredient.recipe.generator")) feedNavController = controller; else defaultNavController = controller; break;
                        case "f1": productListNavController = controller; break;
                        case "f2": dietNavController = controller; break;
                        case "f3": searchNavController = controller; break;
                        case "f4": communityNavController = controller; break;
                        case "f5": articlesNavController = controller; break;
                        default: return;
                    }
                    if (viewPager != null && f.getTag().equals("f" + viewPager.getCurrentItem())) {
                        activeNavController = controller;
                        if (firstPageSelection) {
                            firstPageSelection = false;
                            runDelayedStartup();
                        }
                    }
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // setupViewPager gets 0 (home) for the listed package ids, this app's among them, and 1 for all others.
            if (getPackageName().equals("drink.cocktail.bar.recipes")) {
                getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("en");
                setupViewPager(1);
            } else if (getPackageName().equals("com.example.cookbook")
                    || getPackageName().equals("easy.recipes.beginners")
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
        initTextToSpeech();
        // Back pops the active tab's graph, then goes home, then asks before exit (handleBackPress).
        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress();
            }
        });
        if (!isSecondMainActivity) {
            try {
                remoteConfig = FirebaseRemoteConfig.getInstance();
                remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().build());
                fetchRemoteConfig();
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
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!isSecondMainActivity) {
            try {
                // Two separate HomeBannerTask objects are kept because an AsyncTask can be executed
                // only once.
                homeBannerTask = new HomeBannerTask();
                backupTask = new HomeBannerTask();
                Log.d("notshowingsplash", "true outside "
                        + getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0));
                if (!getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)
                        && getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) != 2) {
                    prefetchTask = new PrefetchTask(dietNavController);
                } else {
                    Log.d("notshowingsplash", "true "
                            + getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0));
                }
                categoriesTask = new LoadDataTask();
                // Fills categoryList, which the recipe page's explore strip shows.
                categoriesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
                searchView.setOnMicClickListener(new Search.OnMicClickListener() {
                    @Override
                    public void onMicClick() {
                        try {
                            // Voice search is always started with "en", whatever language the app
                            // uses.
                            startVoiceSearch("en");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                searchView.setOnLogoClickListener(new Search.OnLogoClickListener() {
                    @Override
                    public void onLogoClick() {
                        try {
                            onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                searchView.setOnOpenCloseListener(new Search.OnOpenCloseListener() {
                    @Override
                    public void onOpen() {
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
            // hence the variable type. The tracker is stopped in onDestroy.
            accessTokenTracker = new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                    if (currentAccessToken == null) {
                        try {
                            BaseValues.prefs.edit().putBoolean("logged_in", false).apply();
                            BaseValues.prefs.edit().putBoolean("fb_logged_in", false).apply();
                            MainActivity.this.baseValues.refresh_loggins();
                            MainActivity.this.reloadUserProfile(false);
                            FrameLayout signInLayout = MainActivity.this.signInButton;
                            if (signInLayout != null) {
                                signInLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            accessTokenTracker.startTracking();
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
                                                String firstName = object.getString("first_name");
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
                                            MainActivity.this.pendingQuery = MainActivity.this.pendingQuery + "&platform=Facebook";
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
                                            MainActivity.this.reloadUserProfile(true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            Bundle parameters = new Bundle();
                            // Fields the user did not grant are absent from the response. Their
                            // getString throws and that parameter is simply left out of the query.
                            parameters.putString("fields", "id,name,first_name,email,gender,birthday,location");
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
                BannerList bannerList = HomeFragment.articlesBanner;
                // The home banner task runs only for English when no banner list is loaded. It
                // runs at once when nothing is cached, and otherwise at most once per date string.
                if ((bannerList == null || bannerList.getChildCatArrayList() == null
                        || HomeFragment.articlesBanner.getChildCatArrayList().size() == 0)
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
                                // The tab graphs exist only after onCreate, where the task was made.
                                MainActivity.this.prefetchTask.navController = activeNavController;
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
                    intent.putExtra("packageId", getPackageName());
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

    ImageView headerImage;
    View headerView;
    ImageView secondaryImage;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu layout depends on BaseValues.tasty. If inflation fails, the menu is still kept
        // and shown without items.
        try {
            if (!BaseValues.tasty) {
                getMenuInflater().inflate(easy.recipes.beginners.R.menu.menu_grid, menu);
            } else {
                getMenuInflater().inflate(easy.recipes.beginners.R.menu.menu_grid_tasty, menu);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            optionsMenu = menu;

        }catch (Exception e){
            e.printStackTrace();
        }

        // Returning true lets the menu display even when inflation threw.
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            // Marks the next launch as a new app load. runDelayedStartup checks this flag before
            // reporting a version change and before showing the welcome snackbar.
            BaseValues.mNewAppLoad = true;
            // These closes share one try block, so a failure in any of them skips the remaining
            // closes and the HomeFragment.p reset. The blocks below still run.
            baseValues.db_sqlite_operations.closeWorking();
            baseValues.db_sqlite_operations_search.closeWorking();
            baseValues.db_sqlite_operations_others.closeWorking();
            baseValues.db_sqlite_operations_clearables.closeWorking();
            baseValues.db_sqlite_operations_collections.closeWorking();
            HomeFragment.p = false;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        try{
            firstInterstitialShown = false;
            clearWebCookies(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            HomeFragment.q = null;
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Speech is stopped before the engine is shut down. The field is then nulled so no
            // later call reaches a shut-down engine.
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }


        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            // Stays true only while the activity is paused; onResume clears it.
            isPaused = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 331: {
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        try {
            // Rebuilt lazily so the code below and runDelayedStartup always find baseValues set
            // after a resume.
            if (baseValues == null){
                baseValues = new BaseValues(this,analyticsTracker,firebaseAnalytics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();

        try{
            isPaused = false;
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // The flag is cleared before the dialog is built, so the exit prompt appears once per
            // set. It cannot be dismissed without choosing exit or cancel.
            if(exitPromptPending) {
                exitPromptPending = false;
                AlertDialog dialog_connection = new AlertDialog.Builder(this).setCancelable(false).setMessage(easy.recipes.beginners.R.string.sure_to_exit)
                        .setPositiveButton(getString(com.foodsearchx.R.string.exit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try{
                                    finishAffinity();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton(getString(easy.recipes.beginners.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try{
                                    dialog.cancel();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }).create();

                dialog_connection.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            Log.d("vaergrsg","homepageerror: "+isSmartLoginPending);
            // A pending smart login with no navigation controller yet builds the pager first.
            // Otherwise startup is rerun directly.
            if(isSmartLoginPending && activeNavController == null) {
                setupViewPager(0);
            } else if(isSmartLoginPending) {
                runDelayedStartup();
            }
            // Cleared in every case, so each pending login is acted on at most once.
            isSmartLoginPending = false;
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if (appUpdateManager != null) {
                // Each resume re-queries the update state so an update flow left in progress can
                // continue.
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(state -> {
                    this.resumeUpdateFlow(state);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            Log.d("fawfjkyj","on start");
            // Runnable::run delivers layout changes on the thread that reports them, with no hop
            // to another executor. onStop removes the listener, so it is only attached while the
            // activity is started.
            windowInfoTracker.addWindowLayoutInfoListener(this, Runnable::run, layoutInfoListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            windowInfoTracker.removeWindowLayoutInfoListener(layoutInfoListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AlertDialog createNoConnectionDialog() {
        // Not cancelable, so the user must retry or exit. Retry while still offline shows a fresh
        // copy of this dialog. Once online, it registers the install as a new app.
        return new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(easy.recipes.beginners.R.string.no_connection))
                .setMessage(getString(easy.recipes.beginners.R.string.no_internet))
                .setPositiveButton(getString(easy.recipes.beginners.R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!BaseValues.isOnline(MainActivity.this, true)) {
                            createNoConnectionDialog().show();
                        } else {
                            new UserRegistrationTask("?type=newApp").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }).setNegativeButton(getString(com.foodsearchx.R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try{
                            finish();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }).create();
    }

    public void runDelayedStartup() {
        try {
            Log.d("vaergrsg","delay top");
            Log.e("onCreate","onCreateDelayed()");

            firstPageSelection = false;

            // Server notices are skipped for a delayed start. An app update on a new load takes
            // precedence, and a language change is reported only when no update is.
            if (!isSecondMainActivity) {
                // Tell the server about an app update or a language change
                try {
                    if (BaseValues.isOnline(this, true)) {
                        if (BaseValues.mNewAppLoad && BaseValues.appVersionChanged()) {
                            appWasUpdated = true;
                            new UserRegistrationTask("?type=updated").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else
                            if (BaseValues.appLanguageChanged()) {
                                new UserRegistrationTask("?type=changeLanguage").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            // Only the first matching branch runs, in this order: intent data, push or app deep
            // link, shared text, an existing registration or set language, online registration,
            // and finally the offline dialog. A URL equal to lastHandledUrl is never handled twice
            // in a row.
            if (intentAction != null && intentDataUri != null && !intentDataUri.equals(lastHandledUrl)) {
                // Recorded before handling, so a repeat call with the same intent does not reopen
                // it.
                lastHandledUrl = intentDataUri;
                handleDeepLink(intentDataUri, "", true, activeNavController);
            } else if (deepLinkUrl != null && ((!deepLinkUrl.isEmpty())
                    && (APP_LINK_HOSTS.matcher(deepLinkUrl.toLowerCase()).find()
                    || deepLinkUrl.toLowerCase().contains("cookbook://app")))
                    && !deepLinkUrl.equals(lastHandledUrl)) {
                String regex = "";
                try{
                    if(launchIntent.hasExtra("tag")) {
                        // The "tag" extra, when present, is passed on to handleDeepLink as its
                        // second argument. Otherwise an empty string is passed.
                        regex = launchIntent.getStringExtra("tag");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    if(launchIntent.hasExtra("message")) {
                        try{
                            Calendar calendar = Calendar.getInstance();
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int minute = calendar.get(Calendar.MINUTE);
                            BaseValues.logAnalytics("Push message opened", "Country- "+BaseValues.simcountry, "time - "+hour+" hrs", true);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            Calendar calendar = Calendar.getInstance();
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int minute = calendar.get(Calendar.MINUTE);
                            BaseValues.logAnalytics("Push opened time", "time - "+hour+" hrs","Country- "+BaseValues.simcountry, true);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        BaseValues.logAnalytics("Push Notification",
                                "url- "+deepLinkUrl+" message- "+launchIntent.getStringExtra("message"), "Country- "+BaseValues.simcountry, true);

                        try{
                            if(BaseValues.networkClass != null){
                                if (BaseValues.networkClass.contains("wifi")||BaseValues.networkClass.contains("4G")) {
                                    // The home page is prefetched only on a wifi or 4G connection,
                                    // and only when the stored "fetchhome" preference is exactly
                                    // "true".
                                    String fetchHome = BaseValues.prefs.getString("fetchhome","false");
                                    if(fetchHome != null && fetchHome.equals("true")){
                                        fetchHomepageVersion(this);
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Assign our last handled URL value to prevent repeats
                lastHandledUrl = deepLinkUrl;

                try{
                    NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                    // When the intent has no "notifyID" extra, -1 is passed as the id to cancel.
                    nm.cancel(getIntent().getIntExtra("notifyID", -1));
                }catch (Exception e) {
                    e.printStackTrace();
                }
                if (isSecondMainActivity)
                    activeNavController.popBackStack();

                handleDeepLink(deepLinkUrl, regex, true, activeNavController);
            } else if (intentAction != null && intentAction.equalsIgnoreCase("android.intent.action.SEND")
                    && getIntent().hasExtra(Intent.EXTRA_TEXT)) {
                try {
                    Log.d("fweghr",intentAction+" , "+getIntent().getStringExtra(android.content.Intent.EXTRA_TEXT));
                    getIntent().getStringExtra(android.content.Intent.EXTRA_TEXT);
                    String recipeUrl = getIntent().getStringExtra(android.content.Intent.EXTRA_TEXT);
                    if(getIntent().getStringExtra(android.content.Intent.EXTRA_TEXT).contains("https")){
                        Intent intent = new Intent(MainActivity.this, MainActivity.class);
                        intent.putExtra("deeplinkURL","app-host.example/openurl2/file:///android_asset/fork/recipeInsertion.html?rUrl="+Uri.encode(recipeUrl)+baseValues.append_UrlParameters());
                        intent.putExtra("secondmainactivity", true);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ((BaseValues.cookBkId != null && !BaseValues.cookBkId.isEmpty() && !BaseValues.cookBkId.equals("default"))
                    || BaseValues.isLanguageSet()) {
                // A start that is no restart (those carry "target") opens the onboarding until it is
                // finished or skipped, unless the server's settings skip it.
                if (BaseValues.isLanguageSet() && !launchIntent.hasExtra("target") && !BaseValues.prefs.getBoolean("onboarding", false)
                        && !BaseValues.prefs.getBoolean("onboardingskip", false)) {
                    handleDeepLink("cookbook://app/onboarding", "", false, activeNavController);
                }
                // Register on the server if no cookbook id has been assigned yet
                if ((BaseValues.cookBkId == null || BaseValues.cookBkId.isEmpty() || BaseValues.cookBkId.equals("default"))
                        && BaseValues.isOnline(this, true)) {
                    new UserRegistrationTask("?type=newApp").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                // App loads 2, 5 and 7 never show the welcome snackbar unless this is the first
                // run.
                if ((BaseValues.total_appload == 2 || BaseValues.total_appload == 5 || BaseValues.total_appload == 7) && !BaseValues.isFirstRun()) {
                    // No welcome snackbar on these app loads
                } else if ((!BaseValues.logged_in && (BaseValues.skiped_signin < 3)) && (BaseValues.total_appload == 4 || BaseValues.total_appload == 10 || BaseValues.total_appload == 18 || BaseValues.total_appload == 26) && !BaseValues.isFirstRun() && BaseValues.total_appload > 2) {
                    // No welcome snackbar on these app loads
                } else {
                    if (BaseValues.logged_in) {
                        if(BaseValues.runcount == 0 && BaseValues.mNewAppLoad){
                            //Snackabar welcome
                            Random rand = new Random();
                            // nextInt(3) returns 0, 1 or 2, so the welcome appears on roughly one
                            // qualifying load in three. It also needs a non-empty user name.
                            int rand_int = rand.nextInt(3);
                            if(rand_int == 1){
                                try{
                                    if(BaseValues.user_name != null && (!BaseValues.user_name.equals(""))){
                                        String welcome_back = getString(easy.recipes.beginners.R.string.welcome_back_user) + " "+BaseValues.user_name+".";
                                        // A duration of -1 is Snackbar.LENGTH_SHORT.
                                        Snackbar.make(bottomNavigation,
                                                welcome_back, Snackbar.LENGTH_SHORT)
                                                .show();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // The startup task runs only until the home page has been loaded once.
                if (!hasLoadedHome) {
                    new StartupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                // New search keywords from the server run the startup task again
                fetchSearchKeywords();
            } else if (BaseValues.isOnline(this, true)) {
                new UserRegistrationTask("?type=newApp").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                createNoConnectionDialog().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            Log.d("articlereader","top");

            // Runs after any of the branches above whenever a navigation controller exists. The
            // "articlereader" extra is passed even if it is absent.
            if (activeNavController != null) {
                Log.d("articlereader", "navController not null");
                handleDeepLink(getIntent().getStringExtra("articlereader"), "", false, activeNavController);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        Log.d("vaergrsg","secondmainactivity: "+isSecondMainActivity);

        // Fetch the home page when none is stored for the selected language
        try {
            baseValues.db_sqlite_operations.openReadable();
            String HomeJsonString = baseValues.db_sqlite_operations.selectHomeJson(BaseValues.selected_language);
            Log.d("calendartime", "HomeJsonString: " + HomeJsonString);
            // A stored value of null, empty or the literal text "null" all count as no home page.
            if (HomeJsonString == null || HomeJsonString.isEmpty() || HomeJsonString.equals("null")) {
                String URL;
                URL = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", 0));
                // For example, with stored version 3 the query becomes
                // "?page=home&type=home&hversion=3", followed by the common URL parameters. With
                // no stored version, hversion is left out.
                URL = URL + "?page=home&type=home";
                String current_version = baseValues.db_sqlite_operations.selectCurrentVersion(BaseValues.selected_language);
                if(current_version != null && (!current_version.isEmpty())) {
                    URL = URL + "&hversion=" + current_version;
                }
                URL = URL + baseValues.append_UrlParameters();
                loadHomepageJson(URL,current_version,false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void handleCredentialRetrieved(Credential _credential) {
        try {
            Log.e("signin", _credential + " onCredentialRetrieved");
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
        try {
            int _lastIndex;
            Fragment _fragment
                    = getSupportFragmentManager()
                    .findFragmentByTag("f" + viewPager.getCurrentItem());
            NavHostFragment _navHostFragment = (NavHostFragment) _fragment;
            // The top screen is the last child fragment. An empty list gives index -1, which
            // throws and is caught below.
            _lastIndex = _navHostFragment.getChildFragmentManager().getFragments().size() - 1;
            // Only sign in while the onboarding screen is on top
            if (_navHostFragment.getChildFragmentManager().getFragments()
                    .get(_lastIndex) instanceof OnboardingSlideFragment && _credential != null) {
                String _acctType = _credential.getAccountType();
                // Silent sign-in is attempted only for credentials whose account type is the
                // Google accounts URL.
                if (_acctType != null && _acctType.equals("https://accounts.google.com")) {
                    try {
                        setupGoogleSignIn(_credential.getId());
                        trySilentSignIn();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        try{
            // The title is kept even when there is no action bar to show it yet.
            this.pendingTitle = title;
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(this.pendingTitle);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //App Invite
    public void sendAppInvite() {
        try{
            Intent intent = new AppInviteInvitation.IntentBuilder("Invite your friends")
                    .setMessage("Found this awesome cooking app")
                    .setDeepLink(Uri.parse("http://app-host.example/homepage"))
                    .setCustomImage(Uri.parse(BaseValues.invite_url))
                    .setCallToActionText("Download now")
                    .build();
            // Request code 612 identifies the invite result. The analytics event is logged only if
            // the invite screen was started without throwing.
            startActivityForResult(intent, 612);
            try{
                BaseValues.logAnalytics("AppInvite", "User clicked on app invite", BaseValues.simcountry, true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    SignInButton  secondSignInButton = null;
    TextView articleTitle;
    View articleView;
    ImageView profileImage;
    ImageView toolbarIcon;
    TextView toolbarTitle;
    View loadingView;
    View shadowView;

    public NavController navController;
    public NavController homeNavController;


    // Routes a deep link either to the matching screen or to the matching action.
    public void handleDeepLink(String urlString, String recipeNameFromIntent, boolean fromsearchfunctionality, NavController _activeNavController) {
        try {
            String newUrlString = urlString;
           FragmentManager fragmentManager = getSupportFragmentManager();
            // Deep Link Format URL => cookbook://app/recipe/[recipe_code]
            if (urlString.contains("cookbook://app")) {
                newUrlString = urlString.replace("cookbook://app", "thecookbk.com");
            }
            // Links the app builds itself (search library, reminders, onboarding) use these hosts.
            newUrlString = APP_LINK_HOSTS.matcher(newUrlString).replaceFirst("thecookbk.com");
            String recipename = "";
            try {

                if (newUrlString.contains("catdisplayname=")) {
                    String newurl = newUrlString.split("catdisplayname=")[1];
                    recipename = URLDecoder.decode(newurl);
                } else {
                    recipename = recipeNameFromIntent;
                }
            } catch (Exception e) {
                e.printStackTrace();
                recipename = recipeNameFromIntent;
            }

            if (newUrlString.contains("thecookbk.com")) {
               Log.d("afewghjky", "url : " + newUrlString);
                if (newUrlString.contains("thecookbk.com/recipe/")) {

                    String[] parseUrl  = Constants.Recipe_pattern.split(newUrlString);
                    if (parseUrl != null && parseUrl.length > 1) {
                        if (!parseUrl[1].contains("/")) {

                            // OPEN RECIPE DETAIL BY RECIPE CODE
                            Bundle bundle = new Bundle();
                            Recipe recipe = new Recipe();
                            recipe.setShortCode(parseUrl[1]);
                            bundle.putSerializable("recipe", recipe);
                            if (recipename != null && !recipename.isEmpty()) {
                                recipe.setRecipeName(recipename);
                            } else {

                                recipename = recipe.getShortCode();
                            }
                            if (!BaseValues.newTransition) {
                                RecipeFragment detailFragment = new RecipeFragment();
                                detailFragment.setArguments(bundle);
                                replaceFragment(detailFragment, recipename, fragmentManager, fromsearchfunctionality);
                            } else {
                                int destination = R.id.recipeFragmentDestination;
                                NavOptions navOptions = new NavOptions.Builder()
                                        .setEnterAnim(android.R.anim.fade_in)
                                        .setExitAnim(android.R.anim.fade_out)
                                        .build();
                                _activeNavController.navigate(destination, bundle, navOptions);
                            }



                        } else {
                            throw new Exception();
                        }
                    } else {
                        throw new Exception();
                    }

                } else if (newUrlString.contains("thecookbk.com/openCommunity")) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("openCommunity", "openCommunity");
                        if (BaseValues.newTransition) {
                            _activeNavController.navigate(R.id.communityFragment2, bundle, new NavOptions.Builder()
                                    .setEnterAnim(android.R.anim.fade_in)
                                    .setExitAnim(android.R.anim.fade_out)
                                    .build());
                        } else {
                            Fragment fragment = new CommunityFragment();
                            fragment.setArguments(bundle);
                            replaceFragment(fragment, "", fragmentManager, fromsearchfunctionality);
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                else if (newUrlString.contains("thecookbk.com/keeperindex")) {
                    String clipBoardContent = "";
                    try {
                        ClipboardManager clipboard = (ClipboardManager)
                                getSystemService(Context.CLIPBOARD_SERVICE);

                        // Gets the clipboard as text.
                        clipBoardContent = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        clipBoardContent = "";
                    }
                    try {
                        Intent in = new Intent(MainActivity.this, MainActivity.class);
                        if (clipBoardContent.trim().equals("")) {
                            in.putExtra("deeplinkURL", "thecookbk.com/openurl2/file:///android_asset/fork/index.html?" + baseValues.append_UrlParameters());
                        } else {
                            in.putExtra("deeplinkURL", "thecookbk.com/openurl2/file:///android_asset/fork/index.html?rUrl=" + Uri.encode(clipBoardContent) + baseValues.append_UrlParameters());
                        }
                        in.putExtra("secondmainactivity", true);
                        startActivity(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (newUrlString.contains("thecookbk.com/keeperinsertion")) {
                    try {
                        Intent in1 = new Intent(MainActivity.this, MainActivity.class);
                        in1.putExtra("deeplinkURL", "thecookbk.com/openurl2/file:///android_asset/fork/recipeInsertion.html?" + baseValues.append_UrlParameters());
                        in1.putExtra("secondmainactivity", true);
                        startActivity(in1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (newUrlString.contains("thecookbk.com/recipeNew")) {
                    try {
                        String code = newUrlString.split("recipeNew/")[1];
                        String fullUrl = "thecookbk.com/openurl2/file:///android_asset/fork/recipeDetailArjun.html?" + baseValues.append_UrlParameters();
                        fullUrl = fullUrl + "&code=" + code;
                        fullUrl = fullUrl + "&nopremium";
                        fullUrl = fullUrl + "&datanew=1";
                        Intent in1 = new Intent(MainActivity.this, MainActivity.class);
                        in1.putExtra("deeplinkURL", fullUrl);
                        in1.putExtra("secondmainactivity", true);
                        startActivity(in1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (newUrlString.contains("thecookbk.com/myforkshome")) {
                    try {
                        Intent in1 = new Intent(MainActivity.this, MainActivity.class);
                        in1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        in1.putExtra("target", "none");
                        startActivity(in1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (newUrlString.contains("thecookbk.com/viewtutorial")) {
                    try {
                        BaseValues.setFirstFork(false);
                        startActivity(new Intent(MainActivity.this, Tutorial_Slider.class));
                        BaseValues.logAnalytics("Tutorials","Forks tutorials opened from recipe page", BaseValues.selected_language,false);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (newUrlString.contains("thecookbk.com/keeperRurlinsertion")) {

                    try {
                        Log.d("fweghr",newUrlString);
                        String val[]=newUrlString.split("keeperRurlinsertion/");
                        if(val.length>1){
                            Intent intent2 = new Intent(MainActivity.this, MainActivity.class);
                            intent2.putExtra("deeplinkURL", "thecookbk.com/openurl2/file:///android_asset/fork/recipeInsertion.html?rUrl="+val[1] + baseValues.append_UrlParameters());
                            intent2.putExtra("secondmainactivity", true);
                            startActivity(intent2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (newUrlString.contains("thecookbk.com/openVideoHome")) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("appName", "");
                        if (BaseValues.newTransition) {
                            _activeNavController.navigate(R.id.communityFragment2, bundle, new NavOptions.Builder()
                                    .setEnterAnim(android.R.anim.fade_in)
                                    .setExitAnim(android.R.anim.fade_out)
                                    .build());
                        } else {
                            Fragment fragment = new CommunityFragment();
                            fragment.setArguments(bundle);
                            replaceFragment(fragment, "", fragmentManager, fromsearchfunctionality);
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (newUrlString.contains("thecookbk.com/recipecategory/")) {
                    String[] parseUrl = Constants.Category_pattern.split(newUrlString);
                    if (parseUrl != null && parseUrl.length > 1) {
                        if (!parseUrl[1].contains("/")) {
                            Bundle bundle = new Bundle();
                            Category category = new Category();
                            category.setDbname(URLDecoder.decode(parseUrl[1]));
                            bundle.putSerializable("category", category);
                            bundle.putString("type", "category");
                            if (recipename == null || recipename.isEmpty()) {
                                recipename = BaseValues.appnameTitle;
                            }

                            category.setName(recipename);

                            if(BaseValues.newTransition) {
                                _activeNavController.navigate(R.id.gridFragmentDestination, bundle, new NavOptions.Builder()
                                        .setEnterAnim(android.R.anim.fade_in)
                                        .setExitAnim(android.R.anim.fade_out)
                                        .build());
                            }else{
                                GridFragment catFrgmt = new GridFragment();
                                catFrgmt.setArguments(bundle);
                                replaceFragment(catFrgmt, recipename, fragmentManager, fromsearchfunctionality);
                            }


                            try {
                                if (!firstInterstitialShown) {
                                    logInterstitialShown("First category");
                                    onlineAdCount = 0;
                                    offlineAdCount = 0;

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                maybeShowOfflineAd("category ad");
                                try {
                                    maybeShowOnlineAd("category ad");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            throw new Exception();
                        }
                    } else {
                        throw new Exception();
                    }
                } else if (newUrlString.contains("thecookbk.com/recipecategory2/")) {
                    String[] parseUrl = Constants.Category_pattern2.split(newUrlString);
                    if (parseUrl != null && parseUrl.length > 1) {
                        String[] part = new String[10];
                        if (parseUrl[1].contains("/")) { // appname also exist
                            part = parseUrl[1].split("/", -1);
                        }else {
                            part[0] =parseUrl[1];
                            part[1] = BaseValues.appnameTitle;
                        }
                        Bundle bundle = new Bundle();
                        Category category = new Category();
                        category.setDbname(URLDecoder.decode(part[0]));
                        String categoryName = part[1];
                        bundle.putSerializable("category", category);
                        bundle.putString("type", "category");
                        if (categoryName == null || categoryName.isEmpty()) {
                            categoryName = BaseValues.appnameTitle;
                        }
                        category.setName(categoryName);
                        try {
                            if (!firstInterstitialShown) {
                                logInterstitialShown("First category");
                                onlineAdCount = 0;
                                offlineAdCount = 0;

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            maybeShowOfflineAd("category ad");
                            try {
                                maybeShowOnlineAd("category ad");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if(!BaseValues.newTransition) {
                            GridFragment catFrgmt = new GridFragment();
                            catFrgmt.setArguments(bundle);
                            replaceFragment(catFrgmt, categoryName, fragmentManager, fromsearchfunctionality);
                        }else{
                            NavOptions  navOptions = new NavOptions.Builder()
                                    .setEnterAnim(android.R.anim.fade_in)
                                    .setExitAnim(android.R.anim.fade_out)
                                    .build();
                              int destination = R.id.gridFragmentDestination;


                            _activeNavController.navigate(destination, bundle, navOptions);
                        }
                    } else {
                        throw new Exception();
                    }
                }else if (newUrlString.contains("thecookbk.com/makeoffline/")) {
                    String[] parseUrl = Constants.makeoffline_pattern.split(newUrlString);
                    if (parseUrl != null && parseUrl.length > 1) {

                        if (!parseUrl[1].contains("/")) {
                            // a trailing "&downloadimages=true" asks for the images as well
                            boolean includeImages = false;
                            try {
                                if (parseUrl[1].contains("&downloadimages=true")) {
                                    includeImages = true;
                                    parseUrl[1] = parseUrl[1].split("&downloadimages=true")[0];
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Category category = new Category();
                                category.setDbname(URLDecoder.decode(parseUrl[1]));
                                if (recipename != null && !recipename.isEmpty()) {
                                    category.setName(recipename);
                                } else {

                                    category.setName(parseUrl[1]);
                                }
                                downloadCategoryOffline(category, includeImages);
                            } catch (Exception e) {
                                throw e;
                            }
                        } else {
                            throw new Exception();
                        }
                    } else {
                        throw new Exception();
                    }
                } else if (newUrlString.contains("thecookbk.com/deleteoffline/")) {
                    String[] parseUrl = Constants.deleteoffline_pattern.split(newUrlString);
                    if (parseUrl != null && parseUrl.length > 1) {

                        if (!parseUrl[1].contains("/")) {

                            try {
                                Category category = new Category();
                                category.setDbname(URLDecoder.decode(parseUrl[1]));
                                if (recipename != null && !recipename.isEmpty()) {
                                    category.setName(recipename);
                                } else {

                                    category.setName(parseUrl[1]);
                                }
                                deleteOfflineCategory(category);
                            } catch (Exception e) {
                                throw e;
                            }
                        } else {
                            throw new Exception();
                        }
                    } else {
                        throw new Exception();
                    }
                } else if (newUrlString.contains("thecookbk.com/youtubeplayer/")) {
                    String[] parseUrl = Constants.youtube_pattern.split(newUrlString);
                    if (parseUrl != null && parseUrl.length > 1) {

                        if (!parseUrl[1].contains("/")) {
                            if (parseUrl.length > 1) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", "https://player.example/loopy/player.php?v=" + URLDecoder.decode(parseUrl[1]) + "&hidetoolbar=true");
                                bundle.putBoolean("params", !parseUrl[1].contains("#noparams"));
                                if (recipename == null || recipename.isEmpty()) {
                                    recipename = "";
                                }
                                bundle.putString("title", recipename);
                                if(BaseValues.newTransition) {
                                    _activeNavController.navigate(R.id.webViewFragmentDestination, bundle, new NavOptions.Builder()
                                            .setEnterAnim(android.R.anim.fade_in)
                                            .setExitAnim(android.R.anim.fade_out)
                                            .build());
                                }else{

                                    WebViewFragment webViewFragment = new WebViewFragment();
                                    webViewFragment.setArguments(bundle);
                                    replaceFragment(webViewFragment, recipename, fragmentManager, fromsearchfunctionality);

                                }

                            } else {
                                throw new Exception();
                            }
                        } else {
                            throw new Exception();
                        }
                    } else {
                        throw new Exception();
                    }
                } else if (newUrlString.contains("thecookbk.com/recipesearch/")) {
                    String[] parseUrl = Constants.Search_pattern.split(newUrlString);
                    if (parseUrl != null && parseUrl.length > 1) {

                        if (!parseUrl[1].contains("/")) {
                            try {
                                Bundle bundle = new Bundle();
                                Category category = new Category();
                                category.setDbname(URLDecoder.decode(parseUrl[1]));
                                if (recipename != null && !recipename.isEmpty()) {
                                    category.setName(recipename);
                                } else {

                                    category.setName(URLDecoder.decode(parseUrl[1]));
                                }

                                bundle.putSerializable("category", category);

                                bundle.putString("type", "search-deeplink");
                                if(BaseValues.newTransition) {
                                    _activeNavController.navigate(R.id.gridFragmentDestination, bundle, new NavOptions.Builder()
                                            .setEnterAnim(android.R.anim.fade_in)
                                            .setExitAnim(android.R.anim.fade_out)
                                            .build());
                                }else{
                                    try {
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();


                                        GridFragment catFrgmt = new GridFragment();
                                        catFrgmt.setArguments(bundle);
                                        fragmentTransaction.replace(R.id.frame_container, catFrgmt, category.getName());
                                        fragmentTransaction.addToBackStack(category.getName());
                                        fragmentTransaction.commitAllowingStateLoss();
                                        Log.e("fragmenttransaction", "fragmenttransaction");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }

                            try {
                                if (!firstInterstitialShown) {
                                    logInterstitialShown("First category");
                                    onlineAdCount = 0;
                                    offlineAdCount = 0;

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                maybeShowOfflineAd("category ad");
                                try {
                                    maybeShowOnlineAd("category ad");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            throw new Exception();
                        }
                    } else {
                        throw new Exception();
                    }
                }else if (newUrlString.contains("thecookbk.com/catlist/")) {
                    String[] parseUrl = Constants.Catlist_pattern.split(newUrlString);
                    if (parseUrl != null && parseUrl.length > 1) {

                        if (parseUrl[1].contains("/")) {
                            throw new Exception();
                        }
                    }else {
                        throw new Exception();
                    }

                } else if (newUrlString.contains("thecookbk.com/recipesearchnative/")) {
                    String[] parseUrl = Constants.Search_pattern_native.split(newUrlString);
                    if (parseUrl != null && parseUrl.length > 1) {

                        if (!parseUrl[1].contains("/")) {


                            try {
                                Bundle bundle = new Bundle();
                                Category category = new Category();
                                category.setDbname(URLDecoder.decode(parseUrl[1]));
                                if (recipename != null && !recipename.isEmpty()) {
                                    category.setName(recipename);
                                } else {

                                    category.setName(URLDecoder.decode(parseUrl[1]));
                                }

                                bundle.putSerializable("category", category);

                                bundle.putString("type", "search");
                                if(BaseValues.newTransition) {
                                    _activeNavController.navigate(R.id.gridFragmentDestination, bundle, new NavOptions.Builder()
                                            .setEnterAnim(android.R.anim.fade_in)
                                            .setExitAnim(android.R.anim.fade_out)
                                            .build());
                                }else{


                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();


                                    GridFragment catFrgmt = new GridFragment();
                                    catFrgmt.setArguments(bundle);
                                    fragmentTransaction.replace(R.id.frame_container, catFrgmt, category.getName());
                                    fragmentTransaction.addToBackStack(category.getName());
                                    fragmentTransaction.commitAllowingStateLoss();
                                    Log.e("fragmenttransaction", "fragmenttransaction");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }

                            try {
                                if (!firstInterstitialShown) {
                                    logInterstitialShown("First category");
                                    onlineAdCount = 0;
                                    offlineAdCount = 0;

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                maybeShowOfflineAd("category ad");
                                try {
                                    maybeShowOnlineAd("category ad");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            throw new Exception();
                        }
                    } else {
                        throw new Exception();
                    }
                } else if (newUrlString.contains("thecookbk.com/referralurl/")) {
                    String[] parseUrl = Constants.Referrer_URL_pattern.split(newUrlString);
                    if (parseUrl != null && parseUrl.length > 1) {

                        Bundle bundle = new Bundle();
                        bundle.putString("url", parseUrl[1]);
                        bundle.putBoolean("referal", true);

                        try {
                            bundle.putString("title", getString(R.string.referFriendsTitle));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bundle.putBoolean("params", !(parseUrl[1].contains("#noparams")));
                        if (recipename == null || recipename.isEmpty()) {
                            recipename = BaseValues.appnameTitle;
                        }
                        bundle.putString("title", recipename);
                        if(!BaseValues.newTransition){
                            WebViewFragment webViewFragment = new WebViewFragment();
                            webViewFragment.setArguments(bundle);
                            replaceFragment(webViewFragment, recipename, fragmentManager, fromsearchfunctionality);

                        }else{
                           NavOptions _navOptions = new NavOptions.Builder()
                                    .setEnterAnim(android.R.anim.fade_in)
                                    .setExitAnim(android.R.anim.fade_out)
                                    .build();
                            int destination = R.id.webViewFragmentDestination;
                            _activeNavController.navigate(destination, bundle, _navOptions);
                        }
                    } else {
                        throw new Exception();
                    }
                } else if (newUrlString.contains("thecookbk.com/share/")) {
                    String[] parseUrl = Constants.SHareURL_pattern.split(newUrlString);
                    if (parseUrl != null && parseUrl.length > 1) {

                        String[] parseUrl2 = parseUrl[1].split("/"); // this will be the code and the rest would be the actual text that needs to be shared

                        if (parseUrl2 != null && parseUrl2.length > 1) {
                            String textToBeShared = "";
                            textToBeShared = parseUrl[1].replace(parseUrl2[0] + "/", "");
                            shareToSocial(MainActivity.this, parseUrl2[0], textToBeShared);


                        }
                    } else {
                        throw new Exception();
                    }

                }
                else if (newUrlString.contains("thecookbk.com/openintroductory")) {
                    try{



                        PurchaseCallbacks.OnSkipListener skipListener = new PurchaseCallbacks.OnSkipListener() {


                            @Override
                            public void onSkip(Context context) {
                                try {
                                    Log.d("movingactivity","main activity");
                                    Intent in = new Intent(context, MainActivity.class);
                                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(in);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }finally {
                                    finish();
                                }
                            }
                        };
                        PremiumOneTime.OnBackListener backListener = new PremiumOneTime.OnBackListener() {



                            @Override
                            public void onBack() {
                                try {
                                    Log.d("movingactivity","skip from back button");
                                    Intent in = new Intent(MainActivity.this, MainActivity.class);
                                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    in.putExtra("target","none");
                                    startActivity(in);
                                    MainActivity.this.finish();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        };

                        new OneTimePurchaseSetup().register(this.getPackageName(), backListener, this, skipListener);
                        Intent intent=new Intent(MainActivity.this,PremiumOneTime.class);
                        intent.putExtra("fromOneTimeNotifiacation",true);
                        startActivity(intent);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if (newUrlString.contains("thecookbk.com/newshare/")) {
                    Constants.NewSHareURL_pattern.split(newUrlString);
                    String[] parseUrl = newUrlString.split("/newshare/");
                    String decodedURL =URLDecoder.decode(parseUrl[1], StandardCharsets.UTF_8.name());
                    if (decodedURL == null) {
                        throw new Exception();
                    }
                    try {
                        JSONObject myJSON = new JSONObject(decodedURL);
                        if(myJSON.has("text")) {
                            shareToSocial(MainActivity.this,"",myJSON.getString("text") + "\n" + shortLink);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }else if (newUrlString.contains("thecookbk.com/modifyFavourites/")) {
                    try {
                        String[] parseUrl = newUrlString.split("/modifyFavourites/");
                        String decodedURL = URLDecoder.decode(parseUrl[1], StandardCharsets.UTF_8.name());
                        // if decoded url is not null parse json and proceed
                        if (decodedURL == null) {
                            throw new Exception();
                        }
                        try {
                            JSONObject myJSON = new JSONObject(decodedURL);

                            if(myJSON.has("recipe")) {
                            JSONObject myBaseResults = myJSON.getJSONObject("recipe");
                            Recipe r = new Recipe();
                            try{
                                r.setShortCode(myBaseResults.getString("code"));
                                r.setShort_code_original(myBaseResults.getString("code"));
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            try{
                                r.setRecipeName(myBaseResults.getString("name"));
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            try{
                                r.setImgUrl(myBaseResults.getString("img"));
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            String collectionName = myJSON.getString("collectionName");
                            int fav = 1;
                            try{
                                fav = myJSON.getInt("favstatus");
                            }catch(JSONException e){
                                e.printStackTrace();
                            }

                                baseValues.db_sqlite_operations.openWritable();
                                baseValues.db_sqlite_operations_collections.openWritable();
                                baseValues.db_sqlite_operations.insertFavourite(r, fav, 0);

                                if (fav == 1) {
                                    baseValues.db_sqlite_operations_collections.insertRecipeToCollection(collectionName, r.getShort_code_original(), r.getImgUrl(), r.getRecipeName(), String.valueOf(System.currentTimeMillis()));
                                } else {
                                    baseValues.db_sqlite_operations_collections.deleteRecipeFromCollection(collectionName, r.getShort_code_original());
                                }

                                try {
                                    String mainUrl = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT));
                                    String urlCat = mainUrl + "?type=recipes";
                                    urlCat = urlCat + "&page=" + r.getShortCode();
                                    urlCat = urlCat + baseValues.append_UrlParameters();
                                    loadRecipes(urlCat, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if (newUrlString.contains("thecookbk.com/modifyMealPlan/")) {
                    try {
                        String[] parseUrl = newUrlString.split("/modifyMealPlan/");
                        String decodedURL = URLDecoder.decode(parseUrl[1], StandardCharsets.UTF_8.name());
                        // if decoded url is not null parse json and proceed
                        if (decodedURL == null) {
                            throw new Exception();
                        }
                        try {
                            JSONObject myJSON = new JSONObject(decodedURL);
                            if(myJSON.has("recipe")) {
                            JSONObject myBaseResults = myJSON.getJSONObject("recipe");
                            Recipe r = new Recipe();
                            try{
                                r.setShortCode(myBaseResults.getString("code"));
                                r.setShort_code_original(myBaseResults.getString("code"));
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            try{
                                r.setRecipeName(myBaseResults.getString("name"));
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            try{
                                r.setImgUrl(myBaseResults.getString("img"));
                            }catch (JSONException e){
                                e.printStackTrace();
                            }

                            String collectionName = myJSON.getString("collectionName");
                            String date = "";
                            try{
                                date = myJSON.getString("date");
                            }catch(JSONException e){
                                e.printStackTrace();
                            }
                            String time = "";
                            try{
                                time = myJSON.getString("time");
                            }catch(JSONException e){
                                e.printStackTrace();
                            }
                            int fav = 1;
                            try{
                                fav = myJSON.getInt("favstatus");
                            }catch(JSONException e){
                                e.printStackTrace();
                            }

                                mealplanner_SqlOperations mysqlite = new mealplanner_SqlOperations(MainActivity.this);
                                mysqlite.open();
                                if (fav == 1) {
                                    mysqlite.insert_mealplan(collectionName, r.getRecipeName(), r.getShortCode(), date, time, r.getImgUrl());
                                } else {
                                    mysqlite.delete_planner_single(collectionName, r.getRecipeName());

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }  else if (newUrlString.contains("thecookbk.com/generateshortlink")) {
                    try {
                        String[] parseUrl = newUrlString.split("generateshortlink/");
                        String servicename = URLDecoder.decode(parseUrl[1], StandardCharsets.UTF_8.name());

                        FirebaseDynamicLinks.getInstance().createDynamicLink()
                                .setLongLink(Uri.parse(servicename))
                                .setDomainUriPrefix("https://links.example")
                                .setAndroidParameters(
                                        new DynamicLink.AndroidParameters.Builder()
                                                .build())
                                .buildShortDynamicLink()
                                .addOnCompleteListener(MainActivity.this, new OnCompleteListener<ShortDynamicLink>() {
                                    @Override
                                    public void onComplete(Task<ShortDynamicLink> task) {
                                        try {
                                            if (task.isSuccessful()) {
                                                if (task.getResult() != null) {
                                                    shortLink = task.getResult().getShortLink().toString();
                                                    webViewFragment.onShortLinkCreated(task.getResult().getShortLink());
                                                }
                                            } else {
                                                Log.d("fewafew", "task error ");

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }  else if (newUrlString.contains("thecookbk.com/screenshotshare")) {
                    try {
                        Log.d("fewafew","here");
                        webViewFragment.shareScreenshot();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (newUrlString.contains("thecookbk.com/appinvites")) {
                    try{
                        sendAppInvite();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(newUrlString.contains("thecookbk.com/showkeyboard")){
                    try {
                        InputMethodManager imm = (InputMethodManager)getSystemService(
                                INPUT_METHOD_SERVICE);
                        imm.toggleSoftInputFromWindow(bottomNavigation.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if (newUrlString.contains("thecookbk.com/openurl/") || newUrlString.contains("thecookbk.com/articlereader/")) {
                    String link=newUrlString;
                    Log.d("deeplink","from article, : "+link);
                    try{
                        link = link.replace("http://203.0.113.10/RIA/cookbookVideos.php","file:///android_asset/player/play.html");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        link = link.replace("articlereader", "openurl");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    String[] parseUrl = Constants.URL_pattern.split(link);
                    try{
                        BaseValues.logAnalytics("Openurl/ ",parseUrl[1],"",false);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    if (parseUrl != null && parseUrl.length > 1) {

                        {
                            // get requested url -> this will open embedded html page
                            Bundle bundle = new Bundle();
                            bundle.putString("url", parseUrl[1]);
                            bundle.putBoolean("params", !(parseUrl[1].contains("#noparams")));
                            if (recipename == null || recipename.isEmpty()) {
                                recipename = BaseValues.appnameTitle;
                            }
                            bundle.putString("title", recipename);
                            if (BaseValues.newTransition && _activeNavController != null) {
                                autoLoadEnabled = false;
                                    _activeNavController.navigate(R.id.webViewFragmentDestination, bundle, new NavOptions.Builder()
                                            .setEnterAnim(android.R.anim.fade_in)
                                            .setExitAnim(android.R.anim.fade_out)
                                            .build());
                            } else {
                                WebViewFragment webViewFragment = new WebViewFragment();
                                webViewFragment.setArguments(bundle);
                                replaceFragment(webViewFragment, recipename, fragmentManager, fromsearchfunctionality);
                            }
                        }
                    } else {
                        throw new Exception();
                    }
                } else if (newUrlString.contains("thecookbk.com/uploadrecipeimage/")) {
                    String[] parseUrl = Constants.uploadrecipeimage_pattern.split(newUrlString);
                    if (parseUrl == null || parseUrl.length <= 1) {
                        throw new Exception();
                    }
                }else if (newUrlString.contains("thecookbk.com/openurl2/")) {

                    try {
                        Log.d("affeeaw","before : " + newUrlString);
                        newUrlString = newUrlString.replace("http://203.0.113.10/RIA/cookbookVideos.php","file:///android_asset/player/play.html");
                        Log.d("affeeaw","after : " + newUrlString);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    String[] parseUrl = Constants.URL_pattern2.split(newUrlString);
                    try{
                        BaseValues.logAnalytics("Open url 2",parseUrl[1],"",false);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    if (parseUrl != null && parseUrl.length > 1) {

                        {
                            // get requested url -> this will open embedded html page
                            Bundle bundle = new Bundle();
                            bundle.putString("url", parseUrl[1]);
                            bundle.putBoolean("params", !(parseUrl[1].contains("#noparams")));
                            if (recipename == null || recipename.isEmpty()) {
                                recipename = BaseValues.appnameTitle;
                            }
                            bundle.putString("title", recipename);
                            if(!BaseValues.newTransition){
                                WebViewFragment webViewFragment = new WebViewFragment();
                                webViewFragment.setArguments(bundle);
                                replaceFragment(webViewFragment, recipename, fragmentManager, fromsearchfunctionality);

                            }else {

                                NavOptions _navOptions = new NavOptions.Builder()
                                        .setEnterAnim(android.R.anim.fade_in)
                                        .setExitAnim(android.R.anim.fade_out)
                                        .build();
                                int destination = R.id.webViewFragmentDestination;
                                _activeNavController.navigate(destination, bundle, _navOptions);
                            }
                        }
                    } else {
                        throw new Exception();
                    }
                }else if (newUrlString.contains("thecookbk.com/openurlexternally/")) {
                    String[] parseUrl = Constants.URLExternal_pattern.split(newUrlString);
                    try{
                        BaseValues.logAnalytics("Open url externally",parseUrl[1],"",false);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    if (parseUrl != null && parseUrl.length > 1) {
                        openUrl(parseUrl[1]);

                    } else {
                        throw new Exception();
                    }
                }else if (newUrlString.contains("thecookbk.com/openchrometab/")) {
                    String[] parseUrl = Constants.Chrometab_pattern.split(newUrlString);
                    try{
                        BaseValues.logAnalytics("Open url externally",parseUrl[1],"",false);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    if (parseUrl == null || parseUrl.length <= 1) {
                        throw new Exception();
                    }
                    openUrl(parseUrl[1]);
                }
                else if (newUrlString.contains("thecookbk.com/sethomeparams/")) {
                    String[] parseUrl = Constants.sethomeparams_pattern.split(newUrlString);
                    try{
                        BaseValues.logAnalytics("Open url externally",parseUrl[1],"",false);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    if (parseUrl != null && parseUrl.length > 1) {
                       homeParams = parseUrl[1];
                        reloadPending = true;
                        Log.e("sethomeparams",homeParams + " Reload: "+reloadPending);

                    } else {
                        throw new Exception();
                    }
                }else if (newUrlString.contains("thecookbk.com/speak/")) {
                    String[] parseUrl = Constants.speak_pattern.split(newUrlString);
                    try{
                        BaseValues.logAnalytics("Voice /speak",parseUrl[1],"",false);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    if (parseUrl != null && parseUrl.length > 1) {
                        try {
                            speakText(URLDecoder.decode(parseUrl[1]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        throw new Exception();
                    }
                }else if (newUrlString.contains("thecookbk.com/speakwithcallback/")) {
                    try {
                        String[] parseUrl = Constants.speak_withcallback_pattern.split(newUrlString);
                        try{
                            BaseValues.logAnalytics("Voice /speakcallback",parseUrl[1],"",false);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        if (parseUrl != null && parseUrl.length > 1) {
                            try {
                                speakArticle(URLDecoder.decode(parseUrl[1]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            throw new Exception();
                        }
                    } catch (Exception e) {
                        // tell the page that the text could not be spoken
                        Log.d("deeplink", "error is " + e.getMessage());
                        webViewFragment.onSpeakFailed();
                    }
                }else if (newUrlString.contains("thecookbk.com/listennew/")) {

                    try {
                        String[] parseUrl = Constants.listen_pattern.split(newUrlString);
                        try {
                            BaseValues.logAnalytics("Voice /listen", parseUrl[1], "", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (parseUrl != null && parseUrl.length > 1) {
                            try {
                                startVoiceSearch(parseUrl[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                startVoiceSearch("en");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (newUrlString.contains("thecookbk.com/listen")) {
                    try {
                        startVoiceSearch("en");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (newUrlString.contains("thecookbk.com/stopspeak")) {

                    try {
                        stopSpeech();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (newUrlString.contains("thecookbk.com/imageuploads")) {

                    Fragment imageUpload = new ImageUploadFragment();
                    String[] parseUrl = Constants.imageuploadURL.split(newUrlString);
                    if (parseUrl != null && parseUrl.length > 1) {

                            Bundle bundle1 = new Bundle();
                            bundle1.putString("imageurl", parseUrl[1]);
                            bundle1.putBoolean("params", !(parseUrl[1].contains("#noparams")));
                            if (recipename == null || recipename.isEmpty()) {
                                recipename = BaseValues.appnameTitle;
                            }
                            imageUpload.setArguments(bundle1);
                        recipename = BaseValues.imageuploadTitle;
                    }else{
                        recipename = BaseValues.imageuploadTitle;
                    }
                    replaceFragment(imageUpload, recipename, fragmentManager, fromsearchfunctionality);

                } else if (newUrlString.contains("thecookbk.com/mealplan")) {
                    if(BaseValues.newTransition) {
                        int destination = R.id.mealPlanFragmentDestination;
                        NavOptions options = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, null, options);
                    }else {
                        Fragment mealPlannerFragment = new MealPlannerFragment();
                        String title = BaseValues.mealplanTitle;
                        replaceFragment(mealPlannerFragment, title, fragmentManager, fromsearchfunctionality);
                    }
                } else if (newUrlString.contains("thecookbk.com/onboarding")) {
                    if(BaseValues.newTransition) {
                        int destination = R.id.onboardingFragmentDestination;
                        NavOptions options = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, null, options);
                    }else {
                        Fragment onBoardingFragment = new OnboardingSlideFragment();
                        String title = getString(R.string.log_in);
                        replaceFragment(onBoardingFragment, title, fragmentManager, fromsearchfunctionality);
                    }
                } else if(newUrlString.contains("thecookbk.com/signinpage")){
                    Bundle bundle = new Bundle();
                    bundle.putString("signUp","true");
                    if(BaseValues.newTransition) {
                        int destination = R.id.onboardingFragmentDestination;
                        NavOptions options = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, bundle, options);
                    }else {
                        OnboardingSlideFragment onBoardingFragment = new OnboardingSlideFragment();
                        onBoardingFragment.setArguments(bundle);
                        String title = getString(R.string.log_in);
                        replaceFragment(onBoardingFragment, title, fragmentManager, fromsearchfunctionality);
                    }
                }
                else if (newUrlString.contains("thecookbk.com/homepage")) {
                    if(!BaseValues.newTransition) {
                                    try {

                        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        replaceFragment(new HomeFragment(), BaseValues.appnameTitle, fragmentManager, fromsearchfunctionality);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    }else{
                        int destination = R.id.homeFragmentDestination;
                        NavOptions options = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, null, options);

                    }
                }
                else if (newUrlString.contains("thecookbk.com/shoppinglist")) {
                    if(BaseValues.newTransition) {
                        int destination = R.id.shoppingFragmentDestination;
                        NavOptions options = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, null, options);
                    }else {
                        Fragment shoppingList = new ShoppingList();
                        replaceFragment(shoppingList, BaseValues.shoppingListTitle, fragmentManager, fromsearchfunctionality);
                    }
                }
                else if(newUrlString.contains("thecookbk.com/openhome")){
                    int destination = R.id.homeFragmentDestination;
                    NavOptions options = new NavOptions.Builder()
                            .setEnterAnim(android.R.anim.fade_in)
                            .setExitAnim(android.R.anim.fade_out)
                            .build();
                    _activeNavController.navigate(destination, null, options);
                }
                else if (newUrlString.contains("thecookbk.com/favourites")) {

                    Bundle bundle = new Bundle();
                    Category category = new Category();
                    category.setDbname(BaseValues.favouritesTitle);
                    category.setName(BaseValues.favouritesTitle);
                    bundle.putSerializable("category", category);

                    bundle.putString("type", "favourites");
                    if(BaseValues.newTransition){
                        _activeNavController.navigate(R.id.gridFragmentDestination, bundle, new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build());
                    }else {

                        Fragment favouritesFragment = new GridFragment();
                        favouritesFragment.setArguments(bundle);
                        replaceFragment(favouritesFragment, BaseValues.favouritesTitle, fragmentManager, fromsearchfunctionality);
                    }
                    try {
                        if (!firstInterstitialShown) {
                            logInterstitialShown("First category");
                            onlineAdCount = 0;
                            offlineAdCount = 0;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        maybeShowOfflineAd("category ad");
                        try {
                            maybeShowOnlineAd("category ad");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (newUrlString.contains("thecookbk.com/viewCollections")) {
                    Bundle bundle = new Bundle();
                    Category category = new Category();
                    category.setDbname(BaseValues.collectionsTitle);
                    category.setName(BaseValues.collectionsTitle);
                    bundle.putSerializable("category", category);

                    bundle.putString("type", "collections");
                    if(BaseValues.newTransition){
                        int destination = R.id.collectionFragmentDestination;
                        NavOptions options = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, bundle, options);
                    }else{
                        Fragment collectionsFragment = new CollectionsFragment();
                        collectionsFragment.setArguments(bundle);
                        String title = BaseValues.collectionsTitle;
                        replaceFragment(collectionsFragment, title, fragmentManager, fromsearchfunctionality);
                    }
                }
                else if (newUrlString.contains("thecookbk.com/fridge")) {
                    try {
                        BaseValues.logAnalytics("fridge","user open fridge to search category", "Language- "+ BaseValues.selected_language+" Country- "+ BaseValues.simcountry,false);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    if(BaseValues.newTransition){
                        int destination = R.id.recipeFindFragment;
                        NavOptions options = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, bundle, options);
                    }else {
                        Fragment collectionsFragment = new CollectionsFragment();
                        collectionsFragment.setArguments(bundle);
                        String title = BaseValues.collectionsTitle;
                        replaceFragment(collectionsFragment, title, fragmentManager, fromsearchfunctionality);
                    }
                }
                else if (newUrlString.contains("thecookbk.com/recipeFinder")) {
                    try {
                        BaseValues.logAnalytics("recipeFinder","user choose ingredients to search category", "Language- "+ BaseValues.selected_language+" Country- "+ BaseValues.simcountry,false);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    if(BaseValues.newTransition){
                        int destination = R.id.recipeFindFragment;
                        NavOptions options = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, bundle, options);
                    }else {
                        Fragment collectionsFragment = new CollectionsFragment();
                        collectionsFragment.setArguments(bundle);
                        String title = BaseValues.collectionsTitle;
                        replaceFragment(collectionsFragment, title, fragmentManager, fromsearchfunctionality);
                    }
                }
                else if (newUrlString.contains("thecookbk.com/carnival") && !newUrlString.contains("thecookbk.com/carnivalFridge")) {
                    try {
                        BaseValues.logAnalytics("carnival","user open carnival to get category", "Language- "+ BaseValues.selected_language+" Country- "+ BaseValues.simcountry,false);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    if(BaseValues.newTransition){
                        int destination = R.id.carnivalFragment;
                        NavOptions options = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, bundle, options);
                    }else {
                        Fragment collectionsFragment = new CarnivalFragment();
                        collectionsFragment.setArguments(bundle);
                        String title = BaseValues.appnameTitle;
                        replaceFragment(collectionsFragment, title, fragmentManager, fromsearchfunctionality);
                    }
                }

                else if (newUrlString.contains("thecookbk.com/carnivalFridge")) {
                    try {
                        BaseValues.logAnalytics("carnival","user open carnival to get category", "Language- "+ BaseValues.selected_language+" Country- "+ BaseValues.simcountry,false);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    String recipeTags =getIntent().getStringExtra("recipeTags");
                    Bundle bundle = new Bundle();
                    if(recipeTags != null && !recipeTags.trim().isEmpty()){
                        bundle.putString("recipeTags", recipeTags);
                    }
                    if(!BaseValues.newTransition) {
                        Fragment collectionsFragment = new CarnivalFragment();
                        collectionsFragment.setArguments(bundle);
                        String title = BaseValues.appnameTitle;
                        replaceFragment(collectionsFragment, title, fragmentManager, fromsearchfunctionality);
                    }else{
                        int destination = R.id.carnivalFragment;
                        NavOptions options = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, bundle, options);
                    }
                }else if(newUrlString.contains("thecookbk.com/review")){
                    try {
                        final String appName = getPackageName();


                        Uri uri = Uri.parse("market://details?id=" + appName);
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        Toast.makeText(MainActivity.this,getString(R.string.review_on_play), Toast.LENGTH_LONG).show();
                        try
                        {
                            startActivity(myAppLinkToMarket);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            // no app can open the store page
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(newUrlString.contains("thecookbk.com/gatedreview")){
                    replaceFragment(new GatedReviewFragment(), BaseValues.reviewTitle, fragmentManager, fromsearchfunctionality);
                }else if(newUrlString.contains("thecookbk.com/feedback")){
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("feedback", true);
                    bundle.putString("url", "");
                    bundle.putString("title", BaseValues.feedbackTitle);
                    if(BaseValues.newTransition){
                        NavOptions _navOptions = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();
                        int destination = R.id.webViewFragmentDestination;
                        _activeNavController.navigate(destination, bundle, _navOptions);
                    }else {
                        WebViewFragment webViewFragment = new WebViewFragment();
                        webViewFragment.setArguments(bundle);
                        replaceFragment(webViewFragment, BaseValues.feedbackTitle, fragmentManager, fromsearchfunctionality);
                    }
                }
                else if(newUrlString.contains("thecookbk.com/changelanguage")){

                    Log.d("enterLastPage", "langfragment 3");
                    if(!BaseValues.newTransition) {

                        replaceFragment(new LanguageFragment(), BaseValues.languageTitle, fragmentManager, fromsearchfunctionality);
                    }else{

                        int destination = R.id.languageFragmentDestination;
                        NavOptions navOptions = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, null, navOptions);
                    }
                }
                else if(newUrlString.contains("thecookbk.com/premium")){
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumFromSettings", false).apply();
                    Intent cardIntent = new Intent(MainActivity.this, OnBoardingMainActivity.class);
                    cardIntent.putExtra("fromCardView", "fromCardView");
                    startActivity(cardIntent);
                }else if(newUrlString.contains("thecookbk.com/buyiapremoveads")){
                    if(!isSecondMainActivity) {
                        try{
                            launchPurchase(BaseValues.premiumID_IAP_removeads);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }else{
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumFromSettings", false).apply();
                        Intent cardIntent = new Intent(MainActivity.this, OnBoardingMainActivity.class);
                        cardIntent.putExtra("fromCardView", "fromCardView");
                        startActivity(cardIntent);
                    }
                }else if(newUrlString.contains("thecookbk.com/buylifetime")){
                    if(!isSecondMainActivity) {
                        try{
                            launchPurchase(BaseValues.prefs.getString("lifeTime_premiumId", "lifetime_premium__iap_ios4"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }else{
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumFromSettings", false).apply();
                        Intent cardIntent = new Intent(MainActivity.this, OnBoardingMainActivity.class);
                        cardIntent.putExtra("fromCardView", "fromCardView");
                        startActivity(cardIntent);
                    }
                }else if(newUrlString.contains("thecookbk.com/refreshpersonaldata")){
                    try {
                          getCollectionsJson();
                        getMealPlansJson();
                        getFavouritesJson();
                        getRecentRecipesJson();
                        getAllCommentsJson();
                          getOfflineCategoriesJson();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(newUrlString.contains("thecookbk.com/buypremiummonthly")){
                    if(!isSecondMainActivity) {
                        try{
                            launchSubscription(BaseValues.monthlyID);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumFromSettings", false).apply();
                        Intent cardIntent = new Intent(MainActivity.this, OnBoardingMainActivity.class);
                        cardIntent.putExtra("fromCardView", "fromCardView");
                        startActivity(cardIntent);
                    }
                }else if(newUrlString.contains("thecookbk.com/buypremiumannual")){
                    if(!isSecondMainActivity) {
                        try {
                            launchSubscription(BaseValues.annualID);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumFromSettings", false).apply();
                        Intent cardIntent = new Intent(MainActivity.this, OnBoardingMainActivity.class);
                        cardIntent.putExtra("fromCardView", "fromCardView");
                        startActivity(cardIntent);
                    }
                }else if(newUrlString.contains("thecookbk.com/settings")){
                    if(!BaseValues.newTransition) {
                        replaceFragment(new SettingsFragment(), BaseValues.settingsTitle, fragmentManager, fromsearchfunctionality);
                    }else{
                        int destination = R.id.settingsFragmentDestination;
                        NavOptions navOptions = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, null, navOptions);

                    }
                }else if(newUrlString.contains("thecookbk.com/dietSeries")){
                    Log.d("dietSeries","BaseValues.newTransition: "+BaseValues.newTransition);
                    if(!BaseValues.newTransition) {
                        DietListFragment dietListFragment = new DietListFragment();
                        replaceFragment(dietListFragment, BaseValues.appnameTitle, fragmentManager, fromsearchfunctionality);
                    }else{

                        int destination = R.id.dietListFragment;
                        NavOptions navOptions = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, null, navOptions);
                    }
                }else if(newUrlString.contains("thecookbk.com/newArticles")){
                    Log.d("dietSeries","BaseValues.newTransition: "+BaseValues.newTransition);
                    if(!BaseValues.newTransition) {
                        ArticleFragment articleFragment = new ArticleFragment();
                        replaceFragment(articleFragment, getString(R.string.articles), fragmentManager, fromsearchfunctionality);
                    }else{

                        int destination = R.id.articleFragment;
                        NavOptions navOptions = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, null, navOptions);
                    }
                }
                else if (newUrlString.contains("thecookbk.com/viewofflinecats")) {
                    try {
                        BaseValues.logAnalytics("viewofflinecats","user open view offline categories", "Language- "+ BaseValues.selected_language+" Country- "+ BaseValues.simcountry,false);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {

                        int destination = R.id.offlineFragmentDestination;
                        NavOptions options = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, null, options);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else if (newUrlString.contains("thecookbk.com/viewforks")) {

                    Bundle bundle = new Bundle();
                    Category category = new Category();
                    category.setDbname(BaseValues.forksTitle);
                    category.setName(BaseValues.forksTitle);
                    bundle.putSerializable("category", category);

                    bundle.putString("type", "forks");
                    if(BaseValues.newTransition){
                        _activeNavController.navigate(R.id.gridFragmentDestination, bundle, new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build());
                    }else {
                        Fragment favouritesFragment = new GridFragment();
                        favouritesFragment.setArguments(bundle);
                        replaceFragment(favouritesFragment, BaseValues.forksTitle, fragmentManager, fromsearchfunctionality);
                    }
                    try {
                        if (!firstInterstitialShown) {
                            logInterstitialShown("First category");
                            onlineAdCount = 0;
                            offlineAdCount = 0;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        maybeShowOfflineAd("category ad");
                        try {
                            maybeShowOnlineAd("category ad");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }      else if (newUrlString.contains("thecookbk.com/login")) {
                    // nothing to do for this link
                }
                else if (newUrlString.contains("thecookbk.com/hidehomebar")) {
                    try {
                        updateScrollDisplay(true,true,true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                else if (newUrlString.contains("thecookbk.com/showhomebar")) {
                    try {
                        updateScrollDisplay(false, true, true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                else if (newUrlString.contains("thecookbk.com/privacypolicy")) {
                    if(!BaseValues.newTransition) {
                        privacyPolicy privacyPolicyFragment = new privacyPolicy();
                        replaceFragment(privacyPolicyFragment, BaseValues.privacyTitle, fragmentManager, fromsearchfunctionality);
                    }else{
                        int destination = R.id.privacyPolicyFragmentDestination;
                        NavOptions navOptions = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, null,navOptions);
                    }

                }
                else if (newUrlString.contains("thecookbk.com/gobackforced")) {
                    try{
                        backPressedForced = false;
                        onBackPressed();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if (newUrlString.contains("thecookbk.com/goback")) {
                    try{
                        onBackPressed();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(newUrlString.contains("thecookbk.com/showinterad")){
                    try{
                        setupAccount("deeplink");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(newUrlString.contains("thecookbk.com/switchtohome")){
                    try {
                        BaseValues.logAnalytics("switchtohome","user switch to home from new home ", "Language- "+ BaseValues.selected_language+" Country- "+ BaseValues.simcountry,false);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        selectHomeTab(Boolean.FALSE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(newUrlString.contains("thecookbk.com/openonwatch/")){

                    String[] parseUrl  = Constants.openonwatch_pattern.split(newUrlString);
                    try{
                        BaseValues.logAnalytics("openonwatch","user open recipe on watch "+parseUrl[1], "Language- "+ BaseValues.selected_language+" Country- "+ BaseValues.simcountry,false);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (parseUrl != null && parseUrl.length > 1) {
                        if (!parseUrl[1].contains("/")) {

                            // OPEN RECIPE DETAIL BY RECIPE CODE
                            Bundle bundle = new Bundle();
                            Recipe recipe = new Recipe();
                            recipe.setShortCode(parseUrl[1]);
                            bundle.putSerializable("recipe" , recipe);
                            bundle.putSerializable("openonwatch", true);

                            if(recipename != null && !recipename.isEmpty()){
                                recipe.setRecipeName(recipename);
                            }else{

                                recipename =recipe.getShortCode();
                            }
                            if(!BaseValues.newTransition) {
                                RecipeFragment detailFragment = new RecipeFragment();
                                detailFragment.setArguments(bundle);
                                replaceFragment(detailFragment, recipename, fragmentManager, fromsearchfunctionality);
                            }else{
                                NavOptions _navOptions = new NavOptions.Builder()
                                        .setEnterAnim(android.R.anim.fade_in)
                                        .setExitAnim(android.R.anim.fade_out)
                                        .build();
                                int destination = R.id.recipeFragmentDestination;
                                _activeNavController.navigate(destination, bundle, _navOptions);

                            }

                        } else {
                            throw new Exception();
                        }
                    } else {
                        throw new Exception();
                    }
                }else if (newUrlString.contains("thecookbk.com/printRecipe/")) {
                    String[] parseUrl  = Constants.printRecipe_pattern.split(newUrlString);
                    if (parseUrl != null && parseUrl.length > 1) {
                        if (!parseUrl[1].contains("/")) {

                            // OPEN RECIPE DETAIL BY RECIPE CODE
                            Bundle bundle = new Bundle();
                            Recipe recipe = new Recipe();
                            recipe.setShortCode(parseUrl[1]);
                            bundle.putSerializable("recipe" , recipe);
                            bundle.putSerializable("printrecipe",true);
                            if(recipename != null && !recipename.isEmpty()){
                                recipe.setRecipeName(recipename);
                            }else{

                                recipename =recipe.getShortCode();
                            }
                            if(!BaseValues.newTransition) {
                                RecipeFragment detailFragment = new RecipeFragment();
                                detailFragment.setArguments(bundle);
                                replaceFragment(detailFragment, recipename, fragmentManager, fromsearchfunctionality);
                            }else{

                                NavOptions _navOptions = new NavOptions.Builder()
                                        .setEnterAnim(android.R.anim.fade_in)
                                        .setExitAnim(android.R.anim.fade_out)
                                        .build();
                                int destination = R.id.recipeFragmentDestination;
                                _activeNavController.navigate(destination, bundle, _navOptions);

                            }

                        } else {
                            throw new Exception();
                        }
                    } else {
                        throw new Exception();
                    }

                }
                else if (newUrlString.contains("food.thecookbk.com")) {

                    Bundle bundle = new Bundle();
                    bundle.putString("url", newUrlString);
                    bundle.putString("title", "food.thecookbk.com");
                    if(BaseValues.newTransition){
                        NavOptions _navOptions = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();
                        int destination = R.id.webViewFragmentDestination;
                        _activeNavController.navigate(destination, bundle, _navOptions);
                    }else {
                        WebViewFragment webViewFragment = new WebViewFragment();
                        webViewFragment.setArguments(bundle);
                        replaceFragment(webViewFragment, "food.thecookbk.com", fragmentManager, fromsearchfunctionality);
                    }

                }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", newUrlString);
                        if (recipename == null || recipename.isEmpty()) {
                            recipename = BaseValues.appnameTitle;
                        }
                        bundle.putString("title", recipename);
                        bundle.putBoolean("params", true);
                        if (!newUrlString.contains("thecookbk.com/")) {
                            if (BaseValues.newTransition) {
                                NavOptions _navOptions = new NavOptions.Builder()
                                        .setEnterAnim(android.R.anim.fade_in)
                                        .setExitAnim(android.R.anim.fade_out)
                                        .build();
                                int destination = R.id.webViewFragmentDestination;
                                _activeNavController.navigate(destination, bundle, _navOptions);
                            } else {
                                WebViewFragment webViewFragment = new WebViewFragment();
                                webViewFragment.setArguments(bundle);
                                replaceFragment(webViewFragment, recipename, fragmentManager, fromsearchfunctionality);
                            }
                        }


                    }
            }else{
                openUrl(newUrlString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private final int VOICE_RECOGNITION_REQUEST_CODE = 2198;
    View  contentLayout;


    public boolean saveSearch(String query) {
        boolean saved = false;
        try {
            // One SearchHistoryTable is created on first use and reused for every later search.
            if (searchHistoryTable == null) {
                searchHistoryTable = new SearchHistoryTable(this);
            }
            final SearchItem s = new SearchItem(this);
            s.setTitle(query);
            searchHistoryTable.addItem(s);
            // Returns true only after the item was added. If any step throws, it returns false.
            saved = true;
        } catch (Exception error) {
            error.printStackTrace();
        }
        return saved;
    }

    public void openUrl(final String url) {
        try {
            // in-app links are not opened in the browser
            if (!url.contains("cookbook://app")) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectArticlesTab(Boolean keepPage) {
        try {
            // A failed pulse animation is only logged and the tab is still restyled. The early
            // return runs only if printing the stack trace itself throws.
            YoYo.with(Techniques.Pulse).duration(200).playOn(articleImg);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ig) {
                ig.printStackTrace();
                return;
            }
        }

        try {
            try {
                // With keepPage true, the page is assumed to be showing already and only the icons
                // change. A null keepPage throws on unboxing. The inner catch absorbs that, so the
                // page stays put but the icons are still restyled.
                if (keepPage == false) {
                    if (viewPager.getCurrentItem() != 5) {
                        viewPager.setCurrentItem(5, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The selected tab is drawn at full opacity and the other tabs at half.
            articleImg.setAlpha(1f);
            articleCountLabel.setAlpha(1f);

            mealPlanImg.setAlpha(0.5f);
            mealPlanCountLabel.setAlpha(0.5f);

            favouriteImg.setAlpha(0.5f);
            favouriteCountLabel.setAlpha(0.5f);

            converterImg.setAlpha(0.5f);
            converterCountLabel.setAlpha(0.5f);

            dietImg.setAlpha(0.5f);
            dietCountLabel.setAlpha(0.5f);

            servingsImg.setAlpha(0.5f);
            servingsCountLabel.setAlpha(0.5f);

            // If the detail controller is not set yet, the previously active controller stays in
            // use.
            if (articlesNavController != null) {
                activeNavController = articlesNavController;
            }


        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    public void startVoiceSearch(String language) {
        try {
            Intent intent = new Intent();
            intent.setAction(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // A null, empty or "en" language uses free-form recognition with the device default
            // locale and a spoken prompt. Any other language passes only the language tag.
            if (language == null || language.isEmpty() || Objects.equals(language, "en")) {
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now));
            } else {
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
            }
            try {
                // Request code 2198 identifies this result when it comes back. If no activity can
                // handle the intent, a toast says speech is not supported.
                startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
            } catch (Exception error) {
                try {
                    Toast.makeText(MainActivity.this, getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                } catch (Exception toastError) {
                    toastError.printStackTrace();
                }
            }

        } catch (Exception error) {
            try {
                error.printStackTrace();
            } catch (Exception ignored) {
            }
        }
    }

    public void selectHomeTab(Boolean keepPage) {
        try {
            // The pulse animation runs first, and its failure does not stop the page switch and
            // restyle below.
            YoYo.with(Techniques.Pulse).duration(200).playOn(mealPlanImg);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ig) {
                ig.printStackTrace();
                return;
            }
        }

        try {
            try {
                // With keepPage true, or null through the same unboxing catch, the page is left as it
                // is and only the icons are restyled.
                if (keepPage == false) {
                    if (viewPager.getCurrentItem() != 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mealPlanImg.setAlpha(1f);
            mealPlanCountLabel.setAlpha(1f);

            favouriteImg.setAlpha(0.5f);
            favouriteCountLabel.setAlpha(0.5f);

            servingsImg.setAlpha(0.5f);
            servingsCountLabel.setAlpha(0.5f);

            converterImg.setAlpha(0.5f);
            converterCountLabel.setAlpha(0.5f);

            dietImg.setAlpha(0.5f);
            dietCountLabel.setAlpha(0.5f);

            articleImg.setAlpha(0.5f);
            articleCountLabel.setAlpha(0.5f);

            // activeNavController changes only when productListNavController exists.
            if (productListNavController != null) {
                activeNavController = productListNavController;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }


    //server jobs

    public class HomeBannerTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... unused) {
            try {
                //use synchttp class for posting /retrieving data wih async task

                baseValues.get_syncObj().get(MainActivity.this, new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbG9vcHlkYXRhLnBocD9hamF4", Base64.DEFAULT)) + baseValues.append_UrlParameters() + "&bannerlocation=home",

                        new AsyncHttpResponseHandler(true) {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                try {

                                    String object1 = new String(response);
                                    // The body must be a JSON object before anything is cached. A
                                    // non-JSON response leaves the stored "homeArticles" as it
                                    // was.
                                    JSONObject object = new JSONObject(object1);
                                    try {
                                        // The raw body is cached even if the "articles" array
                                        // turns out to be missing or malformed. A failed cache
                                        // write does not stop banner parsing.
                                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString("homeArticles", object1).apply();
                                    } catch (Exception ig) {
                                        ig.printStackTrace();
                                    }
                                    // getJSONArray throws when "articles" is absent. The outer
                                    // catch then swallows it, and articlesBanner is left
                                    // unchanged.
                                    final JSONArray syncArray = object.getJSONArray("articles");
                                    JSONObject productObject = null;
                                    if (syncArray == null) {
                                        return;
                                    }
                                    try {
                                        // Each successful response replaces
                                        // HomeFragment.articlesBanner with a new object, so old
                                        // banner entries never carry over.
                                        HomeFragment.articlesBanner = new BannerList();
                                        HomeFragment.articlesBanner.setDbName("thecookbk.com/openurl/");
                                        try {
                                            HomeFragment.articlesBanner.setName(getString(R.string.articles));
                                        } catch (Exception e) {
                                        }

                                        ArrayList<Category> bannerList = new ArrayList<>();
                                        for (int j = 0; j < syncArray.length(); j++) {
                                            productObject = syncArray.getJSONObject(j);
                                            Category c = new Category();

                                            try {
                                                // The url is appended to the prefix, for example
                                                // "abc" becomes "thecookbk.com/openurl/abc". An
                                                // entry missing url, heading or img is skipped
                                                // alone.
                                                c.setDbname("thecookbk.com/openurl/" + productObject.getString("url"));
                                                c.setName(productObject.getString("heading"));
                                                c.setImgUrl(productObject.getString("img"));

                                                bannerList.add(c);

                                            } catch (Exception error) {
                                                error.printStackTrace();
                                            }
                                        }
                                        HomeFragment.articlesBanner.setChildCatArrayList(bannerList);
                                    } catch (Exception error) {
                                        try {
                                            error.printStackTrace();
                                        } catch (Exception ig) {

                                            ig.printStackTrace();
                                        }
                                    }

                                } catch (Exception ignored) {
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                            }
                        });
            } catch (Exception error) {
                error.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
        }


    }

    private class MainPagerAdapter extends FragmentStateAdapter {
        public MainPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position) {
            int navigationType = 0;
            // Page order is 0 home, 1 product_list_graph, 2 diet, 3 search, 4 community, 5
            // articles. The indexes passed to setCurrentItem in selectHomeTab (1) and
            // selectArticlesTab (5) must stay in step with this order.
            switch (position) {
                case 0:
                    try {

                        if (isSecondMainActivity || !BaseValues.isLanguageSet()) {
                            Bundle settings = new Bundle();
                            settings.putBoolean("secondmainactivity", true);
                        }
                        // Apps with this package name get the kitchen graph on the first page.
                        // Every other package gets the home graph.
                        if (Objects.equals(getPackageName(), "my.fridge.ingredient.recipe.generator")) {
                            return NavHostFragment.create(R.navigation.product_list_graph_kitchen);
                        }
                        return NavHostFragment.create(R.navigation.product_list_graph_home);


                    } catch (Exception error) {
                        error.printStackTrace();
                        if (Objects.equals(getPackageName(), "my.fridge.ingredient.recipe.generator")) {
                            navigationType = R.navigation.product_list_graph_kitchen;
                        } else {
                            navigationType = R.navigation.product_list_graph_home;
                        }
                    }
                    break;
                case 1:
                    navigationType = R.navigation.product_list_graph;
                    break;
                case 2:
                    navigationType = R.navigation.product_list_graph_diet;
                    break;
                case 3:
                    navigationType = R.navigation.product_list_graph_search;
                    break;
                case 4:
                    navigationType = R.navigation.product_list_graph_community;
                    break;

                case 5:
                    navigationType = R.navigation.product_list_graph_articles;
                    break;
                // Any position outside 0 to 5 returns null. getItemCount never reports more than 6
                // pages, so the adapter does not request such a position.
                default:
                    return null;
            }

            return NavHostFragment.create(navigationType);
        }

        @Override
        public int getItemCount() {
            // Until isSecondMainActivity is cleared and a language is set, the pager has a single page
            // (position 0). Pages 1 to 5, including those that selectHomeTab and selectArticlesTab
            // jump to, exist only after that.
            if (isSecondMainActivity || !BaseValues.isLanguageSet()) {
                return 1;
            }
            return 6; // number of tabs
        }

    }

    public class PrefetchTask extends AsyncTask<Void, Void, Void> {
        NavController navController;
        String message = "";
        String actionType = "";
        String actionUrl = "";
        String fragment = "";
        String image = "";
        String button = "";
        Boolean shouldShow = false;
        boolean hideDisplay = false;
        String extraText = "";
        String unlimited = "false";
        String cancelable = "true";
        String track = "";

        public PrefetchTask(NavController navController) {
            this.navController = navController;
            Log.d("notshowingsplash", "jsonAsyncSplash top");
        }

        @Override
        protected Void doInBackground(Void... unused) {
            try {
                String postReceiver = "http://splash.example" + "/splash.php" + baseValues.getUrlParameters();
                // firstAppLaunch defaults to true and is cleared at once, so "&pass=1" is sent on
                // one launch only, even if the request fails. The first run takes precedence, so
                // an update seen on that launch never adds "&appUpdated=1".
                boolean firstrun = BaseValues.prefs.getBoolean("firstAppLaunch", true);
                if (firstrun) {
                    // This is the first run
                    postReceiver += "&pass=1";
                    // Clear flag
                    BaseValues.prefs.edit().putBoolean("firstAppLaunch", false).apply();
                } else if (appWasUpdated) {
                    // This is the first run for the current version
                    postReceiver += "&appUpdated=1";
                    // appWasUpdated is reset so the update marker goes out on one request only.
                    appWasUpdated = false;
                }
                baseValues.get_syncObj().get(postReceiver, new AsyncHttpResponseHandler(true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                        extraText = new String(response);

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {

                    }
                });

                try {
                    // first splash that was not shown yet or may be shown again
                    JSONObject jsonObject2 = null;
                    try {
                        JSONArray listArray = new JSONObject(extraText).getJSONArray("splashes");
                        // The first entry wins if its message has not been recorded by
                        // checkSplashMessage, or if its "unlimited" is exactly "true". If no entry
                        // qualifies, jsonObject2 stays null, the read below throws, the outer
                        // catch swallows it, and shouldShow stays false.
                        for (int i = 0; i < listArray.length(); i++) {
                            String showValue = listArray.getJSONObject(i).getString("message");
                            String showUnlimited = null;
                            try {
                                showUnlimited = listArray.getJSONObject(i).getString("unlimited");
                            } catch (Exception ignored) {
                            }
                            if (!baseValues.db_sqlite_operations_others.checkSplashMessage(showValue) ||
                                    (showUnlimited != null && showUnlimited.equals("true"))) {
                                jsonObject2 = listArray.getJSONObject(i);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // If there is no "splashes" array, the response is read as one object
                        // under "splash". If that key is missing too, the outer catch ends
                        // parsing.
                        e.printStackTrace();
                        jsonObject2 = new JSONObject(extraText);
                        jsonObject2 = jsonObject2.getJSONObject("splash");
                    }
                    message = jsonObject2.getString("message");
                    image = jsonObject2.getString("image");
                    button = jsonObject2.getString("button");
                    actionType = jsonObject2.getString("type");
                    try {
                        // hideDisplay becomes true only when displayflag is exactly "false". A
                        // missing key leaves it false.
                        hideDisplay = jsonObject2.getString("displayflag").equals("false");
                    } catch (Exception ignored) {
                    }
                    try {
                        track = jsonObject2.getString("track");
                    } catch (Exception ignored) {
                    }
                    // An empty type, or the literal text "null", means no action. The type is
                    // compared case-insensitively. "url" reads the url key and "inapp" reads the
                    // fragment key; any other type reads neither.
                    if (actionType != null && !actionType.equals("null") && !actionType.isEmpty()) {

                        if (actionType.toLowerCase().equals("url")) {
                            actionUrl = jsonObject2.getString("url");

                        } else if (actionType.toLowerCase().equals("inapp")) {
                            fragment = jsonObject2.getString("fragment");
                        }
                    }
                    // If the keys are missing, unlimited defaults to "false" and dismiss defaults
                    // to "true".
                    try {
                        unlimited = jsonObject2.getString("unlimited");
                    } catch (Exception ignored) {
                        unlimited = "false";
                    }
                    try {
                        cancelable = jsonObject2.getString("dismiss");
                    } catch (Exception ignored) {
                        cancelable = "true";
                    }
                    try {
                        // The chosen message is checked again. It is shown only if it was not
                        // recorded before, or if it is marked unlimited.
                        if (!baseValues.db_sqlite_operations_others.checkSplashMessage(message) || (unlimited != null && unlimited.equals("true"))) {
                            shouldShow = true;
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                    }


                } catch (Exception e) {
                }
            } catch (Exception ignored) {

            }

            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void nothing) {
            try {
                Log.d("notshowingsplash","post execute");
                // shouldShow is a boxed Boolean. A null value would throw on unboxing, and the
                // outer catch would swallow it, so no dialog would appear.
                if(!shouldShow) {

                    return;
                }



                final Dialog dialog = new Dialog(MainActivity.this);
                try {
                    // A transparent window background lets the layout's own shape show. If
                    // getWindow() returns null, the exception is caught and the default background
                    // stays.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }catch (Exception ef){
                    ef.printStackTrace();
                }

                try {
                    // Only the exact lowercase string "false" makes the dialog non-cancelable.
                    // Null, "False", empty or any other value leaves it cancelable, and so does an
                    // exception here.
                    if (cancelable != null && cancelable.equals("false")) {
                        dialog.setCancelable(false);
                    } else {
                        dialog.setCancelable(true);
                    }
                } catch (Exception ef) {
                    dialog.setCancelable(true);
                    ef.printStackTrace();
                }

                try {
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // This call comes before setContentView, because Android rejects window
                    // feature requests once content has been set.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Log.d("notshowingsplash","flash_dialog top");

                dialog.setContentView(R.layout.flash_dialog);
                ImageView flashButton = dialog.findViewById(R.id.flashButton);
                ImageView imageFlash = dialog.findViewById(R.id.imageFlash);
                TextView textFlash = dialog.findViewById(R.id.textFlash);
                TextView buttonText = dialog.findViewById(R.id.buttonText);

                View txtLayout = null;
                try {
                    txtLayout = dialog.findViewById(R.id.txtLayout);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                ImageView flashClose = dialog.findViewById(R.id.flashClose);



                textFlash.setText(message);
                buttonText.setText(button);
                try{
                    // If txtLayout is null, the two text views are already hidden before the
                    // exception is thrown and caught, so only the container stays visible.
                    if (hideDisplay) {
                        textFlash.setVisibility(View.GONE);
                        buttonText.setVisibility(View.GONE);
                        txtLayout.setVisibility(View.GONE);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                try{
                    imageFlash.setClipToOutline(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The dialog is shown only from onLoadingComplete. If the image fails to load or
                // is cancelled, the dialog is never shown and none of the analytics below are
                // logged.
                imageLoader.displayImage(image, imageFlash, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        try{
                            // isPaused is read when the image finishes loading, not when
                            // the task finished. A pause while the image was downloading
                            // still stops the dialog from showing, and nothing is logged.
                            if(isPaused)
                                return;
                            dialog.show();
                        }catch (Exception ex){
                        }
                        try {
                            BaseValues.logAnalytics("Splash dialog shown", message, "AppVersion: " + BaseValues.version, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The track event is logged only for a non-empty track, as a separate
                            // event alongside the message event.
                            if(track != null && !track.isEmpty())
                                BaseValues.logAnalytics("Splash dialog shown - track", track , "AppVersion: " + BaseValues.version, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

                // Closing uses cancel(), which also dismisses the dialog, so the dismiss listener
                // runs on this path too.
                flashClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            dialog.cancel();
                        }catch (Exception ef){
                            ef.printStackTrace();
                        }
                        try {

                            BaseValues.logAnalytics("Splash dialog Cancelled", message, "AppVersion: "+BaseValues.version, false);
                        }catch (Exception ef){
                            ef.printStackTrace();
                        }
                    }
                });
                // One listener serves both the button and the image, so tapping either one has the
                // same effect.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            try {
                                // The clicked message is recorded in preferences and in the
                                // database before any action runs. Each write has its own try, so
                                // a failure in one does not skip the other or the action.
                                BaseValues.prefs.edit().putString("messageSplash", message).apply();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                MainActivity.this.baseValues.db_sqlite_operations_others.insertSplashMessage(message);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {

                                // Only the main click event passes true as the last argument.
                                // Every other event here passes false.
                                BaseValues.logAnalytics("Splash dialog clicked", message, "AppVersion: "+BaseValues.version, true);
                            }catch (Exception ef){
                                ef.printStackTrace();
                            }


                            try {
                                if(track != null && !track.isEmpty())
                                    BaseValues.logAnalytics("Splash dialog clicked - track", track , "AppVersion: " + BaseValues.version, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // A null, empty or literal "null" action type does nothing at all, and
                            // the dialog stays open after the tap.
                            if (actionType != null && !actionType.equals("null") && !actionType.isEmpty()) {



                                // Action names are matched after lowercasing, so "URL" and "url"
                                // behave the same. An unrecognised action type leaves the dialog
                                // open.
                                if (actionType.toLowerCase().equals("display")) {

                                    try {
                                        dialog.cancel();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }
                                else




                                    if (actionType.toLowerCase().equals("url")) {


                                        // The dialog is closed even when actionUrl is empty or no
                                        // app can open it, because the launch failure is caught
                                        // first.
                                        if (actionUrl != null && !actionUrl.isEmpty())
                                            try {

                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse(actionUrl));
                                                startActivity(intent);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }


                                        try {
                                            dialog.cancel();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                    }

                                    else if (actionType.toLowerCase().equals("inapp")){




                                        // An empty fragment value skips the transaction but still
                                        // reaches the dialog.cancel() below.
                                        if(fragment != null && !fragment.isEmpty()) {
                                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


                                            if(fragment.contains("cookbook://app")){
                                                fragment = fragment.replace("cookbook://app", "thecookbk.com");
                                            }

                                            if(fragment.contains("thecookbk.com")){

                                                // On this path nothing is added to ft, but the empty
                                                // transaction is still committed below.
                                                handleDeepLink(fragment, "", false, navController);

                                            }else
                                            switch (fragment) {
                                                // Shopping, meal plan, settings and language all
                                                // hide the search view and toolbar, and each pushes
                                                // its own back stack entry so Back returns to the
                                                // previous screen.
                                                case "shopping": {
                                                    ft.replace(R.id.frame_container, new ShoppingList(),getString(R.string.shop_list_title));
                                                    MainActivity.this.searchView.setVisibility(View.GONE);
                                                    MainActivity.this.toolbar.setVisibility(View.GONE);
                                                    MainActivity.this.getSupportActionBar().setTitle(getString(R.string.shop_list_title));
                                                    ft.addToBackStack("shoppingList");
                                                    break;
                                                }
                                                case "mealplan": {
                                                    ft.replace(R.id.frame_container, new MealPlannerFragment(), MainActivity.this.getString(R.string.mealplanner_title));
                                                    getSupportActionBar().setTitle(getString(R.string.mealplanner_title));
                                                    searchView.setVisibility(View.GONE);
                                                    toolbar.setVisibility(View.GONE);
                                                    ft.addToBackStack("mealPlanner");
                                                    break;
                                                }
                                                // The favourites grid is keyed by a Category whose
                                                // db name and display name are the same string. The
                                                // "favourites" type tells the grid which source to
                                                // use.
                                                case "favourites": {
                                                    Fragment details = new GridFragment();


                                                    Bundle args = new Bundle();

                                                    Category category = new Category();
                                                    category.setDbname(getString(R.string.fav_tiles));
                                                    category.setName(getString(R.string.fav_tiles));

                                                    args.putSerializable("category", category);
                                                    args.putString("type", "favourites");


                                                    details.setArguments(args);



                                                    try {
                                                        getSupportActionBar().setTitle(category.getName());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }


                                                    // With newTransition set, navigation goes through
                                                    // navController and ft stays empty. Otherwise the
                                                    // fragment is placed in frame_container.
                                                    if (BaseValues.newTransition) {
                                                        navController.navigate(R.id.gridFragmentDestination, args, new NavOptions.Builder()
                                                                .setEnterAnim(android.R.anim.fade_in)
                                                                .setExitAnim(android.R.anim.fade_out)
                                                                .build());
                                                    } else {
                                                        ft.replace(R.id.frame_container, details,
                                                                getString(R.string.fav_tiles));
                                                        ft.addToBackStack(category.getName());
                                                    }


                                                    try {
                                                        // The ad counters are reset only while
                                                        // firstInterstitialShown is false. This code never sets
                                                        // that flag to true.
                                                        if (!MainActivity.firstInterstitialShown) {
                                                            logInterstitialShown("First category");
                                                            MainActivity.onlineAdCount = 0;
                                                            MainActivity.offlineAdCount = 0;
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        // If the offline ad call throws, the online ad is
                                                        // not attempted. A failure in the online ad call
                                                        // alone is caught separately.
                                                        maybeShowOfflineAd("category ad");
                                                        try {
                                                            maybeShowOnlineAd("category ad");
                                                        } catch (Exception ef) {
                                                            ef.printStackTrace();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                }
                                                // This case matches favourites except for the title
                                                // and the "forks" type passed to the grid.
                                                case "fork": {
                                                    Fragment details = new GridFragment();


                                                    Bundle args = new Bundle();

                                                    Category category = new Category();
                                                    category.setDbname(getString(R.string.import_fragment_title));
                                                    category.setName(getString(R.string.import_fragment_title));

                                                    args.putSerializable("category", category);
                                                    args.putString("type", "forks");


                                                    details.setArguments(args);



                                                    getSupportActionBar().setTitle(getString(R.string.import_fragment_title));

                                                    if (BaseValues.newTransition) {
                                                        navController.navigate(R.id.gridFragmentDestination, args, new NavOptions.Builder()
                                                                .setEnterAnim(android.R.anim.fade_in)
                                                                .setExitAnim(android.R.anim.fade_out)
                                                                .build());
                                                    } else {
                                                        ft.replace(R.id.frame_container, details,
                                                                getString(R.string.import_fragment_title));
                                                        ft.addToBackStack(category.getName());
                                                    }


                                                    try {
                                                        if (!MainActivity.firstInterstitialShown) {
                                                            logInterstitialShown("First category");
                                                            MainActivity.onlineAdCount = 0;
                                                            MainActivity.offlineAdCount = 0;
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        maybeShowOfflineAd("category ad");
                                                        try {
                                                            maybeShowOnlineAd("category ad");
                                                        } catch (Exception ef) {
                                                            ef.printStackTrace();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                }
                                                case "settings": {
                                                    ft.replace(R.id.frame_container, new settings.SettingsFragment(), MainActivity.this.getString(R.string.action_settings));
                                                    MainActivity.this.getSupportActionBar().setTitle(MainActivity.this.getString(R.string.action_settings));
                                                    MainActivity.this.searchView.setVisibility(View.GONE);
                                                    toolbar.setVisibility(View.GONE);
                                                    ft.addToBackStack("settings");
                                                    break;
                                                }
                                                case "language": {
                                                    Log.d("enterLastPage", "langfragment 2");
                                                    ft.replace(R.id.frame_container, new LanguageFragment(), getString(R.string.language_title));
                                                    searchView.setVisibility(View.GONE);
                                                    toolbar.setVisibility(View.GONE);
                                                    // Only the language case checks
                                                    // getSupportActionBar() for null. The other cases
                                                    // would throw and fall through to the outer catch.
                                                    if (getSupportActionBar() != null)
                                                        getSupportActionBar().setTitle(getString(R.string.language_title));

                                                    ft.addToBackStack(getString(R.string.language_title));
                                                    break;
                                                }

                                                case "review": {
                                                    try {


                                                        // The store link is built from this app's own
                                                        // package name. The toast is shown before the
                                                        // launch, so it still appears when no store app
                                                        // handles the link.
                                                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                                        Toast.makeText(MainActivity.this, getString(R.string.review_on_play ), Toast.LENGTH_LONG).show();
                                                        try {
                                                            MainActivity.this.startActivity(myAppLinkToMarket);
                                                        } catch (ActivityNotFoundException e) {
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                }

                                            }
                                            // If the commit throws, the method returns before
                                            // dialog.cancel(), so the dialog stays open after a
                                            // failed inapp action.
                                            try{
                                                ft.commit();
                                                Log.e("fragmenttransaction", "fragmenttransaction");
                                            }catch (Exception ef){
                                                ef.printStackTrace();
                                                return;
                                            }
                                        }


                                        // This line is reached for every inapp action with a
                                        // successful or skipped commit, including unknown fragment
                                        // names that matched no case.
                                        try {
                                            dialog.cancel();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }



                                    }

                            }
                        }
                        catch (Exception b){
                            b.printStackTrace();
                        }

                    }
                };
                flashButton.setOnClickListener(onClickListener);

                imageFlash.setOnClickListener(onClickListener);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public class LoadDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... Void) {
            try {

                String s = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvb25ib2FyZGluZ0ljb25zLnBocD90eXBlPWhvbWUmcGFnZT1ob21l", Base64.DEFAULT));
                //use synchttp class for posting /retrieving data wih async task
                Log.d("explorelist", "link: " + s + baseValues.append_UrlParameters());


                baseValues.get_syncObj().get(MainActivity.this, new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvb25ib2FyZGluZ0ljb25zLnBocD90eXBlPWhvbWUmcGFnZT1ob21l", Base64.DEFAULT)) + baseValues.append_UrlParameters(),

                        new AsyncHttpResponseHandler(true) {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                try {
                                    // The static list is replaced before parsing. A body that is
                                    // not a JSON array therefore leaves categoryList empty rather
                                    // than holding the previous data.
                                    categoryList = new ArrayList<>();
                                    final JSONArray syncArray = new JSONArray(new String(response));
                                    JSONObject productObject = null;
                                    try {
                                        for (int j = 0; j < syncArray.length(); j++) {
                                            productObject = syncArray.getJSONObject(j);
                                            Category c = new Category();

                                            // An entry missing category, name or img is skipped
                                            // alone, and the rest of the array still loads.
                                            try {
                                                c.setDbname(productObject.getString("category"));
                                                c.setName(productObject.getString("name"));
                                                c.setImgUrl(productObject.getString("img"));

                                                categoryList.add(c);

                                            } catch (Exception error) {
                                                error.printStackTrace();
                                            }
                                        }


                                    } catch (Exception error) {
                                        try {
                                            error.printStackTrace();
                                        } catch (Exception ig) {

                                            ig.printStackTrace();
                                        }
                                    }

                                } catch (Exception error) {

                                    error.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                            }
                        });
            } catch (Exception error) {
                error.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void Void) {
        }

    }

    public class UserRegistrationTask extends AsyncTask<Void, Void, Void> {

        String userType;

        /**
         * The type is appended directly after the base address, so it must begin the query string,
         * as in "?type=newApp". The parameters from append_UrlParameters follow it.
         */
        public UserRegistrationTask(String type) {
            this.userType = type;
        }

        @Override
        protected Void doInBackground(Void... unused) {
            //use synchttp class for posting /retrieving data wih async task

            String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvdXNlci5waHA=", Base64.DEFAULT)) + userType
                    + baseValues.append_UrlParameters() + "&devicetype=" + getString(R.string.screen_type);


            baseValues.get_syncObj().get(url,

                    new AsyncHttpResponseHandler(true) {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            // Only the newApp registration stores an id. If the response cannot be
                            // parsed or has no "_id", the id is set to "default".
                            if (userType != null && userType.equals("?type=newApp")) {
                                try {
                                    JSONObject object = new JSONObject(new String(response));
                                    BaseValues.setCookBkId(object.getString("_id"));
                                } catch (Exception error) {
                                    BaseValues.setCookBkId("default");
                                    error.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        }

                    });
            return null;

        }

        @Override
        protected void onPostExecute(Void v) {
            try {
                // After a newApp registration, the language screen is shown if no language has
                // been chosen yet.
                if (userType != null && userType.equals("?type=newApp") && !BaseValues.isLanguageSet()) {
                    showLanguageScreen(activeNavController);
                }
                AlertDialog dialog = null;
                // A premium type with subscription=removeads gets a dialog that cannot be
                // dismissed without pressing OK. Any other premium type gets a cancelable dialog.
                // Non-premium types get no dialog.
                if (userType != null && userType.contains("type=premium") && (userType.contains("subscription=removeads"))) {
                    dialog = new AlertDialog.Builder(MainActivity.this).setCancelable(false)
                            .setTitle(R.string.welcome_premium_IAP).setMessage(R.string.welcome_premium_message_IAP)
                            .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        Intent intent = new Intent(MainActivity.this, SplashScreen.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("target", "none");
                                        // Both buttons restart at SplashScreen with target "none"
                                        // and clear the activities above it.
                                        finish();
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).create();
                } else if (userType != null && userType.contains("type=premium")) {
                    dialog = new AlertDialog.Builder(MainActivity.this).setCancelable(true).setTitle(R.string.welcome_premium)
                            .setMessage(R.string.welcome_premium_message)
                            .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        Intent intent = new Intent(MainActivity.this, SplashScreen.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("target", "none");
                                        finish();
                                        startActivity(intent);
                                    } catch (Exception error) {
                                        error.printStackTrace();
                                    }
                                }
                            }).create();
                }
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // onPreExecute runs on the main thread before doInBackground. Creating baseValues
                // here keeps the URL building below from touching a null field.
                if (baseValues == null) {
                    baseValues = new BaseValues(MainActivity.this, analyticsTracker, firebaseAnalytics);
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }
    public static boolean sessionFlag;
    ImageView iconOne;
    TextView labelOne;
    View viewOne;
    ImageView iconTwo;
    TextView labelTwo;
    View viewTwo;
    ImageView iconThree;
    Menu menu;
    TextView labelThree;
    View viewThree;
    View extraView;
    RelativeLayout relativeLayout;
    YoYo.YoYoString yoYoAnimation = null;
    String savedText = null;

    /**
     * Loads saved searches and keywords on a background thread, then builds the suggestion adapter
     * on the UI thread. Every failure is printed and swallowed.
     */
    public class StartupTask extends AsyncTask<Void, Void, Void> {

        SearchAdapter suggestionAdapter;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                baseValues.db_sqlite_operations_search.openReadable();
                savedSearches = baseValues.db_sqlite_operations_search.selectAllSearches();
                searchKeywords = baseValues.db_sqlite_operations_search.getSearchKeywords();
                baseValues.db_sqlite_operations_search.close();

                // Reset to an empty list on every run, so a run with no keywords shows no
                // suggestions. If the database read above throws first, the previous value stays,
                // which is null on the first run.
                searchSuggestions = new ArrayList<SearchItem>();

                if (searchKeywords != null && searchKeywords.size() != 0) {
                    // Suggest only keywords that are not already among the saved searches
                    try {
                        if (savedSearches != null) {
                            // removeAll drops every keyword equal to any saved search, duplicates
                            // included, and edits searchKeywords in place. If it throws, the
                            // unfiltered keywords are still turned into suggestions below.
                            searchKeywords.removeAll(savedSearches);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    for (int i = 0; i < searchKeywords.size(); i++) {
                        SearchItem item = new SearchItem(MainActivity.this);
                        item.setIcon1Resource(easy.recipes.beginners.R.drawable.ic_baseline_search_black_36dp);
                        item.setTitle(searchKeywords.get(i));
                        searchSuggestions.add(item);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {
            try {

                // The adapter is only replaced when there is at least one suggestion. Otherwise
                // searchView keeps whatever adapter it already had.
                if (searchSuggestions != null && searchSuggestions.size() > 0) {

                    suggestionAdapter = new SearchAdapter(MainActivity.this);
                    suggestionAdapter.setSuggestionsList(searchSuggestions);

                    suggestionAdapter.setOnSearchItemClickListener(new SearchAdapter.OnSearchItemClickListener() {
                        @Override
                        public void onSearchItemClick(int position, CharSequence title, CharSequence subtitle) {
                            try {

                                String q = title.toString();
                                // Tapped suggestions are searched in the navigation controller
                                // that is active at tap time, not at the time the adapter was
                                // built.
                                openSearchResults(q, false, false, activeNavController);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    searchView.setAdapter(suggestionAdapter);
                }

                // Set even when there were no suggestions. It stays false only if building or
                // attaching the adapter throws.
                hasLoadedHome = true;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Looks up the remove-ads in-app price, caches it and the lifetime product, then runs the remove-ads purchase check.
     */
    public class QueryRemoveAdsPriceTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * The billing query is issued here, on the UI thread, since doInBackground is empty.
         */
        @Override
        protected void onPostExecute(Void result) {

            try {
                List<String> skuList = new ArrayList<>();
                skuList.add(BaseValues.premiumID_IAP_removeads);
                skuList.add(BaseValues.prefs.getString("lifeTime_premiumId", "lifetime_premium__iap_ios4"));
                SkuDetailsParams.Builder params =
                        SkuDetailsParams.newBuilder()
                                .setSkusList(skuList)
                                .setType("inapp");
                billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                          List<SkuDetails> skuDetailsList) {
                                try {
                                    // Any other response code, or a null list, skips the loop but
                                    // still reaches the purchase check below.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                        for (SkuDetails skuDetails : skuDetailsList) {
                                            String sku = skuDetails.getSku();
                                            String price = skuDetails.getPrice();
                                            String macro = String.valueOf(skuDetails.getPriceAmountMicros());
                                            // Entries for any other SKU than these two are ignored.
                                            if (sku.equals(BaseValues.premiumID_IAP_removeads)) {
                                                // Each price is kept in the static field and in
                                                // preferences, so later reads from preferences see
                                                // the last queried value.
                                                BaseValues.priceIAP_removeads = price;
                                                BaseValues.prefs.edit().putString("priceIAP_removeads", price).apply();
                                                BaseValues.macroPrice_removeads = macro;
                                                BaseValues.prefs.edit().putString("macroPrice_removeads", macro).apply();
                                                monthlySku = skuDetails;
                                            } else if (sku.equals(BaseValues.prefs.getString("lifeTime_premiumId", "lifetime_premium__iap_ios4"))) {
                                                lifetimeSku = skuDetails;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A failure while reading the results returns early, so the
                                    // purchase check is skipped for this response.
                                    return;
                                }

                                try {
                                    checkRemovedAdsPurchases();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Looks up the monthly and annual subscription prices, caches them, then runs the premium
     * check.
     */
    public class QuerySubscriptionPriceTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * doInBackground does nothing, so this task only defers the billing query to the UI
         * thread.
         */
        @Override
        protected void onPostExecute(Void result) {

            try {
                List<String> skuList = new ArrayList<>();
                // Both subscription IDs go in one query. Results are matched by ID, so their order
                // in the list does not matter.
                skuList.add(BaseValues.monthlyID);
                skuList.add(BaseValues.annualID);
                SkuDetailsParams.Builder params =
                        SkuDetailsParams.newBuilder()
                                .setSkusList(skuList)
                                .setType("subs");
                billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                          List<SkuDetails> skuDetailsList) {
                                try {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                        for (SkuDetails skuDetails : skuDetailsList) {
                                            String sku = skuDetails.getSku();
                                            String price = skuDetails.getPrice();
                                            if (sku.equals(BaseValues.monthlyID)) {
                                                BaseValues.monthlyPrice = price;
                                                BaseValues.prefs.edit().putString("monthlyPrice", price).apply();
                                                monthlyDetails = skuDetails;
                                            } else if (sku.equals(BaseValues.annualID)) {
                                                BaseValues.annualPrice = price;
                                                BaseValues.prefs.edit().putString("annualPrice", price).apply();
                                                annualDetails = skuDetails;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }

                                try {
                                    checkPremiumStatus();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Started as soon as the subscription query has been submitted, not when its
                // response arrives, so the two billing responses can come back in either order. It
                // also starts if submitting the subscription query threw.
                new QueryRemoveAdsPriceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends pending favourite additions and removals to the server, one request each, and records
     * each on success.
     */
    public class SyncFavouritesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {

                baseValues.db_sqlite_operations.openReadable();
                // The argument 1 selects values for the favstatus=1 request and 0 selects values
                // for favstatus=0. Each is sent only when non-empty.
                String ins_val = baseValues.db_sqlite_operations.selectFavouritesToSync(1);
                String rem_val = baseValues.db_sqlite_operations.selectFavouritesToSync(0);
                // The database is closed before the requests go out. Each success handler reopens
                // it for writing on its own.
                baseValues.db_sqlite_operations.close();

                if (ins_val != null && !ins_val.isEmpty()) {
                    // The base URL is decoded from Base64 here. The type, the selected value and
                    // the common URL parameters are then appended to it.
                    String temp = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT));
                    String url = temp + "?type=setFavourite&page=" + ins_val + "&favstatus=1" + baseValues.append_UrlParameters();

                    baseValues.get_syncObj().get(url, new AsyncHttpResponseHandler(true) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                            try {

                                baseValues.db_sqlite_operations.openWritable();
                                // Local sync state is written only after a successful response. On
                                // failure nothing is written locally.
                                baseValues.db_sqlite_operations.insertSyncedFavourites(1);
                                baseValues.db_sqlite_operations.close();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                        }
                    });
                }


                if (rem_val != null && !rem_val.isEmpty()) {
                    String temp = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT));
                    String url = temp + "?type=setFavourite&page=" + rem_val + "&favstatus=0" + baseValues.append_UrlParameters();

                    baseValues.get_syncObj().get(url, new AsyncHttpResponseHandler(true) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] body) {

                            baseValues.db_sqlite_operations.openWritable();
                            baseValues.db_sqlite_operations.insertSyncedFavourites(0);
                            baseValues.db_sqlite_operations.close();

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * Records hinge and fold state in preferences and repositions bottomNavigation whenever the window
     * layout info changes.
     */
    class FoldingStateListener implements Consumer<WindowLayoutInfo> {

        @Override
        public void accept(WindowLayoutInfo windowLayoutInfo) {
            try {

                List<DisplayFeature> displayFeatures = windowLayoutInfo.getDisplayFeatures();
                Log.d("fawfjkyj", "display Features size: " + displayFeatures.size());

                // Any display feature marks the device as hinged. With none, bottomNavigation is pinned
                // bottom-centre with a 120 px bottom margin.
                if (displayFeatures.size() > 0) {
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("HingeDevice", true).apply();
                } else {
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("HingeDevice", false).apply();
                    // These are CoordinatorLayout params, so they only take effect while
                    // bottomNavigation's parent is a CoordinatorLayout.
                    CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                            CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    params.setMargins(0, 0, 0, 120);
                    bottomNavigation.setLayoutParams(params);
                }

                // Runs only when features exist. If none of them is a FoldingFeature, the layout
                // and DeviceStateOpen are left unchanged.
                for (DisplayFeature feature : displayFeatures) {
                    if (feature instanceof FoldingFeature) {

                        Log.d("fawfjkyj", ((FoldingFeature) feature).getState().toString());

                        // The check is on the state's string form. "OPENED" also matches
                        // HALF_OPENED, so flat and half-open both count as open, and any other
                        // state counts as closed.
                        if (!((FoldingFeature) feature).getState().toString().contains("FLAT") && !((FoldingFeature) feature).getState().toString().contains("OPENED")) {

                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("DeviceStateOpen", false).apply();

                            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                                    CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                            params.setMargins(0, 0, 0, 120);
                            bottomNavigation.setLayoutParams(params);
                        } else {
                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("DeviceStateOpen", true).apply();

                            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                                    CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                            // When open, the layout moves to the bottom start corner with a 40 px
                            // start margin instead of being centred.
                            params.gravity = Gravity.START | Gravity.BOTTOM;
                            params.setMargins(40, 0, 0, 120);
                            bottomNavigation.setLayoutParams(params);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
