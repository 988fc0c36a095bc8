// Stand-in for com.aravind.onetimepurchase.PremiumOneTime (the one-time premium offer library is not
// served here): the offer screen. "Buy" answers unpaid unless a test set it paid; then it hands on to
// the continue listener. "Skip" and the back key hand on to the skip listener. Extras it is started
// with: packageId, fromOneTimeNotifiacation.
package com.aravind.onetimepurchase;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PremiumOneTime extends Activity {

    public interface OnSkipListener {
        void onSkip();
    }

    public interface OnBackListener {
        void onBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView offer = new TextView(this);
        offer.setText("Premium: one-time purchase");
        Button buy = new Button(this);
        buy.setText("Buy");
        buy.setOnClickListener(v -> {
            if (OneTimePurchaseHelper.purchased) {
                OneTimePurchaseHelper.continueListener.onContinue(this);
                finish();
            } else {
                Toast.makeText(this, "Purchase not completed", Toast.LENGTH_SHORT).show();
            }
        });
        Button skip = new Button(this);
        skip.setText("Skip");
        skip.setOnClickListener(v -> onBackPressed());
        layout.addView(offer);
        layout.addView(buy);
        layout.addView(skip);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        OneTimePurchaseHelper.skipListener.onSkip();
        finish();
    }
}
