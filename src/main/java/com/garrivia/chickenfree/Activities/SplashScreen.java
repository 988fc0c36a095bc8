package com.garrivia.chickenfree.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Restarts the app: MainActivity opens in a fresh task with the extras this screen was started
 * with (for instance "target"), and this screen closes.
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtras(getIntent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
