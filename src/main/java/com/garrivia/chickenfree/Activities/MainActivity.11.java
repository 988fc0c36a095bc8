package com.garrivia.chickenfree.Activities;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.viewpager2.widget.ViewPager2;
import com.android.billingclient.api.SkuDetails;
import com.aravind.onetimepurchase.OneTimePurchaseSetup;
import com.aravind.onetimepurchase.PremiumOneTime;
import com.aravind.onetimepurchase.PurchaseCallbacks;
import com.foodsearchx.activities.MySearchLibX;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lapism.searchview.widget.SearchView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrivia.chickenfree.Blogs.ArticleFragment;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.Constants;
import com.garrivia.chickenfree.Data.mealplanner_SqlOperations;
import com.garrivia.chickenfree.Diet.DietListFragment;
import com.garrivia.chickenfree.MainFragments.CollectionsFragment;
import com.garrivia.chickenfree.MainFragments.GridFragment;
import com.garrivia.chickenfree.MainFragments.HomeFragment;
import com.garrivia.chickenfree.MainFragments.LanguageFragment;
import com.garrivia.chickenfree.MainFragments.OnboardingSlideFragment;
import com.garrivia.chickenfree.MainFragments.RecipeFragment;
import com.garrivia.chickenfree.MainFragments.ShoppingList;
import com.garrivia.chickenfree.MainFragments.carnival.CarnivalFragment;
import com.garrivia.chickenfree.MainFragments.community.CommunityFragment;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.OtherFragments.MealPlannerFragment;
import com.garrivia.chickenfree.OtherFragments.Tutorial_Slider;
import com.garrivia.chickenfree.OtherFragments.WebViewFragment;
import com.garrivia.chickenfree.OtherFragments.privacyPolicy;
import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

import billing.PurchaseUpdateListener;
import easy.recipes.beginners.R;
import imageupload.ImageUploadFragment;
import payments.BillingCallback;
import settings.GatedReviewFragment;
import settings.SettingsFragment;
import shortlinks.LinkRequest;
import shortlinks.LinkShortener;
import shortlinks.ShortLinkResult;

public class MainActivity extends AppCompatActivity implements PurchaseUpdateListener, MySearchLibX.AppInterface {

    public static boolean autoRefreshEnabled = true;
    public static String homeParams = "";
    public static boolean debugFlag = false;
    public static int  categoryIndex = 0;
    public static  int categoryCount  = 0;
    public static boolean firstCategoryShown = false;
    public BaseValues baseValues;
    public boolean autoLoadEnabled = true;
    public boolean adsRemoved = false;
    public PrefetchTask billingManager;
    public LinearLayout rootLayout;
    public SearchView searchView;
    ImageLoader imageLoader = null;
    Intent launchIntent;
    public LinearLayout headerLayout;
    GoogleSignInClient googleSignInClient;
    SignInButton signInButton = null, secondSignInButton = null;
    boolean hasLoadedHome = false;
    String pendingDeepLink = "";
    ImageView articleImg;
    TextView articleTitle;
    View articleView;
    ImageView profileImage;
    View headerView;
    Menu optionsMenu;
    ImageView toolbarIcon;
    TextView toolbarTitle;
    View loadingView;
    View shadowView;
    private ViewPager2 viewPager;
    public LoadDataTask articlesTask;
    private SkuDetails annualDetails = null;
    public int currentPage = 0;
    public WebViewFragment  webViewFragment = null;

    public boolean backPressedForced = false;
    String intentDataUri = null;
    public TextToSpeech textToSpeech = null;
    public boolean isSpeaking = false;
    public boolean delayedStart = false;
   boolean isAnimated = true;

    public NavController navController;
    public NavController homeNavController;
    public NavController detailNavController;
    public NavController activeNavController;

    BillingCallback billingCallback;

    Tracker analyticsTracker;
    public BottomSheetBehavior bottomSheetBehavior;


