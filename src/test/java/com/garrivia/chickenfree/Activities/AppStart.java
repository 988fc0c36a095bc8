package com.garrivia.chickenfree.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubs.contentserver.ContentServer;

/**
 * The start command (see README): starts the content-server stand-in, points the app at it, opens
 * MainActivity as the launcher does (or with -Dlink=<deep link>, as a notification or a link does),
 * lets the loopers run, taps the visible text -Dtap=<text> (following a restart that it makes), hands
 * -Dthen=<link> to the running app as a page's link does, prints what
 * the screen shows and the stored settings and prices, and saves target/screen.png. Its name keeps it
 * out of the plain test run; -Dtest=AppStart runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone's density: the app places the tab bar in raw pixels (MainActivity.FoldingStateListener).
@org.robolectric.annotation.Config(qualifiers = "xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            if (!Boolean.getBoolean("firstrun")) {
                launch(server, ""); // the returning user's earlier opening: it stores the server's settings and product ids
            }
            MainActivity activity = (MainActivity) launch(server, System.getProperty("link", ""));
            String tap = System.getProperty("tap", "");
            if (!tap.isEmpty()) {
                FavouritesJobsTest.tap(FavouritesJobsTest.text(activity, tap));
                Intent restart = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
                if (activity.isFinishing() && restart != null && MainActivity.class.getName().equals(restart.getComponent().getClassName())) {
                    activity = Robolectric.buildActivity(MainActivity.class, restart).setup().get(); // the app restarted itself
                    settle(Long.getLong("settle", 6000));
                }
            }
            String then = System.getProperty("then", "");
            if (!then.isEmpty()) {
                activity.handleDeepLink(then, "", false, activity.activeNavController);
                settle(2000);
            }
            System.out.println(describe(activity));
            java.util.Map<String, ?> prefs = activity.getSharedPreferences(activity.getPackageName(), 0).getAll();
            StringBuilder stored = new StringBuilder("settings and store:");
            for (String key : new String[]{"onboardingskip", "cookbookPremiumOptionAvailable", "monthlyID", "annualID", "lifeTime_premiumId",
                    "premiumID_IAP_removeads", "monthlyPrice", "annualPrice", "priceIAP_removeads", "cookbookPremiumTest", "removeads_app"}) {
                stored.append(' ').append(key).append('=').append(prefs.get(key));
            }
            System.out.println(stored);
            File shot = new File(System.getProperty("shot", "target/screen.png"));
            screenshot(activity, shot);
            System.out.println("screenshot: " + shot.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Opens the app against the server: a returning English user who has been through the onboarding, unless -Dfirstrun=true. */
    public static Activity launch(ContentServer server, String link) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_origin", server.origin()).commit();
        if (!Boolean.getBoolean("firstrun")) {
            app.getSharedPreferences(app.getPackageName(), 0).edit().putString("lang", "en").putString("languageset", "en")
                    .putBoolean("onboarding", true).putBoolean("onboardingResetEnabled", false).commit();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        if (link != null && !link.isEmpty()) {
            intent.putExtra("deeplinkURL", link);
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle(Long.getLong("settle", 6000));
        return activity;
    }

    /** Lets the main looper run, with the clock moving, while background requests come back. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The title and every visible text, one a line, in screen order. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("screen: ").append(activity.getClass().getSimpleName())
                .append(" \"").append(activity.getTitle()).append("\"\n");
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A laid-out view off the screen (e.g. a collapsed bottom sheet) shows nothing.
        if (view.getVisibility() != View.VISIBLE || (view.getWidth() > 0 && !view.getGlobalVisibleRect(new android.graphics.Rect()))) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        file.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
