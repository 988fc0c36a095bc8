// Stand-in for com.aravind.onetimepurchase.OneTimePurchaseListeners (the one-time premium offer library
// is not served here): the listener told when the user goes on after buying.
package com.aravind.onetimepurchase;

import android.content.Context;

public class OneTimePurchaseListeners {

    public interface OnContinueListener {
        void onContinue(Context context);
    }
}
