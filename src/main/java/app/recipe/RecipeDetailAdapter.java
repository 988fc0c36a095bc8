/*
 * Shows one recipe's detail screen as a list of keyed rows and runs the actions those rows offer:
 * favourites with collection membership, shopping-list edits, sharing, watch notifications, PDF
 * export and printing, servings rescaling and forking. The constructor reads the shopping-list
 * state into ingredientChecked and allIngredientsInList, and the row handlers and
 * ServingsUpdateTask keep both in step with the comments store. Position doubles as view type, so
 * onCreateViewHolder and onBindViewHolder both look rows up in rowKeys by position. Local
 * databases are written before the matching server call. Navigation uses the navigation controller
 * when BaseValues.newTransition is set and a fragment transaction otherwise.
 */
package app.recipe;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.CommentsDataSource;
import com.garrivia.chickenfree.MainFragments.RecipeFragment;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Collection;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.ModelClasses.UserComments;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations;
import easy.recipes.beginners.R;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import cz.msebera.android.httpclient.Header;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;
import android.view.Window;
import android.widget.ListView;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import java.io.File;
import java.io.FileOutputStream;
import android.Manifest;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavOptions;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.garrivia.chickenfree.Activities.ImportActivity;
import com.garrivia.chickenfree.MainFragments.CollectionsFragment;
import com.garrivia.chickenfree.MainFragments.ShoppingList;
import com.garrivia.chickenfree.OtherFragments.AddToMealPlannerFragment;
import com.garrivia.chickenfree.OtherFragments.Tutorial_Slider;
import com.garrivia.chickenfree.OtherFragments.WebViewFragment;
import dialogs.UpgradeDialog;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import android.annotation.TargetApi;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RatingBar;
import androidx.core.content.FileProvider;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import android.widget.ArrayAdapter;
import com.garrivia.chickenfree.MainFragments.GridFragment;
import org.json.JSONObject;
import android.widget.ProgressBar;
import org.json.JSONArray;

/**
 * Binds the detail view of one recipe and handles shopping-list state, favourite and collection
 * sync, and sending the directions to a watch.
 *
 * Adapter for the recipe detail screen. Each adapter position has a string key in rowKeys, and
 * onBindViewHolder switches on that key to pick the holder type and what to bind. Several buttons
 * use a boolean field as a two-tap gate, and that state lives in the adapter, so it survives
 * rebinds and is shared by every row that reads the same field.
 *
 * Binds the recipe detail screen and supplies the nested adapters for related categories, related
 * recipes, equipment and the ingredient dialog. The nested classes read this adapter's context,
 * navController, fragmentManager and imageLoader directly, so these must be set before any of them
 * binds or handles a click.
 *
 * This adapter shows a recipe's detail screen using several row types. Background tasks fetch
 * comments and attributes for the recipe and then refresh only the row each one affects.
 */
