package stubs.store;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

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
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play Store's billing service, which can't be had here (not rebuilt): the billing client that
 * BillingClient.newBuilder(...).build() gives under Robolectric (see src/test/java/stubs/phone). It connects OK,
 * prices the products it is asked for from its own list, has no purchases, acknowledges, and answers every launched
 * billing flow unpaid: the app's PurchasesUpdatedListener hears USER_CANCELED. Only a test's own call to
 * completePurchaseForTest hands a purchase to the app; from then on the store lists it among the purchases.
 */
public class StoreBillingClient extends BillingClient {
    /** The products this store sells, by type ("subs", "inapp"): id, price in micros of US dollars. */
    static final Map<String, Map<String, Long>> PRODUCTS = new LinkedHashMap<>();

    static {
        Map<String, Long> subs = new LinkedHashMap<>(), inapp = new LinkedHashMap<>();
        subs.put("premium_monthly", 2_990_000L);
        subs.put("premium_6month", 9_990_000L);
        inapp.put("lifetime_premium__iap", 24_990_000L);
        inapp.put("cookbook_removeads", 1_990_000L);
        PRODUCTS.put(SkuType.SUBS, subs);
        PRODUCTS.put(SkuType.INAPP, inapp);
    }

    static Map<String, Long> products(String skuType) {
        return PRODUCTS.getOrDefault(skuType, Collections.emptyMap());
    }

    /** The purchases this store has made, for every client of the process. */
    public static final List<Purchase> PURCHASES = new ArrayList<>();

    /** What the app handed the store: the products of launched flows and the acknowledged purchase tokens. */
    public final List<String> launched = new ArrayList<>(), acknowledged = new ArrayList<>();
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;

    public StoreBillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                Long micros = products(params.getSkuType()).get(sku);
                if (micros != null) {
                    details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType())
                            .put("title", sku).put("price", String.format(java.util.Locale.US, "$%.2f", micros / 1e6))
                            .put("price_amount_micros", micros).put("price_currency_code", "USD").toString()));
                }
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> ofType = new ArrayList<>();
        for (Purchase purchase : PURCHASES) {
            if (products(skuType).containsKey(purchase.getSkus().get(0))) {
                ofType.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), ofType);
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.zzj().get(0).getSku();
        launched.add(sku);
        System.out.println("Store stand-in: billing flow for " + sku + " ends unpaid (USER_CANCELED)");
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        acknowledged.add(params.getPurchaseToken());
        main.post(() -> ackListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
    }

    // The app calls none of these.
    @Override
    public void endConnection() {
        connected = false;
    }

    @Override
    public boolean isReady() {
        return connected;
    }

    @Override
    public int getConnectionState() {
        return connected ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        throw new UnsupportedOperationException(feature);
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener l) {
        throw new UnsupportedOperationException(skuType);
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener l) {
        throw new UnsupportedOperationException(skuType);
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener l) {
        throw new UnsupportedOperationException();
    }

    /** A test's own call: the store hands this purchase to the app, as Play does when a flow is paid. */
    public void completePurchaseForTest(Purchase purchase) {
        PURCHASES.add(purchase);
        listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
    }
}
