// Stand-in for com.aravind.onetimepurchase.PurchaseCallbacks (the one-time premium offer library is not
// served here): OneTimePurchaseSetup's name for the listener told when the user goes on after buying.
package com.aravind.onetimepurchase;

import android.content.Context;

public class PurchaseCallbacks {

    public interface OnSkipListener {
        void onSkip(Context context);
    }
}
