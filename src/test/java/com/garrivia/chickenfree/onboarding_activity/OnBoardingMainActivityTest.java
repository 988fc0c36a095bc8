/*
 * Opens OnBoardingMainActivity with the fromCardView extra, taps the premium card's buy button,
 * and checks that the tap starts MainActivity with the monthly purchase link instead of buying on
 * this screen.
 */
package com.garrivia.chickenfree.onboarding_activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.garrivia.chickenfree.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import easy.recipes.beginners.R;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingMainActivityTest {

    @Test
    public void getPremiumHandsTheMonthlyPurchaseToMainActivity() {
        // The fromCardView extra is part of the start intent, and the premium card's buy button is
        // looked up once the activity is set up.
        OnBoardingMainActivity card = Robolectric.buildActivity(OnBoardingMainActivity.class,
                new Intent().putExtra("fromCardView", "fromCardView")).setup().get();
        card.findViewById(R.id.premiumCardBuy).performClick();
        // The shadow records the started intent without running it, so its target and extras can
        // be checked.
        Intent next = Shadows.shadowOf(card).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The purchase is handed over as a deeplinkURL extra that MainActivity receives.
        assertEquals("cookbook://app/buypremiummonthly", next.getStringExtra("deeplinkURL"));
    }
}
