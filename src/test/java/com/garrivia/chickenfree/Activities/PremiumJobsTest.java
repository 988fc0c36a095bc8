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

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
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

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import dialogs.UpgradeDialog;
import easy.recipes.beginners.R;
import stubs.contentserver.ContentServer;

/**
 * Premium and billing. The Play Billing client reaches no store here, so every path starts unpaid; where the store
 * would answer, a stand-in that records what the app hands it answers with products and no purchases. A purchase
 * only ever comes in through the app's own onPurchasesUpdated, as the billing library hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumJobsTest {

    ContentServer server;
    SharedPreferences prefs;
    Context app;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startConnectsBillingAndOnSuccessLoadsSettingsFeaturesPricesAndRestoresPurchasesUnpaid() throws Exception {
        MainActivity activity = (MainActivity) AppStart.launch(server, "");
        assertFalse(BaseValues.premium || BaseValues.removeads_IAP);
        assertFalse(prefs.contains("monthlyID"));

        Store store = store(activity);
        loadRemoteSettings(activity);
        assertTrue(prefs.getBoolean("onboardingskip", false));
        assertFalse(prefs.getBoolean("introductoryshow", true));
        assertEquals("premium_monthly", BaseValues.monthlyID);
        assertEquals("premium_6month", prefs.getString("annualID", ""));
        assertEquals("lifetime_premium__iap_intro", prefs.getString("lifeTime_premiumId_intro", ""));
        assertEquals("cookbook_removeads", BaseValues.premiumID_IAP_removeads);
        assertTrue(BaseValues.premiumOptionAvailable);
        assertEquals("$4.99", BaseValues.monthlyPrice);
        assertEquals("$4.99", prefs.getString("priceIAP_removeads", ""));
        assertTrue(store.restored.contains("subs") && store.restored.contains("inapp"));
        assertFalse(BaseValues.premium || BaseValues.removeads_IAP || prefs.getBoolean("cookbookPremiumTest", false));
    }

    @Test
    public void buyLinksLaunchTheBillingFlowForTheirProductOnceTheProductsHaveLoaded() throws Exception {
        MainActivity activity = (MainActivity) AppStart.launch(server, "");
        Store store = store(activity);
        activity.handleDeepLink("cookbook://app/buypremiummonthly", "", false, activity.activeNavController);
        assertTrue(store.launched.isEmpty());

        loadRemoteSettings(activity);
        for (String link : new String[]{"buypremiummonthly", "buypremiumannual", "buyiapremoveads", "buylifetime"})
            activity.handleDeepLink("cookbook://app/" + link, "", false, activity.activeNavController);
        assertEquals("[premium_monthly, premium_6month, cookbook_removeads, lifetime_premium__iap]", store.launched.toString());
        assertFalse(BaseValues.premium);
    }

    @Test
    public void aPendingPurchaseSaysSoAndAPurchasedOneIsAcknowledgedStoredReportedWelcomedAndEndsTheOffers() throws Exception {
        MainActivity activity = (MainActivity) AppStart.launch(server, "");
        assertEquals(WorkInfo.State.ENQUEUED, premiumNotifyWork());
        Store store = store(activity);
        activity.onPurchasesUpdated(ok(), Collections.singletonList(purchase("premium_monthly", 4, "tok-pending")));
        assertEquals("Sorry, Your purchase is still pending", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(BaseValues.premium);
        assertTrue(store.acknowledged.isEmpty());

        activity.onPurchasesUpdated(ok(), Collections.singletonList(purchase("premium_monthly", 0, "tok-monthly")));
        AppStart.settle(2000);
        assertEquals("[tok-monthly]", store.acknowledged.toString());
        assertTrue(BaseValues.premium && prefs.getBoolean("cookbookPremiumTest", false));
        assertEquals("premium_monthly", last("premium").get("subsciptionid"));
        assertEquals("monthly", last("premium").get("subscription"));
        assertEquals(app.getString(R.string.welcome_premium), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle(300);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        assertEquals("none", restart.getStringExtra("target"));

        activity.onPurchasesUpdated(ok(), Collections.singletonList(purchase("cookbook_removeads", 0, "tok-ads")));
        AppStart.settle(2000);
        assertTrue(BaseValues.removeads_IAP && prefs.getBoolean("removeads_app", false));
        assertEquals("removeads", last("premium").get("subscription"));
        assertEquals(app.getString(R.string.welcome_premium_IAP), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        AppStart.launch(server, "");
        assertEquals(WorkInfo.State.CANCELLED, premiumNotifyWork());
        new sendNotification().onReceive(app, new Intent(app, sendNotification.class));
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(106));
    }

    @Test
    public void referralGetsAKeyThenGrantsPremiumOnlyWithEnoughRecordedInstalls() throws Exception {
        MainActivity activity = (MainActivity) AppStart.launch(server, "");
        activity.checkReferralStatus();
        AppStart.settle(1500);
        String key = prefs.getString("referalid", "");
        assertTrue(key.startsWith("ref-"));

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
        prefs.edit().putBoolean("introductoryshow", true).putInt("appOpenedtime", 1).commit();
        MainActivity activity = (MainActivity) AppStart.launch(server, "");
        Intent offer = started(activity, PremiumOneTime.class).get(0);
        assertEquals(app.getPackageName(), offer.getStringExtra("packageId"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(sendNotification.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        new sendNotification().onReceive(app, new Intent(app, sendNotification.class));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(106) != null);

        activity = (MainActivity) AppStart.launch(server, "");
        assertTrue(started(activity, PremiumOneTime.class).isEmpty());
    }

    @Test
    public void thePremiumCardOpensFromTheLinkOnEvenOpeningsAndFromTheUpgradeDialogAndBuysThroughTheMonthlyLink() {
        prefs.edit().putInt("appOpenedtime", 4).commit();
        MainActivity activity = (MainActivity) AppStart.launch(server, "cookbook://app/premium");
        assertEquals(2, started(activity, OnBoardingMainActivity.class).size());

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

    /** The store's side: products for every id asked, no purchases; it records what the app hands it. */
    static class Store extends BillingClient {
        final List<String> launched = new ArrayList<>(), restored = new ArrayList<>(), acknowledged = new ArrayList<>();

        public int getConnectionState() { return BillingClient.ConnectionState.CONNECTED; }
        public BillingResult isFeatureSupported(String feature) { return ok(); }
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            launched.add(params.zzj().get(0).getSku());
            return ok();
        }
        public Purchase.PurchasesResult queryPurchases(String type) {
            restored.add(type);
            return new Purchase.PurchasesResult(ok(), new ArrayList<>());
        }
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            acknowledged.add(params.getPurchaseToken());
            listener.onAcknowledgePurchaseResponse(ok());
        }
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) { }
        public void endConnection() { }
        public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) { }
        public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) { }
        public void queryPurchasesAsync(String type, PurchasesResponseListener listener) { }
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            List<SkuDetails> details = new ArrayList<>();
            try {
                for (String sku : params.getSkusList())
                    if (!sku.isEmpty()) details.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + params.getSkuType()
                            + "\",\"price\":\"$4.99\",\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\"}"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            listener.onSkuDetailsResponse(ok(), details);
        }
        public void startConnection(BillingClientStateListener listener) { }
        public boolean isReady() { return true; }
    }

    static Store store(MainActivity activity) throws Exception {
        Store store = new Store();
        Field field = MainActivity.class.getDeclaredField("billingClient");
        field.setAccessible(true);
        field.set(activity, store);
        return store;
    }

    // What the billing client's success runs, on this start (it stores the product ids) and the next (it prices them).
    static void loadRemoteSettings(MainActivity activity) {
        activity.loadRemoteSettings();
        AppStart.settle(2000);
        activity.loadRemoteSettings();
        AppStart.settle(2000);
        // the products come back on the billing client's threads: wait for all four
        for (int i = 0; i < 40 && !productsLoaded(activity); i++) {
            AppStart.settle(250);
        }
    }

    private static boolean productsLoaded(MainActivity activity) {
        for (String field : new String[]{"monthlySku", "lifetimeSku", "monthlyDetails", "annualDetails"}) {
            if (org.robolectric.util.ReflectionHelpers.getField(activity, field) == null) {
                return false;
            }
        }
        return true;
    }

    static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }

    // A purchase as the billing library builds it from Play's purchase data (purchaseState 0 purchased, 4 pending).
    static Purchase purchase(String sku, int state, String token) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.0001-" + token + "\",\"packageName\":\"easy.recipes.beginners\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":1765000000000,\"purchaseState\":" + state + ",\"purchaseToken\":\"" + token
                + "\",\"acknowledged\":false}", "");
    }

    // Another device registering after following the referral link.
    void install(String key) throws Exception {
        new URL(server.origin() + "/user.php?type=newApp&ref=" + key).openStream().close();
    }

    WorkInfo.State premiumNotifyWork() throws Exception {
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag("newPremiumNotify").get();
        return work.isEmpty() ? null : work.get(work.size() - 1).getState();
    }

    Map<String, String> last(String kind) {
        List<Map<String, String>> list = server.recorded(kind);
        return list.get(list.size() - 1);
    }

    static List<Intent> started(Activity activity, Class<?> screen) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; )
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) found.add(intent);
        return found;
    }
}
