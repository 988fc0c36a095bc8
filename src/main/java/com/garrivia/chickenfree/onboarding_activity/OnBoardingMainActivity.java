package com.garrivia.chickenfree.onboarding_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garrivia.chickenfree.Activities.MainActivity;

import easy.recipes.beginners.R;

/**
 * The premium card (extra "fromCardView" tells where it was opened from). "Get premium" reopens
 * MainActivity with the buypremiummonthly link, so the purchase runs through its billing flow;
 * "Not now" closes the card.
 */
public class OnBoardingMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_card);
        findViewById(R.id.premiumCardBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnBoardingMainActivity.this, MainActivity.class);
                intent.putExtra("deeplinkURL", "cookbook://app/buypremiummonthly");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.premiumCardLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
