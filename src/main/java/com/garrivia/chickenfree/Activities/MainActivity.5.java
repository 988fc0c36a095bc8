package com.garrivia.chickenfree.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;
import com.android.billingclient.api.SkuDetails;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.foodsearchx.activities.MySearchLibX;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.lapism.searchview.widget.SearchView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.Comment;
import com.garrivia.chickenfree.Data.CommentsDataSource;
import com.garrivia.chickenfree.MainFragments.LanguageFragment;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Collection;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import easy.recipes.beginners.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.json.JSONObject;
import s1.e_2;

public class MainActivity extends AppCompatActivity implements MySearchLibX.AppInterface, e_2 {
    public static boolean debugFlag;
    public LinearLayout rootLayout;
    public Toolbar toolbar = null;
    public BaseValues baseValues;
    public FirebaseAnalytics firebaseAnalytics;
    boolean credentialResolved = false;
    String lastHandledUrl = "";
    ImageLoader imageLoader = null;
    SignInButton signInButton = null, signInButtonSecondary = null;
    Dialog dialog = null;
    GoogleSignInClient googleSignInClient;
    TextView titleText, subtitleText, tabLabel3, dietCountLabel, articleCountLabel, countText;
    ImageView downloadImg, logoImage, arrowImage, tabIcon3, articleImg;
    View dietImg, tabView;
    CredentialsClient credentialsClient;
    CredentialRequest credentialRequest;
    public NavController mainNavController;
    public NavController activeNavController;
    private ViewPager2 viewPager;
    private FragmentStateAdapter pagerAdapter;
    private FirebaseRemoteConfig remoteConfig;
    public SearchView searchView;
    public boolean screenActive;
    ArrayList<String> stringItems;
    private SkuDetails skuDetails = null;
    public boolean pageLoaded = false;
    String pendingTarget = null;
    String pendingExtra = null;
    public String selectedText = "";
    private boolean firstResume = true;
    private boolean resumed = false;
    public TextToSpeech textToSpeech = null;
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
                getSupportActionBar().u(getString(R.string.language_title));
            } catch (Exception e) {
                e.printStackTrace();
            }

            Bundle extras = new Bundle();
            // The flag is passed as the string "true", not as a boolean.
            extras.putString("firstRunLang", "true");
            // Navigation uses NavController with a fade when BaseValues.newTransition is set, and
            // a manual fragment replace into frame_container otherwise.
            if (BaseValues.newTransition) {
                mainNavController.navigate(R.id.languageFragmentDestination, extras, new NavOptions.Builder().b(android.R.anim.fade_in)
                        .c(android.R.anim.fade_out).build());
            } else {
                Fragment frag = new LanguageFragment();
                frag.setArguments(extras);
                FragmentTransaction transaction = getSupportFragmentManager().m();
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
                transaction.s(R.id.frame_container, frag, getString(R.string.language_title));
                transaction.j();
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
            Gson gson = new Gson();
            gsonstr = gson.toJson(comments);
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
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
                firebaseAnalytics.logEvent("firstInterShown", params);
            }

            // This method always returns false, whether or not logging succeeds.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public void highlightTab(Boolean hightlightDiet) {
        try {
            YoYo.with(Techniques.Pulse).duration(200).playOn(dietImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                // Jumps to page 2 without animation only when hightlightDiet is false. A null
                // value throws on unboxing, is caught here, and the alpha changes below still
                // apply.
                if (!hightlightDiet && viewPager.getCurrentItem() != 2) {
                    viewPager.setCurrentItem(2, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The diet tab gets full opacity and every other tab is dimmed to half.
            dietImg.setAlpha(1f);
            dietCountLabel.setAlpha(1f);

            logoImage.setAlpha(0.5f);
            titleText.setAlpha(0.5f);
            arrowImage.setAlpha(0.5f);
            subtitleText.setAlpha(0.5f);
            tabIcon3.setAlpha(0.5f);
            tabLabel3.setAlpha(0.5f);
            downloadImg.setAlpha(0.5f);
            countText.setAlpha(0.5f);
            articleImg.setAlpha(0.5f);
            articleCountLabel.setAlpha(0.5f);

            // The main controller becomes the active one only when it exists; otherwise the
            // previous active controller stays.
            if (mainNavController != null) {
                activeNavController = mainNavController;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSnackbar(String message, boolean showAction, Fragment fragment, String actionButton, String buttonFragment) {
        try {
            // The action button appears only when showAction is true. Tapping it replaces the
            // current content with the given fragment under the buttonFragment tag.
            Snackbar snackbar = showAction ? Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).setAction(actionButton, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        MainActivity.replaceFragment(fragment, buttonFragment, MainActivity.this.getSupportFragmentManager(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) : Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG);

            snackbar.Q();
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
                    public void onSuccess(int i, q9.e_2[] headers, byte[] bytes) {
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
                    public void onFailure(int i, q9.e_2[] headers, byte[] bytes, Throwable throwable) {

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
                public void onSuccess(int i, q9.e_2[] headers, byte[] bytes) {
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
                public void onFailure(int i, q9.e_2[] headers, byte[] bytes, Throwable throwable) {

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
            if (remoteConfig.c().a().c()) {
                cacheExpiration = 0;
            }

            remoteConfig.fetch(cacheExpiration).addOnCompleteListener(
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // A failed fetch changes nothing and the cached values stay in use.
                            if (task.isSuccessful()) {
                                try {
                                    remoteConfig.a();
                                    // Zero means "not supplied". A missing or non-numeric
                                    // "retry_limit" leaves the stored maxtrials untouched, and a
                                    // remote value of 0 can never be saved.
                                    int maxRetry = 0;
                                    try {
                                        maxRetry = Integer.parseInt(remoteConfig.f("retry_limit"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String inviteUrl = null;
                                    try {
                                        inviteUrl = remoteConfig.f("invite_image_url");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // The value is read but not used.
                                        remoteConfig.f("enable_native_ad");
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
                                setLoggedInState(false);
                                updateSignInButtons(false, null);
                                debugFlag = true;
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
            Gson gson = new Gson();
            gsonStr = gson.toJson(recipes);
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
            Gson gson = new Gson();
            String json = gson.toJson(categories);
            return json;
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
}
