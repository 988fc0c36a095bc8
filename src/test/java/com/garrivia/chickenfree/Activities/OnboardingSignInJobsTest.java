/*
 * Drives MainActivity under Robolectric through the onboarding pager, the sign-up page, Google and
 * Facebook sign-in, and the first-run language and registration flow. It checks what reaches the
 * ContentServer, the app's preferences, BaseValues and the local database. setUp starts a fresh
 * server for each test, and each test then launches the activity through AppStart.launch with a
 * deep link. The helpers find the visible OnboardingSlideFragment by walking nested fragment
 * managers, pick a ViewPager page by a view id it holds, and collect chip views by id. Nearly
 * every tap is followed by AppStart.settle so that queued work, toasts and dialogs land before the
 * assertions.
 */
package com.garrivia.chickenfree.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.CodeChallengeMethod;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.facebook.login.LoginTargetApp;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.MainFragments.OnboardingSlideFragment;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import easy.recipes.beginners.R;
import stubs.contentserver.ContentServer;

/** Onboarding, the sign-up page, Google and Facebook sign-in, registration and the language screen. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingSignInJobsTest {

    /**
     * A fresh server per test; its recorded(kind) lists hold the parameters of each request the
     * app sent, and last() reads from the end.
     */
    ContentServer server;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        // Mode 0 is MODE_PRIVATE and the file is named after the package; tests write flags such
        // as onboarding and logged_in here before a launch and read the app's writes back after
        // it.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0);
    }

    @After
    public void tearDown() {
        server.stop();
        // One test sets firstrun so that its launch is a new install; clearing it here keeps later
        // tests from starting as one.
        System.clearProperty("firstrun");
    }

    @Test
    public void onboardingLinkGoesToTheChipsFollowsTapsNeedsTheMinimumThenSkipAsksAndRestarts() {
        MainActivity activity = (MainActivity) AppStart.launch(server, "cookbook://app/onboarding");
        ViewPager pager = pager(activity);
        // The card on page 0 moves the pager to page 1, where the three chips are.
        tap(page(pager, R.id.largeImg).findViewById(R.id.cardSingleList));
        assertEquals(1, pager.getCurrentItem());
        List<View> chips = chips(page(pager, R.id.banner_rel_main));
        assertEquals(3, chips.size());

        // Chip 0 is tapped on and then off again, so only chip 1 stays selected when the card is
        // tapped; the toast then asks for 2 more and the pager stays on page 1, which together
        // mean three selections are needed.
        tap(chips.get(0));
        tap(chips.get(1));
        tap(chips.get(0));
        tap(page(pager, R.id.banner_rel_main).findViewById(R.id.cardSingleList));
        assertEquals(activity.getString(R.string.please_sel) + " 2 " + activity.getString(R.string.more_txt), ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.getCurrentItem());
        // The third tap was an unfollow: the newest followCat request carries false and the
        // database no longer follows chicken, so follows are written as the chips change, not when
        // the page is left.
        assertEquals("false", last("followCat").get("followCat"));
        assertFalse(db().isFollowing("chicken"));

        // Chips 0 and 2 bring the selection to all three; the five taps so far sent five followCat
        // requests, one per tap, and now the card moves on to page 2.
        tap(chips.get(0));
        tap(chips.get(2));
        assertTrue(db().isFollowing("chicken") && db().isFollowing("soups") && db().isFollowing("desserts"));
        assertEquals(5, server.recorded("followCat").size());
        tap(page(pager, R.id.banner_rel_main).findViewById(R.id.cardSingleList));
        assertEquals(2, pager.getCurrentItem());

        // The flag is cleared first so the next check shows that the skip link alone does not
        // finish onboarding; only the dialog's positive button sets it and restarts MainActivity
        // with target none.
        prefs.edit().putBoolean("onboarding", false).commit();
        tap(page(pager, R.id.cardGoogle).findViewById(R.id.textSmall2));
        assertFalse(prefs.getBoolean("onboarding", false));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(prefs.getBoolean("onboarding", false));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("none", restart.getStringExtra("target"));
    }

    @Test
    public void signUpPageShowsBothCardsAndASignedInProvidersCardOffersSignOut() {
        MainActivity activity = (MainActivity) AppStart.launch(server, "cookbook://app/signinpage");
        View page = page(pager(activity), R.id.cardGoogle);
        // Both cards show while no provider is signed in.
        assertEquals(View.VISIBLE, page.findViewById(R.id.cardGoogle).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cardFacebook).getVisibility());

        // Storing logged_in and fb_logged_in only changes preferences; refresh_loggins and
        // refreshSignupPage make the page read them, after which the Google card hides and the
        // Facebook card offers sign-out.
        prefs.edit().putBoolean("logged_in", true).putBoolean("fb_logged_in", true).commit();
        activity.baseValues.refresh_loggins();
        onboarding(activity).refreshSignupPage();
        AppStart.settle(500);
        page = page(pager(activity), R.id.cardGoogle);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.cardGoogle).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cardFacebook).getVisibility());
        assertEquals(activity.getString(R.string.logout_fb), ((TextView) page.findViewById(R.id.fbTxt)).getText().toString());
    }

    @Test
    public void googleSignInOnTheOnboardingHandsItsIntentOverAndItsResultSignsInFinishesOnboardingUntilSignOut() {
        MainActivity activity = (MainActivity) AppStart.launch(server, "cookbook://app/onboarding");
        // The Google card is on page 2, so the pager is moved there and settled before the tap.
        pager(activity).setCurrentItem(2);
        AppStart.settle(500);
        tap(page(pager(activity), R.id.cardGoogle).findViewById(R.id.cardGoogle));
        // The tap starts the Google sign-in activity for a result with request code 0 instead of
        // signing in itself; the test then answers that request in the library's place.
        org.robolectric.shadows.ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, signIn.requestCode);
        assertEquals(SignInHubActivity.class.getName(), signIn.intent.getComponent().getClassName());

        // The result carries the status and the account under the extras the Google sign-in
        // library reads back from its activity, with the photo URL on the local server.
        Intent data = new Intent().putExtra("googleSignInStatus", Status.RESULT_SUCCESS).putExtra("googleSignInAccount",
                GoogleSignInAccount.zaa("g-42", null, "ann@example.com", "Ann Lee", "Ann", "Lee", Uri.parse(server.origin() + "/img/ann.png"),
                        Long.MAX_VALUE / 2000, "g-42", new HashSet<>()));
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, data);
        AppStart.settle(1500);
        // Success sets both flags, sends a Google signup with the email, shows the display name in
        // the header and a toast, finishes onboarding and restarts MainActivity with target none.
        assertTrue(prefs.getBoolean("logged_in", false) && prefs.getBoolean("google_logged_in", false));
        assertEquals("Google", last("signup").get("platform"));
        assertEquals("ann@example.com", last("signup").get("platform_email"));
        assertEquals("Ann Lee", BaseValues.user_name);
        assertEquals("Ann Lee", ((TextView) activity.findViewById(R.id.username_txt)).getText().toString());
        assertEquals("Signed in as Ann Lee", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("onboarding", false));
        // started drains every intent the activity started and keeps those for MainActivity, so
        // the restart is found even if other screens were started before it.
        assertEquals("none", PremiumJobsTest.started(activity, MainActivity.class).get(0).getStringExtra("target"));

        // Sign-out clears both flags and puts the click_to_login prompt back in the email line.
        activity.signOutGoogle();
        AppStart.settle(1500);
        assertFalse(prefs.getBoolean("logged_in", true) || prefs.getBoolean("google_logged_in", true));
        assertEquals(activity.getString(R.string.click_to_login), ((TextView) activity.findViewById(R.id.userEmail_txt)).getText().toString());
    }

    @Test
    public void smartLoginAndTheHintPickerLeadToASilentSignInOnlyWhileTheSignUpPageIsOnTop() {
        // An empty link launches on the home screen, away from the sign-up page.
        MainActivity activity = (MainActivity) AppStart.launch(server, "");
        // A credential retrieved while the sign-up page is not shown is ignored, so the client's
        // options still carry no account.
        activity.handleCredentialRetrieved(new Credential.Builder("ann@example.com").setAccountType("https://accounts.google.com").build());
        assertNull(signInAccount(activity));

        // With the sign-up page on top, a credential picked from the hint picker and delivered as
        // an activity result becomes the client's account.
        activity.handleDeepLink("cookbook://app/signinpage", "", false, activity.activeNavController);
        AppStart.settle(1500);
        Intent hint = new Intent().putExtra(Credential.EXTRA_KEY, new Credential.Builder("bo@example.com").setAccountType("https://accounts.google.com").build());
        activity.onActivityResult(23411, Activity.RESULT_OK, hint);
        AppStart.settle(500);
        assertEquals("bo@example.com", signInAccount(activity));

        // The smart-login credential is now taken as well, and it replaces the hinted account.
        activity.handleCredentialRetrieved(new Credential.Builder("ann@example.com").setAccountType("https://accounts.google.com").build());
        AppStart.settle(500);
        assertEquals("ann@example.com", signInAccount(activity));
    }

    @Test
    public void facebookLoginResultSignsInAndHandsTheProfileRequestOverAndLogoutClears() {
        List<Runnable> graphRequests = new ArrayList<>();
        // Graph requests are queued in the list instead of run, so the test can see that sign-in
        // handed a profile request to the SDK without any network call.
        FacebookSdk.setExecutor(graphRequests::add);
        MainActivity activity = (MainActivity) AppStart.launch(server, "cookbook://app/signinpage");
        // This is the request code the SDK's callback manager uses for login results; the tap must
        // start Facebook's login activity under it.
        int login = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        tap(page(pager(activity), R.id.cardFacebook).findViewById(R.id.cardFacebook));
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(login, started.requestCode);
        assertTrue(started.intent.getComponent().getClassName().startsWith("com.facebook."));

        // The request and token are built as the SDK's login activity returns them; the token is
        // valid for one hour (3600000 ms) and holds the email and public_profile permissions.
        LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK, new HashSet<>(Arrays.asList("email", "public_profile")),
                DefaultAudience.FRIENDS, "rerequest", FacebookSdk.getApplicationId(), "auth-1", LoginTargetApp.FACEBOOK, "nonce-1", "verifier-1", "challenge-1", CodeChallengeMethod.S256);
        AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-7", Arrays.asList("email", "public_profile"), null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600_000), new Date(), new Date(System.currentTimeMillis() + 3600_000));
        // The result is wrapped under LoginFragment.RESULT_KEY and passed to onActivityResult with
        // the login code, which is the route the callback manager takes.
        Intent data = new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
        activity.onActivityResult(login, Activity.RESULT_OK, data);
        AppStart.settle(1000);
        assertTrue(prefs.getBoolean("logged_in", false) && prefs.getBoolean("fb_logged_in", false));
        assertFalse(graphRequests.isEmpty());

        // Clearing the SDK's current token is what a Facebook sign-out looks like to the app,
        // which then clears its flags and restores the header prompt.
        AccessToken.setCurrentAccessToken(null);
        AppStart.settle(1000);
        assertFalse(prefs.getBoolean("logged_in", true) || prefs.getBoolean("fb_logged_in", true));
        assertEquals(activity.getString(R.string.click_to_login), ((TextView) activity.findViewById(R.id.userEmail_txt)).getText().toString());

        // A destroyed screen no longer hears a sign-out.
        org.robolectric.android.controller.ActivityController<?> screen = org.robolectric.util.ReflectionHelpers.getField(shadowOf(activity), "controller");
        // The controller kept by the activity's shadow takes the screen through pause, stop and
        // destroy.
        screen.pause().stop().destroy();
        TextView email = activity.findViewById(R.id.userEmail_txt);
        // A marker is written to the email line, and a listener that still acted would replace it
        // with the prompt; setting the token before clearing it makes this a change from a token
        // to none, as at the earlier sign-out.
        email.setText("fb-7");
        AccessToken.setCurrentAccessToken(token);
        AccessToken.setCurrentAccessToken(null);
        AppStart.settle(1000);
        assertEquals("fb-7", email.getText().toString());
    }

    @Test
    public void aNewInstallRegistersPicksALanguageMeetsTheOnboardingAndOnceSkippedStartsOnHome() {
        System.setProperty("firstrun", "true");
        MainActivity activity = (MainActivity) AppStart.launch(server, "");
        // Exactly one newApp registration is sent, the id the server returns is stored as
        // cookBkId, and the first-run language screen is shown.
        assertEquals(1, server.recorded("newApp").size());
        assertEquals("cb1", prefs.getString("cookBkId", ""));
        assertTrue(AppStart.describe(activity).contains(activity.getString(R.string.screens_language_first_run)));

        // Choosing Español stores es, marks the language as set and starts MainActivity again
        // while this one finishes.
        FavouritesJobsTest.tap(FavouritesJobsTest.text(activity, "Español"));
        assertEquals("es", prefs.getString("lang", ""));
        assertTrue(BaseValues.isLanguageSet());
        Intent reload = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reload.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The restart intent is built into a new activity as the system would do it; onboarding
        // then comes up and is skipped from page 2 through its dialog.
        activity = Robolectric.buildActivity(MainActivity.class, reload).setup().get();
        AppStart.settle(3000);
        pager(activity).setCurrentItem(2);
        AppStart.settle(500);
        tap(page(pager(activity), R.id.cardGoogle).findViewById(R.id.textSmall2));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("none", shadowOf(activity).getNextStartedActivity().getStringExtra("target"));
        // Launching again after the skip shows no visible onboarding fragment.
        activity = (MainActivity) AppStart.launch(server, "");
        assertNull(find(activity.getSupportFragmentManager()));
    }

    @Test
    public void anUpdateOrALanguageChangeIsReportedAndChangeLanguageOpensThePicker() {
        // With an id already stored and reportedVersion set to -1, start sends an updated request
        // carrying cb9 and no newApp registration.
        prefs.edit().putString("cookBkId", "cb9").putInt("reportedVersion", -1).commit();
        AppStart.launch(server, "");
        assertEquals("cb9", last("updated").get("cookBkId"));
        assertTrue(server.recorded("newApp").isEmpty());

        // A reported language of de differs from the en the launch uses, so start reports the
        // change with lang en; the changelanguage link opens the picker, which lists Français.
        prefs.edit().putString("reportedLanguage", "de").commit();
        MainActivity activity = (MainActivity) AppStart.launch(server, "cookbook://app/changelanguage");
        assertEquals("en", last("changeLanguage").get("lang"));
        assertEquals(R.id.languageFragmentDestination, activity.activeNavController.getCurrentDestination().getId());
        assertTrue(AppStart.describe(activity).contains("Français"));
    }

    /**
     * Clicks the view and settles for 1500 ms so that its posted work, toasts and dialogs land
     * before the next assertion.
     */
    static void tap(View view) {
        view.performClick();
        AppStart.settle(1500);
    }

    /**
     * Returns the newest recorded request of a kind; with none recorded, get(-1) throws.
     */
    Map<String, String> last(String kind) {
        List<Map<String, String>> list = server.recorded(kind);
        return list.get(list.size() - 1);
    }

    /**
     * Builds a new instance on the application context at each call, which reads the follows the
     * chip taps stored.
     */
    static DB_Sqlite_Operations db() {
        return new DB_Sqlite_Operations(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the account set on the Google client's options, or null when none has been set; a
     * silent sign-in shows up here.
     */
    static String signInAccount(MainActivity activity) {
        android.accounts.Account account = ((GoogleSignInOptions) activity.googleSignInClient.getApiOptions()).getAccount();
        return account == null ? null : account.name;
    }

    /**
     * Fails the test when no visible onboarding fragment exists.
     */
    static OnboardingSlideFragment onboarding(MainActivity activity) {
        OnboardingSlideFragment found = find(activity.getSupportFragmentManager());
        if (found == null) throw new AssertionError("no onboarding screen");
        return found;
    }

    /**
     * Searches depth-first through each fragment's child manager and returns the first visible
     * OnboardingSlideFragment; a hidden one is passed over, so after a skip this returns null.
     */
    static OnboardingSlideFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof OnboardingSlideFragment && f.isVisible()) return (OnboardingSlideFragment) f;
            OnboardingSlideFragment inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Returns the ViewPager inside the onboarding fragment's view.
     */
    static ViewPager pager(MainActivity activity) {
        return onboarding(activity).getView().findViewById(R.id.viewpager);
    }

    // The pager's page holding a view with this id (page 0: largeImg without the chips; 1: banner_rel_main; 2: cardGoogle).
    static View page(ViewPager pager, int id) {
        // A ViewPager keeps only the current page and its neighbours as children, so the wanted
        // page must be near the current one; a page holding cardGoogle is passed over when
        // largeImg is asked for, so that lookup finds page 0.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            boolean google = child.findViewById(R.id.cardGoogle) != null;
            if (child.findViewById(id) != null && (id != R.id.largeImg || !google)) return child;
        }
        throw new AssertionError("no page with " + id);
    }

    /**
     * Returns the chips in depth-first layout order, so index 0 is the first chip in the tree.
     */
    static List<View> chips(View page) {
        List<View> chips = new ArrayList<>();
        collect(page, R.id.topchipview, chips);
        return chips;
    }

    /**
     * Adds the view itself when its id matches, then recurses into each child, because a view with
     * another id can still hold matches below it.
     */
    static void collect(View view, int id, List<View> out) {
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
    }
}
