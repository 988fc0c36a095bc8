package com.garrivia.chickenfree.Activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import billing.PurchasesListener;
import com.daimajia.androidanimations.library.YoYo;
import com.foodsearchx.activities.MySearchLibX;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lapism.searchview.widget.SearchView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.MainFragments.GridFragment;
import com.garrivia.chickenfree.MainFragments.LanguageFragment;
import com.garrivia.chickenfree.MainFragments.ShoppingList;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.OtherFragments.MealPlannerFragment;
import easy.recipes.beginners.R;

public class MainActivity extends AppCompatActivity implements PurchasesListener, MySearchLibX.AppInterface {

    public static boolean firstCategoryShown;
    public static int categoryCount;
    public static int categoryIndex;
    public static boolean sessionFlag;
    public BaseValues baseValues;
    ImageView iconOne;
    TextView labelOne;
    View viewOne;
    ImageView iconTwo;
    TextView labelTwo;
    View viewTwo;
    ImageView iconThree;
    Menu menu;
    public BottomSheetBehavior bottomSheetBehavior;
    TextView labelThree;
    View viewThree;
    View extraView;
    RelativeLayout relativeLayout;
    public SearchView searchView;
    YoYo.YoYoString yoYoAnimation = null;
    public boolean hasAppliedFilter = false;
    public Toolbar toolbar = null;
    ImageLoader imageLoader = null;
    SignInButton signInButton = null;
    public int currentPage = 0;
    String savedText = null;

    /**
     * Holds the content of a splash dialog as fields and builds that dialog in onPostExecute on
     * the UI thread. Empty strings are the defaults, so unset text fields show as blank rather
     * than null.
     */
    public class PrefetchTask extends AsyncTask<Void, Void, Void> {
        NavController navController;


        String message = "";
        String actionType = "";
        String actionUrl = "";
        String fragment = "";
        String image = "";
        String button = "";
        Boolean shouldShow = false;
        boolean hideDisplay = false;

        String extraText = "";

        String cancelable = "true";



