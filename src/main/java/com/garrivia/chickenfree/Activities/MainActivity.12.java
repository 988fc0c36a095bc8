package com.garrivia.chickenfree.Activities;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.foodsearchx.activities.MySearchLibX;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.SignInButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.MainFragments.HomeFragment;
import com.garrivia.chickenfree.ModelClasses.BannerList;
import com.garrivia.chickenfree.ModelClasses.Category;
import easy.recipes.beginners.R;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import searchhistory.BillingCallback;
import host.ActivityHost;

public class MainActivity extends AppCompatActivity implements ActivityHost, MySearchLibX.AppInterface {


    public static boolean debugFlag;
    private static boolean isInitialized;
    private final int VOICE_RECOGNITION_REQUEST_CODE = 2198;
    public FirebaseAnalytics firebaseAnalytics;
    public BaseValues baseValues;
    public NavController defaultNavController, activeNavController;
    public NavController detailNavController2, detailNavController;
    public static ArrayList<Category> categoryList;
    public boolean hasAppliedFilter = false;
    public boolean autoLoadEnabled = true;
    private ViewPager2 viewPager;
    View dietImg,  contentView, contentLayout;
    ImageView arrowImage, logoImage, articleImg, downloadImg, tabIcon3;
    YoYo.YoYoString activeAnimation = null;
    SignInButton signInButton = null;
    TextView subtitleText, titleText, dietCountLabel, countText, articleCountLabel, tabLabel3;
    Tracker analyticsTracker;
    BillingCallback billingCallback;
    boolean appWasUpdated = false;
    public boolean delayedStart = false;


    public boolean showSearch(String query) {
        boolean searchClosed = false;
        try {
            // One BillingCallback is created on first use and reused for every later search.
            if (billingCallback == null) {
                billingCallback = new BillingCallback(this);
            }
            final com.lapism.searchview.widget.b_2 s = new com.lapism.searchview.widget.b_2(this);
            s.n(query);
            billingCallback.addItem(s);
            // Returns true only after the item was added. If any step throws, it returns false.
            searchClosed = true;
        } catch (Exception error) {
            error.printStackTrace();
        }
        return searchClosed;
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

    public void selectArticlesTab(Boolean flag) {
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
                // With flag true, the page is assumed to be showing already and only the icons
                // change. A null flag throws on unboxing. The inner catch absorbs that, so the
                // page stays put but the icons are still restyled.
                if (flag == false) {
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

            arrowImage.setAlpha(0.5f);
            subtitleText.setAlpha(0.5f);

            logoImage.setAlpha(0.5f);
            titleText.setAlpha(0.5f);

            downloadImg.setAlpha(0.5f);
            countText.setAlpha(0.5f);

            dietImg.setAlpha(0.5f);
            dietCountLabel.setAlpha(0.5f);

            // If the detail controller is not set yet, the previously active controller stays in
            // use.
            if (detailNavController != null) {
                activeNavController = detailNavController;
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
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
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

    public void selectHomeTab(Boolean flag) {
        try {
            // The pulse animation runs first, and its failure does not stop the page switch and
            // restyle below.
            YoYo.with(Techniques.Pulse).duration(200).playOn(arrowImage);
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
                // With flag true, or null through the same unboxing catch, the page is left as it
                // is and only the icons are restyled.
                if (flag == false) {
                    if (viewPager.getCurrentItem() != 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            arrowImage.setAlpha(1f);
            subtitleText.setAlpha(1f);

            logoImage.setAlpha(0.5f);
            titleText.setAlpha(0.5f);

            tabIcon3.setAlpha(0.5f);
            tabLabel3.setAlpha(0.5f);

            downloadImg.setAlpha(0.5f);
            countText.setAlpha(0.5f);

            dietImg.setAlpha(0.5f);
            dietCountLabel.setAlpha(0.5f);

            articleImg.setAlpha(0.5f);
            articleCountLabel.setAlpha(0.5f);

            // activeNavController changes only when detailNavController2 exists.
            if (detailNavController2 != null) {
                activeNavController = detailNavController2;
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

                        new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, q9.e_2[] headers, byte[] response) {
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
                            public void onFailure(int statusCode, q9.e_2[] headers, byte[] errorResponse, Throwable e) {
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

                        if (delayedStart || !BaseValues.isLanguageSet()) {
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
            // Until delayedStart is cleared and a language is set, the pager has a single page
            // (position 0). Pages 1 to 5, including those that selectHomeTab and selectArticlesTab
            // jump to, exist only after that.
            if (delayedStart || !BaseValues.isLanguageSet()) {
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
                baseValues.get_syncObj().get(postReceiver, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, q9.e_2[] headers, byte[] response) {

                        extraText = new String(response);

                    }

                    @Override
                    public void onFailure(int statusCode, q9.e_2[] headers, byte[] errorResponse, Throwable error) {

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
    }

    public class LoadDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... Void) {
            try {

                String s = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvb25ib2FyZGluZ0ljb25zLnBocD90eXBlPWhvbWUmcGFnZT1ob21l", Base64.DEFAULT));
                //use synchttp class for posting /retrieving data wih async task
                Log.d("explorelist", "link: " + s + baseValues.append_UrlParameters());


                baseValues.get_syncObj().get(MainActivity.this, new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvb25ib2FyZGluZ0ljb25zLnBocD90eXBlPWhvbWUmcGFnZT1ob21l", Base64.DEFAULT)) + baseValues.append_UrlParameters(),

                        new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, q9.e_2[] headers, byte[] response) {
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
                            public void onFailure(int statusCode, q9.e_2[] headers, byte[] errorResponse, Throwable e) {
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

                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, q9.e_2[] headers, byte[] response) {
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
                        public void onFailure(int statusCode, q9.e_2[] headers, byte[] errorResponse, Throwable e) {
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
}
