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

import easy.recipes.beginners.R;
import s1.b_2;
import s1.e_2;

public class  MainActivity extends AppCompatActivity implements e_2,MySearchLibX.AppInterface {
    public static ArrayList<Recipe> recipeList;
    public static ArrayList<Category> categoryList;
    public static int categoryCount;
    public static boolean firstCategoryShown;
    public static int categoryIndex;
    public static boolean autoRefreshEnabled = true;
    private static boolean initialized;
    public static boolean reloadRequested;
    static boolean promptEnabled = true;
    public boolean hasAppliedFilter=false;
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

    o8.b_2 pluginHelper;
    public BaseValues baseValues;
    ArrayList<String> pendingKeywords;
    Intent launchIntent;
    Tracker analyticsTracker;
    CallbackManager callbackManager;
    GoogleSignInClient googleSignInClient;
    CredentialsClient credentialsClient;
    CredentialRequest credentialRequest;
    View contentView;
    View bannerView;
    View favouriteButtonLayout;
    View dividerView;
    private com.google.firebase.remoteconfig.c_2 remoteConfig;
    public LinearLayout bottomLayout;
    public LinearLayout headerLayout;
    public LinearLayout rootLayout;
    public HomeLoadTask splashTask;
    public HomeLoadTask backupTask;
    public LoadDataTask articlesTask;
    View dietImg;
    TextView dietCountLabel;
    TextView articleCountLabel;
    public PrefetchTask billingManager;
    public BottomSheetBehavior bottomSheetBehavior;
    public NavController defaultNavController;
    public NavController activeNavController;
    public NavController mainNavController;
    public NavController shopNavController;
    public NavController detailNavController;
    public NavController detailNavController2;
    public NavController feedNavController;
    public BottomSheetBehavior bottomSheetBehavior2;
    private ProgressDialog progressDialog;

    public SearchView searchView;
    YoYo.YoYoString activeAnimation = null;
    t4.b_2 activeAnimator = null;
    private CharSequence pendingTitle;
    public static String homeParams = "";

    private final WindowLayoutListener layoutInfoListener = new WindowLayoutListener();
    private WindowInfoTrackerCallbackAdapter windowInfoTracker;
    private com.android.billingclient.api.a_2 billingClient;
    public boolean isSearchOpen = false;
    String pendingDeepLink = "",lastHandledUrl="";
    SignInButton signInButton = null;

    Dialog loadingDialog = null;

    SignInButton signInButton2 = null;
    ImageView arrowImage,logoImage,downloadImg,menuIcon;
    Button actionButton = null;
    ArrayList<String> pendingList = null;
    TextView titleText;
    TextView subtitleText;
    TextView countText;

    TextView tabLabel3;
    ImageView tabIcon3;
    RelativeLayout dietPlanButtonLayout;

    RelativeLayout blogsButtonLayout;

    public boolean hasLoadedHome = false;
    public static boolean debugFlag;

    ArrayList<com.lapism.searchview.widget.b_2> searchSuggestions = null;
    boolean suggestionsLoaded = false;
    boolean dialogShown = false;
    String deepLinkUrl = null;
    Handler animHandler;
    Runnable animationEndRunnable;
    ImageLoader imageLoader = null;
    Menu optionsMenu;
    b_2 billingListenerStub = new b_2() {
        @Override
        public void a(com.android.billingclient.api.d_2 result) {

        }
    };
    boolean isAnimated = true;
    public NavController contentNavController = null;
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
                    context.startActivity(Intent.createChooser(intent, "Share Lune"));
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
                    List<Purchase> iapList = billingClient.e("subs").b();
                    if (iapList != null) {
                        for (Purchase purchase : iapList) {

                            // purchase state 1: purchased; other states do not unlock premium
                            if (purchase.c() != 1) {
                                continue;
                            }

                            String sku = purchase.f().toString();

                            // The SKU is the product ID set on the Google Play Console

                            // purchase state 1: purchased
                            if (purchase.c() == 1 && sku != null && !sku.isEmpty() && sku.contains("monthly")) {

                                // purchase has been completed
                                try {
                                    BaseValues.premium = true;
                                    BaseValues.prefs.edit().putBoolean("cookbookPremiumTest", true).apply();
                                    Log.e("premium", "true from confirm premium monthly");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (purchase.c() == 1 && sku != null && !sku.isEmpty() && (sku.contains("annual") || sku.contains("yearly") || sku.contains("6month"))) {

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
                                firebaseAnalytics.b("premiumUser", "true");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                firebaseAnalytics.b("premiumUser", "false");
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


            List<Purchase> iapList = billingClient.e("inapp").b();
            for (Purchase purchase : iapList) {
                // purchase state 1: purchased; other states do not remove ads
                if (purchase.c() != 1) {
                    continue;
                }
                String sku = purchase.f().toString();
                // purchase state 1: purchased
                if (purchase.c() == 1 && sku != null && !sku.isEmpty() && sku.contains("removeads")) {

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
                    firebaseAnalytics.b("premiumUser", "true");

                } catch (
                        Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
