package com.garrivia.chickenfree.Activities;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import com.android.billingclient.api.SkuDetails;
import com.facebook.CallbackManager;
import com.foodsearchx.activities.MySearchLibX;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;
import java.net.URLEncoder;
import java.util.ArrayList;
import callbacks.AppCallback;

public class MainActivity extends AppCompatActivity implements AppCallback, MySearchLibX.AppInterface {
    public BaseValues baseValues;
    boolean credentialResolved = false;
    CredentialsClient credentialsClient;
    CallbackManager callbackManager;
    TextView titleText;
    public static boolean debugFlag;
    public boolean deeplinkHandled = false;
    private WindowInfoTrackerCallbackAdapter windowInfoTracker;
    private final WindowLayoutListener layoutInfoListener = new WindowLayoutListener();

    public FirebaseAnalytics firebaseAnalytics;
    private SkuDetails monthlyDetails = null;
    View contentView;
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
                finalURL += "&catdisplayname=" + name;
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
        if (requestCode == 2198 && resultCode == RESULT_OK && data != null) {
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
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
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

}
