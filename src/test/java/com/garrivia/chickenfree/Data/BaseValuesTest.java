/*
 * Exercises BaseValues against real preferences under Robolectric. A "server_origin" default
 * preference redirects requests from the sync client to another host while keeping path and query.
 * A "maxtrials" count in the package-named preferences feeds the static trialLeftPrint, and
 * decrements persist across new instances. A referral premium flag counts only while its
 * "dd-MMM-yyyy" validity date lies ahead. Each test constructs BaseValues again to reload the
 * static fields from storage, so the order of writes, constructions and asserts matters.
 */
package com.garrivia.chickenfree.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.loopj.android.http.TextHttpResponseHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import cz.msebera.android.httpclient.Header;

@RunWith(RobolectricTestRunner.class)
public class BaseValuesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theOriginSettingSendsRequestsThereKeepingPathAndQuery() throws Exception {
        // A two-slot array lets the server lambda and the anonymous handler both write results:
        // slot 0 holds the path and query the server received, slot 1 the body the handler got.
        final String[] seen = new String[2];
        // Port 0 asks the OS for any free port, read back below through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestURI().toString();
            // The length 2 must match the "ok" bytes written next, or the exchange is cut short or
            // left open.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        try {
            // apply() updates the in-memory preferences at once, so the BaseValues built below
            // already sees the local origin.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("server_origin", "http://127.0.0.1:" + server.getAddress().getPort()).apply();
            // The api.example host is replaced by the configured origin while
            // "/RIA/grid.php?page=home&type=home" is kept. The asserts run after the server stops,
            // so they pass only if get() completes the request and the callback before returning.
            new BaseValues(context, null, null).get_syncObj().get("http://api.example/RIA/grid.php?page=home&type=home",
                    new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String body) {
                            seen[1] = body;
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                        }
                    });
        } finally {
            // Stopping in finally frees the port even when the request throws.
            server.stop(0);
        }
        assertEquals("/RIA/grid.php?page=home&type=home", seen[0]);
        assertEquals("ok", seen[1]);
    }

    @Test
    public void printTrialsCountDownAndStayCounted() {
        // maxtrials is read from the preferences file named after the package, not from the
        // default preferences.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("maxtrials", 2).apply();
        new BaseValues(context, null, null);
        assertEquals(2, BaseValues.trialLeftPrint);
        // The second construction re-reads storage, so seeing 1 rather than 2 proves the decrement
        // was saved, not just applied to the static field.
        BaseValues.DecrementTrialsCountPrint();
        new BaseValues(context, null, null);
        assertEquals(1, BaseValues.trialLeftPrint);
    }

    @Test
    public void aMonthOfReferralPremiumEnds() {
        // valid is today plus 30 days; ended is that minus 31, i.e. yesterday.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 30);
        String valid = new SimpleDateFormat("dd-MMM-yyyy").format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, -31);
        String ended = new SimpleDateFormat("dd-MMM-yyyy").format(day.getTime());

        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("referalpremium", true).putString("referalpremiumvalidity", valid).apply();
        new BaseValues(context, null, null);
        assertTrue(BaseValues.referalPremium);
        // Only the validity changes while the flag stays true, so the false result comes from the
        // date check alone.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("referalpremiumvalidity", ended).apply();
        new BaseValues(context, null, null);
        assertFalse(BaseValues.referalPremium);
    }
}
