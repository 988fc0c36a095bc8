// Stand-in for com.aravind.onetimepurchase.OneTimePurchaseSetup (the one-time premium offer library is
// not served here): the same registration as OneTimePurchaseHelper.init under its other names.
package com.aravind.onetimepurchase;

import android.app.Activity;

public class OneTimePurchaseSetup {

    public void register(String packageName, PremiumOneTime.OnBackListener onBackListener, Activity activity,
                         PurchaseCallbacks.OnSkipListener onSkipListener) {
        new OneTimePurchaseHelper().init(packageName, onBackListener::onBack, activity, onSkipListener::onSkip);
    }
}
