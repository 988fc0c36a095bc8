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
import androidx.fragment.app.n_2;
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

/**
 * Binds the detail view of one recipe and handles shopping-list state, favourite and collection
 * sync, and sending the directions to a watch.
 */
public class RecipeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final Pattern APOSTROPHE_PATTERN = Pattern.compile("'", Pattern.LITERAL);

    static {
        Pattern.compile("\\*\\*");
    }

    final View rootView;
    final Recipe recipe;
    private final BaseValues baseValues;
    private final n_2 fragmentManager;
    private final CommentsDataSource commentsDataSource;
    private UserComments userComments = null;
    final ArrayList<Integer> ingredientIndexes;
    final ArrayList<String> equipments;
    Context context;
    RecyclerView recyclerView;
    Boolean isFork;
    Activity activity;

    RecipeFragment recipeFragment;
    public boolean isPremium = false;
    NavController navController;
    DB_Sqlite_Operations dbOperations;
    private int mainActivityState = 0;
    public boolean headerExpanded = false;
    Boolean allIngredientsInList;
    ArrayList<Boolean> ingredientChecked;
    Boolean inShoppingList;
    boolean directionsLoaded;
    boolean isAvailable;
    boolean exploreAdapterSet;
    int lastPosition;
    int commentsPosition;
    int attrRow;
    ArrayList<Recipe> relatedRecipes;
    private ImageLoader imageLoader;
    DisplayImageOptions imageOptions;
    DisplayImageOptions displayOptionsNoPlaceholder;


    public RecipeDetailAdapter(Context context1, Recipe recipe1,
                               ArrayList<Integer> ingredientIndexes,
                               ArrayList<String> equipments1, int adsCount1,
                               BaseValues baseValues, Boolean isFork2,
                               View rootView1, Typeface typeFace_sf_ui_regular, Typeface typeFace_sf_ui_bold,
                               Typeface typeFace_sf_ui_italic, Typeface typeFace_sf_ui_light, Typeface typeFace_sf_ui_medium,
                               n_2 fragmentManager1, ImageLoader imageLoader1, View coordinatorLayout1,
                               RecipeFragment recipeFragment1, boolean isPremium, RecyclerView recyclerView, Activity activity1, Category category, NavController navController1) {
        allIngredientsInList = Boolean.FALSE;
        ingredientChecked = new ArrayList<>();
        inShoppingList = Boolean.FALSE;
        directionsLoaded = false;
        isAvailable = false;
        new ArrayList<>(2);
        new ArrayList<>(2);
        new ArrayList<>(21);
        exploreAdapterSet = false;
        lastPosition = 0;
        // -1 means the row position is not yet known.
        commentsPosition = -1;
        attrRow = -1;
        context = context1;
        this.isFork = isFork2;
        this.ingredientIndexes = ingredientIndexes;
        this.equipments = equipments1;
        this.baseValues = baseValues;
        this.recipe = recipe1;
        this.fragmentManager = fragmentManager1;
        this.activity = activity1;
        this.isPremium = isPremium;
        this.recyclerView = recyclerView;
        this.rootView = rootView1;
        try {
            MainActivity mainActivity = (MainActivity) context1;
            // Throws ClassCastException when the context is not a MainActivity. The exception is
            // caught, which leaves relatedRecipes null and mainActivityState at 0.
            this.relatedRecipes = MainActivity.recipeList;
            this.mainActivityState = ((MainActivity) context1).currentPage;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        imageLoader = imageLoader1;
        recipeFragment = recipeFragment1;
        navController = navController1;
        commentsDataSource = new CommentsDataSource(context1);
        // The data source stays open only for the shopping-list queries below and is closed right
        // after them.
        commentsDataSource.open();
        dbOperations = baseValues.db_sqlite_operations;

        inShoppingList = commentsDataSource.checkRecipeInShoppingList(recipe1.getRecipeName());
        int totalsize_temp_ingredients = recipe1.getIngredientsArrayList().size();
        try {
            // Fork copies get their own key, for example "abc" becomes "abc-fork". Collection
            // inserts and the collection sync use this key rather than the plain short code.
            recipe.setShort_code_original(isFork2 ? recipe.getShortCode() + "-fork" : recipe.getShortCode());
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // Mark which ingredients are already in the shopping list
        if (inShoppingList) {
            // Set once any ingredient is not found; allIngredientsInList becomes true only when
            // every ingredient was found. A recipe in the list with zero ingredients therefore
            // counts as complete.
            boolean flag = false;
            try {
                for (int i = 0; i < totalsize_temp_ingredients; i++) {
                    // Apostrophes are removed before the lookup, so "cook's salt" is checked as
                    // "cooks salt". The literal pattern keeps the quote from being read as regex
                    // syntax.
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
                for (int a = 0; a < totalsize_temp_ingredients; a++) {
                    ingredientChecked.add(Boolean.FALSE);
                }
            }
        } else {
            // One entry per ingredient, so ingredientChecked.get(i) lines up with the ingredient
            // at index i.
            for (int a = 0; a < totalsize_temp_ingredients; a++) {
                ingredientChecked.add(Boolean.FALSE);
            }
        }
        commentsDataSource.close();

        try {
            // Both option sets fade images in over 800 ms. The second one shows no placeholder
            // while loading, when the URI is empty, or when loading fails.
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
        // Each sync runs only when online. Each one is started in its own try, so if one fails to
        // start the other still runs. THREAD_POOL_EXECUTOR lets them run in parallel instead of
        // queuing behind other AsyncTasks.
        if (BaseValues.isOnline(context1, false)) {
            try {
                new SyncFavouritesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                new SyncCollectionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Joins the names with commas, for example ["Soups", "Quick"] becomes "Soups,Quick". A null or
     * empty list sends an empty collections value. addedtime is a flag: only 1 records the sync
     * locally. addedTime is the timestamp text that is sent.
     */
    private void syncCollections(Recipe recipe1, ArrayList<String> collectionNames1, String collectionName, int addedtime, String addedTime) {
        try {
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
            String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", 0)) + "?code=" + URLEncoder.encode(recipe1.getShort_code_original()) + "&added_time=" + URLEncoder.encode(addedTime) + baseValues.append_UrlParameters() + "&collections=" + URLEncoder.encode(collections);
            baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        // The local synced record is written only after the server answers with
                        // success. A failed request leaves nothing recorded.
                        if (addedtime == 1) {
                            baseValues.db_sqlite_operations_collections.openWritable();
                            baseValues.db_sqlite_operations_collections.insertSyncedCollections(collectionName, recipe1.getShort_code_original());
                            baseValues.db_sqlite_operations_collections.close();
                        }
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The local favourite is written only after the server accepts the change, so a failed request
     * leaves local state as it was.
     */
    private void setFavourite(int newStatus, Recipe recipe) {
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

    boolean isShared;
    boolean isPublic;
    boolean isEditing;
    boolean favArmed;
    boolean reviewsLoaded;
    boolean nutritionLoaded;
    boolean relatedLoaded;
    ArrayList<Collection> collections = new ArrayList<>();
    ArrayList<String> collectionNames = new ArrayList<>();
    boolean collectionSelected = false;
    int newCollectionState = 0;

    /**
     * allCollectionNames is read once, when the picker opens. Names added while it is open are not
     * in it, so the duplicate check below does not see them.
     */
    private void showCollectionPicker(ArrayList<String> collectionNames1) {
        try {
            ArrayList<String> allCollectionNames = baseValues.db_sqlite_operations_collections.getAllCollectionNames();
            // Resets to "cancel" mode so a name typed in an earlier opening does not carry over.
            newCollectionState = 0;
            LinearLayout collectionsLayout = (LinearLayout) ((MainActivity) context).headerLayout.findViewById(R.id.linCollections);
            try {
                collectionsLayout.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                imageLoader.displayImage(recipe.getImgUrl(), (ImageView) ((MainActivity) context).headerLayout.findViewById(R.id.newCollectionImageView));
            } catch (Exception e) {
                e.printStackTrace();
            }
            final TextView moreButton = (TextView) ((MainActivity) context).headerLayout.findViewById(R.id.moreButton);
            TextView catHeading = (TextView) ((MainActivity) context).headerLayout.findViewById(R.id.catHeading);
            final CardView moreCardView = (CardView) ((MainActivity) context).headerLayout.findViewById(R.id.moreCardView);
            try {
                moreCardView.setCardBackgroundColor(context.getResources().getIntArray(R.array.topchip_colors)[3]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final EditText collectionInput = (EditText) ((MainActivity) context).headerLayout.findViewById(R.id.newCollectionEdittext);
            try {
                collectionInput.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final LayoutInflater inflater = LayoutInflater.from(context);
            moreCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // State 1 is set only while the input holds a new, non-empty name.
                        // Otherwise a click just expands the sheet again.
                        if (newCollectionState == 1) {
                            Collection collection = new Collection();
                            collection.setName(collectionInput.getText().toString());
                            // The same millisecond string is stored locally and sent to the
                            // server, so both copies carry the same time.
                            String addedTime = String.valueOf(System.currentTimeMillis());
                            baseValues.db_sqlite_operations_collections.insertCollection(collection, recipe.getImgUrl(), recipe.getShort_code_original(), recipe.getRecipeName(), addedTime);
                            // collectionNames keeps growing across clicks, so each sync sends
                            // every name added so far in this adapter.
                            collectionNames.add(collection.getName());
                            syncCollections(recipe, collectionNames, collection.getName(), 1, addedTime);
                        }
                        ((MainActivity) context).setSecondSheetExpanded(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            collectionInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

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
                            // Colour index 0 marks "done" and index 3 marks "cancel". The array
                            // needs at least four entries, or the lookup throws and the exception
                            // is caught.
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
            ((MainActivity) context).setSecondSheetExpanded(false);
            collectionInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Posting defers showing the keyboard until after the focus change has been
                    // processed. This runs on both gaining and losing focus.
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
                // Must come after the focus listener is attached, so that gaining focus here opens
                // the keyboard.
                collectionInput.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void sendToWatch() {
        try {
            String thumb_url = recipe.getThumb_url();
            ArrayList<String> directionsArrayList = recipe.getDirectionsArrayList();


            // On Android 8 and later the "Others" channel must exist, or the notification is not
            // shown.
            NotificationCompat.Builder wearableExtender =
                    new NotificationCompat.Builder(context, "Others")
                            .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                            .setContentTitle(recipe.getRecipeName())
                            .setContentText("Swipe to read directions on watch");
            //fetch bitmap from memory cache
            try {
                ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
                // Only the memory cache is searched. If the thumbnail is not cached, get(0) throws
                // and the notification goes out without a large icon.
                List<Bitmap> thumb_bmp = MemoryCacheUtils.findCachedBitmapsForImageUri(thumb_url, imageLoader.getMemoryCache());
                wearableExtender.setLargeIcon(thumb_bmp.get(0));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // One page per direction step
            ArrayList<Notification> pages = new ArrayList<>();
            // Titles run "Step 1 of 3", "Step 2 of 3", and so on. With no directions, only the
            // share page is added.
            for (int i = 0; i < directionsArrayList.size(); i++) {
                NotificationCompat.BigTextStyle noti_style = new NotificationCompat.BigTextStyle();
                noti_style.setBigContentTitle("Step " + (i + 1) + " of " + directionsArrayList.size())
                        .bigText(directionsArrayList.get(i));
                Notification page = new NotificationCompat.Builder(context, "Others")
                        .setStyle(noti_style).build();
                pages.add(page);
            }
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sharingIntent.setType("text/plain");

            String shareBody = "#cookbook https://links.example/recipes #thecookbk";

            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            PendingIntent pendingIntent;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // FLAG_ONE_SHOT | FLAG_IMMUTABLE
                pendingIntent = PendingIntent.getActivity(context, 0,
                        new Intent(), 1140850688);
            } else {
                // FLAG_ONE_SHOT
                pendingIntent = PendingIntent.getActivity(context, 0,
                        new Intent(), 1073741824);
            }
            Notification share_noti = new NotificationCompat.Builder(context, "Others")
                    .addAction(R.drawable.share_middle, "share", pendingIntent).build();
            pages.add(share_noti);
            // Create builder for the main notification and add the
            // notification we want to stack on.
            Notification noti = wearableExtender
                    .extend(new NotificationCompat.WearableExtender().addPages(pages))
                    .build();

            // Issue the notification with notification manager.
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            // A fixed id of 1 replaces any earlier notification posted with that id instead of
            // stacking a new one.
            notificationManagerCompat.notify(1, noti);
            final Snackbar snackbar = Snackbar.make(rootView, context.getString(R.string.available_on_watch), Snackbar.LENGTH_LONG);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
