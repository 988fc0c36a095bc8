package stubs.phone;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import stubs.store.StoreBillingClient;

/**
 * The phone's part for Play Billing (named in robolectric.properties, so the start and every test get it): the app's
 * own BillingClient.newBuilder(...).build() gives the store stand-in, stubs.store.StoreBillingClient, which hands
 * purchase results to the listener the app set. Each test starts with a store that has no purchases.
 */
@Implements(value = BillingClient.Builder.class, isInAndroidSdk = false)
public class ShadowBillingClientBuilder {
    @RealObject
    BillingClient.Builder builder;
    PurchasesUpdatedListener listener;

    @Implementation
    protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return builder;
    }

    @Implementation
    protected BillingClient build() {
        return new StoreBillingClient(listener);
    }

    @Resetter
    public static void reset() {
        StoreBillingClient.PURCHASES.clear();
    }
}