        String track = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            try {
                Log.d("notshowingsplash","post execute");
                // shouldShow is a boxed Boolean. A null value would throw on unboxing, and the
                // outer catch would swallow it, so no dialog would appear.
                if(!shouldShow) {

                    return;
                }



                final Dialog dialog = new Dialog(MainActivity.this);
                try {
                    // A transparent window background lets the layout's own shape show. If
                    // getWindow() returns null, the exception is caught and the default background
                    // stays.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }catch (Exception ef){
                    ef.printStackTrace();
                }

                try {
                    // Only the exact lowercase string "false" makes the dialog non-cancelable.
                    // Null, "False", empty or any other value leaves it cancelable, and so does an
                    // exception here.
                    if (cancelable != null && cancelable.equals("false")) {
                        dialog.setCancelable(false);
                    } else {
                        dialog.setCancelable(true);
                    }
                } catch (Exception ef) {
                    dialog.setCancelable(true);
                    ef.printStackTrace();
                }

                try {
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // This call comes before setContentView, because Android rejects window
                    // feature requests once content has been set.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Log.d("notshowingsplash","flash_dialog top");

                dialog.setContentView(R.layout.flash_dialog);
                ImageView flashButton = (ImageView) dialog.findViewById(R.id.flashButton);
                ImageView imageFlash = dialog.findViewById(R.id.imageFlash);
                TextView textFlash = dialog.findViewById(R.id.textFlash);
                TextView buttonText = dialog.findViewById(R.id.buttonText);

                View txtLayout = null;
                try {
                    txtLayout = dialog.findViewById(R.id.txtLayout);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                ImageView flashClose = dialog.findViewById(R.id.flashClose);



                textFlash.setText(message);
                buttonText.setText(button);
                try{
                    // If txtLayout is null, the two text views are already hidden before the
                    // exception is thrown and caught, so only the container stays visible.
                    if (hideDisplay) {
                        textFlash.setVisibility(View.GONE);
                        buttonText.setVisibility(View.GONE);
                        txtLayout.setVisibility(View.GONE);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                try{
                    imageFlash.setClipToOutline(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The dialog is shown only from onLoadingComplete. If the image fails to load or
                // is cancelled, the dialog is never shown and none of the analytics below are
                // logged.
                imageLoader.displayImage(image, imageFlash, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        try{
                            // hasAppliedFilter is read when the image finishes loading, not when
                            // the task finished. A filter applied while the image was downloading
                            // still stops the dialog from showing.
                            if(!hasAppliedFilter)
                                dialog.show();
                        }catch (Exception ex){
                        }
                        try {
                            // This event is logged even when hasAppliedFilter suppressed the
                            // dialog, so the "shown" count can exceed the number of dialogs the
                            // user actually saw.
                            BaseValues.logAnalytics("Splash dialog shown", message, "AppVersion: " + BaseValues.version, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The track event is logged only for a non-empty track, as a separate
                            // event alongside the message event.
                            if(track != null && !track.isEmpty())
                                BaseValues.logAnalytics("Splash dialog shown - track", track , "AppVersion: " + BaseValues.version, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

                // Closing uses cancel(), which also dismisses the dialog, so the dismiss listener
                // runs on this path too.
                flashClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            dialog.cancel();
                        }catch (Exception ef){
                            ef.printStackTrace();
                        }
                        try {

                            BaseValues.logAnalytics("Splash dialog Cancelled", message, "AppVersion: "+BaseValues.version, false);
                        }catch (Exception ef){
                            ef.printStackTrace();
                        }
                    }
                });
                // One listener serves both the button and the image, so tapping either one has the
                // same effect.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            try {
                                // The clicked message is recorded in preferences and in the
                                // database before any action runs. Each write has its own try, so
                                // a failure in one does not skip the other or the action.
                                BaseValues.prefs.edit().putString("messageSplash", message).apply();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                MainActivity.this.baseValues.db_sqlite_operations_others.insertSplashMessage(message);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {

                                // Only the main click event passes true as the last argument.
                                // Every other event here passes false.
                                BaseValues.logAnalytics("Splash dialog clicked", message, "AppVersion: "+BaseValues.version, true);
                            }catch (Exception ef){
                                ef.printStackTrace();
                            }


                            try {
                                if(track != null && !track.isEmpty())
                                    BaseValues.logAnalytics("Splash dialog clicked - track", track , "AppVersion: " + BaseValues.version, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // A null, empty or literal "null" action type does nothing at all, and
                            // the dialog stays open after the tap.
                            if (actionType != null && !actionType.equals("null") && !actionType.isEmpty()) {



                                // Action names are matched after lowercasing, so "URL" and "url"
                                // behave the same. An unrecognised action type leaves the dialog
                                // open.
                                if (actionType.toLowerCase().equals("display")) {

                                    try {
                                        dialog.cancel();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }
                                else




                                    if (actionType.toLowerCase().equals("url")) {


                                        // The dialog is closed even when actionUrl is empty or no
                                        // app can open it, because the launch failure is caught
                                        // first.
                                        if (actionUrl != null && !actionUrl.isEmpty())
                                            try {

                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse(actionUrl));
                                                startActivity(intent);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }


                                        try {
                                            dialog.cancel();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                    }

                                    else if (actionType.toLowerCase().equals("inapp")){




                                        // An empty fragment value skips the transaction but still
                                        // reaches the dialog.cancel() below.
                                        if(fragment != null && !fragment.isEmpty()) {
                                            FragmentTransaction ft = getSupportFragmentManager().m();


                                            if(fragment.contains("cookbook://app")){
                                                fragment = fragment.replace("cookbook://app", "thecookbk.com");
                                            }

                                            if(fragment.contains("thecookbk.com")){

                                                // On this path nothing is added to ft, but the empty
                                                // transaction is still committed below.
                                                handleDeepLink(fragment, "", false, navController);

                                            }else
                                            switch (fragment) {
                                                // Shopping, meal plan, settings and language all
                                                // hide the search view and toolbar, and each pushes
                                                // its own back stack entry so Back returns to the
                                                // previous screen.
                                                case "shopping": {
                                                    ft.replace(R.id.frame_container, new ShoppingList(),getString(R.string.shop_list_title));
                                                    MainActivity.this.searchView.setVisibility(View.GONE);
                                                    MainActivity.this.toolbar.setVisibility(View.GONE);
                                                    MainActivity.this.getSupportActionBar().u(getString(R.string.shop_list_title));
                                                    ft.addToBackStack("shoppingList");
                                                    break;
                                                }
                                                case "mealplan": {
                                                    ft.replace(R.id.frame_container, new MealPlannerFragment(), MainActivity.this.getString(R.string.mealplanner_title));
                                                    getSupportActionBar().u(getString(R.string.mealplanner_title));
                                                    searchView.setVisibility(View.GONE);
                                                    toolbar.setVisibility(View.GONE);
                                                    ft.addToBackStack("mealPlanner");
                                                    break;
                                                }
                                                // The favourites grid is keyed by a Category whose
                                                // db name and display name are the same string. The
                                                // "favourites" type tells the grid which source to
                                                // use.
                                                case "favourites": {
                                                    Fragment details = new GridFragment();


                                                    Bundle args = new Bundle();

                                                    Category category = new Category();
                                                    category.setDbname(getString(R.string.fav_tiles));
                                                    category.setName(getString(R.string.fav_tiles));

                                                    args.putSerializable("category", category);
                                                    args.putString("type", "favourites");


                                                    details.setArguments(args);



                                                    try {
                                                        getSupportActionBar().u(category.getName());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }


                                                    // With newTransition set, navigation goes through
                                                    // navController and ft stays empty. Otherwise the
                                                    // fragment is placed in frame_container.
                                                    if (BaseValues.newTransition) {
                                                        navController.navigate(R.id.gridFragmentDestination, args, new NavOptions.Builder()
                                                                .b(android.R.anim.fade_in)
                                                                .c(android.R.anim.fade_out)
                                                                .a());
                                                    } else {
                                                        ft.replace(R.id.frame_container, details,
                                                                getString(R.string.fav_tiles));
                                                        ft.addToBackStack(category.getName());
                                                    }


                                                    try {
                                                        // The category counters are reset only while
                                                        // firstCategoryShown is false. This code never sets
                                                        // that flag to true.
                                                        if (!MainActivity.firstCategoryShown) {
                                                            logInterstitialShown("First category");
                                                            MainActivity.categoryIndex = 0;
                                                            MainActivity.categoryCount = 0;
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        // If the offline ad call throws, the online ad is
                                                        // not attempted. A failure in the online ad call
                                                        // alone is caught separately.
                                                        maybeShowOfflineAd("category ad");
                                                        try {
                                                            maybeShowOnlineAd("category ad");
                                                        } catch (Exception ef) {
                                                            ef.printStackTrace();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                }
                                                // This case matches favourites except for the title
                                                // and the "forks" type passed to the grid.
                                                case "fork": {
                                                    Fragment details = new GridFragment();


                                                    Bundle args = new Bundle();

                                                    Category category = new Category();
                                                    category.setDbname(getString(R.string.import_fragment_title));
                                                    category.setName(getString(R.string.import_fragment_title));

                                                    args.putSerializable("category", category);
                                                    args.putString("type", "forks");


                                                    details.setArguments(args);



                                                    getSupportActionBar().u(getString(R.string.import_fragment_title));

                                                    if (BaseValues.newTransition) {
                                                        navController.navigate(R.id.gridFragmentDestination, args, new NavOptions.Builder()
                                                                .b(android.R.anim.fade_in)
                                                                .c(android.R.anim.fade_out)
                                                                .a());
                                                    } else {
                                                        ft.replace(R.id.frame_container, details,
                                                                getString(R.string.import_fragment_title));
                                                        ft.addToBackStack(category.getName());
                                                    }


                                                    try {
                                                        if (!MainActivity.firstCategoryShown) {
                                                            logInterstitialShown("First category");
                                                            MainActivity.categoryIndex = 0;
                                                            MainActivity.categoryCount = 0;
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        maybeShowOfflineAd("category ad");
                                                        try {
                                                            maybeShowOnlineAd("category ad");
                                                        } catch (Exception ef) {
                                                            ef.printStackTrace();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                }
                                                case "settings": {
                                                    ft.replace(R.id.frame_container, new settings.SettingsFragment(), MainActivity.this.getString(R.string.action_settings));
                                                    MainActivity.this.getSupportActionBar().u(MainActivity.this.getString(R.string.action_settings));
                                                    MainActivity.this.searchView.setVisibility(View.GONE);
                                                    toolbar.setVisibility(View.GONE);
                                                    ft.addToBackStack("settings");
                                                    break;
                                                }
                                                case "language": {
                                                    Log.d("enterLastPage", "langfragment 2");
                                                    ft.replace(R.id.frame_container, new LanguageFragment(), getString(R.string.language_title));
                                                    searchView.setVisibility(View.GONE);
                                                    toolbar.setVisibility(View.GONE);
                                                    // Only the language case checks
                                                    // getSupportActionBar() for null. The other cases
                                                    // would throw and fall through to the outer catch.
                                                    if (getSupportActionBar() != null)
                                                        getSupportActionBar().u(getString(R.string.language_title));

                                                    ft.addToBackStack(getString(R.string.language_title));
                                                    break;
                                                }

                                                case "review": {
                                                    try {


                                                        // The store link is built from this app's own
                                                        // package name. The toast is shown before the
                                                        // launch, so it still appears when no store app
                                                        // handles the link.
                                                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                                        Toast.makeText(MainActivity.this, getString(R.string.review_on_play ), Toast.LENGTH_LONG).show();
                                                        try {
                                                            MainActivity.this.startActivity(myAppLinkToMarket);
                                                        } catch (ActivityNotFoundException e) {
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                }

                                            }
                                            // If the commit throws, the method returns before
                                            // dialog.cancel(), so the dialog stays open after a
                                            // failed inapp action.
                                            try{
                                                ft.i();
                                                Log.e("fragmenttransaction", "fragmenttransaction");
                                            }catch (Exception ef){
                                                ef.printStackTrace();
                                                return;
                                            }
                                        }


                                        // This line is reached for every inapp action with a
                                        // successful or skipped commit, including unknown fragment
                                        // names that matched no case.
                                        try {
                                            dialog.cancel();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }



                                    }

                            }
                        }
                        catch (Exception b){
                            b.printStackTrace();
                        }

                    }
                };
                flashButton.setOnClickListener(onClickListener);

                imageFlash.setOnClickListener(onClickListener);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
