package com.garrivia.chickenfree.Activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Consumer;
import androidx.navigation.NavController;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowLayoutInfo;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.foodsearchx.activities.MySearchLibX;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.appbar.AppBarLayout;
import com.lapism.searchview.widget.SearchAdapter;
import com.lapism.searchview.widget.SearchItem;
import com.lapism.searchview.widget.SearchView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garrivia.chickenfree.Data.BaseValues;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener, MySearchLibX.AppInterface {

    public LinearLayout rootLayout;
    public AppBarLayout appBarLayout;

    TextView titleText;
    TextView countText;
    ImageView logoImage;
    ImageView downloadImg;
    TextView subtitleText;
    ImageView arrowImage;
    ImageView articleImg;

    ImageView tabIcon3;
    View bannerView;
    View contentLayout;

    private ProgressDialog progressDialog;

    public boolean isSearchOpen = false;
    SignInButton signInButton = null;
    ArrayList<String> pendingKeywords;
    /**
     * Both stay null until StartupTask has run.
     */
    ArrayList<String> pendingList = null;
    ArrayList<SearchItem> searchSuggestions = null;

    public BaseValues baseValues;

    public NavController mainNavController;
    public NavController activeNavController;

    public SearchView searchView;
    boolean hasLoadedHome = false;

    public boolean deeplinkHandled = false;

    private BillingClient billingClient;
    private SkuDetails monthlySku = null;
    private SkuDetails monthlyDetails = null;
    private SkuDetails annualDetails = null;

    /**
     * Loads saved searches and keywords on a background thread, then builds the suggestion adapter
     * on the UI thread. Every failure is printed and swallowed.
     */
    public class StartupTask extends AsyncTask<Void, Void, Void> {

        SearchAdapter suggestionAdapter;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                baseValues.db_sqlite_operations_search.openReadable();
                pendingList = baseValues.db_sqlite_operations_search.selectAllSearches();
                pendingKeywords = baseValues.db_sqlite_operations_search.getSearchKeywords();
                baseValues.db_sqlite_operations_search.close();

                // Reset to an empty list on every run, so a run with no keywords shows no
                // suggestions. If the database read above throws first, the previous value stays,
                // which is null on the first run.
                searchSuggestions = new ArrayList<SearchItem>();

                if (pendingKeywords != null && pendingKeywords.size() != 0) {
                    // Suggest only keywords that are not already among the saved searches
                    try {
                        if (pendingList != null) {
                            // removeAll drops every keyword equal to any saved search, duplicates
                            // included, and edits pendingKeywords in place. If it throws, the
                            // unfiltered keywords are still turned into suggestions below.
                            pendingKeywords.removeAll(pendingList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    for (int i = 0; i < pendingKeywords.size(); i++) {
                        SearchItem item = new SearchItem(MainActivity.this);
                        item.j(easy.recipes.beginners.R.drawable.ic_baseline_search_black_36dp);
                        item.n(pendingKeywords.get(i));
                        searchSuggestions.add(item);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            prepareSearchLoading();
        }

        @Override
        protected void onPostExecute(Void result) {
            try {

                // The adapter is only replaced when there is at least one suggestion. Otherwise
                // searchView keeps whatever adapter it already had.
                if (searchSuggestions != null && searchSuggestions.size() > 0) {

                    suggestionAdapter = new SearchAdapter(MainActivity.this);
                    suggestionAdapter.o(searchSuggestions);

                    suggestionAdapter.setOnSearchItemClickListener(new SearchAdapter.OnSearchItemClickListener() {
                        @Override
                        public void onSearchItemClick(int position, CharSequence title, CharSequence subtitle) {
                            try {

                                String q = title.toString();
                                // Tapped suggestions are searched in the navigation controller
                                // that is active at tap time, not at the time the adapter was
                                // built.
                                openSearchResults(q, false, false, activeNavController);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    searchView.setAdapter(suggestionAdapter);
                }

                // Set even when there were no suggestions. It stays false only if building or
                // attaching the adapter throws.
                hasLoadedHome = true;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends a GET to the given URL. The response handler ignores both success and failure.
     */
    public class SendRequestTask extends AsyncTask<Void, Void, Void> {

        final String url;

        public SendRequestTask(String url) {
            this.url = url;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The full URL, including any appended parameters, goes to the debug log.
            Log.d("MainActivity", url);
            baseValues.get_syncObj().get(url, new ResponseHandler());
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        private class ResponseHandler extends AsyncHttpResponseHandler {

            @Override
            public void onSuccess(int responseCode, q9.e_2[] headers, byte[] body) {

            }

            @Override
            public void onFailure(int responseCode, q9.e_2[] headers, byte[] body, Throwable error) {

            }
        }

    }

    /**
     * Looks up the remove-ads in-app price, caches it, then runs the remove-ads purchase check.
     */
    public class QueryRemoveAdsPriceTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * The billing query is issued here, on the UI thread, since doInBackground is empty.
         */
        @Override
        protected void onPostExecute(Void result) {

            try {
                List<String> skuList = new ArrayList<>();
                skuList.add(BaseValues.premiumID_IAP_removeads);
                SkuDetailsParams.Builder params =
                        SkuDetailsParams.newBuilder()
                                .setSkusList(skuList)
                                .setType("inapp");
                billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                          List<SkuDetails> skuDetailsList) {
                                try {
                                    // Any other response code, or a null list, skips the loop but
                                    // still reaches the purchase check below.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                        for (SkuDetails skuDetails : skuDetailsList) {
                                            String sku = skuDetails.i();
                                            String price = skuDetails.g();
                                            String macro = String.valueOf(skuDetails.h());
                                            // Entries for any other SKU are ignored.
                                            if (sku.equals(BaseValues.premiumID_IAP_removeads)) {
                                                // Each price is kept in the static field and in
                                                // preferences, so later reads from preferences see
                                                // the last queried value.
                                                BaseValues.priceIAP_removeads = price;
                                                BaseValues.prefs.edit().putString("priceIAP_removeads", price).apply();
                                                BaseValues.macroPrice_removeads = macro;
                                                BaseValues.prefs.edit().putString("macroPrice_removeads", macro).apply();
                                                monthlySku = skuDetails;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A failure while reading the results returns early, so the
                                    // purchase check is skipped for this response.
                                    return;
                                }

                                try {
                                    checkRemovedAdsPurchases();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Looks up the monthly and annual subscription prices, caches them, then runs the premium
     * check.
     */
    public class QuerySubscriptionPriceTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * doInBackground does nothing, so this task only defers the billing query to the UI
         * thread.
         */
        @Override
        protected void onPostExecute(Void result) {

            try {
                List<String> skuList = new ArrayList<>();
                // Both subscription IDs go in one query. Results are matched by ID, so their order
                // in the list does not matter.
                skuList.add(BaseValues.monthlyID);
                skuList.add(BaseValues.annualID);
                SkuDetailsParams.Builder params =
                        SkuDetailsParams.newBuilder()
                                .setSkusList(skuList)
                                .setType("subs");
                billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                          List<SkuDetails> skuDetailsList) {
                                try {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                        for (SkuDetails skuDetails : skuDetailsList) {
                                            String sku = skuDetails.i();
                                            String price = skuDetails.g();
                                            if (sku.equals(BaseValues.monthlyID)) {
                                                BaseValues.monthlyPrice = price;
                                                BaseValues.prefs.edit().putString("monthlyPrice", price).apply();
                                                monthlyDetails = skuDetails;
                                            } else if (sku.equals(BaseValues.annualID)) {
                                                BaseValues.annualPrice = price;
                                                BaseValues.prefs.edit().putString("annualPrice", price).apply();
                                                annualDetails = skuDetails;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }

                                try {
                                    checkPremiumStatus();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Started as soon as the subscription query has been submitted, not when its
                // response arrives, so the two billing responses can come back in either order. It
                // also starts if submitting the subscription query threw.
                new QueryRemoveAdsPriceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends pending favourite additions and removals to the server, one request each, and records
     * each on success.
     */
    public class SyncFavouritesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {

                baseValues.db_sqlite_operations.openReadable();
                // The argument 1 selects values for the favstatus=1 request and 0 selects values
                // for favstatus=0. Each is sent only when non-empty.
                String ins_val = baseValues.db_sqlite_operations.selectFavouritesToSync(1);
                String rem_val = baseValues.db_sqlite_operations.selectFavouritesToSync(0);
                // The database is closed before the requests go out. Each success handler reopens
                // it for writing on its own.
                baseValues.db_sqlite_operations.close();

                if (ins_val != null && !ins_val.isEmpty()) {
                    // The base URL is decoded from Base64 here. The type, the selected value and
                    // the common URL parameters are then appended to it.
                    String temp = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT));
                    String url = temp + "?type=setFavourite&page=" + ins_val + "&favstatus=1" + baseValues.append_UrlParameters();

                    baseValues.get_syncObj().get(url, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, q9.e_2[] headers, byte[] body) {
                            try {

                                baseValues.db_sqlite_operations.openWritable();
                                // Local sync state is written only after a successful response. On
                                // failure nothing is written locally.
                                baseValues.db_sqlite_operations.insertSyncedFavourites(1);
                                baseValues.db_sqlite_operations.close();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, q9.e_2[] headers, byte[] body, Throwable error) {
                        }
                    });
                }


                if (rem_val != null && !rem_val.isEmpty()) {
                    String temp = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT));
                    String url = temp + "?type=setFavourite&page=" + rem_val + "&favstatus=0" + baseValues.append_UrlParameters();

                    baseValues.get_syncObj().get(url, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, q9.e_2[] headers, byte[] body) {

                            baseValues.db_sqlite_operations.openWritable();
                            baseValues.db_sqlite_operations.insertSyncedFavourites(0);
                            baseValues.db_sqlite_operations.close();

                        }

                        @Override
                        public void onFailure(int statusCode, q9.e_2[] headers, byte[] body, Throwable error) {
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * Records hinge and fold state in preferences and repositions rootLayout whenever the window
     * layout info changes.
     */
    class FoldingStateListener implements Consumer<WindowLayoutInfo> {

        @Override
        public void accept(WindowLayoutInfo windowLayoutInfo) {
            try {

                List<DisplayFeature> displayFeatures = windowLayoutInfo.getDisplayFeatures();
                Log.d("fawfjkyj", "display Features size: " + displayFeatures.size());

                // Any display feature marks the device as hinged. With none, rootLayout is pinned
                // bottom-centre with a 120 px bottom margin.
                if (displayFeatures.size() > 0) {
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("HingeDevice", true).apply();
                } else {
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("HingeDevice", false).apply();
                    // These are CoordinatorLayout params, so they only take effect while
                    // rootLayout's parent is a CoordinatorLayout.
                    CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                            CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    params.setMargins(0, 0, 0, 120);
                    rootLayout.setLayoutParams(params);
                }

                // Runs only when features exist. If none of them is a FoldingFeature, the layout
                // and DeviceStateOpen are left unchanged.
                for (DisplayFeature feature : displayFeatures) {
                    if (feature instanceof FoldingFeature) {

                        Log.d("fawfjkyj", ((FoldingFeature) feature).getState().toString());

                        // The check is on the state's string form. "OPENED" also matches
                        // HALF_OPENED, so flat and half-open both count as open, and any other
                        // state counts as closed.
                        if (!((FoldingFeature) feature).getState().toString().contains("FLAT") && !((FoldingFeature) feature).getState().toString().contains("OPENED")) {

                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("DeviceStateOpen", false).apply();

                            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                                    CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                            params.setMargins(0, 0, 0, 120);
                            rootLayout.setLayoutParams(params);
                        } else {
                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("DeviceStateOpen", true).apply();

                            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                                    CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                            // When open, the layout moves to the bottom start corner with a 40 px
                            // start margin instead of being centred.
                            params.gravity = Gravity.START | Gravity.BOTTOM;
                            params.setMargins(40, 0, 0, 120);
                            rootLayout.setLayoutParams(params);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
