package com.garrivia.chickenfree.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.work.OneTimeWorkRequest;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.foodsearchx.activities.MySearchLibX;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.workmanager.WmPremiumNewNotify;

import easy.recipes.beginners.R;
import h1.n_2;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import s1.b_2;
import s1.e_2;

public class MainActivity extends AppCompatActivity implements e_2, MySearchLibX.AppInterface {
    public static boolean debugFlag;
    public FirebaseAnalytics firebaseAnalytics;
    CredentialsClient credentialsClient;
    public BaseValues baseValues;
    TextView textView;
    View view;
    private com.google.firebase.remoteconfig.c_2 remoteConfig;
    ImageView imageView;
    public NavController activeNavController;
    t4.b_2 activeAnimator = null;
    private ProgressDialog progressDialog;
    private WindowInfoTrackerCallbackAdapter windowInfoTracker;
    private final WindowLayoutListener layoutInfoListener = new WindowLayoutListener();
    private BillingClient billingClient;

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
    private void startUpdateFlow(int versionCode, t4.a_2 appUpdateInfo) {
        if (appUpdateInfo.b() == 2){
            try {
                // 1 = immediate update
                activeAnimator.b(
                        appUpdateInfo,
                        1,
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
    private void resumeUpdateFlow(t4.a_2 info) {
        try {
            if (info.b() == 3) {
                activeAnimator.b(
                        info,
                        1,
                        this,
                        167
                );
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    Dialog loadingDialog = null;

    ArrayList<com.lapism.searchview.widget.b_2> searchSuggestions = null;

    boolean appWasUpdated = false;

    /**
     * Acknowledges a completed purchase and unlocks premium or ad removal for it.
     */
    private void handlePurchase(Purchase purchase) {
        try {
            if (purchase.c() != com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
                if (purchase.c() == com.android.billingclient.api.Purchase.PurchaseState.PENDING) {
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
            if (!purchase.g()) {
                s1.a_2 acknowledgePurchaseParams =
                        s1.a_2
                                .b()
                                .b(purchase.d())
                                .a();
                billingClient.a(acknowledgePurchaseParams, billingListenerStub);

            }
        }catch(Exception e){
            try {

                e.printStackTrace();
            }catch (Exception e2){
                e2.printStackTrace();
            }
        }
        try {

            String subId = purchase.f().toString();
            if (subId != null &&
                    !subId.isEmpty() && (subId.contains("monthly") || subId.contains("annual") ||
                    subId.contains("yearly") || subId.contains("month") || subId.contains("6month")
                    || subId.equals("lifetime_premium__iap"))) {
                try {
                    String subscriptionId = subId;
                    String purchaseTokenn = (purchase).d();
                    String orderId = "unknown";
                    try {
                        orderId = (purchase).a();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    String stateDetail = "unknown";
                    try {
                        stateDetail = (purchase).c() + "";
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

                    new SendPurchaseDataTask(url).execute();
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
                    String purchaseTokenn = (purchase).d();
                    String orderId = "unknown";
                    try {
                        orderId = (purchase).a();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    String stateDetail = "unknown";
                    try {
                        stateDetail = (purchase).c() + "";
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

                    new SendPurchaseDataTask(url).execute();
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


    b_2 billingListenerStub = new b_2() {

        @Override
        public void a(BillingResult billingResult) {
        }
    };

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

                // Get the Google Account details
                GoogleSignInAccount account2 = task.getResult();

                // Save the user's credentials to Smart Lock
                com.google.android.gms.auth.api.credentials.Credential credential = new com.google.android.gms.auth.api.credentials.Credential.Builder(account2.getEmail())
                        .setAccountType("https://accounts.google.com")  // For Google accounts
                        .setName(account2.getDisplayName())
                        .setProfilePictureUri(account2.getPhotoUrl())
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

    boolean autoSignInAttempted = false;


    public static void clearWebCookies(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 22) {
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
                                    .f(minutes, TimeUnit.MINUTES)
                                    .e(
                                            h1.a_2.i
                                    )
                                    .a("newPremiumNotify")
                                    .b();
                    n_2
                            .d(this)
                            .b(workRequest);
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
            FragmentTransaction transaction = fm_k.m();
            try {
                transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }catch (Exception e){
                e.printStackTrace();
            }
            transaction.s(R.id.frame_container, newFragment, TAG);
            if (!addToBackStack || fm_k.m0() != 0) {
                transaction.addToBackStack(TAG);
            }
            // Commit the transaction
            transaction.i();
            Log.e("fragmenttransaction", "fragmenttransaction");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