    // Routes a deep link either to the matching screen or to the matching action.
    public void handleDeepLink(String urlString, String recipeNameFromIntent, boolean fromsearchfunctionality, NavController _activeNavController) {
        try {
            String newUrlString = urlString;
           FragmentManager fragmentManager = getSupportFragmentManager();
            // Deep Link Format URL => cookbook://app/recipe/[recipe_code]
            if (urlString.contains("cookbook://app")) {
                newUrlString = urlString.replace("cookbook://app", "thecookbk.com");
            }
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
                                        .b(android.R.anim.fade_in)
                                        .c(android.R.anim.fade_out)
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
                                    .b(android.R.anim.fade_in)
                                    .c(android.R.anim.fade_out)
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
                            in.putExtra("deeplinkURL", "thecookbk.com/openurl2/file:///android_asset/fork/index.html?rUrl=" + clipBoardContent + baseValues.append_UrlParameters());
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
                        Intent intent=new Intent(MainActivity.this, Tutorial_Slider.class);
                        startActivity(intent);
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
                                    .b(android.R.anim.fade_in)
                                    .c(android.R.anim.fade_out)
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
                                        .b(android.R.anim.fade_in)
                                        .c(android.R.anim.fade_out)
                                        .build());
                            }else{
                                GridFragment catFrgmt = new GridFragment();
                                catFrgmt.setArguments(bundle);
                                replaceFragment(catFrgmt, recipename, fragmentManager, fromsearchfunctionality);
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
                            part = parseUrl[1].split("/");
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
                            if (!firstCategoryShown) {
                                logInterstitialShown("First category");
                                categoryIndex = 0;
                                categoryCount = 0;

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
                                    .b(android.R.anim.fade_in)
                                    .c(android.R.anim.fade_out)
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
                                makeCategoryOffline(category, includeImages);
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
                                            .b(android.R.anim.fade_in)
                                            .c(android.R.anim.fade_out)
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
                                            .b(android.R.anim.fade_in)
                                            .c(android.R.anim.fade_out)
                                            .build());
                                }else{
                                    try {
                                        FragmentTransaction fragmentTransaction = fragmentManager.m();


                                        GridFragment catFrgmt = new GridFragment();
                                        catFrgmt.setArguments(bundle);
                                        fragmentTransaction.s(R.id.frame_container, catFrgmt, category.getName());
                                        fragmentTransaction.h(category.getName());
                                        fragmentTransaction.j();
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
                                if (!firstCategoryShown) {
                                    logInterstitialShown("First category");
                                    categoryIndex = 0;
                                    categoryCount = 0;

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
                                            .b(android.R.anim.fade_in)
                                            .c(android.R.anim.fade_out)
                                            .build());
                                }else{


                                    FragmentTransaction fragmentTransaction = fragmentManager.m();


                                    GridFragment catFrgmt = new GridFragment();
                                    catFrgmt.setArguments(bundle);
                                    fragmentTransaction.s(R.id.frame_container, catFrgmt, category.getName());
                                    fragmentTransaction.h(category.getName());
                                    fragmentTransaction.j();
                                    Log.e("fragmenttransaction", "fragmenttransaction");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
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
                            String referFriends = getString(R.string.referFriendsTitle);
                            bundle.putString("title", referFriends);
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
                                    .b(android.R.anim.fade_in)
                                    .c(android.R.anim.fade_out)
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
                            shareToSocial(MainActivity.this,"",myJSON.getString("text") + "\n" + pendingDeepLink);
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

                        LinkShortener.getInstance().newRequest()
                                .setLongLink(Uri.parse(servicename))
                                .setDomainPrefix("https://links.example")
                                .setAndroidInfo(
                                        new LinkRequest.AndroidInfoBuilder()
                                                .build())
                                .buildShortLink()
                                .addOnCompleteListener(MainActivity.this, new OnCompleteListener<ShortLinkResult>() {
                                    @Override
                                    public void onComplete(Task<ShortLinkResult> task) {
                                        try {
                                            if (task.isSuccessful()) {
                                                if (task.getResult() != null) {
                                                    pendingDeepLink = task.getResult().getShortLink().toString();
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
                        imm.toggleSoftInputFromWindow(rootLayout.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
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
                            if (BaseValues.newTransition) {
                                autoLoadEnabled = false;
                                if (_activeNavController != null) {
                                    _activeNavController.navigate(R.id.webViewFragmentDestination, bundle, new NavOptions.Builder()
                                            .b(android.R.anim.fade_in)
                                            .c(android.R.anim.fade_out)
                                            .build());
                                } else {
                                    boolean fromPay = getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("purchased", false);
                                    boolean fromSubscription = getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false);
                                    boolean sixMonth = getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("sixMonthSubscribed", false);
                                    boolean testPremium = getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("cookbookPremiumTest", false);
                                    if (!(fromPay || fromSubscription || sixMonth || testPremium)) {
                                        try {
                                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumFromSettings", false).apply();
                                            Intent cardIntent = new Intent(this, OnBoardingMainActivity.class);
                                            cardIntent.putExtra("fromCardView", "fromCardView");
                                            startActivity(cardIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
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
                                        .b(android.R.anim.fade_in)
                                        .c(android.R.anim.fade_out)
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
                        String URL = parseUrl[1];
                        openUrl(URL);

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
                        debugFlag = true;
                        Log.e("sethomeparams",homeParams + " Reload: "+debugFlag);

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
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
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
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, null, options);
                    }else {
                        Fragment onBoardingFragment = new OnboardingSlideFragment();
                        String title = BaseValues.mealplanTitle;
                        replaceFragment(onBoardingFragment, title, fragmentManager, fromsearchfunctionality);
                    }
                } else if(newUrlString.contains("thecookbk.com/signinpage")){
                    Bundle bundle = new Bundle();
                    bundle.putString("signUp","true");
                    if(BaseValues.newTransition) {
                        int destination = R.id.onboardingFragmentDestination;
                        NavOptions options = new NavOptions.Builder()
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, bundle, options);
                    }else {
                        OnboardingSlideFragment onBoardingFragment = new OnboardingSlideFragment();
                        onBoardingFragment.setArguments(bundle);
                        String title = BaseValues.mealplanTitle;
                        replaceFragment(onBoardingFragment, title, fragmentManager, fromsearchfunctionality);
                    }
                }
                else if (newUrlString.contains("thecookbk.com/homepage")) {
                    if(!BaseValues.newTransition) {
                                    try {

                        fragmentManager.Z0(null, 1);
                        Fragment homeFragment = new HomeFragment();
                        replaceFragment(homeFragment, BaseValues.appnameTitle, fragmentManager, fromsearchfunctionality);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    }else{
                        int destination = R.id.homeFragmentDestination;
                        NavOptions options = new NavOptions.Builder()
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, null, options);

                    }
                }
                else if (newUrlString.contains("thecookbk.com/shoppinglist")) {
                    if(BaseValues.newTransition) {
                        int destination = R.id.shoppingFragmentDestination;
                        NavOptions options = new NavOptions.Builder()
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, null, options);
                    }else {
                        Fragment shoppingList = new ShoppingList();
                        String title = BaseValues.shoppingListTitle;
                        replaceFragment(shoppingList, title, fragmentManager, fromsearchfunctionality);
                    }
                }
                else if(newUrlString.contains("thecookbk.com/openhome")){
                    int destination = R.id.homeFragmentDestination;
                    NavOptions options = new NavOptions.Builder()
                            .b(android.R.anim.fade_in)
                            .c(android.R.anim.fade_out)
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
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
                                .build());
                    }else {

                        Fragment favouritesFragment = new GridFragment();
                        favouritesFragment.setArguments(bundle);
                        replaceFragment(favouritesFragment, BaseValues.favouritesTitle, fragmentManager, fromsearchfunctionality);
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
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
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
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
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
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, bundle, options);
                    }else {
                        Fragment collectionsFragment = new CollectionsFragment();
                        collectionsFragment.setArguments(bundle);
                        String title = BaseValues.collectionsTitle;
                        replaceFragment(collectionsFragment, title, fragmentManager, fromsearchfunctionality);
                    }
                }
                else if (newUrlString.contains("thecookbk.com/carnival")) {
                    try {
                        BaseValues.logAnalytics("carnival","user open carnival to get category", "Language- "+ BaseValues.selected_language+" Country- "+ BaseValues.simcountry,false);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    if(BaseValues.newTransition){
                        int destination = R.id.carnivalFragment;
                        NavOptions options = new NavOptions.Builder()
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, bundle, options);
                    }else {
                        Fragment collectionsFragment = new CarnivalFragment();
                        collectionsFragment.setArguments(bundle);
                        String title = BaseValues.collectionsTitle;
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
                        String title = BaseValues.collectionsTitle;
                        replaceFragment(collectionsFragment, title, fragmentManager, fromsearchfunctionality);
                    }else{
                        int destination = R.id.carnivalFragment;
                        NavOptions options = new NavOptions.Builder()
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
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
                    GatedReviewFragment gatedReviewFragment = new GatedReviewFragment();
                    replaceFragment(gatedReviewFragment, BaseValues.reviewTitle, fragmentManager, fromsearchfunctionality);
                }else if(newUrlString.contains("thecookbk.com/feedback")){
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("feedback", true);
                    bundle.putString("url", "");
                    bundle.putString("title", BaseValues.feedbackTitle);
                    if(BaseValues.newTransition){
                        NavOptions _navOptions = new NavOptions.Builder()
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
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

                        LanguageFragment languageFragment = new LanguageFragment();
                        replaceFragment(languageFragment, BaseValues.languageTitle, fragmentManager, fromsearchfunctionality);
                    }else{

                        int destination = R.id.languageFragmentDestination;
                        NavOptions navOptions = new NavOptions.Builder()
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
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
                    if(!delayedStart) {
                        try{
                            purchaseProduct(BaseValues.premiumID_IAP_removeads);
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
                    if(!delayedStart) {
                        try{
                            purchaseProduct(BaseValues.prefs.getString("lifeTime_premiumId", "lifetime_premium__iap_ios4"));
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
                    if(!delayedStart) {
                        try{
                            purchaseSubscription(BaseValues.monthlyID);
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
                    if(!delayedStart) {
                        try {
                            purchaseSubscription(BaseValues.annualID);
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
                        SettingsFragment settings = new SettingsFragment();
                        replaceFragment(settings, BaseValues.settingsTitle, fragmentManager, fromsearchfunctionality);
                    }else{
                        int destination = R.id.settingsFragmentDestination;
                        NavOptions navOptions = new NavOptions.Builder()
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, null, navOptions);

                    }
                }else if(newUrlString.contains("thecookbk.com/dietSeries")){
                    Log.d("dietSeries","BaseValues.newTransition: "+BaseValues.newTransition);
                    if(!BaseValues.newTransition) {
                        DietListFragment dietListFragment = new DietListFragment();
                        replaceFragment(dietListFragment, BaseValues.settingsTitle, fragmentManager, fromsearchfunctionality);
                    }else{

                        int destination = R.id.dietListFragment;
                        NavOptions navOptions = new NavOptions.Builder()
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
                                .build();
                        _activeNavController.navigate(destination, null, navOptions);
                    }
                }else if(newUrlString.contains("thecookbk.com/newArticles")){
                    Log.d("dietSeries","BaseValues.newTransition: "+BaseValues.newTransition);
                    if(!BaseValues.newTransition) {
                        ArticleFragment articleFragment = new ArticleFragment();
                        replaceFragment(articleFragment, BaseValues.settingsTitle, fragmentManager, fromsearchfunctionality);
                    }else{

                        int destination = R.id.articleFragment;
                        NavOptions navOptions = new NavOptions.Builder()
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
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
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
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
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
                                .build());
                    }else {
                        Fragment favouritesFragment = new GridFragment();
                        favouritesFragment.setArguments(bundle);
                        replaceFragment(favouritesFragment, BaseValues.forksTitle, fragmentManager, fromsearchfunctionality);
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
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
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
                                        .b(android.R.anim.fade_in)
                                        .c(android.R.anim.fade_out)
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
                                        .b(android.R.anim.fade_in)
                                        .c(android.R.anim.fade_out)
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
                                .b(android.R.anim.fade_in)
                                .c(android.R.anim.fade_out)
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
                                        .b(android.R.anim.fade_in)
                                        .c(android.R.anim.fade_out)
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
}