public class RecipeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Flag 16 is Pattern.LITERAL, so the single quote is matched as plain text. Every shopping-list
     * lookup, write and delete uses this matcher to strip apostrophes from each ingredient line
     * before it reaches the shopping list store.
     */
    private static final Pattern APOSTROPHE_PATTERN = Pattern.compile("'", Pattern.LITERAL);

    static {
        Pattern.compile("\\*\\*");
    }

    /**
     * Anchor view for most Snackbars this adapter shows, including those raised from dialogs and
     * from the watch and PDF paths, so it must stay attached while the screen is visible.
     */
    final View rootView;
    /**
     * The recipe being shown. Binding reads it at every call, and ServingsUpdateTask and
     * AttributesLoadTask change its ingredients and info object in place before asking for a
     * rebind, so rows always show its current state.
     */
    final Recipe recipe;
    private final BaseValues baseValues;
    private final FragmentManager fragmentManager;
    private final CommentsDataSource commentsDataSource;
    private UserComments userComments = null;
    /**
     * Maps an adapter position to an ingredient index. The 'ingredients' row reads it at its own
     * position, so the list must have an entry at every position whose key is 'ingredients', and
     * each entry must be a valid index into the recipe's ingredient list.
     */
    final ArrayList<Integer> ingredientIndexes;
    /**
     * One string key per adapter position. It sets the row count and, through onCreateViewHolder
     * and onBindViewHolder, decides which layout, holder and binding each position gets, so both
     * switches must know every key placed here.
     */
    final ArrayList<String> rowKeys;
    Context context;
    RecyclerView recyclerView;
    /**
     * Decides whether the constructor appends '-fork' to the short code kept as
     * short_code_original. A null value also makes the 'mainImg' row skip duration, servings and
     * favourite state, because unboxing it throws first.
     */
    Boolean isFork;
    Activity activity;

    /**
     * Supplies the docked banner's image URL, link and type for the 'nativead' row and the pop-in
     * ad string handed to related recipes when one is opened.
     */
    RecipeFragment recipeFragment;
    /**
     * When true, every tap on the favourite button opens the UpgradeDialog and the favourite gate
     * is not touched.
     */
    public boolean isPremium = false;
    NavController navController;
    /**
     * Recipe database shared through BaseValues. Each use opens it readable or writable, reads or
     * writes favourites, and closes it again, so no handle stays open between taps.
     */
    DB_Sqlite_Operations dbOperations;
    /**
     * Copied from MainActivity.currentPage in the constructor; stays 0 when the context is not a
     * MainActivity.
     */
    private int mainActivityState = 0;
    public boolean headerExpanded = false;
    /**
     * True when every ingredient is in the shopping list; it picks whether the 'optionsMealPlan'
     * row offers add-all or remove-all. The constructor, both all-at-once actions and
     * saveIngredientComments set it, while single-ingredient toggles leave it unchanged.
     */
    Boolean allIngredientsInList;
    /**
     * Per-ingredient shopping-list flags indexed by ingredient index, with one entry per
     * ingredient added in the constructor. Row icons, the add-all loop and the servings rebuild
     * all read it by that index, so it must keep the same length and order as the ingredient list.
     */
    ArrayList<Boolean> ingredientChecked;
    /**
     * Whether the comments store holds any entry under this recipe's name. Read in the constructor
     * to decide if per-ingredient checks are worth running, and again after a servings change to
     * decide if entries must be rebuilt.
     */
    Boolean inShoppingList;
    boolean directionsLoaded;
    boolean mealPlanArmed;
    /**
     * Set once the explore row has its CategoryAdapter, so later binds of that row neither replace
     * the adapter nor hide the row.
     */
    boolean exploreAdapterSet;
    int lastPosition;
    /**
     * Adapter position of the 'comments' row, recorded when its holder is created and -1 until
     * then. CommentsLoadTask passes it to notifyItemChanged when its fetch ends.
     */
    int commentsPosition;
    /**
     * Position that AttributesLoadTask refreshes after storing the recipe's info object; -1 until
     * the 'info' holder exists.
     */
    int attrRow;
    /**
     * Taken from MainActivity.recipeList in the constructor. It stays null when the context is not
     * a MainActivity, which hides the 'related' row and its title.
     */
    ArrayList<Recipe> relatedRecipes;
    /**
     * The caller may pass null here; onBindViewHolder swaps in the loader singleton before any
     * row, and so any nested adapter, uses it.
     */
    private ImageLoader imageLoader;
    /**
     * Disk and memory caching with an 800 ms fade-in for network loads, resetting the view first
     * and showing the default recipe picture while loading, on failure and for empty URIs. Used
     * for the main recipe image.
     */
    DisplayImageOptions imageOptions;
    /**
     * Same caching and fade as imageOptions but with no placeholder pictures, so a failed or empty
     * banner image leaves the view blank. Used for the docked banner.
     */
    DisplayImageOptions displayOptionsNoPlaceholder;
    /**
     * Set once the 'related' row has its RelatedAdapter; after that, binds of the row leave the
     * adapter and visibility as they are.
     */
    boolean relatedAdapterSet;
    boolean shareArmed;
    /**
     * Raised when an ingredient in the converter dialog is tapped and a converter page opens.
     */
    public boolean isExpanded = false;
    private int state = 0;
    /**
     * Count of leading related recipes that RelatedAdapter skips, subject to its four-item
     * minimum.
     */
    private int offset = 0;
    /**
     * Both load tasks check this before calling notifyItemChanged, so a true value stops late
     * results from touching the list.
     */
    public boolean isStopped = false;
    boolean pdfReady;


    /**
     * Stores the collaborators, reads which ingredients are already on the shopping list, builds
     * the two image option sets and, when online, starts favourite and collection syncs.
     * Everything the nested adapters and tasks read from the outer instance is set before it
     * returns.
     */
    public RecipeDetailAdapter(Context context1, Recipe recipe1,
                               ArrayList<Integer> ingredientIndexes,
                               ArrayList<String> rowKeys1, int adsCount1,
                               BaseValues baseValues, Boolean isFork2,
                               View rootView1, Typeface typeFace_sf_ui_regular, Typeface typeFace_sf_ui_bold,
                               Typeface typeFace_sf_ui_italic, Typeface typeFace_sf_ui_light, Typeface typeFace_sf_ui_medium,
                               FragmentManager fragmentManager1, ImageLoader imageLoader1, View coordinatorLayout1,
                               RecipeFragment recipeFragment1, boolean isPremium, RecyclerView recyclerView, Activity activity1, Category category, NavController navController1) {
        // Defaults for the shopping-list state, the gates and the row trackers, set before the
        // collaborators are stored.
        allIngredientsInList = Boolean.FALSE;
        ingredientChecked = new ArrayList<>();
        inShoppingList = Boolean.FALSE;
        directionsLoaded = false;
        mealPlanArmed = false;
        new ArrayList<>(2);
        new ArrayList<>(2);
        new ArrayList<>(21);
        exploreAdapterSet = false;
        lastPosition = 0;
        // -1 marks the comments and info rows as not yet created; onCreateViewHolder replaces each
        // with a real position when it first inflates that row.
        commentsPosition = -1;
        attrRow = -1;
        context = context1;
        this.isFork = isFork2;
        this.ingredientIndexes = ingredientIndexes;
        this.rowKeys = rowKeys1;
        this.baseValues = baseValues;
        this.recipe = recipe1;
        this.fragmentManager = fragmentManager1;
        this.activity = activity1;
        this.isPremium = isPremium;
        this.recyclerView = recyclerView;
        this.rootView = rootView1;
        // A context that is not a MainActivity throws on the cast; the catch leaves relatedRecipes
        // null and mainActivityState at 0, which later hides the related rows.
        try {
            MainActivity mainActivity = (MainActivity) context1;
            this.relatedRecipes = MainActivity.recipeList;
            this.mainActivityState = ((MainActivity) context1).currentPage;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        imageLoader = imageLoader1;
        recipeFragment = recipeFragment1;
        navController = navController1;
        // A comments data source owned by this adapter. It is opened here only long enough to read
        // the shopping-list state and closed below; every later shopping-list action opens and
        // closes it again.
        commentsDataSource = new CommentsDataSource(context1);
        commentsDataSource.open();
        dbOperations = baseValues.db_sqlite_operations;

        // A recipe-level check keyed by recipe name; only when it reports entries does the
        // per-ingredient loop run, otherwise all flags start unchecked.
        inShoppingList = commentsDataSource.checkRecipeInShoppingList(recipe1.getRecipeName());
        int ingredientCount = recipe1.getIngredientsArrayList().size();
        try {
            // short_code_original is the key for collections and collection sync. A fork gets
            // '-fork' appended, so code 'abc' becomes 'abc-fork' and a fork's collection entries
            // are stored and synced under a different key from the original's.
            recipe.setShort_code_original(isFork2 ? recipe.getShortCode() + "-fork" : recipe.getShortCode());
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // Mark which ingredients are already in the shopping list
        if (inShoppingList) {
            // flag records that at least one ingredient is missing from the list;
            // allIngredientsInList becomes true only when the loop finds none missing.
            boolean flag = false;
            try {
                for (int i = 0; i < ingredientCount; i++) {
                    // Each ingredient is looked up with apostrophes stripped, matching how entries
                    // are written, together with the recipe name. Example: three ingredients with
                    // only the second stored give [false, true, false] and leave
                    // allIngredientsInList false.
                    boolean v = commentsDataSource.checkDuplicate(APOSTROPHE_PATTERN.matcher(recipe1.getIngredientsArrayList().get(i)).replaceAll(""), recipe1.getRecipeName());
                    if (v)
                        ingredientChecked.add(i, Boolean.TRUE);
                    else {
                        ingredientChecked.add(i, Boolean.FALSE);
                        flag = true;
                    }
                }
                if (!flag) {
                    allIngredientsInList = Boolean.TRUE;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                // On a query failure unchecked entries are appended for every ingredient, and
                // allIngredientsInList keeps its false default.
                for (int a = 0; a < ingredientCount; a++) {
                    ingredientChecked.add(Boolean.FALSE);
                }
            }
        } else {
            for (int a = 0; a < ingredientCount; a++) {
                ingredientChecked.add(Boolean.FALSE);
            }
        }
        // Closed here; the shopping-list handlers below reopen it per tap.
        commentsDataSource.close();

        try {
            // FadeInBitmapDisplayer(800, true, false, false) fades in only images that came from
            // the network, so images served from the disk or memory cache appear at once on
            // rebinds.
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).cacheInMemory(true)
                    .displayer(new FadeInBitmapDisplayer(800, true, false, false))
                    .resetViewBeforeLoading(true)
                    .showImageForEmptyUri(R.drawable.recipe_default2)
                    .showImageOnFail(R.drawable.recipe_default2)
                    .showImageOnLoading(R.drawable.recipe_default2).build();
            displayOptionsNoPlaceholder = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).cacheInMemory(true)
                    .displayer(new FadeInBitmapDisplayer(800, true, false, false))
                    .resetViewBeforeLoading(true).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The syncs only start with a connection. executeOnExecutor with the thread pool lets the
        // favourites and collections tasks run in parallel instead of queuing on the default
        // serial executor behind other AsyncTasks.
        if (BaseValues.isOnline(context1, false)) {
            try {
                ((MainActivity) context1).new SyncFavouritesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                // Pushes collection entries still waiting to be synced; see SyncCollectionsTask.
                new SyncCollectionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Sends the recipe's current set of collection names to the server with the given added time.
     * addedtime acts as a state flag: only 1, meaning the recipe was just added to collectionName,
     * records that pair as synced on success. Removals pass 0 and record nothing locally. The
     * request is asynchronous, so this returns before the server answers.
     */
    private void syncCollections(Recipe recipe1, ArrayList<String> collectionNames1, String collectionName, int addedtime, String addedTime) {
        try {
            // Names are joined with commas: ['Dinner', 'Quick'] gives 'Dinner,Quick'. A null or
            // empty list gives an empty string, which is how taking a recipe out of every
            // collection is sent.
            String collections = "";
            if (collectionNames1 != null && collectionNames1.size() > 0) {
                for (int i = 0; i < collectionNames1.size(); i++) {
                    try {
                        if (i != 0) {
                            collections = collections + ",";
                        }
                        collections = collections + collectionNames1.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The base address is decoded from Base64, and each value is URL-encoded with the
            // platform default charset. append_UrlParameters adds the shared parameters between
            // the added time and the collections list.
            String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", 0)) + "?code=" + URLEncoder.encode(recipe1.getShort_code_original()) + "&added_time=" + URLEncoder.encode(addedTime) + baseValues.append_UrlParameters() + "&collections=" + URLEncoder.encode(collections);
            // The async client returns at once; the callbacks below run later when the server
            // answers.
            baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        // Only additions are recorded. The collections database is opened writable
                        // for the single insert and closed right after.
                        if (addedtime == 1) {
                            baseValues.db_sqlite_operations_collections.openWritable();
                            baseValues.db_sqlite_operations_collections.insertSyncedCollections(collectionName, recipe1.getShort_code_original());
                            baseValues.db_sqlite_operations_collections.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Failures are dropped and nothing is recorded locally.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                }

                @Override
                public void onRetry(int retryNo) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server the recipe's new favourite status, 1 to set and 0 to clear, keyed by the
     * short code rather than short_code_original. On success the favourite row is written again
     * with a final argument of 1, whereas the tap handlers first write it with 0; on failure only
     * that first local write stands.
     */
    private void setFavourite(int newStatus, Recipe recipe) {
        // Decoded base address plus type, page and favstatus parameters, then the shared
        // parameters from append_UrlParameters.
        String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", 0)) + "?type=setFavourite&page=" + recipe.getShortCode() + "&favstatus=" + newStatus + baseValues.append_UrlParameters();
        baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    dbOperations.openWritable();
                    dbOperations.insertFavourite(recipe, newStatus, 1);
                    dbOperations.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }

            @Override
            public void onRetry(int retryNo) {
            }
        });
    }

    boolean addAllArmed;
    boolean printArmed;
    boolean watchArmed;
    /**
     * favArmed, mealPlanArmed, addAllArmed, shareArmed, watchArmed and printArmed are the two-tap gates.
     * A tap while the field is false sets it and calls fadeThenClick. A tap while it is true
     * clears it and runs the real action. favArmed is read by both the favourite button and the
     * ingredients button, so arming one also arms the other.
     */
    boolean favArmed;
    boolean reviewsLoaded;
    boolean nutritionLoaded;
    boolean relatedLoaded;
    /**
     * All collections read for the sheet being built. Card tap handlers index into this field by
     * their captured position at click time, so each rebuild of the sheet replaces what those
     * handlers read.
     */
    ArrayList<Collection> collections = new ArrayList<>();
    /**
     * Names of the collections holding this recipe. It is reloaded whenever the sheet is built,
     * edited in place by card taps and by the create-new flow, and sent whole with every sync.
     */
    ArrayList<String> collectionNames = new ArrayList<>();
    /**
     * When set, the next favourite action reloads the main image and clears it; while it is set,
     * binding the 'mainImg' row does not load the image.
     */
    boolean collectionSelected = false;
    /**
     * 0 means the picker's button cancels; 1 means the typed name is new and the button creates
     * it.
     */
    int newCollectionState = 0;

    /**
     * Fills the activity's new-collection sheet for this recipe: image, a name field and a button
     * that either cancels or creates. The button state follows the text field through
     * newCollectionState. Creating inserts the collection with this recipe's image, codes and
     * name, adds it to collectionNames and syncs it. The sheet is then expanded and the field
     * focused so the keyboard opens.
     */
    private void showCollectionPicker(ArrayList<String> collectionNames1) {
        try {
            // Names of every existing collection, captured once per opening. The text watcher
            // compares against this snapshot, so a collection created while the picker is open is
            // not in it.
            ArrayList<String> allCollectionNames = baseValues.db_sqlite_operations_collections.getAllCollectionNames();
            // The picker starts in cancel mode each time it opens, even if the field still holds
            // text from before.
            newCollectionState = 0;
            LinearLayout collectionsLayout = ((MainActivity) context).newCollectionSheet.findViewById(R.id.linCollections);
            try {
                collectionsLayout.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                imageLoader.displayImage(recipe.getImgUrl(), (ImageView) ((MainActivity) context).newCollectionSheet.findViewById(R.id.newCollectionImageView));
            } catch (Exception e) {
                e.printStackTrace();
            }
            final TextView moreButton = ((MainActivity) context).newCollectionSheet.findViewById(R.id.moreButton);
            TextView catHeading = ((MainActivity) context).newCollectionSheet.findViewById(R.id.catHeading);
            final CardView moreCardView = ((MainActivity) context).newCollectionSheet.findViewById(R.id.moreCardView);
            try {
                // Colour index 3 of topchip_colors is the cancel look; index 0, set by the text
                // watcher, is the done look.
                moreCardView.setCardBackgroundColor(context.getResources().getIntArray(R.array.topchip_colors)[3]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final EditText collectionInput = ((MainActivity) context).newCollectionSheet.findViewById(R.id.newCollectionEdittext);
            try {
                collectionInput.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final LayoutInflater inflater = LayoutInflater.from(context);
            // In cancel mode the tap only collapses the sheet. In done mode it first creates the
            // collection with this recipe, then collapses the sheet.
            moreCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (newCollectionState == 1) {
                            Collection collection = new Collection();
                            collection.setName(collectionInput.getText().toString());
                            // One timestamp in milliseconds serves as the stored added time and
                            // the added_time sent to the server, so both sides agree.
                            String addedTime = String.valueOf(System.currentTimeMillis());
                            baseValues.db_sqlite_operations_collections.insertCollection(collection, recipe.getImgUrl(), recipe.getShort_code_original(), recipe.getRecipeName(), addedTime);
                            collectionNames.add(collection.getName());
                            // State 1 marks an addition, so a successful sync records the new
                            // collection and recipe pair as synced.
                            syncCollections(recipe, collectionNames, collection.getName(), 1, addedTime);
                            // Back to "cancel" mode, so a second tap does not insert it again.
                            newCollectionState = 0;
                        }
                        ((MainActivity) context).setSecondSheetCollapsed(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            collectionInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Names are compared as typed and lower-cased: with 'dinner' stored, typing
                // 'Dinner' matches the lower-cased form and keeps cancel, while 'Lunch' switches
                // to done. An empty field keeps cancel.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A new, not yet existing name turns the button into "done"
                    if (!s.toString().isEmpty() && !allCollectionNames.contains(s.toString()) && !allCollectionNames.contains(s.toString().toLowerCase())) {
                        try {
                            moreButton.setText(R.string.done_label);
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        try {
                            newCollectionState = 1;
                            moreCardView.setCardBackgroundColor(context.getResources().getIntArray(R.array.topchip_colors)[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            moreButton.setText(R.string.cancel);
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        try {
                            newCollectionState = 0;
                            moreCardView.setCardBackgroundColor(context.getResources().getIntArray(R.array.topchip_colors)[3]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            ((MainActivity) context).setSecondSheetCollapsed(false);
            // Posting the keyboard request lets it run after the current focus change completes.
            // It is posted on focus loss as well, since hasFocus is not checked.
            collectionInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    collectionInput.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(collectionInput, InputMethodManager.SHOW_IMPLICIT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            try {
                // Requesting focus fires the listener above, which opens the keyboard.
                collectionInput.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds one notification whose wearable pages are the recipe's direction steps plus a final
     * share page, posts it under id 1 and confirms with a Snackbar. Any failure is caught, in
     * which case no Snackbar appears.
     */
    public void sendToWatch() {
        try {
            String thumb_url = recipe.getThumb_url();
            ArrayList<String> directionsArrayList = recipe.getDirectionsArrayList();


            // Notifications use the 'Others' channel id; on API 26 and later a channel with that
            // id must exist for the notification to show.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context, "Others")
                            .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                            .setContentTitle(recipe.getRecipeName())
                            .setContentText("Swipe to read directions on watch");
            //fetch bitmap from memory cache
            try {
                // Only the memory cache is checked. If the thumbnail is not there, get(0) on the
                // empty list throws and the notification goes out without a large icon.
                ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
                List<Bitmap> thumb_bmp = MemoryCacheUtils.findCachedBitmapsForImageUri(thumb_url, imageLoader.getMemoryCache());
                notificationBuilder.setLargeIcon(thumb_bmp.get(0));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // One page per direction step
            ArrayList<Notification> pages = new ArrayList<>();
            // Example: five steps give five pages titled 'Step 1 of 5' to 'Step 5 of 5', each
            // showing its own step through BigTextStyle.
            for (int i = 0; i < directionsArrayList.size(); i++) {
                NotificationCompat.BigTextStyle noti_style = new NotificationCompat.BigTextStyle();
                noti_style.setBigContentTitle("Step " + (i + 1) + " of " + directionsArrayList.size())
                        .bigText(directionsArrayList.get(i));
                Notification page = new NotificationCompat.Builder(context, "Others")
                        .setStyle(noti_style).build();
                pages.add(page);
            }
            // The share page sends a plain-text message through ACTION_SEND;
            // FLAG_ACTIVITY_NEW_TASK lets it start from a notification, outside any activity task.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sharingIntent.setType("text/plain");

            String shareBody = "#cookbook https://links.example/recipes #thecookbk";

            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE exists from API 23, and apps targeting API 31 or higher must give
            // every PendingIntent a mutability flag. FLAG_ONE_SHOT lets the share action fire only
            // once.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // FLAG_ONE_SHOT | FLAG_IMMUTABLE
                pendingIntent = PendingIntent.getActivity(context, 0,
                        sharingIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                // FLAG_ONE_SHOT
                pendingIntent = PendingIntent.getActivity(context, 0,
                        sharingIntent, PendingIntent.FLAG_ONE_SHOT);
            }
            Notification share_noti = new NotificationCompat.Builder(context, "Others")
                    .addAction(R.drawable.share_middle, "share", pendingIntent).build();
            pages.add(share_noti);
            // Create builder for the main notification and add the
            // notification we want to stack on.
            Notification noti = notificationBuilder
                    .extend(new NotificationCompat.WearableExtender().addPages(pages))
                    .build();

            // Issue the notification with notification manager.
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            // The id is fixed at 1, so each call replaces the previous watch notification instead
            // of adding another.
            notificationManagerCompat.notify(1, noti);
            Snackbar.make(rootView, context.getString(R.string.available_on_watch), Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws the recipe on A4 pages at 72 points per inch: an optional square-cropped image, the
     * title, duration and servings, then ingredients and directions as wrapped text with page
     * breaks, and a footer line and launcher icon on the last page. Returns null below API 23. The
     * caller owns the returned document; savePdf closes it after writing.
     */
    private static PdfDocument createRecipePdf(String mainMessage, String time, String servings, String bottomMessage,
                                               Bitmap bitmap, ArrayList<String> ingredients, ArrayList<String> directions,
                                               Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }

        // A '-' or null placeholder is drawn as a blank, so the 'Serves' label is followed by
        // nothing visible.
        if (servings == null || servings.equals("-")) {
            servings = " ";
        }
        if (time == null || time.equals("-")) {
            time = " ";
        }

        // Mils are thousandths of an inch; the page size in points is derived from the A4 mils
        // below.
        int MILS_PER_INCH = 1000;
        PrintAttributes printAttrs = new PrintAttributes.Builder().
                setColorMode(PrintAttributes.COLOR_MODE_COLOR).
                setMediaSize(PrintAttributes.MediaSize.ISO_A4).
                setResolution(new PrintAttributes.Resolution("RecipePrint", Context.PRINT_SERVICE, 300, 300)).
                setMinMargins(PrintAttributes.Margins.NO_MARGINS).
                build();
        // create a new document
        PdfDocument document = new PrintedPdfDocument(context, printAttrs);


        // Scaled to 72 points per inch before dividing, so A4 (8270 x 11690 mils) gives a page of
        // 595 by 841 points.
        int pageHeight = printAttrs.getMediaSize().getHeightMils() * 72 / MILS_PER_INCH;
        int pageWidth = printAttrs.getMediaSize().getWidthMils() * 72 / MILS_PER_INCH;
        // Every page started below reuses this PageInfo, so all pages share the same size.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // y is the baseline of the next line drawn; each drawing step below moves it down before
        // drawing.
        int y = -1;
        if (bitmap != null) {
            // Crops to a centred square before scaling. An 800 x 600 landscape bitmap gives x =
            // 400 - 300 = 100 and a 600 x 600 square; a 600 x 800 portrait one gives y = 100 and
            // the same square.
            if (bitmap.getWidth() >= bitmap.getHeight()) {

                bitmap = Bitmap.createBitmap(
                        bitmap,
                        bitmap.getWidth() / 2 - bitmap.getHeight() / 2,
                        0,
                        bitmap.getHeight(),
                        bitmap.getHeight()
                );

            } else {

                bitmap = Bitmap.createBitmap(
                        bitmap,
                        0,
                        bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
                        bitmap.getWidth(),
                        bitmap.getWidth()
                );
            }

            // These first bounds are replaced on the next line before anything is drawn.
            Rect imageBox = new Rect(50, 0, 800, 400);
            imageBox.set(50, 20, 290, 260);
            // A null source rectangle scales the whole cropped square bitmap into the square
            // (50,20)-(290,260) box, above the title.
            canvas.drawBitmap(bitmap, null, imageBox, paint);
            // Title baseline 280 sits 20 points below the image box ending at 260; without an
            // image the title starts at 80.
            y = 280;

        } else {
            y = 80;
        }

        //draw text
        paint.setTextSize(18);
        canvas.drawText(mainMessage, 50, y, paint);

        paint.setTextSize(14);
        // y = y + 40 moves and draws in one step. With an image: title at 280, duration at 320,
        // servings at 350 and the ingredients heading at 390, before the +10 below brings y to
        // 400.
        canvas.drawText("Duration - ", 50, y = y + 40, paint);
        paint.setTextSize(14);
        canvas.drawText(time, 120, y, paint);

        paint.setTextSize(14);
        canvas.drawText("Serves   - ", 50, y = y + 30, paint);
        paint.setTextSize(12);
        canvas.drawText(servings, 120, y, paint);

        paint.setTextSize(16);
        canvas.drawText("Ingredients required", 50, y = y + 40, paint);

        // Ingredients, a marker line and the directions are drawn from one list, so the same
        // wrapping and page breaks apply across both sections.
        List<String> addedData = new ArrayList<String>();

        addedData.addAll(ingredients);
        addedData.add("Directions for Preparation");
        addedData.addAll(directions);
        y = y + 10;

        for (int i = 0; i < addedData.size(); i++) {


            try {
                // The marker string becomes the directions heading, drawn 44 points below the last
                // line, with 10 more added after it. An ingredient or step with exactly this text
                // would be drawn as the heading too.
                if (addedData.get(i).equals("Directions for Preparation")) {
                    paint.setTextSize(16);
                    canvas.drawText("Directions for Preparation", 50, y = y + 44, paint);
                    y = y + 10;
                    continue;
                }
                int CHARACTER_LENGTH = 70;
                // Breaks to a new page once y passes 690, or passes 635 when this is the final
                // item, leaving room for the footer at 770 and the icon between 690 and 750 on the
                // last page. The new page starts at y 30.
                if (y > 690 || (y > 635 && addedData.size() == i + 1)) {
                    y = 30;
                    document.finishPage(page);
                    page = document.startPage(pageInfo);
                    canvas = page.getCanvas();
                }
                // Long text is split every 70 characters, each piece but the last ending in '-'. A
                // 150-character step gives 150 / 70 + 1 = 3 lines: characters 0-69, 70-139 and
                // 140-149. The first line sits 28 points lower, later ones 20 each.
                if (addedData.get(i).length() > CHARACTER_LENGTH) {
                    int requiredLines = addedData.get(i).length() / CHARACTER_LENGTH + 1;
                    int startChar = 0;
                    int endChar = CHARACTER_LENGTH;
                    for (int j = 0; j < requiredLines; ) {
                        if (j == 0) {
                            y = y + 28;
                        } else {

                            y = y + 20;
                        }
                        String line;
                        if (++j != requiredLines) {
                            line = addedData.get(i).substring(startChar, endChar) + "-";
                        } else {
                            line = addedData.get(i).substring(startChar);
                        }


                        paint.setTextSize(14);
                        canvas.drawText(line, 50, y, paint);
                        startChar = startChar + CHARACTER_LENGTH;
                        endChar = endChar + CHARACTER_LENGTH;

                    }
                } else {
                    // Short lines advance 28 points and are drawn at size 14.
                    y = y + 28;
                    paint.setTextSize(14);
                    canvas.drawText(addedData.get(i), 50, y, paint);
                }

            } catch (Exception e) {

            }

        }
        paint.setTextSize(14);
        // The footer is drawn at a fixed spot on whichever page is current, which is the last one.
        canvas.drawText(bottomMessage, 155, 770, paint);
        try {
            // The launcher icon from com.foodsearchx.R is scaled into a 60 x 60 point box above
            // the footer; a decoding failure only skips the icon.
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), com.foodsearchx.R.mipmap.ic_launcher);
            canvas.drawBitmap(bmp, null, new Rect(260, 690, 320, 750), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish the page
        document.finishPage(page);

        return document;
    }


    /**
     * Writes the document to '<mPath>.pdf' in the app's external Downloads folder and closes the
     * document. The try-with-resources closes the file stream even when writeTo throws, and false
     * is then returned. openPdfFile and printRecipe read the same path built from the recipe name,
     * so mPath must be that name.
     */
    public boolean savePdf(String mPath, PdfDocument pdfDocument) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        try {
            Log.d("RecipeRecyclerAdapter", "saving to disc");
            // The app-specific external folder needs no storage permission from API 19 on.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), mPath + ".pdf");

            try (FileOutputStream out = new FileOutputStream(file)) {
                pdfDocument.writeTo(out);
            }
            pdfDocument.close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds a chooser of ACTION_SEND targets with a message tailored per target: plain text for
     * most, and text with a subject as message/rfc822 for the two mail handlers matched by package
     * name. Some packages are skipped, bluetooth handlers move to the front and messaging handlers
     * to second place. If no target remains, get(0) throws, the catch swallows it and no chooser
     * appears.
     */
    public void shareRecipe() {
        try {
            Resources resources = context.getResources();
            String urlShareRecipe = "http://homecooking.example/recipe/" + recipe.getShortCode();
            // Default message: recipe name, localized share text, app name and link. For English
            // it is replaced by an 'Enjoy ...' line with the link last.
            String stringMessage = recipe.getRecipeName() + " \n" + context.getString(R.string.share_recipe_message) + " " + context.getString(com.foodsearchx.R.string.app_name) + " \n" + urlShareRecipe + " \n #homecooking";
            if (BaseValues.selected_language.equals("en"))
                stringMessage = "Enjoy '" + recipe.getRecipeName() + "' from " + context.getString(com.foodsearchx.R.string.app_name) + ".  #homecooking \n" + urlShareRecipe;
            // Subject line, used only for the mail handlers.
            final String stringMessageMail = recipe.getRecipeName() + " " + context.getString(com.foodsearchx.R.string.app_name) + " #homecooking";
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");

            // Create intent to show the chooser dialog
            String shareTitle = resources.getString(R.string.share_Recipe);
            final PackageManager packageManager = context.getPackageManager();
            // Lists every activity that accepts a plain-text ACTION_SEND; each one becomes an
            // explicit intent below. From API 30 the list only covers apps visible to this app
            // under package visibility rules.
            final List<ResolveInfo> resInfos = packageManager.queryIntentActivities(emailIntent, 0);
            List targetedIntents = new ArrayList();
            try {
                DiskCacheUtils.findInCache(recipe.getImgUrl(), imageLoader.getDiscCache());
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < resInfos.size(); i++) {
                final ResolveInfo resInfo = resInfos.get(i);
                final String packageName = resInfo.activityInfo.packageName;
                // Packages whose name contains any of these three markers are left out of the
                // chooser.
                if (packageName.contains("garrivia") || packageName.contains("translate") || packageName.contains("nfc")) {
                    continue;
                }
                final Intent intent = new Intent();
                final ComponentName name = new ComponentName(packageName, resInfo.activityInfo.name);
                intent.setComponent(name);
                intent.setAction(Intent.ACTION_SEND);
                // Matching is by substring of the package name, so the order of these checks
                // decides which branch a package falls into.
                if (packageName.contains("facebook") || packageName.contains("twitter")) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, stringMessage);
                } else if (packageName.contains("android.apps.inbox") || packageName.contains("android.gm")) {
                    intent.setAction(android.content.Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, stringMessage);
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, stringMessageMail);
                    intent.setType("message/rfc822");
                } else {
                    try {
                        intent.setType("text/plain");
                    } catch (Exception e) {
                        intent.setType("text/plain");
                        e.printStackTrace();
                    }
                    intent.putExtra(Intent.EXTRA_TEXT, stringMessage);
                }

                // Bluetooth targets go to index 0, so the last one found ends up first. Messaging
                // targets are inserted at index 1 only once the list is non-empty; otherwise they
                // are appended like any other.
                if (packageName.contains("bluetooth")) {
                    targetedIntents.add(0, new LabeledIntent(intent, packageName, resInfo.loadLabel(packageManager), resInfo.icon));
                } else if (targetedIntents.size() > 0 && (packageName.contains("messaging") || packageName.contains("whatsapp") || packageName.contains("android.talk") || packageName.contains("com.facebook.orca") || packageName.contains("telegram.messenger") || packageName.contains("com.bsb.hike") || packageName.contains("viber.voip") || packageName.contains("com.tencent.mm") || packageName.contains("line.android") || packageName.contains(".android.talk"))) {
                    targetedIntents.add(1, new LabeledIntent(intent, packageName, resInfo.loadLabel(packageManager), resInfo.icon));
                } else {
                    targetedIntents.add(new LabeledIntent(intent, packageName, resInfo.loadLabel(packageManager), resInfo.icon));
                }

            }
            // The first intent becomes the chooser's main target and is removed from the list so
            // it is not shown twice; the rest go in as EXTRA_INITIAL_INTENTS, which the chooser
            // places ahead of its own matches.
            Intent chooserIntent = Intent.createChooser((Intent) targetedIntents.get(0), shareTitle);
            targetedIntents.remove(0);

            // Set the additional intents to be displayed
            LabeledIntent[] targetedArray = new LabeledIntent[targetedIntents.size()];
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (LabeledIntent[]) targetedIntents.toArray(targetedArray));

            context.startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows every ingredient in a title-less, cancelable dialog through IngredientDialogAdapter;
     * tapping one closes the dialog and opens the unit converter for that ingredient.
     */
    public void showIngredientsDialog() {
        try {

            final Dialog dialog = new Dialog(context);
            try {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.converter_chooser_list);


            try {
                TextView textViewCategoryHeading = dialog.findViewById(R.id.catHeading);
            } catch (Exception e) {
                e.printStackTrace();
            }


            ListView listView = dialog.findViewById(R.id.listView_ingredients);
            // The visible count equals the ingredient count, so getCount lists every ingredient.
            IngredientDialogAdapter adapter = new IngredientDialogAdapter(context, 1, recipe.getIngredientsArrayList(), recipe.getIngredientsArrayList().size(), dialog);
            listView.setAdapter(adapter);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Explains the watch feature once. Continue clears firstWearNotification in preferences and in
     * BaseValues, so later sends skip the dialog, and then calls sendToWatch; Cancel only closes
     * it. The watch button in the 'optionsMealPlan' row builds the same dialog inline.
     */
    public void showWatchNotificationDialog() {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.open_on_watch))
                    .setMessage(context.getString(R.string.watch_tutorial))
                    .setPositiveButton(R.string.continueButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                BaseValues.prefs.edit().putBoolean("firstWearNotification", false).apply();
                                BaseValues.firstWearNotification = false;
                                sendToWatch();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .setIcon(R.drawable.watch)
                    .show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Each position is its own view type, so onCreateViewHolder can read rowKeys at the viewType,
     * and a holder is only reused for the position it was made for while rowKeys keeps its order.
     * The cost is one holder per row rather than sharing between rows of the same kind.
     */
    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The row count follows the row key list, not the recipe's ingredients or directions.
        return rowKeys.size();
    }

    /**
     * Holder for the ingredients heading; nothing is bound into it.
     */
    public static class IngredientsTitleViewHolder extends RecyclerView.ViewHolder {

        public IngredientsTitleViewHolder(View view) {
            super(view);
            TextView subtitleView = view.findViewById(R.id.subtitle);
        }
    }

    /**
     * Holds the container that the 'directions' row fills with one inflated view per step.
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

    /**
     * Bottom share row; only its layout gets a click listener.
     */
    public static class ShareHolder extends RecyclerView.ViewHolder {
        public RelativeLayout shareLayout;

        public ShareHolder(View v) {
            super(v);
            TextView shareText = v.findViewById(R.id.sharerecipe_1);
            shareLayout = v.findViewById(R.id.shareView);

        }
    }

    /**
     * Holder for the 'dmca' row; its layout opens the report page.
     */
    public static class ReportHolder extends RecyclerView.ViewHolder {
         LinearLayout reportLayout;

        ReportHolder(View itemView) {
            super(itemView);
            TextView reportText = itemView.findViewById(R.id.ingretextPOP1212);
            reportLayout = itemView.findViewById(R.id.report_rel);

        }
    }

    /**
     * Views for the 'info' row. Each text view, the layout and the divider become visible only
     * when the info object supplies a value for them.
     */
    public static class InfoHolder extends RecyclerView.ViewHolder {
         LinearLayout infoLayout;
        public TextView infoDescView;
         View infoDivider;
        public TextView infoTitle;
        public TextView infoName;
        public InfoHolder(View v) {
            super(v);
            infoTitle = v.findViewById(R.id.commentsTitle);
            infoName = v.findViewById(R.id.commentsWriteNew);
            infoDescView = v.findViewById(R.id.infoTitleDesc);
            infoLayout = v.findViewById(R.id.comment_rel);
            infoDivider = v.findViewById(R.id.cus_view_dir);
        }
    }
    /**
     * The 'nativead' row's docked banner: a tappable layout and its image.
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

    /**
     * Heading above the related recipes; its subtitle is shown only when related recipes exist.
     */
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
     * Shared by the 'explore' and 'related' rows, which both inflate more_recipes_list: a heading,
     * a horizontal list and the container that is hidden when there is nothing to show.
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
     * Used by the "optionsStartCooking" row, where startCookingButton opens cooking mode and
     * forkButton starts a fork.
     */
    public static class CountsHolder extends RecyclerView.ViewHolder {
        CardView startCookingButton;
        CardView forkButton;
        public CountsHolder(View v) {
            super(v);
            TextView recipeCountView = v.findViewById(R.id.recipe_count_label);
            TextView forkCountView = v.findViewById(R.id.fork_count_label);
            startCookingButton = v.findViewById(R.id.favourite_button_layout);
            forkButton = v.findViewById(R.id.fork_button_layout);
        }
    }

    /**
     * Casts the holder to the type onCreateViewHolder made for the same key and binds it, so key
     * and holder type must stay paired in both switches or the cast throws. Most rows attach click
     * handlers here, and each bind replaces the previous listener. Keys without a case below, such
     * as 'comments', keep the view as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActionButtonsHolder actionButtonsHolder;
        try {
            // The caller may pass a null loader; the singleton stands in so every row below, and
            // the nested adapters, can use it.
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A key with no matching case leaves the holder untouched.
        switch (rowKeys.get(position)) {

            case "info":
                InfoHolder infoHolder = (InfoHolder) holder;
                // The info object is filled by AttributesLoadTask; while it is null the row keeps
                // its inflated, hidden state.
                try {
                    if (recipe.getInfoJsonArray() != null) {
                        boolean renderView = false;
                        // Each key is read in its own try because getString throws when a key is
                        // absent, so a missing title still lets name and description show.
                        try {
                            if (recipe.getInfoJsonArray().getString("title") != null) {
                                infoHolder.infoTitle.setText(
                                        recipe.getInfoJsonArray().getString("title")
                                );
                                infoHolder.infoLayout.setVisibility(View.VISIBLE);
                                infoHolder.infoTitle.setVisibility(View.VISIBLE);
                                renderView = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (recipe.getInfoJsonArray().getString("name") != null) {
                                infoHolder.infoName.setText(
                                        recipe.getInfoJsonArray().getString("name")

                                );
                                infoHolder.infoLayout.setVisibility(View.VISIBLE);
                                infoHolder.infoName.setVisibility(View.VISIBLE);
                                renderView = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {

                            if (recipe.getInfoJsonArray().getString("desc") != null) {
                                infoHolder.infoDescView.setText(
                                        recipe.getInfoJsonArray().getString("desc")
                                );
                                infoHolder.infoLayout.setVisibility(View.VISIBLE);
                                infoHolder.infoDescView.setVisibility(View.VISIBLE);
                                renderView = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only a row that showed at least one value becomes clickable and gets its
                        // divider.
                        if (renderView) {
                            try {
                                infoHolder.infoLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            // The deep link is read at click time; without a
                                            // 'deeplink' key getString throws and the tap does
                                            // nothing.
                                            if (recipe.getInfoJsonArray().getString("deeplink") != null) {
                                                ((MainActivity) context).handleDeepLink(recipe.getInfoJsonArray().getString("deeplink"),
                                                        "", false, navController);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                infoHolder.infoDivider.setVisibility(View.VISIBLE);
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
                    // Image and link come from fields on the recipe fragment, read at bind time
                    // for the image and at click time for the link.
                    NativeAdHolder nativeAdHolder = (NativeAdHolder) holder;

                    imageLoader.displayImage(recipeFragment.dockedImageUrl, nativeAdHolder.adImage, displayOptionsNoPlaceholder);

                    nativeAdHolder.adLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String deeplinkURL = recipeFragment.dockedDeeplink;

                                // For cooking-mode banners the recipe code is added as a query
                                // parameter: 'x/cook' becomes 'x/cook?code=abc', and 'x/cook?a=1'
                                // becomes 'x/cook?a=1&code=abc'. Other types open the link
                                // unchanged.
                                if (recipeFragment.dockedType != null && recipeFragment.dockedType.equals("cookingmode")) {
                                    if (deeplinkURL != null) {
                                        if (deeplinkURL.contains("?")) {
                                            deeplinkURL = deeplinkURL + "&code=" + recipe.getShortCode();
                                        } else {
                                            deeplinkURL = deeplinkURL + "?code=" + recipe.getShortCode();

                                        }
                                    }
                                }
                                // The analytics calls log the configured link as read from the
                                // fragment, not the one with the code appended.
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

                // Shares, then logs the event twice, once to BaseValues analytics and once to the
                // activity's analytics instance; each step has its own try so a failure in one
                // still lets the others run.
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

                    // Logs the report with name and code, then opens the report page in a web view
                    // with the recipe code and the shared parameters.
                    reportHolder.reportLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Recipe Reported", recipe.getRecipeName() + " #" + recipe.getShortCode(), true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // newTransition selects navigation-component navigation; otherwise
                                // the web view fragment replaces frame_container and is pushed on
                                // the back stack under 'Report recipe', so Back returns to the
                                // recipe.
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

                MainImageHolder gridHolder = (MainImageHolder) holder;


                try {
                    gridHolder.recipeName.setText(recipe.getRecipeName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Unboxing fails when the fork flag was never set, which skips the rest of this block.
                    isFork.booleanValue();

                    try {
                        // Duration is shown first; the servings block below may replace it.
                        gridHolder.durationText.setText(recipe.getDuration());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Servings count as present unless null, empty, '-' or 'null' in any case.
                        // With duration '30 min' and servings '4' the text is '30 min | Serves 4';
                        // with no duration it is 'Serves 4'.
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
                        // With neither duration nor servings the app name fills the line. A
                        // servings value of '-' with no duration passes neither check and leaves
                        // the empty duration text.
                        if ((recipe.getDuration() == null || recipe.getDuration().equals("")) &&
                                (recipe.getServings() == null || recipe.getServings().equals(""))) {
                            gridHolder.durationText.setText(context.getString(com.foodsearchx.R.string.app_name));
                        }
                    } catch (Exception e) {
                        gridHolder.durationText.setText(context.getString(com.foodsearchx.R.string.app_name));
                        e.printStackTrace();
                    }


                    // The favourite icon reflects the local favourites table at bind time; the
                    // database is opened only for this read.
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

                // Past the gate, a tap on a recipe not yet favourited adds it and opens the
                // collections sheet; a tap on a favourited one opens the sheet in remove mode. The
                // icon is disabled while this runs and re-enabled at the end.
                gridHolder.favouriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("fawefa", "itempremium: " + isPremium);
                        try {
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
                                    // After a collection pick, the main image is reloaded once and
                                    // its tag updated, so the next bind sees it as current.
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
                                    // Opened writable for the whole flow below and closed near its
                                    // end.
                                    dbOperations.openWritable();

                                    // These preference reads only feed the log lines; the limit
                                    // check below reads the same keys again.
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

                                    // The add or remove flow is chosen from the local table, not
                                    // from the icon.
                                    boolean favourited = dbOperations.isFavourited(recipe);
                                    if (!favourited) {
                                        try {
                                            // Example: favRecipeCount 1 with none of the four
                                            // premium flags set shows the upgrade dialog; with
                                            // count 0, or any flag true, the recipe is added.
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
                                                // Add path: red icon, favRecipeCount + 1, a local
                                                // insert, then setFavourite(1) to the server.
                                                gridHolder.favouriteIcon.setImageResource(R.drawable.favred);

                                                try {
                                                    SharedPreferences prefs1 = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                                                    int count1 = prefs1.getInt("favRecipeCount", 0);
                                                    prefs1.edit().putInt("favRecipeCount", count1 + 1).apply();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                dbOperations.insertFavourite(recipe, 1, 0);
                                                String favToastMessage;
                                                // The first two favourites get the offline-saving
                                                // hint, later ones the plain confirmation. The
                                                // message is shown only when the sheet's heading is
                                                // tapped.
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
                                                    // Rebuilds the collections sheet from scratch: old
                                                    // cards removed, the strip scrolled back to the
                                                    // start and the heading set to cancel.
                                                    LinearLayout bottomLayout = ((MainActivity) context).collectionsSheet.findViewById(R.id.linCollections);
                                                    try {
                                                        bottomLayout.removeAllViews();
                                                        ((HorizontalScrollView) ((MainActivity) context).collectionsSheet.findViewById(R.id.horizontal_scroll1)).scrollTo(0, 0);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    TextView catHeading2 = ((MainActivity) context).collectionsSheet.findViewById(R.id.catHeading2);
                                                    RelativeLayout catRel2 = ((MainActivity) context).collectionsSheet.findViewById(R.id.cat_rel22);
                                                    catHeading2.setText(R.string.cancel);
                                                    LayoutInflater layoutInflater = LayoutInflater.from(context);

                                                    // Tapping the heading collapses the sheet and shows
                                                    // the favourite message with an action that opens
                                                    // the collections screen, passed as a category named
                                                    // after the collections string.
                                                    catRel2.setOnClickListener(new View.OnClickListener() {
                                                        public void onClick(View v) {
                                                            try {
                                                                ((MainActivity) context).setSheetCollapsed(true);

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
                                                        // Collections holding this recipe, keyed by
                                                        // short_code_original. A null result becomes an
                                                        // empty list so the contains checks below work.
                                                        collectionNames = baseValues.db_sqlite_operations_collections.getCollectionsofRecipe(recipe.getShort_code_original());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (collectionNames == null)
                                                        collectionNames = new ArrayList<>();
                                                    // Every collection card in the sheet comes from this
                                                    // list.
                                                    collections = baseValues.db_sqlite_operations_collections.readAllCollections(true, recipe.getShort_code_original());
                                                    try {
                                                        // The first card is the create-new button. It
                                                        // collapses this sheet and either sends a logged-out
                                                        // user to sign up or opens showCollectionPicker.
                                                        ViewGroup plusButton = (ViewGroup) layoutInflater.inflate(R.layout.collections_card, bottomLayout, false);
                                                        plusButton.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                        ((TextView) plusButton.findViewById(R.id.dishname)).setText(R.string.createNewCollection);
                                                        plusButton.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                        plusButton.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                try {

                                                                    ((MainActivity) context).setSheetCollapsed(true);
                                                                    if (!BaseValues.logged_in) {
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
                                                            // An image value containing '.jpg', '.webp' or
                                                            // 'http' is loaded as a URL; anything else is looked
                                                            // up as a drawable name, and if that lookup throws
                                                            // the collection's own resource id is used.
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
                                                        // Collections that already hold the recipe start
                                                        // ticked with the grey layer shown.
                                                        if (collectionNames.contains(collections.get(c).getName())) {
                                                            li1.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                            ((ImageView) li1.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                            li1.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);

                                                        }
                                                        // finalC captures the index; the handler reads
                                                        // collections and collectionNames at click time.
                                                        int finalC = c;
                                                        li1.findViewById(R.id.thumb1_card).setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                try {
                                                                    try {
                                                                        // The first card tap switches the heading from
                                                                        // cancel to done.
                                                                        catHeading2.setText(R.string.done_label);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                    int collectionState;
                                                                    String timeStamp = String.valueOf(System.currentTimeMillis());
                                                                    // Toggles membership: a ticked card is unticked and
                                                                    // the recipe deleted from that collection, state 0;
                                                                    // otherwise it is ticked and inserted with the
                                                                    // current time, state 1. The whole name list is then
                                                                    // synced.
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

                                                            }
                                                        });

                                                        bottomLayout.addView(li1);
                                                    }
                                                    ((MainActivity) context).setSheetCollapsed(false);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Ask for an in-app review on the first and the fifth favourite.
                                        try {
                                            SharedPreferences prefs2 = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                                            int count = prefs2.getInt("recipeFavCount", 0);
                                            // The counter stops rising at 10, so the prompt below
                                            // can only come when the stored value becomes 1 or 5.
                                            // Example: the fifth such tap reads 4, stores 5 and
                                            // asks. It runs after any tap that found the recipe
                                            // not favourited, including one that hit the upgrade
                                            // dialog.
                                            if (count < 10) {
                                                SharedPreferences prefs1 = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                                                int count1 = prefs1.getInt("recipeFavCount", 0);
                                                prefs1.edit().putInt("recipeFavCount", count1 + 1).apply();
                                                SharedPreferences prefs3 = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                                                int val = prefs3.getInt("recipeFavCount", 0);
                                                if (val == 5 || val == 1) {
                                                    // The request and the launch both run asynchronously
                                                    // and need an Activity; whether anything appears is
                                                    // up to the store, and the outcome is ignored.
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
                                        // Remove mode: the same sheet is built, but the heading
                                        // starts as remove and tapping it can take the recipe out
                                        // of favourites.
                                        try {
                                            LinearLayout bottomLayout = ((MainActivity) context).collectionsSheet.findViewById(R.id.linCollections);
                                            try {
                                                bottomLayout.removeAllViews();
                                                ((HorizontalScrollView) ((MainActivity) context).collectionsSheet.findViewById(R.id.horizontal_scroll1)).scrollTo(0, 0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            TextView catHeading2 = ((MainActivity) context).collectionsSheet.findViewById(R.id.catHeading2);
                                            RelativeLayout catRel2 = ((MainActivity) context).collectionsSheet.findViewById(R.id.cat_rel22);
                                            // Card taps switch this heading between remove and
                                            // done depending on whether any collection still holds
                                            // the recipe, and the heading tap checks that text.
                                            catHeading2.setText(R.string.remove);
                                            LayoutInflater layoutInflater = LayoutInflater.from(context);


                                            catRel2.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    // When the recipe is still in at least one
                                                    // collection and the heading reads done, the tap
                                                    // skips the removal dialog and only calls
                                                    // setSheetCollapsed(true). Otherwise a confirm dialog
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
                                                            // Confirming removes the favourite completely:
                                                            // favRecipeCount - 1, outline icon, local row
                                                            // cleared, server told, and the recipe taken out of
                                                            // every collection, synced as an empty list with
                                                            // state 0.
                                                            new AlertDialog.Builder(context)
                                                                    .setTitle(R.string.remove_from_favs)
                                                                    .setMessage(R.string.sure_to_Remove_favs)
                                                                    .setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                                            try {
                                                                                SharedPreferences prefs2 = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                                                                                int count = prefs2.getInt("favRecipeCount", 0);
                                                                                prefs2.edit().putInt("favRecipeCount", count - 1).apply();
                                                                            } catch (Exception ex) {
                                                                                ex.printStackTrace();
                                                                            }
                                                                            try {
                                                                                gridHolder.favouriteIcon.setImageResource(R.drawable.mt_favoutline);
                                                                                dbOperations.openWritable();
                                                                                dbOperations.insertFavourite(recipe, 0, 0);
                                                                                dbOperations.close();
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
                                                        // The sheet collapses right after the dialog is
                                                        // shown, whether or not the user confirms.
                                                        try {
                                                            ((MainActivity) context).setSheetCollapsed(true);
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
                                                // Same create-new card as in the add flow.
                                                plusButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        try {
                                                            ((MainActivity) context).setSheetCollapsed(true);

                                                            if (!BaseValues.logged_in) {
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
                                            // Same card building as in the add flow; only the tap
                                            // handler differs, by also updating the heading.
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
                                                            // Heading reads remove when no collection holds the
                                                            // recipe and done otherwise.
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
                                            ((MainActivity) context).setSheetCollapsed(false);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Closes the database opened for the favourite flow.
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
                    // The tag remembers the URL already shown, so rebinds of this row do not
                    // reload and fade the image again.
                    if (gridHolder.recipeImage.getTag() == null ||
                            !gridHolder.recipeImage.getTag().equals(recipe.getImgUrl())) {
                        if (!collectionSelected) {
                            // Offline and not cached on disk: the thumbnail is shown instead and
                            // also written into the recipe as its image URL, so later binds and
                            // collection entries use the thumbnail too.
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

                // Keeps the first number of the servings text. "Serves 4" gives 4 and "4-6" gives
                // 4. Text with no digits, or null, makes parsing throw, so isValid turns false
                // and servings stays at 1. Both values go to ServingsClickListener.
                int servings = 1;
                boolean isValid = true;
                try {
                    servings = Integer.parseInt(recipe.getServings().replaceAll("(?s)\\D*(\\d+).*", "$1"));
                } catch (Exception e) {
                    isValid = false;
                }
                // The multiply button is hidden for non-English languages, unparsable servings and
                // zero servings.
                if (!BaseValues.selected_language.equals("en") ||
                        !isValid ||
                        servings == 0) {
                    gridHolder.multiplyButton.setVisibility(View.INVISIBLE);
                }
                if (!BaseValues.selected_language.equals("en")) {
                    gridHolder.multiplyButton.setVisibility(View.INVISIBLE);
                }
                // Past the favArmed gate, a tap opens the ingredient converter dialog.
                gridHolder.ingredientsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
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
                            // The meal-plan button is gated by mealPlanArmed. Without a login the
                            // second tap opens sign-up instead of the planner.
                            if (!mealPlanArmed) {
                                mealPlanArmed = true;
                                fadeThenClick(view);
                            } else {
                                mealPlanArmed = false;
                                if (!BaseValues.logged_in) {
                                    ((MainActivity) context).showOnboardingSignUp(navController);
                                } else {
                                    try {
                                        if (BaseValues.newTransition) {

                                            Bundle bundle = new Bundle();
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
                // The listener captures servings and isValid from this bind; with an invalid count
                // its taps do nothing.
                gridHolder.multiplyButton.setOnClickListener(new ServingsClickListener(this, servings, isValid));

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
                // Each step becomes a numbered view holding the step text and its 1-based number.
                // Because this holder only serves this position, existing children mean the steps
                // were added on an earlier bind, and the return leaves onBindViewHolder at once.
                DirectionsHolder directionsHolder = (DirectionsHolder) holder;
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

                // ingredientIndexes turns the adapter position into the ingredient index used for
                // the flag, the text and the shading.
                if (ingredientChecked.get(ingredientIndexes.get(position))) {
                    ingredientHolder.shoppingIcon.setImageResource(R.drawable.mt_shoppingadded);
                } else {
                    ingredientHolder.shoppingIcon.setImageResource(R.drawable.mt_shoppingadd);
                }

                ingredientHolder.ingredientText.setText(recipe.getIngredientsArrayList().get(ingredientIndexes.get(position)));
                // Only even ingredient indexes get the shaded background; odd rows are clear, as
                // in the layout, also when the view was bound to an even row before.
                if (ingredientIndexes.get(position) % 2 == 0) {
                    ingredientHolder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.new_even_color));
                } else {
                    ingredientHolder.rowLayout.setBackgroundColor(Color.TRANSPARENT);
                }
                // The tap asks the store, not ingredientChecked, whether this ingredient is
                // listed, then flips store, flag and icon together. Removal shows a short notice;
                // adding shows a long one with a link to the shopping list. Each change also goes
                // through sendShoppingListData, true for add and false for remove.
                ingredientHolder.shoppingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Opened for this tap and closed after it, also on failure, since the
                            // close sits outside the try.
                            commentsDataSource.open();
                            // Stored entries have apostrophes removed, so lookup, delete and
                            // create all use the stripped text: "Chef's salt" is stored as "Chefs
                            // salt".
                            if (commentsDataSource.checkDuplicate(APOSTROPHE_PATTERN.matcher(recipe.getIngredientsArrayList().get(ingredientIndexes.get(position))).replaceAll(""), recipe.getRecipeName())) {
                                ingredientHolder.shoppingIcon.setImageResource(R.drawable.mt_shoppingadd);
                                commentsDataSource.deleteComment(recipe.getRecipeName(), APOSTROPHE_PATTERN.matcher(recipe.getIngredientsArrayList().get(ingredientIndexes.get(position))).replaceAll(""));

                                ingredientChecked.set(ingredientIndexes.get(position), false);
                                Snackbar.make(rootView, context.getString(R.string.shoppinglist_removed), Snackbar.LENGTH_SHORT).show();


                                try {
                                    // The server call gets the ingredient text with apostrophes
                                    // kept.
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
                                commentsDataSource.createComment(APOSTROPHE_PATTERN.matcher(recipe.getIngredientsArrayList().get(ingredientIndexes.get(position))).replaceAll(""), recipe.getRecipeName(), recipe.getShortCode());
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
                CategoryHolder exploreHolder = (CategoryHolder) holder;

                try {
                    // The cast fails outside the main activity, which hides the row.
                    MainActivity mainActivity = (MainActivity) context;
                    // With fewer than three categories the row is hidden below.
                    if (MainActivity.categoryList != null && !exploreAdapterSet
                            && MainActivity.categoryList.size() > 2) {
                        exploreAdapterSet = true;
                        try {
                            exploreHolder.heading.setText(context.getString(R.string.new_explore_recipes));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        exploreHolder.catList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        exploreHolder.catList.setNestedScrollingEnabled(false);
                        exploreHolder.catList.setAdapter(new CategoryAdapter(MainActivity.categoryList));
                        // This break leaves the switch, skipping the hide below.
                        break;
                    }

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


                    // More than two related recipes are needed; RelatedAdapter then decides how
                    // many to show.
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

                // The title follows the same list as the 'related' row, but shows with even one
                // entry.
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
                    // Remove mode: the button confirms, then deletes every ingredient of this
                    // recipe from the store.
                    actionButtonsHolder.addAllText.setText(context.getString(R.string.remove_ingredients_from_shoppinglist));
                    actionButtonsHolder.addAllIcon.setImageResource(R.drawable.mt_removeshopping);
                    actionButtonsHolder.addAllText.setText(context.getString(R.string.remove_ingredients_from_shoppinglist));
                    actionButtonsHolder.addAllButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (!addAllArmed) {
                                    try {
                                        addAllArmed = true;
                                        fadeThenClick(view);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    addAllArmed = false;
                                    new AlertDialog.Builder(context)
                                            .setTitle(context.getString(R.string.remove_all_ing))
                                            .setMessage(context.getString(R.string.shoppinglist_remove_all_confirm))
                                            .setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    try {
                                                        // Deletes by recipe name and stripped text, clearing
                                                        // every flag in ingredient order, then rebinds all
                                                        // rows so icons and this row switch to add mode.
                                                        commentsDataSource.open();
                                                        int i = 0;
                                                        for (String s : recipe.getIngredientsArrayList()) {
                                                            String comment = s;
                                                            Matcher matcher = APOSTROPHE_PATTERN.matcher(comment);
                                                            comment = matcher.replaceAll("");
                                                            commentsDataSource.deleteComment(recipe.getRecipeName(), comment);

                                                            ingredientChecked.set(i, false);
                                                            i++;
                                                        }
                                                        commentsDataSource.close();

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
                                                        // The all-at-once calls pass '1' where single
                                                        // toggles pass the ingredient text.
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
                    // Add mode: after confirmation only ingredients not yet flagged are created,
                    // so listed ones are not written twice.
                    actionButtonsHolder.addAllText.setText(context.getString(R.string.new_add_all_shopping));
                    actionButtonsHolder.addAllIcon.setImageResource(R.drawable.mt_shoppinglistadd);
                    actionButtonsHolder.addAllButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (!addAllArmed) {
                                    addAllArmed = true;
                                    try {
                                        fadeThenClick(view);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    addAllArmed = false;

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
                                                                // Example: flags [true, false, false] create entries
                                                                // for the second and third ingredients only, then
                                                                // set all three flags.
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
                            // The middle share button is gated by shareArmed.
                            if (!shareArmed) {
                                shareArmed = true;
                                try {
                                    fadeThenClick(view);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Shares, then logs 'Middle share Button' so it can be told apart
                                // from the bottom share row.
                                shareArmed = false;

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
                            // The watch button is gated by watchArmed.
                            if (!watchArmed) {
                                try {
                                    watchArmed = true;
                                    fadeThenClick(view);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                watchArmed = false;
                                try {
                                    // The tutorial dialog appears only while firstWearNotification
                                    // is set; Continue clears it in preferences and in memory
                                    // before sending.
                                    if (BaseValues.firstWearNotification) {
                                        new AlertDialog.Builder(context)
                                                .setTitle(context.getString(R.string.open_on_watch))
                                                .setMessage(context.getString(R.string.watch_tutorial))
                                                .setPositiveButton(R.string.continueButton, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        try {
                                                            BaseValues.prefs.edit().putBoolean("firstWearNotification", false).apply();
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
                        // The print button is gated by printArmed.
                        if (!printArmed) {
                            try {
                                printArmed = true;
                                fadeThenClick(view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            printArmed = false;


                            try {
                                // Asks for storage write permission with request code 331 when
                                // missing, without waiting for the answer; the export writes to
                                // the app-specific folder either way.
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions((MainActivity) context,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            331);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The dialog offers print as the positive button and save as PDF as
                            // the negative one; both reach createPdf, with 'print' or 'save'.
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
                                        // Premium users, or builds without the premium option,
                                        // export at once; others get a trial dialog showing
                                        // trialLeftPrint.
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
                                                                // A trial is spent only when one is left.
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
                                            // The dialog's buttons exist only once it is shown, so
                                            // disabling the positive one at zero trials happens in
                                            // the show listener.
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
                                                                // This path spends a trial without checking the
                                                                // count; at zero the show listener has already
                                                                // disabled the button.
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
                // In this row startCookingButton opens cooking mode and forkButton starts the fork
                // flow.
                CountsHolder countsHolder = (CountsHolder) holder;
                // Opens cooking mode as a web view titled with the recipe name, with the toolbar
                // hidden and the cookingmode flag set, then logs the start.
                countsHolder.startCookingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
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
                            // The first fork shows a tutorial offer: No goes straight to the
                            // import screen and Yes opens the tutorial slider, and both clear
                            // first_fork. Later forks show a Continue or Cancel prompt. Neither
                            // dialog can be dismissed by tapping outside.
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

                                                    // The import screen gets the recipe code with
                                                    // '&isnative=1' appended as its url extra, plus the
                                                    // edit title and source 'nativeImport'.
                                                    Intent in = new Intent(context, ImportActivity.class);
                                                    in.putExtra("title", context.getString(R.string.import_edit_title));
                                                    in.putExtra("source", "nativeImport");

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
                    // Shows the share of calories from each macro, at 4 kcal per gram for carbs
                    // and protein and 9 for fat. Example: 30, 20 and 10 grams give 120, 80 and 90
                    // kcal, total 290; carbs 12000 / 290 = 41, protein 8000 / 290 = 27, fat 100 -
                    // 68 = 32.
                    CompositionHolder compositionHolder = (CompositionHolder) holder;
                    int carbCal = 0, proteinCal = 0, fatCal = 0;
                    boolean hasCarbs = false, hasProtein = false, hasFat = false;
                    if (recipe.getCarbValue() != null &&
                            !recipe.getCarbValue().isEmpty()) {
                        Log.d("compoCarb", "carb val: " + recipe.getCarbValue());
                        carbCal = Integer.parseInt(recipe.getCarbValue()) * 4;
                        hasCarbs = true;
                    }
                    if (recipe.getProtValue() != null &&
                            !recipe.getProtValue().isEmpty()) {
                        proteinCal = Integer.parseInt(recipe.getProtValue()) * 4;
                        hasProtein = true;
                    }
                    if (recipe.getFatValue() != null &&
                            !recipe.getFatValue().isEmpty()) {
                        fatCal = Integer.parseInt(recipe.getFatValue()) * 9;
                        hasFat = true;
                    }
                    // A total of 0, as with all values '0', makes the division throw, and so does
                    // a non-numeric value in parseInt; the catch then leaves the remaining labels
                    // as inflated.
                    int totalCal = carbCal + proteinCal + fatCal;
                    if (hasCarbs) {
                        carbCal = carbCal * 100 / totalCal;
                        compositionHolder.carbLabel.setText(carbCal + "%");
                        compositionHolder.carbBar.setProgress(carbCal);

                    }
                    if (hasProtein) {
                        proteinCal = proteinCal * 100 / totalCal;
                        compositionHolder.proteinLabel.setText(proteinCal + "%");
                        compositionHolder.proteinBar.setProgress(proteinCal);
                    }
                    if (hasFat) {
                        // Fat takes the remainder so the three shown values add up to 100 after
                        // integer rounding; an absent carb or protein value counts as 0 here.
                        fatCal = 100 - (carbCal + proteinCal);
                        compositionHolder.fatLabel.setText(fatCal + "%");
                        compositionHolder.fatBar.setProgress(fatCal);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "calorie":
                try {
                    // Each value shows as text when present; a missing one hides only its value
                    // view, not its label.
                    NutritionHolder nutritionHolder = (NutritionHolder) holder;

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
                // Each attribute shows its card when present and hides card and text otherwise;
                // each has its own try so one failure leaves the others bound.
                CocktailDetailsHolder cocktailViewHolder = (CocktailDetailsHolder) holder;
                try {
                    if (recipe.getCocktailStrength() != null && !recipe.getCocktailStrength().isEmpty()) {
                        cocktailViewHolder.strengthLayout.setVisibility(View.VISIBLE);
                        // A line break follows every '% ', so '40% ABV' shows '40% ' above 'ABV'.
                        cocktailViewHolder.strengthText.setText(recipe.getCocktailStrength().replace("% ", "% \n"));


                    } else {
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
                    // Servings has no card of its own, so only the text is hidden.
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
                        // Equipment is split on commas without trimming: 'Shaker, Jigger' gives
                        // 'Shaker' and ' Jigger'. Each entry becomes a row in a vertical list that
                        // does not scroll on its own.
                        String arr[] = recipe.getCocktailEquipment().split(",");

                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < arr.length; i++) {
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

    /**
     * Inflates without attaching to the parent, as RecyclerView expects, and pairs each key with
     * its holder type. A key missing from this switch returns a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v = null;

        // viewType is the position (see getItemViewType), used as an index into rowKeys. The
        // string at that index picks the layout and holder.
        switch (this.rowKeys.get(viewType)) {
            case "directionsTitle":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_directions_list, parent, false);
                holder = new DirectionTitleHolder(v);
                break;


            case "directions":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.directions_text_layout, parent, false);
                holder = new DirectionsHolder(v);
                break;
            case "ingredientsTitle":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_ingredients_list, parent, false);
                holder = new IngredientsTitleViewHolder(v);
                break;
            case "ingredients":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_ingredient_text_layout, parent, false);
                holder = new IngredientHolder(v);
                break;
            case "mainImg":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_detailed_img_layout, parent, false);
                holder = new MainImageHolder(v);
                break;
            case "share":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.share_recipe, parent, false);
                holder = new ShareHolder(v);
                break;
            case "mainVideo":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.detailed_img_layout_video, parent, false);
                holder = new MainTitleHolder(v);
                break;
            case "composition":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.composition_strip, parent, false);
                holder = new CompositionHolder(v);
                break;

            case "nativead":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.nativead_popuplike, parent, false);
                holder = new NativeAdHolder(v);
                break;
            case "cocktailItem":
                v = LayoutInflater.from(parent.getContext())
                        .inflate (R.layout.cocktail_details, parent, false);
                holder = new CocktailDetailsHolder(v);
                break;
            case "info":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recipeinfo_layout, parent, false);
                // The "info" row uses InfoHolder, not the "comments" case below.
                holder = new InfoHolder(v);
                // Records the position of the "info" row. It is set only when a holder is
                // created, so it holds a value only once RecyclerView has inflated that row at
                // least once.
                attrRow = viewType;
                break;
            case "dmca":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.report_layout, parent, false);
                holder = new ReportHolder(v);
                break;
            case "optionsStartCooking":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_like_to_cook
                                , parent, false);
                holder = new CountsHolder(v);
                break;
            case "multiplycount":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.nutrition_info_title
                                , parent, false);
                holder = new MultiplyCountHolder(v);
                break;
            case "optionsMealPlan":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_recipe_button_set2, parent, false);
                holder = new ActionButtonsHolder(v);
                break;
            case "calorie":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.calorie_strip, parent, false);
                holder = new NutritionHolder(v);
                break;
            case "explore":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.more_recipes_list, parent, false);
                holder = new CategoryHolder(v);
                break;
            case "nativeAdmobAd":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_recipe_page_nativead, parent, false);
                holder = new AppInstallHolder(v);
                break;

            // Records where the comments row sits, for the refresh CommentsLoadTask sends.
            case "comments":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.comments_layout, parent, false);
                holder = new CommentsListHolder(v);
                commentsPosition = viewType;
                break;
            case "related":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.more_recipes_list, parent, false);
                holder = new CategoryHolder(v);
                break;
            case "RelatedTitle":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.related_title, parent, false);
                holder = new RelatedTitleViewHolder(v);
                break;
            case "imageUploads":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.imageslide, parent, false);
                holder = new ImageUploadsViewHolder(v);
                break;
        }
        return holder;
    }

    /**
     * Plays a 200 ms fade to 25% opacity on the tapped view, then calls the view's click listener
     * again when the fade ends. The first tap already armed the gate, so this programmatic click
     * finds the field true, clears it and runs the action: one user tap performs the action after
     * the fade. Without fill-after the view returns to full opacity.
     */
    void fadeThenClick(final View v) {

        try {
            AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.25f);
            animation1.setDuration(200);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        // callOnClick runs the listener directly, without the click sound that
                        // performClick would play.
                        v.callOnClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            v.startAnimation(animation1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the request, then below API 23 only says the feature is unavailable; otherwise it shows
     * a wait notice and runs PdfExportTask, which builds and saves the file and then prints it or
     * offers to open it by type.
     */
    @SuppressWarnings("deprecation")
    public void createPdf(String type) {

        try {
            BaseValues.logAnalytics("Improvements", type + " pdf generated", recipe.getRecipeName(), false);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
        }

        try {
            if (Build.VERSION.SDK_INT >= 23) {
                Snackbar.make(rootView, context.getString(R.string.pleasewait), Snackbar.LENGTH_SHORT).show();
                new PdfExportTask(type).execute();
            } else {
                Snackbar.make(rootView, context.getString(R.string.featurenotavailable), Snackbar.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Adds every ingredient not yet flagged to the shopping list without a confirmation dialog,
     * sets allIngredientsInList and rebinds every row; the add-all button does the same work after
     * its dialog.
     */
    public void saveIngredientComments() {
        try {
            commentsDataSource.open();
            int i = 0;
            for (String item : recipe.getIngredientsArrayList()) {
                if (!ingredientChecked.get(i)) {
                    commentsDataSource.createComment(APOSTROPHE_PATTERN.matcher(item).replaceAll(""), recipe.getRecipeName(), recipe.getShortCode());
                    ingredientChecked.set(i, true);
                }
                i++;
            }
            commentsDataSource.close();
            allIngredientsInList = true;
            Log.e("notify", "notify data set changed");
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * After a save, asks whether to open the new PDF; yes calls openPdfFile and no just closes.
     * The AppCompat dialog needs the context to use an AppCompat theme.
     */
    public void showOpenFileDialog() {
        if(Build.VERSION.SDK_INT>=23)
        {
        try {
            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("Recipe Saved to Downloads.");
            alertDialogBuilder.setMessage("Do you want to open the file ?");
            alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        openPdfFile();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {

        }
    }
    }

    /**
     * Opens '<recipe name>.pdf' from the app's Downloads folder, the name savePdf wrote, in a PDF
     * viewer through a FileProvider content URI. Any failure, such as no viewer being installed,
     * is swallowed.
     */
    public void openPdfFile() {
        if(Build.VERSION.SDK_INT>=23)
        {
        try {
            String name = recipe.getRecipeName() + ".pdf";



            File myFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
            // The authority is the package name plus '.provider'; it must match the provider in
            // the manifest, whose paths must cover the external files Downloads folder.
            Uri path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", myFile);

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(path, "application/pdf");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Grants read access to every app that can view the file, so access holds even
                // after the flags below replace FLAG_GRANT_READ_URI_PERMISSION.
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, path, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // setFlags replaces all earlier flags, leaving only NO_HISTORY, so the viewer is
            // dropped from the back stack once left.
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            context.startActivity(i);


        } catch (Exception e) {
        }
    }
    }

    /**
     * Hands the saved PDF to the system print service under a job named app name plus recipe name.
     * The adapter's onLayout reports one document without a page count, and onWrite copies the
     * file from the Downloads folder straight to the print destination.
     */
    @TargetApi(19)
    public void printRecipe(final Context context, final String recipeName) {

        try {
            if(Build.VERSION.SDK_INT>=23)
            {
                PrintManager printManager =
                        (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                String jobName = context.getString(com.foodsearchx.R.string.app_name) +
                        " " + recipeName;

                PrintDocumentAdapter printAdapter =
                        new PrintDocumentAdapter() {

                            @Override
                            public void onLayout(PrintAttributes oldAttributes,
                                                 PrintAttributes newAttributes,
                                                 CancellationSignal cancellationSignal,
                                                 LayoutResultCallback callback,
                                                 Bundle metadata) {
                                // A cancelled layout is reported before any work is done.
                                if (cancellationSignal.isCanceled() ) {
                                    callback.onLayoutCancelled();
                                    return;
                                }


                                PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("Name of file").setContentType(
                                        PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)

                                        .build();
                                // true says the content changed, so the framework goes on to call
                                // onWrite.
                                callback.onLayoutFinished(pdi, true);
                            }

                            @Override
                            public void onWrite(PageRange[] pageRanges, final ParcelFileDescriptor destination,
                                                CancellationSignal cancellationSignal, WriteResultCallback callback) {
                                InputStream in = null;
                                OutputStream out = null;
                                try {
                                    // Reads the file savePdf wrote under the same recipe name in
                                    // the app's Downloads folder.
                                    File file = new File(RecipeDetailAdapter.this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), recipeName + ".pdf");
                                    in = new FileInputStream(file);
                                    out = new FileOutputStream(destination.getFileDescriptor());

                                    // Copies in 1024-byte chunks until read returns -1, then
                                    // reports every page as written, whatever ranges were asked
                                    // for.
                                    byte[] buf = new byte[1024];
                                    int len;
                                    while ((len = in.read(buf)) > 0) {
                                        out.write(buf, 0, len);
                                    }
                                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                                } catch (FileNotFoundException e) {
                                    callback.onWriteFailed(e.getMessage());
                                } catch (Exception e) {
                                    callback.onWriteFailed(e.getMessage());
                                } finally {
                                    // Both streams are closed in finally, also after a failure.
                                    try {
                                        if (in != null) {
                                            in.close();
                                        }
                                        if (out != null) {
                                            out.close();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }



                            }
                        };

                // Null attributes let the print dialog start from its own defaults.
                printManager.print(jobName, printAdapter,
                        null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    public static class ImageUploadsViewHolder extends RecyclerView.ViewHolder {



        public ImageUploadsViewHolder(View itemView) {
            super(itemView);
            LinearLayout l = itemView.findViewById(com.foodsearchx.R.id.linear);
            CardView c = itemView.findViewById(R.id.card_view);
            TextView t = itemView.findViewById(R.id.textView);
            TextView imagesTitle = itemView.findViewById(R.id.imagesTitle);
            HorizontalScrollView horizontalScroll = itemView.findViewById(R.id.horizontal_scroll);


        }
    }

    public static class AppInstallHolder extends RecyclerView.ViewHolder{

        public AppInstallHolder(View itemView) {
            super(itemView);
            ImageView appinstall_icon = itemView.findViewById(R.id.appinstall_app_icon);
            TextView appinstall_headline = itemView.findViewById(R.id.appinstall_headline);
            TextView appinstall_price = itemView.findViewById(R.id.appinstall_price);
            RatingBar appinstall_rating = itemView.findViewById(R.id.appinstall_stars);
            CardView adMoreCard = itemView.findViewById(R.id.moreCardView);

            TextView appinstall_call_to_action = itemView.findViewById(R.id.appinstall_call_to_action);

            LinearLayout adviewLinear = itemView.findViewById(R.id.adviewLinear);

        }
    }

    /**
     * Rescales the ingredients to a chosen number of servings. doInBackground blocks on the sync
     * client, and the handler passes the server's ingredients to the recipe, which reports
     * success. onPostExecute persists the change, rebuilds shopping-list entries if the recipe had
     * any, shows success or failure and rebinds every row.
     */
    public class ServingsUpdateTask extends AsyncTask<Void, Void, Void> {
        boolean servingsUpdated = false;
        /**
         * The chosen servings count, 1 to 12 from ServingsClickListener, sent as the adjust
         * parameter and passed to the recipe with the new ingredients.
         */
        int adjustment;

        public ServingsUpdateTask(int adjustment) {
            this.adjustment = adjustment;
        }

        protected Void doInBackground(Void... voidArr) {
            try {
                // The query carries the adjustment and the recipe short code, followed by the
                // shared parameters from append_UrlParameters(). The result arrives through the
                // handler, not through this method's return value.
                // true: this background thread has no Looper, so the answer is handled right here.
                baseValues.get_syncObj().get(new String(Base64.decode("aHR0cDovLzUyLjkxLjI0My4xOTQvUklBL2ZyYW1lcy9yZWNpcGUtc2NhbGVyLnBocD9hamF4JnNjYWxlT25seQ==", 0)) + "&adjust=" + this.adjustment + "&code=" + recipe.getShortCode() + baseValues.append_UrlParameters(), new AsyncHttpResponseHandler(true) {
                    public void onSuccess(int i, Header[] headerArr, byte[] bArr) {
                        try {
                            JSONObject jSONObject = new JSONObject(new String(bArr));
                            // setNewIngredientsServing returns whether the recipe took the new
                            // ingredients; that result is the task's success flag.
                            ServingsUpdateTask.this.servingsUpdated = ServingsUpdateTask.this.outer().recipe.setNewIngredientsServing(jSONObject.getString("ingredients"), ServingsUpdateTask.this.adjustment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request leaves servingsUpdated false, which later shows the failure
                    // message.
                    public void onFailure(int i, Header[] headerArr, byte[] bArr, Throwable th) {
                    }
                });
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Runs on the main thread before the request, showing a calculating notice.
         */
        protected void onPreExecute() {
            try {
                Context context = RecipeDetailAdapter.this.context;
                ((MainActivity) context).showSnackbar(context.getString(R.string.calculating), false, null, "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void onPostExecute(Void voidR) {
            try {
                String message = context.getString(R.string.serves_changed);
                String failureMessage = "Sorry, Failed to update servings";
                try {
                    if (servingsUpdated) {
                        commentsDataSource.open();
                        // Rechecked after the rescale, since entries are looked up by recipe name
                        // rather than by ingredient text.
                        inShoppingList = commentsDataSource.checkRecipeInShoppingList(recipe.getRecipeName());
                        commentsDataSource.close();
                        try {
                            baseValues.db_sqlite_operations.openWritable();
                            // Persists the rescaled ingredients and servings under the short code.
                            baseValues.db_sqlite_operations.updateIngredientsServings(recipe.getIngredients(), recipe.getServings(), recipe.getShortCode());
                            baseValues.db_sqlite_operations.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (inShoppingList) {
                            // Rebuild the shopping list entries from the rescaled ingredients
                            try {
                                StringBuilder sb = new StringBuilder();
                                sb.append(message);
                                sb.append(" , ");
                                sb.append(context.getString(R.string.shoplist_updated));
                                message = sb.toString();
                                commentsDataSource.open();
                                try {
                                    // Old entries hold the old quantities, so all are deleted and
                                    // the flagged ones recreated from the new text, keeping each
                                    // flag by position.
                                    commentsDataSource.deleteAllComments(recipe.getRecipeName());
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                int i = 0;
                                for (String ingredient : recipe.getIngredientsArrayList()) {
                                    if (ingredientChecked.get(i)) {
                                        commentsDataSource.createComment(APOSTROPHE_PATTERN.matcher(ingredient).replaceAll(""), recipe.getRecipeName(), recipe.getShortCode());
                                    }
                                    i++;
                                }
                                commentsDataSource.close();
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                            try {
                                RecipeDetailAdapter.this.notifyDataSetChanged();
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                        }
                        ((MainActivity) context).showSnackbar(message, false, null, "", "");
                    } else {
                        ((MainActivity) context).showSnackbar(failureMessage, false, null, "", "");
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
                // Rebinds all rows in every outcome, so the rescaled ingredient text appears.
                notifyDataSetChanged();
            } catch (Exception e6) {
                e6.printStackTrace();
            }
        }

        final RecipeDetailAdapter outer() {
            return RecipeDetailAdapter.this;
        }
    }

    /**
     * Horizontal explore list of categories. Each card shows a name and image and opens that
     * category in a grid, or passes an entry whose dbname holds the site host to the activity's
     * deep-link handling.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<Category> categories;

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            final TextView nameLabel;
            final ImageView image;
            final CardView card;

            public CategoryViewHolder(View view) {
                super(view);
                this.nameLabel = view.findViewById(R.id.recipe_count_label);
                this.image = view.findViewById(R.id.recipe_img);
                this.card = view.findViewById(R.id.favourite_button_layout);
            }
        }

        public CategoryAdapter(ArrayList<Category> arrayList) {
            this.categories = arrayList;
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            CategoryViewHolder categoryViewHolder;
            try {
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_grid_card_explore, viewGroup, false);
                categoryViewHolder = new CategoryViewHolder(inflate);
            } catch (Exception e2) {
                e2.printStackTrace();
                categoryViewHolder = null;
            }

            return categoryViewHolder;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            try {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
                categoryViewHolder.card.setVisibility(View.VISIBLE);

                try {
                    // Categories without an image hide the image view.
                    if (categories.get(i).getImgUrl() == null || categories.get(i).getImgUrl().isEmpty()) {
                        categoryViewHolder.image.setVisibility(View.GONE);
                    } else {
                        imageLoader.displayImage(categories.get(i).getImgUrl(), categoryViewHolder.image);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    categoryViewHolder.nameLabel.setText(categories.get(i).getName());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                categoryViewHolder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Entries pointing at the website are opened through the activity's link handling
                            if (!categories.get(i).getDbname().contains("recipehub.example")) {
                                // Other categories open the grid screen with the category and type
                                // 'category', through navigation or a fragment transaction.
                                if (BaseValues.newTransition) {
                                    Bundle bundle = new Bundle();
                                    Category mcategory = categories.get(i);
                                    Log.d("itemcat", "mcategory: " + mcategory.getDbname());
                                    Log.d("itemcat", "mcategory: " + mcategory.getName());
                                    bundle.putSerializable("category", mcategory);
                                    bundle.putString("type", "category");

                                    navController.navigate(R.id.gridFragmentDestination, bundle, new NavOptions.Builder()
                                            .setEnterAnim(android.R.anim.fade_in)
                                            .setExitAnim(android.R.anim.fade_out)
                                            .build());
                                } else {
                                    try {
                                        GridFragment mfrag;
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        mfrag = new GridFragment();
                                        try {
                                            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        Bundle myData = new Bundle();
                                        Category mcategory = categories.get(i);
                                        myData.putSerializable("category", mcategory);
                                        myData.putString("type", "category");
                                        mfrag.setArguments(myData);
                                        transaction.replace(R.id.frame_container, mfrag);
                                        transaction.addToBackStack(mcategory.getName());
                                        try {
                                            BaseValues.logAnalytics("Recipe interactions", "Related category loaded", "Language- " + BaseValues.selected_language + " country- " + BaseValues.simcountry, false);
                                        } catch (Exception exception) {
                                            exception.printStackTrace();
                                        }

                                        transaction.commit();
                                        Log.e("fragmenttransaction", "fragmenttransaction");
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            } else {
                                ((MainActivity) outer().context).handleDeepLink(categories.get(i).getDbname(), categories.get(i).getName(), false, navController);
                                return;
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public int getItemViewType(int i) {
            return i;
        }

        /**
         * A null list counts as empty, since the exception is caught.
         */
        public int getItemCount() {
            try {
                return this.categories.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        final RecipeDetailAdapter outer() {
            return RecipeDetailAdapter.this;
        }
    }

    /**
     * Horizontal list of related recipes from the shared recipe list. Tapping one opens it as a
     * new recipe screen carrying the current pop-in ad string; an entry whose short code holds the
     * site host goes to deep-link handling instead.
     */
    public class RelatedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count = 0;
        boolean useOffset = true;
        private final ArrayList<Recipe> recipes;


        class RelatedRecipeViewHolder extends RecyclerView.ViewHolder {
            final TextView nameLabel;
            final TextView durationLabel;
            final RatingBar ratingBar;
            final ImageView thumb;
            final CardView card;

            public RelatedRecipeViewHolder(View view) {
                super(view);
                this.nameLabel = view.findViewById(R.id.dishname);
                this.durationLabel = view.findViewById(R.id.time_text_grid);
                this.ratingBar = view.findViewById(R.id.ratingBar);
                this.thumb = view.findViewById(R.id.thumb1);

                this.card = view.findViewById(R.id.grid_card);
            }
        }

        public RelatedAdapter(ArrayList<Recipe> arrayList) {
            this.recipes = arrayList;
            // Skip the first entries unless that would leave fewer than four
            this.count = arrayList.size() - RecipeDetailAdapter.this.offset;
            // Example: 10 recipes with offset 3 show 7, starting at recipe 3; 5 recipes with
            // offset 3 would leave 2, so all 5 show from the start.
            if (this.count < 4) {
                this.count = arrayList.size();
                this.useOffset = false;
            }
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RelatedRecipeViewHolder relatedRecipeViewHolder;
            try {
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_grid_card_related, viewGroup, false);
                relatedRecipeViewHolder = new RelatedRecipeViewHolder(inflate);
            } catch (Exception e2) {
                e2.printStackTrace();
                relatedRecipeViewHolder = null;
            }
            return relatedRecipeViewHolder;
        }


        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // Maps the list position to a recipe index, adding the offset unless the constructor
            // turned it off.
            int index = i + RecipeDetailAdapter.this.offset;
            try {
                if (!this.useOffset) {
                    index = i;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                RelatedRecipeViewHolder relatedRecipeViewHolder = (RelatedRecipeViewHolder) viewHolder;
                relatedRecipeViewHolder.card.setVisibility(View.VISIBLE);

                try {
                    imageLoader.displayImage(recipes.get(index).getImgUrl(), relatedRecipeViewHolder.thumb);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                try {
                    relatedRecipeViewHolder.nameLabel.setText(recipes.get(index).getRecipeName());
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                try {
                    relatedRecipeViewHolder.durationLabel.setText(recipes.get(index).getDuration());
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                try {
                    relatedRecipeViewHolder.ratingBar.setRating(recipes.get(index).getRating());
                    relatedRecipeViewHolder.ratingBar.setVisibility(View.VISIBLE);
                } catch (Exception e5) {
                    e5.printStackTrace();
                }

                // The index is captured so the tap opens the recipe that was shown at this
                // position.
                int clickedIndex = index;
                relatedRecipeViewHolder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            if (!recipes.get(clickedIndex).getShortCode().contains("recipehub.example")) {

                                if (BaseValues.newTransition) {
                                    Bundle bundle = new Bundle();
                                    Recipe mrecipe;
                                    try {
                                        // Reads relatedRecipes, the list this adapter was built
                                        // from in the 'related' row.
                                        mrecipe = relatedRecipes.get(clickedIndex);
                                        try {
                                            mrecipe.setmPopInAdString(recipeFragment.popInAd.toString());
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        bundle.putSerializable("recipe", mrecipe);

                                        navController.navigate(R.id.recipeFragmentDestination, bundle, new NavOptions.Builder()
                                                .setEnterAnim(android.R.anim.fade_in)
                                                .setExitAnim(android.R.anim.fade_out)
                                                .build());
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                } else {
                                    try {
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        Fragment mFrag = new RecipeFragment();
                                        try {
                                            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        Bundle myData = new Bundle();
                                        Recipe mrecipe = relatedRecipes.get(clickedIndex);
                                        try {
                                            mrecipe.setmPopInAdString(recipeFragment.popInAd.toString());
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        myData.putSerializable("recipe", mrecipe);
                                        mFrag.setArguments(myData);
                                        transaction.replace(R.id.frame_container, mFrag);
                                        transaction.addToBackStack(mrecipe.getRecipeName());
                                        try {
                                            BaseValues.logAnalytics("Recipe interactions", "Related recipe loaded", "Language- " + BaseValues.selected_language + " country- " + BaseValues.simcountry, false);
                                        } catch (Exception exception) {
                                            exception.printStackTrace();
                                        }

                                        // In the fragment path the activity's current page becomes
                                        // one past the tapped index.
                                        try {
                                            ((MainActivity) RecipeDetailAdapter.this.context).currentPage = clickedIndex + 1;
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        transaction.commit();
                                        Log.e("fragmenttransaction", "fragmenttransaction");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                ((MainActivity) outer().context).handleDeepLink(recipes.get(clickedIndex).getShortCode(), recipes.get(clickedIndex).getRecipeName(), false, navController);
                                return;
                            }
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }

                    }
                });

            } catch (Exception e7) {
                e7.printStackTrace();
            }
        }

        public int getItemViewType(int i) {
            return i;
        }

        public int getItemCount() {
            try {
                return this.count;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        final RecipeDetailAdapter outer() {
            return RecipeDetailAdapter.this;
        }
    }

    /**
     * One text row per equipment entry, in split order.
     */
    public class EquipmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<String> equipmentNames;

        class EquipmentViewHolder extends RecyclerView.ViewHolder {
            final TextView equipText;

            public EquipmentViewHolder(View view) {
                super(view);
                this.equipText = view.findViewById(R.id.cocktailEquipText);
            }
        }

        public EquipmentAdapter(ArrayList<String> arrayList) {
            super();

            Log.d("equipments", arrayList.size() + " is total  size");
            this.equipmentNames = arrayList;

        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            EquipmentViewHolder equipmentViewHolder;
            try {
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cocktail_equip_content, viewGroup, false);
                equipmentViewHolder = new EquipmentViewHolder(inflate);
            } catch (Exception e2) {
                e2.printStackTrace();
                equipmentViewHolder = null;
            }
            return equipmentViewHolder;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ((EquipmentViewHolder) viewHolder).equipText.setText(this.equipmentNames.get(i));
        }

        public int getItemCount() {
            return this.equipmentNames.size();
        }
    }

    /**
     * List adapter for the converter dialog. Each row shows an ingredient, shaded on even
     * positions; tapping closes the dialog and opens the converter web page for that ingredient.
     */
    public class IngredientDialogAdapter extends ArrayAdapter<String> {
        final int visibleCount;
        ArrayList<String> items;
        Dialog dialog;

        public IngredientDialogAdapter(Context context, int resource, ArrayList<String> arrayList, int visibleCount, Dialog dialog1) {
            super(context, resource, arrayList);
            this.visibleCount = visibleCount;

            this.items = arrayList;
            this.dialog = dialog1;

        }

        /**
         * Only the first visibleCount items are listed; showIngredientsDialog passes the full
         * size.
         */
        public int getCount() {
            return this.visibleCount;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = (LayoutInflater) RecipeDetailAdapter.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            new View(RecipeDetailAdapter.this.context);
            // A new row is inflated on every call, ignoring the recycled view, so no earlier
            // shading or click handler carries over.
            View inflate = layoutInflater.inflate(R.layout.converter_text_layout, null);
            try {
                String ingredient = this.items.get(position);
                TextView textView = inflate.findViewById(R.id.ingretextPOP);
                try {
                    inflate.findViewById(R.id.imagePlus).setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                textView.setText(ingredient);
                if (position % 2 == 0) {
                    inflate.setBackgroundColor(Color.parseColor("#f7f7f7"));
                }
                inflate.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        FragmentTransaction transaction;
                        Fragment webFrag;

                        try {
                            IngredientDialogAdapter.this.dialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (BaseValues.newTransition) {
                                Bundle bundle = new Bundle();
                                // The ingredient is URL-encoded as UTF-8 and added after the
                                // decoded base, with the recipe code and shared parameters.
                                bundle.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9vay5haS9hc3Npc3RhbnQvY29udmVydGVyLnBocD9oaWRldG9vbGJhcj10cnVlJmJhY2tzdGFjaz10cnVlJmVuYWJsZWFwcGNhY2hlPXRydWU=", Base64.DEFAULT)) + "&ing=" + URLEncoder.encode(ingredient, "UTF-8") + "&code=" + recipe.getShortCode() + baseValues.append_UrlParameters());

                                try {
                                    boolean z = BaseValues.debugging;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                bundle.putString("title", context.getString(R.string.convert));
                                navController.navigate(R.id.webViewFragmentDestination, bundle, new NavOptions.Builder()
                                        .setEnterAnim(android.R.anim.fade_in)
                                        .setExitAnim(android.R.anim.fade_out)
                                        .build());
                            } else {
                                webFrag = new WebViewFragment();

                                Bundle myData = new Bundle();
                                myData.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9vay5haS9hc3Npc3RhbnQvY29udmVydGVyLnBocD9oaWRldG9vbGJhcj10cnVlJmJhY2tzdGFjaz10cnVlJmVuYWJsZWFwcGNhY2hlPXRydWU=", Base64.DEFAULT)) + "&ing=" + URLEncoder.encode(ingredient, "UTF-8") + "&code=" + recipe.getShortCode() + baseValues.append_UrlParameters());

                                try {
                                    boolean z = BaseValues.debugging;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                myData.putString("title", context.getString(R.string.convert));
                                webFrag.setArguments(myData);
                                transaction = fragmentManager.beginTransaction();
                                transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                transaction.replace(R.id.frame_container, webFrag, "Convert");
                                transaction.addToBackStack("Convert");
                                transaction.commit();
                                Log.e("fragmenttransaction", "fragmenttransaction");
                            }
                            // Marks that a converter page was opened from the dialog.
                            isExpanded = true;

                            try {
                                BaseValues.logAnalytics("Recipe interactions", "Convert", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return inflate;
        }
    }

    /**
     * Fetches the recipe's comments into a fresh userComments on a worker thread, then refreshes
     * the comments row on the main thread unless isStopped is set.
     */
    public class CommentsLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Replaced before each fetch, so a failed fetch leaves an empty object rather than
                // older comments.
                userComments = new UserComments();
                String curl = "https://service.example/api/comments.php?type=json" + "&code=" + recipe.getShortCode() + baseValues.append_UrlParameters();
                // true: this background thread has no Looper, so the answer is handled right here.
                baseValues.get_syncObj().get(curl, new AsyncHttpResponseHandler(true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        try {
                            if (responseBody != null) {
                                JSONObject jObject = new JSONObject(new String(responseBody));
                                // Stores the total count, then each comment's name and value by
                                // position; a parse error midway keeps the comments read so far.
                                userComments.setTotal_count(jObject.getString("count"));

                                JSONArray jArray = jObject.getJSONArray("comments");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject userObject = jArray.getJSONObject(i);
                                    userComments.setUserComment(userObject.getString("name"), userObject.getString("value"), i);
                                }
                            }

                        } catch (Exception ex1) {

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            try {
                if (!isStopped) {
                    // commentsPosition is -1 when the comments row was never created.
                    notifyItemChanged(commentsPosition);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fetches the recipe's attributes, stores the 'attr' object as the recipe's info, then
     * refreshes the info row so it can show title, name and description.
     */
    public class AttributesLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String encodedBase = "aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=";

                String curl = new String(Base64.decode(encodedBase, Base64.DEFAULT)) + "?page="+recipe.getShortCode()+"&type=attr"+baseValues.append_UrlParameters();

                // true: this background thread has no Looper, so the answer is handled right here.
                baseValues.get_syncObj().get(curl, new AsyncHttpResponseHandler(true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        try {
                            JSONObject jObject = new JSONObject(new String(responseBody));
                            // A missing 'attr' object throws and is ignored, leaving the info as
                            // it was.
                            recipe.setInfoJsonArray(jObject.getJSONObject("attr").toString());
                        } catch (Exception ex) {

                        }
                    }
                     @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            try {

                if (!isStopped) {
                    // attrRow is -1 when the info row was never created.
                    notifyItemChanged(attrRow);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Views for the 'cocktailItem' row: a card and value per attribute, a description with its
     * heading, temperature, servings and the equipment list.
     */
    public static class CocktailDetailsHolder extends RecyclerView.ViewHolder {
        public TextView descriptionText, strengthText, originText, potSizeText, bakingMethodsText, dietTypeText, difficultyText, servingsText, equipmentTitle,descriptionTitle,temperatureText;
        CardView strengthLayout, originLayout, potSizeLayout, bakingMethodsLayout, dietTypeLayout, difficultyLayout;
        RecyclerView equipmentList;
        LinearLayout temperatureLayout;

        public CocktailDetailsHolder(View itemView) {
            super(itemView);
            descriptionText = itemView.findViewById(R.id.descCocktailsText);
            strengthText = itemView.findViewById(R.id.strength__cock_Val);
            originText = itemView.findViewById(R.id.val_cock_origin);
            potSizeText = itemView.findViewById(R.id.pot_size_Val);
            bakingMethodsText = itemView.findViewById(R.id.baking_method_Val);
            dietTypeText = itemView.findViewById(R.id.diet_type_Val);
            difficultyText = itemView.findViewById(R.id.val_difficulty);
            servingsText = itemView.findViewById(R.id.val_cock_Serves);
            equipmentTitle=itemView.findViewById(R.id.equipHeadingText);
            equipmentList=itemView.findViewById(R.id.cocktailEquips);
            RelativeLayout headingRel = itemView.findViewById(R.id.strength_layout);

             strengthLayout = itemView.findViewById(R.id.strength_card);
            originLayout = itemView.findViewById(R.id.origin_card);
            potSizeLayout = itemView.findViewById(R.id.pot_size_card);
            bakingMethodsLayout = itemView.findViewById(R.id.baking_method_card);
            dietTypeLayout = itemView.findViewById(R.id.diet_type_card);
            difficultyLayout = itemView.findViewById(R.id.difficulty_card);
            descriptionTitle=itemView.findViewById(R.id.headingText);
            TextView tempText=itemView.findViewById(R.id.tempText);
            temperatureText=itemView.findViewById(R.id.tempValText);
            temperatureLayout=itemView.findViewById(R.id.tempLayout);
        }
    }


    /**
     * Percentage label and progress bar for each of carbs, protein and fat.
     */
    public static class CompositionHolder extends RecyclerView.ViewHolder {
        public TextView carbLabel, proteinLabel, fatLabel;
        public ProgressBar carbBar, proteinBar, fatBar;

        public CompositionHolder(View itemView) {
            super(itemView);
            carbLabel = itemView.findViewById(R.id.carbs_perentage);
            carbBar = itemView.findViewById(R.id.carbsProgressBar);

            proteinLabel = itemView.findViewById(R.id.protein_perentage);
            proteinBar = itemView.findViewById(R.id.proteinProgressBar);

            fatLabel = itemView.findViewById(R.id.fat_perentage);
            fatBar = itemView.findViewById(R.id.fatProgressBar);

            TextView heading = itemView.findViewById(R.id.compositionText);
            CardView carbscardview = itemView.findViewById(R.id.carbs_card);
            CardView proteincardview = itemView.findViewById(R.id.protein_card);
            CardView fatcardview = itemView.findViewById(R.id.fat_card);



        }
    }




    /**
     * Builds and saves the PDF off the main thread, then on the main thread prints it or offers to
     * open it, depending on the action. Nothing follows when saving failed.
     */
    public class PdfExportTask extends AsyncTask<Void, Void, Void> {


        PdfDocument pdfDocument;
        boolean saved = false;
        /**
         * 'print' or 'save', as passed by createPdf.
         */
        String action;

        public PdfExportTask(String action) {
            this.action = action;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                Bitmap bitmap = null;
                // Only the "save1" action embeds the recipe image, taken from the image loader's memory cache.
                if (action.equals("save1")) {
                    try {
                        bitmap = MemoryCacheUtils.findCachedBitmapsForImageUri(recipe.getImgUrl(), ImageLoader.getInstance().getMemoryCache()).get(0);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }

                // The footer carries the recipe's share link; the file is named after the recipe,
                // which openPdfFile and printRecipe rely on.
                pdfDocument = createRecipePdf(recipe.getRecipeName(), recipe.getDuration(), recipe.getServings(), "http://share.example/recipe/" + recipe.getShortCode(),
                        bitmap,
                        recipe.getIngredientsArrayList(),
                        recipe.getDirectionsArrayList(), context);

                if (pdfDocument != null) {
                    // createRecipePdf returns null below API 23, which leaves saved false.
                    saved = savePdf(recipe.getRecipeName(), pdfDocument);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                if (saved) {
                    if (action.equals("print")) {

                        printRecipe(context, recipe.getRecipeName());

                    } else if (action.equals("save")) {
                        showOpenFileDialog();
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }


    public static class UserDetailsHolder extends RecyclerView.ViewHolder {
        TextView recipeCountLabel;
        RelativeLayout converterButton;
        RelativeLayout followButton;
        RelativeLayout servingsButton;
        RelativeLayout favouriteButton;
        ImageView recipeImage;

        public UserDetailsHolder(View itemView) {
            super(itemView);
            recipeCountLabel = itemView.findViewById(R.id.recipe_count_label);
            converterButton = itemView.findViewById(R.id.converter_button_layout);
            followButton = itemView.findViewById(R.id.follow_button_layout);
            servingsButton = itemView.findViewById(R.id.servings_button_layout);
            favouriteButton = itemView.findViewById(R.id.favourite_button_layout);
            recipeImage = itemView.findViewById(R.id.recipe_img);
        }
    }

    /**
     * Views for one 'ingredients' row: the tappable area, the shopping icon, the text and the
     * background layout shaded on even indexes.
     */
    public static class IngredientHolder extends RecyclerView.ViewHolder {
        public ImageView shoppingIcon;
        public TextView ingredientText;

        public RelativeLayout shoppingButton;
        public LinearLayout rowLayout;

        public IngredientHolder(View itemView) {
            super(itemView);
            shoppingIcon = itemView.findViewById(R.id.imagePlus);
            ingredientText = itemView.findViewById(R.id.ingretextPOP);
            shoppingButton = itemView.findViewById(R.id.rel_ingretext);
            rowLayout = itemView.findViewById(R.id.rel_ingretextBG);
        }
    }

    public static class CommentsListHolder extends RecyclerView.ViewHolder {

        public CommentsListHolder(View itemView) {
            super(itemView);
            TextView comment1 = itemView.findViewById(R.id.commentscomment1);
            TextView user1 = itemView.findViewById(R.id.commentsUser1);
            TextView comment2 = itemView.findViewById(R.id.commentscomment2);
            TextView user2 = itemView.findViewById(R.id.commentsUser2);
            TextView comment3 = itemView.findViewById(R.id.commentscomment3);
            TextView user3 = itemView.findViewById(R.id.commentsUser3);
            TextView header = itemView.findViewById(R.id.commentsHeader);
            TextView title = itemView.findViewById(R.id.commentsTitle);
            TextView writeNew = itemView.findViewById(R.id.commentsWriteNew);
            RelativeLayout layout1 = itemView.findViewById(R.id.comments_layout1);
            RelativeLayout layout2 = itemView.findViewById(R.id.comments_layout2);
            RelativeLayout layout3 = itemView.findViewById(R.id.comments_layout3);
            LinearLayout layout = itemView.findViewById(R.id.comment_rel);
        }
    }

    /**
     * Views for the 'mainImg' row. The ids do not follow the field names: favouriteIcon is
     * recipe_img, ingredientsButton is the converter layout and multiplyButton is the servings
     * layout.
     */
    public static class MainImageHolder extends RecyclerView.ViewHolder {
        TextView recipeName, durationText;
        ImageView recipeImage, favouriteIcon;
        View favouriteButton, ingredientsButton, multiplyButton, mealPlanButton;
        RatingBar ratingBar;


        MainImageHolder(View v) {
            super(v);
            recipeName = v.findViewById(R.id.category_name);
            recipeImage = v.findViewById(R.id.mainimg);
            favouriteIcon = v.findViewById(R.id.recipe_img);
            durationText = v.findViewById(R.id.time_text_grid);
            favouriteButton = v.findViewById(R.id.favourite_button_layout);
            mealPlanButton = v.findViewById(R.id.mealplan_button_layout);
            multiplyButton = v.findViewById(R.id.servings_button_layout);
            ingredientsButton = v.findViewById(R.id.converter_button_layout);
            ratingBar = v.findViewById(R.id.ratingBar);
        }
    }

    public static class SubtitleViewHolder extends RecyclerView.ViewHolder {
        public SubtitleViewHolder(View itemView) {
            super(itemView);
            TextView subtitle = itemView.findViewById(R.id.subtitle);
        }
    }

    /**
     * Holder for the 'mainVideo' row; nothing is bound into it.
     */
    public static class MainTitleHolder extends RecyclerView.ViewHolder {
        public MainTitleHolder(View itemView) {
            super(itemView);
            TextView maintitle = itemView.findViewById(R.id.maintitle);
            ImageView imagefav = itemView.findViewById(R.id.imagefav1sd);
            TextView timetext = itemView.findViewById(R.id.timetext);
        }
    }
    /**
     * Value views of the 'calorie' row; their labels are found but not kept.
     */
    public static class NutritionHolder extends RecyclerView.ViewHolder {
        public TextView calorieText, fatText, proteinText, carbText;

        public NutritionHolder(View itemView) {
            super(itemView);
            calorieText = itemView.findViewById(R.id.val_cal);
            TextView calText = itemView.findViewById(R.id.text_cal);
            fatText = itemView.findViewById(R.id.val_fat);
            TextView fatLabel = itemView.findViewById(R.id.text_fat);
            proteinText = itemView.findViewById(R.id.val_protien);
            TextView proteintext = itemView.findViewById(R.id.text_protien);
            carbText = itemView.findViewById(R.id.val_carbs);
            TextView carbstext = itemView.findViewById(R.id.text_carbs);
        }
    }

    /**
     * Used by the "optionsMealPlan" row: the add-all (or remove-all) shopping button with its
     * label and icon, and the share, watch and print buttons.
     */
    public static class ActionButtonsHolder extends RecyclerView.ViewHolder {
        TextView addAllText;
        ImageView addAllIcon;
        View addAllButton, shareButton, watchButton, printButton;

        public ActionButtonsHolder(View v) {
            super(v);
            addAllText = v.findViewById(R.id.add_all_text);
            addAllIcon = v.findViewById(R.id.add_all_icon);
            addAllButton = v.findViewById(R.id.add_all_button_layout);
            shareButton = v.findViewById(R.id.share_button_layout);
            watchButton = v.findViewById(R.id.watch_button_layout);
            printButton = v.findViewById(R.id.print_button_layout);
        }
    }

    /**
     * The multiply button: offers 1 to 12 servings and rescales the ingredients to the chosen
     * number through ServingsUpdateTask. servings is the recipe's current number.
     */
    static class ServingsClickListener implements View.OnClickListener {
        final RecipeDetailAdapter adapter;
        final int servings;
        final boolean isValid;

        ServingsClickListener(RecipeDetailAdapter adapter, int servings, boolean isValid) {
            this.adapter = adapter;
            this.servings = servings;
            this.isValid = isValid;
        }

        @Override
        public void onClick(View view) {
            if (!isValid) {
                return;
            }
            // Choices are '1' to '12'. Picking the current count does nothing; any other starts
            // ServingsUpdateTask with the new count. Example: servings 4 and the fifth item give
            // which = 4, so 5 is requested.
            final String[] choices = new String[12];
            for (int i = 0; i < choices.length; i++) {
                choices[i] = String.valueOf(i + 1);
            }
            new AlertDialog.Builder(adapter.context)
                    .setTitle(R.string.choose_servings)
                    .setItems(choices, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which + 1 != servings) {
                                adapter.new ServingsUpdateTask(which + 1).execute();
                            }
                        }
                    }).show();
        }
    }

    /**
     * Pushes every collection entry not yet synced, as syncCollections does for one: per entry
     * the recipe code, its added time and all collections holding the recipe. Each success is
     * recorded with insertSyncedCollections.
     */
    public class SyncCollectionsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on a worker thread, so the sync client's blocking requests go out one after
         * another.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Rows of collection name, recipe code and added time.
                baseValues.db_sqlite_operations_collections.openReadable();
                ArrayList<String[]> unsynced = baseValues.db_sqlite_operations_collections.selectCollectionsToSync();
                baseValues.db_sqlite_operations_collections.close();
                for (final String[] row : unsynced) {
                    // The collections of each recipe are read again per row, so the server
                    // receives the full current set.
                    String collections = TextUtils.join(",", baseValues.db_sqlite_operations_collections.getCollectionsofRecipe(row[1]));
                    String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", 0)) + "?code=" + URLEncoder.encode(row[1]) + "&added_time=" + URLEncoder.encode(row[2]) + baseValues.append_UrlParameters() + "&collections=" + URLEncoder.encode(collections);
                    // true: this background thread has no Looper, so the answer is handled right here.
                    baseValues.get_syncObj().get(url, new AsyncHttpResponseHandler(true) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            try {
                                baseValues.db_sqlite_operations_collections.openWritable();
                                // Records that collection and recipe pair as synced.
                                baseValues.db_sqlite_operations_collections.insertSyncedCollections(row[0], row[1]);
                                baseValues.db_sqlite_operations_collections.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
