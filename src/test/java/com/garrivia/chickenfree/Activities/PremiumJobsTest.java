/*
 * Checks MainActivity's billing and premium paths: what start stores from the server's settings
 * and from the store, how buy links reach the billing client, and how purchases, referrals, the
 * one-time offer and the premium card are handled. Each test gets a fresh ContentServer. The
 * activity's billingClient field is read reflectively as a StoreBillingClient, whose launched and
 * acknowledged lists and completePurchaseForTest let a test drive and observe purchases. Outcomes
 * are checked in the package-named preferences, the BaseValues statics, the server's recorded
 * requests, WorkManager work, alarms, notifications and started intents.
 */
package com.garrivia.chickenfree.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.billingclient.api.Purchase;
import com.aravind.onetimepurchase.PremiumOneTime;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;
import com.garrivia.chickenfree.onboarding_activity.oneTime.sendNotification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dialogs.UpgradeDialog;
import easy.recipes.beginners.R;
import stubs.contentserver.ContentServer;
import stubs.store.StoreBillingClient;

/**
 * Premium and billing, against the store stand-in that the app's own billing client is (stubs.store): it prices the
 * products it sells, has no purchases and ends every flow unpaid. A purchase only comes in when a test makes the store
 * hand one to the app's onPurchasesUpdated.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumJobsTest {

    /**
     * Started fresh for each test; its recorded lists show the premium and newApp requests the app
     * sent.
     */
    ContentServer server;
    SharedPreferences prefs;
    Context app;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        app = RuntimeEnvironment.getApplication();
        // These are the package-named private preferences, where the app keeps product ids, prices
        // and purchase flags.
        prefs = app.getSharedPreferences(app.getPackageName(), 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startConnectsBillingAndOnSuccessLoadsSettingsFeaturesPricesAndRestoresPurchasesUnpaid() throws Exception {
        // On a first launch, the product ids from the server's settings are stored and the premium
        // option is marked available.
        AppStart.launch(server, "");
        assertFalse(prefs.getBoolean("onboardingskip", true));
        assertEquals("premium_monthly", prefs.getString("monthlyID", ""));
        assertEquals("premium_6month", prefs.getString("annualID", ""));
        assertEquals("lifetime_premium__iap_intro", prefs.getString("lifeTime_premiumId_intro", ""));
        assertEquals("cookbook_removeads", prefs.getString("premiumID_IAP_removeads", ""));
        assertTrue(BaseValues.premiumOptionAvailable);

        // removeads_app is set before the next launch so the check below shows that restoring
        // purchases clears it, because the store reports none.
        prefs.edit().putBoolean("removeads_app", true).commit();
        MainActivity activity = (MainActivity) AppStart.launch(server, "");
        waitForProducts(activity);
        // Prices come from the store's product details: the monthly price goes into BaseValues,
        // and the annual and remove-ads prices go into preferences.
        assertEquals("$2.99", BaseValues.monthlyPrice);
        assertEquals("$9.99", prefs.getString("annualPrice", ""));
        assertEquals("$1.99", prefs.getString("priceIAP_removeads", ""));
        assertFalse(BaseValues.premium || BaseValues.removeads_IAP || prefs.getBoolean("cookbookPremiumTest", true) || prefs.getBoolean("removeads_app", true));
    }

    @Test
    public void buyLinksLaunchTheStoresFlowForTheirProductOnceTheProductsHaveLoadedAndEndUnpaid() throws Exception {
        MainActivity activity = (MainActivity) AppStart.launch(server, "");
        // Before the products have loaded, a buy link launches no flow.
        activity.handleDeepLink("cookbook://app/buypremiummonthly", "", false, activity.activeNavController);
        assertTrue(store(activity).launched.isEmpty());

        activity = (MainActivity) AppStart.launch(server, "");
        waitForProducts(activity);
        // Once the products have loaded, each link launches exactly its own product in link order,
        // and buylifetime launches lifetime_premium__iap rather than the intro id stored at start.
        for (String link : new String[]{"buypremiummonthly", "buypremiumannual", "buyiapremoveads", "buylifetime"})
            activity.handleDeepLink("cookbook://app/" + link, "", false, activity.activeNavController);
        AppStart.settle(500);
        assertEquals("[premium_monthly, premium_6month, cookbook_removeads, lifetime_premium__iap]", store(activity).launched.toString());
        assertFalse(BaseValues.premium || BaseValues.removeads_IAP);
        // No alert dialog follows the unpaid flows.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aPendingPurchaseSaysSoAndAPurchasedOneIsAcknowledgedStoredReportedWelcomedAndEndsTheOffers() throws Exception {
        MainActivity activity = (MainActivity) AppStart.launch(server, "");
        // Start enqueues the newPremiumNotify work while the user is not premium.
        assertEquals(WorkInfo.State.ENQUEUED, premiumNotifyWork());
        StoreBillingClient store = store(activity);
        // A pending purchase shows the pending dialog, grants nothing and is not acknowledged.
        store.completePurchaseForTest(purchase("premium_monthly", 4, "tok-pending"));
        assertEquals("Sorry, Your purchase is still pending", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(BaseValues.premium);
        assertTrue(store.acknowledged.isEmpty());

        // A purchased one is acknowledged by its token and sets premium in memory and in
        // preferences; it reports the product id under subsciptionid and the plan as monthly, and
        // shows the welcome dialog.
        store.completePurchaseForTest(purchase("premium_monthly", 0, "tok-monthly"));
        AppStart.settle(2000);
        assertEquals("[tok-monthly]", store.acknowledged.toString());
        assertTrue(BaseValues.premium && prefs.getBoolean("cookbookPremiumTest", false));
        assertEquals("premium_monthly", last("premium").get("subsciptionid"));
        assertEquals("monthly", last("premium").get("subscription"));
        assertEquals(app.getString(R.string.welcome_premium), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The welcome dialog's positive button restarts the app through SplashScreen with target
        // none.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle(300);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        assertEquals("none", restart.getStringExtra("target"));

        // The remove-ads product sets its own flags, is reported as removeads and gets its own
        // welcome title.
        store.completePurchaseForTest(purchase("cookbook_removeads", 0, "tok-ads"));
        AppStart.settle(2000);
        assertTrue(BaseValues.removeads_IAP && prefs.getBoolean("removeads_app", false));
        assertEquals("removeads", last("premium").get("subscription"));
        assertEquals(app.getString(R.string.welcome_premium_IAP), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // A fresh launch still has both flags and cancels the notify work; firing the reminder
        // receiver then posts no notification 106.
        AppStart.launch(server, "");
        assertTrue(BaseValues.premium && BaseValues.removeads_IAP);
        assertEquals(WorkInfo.State.CANCELLED, premiumNotifyWork());
        new sendNotification().onReceive(app, new Intent(app, sendNotification.class));
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(106));
    }

    @Test
    public void referralGetsAKeyThenGrantsPremiumOnlyWithEnoughRecordedInstalls() throws Exception {
        MainActivity activity = (MainActivity) AppStart.launch(server, "");
        // The first check obtains a referral key from the server and stores it as referalid.
        activity.checkReferralStatus();
        AppStart.settle(1500);
        String key = prefs.getString("referalid", "");
        assertTrue(key.startsWith("ref-"));

        // One recorded install under the key is not enough; after three, the next check grants
        // referral premium, stores it and shows the welcome dialog, whose button restarts through
        // SplashScreen.
        install(key);
        activity.checkReferralStatus();
        AppStart.settle(1500);
        assertFalse(BaseValues.referalPremium || prefs.getBoolean("referalpremium", false));

        install(key);
        install(key);
        activity.checkReferralStatus();
        AppStart.settle(1500);
        assertTrue(BaseValues.referalPremium && prefs.getBoolean("referalpremium", false));
        assertEquals(app.getString(R.string.welcome_premium), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle(300);
        assertEquals(SplashScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOneTimeOfferOpensOnTheSecondOpeningWithTheDailyReminderAlarmWhenTheServerAllowsIt() {
        // With introductoryshow set and appOpenedtime at 1, this launch starts PremiumOneTime with
        // the package id and schedules a repeating daily alarm aimed at the sendNotification
        // receiver.
        prefs.edit().putBoolean("introductoryshow", true).putInt("appOpenedtime", 1).commit();
        MainActivity activity = (MainActivity) AppStart.launch(server, "");
        Intent offer = started(activity, PremiumOneTime.class).get(0);
        assertEquals(app.getPackageName(), offer.getStringExtra("packageId"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(sendNotification.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Firing that receiver by hand posts notification 106 while the user is not premium.
        new sendNotification().onReceive(app, new Intent(app, sendNotification.class));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(106) != null);

        // The next launch does not start the offer again.
        activity = (MainActivity) AppStart.launch(server, "");
        assertTrue(started(activity, PremiumOneTime.class).isEmpty());
    }

    @Test
    public void thePremiumCardOpensFromTheLinkOnEvenOpeningsAndFromTheUpgradeDialogAndBuysThroughTheMonthlyLink() {
        // With appOpenedtime stored at 4, a launch through the premium link starts the card twice.
        prefs.edit().putInt("appOpenedtime", 4).commit();
        MainActivity activity = (MainActivity) AppStart.launch(server, "cookbook://app/premium");
        assertEquals(2, started(activity, OnBoardingMainActivity.class).size());

        // The upgrade button of a dialog built on the activity also starts the card; built from
        // that intent, the card's buy button sends MainActivity the buypremiummonthly link, so
        // buying runs through the same path as the deep link.
        UpgradeDialog dialog = new UpgradeDialog(activity, null, activity);
        dialog.show();
        dialog.findViewById(R.id.upgradeButton).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnBoardingMainActivity.class.getName(), card.getComponent().getClassName());

        Activity cardScreen = Robolectric.buildActivity(OnBoardingMainActivity.class, card).setup().get();
        cardScreen.findViewById(R.id.premiumCardBuy).performClick();
        Intent buy = shadowOf(cardScreen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getStringExtra("deeplinkURL").endsWith("/buypremiummonthly"));
    }

    /** The store stand-in that the app's own billing client is. */
    static StoreBillingClient store(MainActivity activity) {
        // Reads the activity's private billingClient field reflectively; it holds the
        // StoreBillingClient that the tests drive.
        return org.robolectric.util.ReflectionHelpers.getField(activity, "billingClient");
    }

    // The products come back from the store on the main looper, after the settings: wait for all four.
    static void waitForProducts(MainActivity activity) {
        // Waits at most 40 rounds of 250 ms, which is 10 seconds of settling; if the products
        // never load it returns without failing, and the assertions that follow fail instead.
        for (int i = 0; i < 40 && !productsLoaded(activity); i++) {
            AppStart.settle(250);
        }
    }

    /**
     * The products count as loaded only when all four fields on the activity are non-null; the
     * first null returns false at once.
     */
    private static boolean productsLoaded(MainActivity activity) {
        for (String field : new String[]{"monthlySku", "lifetimeSku", "monthlyDetails", "annualDetails"}) {
            if (org.robolectric.util.ReflectionHelpers.getField(activity, field) == null) {
                return false;
            }
        }
        return true;
    }

    // A purchase as the billing library builds it from Play's purchase data (purchaseState 0 purchased, 4 pending).
    static Purchase purchase(String sku, int state, String token) throws Exception {
        // The JSON has the fields the Purchase class parses, and the token also makes the order id
        // unique: tok-monthly, for example, gives GPA.0001-tok-monthly.
        return new Purchase("{\"orderId\":\"GPA.0001-" + token + "\",\"packageName\":\"easy.recipes.beginners\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":1765000000000,\"purchaseState\":" + state + ",\"purchaseToken\":\"" + token
                + "\",\"acknowledged\":false}", "");
    }

    // Another device registering after following the referral link.
    void install(String key) throws Exception {
        // Opening the URL sends a newApp request carrying the key, so the server records an
        // install credited to it; the response body is not read.
        new URL(server.origin() + "/user.php?type=newApp&ref=" + key).openStream().close();
    }

    /**
     * Looks up the work by tag and returns the state of the last entry, or null when none was
     * enqueued; get() blocks until the lookup completes.
     */
    WorkInfo.State premiumNotifyWork() throws Exception {
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag("newPremiumNotify").get();
        return work.isEmpty() ? null : work.get(work.size() - 1).getState();
    }

    /**
     * Returns the newest recorded request of a kind; it throws if none was recorded.
     */
    Map<String, String> last(String kind) {
        List<Map<String, String>> list = server.recorded(kind);
        return list.get(list.size() - 1);
    }

    /**
     * Drains all of the activity's started intents and keeps those for the given class, skipping
     * intents without a component; the drained intents are gone, so a later getNextStartedActivity
     * will not see them.
     */
    static List<Intent> started(Activity activity, Class<?> screen) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; )
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) found.add(intent);
        return found;
    }
}
