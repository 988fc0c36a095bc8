package com.garrivia.chickenfree.Activities;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.viewpager2.widget.ViewPager2;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.foodsearchx.activities.MySearchLibX;
import com.foodsearchx.activities.SearchFoodXActivity;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lapism.searchview.widget.SearchView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Category;
import java.net.URLEncoder;
import java.util.ArrayList;
import n8.l_2;

import org.json.JSONArray;
import org.json.JSONObject;

import easy.recipes.beginners.R;
import s1.e_2;

/**
 * Main screen that hosts the pager tabs and their navigation graphs, back-press exit handling,
 * homepage and category downloads, subscriptions, and the profile header.
 */
public class MainActivity extends AppCompatActivity implements e_2, MySearchLibX.AppInterface {

    public static boolean debugFlag;

    public HomeLoadTask splashTask;
    public boolean isLoadingData;
    public Toolbar toolbar = null;
    public BaseValues baseValues;
    public BottomSheetBehavior bottomSheetBehavior2;
    public boolean isSpeaking = false;
    public SearchView searchView;
    public NavController mainNavController;
    public NavController feedNavController;
    public NavController shopNavController;
    public NavController defaultNavController;
    public NavController contentNavController = null;
    public NavController activeNavController;
    o8.b_2 billingCallback;
    public PrefetchTask prefetchTask;
    public LoadDataTask articlesTask;
    TextView articleCountLabel;
    Tracker analyticsTracker;
    TextView dietCountLabel;
    ImageView downloadImg;
    ImageView tabIcon3;
    TextView tabLabel3;
    ImageView arrowImage;
    TextView subtitleText;
    ImageView logoImage;
    TextView titleText;
    View dietImg;
    View sectionView;
    ImageView articleImg;
    TextView countText;
    ImageLoader imageLoader = null;
    SignInButton signInButton = null;
    private ProgressDialog progressDialog;
    private ViewPager2 viewPager;
    private BillingClient billingClient;
    private SkuDetails monthlySku = null;
    private SkuDetails monthlyDetails = null;
    private SkuDetails annualDetails = null;
    String intentDataUri = null;
    String deepLinkUrl = null;

    boolean autoSignInAttempted = false;
    public boolean delayedStart=false;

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
                public void onSuccess(int statusCode, q9.e_2[] headers, byte[] response) {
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
                public void onFailure(int statusCode, q9.e_2[] headers, byte[] errorResponse, Throwable e) {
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
            public void onSuccess(int statusCode, q9.e_2[] headers, byte[] response) {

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
                    baseValues.db_sqlite_operations.insertCategory(categories);

                    ArrayList<String> recipeCodesList = new ArrayList<>();
                    try {
                        for (int i = 0; i < recipelistObj.length(); i++)
                            recipeCodesList.add(recipelistObj.getString(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    baseValues.db_sqlite_operations.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, q9.e_2[] headers, byte[] errorResponse, Throwable e) {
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
                    public void onSuccess(int statusCode, q9.e_2[] headers, byte[] response) {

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
                    public void onFailure(int statusCode, q9.e_2[] headers, byte[] errorResponse, Throwable e) {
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


    public void handleBackPress() {
        try {
            Log.d("backexit", "top");
            // When o() returns true, the press is fully handled and none of the exit logic below
            // runs.
            if (activeNavController.o()) {
            } else {
                Log.d("backexit", "popBackStack");

                // A delayed start closes only this activity, without a prompt. The confirmation
                // dialogs below call finishAffinity, which also closes the activities beneath this
                // one in the task.
                if(delayedStart)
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
                    if (BaseValues.premium || BaseValues.removeads_IAP || delayedStart) {
                        finish();
                    } else if (BaseValues.enableExitInter && !BaseValues.premium && !BaseValues.removeads_IAP) {
                        // First press shows the exit interstitial, a later press asks to confirm the exit
                        try {
                            // The exit interstitial path takes two presses. The first press sets
                            // autoSignInAttempted and logs the "exit" interstitial. Every later
                            // press shows a confirmation dialog that cannot be dismissed by
                            // tapping outside it, so the user must pick exit or cancel.
                            if (autoSignInAttempted) {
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
                                autoSignInAttempted = true;
                                isSpeaking = true;
                                logInterstitialShown("exit");
                                Log.e("backpress", "onbackpressed inter");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The flag is still set when the first-press branch throws, so the
                            // next back press goes straight to the confirmation dialog instead of
                            // retrying the interstitial.
                            try{
                                autoSignInAttempted = true;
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
            Intent intent = new Intent(this, SearchFoodXActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setupSearchView() {

        try {

            // Created only once. Later calls reuse the existing instance.
            if (billingCallback == null) {
                billingCallback = new o8.b_2(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (searchView != null) {
                searchView.setHint(R.string.search_hint);
                // Submitting a query collapses the search view through d() and then opens results
                // in the active graph. Returning true marks the submit as handled.
                searchView.setOnQueryTextListener(new l_2() {

                    @Override
                    public void b(CharSequence query) {

                        try {
                            if (query.toString().trim().isEmpty()) {

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public boolean a(CharSequence query) {

                        try {
                            searchView.d();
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

            // The match is case-insensitive on a substring, and "monthly" is checked first. An sku
            // matching neither, or one whose details have not loaded, launches nothing.
            if (sku.toLowerCase().contains("monthly")) sku2launch = monthlyDetails;
            else if (sku.toLowerCase().contains("yearly")) sku2launch = annualDetails;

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
    public void resetTabHighlights(Boolean home) {

        try {
            YoYo.with(Techniques.Pulse).duration(200).playOn(downloadImg);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        try {
            downloadImg.setAlpha(1.0f);
            countText.setAlpha(1.0f);

            dietImg.setAlpha(0.5f);
            dietCountLabel.setAlpha(0.5f);

            arrowImage.setAlpha(0.5f);
            subtitleText.setAlpha(0.5f);

            tabIcon3.setAlpha(0.5f);
            tabLabel3.setAlpha(0.5f);

            logoImage.setAlpha(0.5f);
            titleText.setAlpha(0.5f);
            articleImg.setAlpha(0.5f);
            articleCountLabel.setAlpha(0.5f);

            try {
                // Page 4 is selected without a smooth-scroll animation, and only when it is not
                // already current. With home set, the pager is not moved.
                if (!home) {
                    if (viewPager.getCurrentItem() != 4 || home) {
                        viewPager.setCurrentItem(4, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The active graph changes only once contentNavController exists. Until then, back
            // handling keeps using the previous controller.
            if (contentNavController != null) {
                activeNavController = contentNavController;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void launchPurchase(String sku) {
        try {
            // This always launches the monthly product and does nothing until monthlySku has been
            // loaded.
            if (monthlySku != null) {
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(monthlySku).build();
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

}
