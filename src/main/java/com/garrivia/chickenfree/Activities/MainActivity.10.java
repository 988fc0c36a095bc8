package com.garrivia.chickenfree.Activities;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.foodsearchx.activities.MySearchLibX;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.MainFragments.HomeFragment;
import com.garrivia.chickenfree.MainFragments.OnboardingSlideFragment;
import java.util.Calendar;
import java.util.Random;

import billing.BillingResponseListener;
import billing.PurchaseUpdateListener;
import update.UpdateManager;

/**
 * Main screen of the app, and the receiver for purchase updates and for callbacks from the search
 * library.
 */
public class MainActivity extends AppCompatActivity implements PurchaseUpdateListener,
        MySearchLibX.AppInterface
{

    Intent launchIntent;
    public FirebaseAnalytics firebaseAnalytics;

    // Tracker
    Tracker analyticsTracker;

    // Values
    public BaseValues baseValues;

    UpdateManager activeAnimator = null;

    // Fields
    public Toolbar toolbar = null;


    String lastHandledUrl = "";

    Dialog loadingDialog  = null;

    Menu optionsMenu;

    SignInButton signInButton = null;
    boolean hasLoadedHome     = false;
    boolean appWasUpdated     = false;

    /**
     * Static, so the value is shared by every instance of this activity and survives until
     * onDestroy resets it.
     */
    public static boolean firstCategoryShown = false;
    public static boolean debugFlag          = false;

    public BackgroundTask backgroundTask;
    public LinearLayout rootLayout;
    ImageView headerImage;
    View headerView;
    ImageView secondaryImage;
    public BottomSheetBehavior bottomSheetBehavior;
    private WindowInfoTrackerCallbackAdapter windowInfoTracker;
    public NavController activeNavController;
    public NavController secondaryNavController;
    public boolean hasAppliedFilter = false;

    // Google Sign In
    GoogleSignInClient googleSignInClient;

    private final WindowLayoutListener layoutInfoListener
            = new WindowLayoutListener();

    // Billing Events
    BillingResponseListener billingListenerStub = new BillingResponseListener()
    {
        @Override
        public void onResponse(BillingResult billingResult) { }
    };
    private SkuDetails   monthlySku     = null;
    private SkuDetails   monthlyDetails = null;
    private SkuDetails   annualDetails  = null;
    TextView arrowImage;

    public int currentPage = 0;

    String intentDataUri = null;
    String intentAction  = null;
    String deepLinkUrl   = null;
    TextView titleText;
    private CharSequence pendingTitle;
    private boolean firstPageSelection = true;
    private boolean isSmartLoginPending = false;
    public TextToSpeech textToSpeech = null;
    public boolean isSpeaking = false;
    public boolean delayedStart = false;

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
            firstCategoryShown = false;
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


        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            // Stays true only while the activity is paused; onResume clears it.
            hasAppliedFilter = true;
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
            hasAppliedFilter = false;
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // The flag is cleared before the dialog is built, so the exit prompt appears once per
            // set. It cannot be dismissed without choosing exit or cancel.
            if(isSpeaking) {
                isSpeaking = false;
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
            if (activeAnimator != null) {
                // Each resume re-queries the update state so an update flow left in progress can
                // continue.
                activeAnimator.getUpdateInfo().addSuccessListener(state -> {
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
                            AlertDialog _dialogconnection = createNoConnectionDialog();
                            _dialogconnection.show();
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
            if (!delayedStart) {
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
                    && (deepLinkUrl.toLowerCase().contains("app-host.example")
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
                                        prefetchHome(this);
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
                if (delayedStart)
                    activeNavController.o();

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
                                        Snackbar.make(rootLayout,
                                                welcome_back, -1)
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
            } else if (BaseValues.isOnline(this, true)) {
                new UserRegistrationTask("?type=newApp").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                AlertDialog alertDialog = createNoConnectionDialog();
                alertDialog.show();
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

        Log.d("vaergrsg","secondmainactivity: "+delayedStart);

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
                fetchPage(URL,current_version,false);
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
                    .findFragmentById(easy.recipes.beginners.R.id
                            .main_content_fragment);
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
}
