/*
 * Runs the MainActivity shell under Robolectric: the bottom tabs with their ViewPager2 pages and
 * nav controllers, back handling, start-up channels, remote config and the update check, fold
 * handling, an offline first start, and splash notices. It also covers text-to-speech and share
 * links, plus many deep links, each checked by destination, loaded web URL, frame fragment or
 * started intent. setUp starts a ContentServer and sets the settle property that AppStart reads,
 * and tearDown clears it together with firstrun. The helpers open MainActivity from a given
 * intent, send links with a short settle, read the web view, the frame_container fragment and
 * second-activity links, and rerun PrefetchTask to bring up the next splash notice.
 */
package com.garrivia.chickenfree.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.widget.ViewPager2;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowLayoutInfo;

import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.OtherFragments.Tutorial_Slider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import easy.recipes.beginners.R;
import imageupload.ImageUploadFragment;
import settings.GatedReviewFragment;
import stubs.contentserver.ContentServer;

/** The app shell (tabs, back, start-up notices and checks) and the deep links not covered elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class ShellDeepLinksJobsTest {

    /**
     * A server started for each test; tests read its recorded registrations and, in one case,
     * change its content JSON.
     */
    ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        // Every test here runs with settle at 3000; the splash test raises it for its own launch.
        System.setProperty("settle", "3000");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("settle");
        System.clearProperty("firstrun");
    }

    @Test
    public void eachTabShowsItsPageLightsItsTabAndBackPopsThenGoesHomeThenAsks() {
        MainActivity a = (MainActivity) AppStart.launch(server, "");
        ViewPager2 pager = a.findViewById(R.id.mainviewpager2);
        // Each row holds a tab's button, the page index it must show and the icon that must be
        // fully opaque; for example, mealplan shows page 1 and lights follow_img. No tab here uses
        // index 4.
        int[][] tabs = {{R.id.mealplan_button_layout, 1, R.id.follow_img}, {R.id.dietplan_button_layout, 2, R.id.diet_img},
                {R.id.servings_button_layout, 3, R.id.followers_img}, {R.id.blogs_button_layout, 5, R.id.article_img},
                {R.id.favourite_button_layout, 0, R.id.recipe_img}};
        for (int[] tab : tabs) {
            a.findViewById(tab[0]).performClick();
            AppStart.settle(400);
            assertEquals(tab[1], pager.getCurrentItem());
            assertEquals(1f, a.findViewById(tab[2]).getAlpha(), 0f);
            // ViewPager2's fragment adapter tags each page fragment with f plus its item id, so f1
            // is the mealplan tab's NavHostFragment, whose controller must have become
            // activeNavController.
            assertSame(((NavHostFragment) a.getSupportFragmentManager().findFragmentByTag("f" + tab[1])).getNavController(), a.activeNavController);
        }
        a.findViewById(R.id.blogs_button_layout).performClick();
        AppStart.settle(400);
        // On the blogs tab a settings link pushes a destination; the first back pops to the
        // graph's start while staying on page 5, the second returns to the favourites page 0, and
        // the third asks to exit, whose positive button finishes the activity.
        a.handleDeepLink("cookbook://app/settings", "", true, a.activeNavController);
        a.onBackPressed();
        assertEquals(5, pager.getCurrentItem());
        assertEquals(a.activeNavController.getGraph().getStartDestination(), a.activeNavController.getCurrentDestination().getId());
        a.onBackPressed();
        AppStart.settle(400);
        assertEquals(0, pager.getCurrentItem());
        a.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.sure_to_exit), shadowOf(exit).getMessage());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle(100);
        assertTrue(a.isFinishing());
    }

    @Test
    public void inAnotherLanguageTheDietTabShowsOnlyWhenTheHomePageStoredAtAnEarlierStartHasDiets() {
        System.setProperty("firstrun", "true");
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0);
        for (String lang : new String[]{"de", "fr"}) {
            // Each language is launched twice, so the second start can build its tabs from the
            // home page stored at the first.
            prefs.edit().putString("lang", lang).putString("languageset", lang).putBoolean("onboarding", true).commit();
            AppStart.launch(server, "");
            MainActivity a = (MainActivity) AppStart.launch(server, "");
            // de gets the diet tab; the diets are then emptied in the server's content, so both fr
            // launches see a home page without diets and hide the tab.
            assertEquals(lang.equals("de") ? View.VISIBLE : View.GONE, a.findViewById(R.id.dietplan_button_layout).getVisibility());
            // the server's home page for the next language has no diets
            ((com.google.gson.JsonObject) ReflectionHelpers.getField(server, "content")).getAsJsonObject("home").add("diets", new com.google.gson.JsonArray());
        }
    }

    @Test
    public void startMakesChannelsShowsTheMenuTakesRemoteConfigChecksForUpdateAndClearsCookiesOnClose() {
        Application app = RuntimeEnvironment.getApplication();
        // The installed versionCode is set to 7 and a cookie is stored before launch, giving the
        // update check and the cookie clearing on destroy something to act on.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 7;
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "session=1");
        MainActivity a = (MainActivity) AppStart.launch(server, "");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Start creates four notification channels and records that in notifchannel; it also
        // builds the options menu, takes maxtrials and invite_url from the server's remote config
        // and creates the update manager.
        assertEquals(4, nm.getNotificationChannels().size());
        assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("notifchannel", false));
        assertTrue(a.optionsMenu != null);
        assertEquals(5, BaseValues.maxtrials);
        assertEquals("http://app-host.example/invite_image.png", BaseValues.invite_url);
        assertTrue(a.appUpdateManager != null);
        // Destroying the activity removes the cookie set before launch.
        new Instrumentation().callActivityOnDestroy(a);
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/"));
    }

    @Test
    public void updateCheckAndChannelsAreSkippedWhenAlreadyDone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 7;
        // An updateVersionCode equal to the installed 7 skips the update check and leaves
        // appUpdateManager null, and notifchannel already true means no channel is created.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("updateVersionCode", 7).putBoolean("notifchannel", true).commit();
        MainActivity a = (MainActivity) AppStart.launch(server, "");
        assertNull(a.appUpdateManager);
        assertEquals(0, ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannels().size());
    }

    @Test
    public void foldListenerPlacesTheBottomBar() {
        MainActivity a = (MainActivity) AppStart.launch(server, "");
        android.content.SharedPreferences prefs = a.getSharedPreferences(a.getPackageName(), 0);
        // A flat fold puts the bar at the bottom start with a left margin of 40 and records an
        // open hinge device.
        a.new FoldingStateListener().accept(new WindowLayoutInfo(Collections.singletonList(fold(FoldingFeature.State.FLAT))));
        CoordinatorLayout.LayoutParams open = (CoordinatorLayout.LayoutParams) a.bottomNavigation.getLayoutParams();
        assertEquals(Gravity.START | Gravity.BOTTOM, open.gravity);
        assertEquals(40, open.leftMargin);
        assertTrue(prefs.getBoolean("HingeDevice", false) && prefs.getBoolean("DeviceStateOpen", false));
        // Layout info with no features centres the bar with a bottom margin of 120 and clears
        // HingeDevice.
        a.new FoldingStateListener().accept(new WindowLayoutInfo(Collections.emptyList()));
        CoordinatorLayout.LayoutParams flat = (CoordinatorLayout.LayoutParams) a.bottomNavigation.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, flat.gravity);
        assertEquals(120, flat.bottomMargin);
        assertFalse(prefs.getBoolean("HingeDevice", true));
    }

    @Test
    public void offlineFirstStartAsksAndRetryRegistersOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the first start asks instead of registering; try and finally
        // clear firstrun even if the launch throws.
        shadowOf(cm).setActiveNetworkInfo(null);
        System.setProperty("firstrun", "true");
        try {
            AppStart.launch(server, "");
        } finally {
            System.clearProperty("firstrun");
        }
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet), shadowOf(asked).getMessage());
        // Retrying while still offline shows a new dialog and sends nothing; once the network is
        // restored, retrying on that dialog registers exactly once.
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle(100);
        assertNotSame(asked, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, server.recorded("newApp").size());
        shadowOf(cm).setActiveNetworkInfo(online);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle(2000);
        assertEquals(1, server.recorded("newApp").size());
    }

    @Test
    public void splashNoticeShowsOncePerMessageAndActsOnItsType() {
        Application app = RuntimeEnvironment.getApplication();
        // With total_appload at 5 and isInitialized reset, the launch shows the server's splash
        // messages one at a time.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("total_appload", 5).commit();
        ReflectionHelpers.setStaticField(MainActivity.class, "isInitialized", false); // a new process
        System.setProperty("settle", "6000");
        MainActivity a = (MainActivity) AppStart.launch(server, "");
        // inapp: the favourites screen
        tapSplash("Welcome! New soups are in.");
        // An inapp notice's button moves the active controller to the favourites grid.
        assertEquals(R.id.gridFragmentDestination, a.activeNavController.getCurrentDestination().getId());
        // url: the browser
        prefetch(a);
        // Rerunning the prefetch brings up the next untapped message, and a url notice's button
        // starts an intent whose data is its link.
        tapSplash("Plan your week of meals.");
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("https://recipes.example/planner-tips"), browser.getData());
        // display: only closes
        prefetch(a);
        Dialog display = tapSplash("Tip: tap the heart to keep a recipe.");
        // A display notice's button only dismisses it; once every message has been tapped, a
        // further prefetch shows no new dialog.
        assertFalse(display.isShowing());
        // every message tapped: nothing more shows
        prefetch(a);
        assertSame(display, ShadowDialog.getLatestDialog());
    }

    @Test
    public void speakSpeaksAPagesSpeakWithCallbackLinkReachesTheAppWhichTellsThePageAndStopSpeakStops() {
        MainActivity a = (MainActivity) AppStart.launch(server, "cookbook://app/speak/Hello%20there");
        ShadowTextToSpeech tts = shadowOf(a.textToSpeech);
        // The speak link's text is URL-decoded before it is spoken, and the engine's init listener
        // is then fired with SUCCESS before the page links are used.
        assertEquals("Hello there", tts.getLastSpokenText());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        WebView page = openPage(a, "cookbook://app/openurl2/file:///android_asset/player/play.html?v=abc");
        // Ordinary web URLs are left to the WebView (false) while cookbook links are taken by the
        // app (true); speakwithcallback speaks its text and then calls onSpeechFinished() in the
        // page.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://site.example/next"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "cookbook://app/speakwithcallback/Step%20one"));
        AppStart.settle(300);
        assertEquals("Step one", tts.getLastSpokenText());
        assertEquals("onSpeechFinished()", shadowOf(page).getLastEvaluatedJavascript());
        // An empty text calls onSpeakFailed() instead, and stopspeak stops the engine.
        a.handleDeepLink("cookbook://app/speakwithcallback/", "", true, a.activeNavController);
        assertEquals("onSpeakFailed()", shadowOf(page).getLastEvaluatedJavascript());
        a.handleDeepLink("cookbook://app/stopspeak", "", true, a.activeNavController);
        assertTrue(tts.isStopped());
    }

    @Test
    public void shareLinksHandTheTextToTheAppTheChooserAndTheInviteAndTheShortLinkToTheWebView() {
        MainActivity a = (MainActivity) AppStart.launch(server, "cookbook://app/share/whatsapp/Try-this-soup");
        // The share link starts an intent for the WhatsApp package that carries the text from the
        // path as EXTRA_TEXT.
        Intent whatsapp = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("Try-this-soup", whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        WebView page = openPage(a, "cookbook://app/openurl2/file:///android_asset/play/share.html");
        // A short link reported to the web view fragment is handed to the page as a JavaScript
        // call with the URL quoted.
        a.webViewFragment.onShortLinkCreated(Uri.parse("https://links.example/s1"));
        assertEquals("onShortLinkCreated('https://links.example/s1')", shadowOf(page).getLastEvaluatedJavascript());
        // newshare carries URL-encoded JSON, here {"text":"Soup night"}, and opens a chooser whose
        // inner intent's text starts with that text and a newline.
        a.handleDeepLink("cookbook://app/newshare/%7B%22text%22%3A%22Soup%20night%22%7D", "", true, a.activeNavController);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("Soup night\n"));
        a.handleDeepLink("cookbook://app/appinvites", "", true, a.activeNavController);
        // appinvites starts an activity for a result under request code 612.
        assertEquals(612, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void notificationLinkOpensItsScreenAndCancelsTheNotificationThenPageLinksOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 31 is posted on the Others channel and its id is passed as notifyID with
        // the link; opening the link cancels it, leaving no notification.
        nm.notify(31, new Notification.Builder(app, "Others").setContentTitle("Privacy").build());
        MainActivity a = start(new Intent(app, MainActivity.class).putExtra("deeplinkURL", "cookbook://app/privacypolicy").putExtra("notifyID", 31));
        assertEquals(R.id.privacyPolicyFragmentDestination, a.activeNavController.getCurrentDestination().getId());
        assertEquals(0, shadowOf(nm).size());
        // Each row holds a link path, the destination it must reach and the URL the web view must
        // last have loaded, or null to skip that check; for example, youtubeplayer/abc123 loads
        // the player page with v=abc123&hidetoolbar=true.
        Object[][] pages = {
                {"openurl/https://site.example/a", R.id.webViewFragmentDestination, "https://site.example/a"},
                {"openurl2/file:///android_asset/play/b.html", R.id.webViewFragmentDestination, "file:///android_asset/play/b.html"},
                {"articlereader/https://site.example/story", R.id.webViewFragmentDestination, "https://site.example/story"},
                {"youtubeplayer/abc123", R.id.webViewFragmentDestination, "https://player.example/loopy/player.php?v=abc123&hidetoolbar=true"},
                {"referralurl/https://site.example/refer", R.id.webViewFragmentDestination, "https://site.example/refer"},
                {"feedback", R.id.webViewFragmentDestination, ""},
                {"settings", R.id.settingsFragmentDestination, null},
                {"dietSeries", R.id.dietListFragment, null},
                {"newArticles", R.id.articleFragment, null},
                {"openCommunity", R.id.communityFragment2, null},
                {"openVideoHome", R.id.communityFragment2, null},
                {"carnival", R.id.carnivalFragment, null},
                {"fridge", R.id.recipeFindFragment, null},
                {"recipeFinder", R.id.recipeFindFragment, null},
                {"viewforks", R.id.gridFragmentDestination, null},
                {"homepage", R.id.homeFragmentDestination, null},
                {"privacypolicy", R.id.privacyPolicyFragmentDestination, null},
                {"openhome", R.id.homeFragmentDestination, null}};
        for (Object[] page : pages) {
            a.handleDeepLink("cookbook://app/" + page[0], "", true, a.activeNavController);
            AppStart.settle(200);
            // The path is used as the assertion message, so a failure names its row.
            assertEquals((String) page[0], page[1], a.activeNavController.getCurrentDestination().getId());
            if (page[2] != null) {
                assertEquals((String) page[0], page[2], shadowOf((WebView) a.webViewFragment.getView().findViewById(R.id.webView)).getLastLoadedUrl());
            }
        }
        // Opening a bundled asset throws an IOException if it is absent, so this checks that the
        // pages these links rely on ship with the app.
        for (String bundled : new String[]{"play/searchStandalone.html", "fork/index.html", "fork/recipeInsertion.html", "fork/recipeDetailArjun.html", "player/play.html"})
            a.getAssets().open(bundled).close();
        // The table ends with privacypolicy and then openhome, so goback returns to privacypolicy,
        // while gobackforced goes home.
        a.handleDeepLink("cookbook://app/goback", "", true, a.activeNavController);
        assertEquals(R.id.privacyPolicyFragmentDestination, a.activeNavController.getCurrentDestination().getId());
        a.handleDeepLink("cookbook://app/gobackforced", "", true, a.activeNavController);
        assertEquals(R.id.homeFragmentDestination, a.activeNavController.getCurrentDestination().getId());
        // These links replace the fragment in frame_container, and imageuploads passes its URL as
        // the imageurl argument.
        link(a, "gatedreview");
        assertTrue(frame(a) instanceof GatedReviewFragment);
        link(a, "imageuploads/https://site.example/upload");
        assertEquals("https://site.example/upload", frame(a).getArguments().getString("imageurl"));
        assertTrue(frame(a) instanceof ImageUploadFragment);
        // sethomeparams stores its text in the static homeParams; hidehomebar and showhomebar are
        // given longer settles before the bar's visibility is checked, and switchtohome moves the
        // tabs to page 1.
        link(a, "sethomeparams/layout=grid");
        assertEquals("layout=grid", MainActivity.homeParams);
        link(a, "hidehomebar");
        AppStart.settle(900);
        assertEquals(android.view.View.GONE, a.bottomNavigation.getVisibility());
        link(a, "showhomebar");
        AppStart.settle(2500);
        assertEquals(android.view.View.VISIBLE, a.bottomNavigation.getVisibility());
        link(a, "switchtohome");
        AppStart.settle(300);
        assertEquals(1, ((ViewPager2) a.findViewById(R.id.mainviewpager2)).getCurrentItem());
        // The last three links are only required not to throw.
        link(a, "showinterad");
        link(a, "refreshpersonaldata");
        link(a, "showkeyboard");
    }

    @Test
    public void handOffLinksStartTheirActivityBrowserOrStore() {
        MainActivity a = (MainActivity) AppStart.launch(server, "cookbook://app/keeperindex");
        // keeperindex starts a second MainActivity whose link opens the bundled fork index page
        // with a query.
        assertTrue(secondPage(a).startsWith("thecookbk.com/openurl2/file:///android_asset/fork/index.html?"));
        link(a, "keeperinsertion");
        assertTrue(secondPage(a).startsWith("thecookbk.com/openurl2/file:///android_asset/fork/recipeInsertion.html?"));
        // keeperRurlinsertion puts its URL unencoded as rUrl, and recipeNew appends its code, then
        // nopremium and datanew=1, at the end.
        link(a, "keeperRurlinsertion/https://site.example/r1");
        assertTrue(secondPage(a).contains("recipeInsertion.html?rUrl=https://site.example/r1&"));
        link(a, "recipeNew/ab12");
        assertTrue(secondPage(a).endsWith("&code=ab12&nopremium&datanew=1"));
        // The remaining links start MainActivity with target none, the tutorial, a view of the
        // external URL, and the store's details page for this package.
        link(a, "myforkshome");
        assertEquals("none", shadowOf(a).getNextStartedActivity().getStringExtra("target"));
        link(a, "viewtutorial");
        assertEquals(Tutorial_Slider.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        link(a, "openurlexternally/https://site.example/out");
        assertEquals(Uri.parse("https://site.example/out"), shadowOf(a).getNextStartedActivity().getData());
        link(a, "review");
        assertEquals(Uri.parse("market://details?id=" + a.getPackageName()), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void sharedRecipeLinkOpensTheImporterPage() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity a = start(new Intent(Intent.ACTION_SEND).setClass(app, MainActivity.class).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://site.example/soup"));
        Intent importer = shadowOf(a).getNextStartedActivity();
        assertTrue(importer.getBooleanExtra("secondmainactivity", false));
        MainActivity second = start(importer);
        String page = shadowOf((WebView) second.webViewFragment.getView().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page.startsWith("file:///android_asset/fork/recipeInsertion.html?rUrl=https%3A%2F%2Fsite.example%2Fsoup&"));
    }

    /** Opens MainActivity with an intent of its own (a notification's or a share's), as AppStart.launch does. */
    private MainActivity start(Intent intent) {
        // The server origin goes into the default preferences and English into the package-named
        // ones before setup, which runs create, start and resume, followed by 3000 ms of settling.
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_origin", server.origin()).commit();
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("lang", "en").putString("languageset", "en").commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppStart.settle(3000);
        return a;
    }

    /**
     * Sends an in-app link and settles for 200 ms; callers assert on the outcome.
     */
    private static void link(MainActivity a, String path) {
        a.handleDeepLink("cookbook://app/" + path, "", true, a.activeNavController);
        AppStart.settle(200);
    }

    /**
     * Opens the link, settles, and returns the web view fragment's WebView, which the later
     * JavaScript and URL checks read.
     */
    private static WebView openPage(MainActivity a, String link) {
        a.handleDeepLink(link, "", true, a.activeNavController);
        AppStart.settle(300);
        return a.webViewFragment.getView().findViewById(R.id.webView);
    }

    /**
     * Takes the next started intent, requires the secondmainactivity flag and returns its
     * deeplinkURL; the intent is consumed.
     */
    private static String secondPage(MainActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("secondmainactivity", false));
        return next.getStringExtra("deeplinkURL");
    }

    /**
     * Returns the fragment currently in frame_container, where gated review and image upload open.
     */
    private static Fragment frame(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Runs a new PrefetchTask bound to the active controller on the thread pool and settles for
     * 2000 ms, which brings up the next splash notice if one is left.
     */
    private static void prefetch(MainActivity a) {
        a.new PrefetchTask(a.activeNavController).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        AppStart.settle(2000);
    }

    /** The splash notice on screen has the message; its button is tapped. */
    private static Dialog tapSplash(String message) {
        // Requires the latest dialog to be showing with the message in textFlash, taps flashButton
        // and returns the dialog so the caller can check that it closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.textFlash)).getText().toString());
        dialog.findViewById(R.id.flashButton).performClick();
        AppStart.settle(300);
        return dialog;
    }

    /**
     * Builds a horizontal fold of zero height at y 400 across 1080 px, not separating and not
     * occluding, in the given state.
     */
    private static FoldingFeature fold(FoldingFeature.State state) {
        return new FoldingFeature() {
            public Rect getBounds() { return new Rect(0, 400, 1080, 400); }
            public boolean isSeparating() { return false; }
            public OcclusionType getOcclusionType() { return OcclusionType.NONE; }
            public Orientation getOrientation() { return Orientation.HORIZONTAL; }
            public State getState() { return state; }
        };
    }
}
