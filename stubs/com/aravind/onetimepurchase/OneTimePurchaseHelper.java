// Stand-in for com.aravind.onetimepurchase.OneTimePurchaseHelper (the one-time premium offer library is
// not served here): keeps the app's skip and continue listeners for the PremiumOneTime screen. It has
// no billing and answers unpaid; only a test's own call to setPurchasedForTest makes it answer paid.
package com.aravind.onetimepurchase;

import android.app.Activity;

public class OneTimePurchaseHelper {

    static PremiumOneTime.OnSkipListener skipListener;
    static OneTimePurchaseListeners.OnContinueListener continueListener;
    static boolean purchased = false;

    public void init(String packageName, PremiumOneTime.OnSkipListener onSkipListener, Activity activity,
                     OneTimePurchaseListeners.OnContinueListener onContinueListener) {
        skipListener = onSkipListener;
        continueListener = onContinueListener;
    }

    public static void setPurchasedForTest(boolean paid) {
        purchased = paid;
    }
}
