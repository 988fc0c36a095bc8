package app.recipe;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.garrivia.chickenfree.Activities.ImportActivity;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.CommentsDataSource;
import com.garrivia.chickenfree.MainFragments.CollectionsFragment;
import com.garrivia.chickenfree.MainFragments.RecipeFragment;
import com.garrivia.chickenfree.MainFragments.ShoppingList;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Collection;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.ModelClasses.UserComments;
import com.garrivia.chickenfree.OtherFragments.AddToMealPlannerFragment;
import com.garrivia.chickenfree.OtherFragments.Tutorial_Slider;
import com.garrivia.chickenfree.OtherFragments.WebViewFragment;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations;

import dialogs.UpgradeDialog;
import easy.recipes.beginners.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter for the recipe detail screen. Each adapter position has a string key in equipments, and
 * onBindViewHolder switches on that key to pick the holder type and what to bind. Several buttons
 * use a boolean field as a two-tap gate, and that state lives in the adapter, so it survives
 * rebinds and is shared by every row that reads the same field.
 */
public class RecipeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Flag 16 is Pattern.LITERAL, so the single quote is matched as plain text. The add-all and
     * remove-all actions use this matcher to strip apostrophes from each ingredient line before it
     * is written to or deleted from the shopping list store.
     */
    private static final Pattern APOSTROPHE_PATTERN = Pattern.compile("'", 16);
    /**
     * Maps an adapter position to an index into the recipe's ingredient list and into
     * ingredientChecked. It is read only for positions whose key is "ingredients", including later
     * inside the click listener, which uses the position captured at bind time.
     */
    final ArrayList<Integer> ingredientIndexes;
    final ArrayList<String> equipments;
    private final BaseValues baseValues;
    private final CommentsDataSource commentsDataSource;
    Context context;
    Activity activity;
    RecipeFragment recipeFragment;
    int lastPosition;
    Boolean allIngredientsInList;
    Boolean inShoppingList;
    Boolean isFork;
    boolean directionsLoaded;
    boolean relatedAdapterSet;
    boolean isFavourite;
    boolean isEditing;
    boolean isPublic;
    /**
     * favArmed, isAvailable, isShared, isFavourite, isEditing and isPublic are the two-tap gates.
     * A tap while the field is false sets it and calls fadeThenClick. A tap while it is true
     * clears it and runs the real action. favArmed is read by both the favourite button and the
     * ingredients button, so arming one also arms the other.
     */
    boolean favArmed;
    boolean isShared;
    boolean isAvailable;
    boolean exploreAdapterSet;
    public boolean isPremium;
    NavController navController;
    /**
     * Indexed by ingredient index, not by adapter position. It needs one entry per ingredient,
     * because the add-all and remove-all loops walk the whole ingredient list and set every index
     * they reach.
     */
    ArrayList<Boolean> ingredientChecked;
    final Recipe recipe;
    final View rootView;
    ArrayList<Recipe> relatedRecipes;
    private ImageLoader imageLoader;
    public boolean isExpanded = false;
    ArrayList<Collection> collections = new ArrayList<>();
    ArrayList<String> collectionNames = new ArrayList<>();
    boolean collectionSelected = false;
    int newCollectionState = 0;
    private int state = 0;
    private UserComments userComments;
    RecyclerView recyclerView;
    DB_Sqlite_Operations dbOperations;
    DisplayImageOptions imageOptions;
    DisplayImageOptions displayOptionsNoPlaceholder;

    private final FragmentManager fragmentManager;

    public static class IngredientsTitleViewHolder extends RecyclerView.ViewHolder {

        public IngredientsTitleViewHolder(View view) {
            super(view);
            TextView subtitleView = view.findViewById(R.id.subtitle);
        }
    }

    /**
     * Holds the layout that receives one inflated child per direction step. Its child count is
     * what tells a later bind that the steps are already there.
     */
    public static class DirectionsHolder extends RecyclerView.ViewHolder {
        LinearLayout directionsLayout;

        public DirectionsHolder(View itemView) {
            super(itemView);
            TextView a = itemView.findViewById(R.id.ingretextPOP1212);
            directionsLayout = itemView.findViewById(R.id.lindir);

        }
    }
    public static class DirectionTitleHolder extends RecyclerView.ViewHolder {

        public DirectionTitleHolder(View itemView) {
            super(itemView);
            TextView subtitleView = itemView.findViewById(R.id.subtitledir);
        }
    }

    public static class ShareHolder extends RecyclerView.ViewHolder {
        public RelativeLayout shareLayout;

        public ShareHolder(View v) {
            super(v);
            TextView shareText = v.findViewById(R.id.sharerecipe_1);
            shareLayout = v.findViewById(R.id.shareView);

        }
    }

    public static class ReportHolder extends RecyclerView.ViewHolder {
         LinearLayout reportLayout;

        ReportHolder(View itemView) {
            super(itemView);
            TextView reportText = itemView.findViewById(R.id.ingretextPOP1212);
            reportLayout = itemView.findViewById(R.id.report_rel);

        }
    }

    /**
     * Used by the "info" row. Binding only ever switches these views to visible, never hides them.
     */
    public static class CommentsHeaderHolder extends RecyclerView.ViewHolder {
         LinearLayout commentsLayout;
        public TextView infoDescView;
         View commentsDivider;
        public TextView commentsTitle;
        public TextView commentsWriteNew;
        public CommentsHeaderHolder(View v) {
            super(v);
            commentsTitle = v.findViewById(R.id.commentsTitle);
            commentsWriteNew = v.findViewById(R.id.commentsWriteNew);
            infoDescView = v.findViewById(R.id.infoTitleDesc);
            commentsLayout = v.findViewById(R.id.comment_rel);
            commentsDivider = v.findViewById(R.id.cus_view_dir);
        }
    }
    /**
     * Used by the "nativead" row: the docked image and the tap that opens its deep link.
     */
    public static class NativeAdHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adLayout;
        public ImageView adImage;

        public NativeAdHolder(View v) {
            super(v);
            adLayout = v.findViewById(R.id.relTapNativeAd);
            adImage = v.findViewById(R.id.nativeAdImg);
        }
    }

    public static class RelatedTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView subtitle;

        public RelatedTitleViewHolder(View view) {
            super(view);
            subtitle = view.findViewById(R.id.subtitledir);
        }
    }
    public static class MultiplyCountHolder extends RecyclerView.ViewHolder {

        public MultiplyCountHolder(View v) {
            super(v);
            TextView multiplyCount = v.findViewById(R.id.multiply_count);
        }
    }
    /**
     * Shared by the "explore" and "related" rows. catList gets a horizontal adapter once, and
     * catContainer is hidden when there is nothing to show.
     */
    public static class CategoryHolder extends RecyclerView.ViewHolder {
        public RelativeLayout catContainer;
        public RecyclerView catList;
        public TextView heading;

        public CategoryHolder(View v) {
            super(v);
            heading = v.findViewById(R.id.catHeading);
            catContainer = v.findViewById(R.id.catRelLayout);
            RelativeLayout catRel2 = v.findViewById(R.id.cat_rel2);
            LinearLayout linCardsContainer = v.findViewById(R.id.lin_cards_container);
            CardView moreCardView = v.findViewById(R.id.moreCardView);
            catList = v.findViewById(R.id.catlist_recycleView);
        }
    }


    /**
     * Used by the "optionsStartCooking" row, where favouriteButton opens cooking mode and
     * forkButton starts a fork.
     */
    public static class CountsHolder extends RecyclerView.ViewHolder {
        CardView favouriteButton;
        CardView forkButton;
        public CountsHolder(View v) {
            super(v);
            TextView recipeCountView = v.findViewById(R.id.recipe_count_label);
            TextView forkCountView = v.findViewById(R.id.fork_count_label);
            favouriteButton = v.findViewById(R.id.favourite_button_layout);
            forkButton = v.findViewById(R.id.fork_button_layout);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActionButtonsHolder actionButtonsHolder;
        try {
            // The image loader is fetched lazily from the Universal Image Loader singleton. A
            // failure is only logged, and the image calls below then fail inside their own try
            // blocks.
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The key at this position chooses the case. Each case casts holder to the type it
        // expects, so the holder created for a position must match its key. A cast outside a try,
        // as in "share", "mainImg", "directions" or "ingredients", throws straight out of this
        // method on a mismatch.
        switch (equipments.get(position)) {

            case "info":
                CommentsHeaderHolder commentsHeaderHolder = (CommentsHeaderHolder) holder;
                try {
                    // Each of "title", "name" and "desc" is read in its own try, so a missing or
                    // unreadable key hides only its own view. renderView becomes true if at least
                    // one was shown.
                    if (recipe.getInfoJsonArray() != null) {
                        boolean renderView = false;
                        try {
                            if (recipe.getInfoJsonArray().getString("title") != null) {
                                commentsHeaderHolder.commentsTitle.setText(
                                        recipe.getInfoJsonArray().getString("title")
                                );
                                commentsHeaderHolder.commentsLayout.setVisibility(View.VISIBLE);
                                commentsHeaderHolder.commentsTitle.setVisibility(View.VISIBLE);
                                renderView = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (recipe.getInfoJsonArray().getString("name") != null) {
                                commentsHeaderHolder.commentsWriteNew.setText(
                                        recipe.getInfoJsonArray().getString("name")

                                );
                                commentsHeaderHolder.commentsLayout.setVisibility(View.VISIBLE);
                                commentsHeaderHolder.commentsWriteNew.setVisibility(View.VISIBLE);
                                renderView = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {

                            if (recipe.getInfoJsonArray().getString("desc") != null) {
                                commentsHeaderHolder.infoDescView.setText(
                                        recipe.getInfoJsonArray().getString("desc")
                                );
                                commentsHeaderHolder.commentsLayout.setVisibility(View.VISIBLE);
                                commentsHeaderHolder.infoDescView.setVisibility(View.VISIBLE);
                                renderView = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The click listener and the divider are set only when something was
                        // shown. The deep link is read again at tap time, so a missing "deeplink"
                        // makes the tap do nothing.
                        if (renderView) {
                            try {
                                commentsHeaderHolder.commentsLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (recipe.getInfoJsonArray().getString("deeplink") != null) {
                                                ((MainActivity) context).handleDeepLink(recipe.getInfoJsonArray().getString("deeplink"),
                                                        "", false, navController);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                commentsHeaderHolder.commentsDivider.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }


                } catch (Exception e) {

                    e.printStackTrace();
                }

                break;
            case "nativead":
                try {
                    NativeAdHolder nativeAdHolder = (NativeAdHolder) holder;

                    imageLoader.displayImage(recipeFragment.dockedImageUrl, nativeAdHolder.adImage, displayOptionsNoPlaceholder);

                    nativeAdHolder.adLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String deeplinkURL = recipeFragment.dockedDeeplink;

                                // The recipe code is added only when the docked item's type is
                                // "cookingmode", joined with "&" when the link already has a query
                                // and "?" when it does not. For example, "x?a=1" becomes
                                // "x?a=1&code=" followed by the short code, and "x" becomes
                                // "x?code=" followed by the short code.
                                if (recipeFragment.dockedType != null && recipeFragment.dockedType.equals("cookingmode")) {
                                    if (deeplinkURL != null) {
                                        if (deeplinkURL.contains("?")) {
                                            deeplinkURL = deeplinkURL + "&code=" + recipe.getShortCode();
                                        } else {
                                            deeplinkURL = deeplinkURL + "?code=" + recipe.getShortCode();

                                        }
                                    }
                                }
                                // Each analytics call has its own try, so a logging failure never
                                // stops the deep link from opening.
                                try {
                                    BaseValues.logAnalytics("Cooking mode", "opened", "from docked", true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("Cooking mode", "deeplink", recipeFragment.dockedDeeplink, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    BaseValues.logAnalytics("Cooking mode", "imageurl", recipeFragment.dockedImageUrl, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                ((MainActivity) context).handleDeepLink(deeplinkURL, recipe.getRecipeName(),
                                        false, navController);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                } catch (Exception e) {

                    e.printStackTrace();
                }

                break;

            case "multiplycount":
                try {

                    MultiplyCountHolder multiplyCountHolder = (MultiplyCountHolder) holder;
                } catch (Exception e) {
                    e.printStackTrace();

                }

                break;
            case "share":
                ShareHolder shareHolder = (ShareHolder) holder;

                // Same share action as the middle button in the options row. Only the analytics
                // label differs, so the two entry points can be told apart.
                shareHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            shareRecipe();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            BaseValues.logAnalytics("Recipe interactions", "Recipe share invoked", "Bottom share Button", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Logged as the Firebase "share" event with content_type and item_id
                            // parameters.
                            Bundle params = new Bundle();
                            params.putString("content_type", "recipe");
                            params.putString("item_id", recipe.getRecipeName());
                            ((MainActivity) context).firebaseAnalytics.logEvent("share", params);
                        } catch (Exception e11) {
                            e11.printStackTrace();
                        }
                    }
                });

                break;
            case "dmca":


                try {
                    ReportHolder reportHolder = (ReportHolder) holder;

                    reportHolder.reportLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Recipe Reported", recipe.getRecipeName() + " #" + recipe.getShortCode(), true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // newTransition picks the Navigation component or a manual
                                // fragment transaction. Both branches build the same report URL:
                                // the decoded base, "?code=", the short code, then
                                // append_UrlParameters().
                                if (BaseValues.newTransition) {

                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvcmVwb3J0LnBocA==", Base64.DEFAULT)) + "?code=" + recipe.getShortCode() +
                                            baseValues.append_UrlParameters());
                                    navController.navigate(R.id.webViewFragmentDestination, bundle,
                                            new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                } else {
                                    WebViewFragment webView = new WebViewFragment();
                                    Bundle arguments = new Bundle();
                                    arguments.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvcmVwb3J0LnBocA==", Base64.DEFAULT)) + "?code=" + recipe.getShortCode() +
                                            baseValues.append_UrlParameters());
                                    webView.setArguments(arguments);
                                    FragmentTransaction fr = fragmentManager.beginTransaction();

                                    fr.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                    // The tag and the back-stack name are both "Report recipe", so
                                    // back returns to this recipe.
                                    fr.replace(R.id.frame_container, webView, "Report recipe");
                                    fr.addToBackStack("Report recipe");
                                    fr.commit();
                                    Log.e("fragmenttransaction", "fragmenttransaction");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {

                    e.printStackTrace();
                }
                break;
            case "mainImg":

                GridItemHolder gridHolder = (GridItemHolder) holder;


                try {
                    gridHolder.recipeName.setText(recipe.getRecipeName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Unboxing fails when the fork flag was never set, which skips the rest of this block.
                    isFork.booleanValue();

                    try {
                        gridHolder.durationText.setText(recipe.getDuration());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Servings are shown only when they are not null, "-", empty or "null" in any
                    // case, and they are joined to the duration when one exists. For example,
                    // duration "30 min" and servings "4" give "30 min | Serves 4".
                    try {
                        if (recipe.getServings() != null &&
                                !recipe.getServings().equals("-") &&
                                !recipe.getServings().isEmpty() &&
                                !recipe.getServings().toLowerCase().equals("null")) {
                            if (recipe.getDuration() != null && !recipe.getDuration().equals("")) {
                                gridHolder.durationText.setText(recipe.getDuration() + " | Serves " + recipe.getServings());
                            } else {
                                gridHolder.durationText.setText("Serves " + recipe.getServings());
                            }
                        }
                        // The app-name fallback applies only when both values are null or empty.
                        // Servings of "-" or "null" do not count as empty here, so with an empty
                        // duration the text stays as set from the duration.
                        if ((recipe.getDuration() == null || recipe.getDuration().equals("")) &&
                                (recipe.getServings() == null || recipe.getServings().equals(""))) {
                            gridHolder.durationText.setText(context.getString(com.foodsearchx.R.string.app_name));
                        }
                    } catch (Exception e) {
                        gridHolder.durationText.setText(context.getString(com.foodsearchx.R.string.app_name));
                        e.printStackTrace();
                    }


                    // The favourite icon is refreshed from the database on every bind, opening a
                    // readable connection and closing it again.
                    dbOperations.openReadable();

                    if (dbOperations.isFavourited(recipe)) {
                        gridHolder.favouriteIcon.setImageResource(R.drawable.favred);
                    } else {
                        gridHolder.favouriteIcon.setImageResource(R.drawable.mt_favoutline);
                    }
                    dbOperations.close();
                } catch (Exception e) {

                    e.printStackTrace();
                }

                try {
                    gridHolder.ratingBar.setRating(recipe.getRating());

                } catch (Exception e) {
                    e.printStackTrace();
                }


                gridHolder.favouriteIcon.setTag("favfav");

                gridHolder.favouriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("fawefa", "itempremium: " + isPremium);
                        try {
                            // While isPremium is set, a tap shows the upgrade dialog and never
                            // reaches the gate or the favourites code.
                            if (isPremium) {
                                Dialog dialog = new UpgradeDialog(context, recyclerView, activity);
                                dialog.create();
                                dialog.show();
                            } else if (!favArmed) {
                                favArmed = true;
                                fadeThenClick(view);

                            } else {
                                favArmed = false;
                                try {
                                    // The icon is disabled while the toggle runs and re-enabled in
                                    // its own try at the end, so it comes back even when the
                                    // toggle throws.
                                    gridHolder.favouriteIcon.setEnabled(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    MainActivity.isDrawerOpen = true;
                                    MainActivity.isSearchOpen2 = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // collectionSelected is cleared and the main image reloaded
                                    // from the recipe's URL, with the tag updated to match, so the
                                    // image check in later binds stays consistent.
                                    if (collectionSelected) {
                                        collectionSelected = false;
                                        try {

                                            imageLoader.displayImage(recipe.getImgUrl(), gridHolder.recipeImage, imageOptions);
                                            gridHolder.recipeImage.setTag(recipe.getImgUrl());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // The database is opened for writing for the whole toggle and
                                    // closed at the end of this block.
                                    dbOperations.openWritable();

                                    // These preference reads only feed the log lines. The decision
                                    // below reads the same keys again from the same package-named
                                    // preferences file.
                                    SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                                    boolean isPremiumTest = prefs.getBoolean("cookbookPremiumTest", false);
                                    Log.d("fawefa", "cookbookPremiumTest: " + isPremiumTest);

                                    SharedPreferences premiumPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                                    boolean premium = premiumPrefs.getBoolean("purchased", false);
                                    Log.d("fawefa", "cookbookPremiumTest: " + premium);

                                    SharedPreferences monthlySubPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                                    boolean subscribed = monthlySubPrefs.getBoolean("monthlySubscribed", false);
                                    Log.d("fawefa", "monthlySubscribed: " + subscribed);

                                    SharedPreferences sixMonthSubPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                                    boolean isSubscribed = sixMonthSubPrefs.getBoolean("sixMonthSubscribed", false);
                                    Log.d("fawefa", "sixMonthSubscribed: " + isSubscribed);

                                    SharedPreferences favCountPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                                    int favCount = favCountPrefs.getInt("favRecipeCount", 0);
                                    Log.d("fawefa", "favRecipeCount: " + favCount);

                                    // Favourite state is read from the database at tap time. That
                                    // read, not the icon, decides between the add branch and the
                                    // remove branch.
                                    boolean favourited = dbOperations.isFavourited(recipe);
                                    if (!favourited) {
                                        try {
                                            SharedPreferences prefs2 = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                                            // Without premium only one recipe can be favourited.
                                            if (prefs2.getInt("favRecipeCount", 0) >= 1
                                                    && !context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("cookbookPremiumTest", false)
                                                    && !context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("purchased", false)
                                                    && !context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false)
                                                    && !context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) {
                                                Dialog dialog = new UpgradeDialog(context, recyclerView, activity);
                                                dialog.create();
                                                dialog.show();
                                            } else {
                                                gridHolder.favouriteIcon.setImageResource(R.drawable.favred);

                                                try {
                                                    // favRecipeCount counts current favourites. It goes
                                                    // up by one here and down by one when removal is
                                                    // confirmed, and the one-free-favourite check reads
                                                    // it.
                                                    SharedPreferences prefs1 = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                                                    int count1 = prefs1.getInt("favRecipeCount", 0);
                                                    prefs1.edit().putInt("favRecipeCount", count1 + 1).apply();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                dbOperations.insertFavourite(recipe, 1, 0);
                                                String favToastMessage;
                                                // The message is picked before IncrFavCount. With
                                                // favcount at 0 or 1 the user sees save_fav_offline,
                                                // and from the third favourite on, fav_set_message.
                                                if (BaseValues.favcount < 2) {
                                                    favToastMessage = context.getString(R.string.save_fav_offline);
                                                } else {
                                                    favToastMessage = context.getString(R.string.fav_set_message);
                                                }
                                                BaseValues.IncrFavCount();
                                                setFavourite(1, recipe);
                                                try {
                                                    BaseValues.logAnalytics("Recipe interactions", "Recipe Favourited", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                                    BaseValues.logAnalytics("Recipe interactions", "Recipe Favourited  country-" + BaseValues.simcountry, recipe.getRecipeName() + " #" + recipe.getShortCode(), false);

                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                                try {
                                                    // Refills the bottom sheet. Old cards are removed
                                                    // and the strip is scrolled back to the start, then
                                                    // the create-collection card is added, then one card
                                                    // per collection.
                                                    LinearLayout bottomLayout = (LinearLayout) ((MainActivity) context).bottomLayout.findViewById(R.id.linCollections);
                                                    try {
                                                        bottomLayout.removeAllViews();
                                                        ((HorizontalScrollView) ((MainActivity) context).bottomLayout.findViewById(R.id.horizontal_scroll1)).scrollTo(0, 0);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    TextView catHeading2 = (TextView) ((MainActivity) context).bottomLayout.findViewById(R.id.catHeading2);
                                                    RelativeLayout catRel2 = (RelativeLayout) ((MainActivity) context).bottomLayout.findViewById(R.id.cat_rel22);
                                                    // The heading reads cancel while nothing has been
                                                    // picked. The first collection tap switches it to
                                                    // done.
                                                    catHeading2.setText(R.string.cancel);
                                                    LayoutInflater layoutInflater = LayoutInflater.from(context);

                                                    // In the add branch the heading button shows a
                                                    // snackbar whose view-all action opens the
                                                    // collections screen, through the Navigation
                                                    // component or a fragment transaction depending on
                                                    // newTransition.
                                                    catRel2.setOnClickListener(new View.OnClickListener() {
                                                        public void onClick(View catRel2) {
                                                            try {
                                                                ((MainActivity) context).setSheetExpanded(true);

                                                                Snackbar snackbar = Snackbar
                                                                        .make(gridHolder.recipeImage, favToastMessage, Snackbar.LENGTH_LONG)
                                                                        .setAction(context.getString(R.string.view_all), new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                try {
                                                                                    if (BaseValues.newTransition) {
                                                                                        Bundle bundle = new Bundle();
                                                                                        Category cat = new Category();
                                                                                        cat.setDbname(context.getString(R.string.collections));
                                                                                        cat.setName(context.getString(R.string.collections));
                                                                                        bundle.putSerializable("category", cat);
                                                                                        bundle.putString("type", "collections");
                                                                                        navController.navigate(R.id.collectionFragmentDestination, bundle,
                                                                                                new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                                                                    } else {
                                                                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                                                                        Fragment fragment = new CollectionsFragment();
                                                                                        Bundle arguments = new Bundle();
                                                                                        Category cat = new Category();
                                                                                        cat.setDbname(context.getString(R.string.collections));
                                                                                        cat.setName(context.getString(R.string.collections));
                                                                                        arguments.putSerializable("category", cat);
                                                                                        arguments.putString("type", "collections");
                                                                                        fragment.setArguments(arguments);
                                                                                        try {
                                                                                            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                                                                        } catch (Exception e) {
                                                                                            e.printStackTrace();
                                                                                        }
                                                                                        transaction.replace(R.id.frame_container, fragment, context.getString(R.string.fav_tiles));
                                                                                        transaction.addToBackStack(cat.getName());
                                                                                        transaction.commit();
                                                                                        Log.e("fragmenttransaction", "fragmenttransaction");
                                                                                    }
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        });
                                                                snackbar.show();
                                                            } catch (Exception e1) {
                                                                e1.printStackTrace();
                                                            }

                                                        }
                                                    });
                                                    try {
                                                        // collectionNames holds the collections this recipe
                                                        // is already in. It is a field shared with the card
                                                        // listeners and showCollectionPicker, and a null
                                                        // result becomes an empty list so contains, add and
                                                        // remove work.
                                                        collectionNames = baseValues.db_sqlite_operations_collections.getCollectionsofRecipe(recipe.getShort_code_original());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (collectionNames == null)
                                                        collectionNames = new ArrayList<>();
                                                    collections = baseValues.db_sqlite_operations_collections.readAllCollections(true, recipe.getShort_code_original());
                                                    try {
                                                        // The create-collection card always comes first.
                                                        // Without a login it opens the sign-up onboarding
                                                        // instead of the picker.
                                                        ViewGroup plusButton = (ViewGroup) layoutInflater.inflate(R.layout.collections_card, bottomLayout, false);
                                                        plusButton.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                        ((TextView) plusButton.findViewById(R.id.dishname)).setText(R.string.createNewCollection);
                                                        plusButton.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                        plusButton.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                try {

                                                                    ((MainActivity) context).setSheetExpanded(true);
                                                                    boolean logged_in = BaseValues.logged_in;
                                                                    if (!logged_in) {
                                                                        try {
                                                                            ((MainActivity) context).showOnboardingSignUp(navController);
                                                                        } catch (Exception ex) {
                                                                            ex.printStackTrace();
                                                                        }
                                                                    } else {
                                                                        showCollectionPicker(collectionNames);
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                        bottomLayout.addView(plusButton);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    for (int c = 0; c < collections.size(); c++) {
                                                        ViewGroup li1 = (ViewGroup) layoutInflater.inflate(R.layout.collections_card, bottomLayout, false);
                                                        try {
                                                            // A value that looks like a web image, containing
                                                            // ".jpg", ".webp" or "http" in any case, goes to the
                                                            // image loader. Anything else is looked up as a
                                                            // drawable name. getIdentifier returns 0 for an
                                                            // unknown name rather than throwing, so the
                                                            // getImgResource fallback runs only when something
                                                            // else throws.
                                                            if (collections.get(c).getImgUrl() != null &&
                                                                    !collections.get(c).getImgUrl().isEmpty() &&
                                                                    (collections.get(c).getImgUrl().toLowerCase().contains(".jpg") ||
                                                                            collections.get(c).getImgUrl().toLowerCase().contains(".webp") ||
                                                                            collections.get(c).getImgUrl().toLowerCase().contains("http"))) {
                                                                imageLoader.displayImage(collections.get(c).getImgUrl(), ((ImageView) li1.findViewById(R.id.thumb1)));
                                                            } else {
                                                                try {
                                                                    int id = context.getResources().getIdentifier(collections.get(c).getImgUrl(), "drawable", context.getPackageName());
                                                                    ((ImageView) li1.findViewById(R.id.thumb1)).setImageResource(id);
                                                                } catch (Exception e) {
                                                                    try {
                                                                        ((ImageView) li1.findViewById(R.id.thumb1)).setImageResource(collections.get(c).getImgResource());
                                                                        e.printStackTrace();
                                                                    } catch (Exception ex) {
                                                                        ex.printStackTrace();
                                                                    }

                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        ((TextView) li1.findViewById(R.id.dishname)).setText(collections.get(c).getName());
                                                        li1.findViewById(R.id.plusimg).setVisibility(View.GONE);
                                                        li1.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);
                                                        // A tick with the grey layer marks a collection that
                                                        // already holds this recipe.
                                                        if (collectionNames.contains(collections.get(c).getName())) {
                                                            li1.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                            ((ImageView) li1.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                            li1.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);

                                                        }
                                                        // The loop index is copied because the anonymous
                                                        // listener can only capture an effectively final
                                                        // variable.
                                                        int finalC = c;
                                                        li1.findViewById(R.id.thumb1_card).setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                try {
                                                                    try {
                                                                        catHeading2.setText(R.string.done_label);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                    // Each tap flips membership in collectionNames, in
                                                                    // the card's look and in the local collections
                                                                    // table. The same timestamp goes to the local insert
                                                                    // and to the sync call.
                                                                    int collectionState;
                                                                    String timeStamp = String.valueOf(System.currentTimeMillis());
                                                                    if (collectionNames.contains(collections.get(finalC).getName())) {
                                                                        collectionNames.remove(collections.get(finalC).getName());

                                                                        ((ImageView) li1.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                                        li1.findViewById(R.id.plusimg).setVisibility(View.INVISIBLE);
                                                                        li1.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);

                                                                        baseValues.db_sqlite_operations_collections.deleteRecipeFromCollection(collections.get(finalC).getName(), recipe.getShort_code_original());
                                                                        collectionState = 0;
                                                                    } else {
                                                                        collectionNames.add(collections.get(finalC).getName());
                                                                        ((ImageView) li1.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                                        li1.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                                        li1.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                                        baseValues.db_sqlite_operations_collections.insertRecipeToCollection(collections.get(finalC).getName(),
                                                                                recipe.getShort_code_original(), recipe.getImgUrl(),
                                                                                recipe.getRecipeName(), timeStamp);
                                                                        collectionState = 1;
                                                                    }
                                                                    // The sync call gets the full current name list, the
                                                                    // collection just changed, and 1 for added or 0 for
                                                                    // removed.
                                                                    syncCollections(recipe, collectionNames, collections.get(finalC).getName(),
                                                                            collectionState, timeStamp);
                                                                } catch (Exception e) {

                                                                    e.printStackTrace();
                                                                }

                                                            }
                                                        });

                                                        bottomLayout.addView(li1);
                                                    }
                                                    ((MainActivity) context).setSheetExpanded(false);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Ask for an in-app review on the first and the fifth favourite.
                                        try {
                                            // recipeFavCount is a separate counter from
                                            // favRecipeCount and is never decremented. It stops
                                            // growing at 10, so favourites after that never reach
                                            // the review request. For example, it reads 1 after
                                            // the first favourite and 5 after the fifth.
                                            SharedPreferences prefs2 = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                                            int count = prefs2.getInt("recipeFavCount", 0);
                                            if (count < 10) {
                                                SharedPreferences prefs1 = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                                                int count1 = prefs1.getInt("recipeFavCount", 0);
                                                prefs1.edit().putInt("recipeFavCount", count1 + 1).apply();
                                                SharedPreferences prefs3 = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                                                int val = prefs3.getInt("recipeFavCount", 0);
                                                if (val == 5 || val == 1) {
                                                    // Uses the Play In-App Review API. A failed request
                                                    // is ignored, and the launch result is not used.
                                                    ReviewManager manager = ReviewManagerFactory.create(context);
                                                    manager.requestReviewFlow().addOnCompleteListener(task -> {
                                                        if (task.isSuccessful()) {
                                                            ReviewInfo reviewInfo = task.getResult();
                                                            manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(result -> {
                                                            });
                                                        }
                                                    });
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            LinearLayout bottomLayout = (LinearLayout) ((MainActivity) context).bottomLayout.findViewById(R.id.linCollections);
                                            try {
                                                bottomLayout.removeAllViews();
                                                ((HorizontalScrollView) ((MainActivity) context).bottomLayout.findViewById(R.id.horizontal_scroll1)).scrollTo(0, 0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            TextView catHeading2 = (TextView) ((MainActivity) context).bottomLayout.findViewById(R.id.catHeading2);
                                            RelativeLayout catRel2 = (RelativeLayout) ((MainActivity) context).bottomLayout.findViewById(R.id.cat_rel22);
                                            // In the remove branch the heading starts as remove. A
                                            // collection tap sets it to done while any collection
                                            // is still ticked, and back to remove when none is.
                                            catHeading2.setText(R.string.remove);
                                            LayoutInflater layoutInflater = LayoutInflater.from(context);


                                            catRel2.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View catRel2) {
                                                    // When the recipe is still in at least one
                                                    // collection and the heading reads done, the tap
                                                    // skips the removal dialog and only calls
                                                    // setSheetExpanded(true). Otherwise a confirm dialog
                                                    // is shown before the favourite is removed.
                                                    boolean allItemsDeletingMode = false;
                                                    try {
                                                        if (baseValues.db_sqlite_operations_collections.getCollectionsofRecipe(recipe.getShort_code_original()).size() > 0) {
                                                            allItemsDeletingMode = catHeading2.getText().toString().equals(context.getString(R.string.done_label));
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        if (!allItemsDeletingMode) {
                                                            new AlertDialog.Builder(context)
                                                                    .setTitle(R.string.remove_from_favs)
                                                                    .setMessage(R.string.sure_to_Remove_favs)
                                                                    .setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                                            try {
                                                                                // Confirming removal lowers favRecipeCount by one,
                                                                                // which gives back the slot that the
                                                                                // one-free-favourite check counts.
                                                                                SharedPreferences prefs2 = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                                                                                int count = prefs2.getInt("favRecipeCount", 0);
                                                                                prefs2.edit().putInt("favRecipeCount", count - 1).apply();
                                                                            } catch (Exception ex) {
                                                                                ex.printStackTrace();
                                                                            }
                                                                            try {
                                                                                gridHolder.favouriteIcon.setImageResource(R.drawable.mt_favoutline);
                                                                                // Removal writes the favourite row with 0 and
                                                                                // deletes the recipe from every local collection. It
                                                                                // then syncs with a null name list, an empty
                                                                                // collection name and state 0.
                                                                                dbOperations.insertFavourite(recipe, 0, 0);
                                                                                Snackbar.make(rootView, context.getString(R.string.fav_unset_message), Snackbar.LENGTH_SHORT).show();
                                                                                BaseValues.refresh_favourites = true;
                                                                                setFavourite(0, recipe);
                                                                                baseValues.db_sqlite_operations_collections.deleteRecipeFromAllCollections(recipe.getShort_code_original());
                                                                                String timeStamp = String.valueOf(System.currentTimeMillis());
                                                                                syncCollections(recipe, null, "", 0, timeStamp);
                                                                                try {
                                                                                    BaseValues.logAnalytics("Recipe interactions", "Recipe Un-Favourited"
                                                                                            , recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }

                                                                            } catch (Exception e1) {
                                                                                e1.printStackTrace();
                                                                            }

                                                                        }
                                                                    }).setNegativeButton(context.getString(R.string.share_no), null).show();
                                                        }
                                                        try {
                                                            ((MainActivity) context).setSheetExpanded(true);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }

                                            });

                                            try {
                                                collectionNames = baseValues.db_sqlite_operations_collections.getCollectionsofRecipe(recipe.getShort_code_original());

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (collectionNames == null)
                                                collectionNames = new ArrayList<>();
                                            collections = baseValues.db_sqlite_operations_collections.readAllCollections(true, recipe.getShort_code_original());
                                            try {
                                                ViewGroup plusButton = (ViewGroup) layoutInflater.inflate(R.layout.collections_card, bottomLayout, false);
                                                plusButton.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                ((TextView) plusButton.findViewById(R.id.dishname)).setText(context.getString(R.string.createNewCollection));
                                                plusButton.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                plusButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        try {
                                                            ((MainActivity) context).setSheetExpanded(true);
                                                            boolean logged_in = BaseValues.logged_in;

                                                            if (!logged_in) {
                                                                try {
                                                                    ((MainActivity) context).showOnboardingSignUp(navController);
                                                                } catch (Exception ex) {
                                                                    ex.printStackTrace();
                                                                }
                                                            } else {
                                                                showCollectionPicker(collectionNames);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                });
                                                bottomLayout.addView(plusButton);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            for (int c = 0; c < collections.size(); c++) {
                                                ViewGroup li1 = (ViewGroup) layoutInflater.inflate(R.layout.collections_card, bottomLayout, false);
                                                try {
                                                    if (collections.get(c).getImgUrl() != null &&
                                                            !collections.get(c).getImgUrl().isEmpty() &&
                                                            (collections.get(c).getImgUrl().toLowerCase().contains(".jpg") ||
                                                                    collections.get(c).getImgUrl().toLowerCase().contains(".webp") ||
                                                                    collections.get(c).getImgUrl().toLowerCase().contains("http"))) {
                                                        imageLoader.displayImage(collections.get(c).getImgUrl(), ((ImageView) li1.findViewById(R.id.thumb1)));
                                                    } else {
                                                        try {
                                                            int id = context.getResources().getIdentifier(collections.get(c).getImgUrl(), "drawable", context.getPackageName());
                                                            ((ImageView) li1.findViewById(R.id.thumb1)).setImageResource(id);
                                                        } catch (Exception e) {
                                                            try {
                                                                ((ImageView) li1.findViewById(R.id.thumb1)).setImageResource(collections.get(c).getImgResource());
                                                                e.printStackTrace();
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }

                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                ((TextView) li1.findViewById(R.id.dishname)).setText(collections.get(c).getName());
                                                li1.findViewById(R.id.plusimg).setVisibility(View.GONE);
                                                li1.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);
                                                if (collectionNames.contains(collections.get(c).getName())) {
                                                    li1.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                    ((ImageView) li1.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                    li1.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);

                                                }
                                                int finalC = c;
                                                li1.findViewById(R.id.thumb1_card).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        try {
                                                            String timeStamp = String.valueOf(System.currentTimeMillis());
                                                            int collectionState;
                                                            if (collectionNames.contains(collections.get(finalC).getName())) {
                                                                collectionNames.remove(collections.get(finalC).getName());

                                                                ((ImageView) li1.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                                li1.findViewById(R.id.plusimg).setVisibility(View.INVISIBLE);
                                                                li1.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);

                                                                baseValues.db_sqlite_operations_collections.deleteRecipeFromCollection(collections.get(finalC).getName(), recipe.getShort_code_original());
                                                                collectionState = 0;
                                                            } else {
                                                                collectionNames.add(collections.get(finalC).getName());
                                                                ((ImageView) li1.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                                li1.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                                li1.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                                baseValues.db_sqlite_operations_collections.insertRecipeToCollection(collections.get(finalC).getName(),
                                                                        recipe.getShort_code_original(), recipe.getImgUrl(),
                                                                        recipe.getRecipeName(), timeStamp);
                                                                collectionState = 1;
                                                            }
                                                            syncCollections(recipe, collectionNames, collections.get(finalC).getName(),
                                                                    collectionState, timeStamp);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            // This heading text is what the remove button reads
                                                            // to choose between the dialog and just closing the
                                                            // sheet.
                                                            if (collectionNames.size() == 0) {
                                                                catHeading2.setText(R.string.remove);
                                                            } else {
                                                                catHeading2.setText(R.string.done_label);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                });

                                                bottomLayout.addView(li1);
                                            }
                                            ((MainActivity) context).setSheetExpanded(false);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    dbOperations.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    gridHolder.favouriteIcon.setEnabled(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                try {
                    // The image view's tag holds the URL last loaded into it. A rebind with the
                    // same URL skips the loader, so the image does not flicker on each
                    // notifyDataSetChanged.
                    if (gridHolder.recipeImage.getTag() == null ||
                            !gridHolder.recipeImage.getTag().equals(recipe.getImgUrl())) {
                        // While collectionSelected is set, the main image is not reloaded here.
                        // The favourite tap clears the flag and reloads the image itself.
                        if (!collectionSelected) {
                            // When offline and the full image is not in the disk cache, the
                            // thumbnail is shown instead. recipe's image URL is overwritten with
                            // the thumbnail URL, so every later bind, the tag check above and the
                            // favourite path all use the thumbnail from then on.
                            if (!BaseValues.isOnline(context, false) &&
                                    DiskCacheUtils.findInCache(recipe.getImgUrl(), imageLoader.getDiscCache()) == null) {
                                imageLoader.displayImage(recipe.getThumb_url(), gridHolder.recipeImage, imageOptions);
                                try {
                                    recipe.setImgUrl(recipe.getThumb_url());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                gridHolder.recipeImage.setTag(recipe.getThumb_url());
                            } else {
                                imageLoader.displayImage(recipe.getImgUrl(), gridHolder.recipeImage, imageOptions);
                                gridHolder.recipeImage.setTag(recipe.getImgUrl());
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Keeps only the digits of the servings text. "Serves 4" gives 4 and "4-6" gives
                // 46. Text with no digits, or null, makes parsing throw, so isValid turns false
                // and s stays at 1. Both values go to ServingsClickListener.
                int s = 1;
                boolean isValid = true;
                try {
                    s = Integer.parseInt(recipe.getServings().replaceAll("[^0-9]", ""));
                } catch (Exception e) {
                    isValid = false;
                }
                // The multiply button is hidden for any language other than "en", for servings
                // that do not parse, and for a parsed 0. Binding only ever sets it to INVISIBLE
                // here, never back to visible.
                if (!BaseValues.selected_language.equals("en") ||
                        !isValid ||
                        s == 0) {
                    gridHolder.multiplyButton.setVisibility(View.INVISIBLE);
                }
                if (!BaseValues.selected_language.equals("en")) {
                    gridHolder.multiplyButton.setVisibility(View.INVISIBLE);
                }
                gridHolder.ingredientsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Shares favArmed with the favourite button, so the second tap here
                            // may follow a first tap made on the favourite button.
                            if (!favArmed) {
                                try {
                                    favArmed = true;
                                    fadeThenClick(view);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                favArmed = false;
                                showIngredientsDialog();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                gridHolder.mealPlanButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The meal-plan button is gated by isAvailable. Without a login the
                            // second tap opens sign-up instead of the planner.
                            if (!isAvailable) {
                                isAvailable = true;
                                fadeThenClick(view);
                            } else {
                                isAvailable = false;
                                if (!BaseValues.logged_in) {
                                    ((MainActivity) context).showOnboardingSignUp(navController);
                                } else {
                                    try {
                                        if (BaseValues.newTransition) {

                                            Bundle bundle = new Bundle();
                                            // The whole recipe is passed as a Serializable
                                            // argument to the meal-plan screen.
                                            bundle.putSerializable("recipe", recipe);
                                            navController.navigate(R.id.addtomealPlanFragmentDestination, bundle,
                                                    new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                        } else {
                                            FragmentTransaction transaction = fragmentManager.beginTransaction();

                                            Fragment fragment = new AddToMealPlannerFragment();
                                            Bundle arguments = new Bundle();
                                            arguments.putSerializable("recipe", recipe);

                                            fragment.setArguments(arguments);
                                            transaction.replace(R.id.frame_container, fragment);
                                            try {
                                                transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            transaction.addToBackStack(BaseValues.sheduleMealTitle);
                                            transaction.commit();
                                            Log.e("fragmenttransaction", "fragmenttransaction");
                                        }
                                        try {
                                            BaseValues.logAnalytics("Recipe interactions", "Meal Plan opened", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }
                });
                gridHolder.multiplyButton.setOnClickListener(new ServingsClickListener(this, s, isValid));

                break;
            case "directionsTitle":
                DirectionTitleHolder titleHolder1 = (DirectionTitleHolder) holder;
                try {
                    if (!directionsLoaded) {
                        directionsLoaded = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }


                break;

            case "directions":
                DirectionsHolder directionsHolder = (DirectionsHolder) holder;
                // Steps are inflated only once per holder. A rebind of a layout that already has
                // children returns here, so notifyDataSetChanged does not append the steps a
                // second time.
                if (directionsHolder.directionsLayout.getChildCount() > 0) {
                    return;
                }

                directionsHolder.directionsLayout.removeAllViews();
                for (int i = 0; i < recipe.getDirectionsArrayList().size(); i++) {
                    ViewGroup li1 = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.new_directions_text_single, directionsHolder.directionsLayout, false);
                    ((TextView) li1.findViewById(R.id.ingretextPOP1212)).setText(recipe.getDirectionsArrayList().get(i));
                    ((TextView) li1.findViewById(R.id.ingreCount)).setText(String.valueOf(i + 1));
                    directionsHolder.directionsLayout.addView(li1);
                }
                break;
            case "ingredientsTitle":
                IngredientsTitleViewHolder ingredientViewHolder = (IngredientsTitleViewHolder) holder;
                break;
            case "ingredients":
                IngredientHolder ingredientHolder = (IngredientHolder) holder;

                // The icon reflects ingredientChecked for this ingredient. The shopping store
                // itself is checked only when the button is tapped.
                if (ingredientChecked.get(ingredientIndexes.get(position))) {
                    ingredientHolder.shoppingIcon.setImageResource(R.drawable.mt_shoppingadded);
                } else {
                    ingredientHolder.shoppingIcon.setImageResource(R.drawable.mt_shoppingadd);
                }

                ingredientHolder.ingredientText.setText(recipe.getIngredientsArrayList().get(ingredientIndexes.get(position)));
                // Only even ingredient indexes get the shaded background. Odd rows keep whatever
                // background the layout or an earlier bind left on the view.
                if (ingredientIndexes.get(position) % 2 == 0) {
                    ingredientHolder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.new_even_color));
                }
                ingredientHolder.shoppingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The data source stays open for the whole toggle and is closed after
                            // the try, so it is closed even when the toggle throws.
                            commentsDataSource.open();
                            // The shopping store, not ingredientChecked, decides whether this tap
                            // adds or removes. ingredientChecked and the icon are then updated to
                            // match, so the two stay in step after each tap.
                            if (commentsDataSource.checkDuplicate(recipe.getIngredientsArrayList().get(ingredientIndexes.get(position)), recipe.getRecipeName())) {
                                ingredientHolder.shoppingIcon.setImageResource(R.drawable.mt_shoppingadd);
                                commentsDataSource.deleteComment(recipe.getRecipeName(), recipe.getIngredientsArrayList().get(ingredientIndexes.get(position)));

                                ingredientChecked.set(ingredientIndexes.get(position), false);
                                Snackbar.make(rootView, context.getString(R.string.shoppinglist_removed), Snackbar.LENGTH_SHORT).show();


                                try {
                                    // The remote shopping list gets the single ingredient text,
                                    // with false for removal and true for addition, after the
                                    // local store has changed.
                                    baseValues.sendShoppingListData(context, recipe.getShortCode(),
                                            recipe.getIngredientsArrayList().get(ingredientIndexes.get(position)), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Removed from ShoppingList"
                                            , recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                ingredientHolder.shoppingIcon.setImageResource(R.drawable.mt_shoppingadded);
                                commentsDataSource.createComment(recipe.getIngredientsArrayList().get(ingredientIndexes.get(position)), recipe.getRecipeName(), recipe.getShortCode());
                                ingredientChecked.set(ingredientIndexes.get(position), true);
                                Snackbar.make(rootView, context.getString(R.string.shoppinglist_added), Snackbar.LENGTH_LONG).setAction(context.getString(R.string.view_shop_list), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (BaseValues.newTransition) {
                                                navController.navigate(R.id.shoppingFragmentDestination, null,
                                                        new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                            } else {
                                                FragmentTransaction transaction = fragmentManager.beginTransaction();

                                                Fragment fragment = new ShoppingList();

                                                try {
                                                    transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                transaction.replace(R.id.frame_container, fragment);
                                                transaction.addToBackStack(BaseValues.shoppingListTitle);
                                                transaction.commit();
                                                Log.e("fragmenttransaction", "fragmenttransaction");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).show();

                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Added to ShoppingList"
                                            , recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                try {
                                    baseValues.sendShoppingListData(context, recipe.getShortCode(),
                                            recipe.getIngredientsArrayList().get(ingredientIndexes.get(position)), true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        commentsDataSource.close();


                    }
                });

                break;
            case "explore":
                // The explore strip needs more than two categories and gets its adapter only once.
                // The break inside the try skips the hide step after that first setup.
                CategoryHolder exploreHolder = (CategoryHolder) holder;

                try {
                    // The cast fails outside the main activity, which hides the row.
                    MainActivity mainActivity = (MainActivity) context;
                    if (MainActivity.exploreCategories != null && !exploreAdapterSet
                            && MainActivity.exploreCategories.size() > 2) {
                        exploreAdapterSet = true;
                        try {
                            exploreHolder.heading.setText(context.getString(R.string.new_explore_recipes));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        exploreHolder.catList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        exploreHolder.catList.setNestedScrollingEnabled(false);
                        exploreHolder.catList.setAdapter(new CategoryAdapter(MainActivity.exploreCategories));
                        break;
                    }

                    // Reached only when the adapter was never set. Once it is set, later binds
                    // leave the container as it is.
                    if (!exploreAdapterSet) {
                        try {
                            exploreHolder.catContainer.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    try {
                        exploreHolder.catContainer.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    e.printStackTrace();
                }

                break;
            case "related":


                CategoryHolder catHolder = (CategoryHolder) holder;

                try {
                    if ((relatedRecipes == null || relatedRecipes.size() == 0)
                            && (lastPosition == 0)) {
                        lastPosition = 1;
                    }


                    // Same once-only rule as explore: more than two related recipes are needed
                    // before the horizontal adapter is attached.
                    if (!relatedAdapterSet && relatedRecipes !=
                            null && relatedRecipes.size() > 2) {
                        catHolder.catList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

                        catHolder.catList.setNestedScrollingEnabled(false);
                        catHolder.catList.setAdapter(new RelatedAdapter(relatedRecipes));
                        relatedAdapterSet = true;
                    }

                    if (!relatedAdapterSet) {

                        try {
                            catHolder.catContainer.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    try {
                        catHolder.catContainer.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    e.printStackTrace();
                }

                break;
            case "RelatedTitle":
                RelatedTitleViewHolder relatedTitleViewHolder = (RelatedTitleViewHolder) holder;

                // The heading is shown whenever there is at least one related recipe.
                if (relatedRecipes != null && relatedRecipes.size() > 0) {
                    relatedTitleViewHolder.subtitle.setVisibility(View.VISIBLE);
                } else {
                    relatedTitleViewHolder.subtitle.setVisibility(View.GONE);
                }


                break;
            case "optionsMealPlan":
                actionButtonsHolder = (ActionButtonsHolder) holder;

                // Each option button needs two taps: the first only plays the press feedback.
                if (allIngredientsInList) {
                    // allIngredientsInList must be set before this row binds. It is a Boolean, and
                    // its value chooses between the remove-all and add-all versions of the button.
                    actionButtonsHolder.addAllText.setText(context.getString(R.string.remove_ingredients_from_shoppinglist));
                    actionButtonsHolder.addAllIcon.setImageResource(R.drawable.mt_removeshopping);
                    actionButtonsHolder.addAllText.setText(context.getString(R.string.remove_ingredients_from_shoppinglist));
                    actionButtonsHolder.addAllButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (!isShared) {
                                    try {
                                        isShared = true;
                                        fadeThenClick(view);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    isShared = false;
                                    new AlertDialog.Builder(context)
                                            .setTitle(context.getString(R.string.remove_all_ing))
                                            .setMessage(context.getString(R.string.shoppinglist_remove_all_confirm))
                                            .setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    try {
                                                        commentsDataSource.open();
                                                        int i = 0;
                                                        // i walks the ingredient list in step with
                                                        // ingredientChecked, so every index is cleared,
                                                        // including lines that were not in the store.
                                                        for (String s : recipe.getIngredientsArrayList()) {
                                                            String comment = s;
                                                            Matcher matcher = APOSTROPHE_PATTERN.matcher(comment);
                                                            comment = matcher.replaceAll("");
                                                            commentsDataSource.deleteComment(recipe.getRecipeName(), comment);

                                                            ingredientChecked.set(i, false);
                                                            i++;
                                                        }
                                                        commentsDataSource.close();

                                                        // The flag flips and notifyDataSetChanged rebinds
                                                        // every row, so this button switches to add-all and
                                                        // each ingredient icon picks up the cleared state.
                                                        allIngredientsInList = false;
                                                        Snackbar.make(rootView, context.getString(R.string.shoppinglist_remove_all), Snackbar.LENGTH_SHORT).show();

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    try {
                                                        notifyDataSetChanged();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    try {
                                                        BaseValues.logAnalytics("Recipe interactions", "Remove all from shoppinglist"
                                                                , recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    try {
                                                        // The bulk change is sent with "1" in place of an
                                                        // ingredient text, with false for remove-all and
                                                        // true for add-all.
                                                        baseValues.sendShoppingListData(context, recipe.getShortCode(),
                                                                "1", false);

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }).setNegativeButton(context.getString(R.string.share_no), null).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });

                } else {
                    actionButtonsHolder.addAllText.setText(context.getString(R.string.new_add_all_shopping));
                    actionButtonsHolder.addAllIcon.setImageResource(R.drawable.mt_shoppinglistadd);
                    actionButtonsHolder.addAllButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (!isShared) {
                                    isShared = true;
                                    try {
                                        fadeThenClick(view);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    isShared = false;

                                    try {
                                        new AlertDialog.Builder(context)
                                                .setTitle(context.getString(R.string.add_all_ing))
                                                .setMessage(context.getString(R.string.shoppinglist_add_all_confirm))
                                                .setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        try {
                                                            commentsDataSource.open();
                                                            int i = 0;
                                                            for (String s : recipe.getIngredientsArrayList()) {
                                                                // Only unchecked ingredients are written, so lines
                                                                // already in the list are not inserted twice.
                                                                if (!ingredientChecked.get(i)) {
                                                                    String comment = s;
                                                                    Matcher matcher = APOSTROPHE_PATTERN.matcher(comment);
                                                                    comment = matcher.replaceAll("");
                                                                    commentsDataSource.createComment(comment, recipe.getRecipeName(), recipe.getShortCode());
                                                                    ingredientChecked.set(i, true);
                                                                }
                                                                i++;
                                                            }
                                                            commentsDataSource.close();

                                                            // After add-all the row rebinds as remove-all, and
                                                            // the snackbar offers a jump to the shopping list.
                                                            allIngredientsInList = true;
                                                            Snackbar.make(rootView, context.getString(R.string.shoppinglist_add_all), Snackbar.LENGTH_LONG).setAction(context.getString(R.string.view_shop_list), new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    try {
                                                                        if (BaseValues.newTransition) {
                                                                            navController.navigate(R.id.shoppingFragmentDestination, null,
                                                                                    new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                                                        } else {
                                                                            FragmentTransaction transaction = fragmentManager.beginTransaction();

                                                                            Fragment fragment = new ShoppingList();

                                                                            try {
                                                                                transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                            transaction.replace(R.id.frame_container, fragment);
                                                                            transaction.addToBackStack(BaseValues.shoppingListTitle);
                                                                            transaction.commit();
                                                                            Log.e("fragmenttransaction", "fragmenttransaction");
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }).show();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            notifyDataSetChanged();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        try {
                                                            BaseValues.logAnalytics("Recipe interactions", "Add All to ShoppingList"
                                                                    , recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        try {
                                                            baseValues.sendShoppingListData(context, recipe.getShortCode(),
                                                                    "1", true);

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).setNegativeButton(context.getString(R.string.share_no), null).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });
                }
                actionButtonsHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The middle share button is gated by isFavourite, despite the field's
                            // name.
                            if (!isFavourite) {
                                isFavourite = true;
                                try {
                                    fadeThenClick(view);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                isFavourite = false;

                                try {
                                    shareRecipe();
                                } catch (Exception e2) {

                                    e2.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Recipe share invoked", "Middle share Button", false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    Bundle params = new Bundle();
                                    params.putString("content_type", "recipe");
                                    params.putString("item_id", recipe.getRecipeName());
                                    ((MainActivity) context).firebaseAnalytics.logEvent("share", params);
                                } catch (Exception e11) {
                                    e11.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                actionButtonsHolder.watchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The watch button is gated by isEditing.
                            if (!isEditing) {
                                try {
                                    isEditing = true;
                                    fadeThenClick(view);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                isEditing = false;
                                try {
                                    // The first time, a dialog explains the watch feature.
                                    // Continuing turns the flag off both in preferences and in
                                    // memory, so the dialog is not shown again, and then sends.
                                    // Cancel leaves the flag on.
                                    if (BaseValues.firstWearNotification) {
                                        new AlertDialog.Builder(context)
                                                .setTitle(context.getString(R.string.open_on_watch))
                                                .setMessage(context.getString(R.string.watch_tutorial))
                                                .setPositiveButton(R.string.continueButton, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        try {
                                                            SharedPreferences prefs = BaseValues.prefs;
                                                            prefs.edit().putBoolean("firstWearNotification", false).apply();
                                                            BaseValues.firstWearNotification = false;
                                                            sendToWatch();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                })
                                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        try {
                                                            dialog.cancel();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                }).setIcon(R.drawable.watch)
                                                .show();
                                    } else {
                                        sendToWatch();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Android Wear Button", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

                actionButtonsHolder.printButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The print button is gated by isPublic.
                        if (!isPublic) {
                            try {
                                isPublic = true;
                                fadeThenClick(view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            isPublic = false;


                            try {
                                // The storage permission is requested, but the print and save
                                // dialog is shown straight away without waiting for the result,
                                // which is delivered to the activity.
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions((MainActivity) context,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            331);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AlertDialog alertDialog = new AlertDialog.Builder(context)
                                    .setCancelable(true)
                                    .setMessage(context.getString(R.string.you_can_options_print))

                                    .setPositiveButton(context.getString(R.string.print), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        BaseValues.logAnalytics("Improvements", "print clicked", recipe.getRecipeName(), false);
                                    } catch (Exception e1) {
                                        try {
                                            e1.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    try {
                                        boolean premium = BaseValues.premium;
                                        boolean showFeatureDialog = BaseValues.premiumOptionAvailable;
                                        // Premium users, and builds where the premium option is
                                        // not offered, print directly without using a trial.
                                        if (premium || !showFeatureDialog) {
                                            try {
                                                createPdf("print");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            boolean debugging = BaseValues.debugging;
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(true);
                                            builder.setTitle(R.string.premiumFeature);
                                            builder.setMessage(context.getString(R.string.youHave) + " " + BaseValues.trialLeftPrint + " " + context.getString(R.string.youHave2));

                                            builder.setPositiveButton(
                                                    context.getString(R.string.trytxt),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int i) {
                                                            try {
                                                                // Print uses a trial only while trialLeftPrint is
                                                                // not zero, and lowers the count only after
                                                                // createPdf returns.
                                                                if (BaseValues.trialLeftPrint != 0) {
                                                                    createPdf("print");
                                                                    BaseValues.DecrementTrialsCountPrint();
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    });

                                            builder.setNegativeButton(
                                                    context.getString(R.string.upgrade),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            try {
                                                                dialog.cancel();
                                                                ((MainActivity) context).handleDeepLink("recipeapp.example/premium",
                                                                        context.getString(R.string.premium_title), false, navController);
                                                                try {
                                                                    BaseValues.logAnalytics("Improvements", "Upgrade to premium button clicked", "from print recipe trial", false);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    });
                                            AlertDialog trialDialog = builder.create();
                                            // The trial button stays disabled once no trials are left.
                                            trialDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                                @Override
                                                public void onShow(DialogInterface dialogInterface) {
                                                    try {
                                                        if (BaseValues.trialLeftPrint == 0) {
                                                            ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }


                                                }
                                            });

                                            trialDialog.show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            }).setNegativeButton(context.getString(R.string.downloadPDF), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        BaseValues.logAnalytics("Improvements", "save as pdf clicked", recipe.getRecipeName(), false);
                                    } catch (Exception e1) {
                                        try {
                                            e1.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    try {
                                        boolean premium = BaseValues.premium;
                                        boolean showFeatureDialog = BaseValues.premiumOptionAvailable;
                                        if (premium || !showFeatureDialog) {


                                            try {
                                                createPdf("save");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            boolean debugging = BaseValues.debugging;
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(true);
                                            builder.setTitle(R.string.premiumFeature);
                                            builder.setMessage(context.getString(R.string.youHave) + " " + BaseValues.trialLeftPrint + " " + context.getString(R.string.youHave2));

                                            builder.setPositiveButton(
                                                    context.getString(R.string.trytxt),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int i) {
                                                            try {
                                                                // Save draws on the same trialLeftPrint counter as
                                                                // print. The count is not checked here, so the
                                                                // on-show listener below is what blocks the trial
                                                                // button at zero.
                                                                createPdf("save");
                                                                BaseValues.DecrementTrialsCountPrint();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    });

                                            builder.setNegativeButton(
                                                    context.getString(R.string.upgrade),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            try {
                                                                dialog.cancel();
                                                                ((MainActivity) context).handleDeepLink("recipeapp.example/premium",
                                                                        context.getString(R.string.premium_title), false, navController);
                                                                try {
                                                                    BaseValues.logAnalytics("Improvements", "Upgrade to premium button clicked", "from save as pdf trial", false);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                            AlertDialog trialDialog = builder.create();
                                            trialDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                                @Override
                                                public void onShow(DialogInterface dialogInterface) {
                                                    try {
                                                        if (BaseValues.trialLeftPrint == 0) {
                                                            ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }


                                                }
                                            });

                                            trialDialog.show();

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).create();


                            alertDialog.show();
                        }
                    }
                });
                break;
            case "optionsStartCooking":
                // In this row favouriteButton opens cooking mode and forkButton starts the fork
                // flow.
                CountsHolder countsHolder = (CountsHolder) holder;
                countsHolder.favouriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Cooking mode opens a web page: the decoded base, "?code=", the short
                            // code, "&hidetoolbar=true", then append_UrlParameters(). The
                            // "cookingmode" flag is passed to the web view screen as well.
                            if (BaseValues.newTransition) {


                                Bundle bundle = new Bundle();
                                bundle.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvY29va2luZy1tb2RlLnBocA==", Base64.DEFAULT)) + "?code=" + recipe.getShortCode() + "&hidetoolbar=true" + baseValues.append_UrlParameters());
                                bundle.putString("title", recipe.getRecipeName());
                                bundle.putBoolean("cookingmode", true);
                                navController.navigate(R.id.webViewFragmentDestination, bundle,
                                        new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                            } else {
                                WebViewFragment webView = new WebViewFragment();
                                Bundle arguments = new Bundle();
                                arguments.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvY29va2luZy1tb2RlLnBocA==", Base64.DEFAULT)) + "?code=" + recipe.getShortCode() + "&hidetoolbar=true" + baseValues.append_UrlParameters());
                                arguments.putString("title", recipe.getRecipeName());
                                arguments.putBoolean("cookingmode", true);
                                webView.setArguments(arguments);

                                FragmentTransaction fr = fragmentManager.beginTransaction();

                                fr.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                fr.replace(R.id.frame_container, webView, "Cooking mode");
                                fr.addToBackStack("Cooking mode");
                                fr.commit();
                                Log.e("fragmenttransaction", "fragmenttransaction");
                            }
                            try {
                                BaseValues.logAnalytics("Recipe interactions", "Start cooking", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
                countsHolder.forkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            AlertDialog alertDialog;
                            // The first fork shows a tutorial prompt. Both answers clear
                            // first_fork: "no" goes straight to the import screen and "yes" opens
                            // the tutorial slides instead.
                            if (BaseValues.first_fork) {
                                alertDialog = new AlertDialog.Builder(context).create();
                                alertDialog.setTitle(context.getString(R.string.fork_tutorial_promt_title));
                                alertDialog.setMessage(context.getString(R.string.fork_tutorial_promt));
                                AlertDialog finalAlertDialog = alertDialog;
                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.share_no),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    finalAlertDialog.cancel();
                                                    BaseValues.setFirstFork(false);

                                                    Map<String, String> params = new HashMap<String, String>();
                                                    params.put("recipe name", recipe.getRecipeName());
                                                    params.put("recipe url", recipe.getShortCode());
                                                    params.put("country", BaseValues.simcountry);


                                                    try {
                                                        BaseValues.logAnalytics("Forking", "New native fork Invoked", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    Intent in = new Intent(context, ImportActivity.class);
                                                    in.putExtra("title", context.getString(R.string.import_edit_title));
                                                    in.putExtra("source", "nativeImport");

                                                    // The import screen gets the short code followed by
                                                    // "&isnative=1" as its url extra, with source
                                                    // "nativeImport".
                                                    in.putExtra("url", recipe.getShortCode() + "&isnative=1");
                                                    context.startActivity(in);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });

                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.share_yes),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {

                                                    BaseValues.setFirstFork(false);

                                                    Intent i = new Intent(context, Tutorial_Slider.class);
                                                    context.startActivity(i);
                                                    finalAlertDialog.cancel();
                                                    BaseValues.logAnalytics("Tutorials", "Forks tutorials opened from recipe page", BaseValues.selected_language, false);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        });
                                alertDialog.setIcon(R.drawable.fork2);
                                alertDialog.setCancelable(false);
                            } else {
                                alertDialog = new AlertDialog.Builder(context).create();
                                alertDialog.setTitle(context.getString(R.string.fork_promt_title));
                                alertDialog.setMessage(context.getString(R.string.fork__promt));

                                AlertDialog finalAlertDialog1 = alertDialog;
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.continueButton),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                finalAlertDialog1.cancel();

                                                Map<String, String> params = new HashMap<String, String>();
                                                params.put("recipe name", recipe.getRecipeName());
                                                params.put("recipe url", recipe.getShortCode());
                                                params.put("country", BaseValues.simcountry);

                                                try {
                                                    BaseValues.logAnalytics("Forking", "New native fork Invoked", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                Intent in = new Intent(context, ImportActivity.class);
                                                in.putExtra("title", context.getString(R.string.import_edit_title));
                                                in.putExtra("source", "nativeImport");

                                                in.putExtra("url", recipe.getShortCode() + "&isnative=1");
                                                context.startActivity(in);
                                            }
                                        });
                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    finalAlertDialog1.cancel();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });
                                alertDialog.setCancelable(false);
                                alertDialog.setIcon(R.drawable.fork2);
                            }
                            alertDialog.show();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });


                break;
            case "composition":
                try {
                    CompositionHolder compositionHolder = (CompositionHolder) holder;
                    // Percentages come from energy, at 4 kcal per gram of carbohydrate and protein
                    // and 9 per gram of fat. For example, carbs "30", protein "20" and fat "10"
                    // give 120 + 80 + 90 = 290. Carbs are then 120*100/290 = 41 and protein
                    // 80*100/290 = 27, both rounded down by integer division.
                    int carbCal = 0, protienCal = 0, fatCal = 0;
                    boolean carbAnaliti = false, protienAnaliti = false, fatAnaliti = false;
                    if (recipe.getCarbValue() != null &&
                            !recipe.getCarbValue().isEmpty()) {
                        Log.d("compoCarb", "carb val: " + recipe.getCarbValue());
                        carbCal = Integer.parseInt(recipe.getCarbValue()) * 4;
                        carbAnaliti = true;
                    }
                    if (recipe.getProtValue() != null &&
                            !recipe.getProtValue().isEmpty()) {
                        protienCal = Integer.parseInt(recipe.getProtValue()) * 4;
                        protienAnaliti = true;
                    }
                    if (recipe.getFatValue() != null &&
                            !recipe.getFatValue().isEmpty()) {
                        fatCal = Integer.parseInt(recipe.getFatValue()) * 9;
                        fatAnaliti = true;
                    }
                    int totalCal = carbCal + protienCal + fatCal;
                    if (carbAnaliti) {
                        // A non-numeric value makes parseInt throw, and so does a total of zero
                        // when every present value is "0". Either way the outer catch leaves the
                        // later labels and bars unbound.
                        carbCal = carbCal * 100 / totalCal;
                        compositionHolder.carbLabel.setText(carbCal + "%");
                        compositionHolder.carbBar.setProgress(carbCal);

                    }
                    if (protienAnaliti) {
                        protienCal = protienCal * 100 / totalCal;
                        compositionHolder.proteinLabel.setText(protienCal + "%");
                        compositionHolder.proteinBar.setProgress(protienCal);
                    }
                    if (fatAnaliti) {
                        // Fat is the remainder of 100 rather than its own ratio, so the three
                        // labels always add up to 100 despite rounding. In the example above fat
                        // shows 100 - 68 = 32. If carbs or protein are missing, their value stays
                        // 0 and fat takes the rest.
                        fatCal = 100 - (carbCal + protienCal);
                        compositionHolder.fatLabel.setText(fatCal + "%");
                        compositionHolder.fatBar.setProgress(fatCal);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "calorie":
                try {
                    NutritionHolder nutritionHolder = (NutritionHolder) holder;

                    // Each nutrition value is hidden when it is null or empty. A shown value is
                    // the raw string with no unit added.
                    if (recipe.getCalValue() != null &&
                            !recipe.getCalValue().isEmpty()) {

                        nutritionHolder.calorieText.setText(recipe.getCalValue());
                    } else {
                        nutritionHolder.calorieText.setVisibility(View.GONE);
                    }

                    if (recipe.getProtValue() != null &&
                            !recipe.getProtValue().isEmpty()) {
                        nutritionHolder.proteinText.setText(recipe.getProtValue());

                    } else {
                        nutritionHolder.proteinText.setVisibility(View.GONE);
                    }
                    if (recipe.getFatValue() != null &&
                            !recipe.getFatValue().isEmpty()) {
                        nutritionHolder.fatText.setText(recipe.getFatValue());

                    } else {
                        nutritionHolder.fatText.setVisibility(View.GONE);
                    }
                    if (recipe.getCarbValue() != null &&
                            !recipe.getCarbValue().isEmpty()) {
                        nutritionHolder.carbText.setText(recipe.getCarbValue());

                    } else {
                        nutritionHolder.carbText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "cocktailItem":
                CocktailDetailsHolder cocktailViewHolder = (CocktailDetailsHolder) holder;
                try {
                    if (recipe.getCocktailStrength() != null && !recipe.getCocktailStrength().isEmpty()) {
                        cocktailViewHolder.strengthLayout.setVisibility(View.VISIBLE);
                        // A line break is put after each "% ", so "12% ABV" shows as "12% " on one
                        // line and "ABV" on the next.
                        cocktailViewHolder.strengthText.setText(recipe.getCocktailStrength().replace("% ", "% \n"));


                    } else {
                        // Missing values hide both the text and its layout, so the row takes no
                        // space.
                        cocktailViewHolder.strengthText.setVisibility(View.GONE);
                        cocktailViewHolder.strengthLayout.setVisibility(View.GONE);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //orgin
                try {
                    if (recipe.getCocktailOrigin() != null && !recipe.getCocktailOrigin().isEmpty()) {
                        cocktailViewHolder.originLayout.setVisibility(View.VISIBLE);
                        cocktailViewHolder.originText.setText(recipe.getCocktailOrigin());


                    } else {
                        cocktailViewHolder.originText.setVisibility(View.GONE);
                        cocktailViewHolder.originLayout.setVisibility(View.GONE);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //pot size
                try {
                    if (recipe.getCocktailpot_size() != null && !recipe.getCocktailpot_size().isEmpty()) {
                        cocktailViewHolder.potSizeLayout.setVisibility(View.VISIBLE);
                        cocktailViewHolder.potSizeText.setText(recipe.getCocktailpot_size());


                    } else {
                        cocktailViewHolder.potSizeText.setVisibility(View.GONE);
                        cocktailViewHolder.potSizeLayout.setVisibility(View.GONE);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //baking_methods

                try {
                    if (recipe.getCocktailbaking_methods() != null && !recipe.getCocktailbaking_methods().isEmpty()) {
                        cocktailViewHolder.bakingMethodsLayout.setVisibility(View.VISIBLE);
                        cocktailViewHolder.bakingMethodsText.setText(recipe.getCocktailbaking_methods());


                    } else {
                        cocktailViewHolder.bakingMethodsText.setVisibility(View.GONE);
                        cocktailViewHolder.bakingMethodsLayout.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //diettype_type
                try {
                    if (recipe.getCocktaildiet_type() != null && !recipe.getCocktaildiet_type().isEmpty()) {
                        cocktailViewHolder.dietTypeLayout.setVisibility(View.VISIBLE);
                        cocktailViewHolder.dietTypeText.setText(recipe.getCocktaildiet_type());


                    } else {
                        cocktailViewHolder.dietTypeText.setVisibility(View.GONE);
                        cocktailViewHolder.dietTypeLayout.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //cooking_difficulty_type
                try {
                    if (recipe.getCocktailCooking_difficulty() != null && !recipe.getCocktailCooking_difficulty().isEmpty()) {
                        cocktailViewHolder.difficultyLayout.setVisibility(View.VISIBLE);
                        cocktailViewHolder.difficultyText.setText(recipe.getCocktailCooking_difficulty());


                    } else {
                        cocktailViewHolder.difficultyText.setVisibility(View.GONE);
                        cocktailViewHolder.difficultyLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Servings are shown as given, unlike the main row, which filters out "-" and
                    // "null".
                    if (recipe.getServings() != null && !recipe.getServings().isEmpty()) {


                        cocktailViewHolder.servingsText.setText(recipe.getServings().toString());

                    } else {
                        cocktailViewHolder.servingsText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (recipe.getCocktailcooking_temperature() != null && !recipe.getCocktailcooking_temperature().isEmpty()) {
                        // Only the temperature layout is hidden here. The text view's own
                        // visibility is left as it was.
                        cocktailViewHolder.temperatureLayout.setVisibility(View.VISIBLE);

                        cocktailViewHolder.temperatureText.setText(recipe.getCocktailcooking_temperature().toString());

                    } else {
                        cocktailViewHolder.temperatureLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (recipe.getCocktailDescription() != null && !recipe.getCocktailDescription().isEmpty()) {

                        cocktailViewHolder.descriptionText.setText(recipe.getCocktailDescription().toString());

                    } else {
                        cocktailViewHolder.descriptionText.setVisibility(View.GONE);
                        cocktailViewHolder.descriptionTitle.setVisibility(View.GONE);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (recipe.getCocktailEquipment() != null && !recipe.getCocktailEquipment().isEmpty()) {
                        // Splits on commas without trimming, so "shaker, glass" gives "shaker" and
                        // " glass" with a leading space.
                        String arr[] = recipe.getCocktailEquipment().split(",");

                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < arr.length; i++) {
                            // Inserting at i while i counts up appends, keeping the original
                            // order.
                            list.add(i, arr[i]);
                        }
                        cocktailViewHolder.equipmentList.setLayoutManager(new LinearLayoutManager(context));
                        cocktailViewHolder.equipmentList.setNestedScrollingEnabled(false);
                        cocktailViewHolder.equipmentList.setAdapter(new EquipmentAdapter(list));
                    } else {
                        cocktailViewHolder.equipmentTitle.setVisibility(View.GONE);
                        cocktailViewHolder.equipmentList.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

    }
}
