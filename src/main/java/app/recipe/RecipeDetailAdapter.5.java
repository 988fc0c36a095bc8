package app.recipe;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.recyclerview.widget.RecyclerView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.CommentsDataSource;
import com.garrivia.chickenfree.MainFragments.GridFragment;
import com.garrivia.chickenfree.MainFragments.RecipeFragment;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Collection;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.OtherFragments.WebViewFragment;

import easy.recipes.beginners.R;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Pattern;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Binds the recipe detail screen and supplies the nested adapters for related categories, related
 * recipes, equipment and the ingredient dialog. The nested classes read this adapter's context,
 * navController, fragmentManager and imageLoader directly, so these must be set before any of them
 * binds or handles a click.
 */
public class RecipeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Matches a single quote as plain text. It is used to strip apostrophes from ingredient lines
     * before they are stored in the shopping list.
     */
    private static final Pattern APOSTROPHE_PATTERN = Pattern.compile("'", Pattern.LITERAL);
    private final FragmentManager fragmentManager;
    private final BaseValues baseValues;
    private final CommentsDataSource commentsDataSource;
    public boolean isExpanded = false;
    private int offset = 0;
    final Recipe recipe;
    Context context;
    private ImageLoader imageLoader;
    NavController navController;
    boolean directionsLoaded;
    ArrayList<Recipe> relatedRecipes;
    RecipeFragment recipeFragment;

    ArrayList<String> collectionNames = new ArrayList<>();
    final ArrayList<String> equipments;
    boolean collectionSelected = false;
    ArrayList<Collection> collections = new ArrayList<>();
    /**
     * Read by position alongside recipe.getIngredientsArrayList(), so it needs at least one entry
     * per ingredient.
     */
    ArrayList<Boolean> ingredientChecked;
    Boolean inShoppingList;

    /**
     * Asks the server to rescale the ingredients by adjustment, then saves the new servings and
     * refreshes the shopping list. AsyncTask runs onPreExecute and onPostExecute on the UI thread.
     */
    public class ServingsUpdateTask extends AsyncTask<Void, Void, Void> {
        boolean servingsUpdated = false;
        int adjustment;

        public ServingsUpdateTask(int i) {
            this.adjustment = i;
        }

        protected Void doInBackground(Void... voidArr) {
            try {
                // The query carries the adjustment and the recipe short code, followed by the
                // shared parameters from append_UrlParameters(). The result arrives through the
                // handler, not through this method's return value.
                baseValues.get_syncObj().get(new String(Base64.decode("aHR0cDovLzUyLjkxLjI0My4xOTQvUklBL2ZyYW1lcy9yZWNpcGUtc2NhbGVyLnBocD9hamF4JnNjYWxlT25seQ==", 0)) + "&adjust=" + this.adjustment + "&code=" + recipe.getShortCode() + baseValues.append_UrlParameters(), new AsyncHttpResponseHandler() {
                    public void onSuccess(int i, Header[] headerArr, byte[] bArr) {
                        try {
                            String str = new String(bArr);
                            JSONObject jSONObject = new JSONObject(str);
                            // servingsUpdated becomes true only when the body parses as JSON with
                            // an "ingredients" field and setNewIngredientsServing returns true. A
                            // malformed body is logged and leaves the flag false.
                            ServingsUpdateTask.this.servingsUpdated = ServingsUpdateTask.this.outer().recipe.setNewIngredientsServing(jSONObject.getString("ingredients"), ServingsUpdateTask.this.adjustment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request leaves servingsUpdated false, so onPostExecute shows the
                    // failure message.
                    public void onFailure(int i, Header[] headerArr, byte[] bArr, Throwable th) {
                    }
                });
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPreExecute() {
            try {
                // The context must be a MainActivity for the snackbar. A failed cast is logged and
                // the task still runs.
                Context context = RecipeDetailAdapter.this.context;
                ((MainActivity) context).showSnackbar(context.getString(R.string.calculating), false, null, "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void onPostExecute(Void voidR) {
            try {
                String string = context.getString(R.string.serves_changed);
                String str = "Sorry, Failed to update servings";
                // Any failure below is logged, so the final notifyDataSetChanged() still runs.
                try {
                    if (servingsUpdated) {
                        // The shopping list lookup happens before the stored servings are
                        // rewritten. The data source is closed again before the SQLite helper
                        // opens.
                        commentsDataSource.open();
                        inShoppingList = commentsDataSource.checkRecipeInShoppingList(recipe.getRecipeName());
                        commentsDataSource.close();
                        try {
                            // A failure while saving the new servings is logged on its own and
                            // does not stop the shopping list refresh.
                            baseValues.db_sqlite_operations.openWritable();
                            baseValues.db_sqlite_operations.updateIngredientsServings(recipe.getIngredients(), recipe.getServings(), recipe.getShortCode());
                            baseValues.db_sqlite_operations.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (inShoppingList) {
                            // Rebuild the shopping list entries from the rescaled ingredients
                            try {
                                StringBuilder sb = new StringBuilder();
                                sb.append(string);
                                sb.append(" , ");
                                sb.append(context.getString(R.string.shoplist_updated));
                                string = sb.toString();
                                commentsDataSource.open();
                                try {
                                    // All entries for this recipe name are removed first.
                                    // Ingredients that are no longer checked drop out, and checked
                                    // ones are not added twice.
                                    commentsDataSource.deleteAllComments(recipe.getRecipeName());
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                int i = 0;
                                // Only checked ingredients are written back, using the rescaled
                                // text. ingredientChecked is read at the same position. If it is
                                // shorter, the loop throws, the remaining lines are not written,
                                // and the entries already deleted are not restored.
                                for (String replaceAll : recipe.getIngredientsArrayList()) {
                                    if (((Boolean) ingredientChecked.get(i)).booleanValue()) {
                                        commentsDataSource.createComment(APOSTROPHE_PATTERN.matcher(replaceAll).replaceAll(""), recipe.getRecipeName(), recipe.getShortCode());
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
                        ((MainActivity) context).showSnackbar(string, false, null, "", "");
                    } else {
                        ((MainActivity) context).showSnackbar(str, false, null, "", "");
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
                // Runs on both the success path and the failure path.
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
     * Shows category cards. A card whose dbname contains the website marker goes to
     * MainActivity.handleDeepLink instead of opening a GridFragment.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<Category> categories;

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            final TextView countLabel;
            final ImageView image;
            final CardView favouriteLayout;

            public CategoryViewHolder(View view) {
                super(view);
                this.countLabel = (TextView) view.findViewById(R.id.recipe_count_label);
                this.image = (ImageView) view.findViewById(R.id.recipe_img);
                this.favouriteLayout = (CardView) view.findViewById(R.id.favourite_button_layout);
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
                categoryViewHolder.favouriteLayout.setVisibility(View.VISIBLE);

                try {
                    // A missing or empty image URL hides the image view instead of loading it.
                    if (categories.get(i).getImgUrl() == null || categories.get(i).getImgUrl().isEmpty()) {
                        categoryViewHolder.image.setVisibility(View.GONE);
                    } else {
                        imageLoader.displayImage(categories.get(i).getImgUrl(), categoryViewHolder.image);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    categoryViewHolder.countLabel.setText(categories.get(i).getName());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // The listener reads categories.get(i) at click time, so it sees the list contents
                // at that moment, not at bind time.
                categoryViewHolder.favouriteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Entries pointing at the website are opened through the activity's link handling
                            if (!categories.get(i).getDbname().contains("recipehub.example")) {
                                // With newTransition the category goes through the navigation
                                // graph. Otherwise a GridFragment replaces frame_container and is
                                // put on the back stack under the category name.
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
                                        // An analytics failure is caught here so the commit below
                                        // still happens.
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

        /**
         * Every position is its own view type, so holders are never recycled between positions.
         */
        public int getItemViewType(int i) {
            return i;
        }

        public int getItemCount() {
            try {
                // A null list reports zero items instead of throwing.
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
     * Shows related recipes and can skip the first offset entries of the list.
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
                this.nameLabel = (TextView) view.findViewById(R.id.dishname);
                this.durationLabel = (TextView) view.findViewById(R.id.time_text_grid);
                this.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
                this.thumb = (ImageView) view.findViewById(R.id.thumb1);

                this.card = (CardView) view.findViewById(R.id.grid_card);
            }
        }

        public RelatedAdapter(ArrayList<Recipe> arrayList) {
            this.recipes = arrayList;
            // Skip the first entries unless that would leave fewer than four
            this.count = arrayList.size() - RecipeDetailAdapter.this.offset;
            // Example: 10 recipes with offset 3 give count 7, showing entries 3 to 9. 5 recipes
            // with offset 3 give 2, which is below 4, so all 5 are shown from index 0 and
            // useOffset is turned off.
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
            // Maps the adapter position to a list index. With useOffset off, the position is used
            // unchanged.
            int i2 = i + RecipeDetailAdapter.this.offset;
            try {
                if (!this.useOffset) {
                    i2 = i;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                RelatedRecipeViewHolder relatedRecipeViewHolder = (RelatedRecipeViewHolder) viewHolder;
                relatedRecipeViewHolder.card.setVisibility(View.VISIBLE);

                try {
                    imageLoader.displayImage(recipes.get(i2).getImgUrl(), relatedRecipeViewHolder.thumb);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                try {
                    relatedRecipeViewHolder.nameLabel.setText(recipes.get(i2).getRecipeName());
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                try {
                    relatedRecipeViewHolder.durationLabel.setText(recipes.get(i2).getDuration());
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                try {
                    relatedRecipeViewHolder.ratingBar.setRating(recipes.get(i2).getRating());
                    relatedRecipeViewHolder.ratingBar.setVisibility(View.VISIBLE);
                } catch (Exception e5) {
                    e5.printStackTrace();
                }

                // Copied into an effectively final local so the click listener can capture the
                // list index.
                int i3 = i2;
                relatedRecipeViewHolder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // The marker check reads recipes, but navigation below reads
                            // relatedRecipes at the same index. Both lists must therefore hold the
                            // same recipes in the same order.
                            if (!recipes.get(i3).getShortCode().contains("recipehub.example")) {

                                if (BaseValues.newTransition) {
                                    Bundle bundle = new Bundle();
                                    Recipe mrecipe;
                                    try {
                                        mrecipe = relatedRecipes.get(i3);
                                        try {
                                            // The current fragment's popInAd is passed along as a
                                            // string. If it is unavailable, the recipe opens
                                            // without it.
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
                                        Recipe mrecipe = (Recipe) relatedRecipes.get(i3);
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

                                        // currentPage is set one-based from the list index, and
                                        // only on the fragment-transaction path.
                                        try {
                                            ((MainActivity) RecipeDetailAdapter.this.context).currentPage = i3 + 1;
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
                                ((MainActivity) outer().context).handleDeepLink(recipes.get(i3).getShortCode(), recipes.get(i3).getRecipeName(), false, navController);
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

        /**
         * Each position is its own view type, the same as in the category adapter.
         */
        public int getItemViewType(int i) {
            return i;
        }

        public int getItemCount() {
            try {
                // count is fixed in the constructor, so later changes to the list size are not
                // reflected.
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
     * Lists equipment names as text rows.
     */
    public class EquipmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<String> equipmentNames;

        class EquipmentViewHolder extends RecyclerView.ViewHolder {
            final TextView equipText;

            public EquipmentViewHolder(View view) {
                super(view);
                this.equipText = (TextView) view.findViewById(R.id.cocktailEquipText);
            }
        }

        public EquipmentAdapter(ArrayList<String> arrayList) {
            super();

            // A null list throws here, before it is stored.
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
     * A dialog list of ingredients. Tapping one closes the dialog and opens the converter page for
     * that ingredient.
     */
    public class IngredientDialogAdapter extends ArrayAdapter<String> {
        final int visibleCount;
        ArrayList<String> items;
        Dialog dialog;

        public IngredientDialogAdapter(Context context, int i, ArrayList<String> arrayList, int i2, Dialog dialog1) {
            super(context, i, arrayList);
            this.visibleCount = i2;

            this.items = arrayList;
            this.dialog = dialog1;

        }

        /**
         * Only the first visibleCount items are shown, whatever the list size. A visibleCount
         * above items.size() yields rows whose text is never set, because the failing get() is
         * caught below.
         */
        public int getCount() {
            return this.visibleCount;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = (LayoutInflater) RecipeDetailAdapter.this.context.getSystemService("layout_inflater");
            new View(RecipeDetailAdapter.this.context);
            // A new row is inflated on every call. The recycled view passed in is not used.
            View inflate = layoutInflater.inflate(R.layout.converter_text_layout, null);
            try {
                String str = this.items.get(position);
                TextView textView = (TextView) inflate.findViewById(R.id.ingretextPOP);
                try {
                    // 4 is View.INVISIBLE, so the icon still takes up its space.
                    inflate.findViewById(R.id.imagePlus).setVisibility(4);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                textView.setText(str);
                // Even positions get a light grey background to stripe the list.
                if (position % 2 == 0) {
                    inflate.setBackgroundColor(Color.parseColor("#f7f7f7"));
                }
                inflate.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        FragmentTransaction transaction;
                        Fragment webFrag;

                        try {
                            // The dialog is cancelled first, so it is gone even if the navigation
                            // below fails.
                            IngredientDialogAdapter.this.dialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (BaseValues.newTransition) {
                                Bundle bundle = new Bundle();
                                // The ingredient text is URL-encoded as UTF-8 for the ing
                                // parameter. The recipe short code and the shared parameters
                                // follow it.
                                bundle.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9vay5haS9hc3Npc3RhbnQvY29udmVydGVyLnBocD9oaWRldG9vbGJhcj10cnVlJmJhY2tzdGFjaz10cnVlJmVuYWJsZWFwcGNhY2hlPXRydWU=", Base64.DEFAULT)) + "&ing=" + URLEncoder.encode(str, "UTF-8") + "&code=" + recipe.getShortCode() + baseValues.append_UrlParameters());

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
                                myData.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9vay5haS9hc3Npc3RhbnQvY29udmVydGVyLnBocD9oaWRldG9vbGJhcj10cnVlJmJhY2tzdGFjaz10cnVlJmVuYWJsZWFwcGNhY2hlPXRydWU=", Base64.DEFAULT)) + "&ing=" + URLEncoder.encode(str, "UTF-8") + "&code=" + recipe.getShortCode() + baseValues.append_UrlParameters());

                                try {
                                    boolean z = BaseValues.debugging;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                myData.putString("title", context.getString(R.string.convert));
                                webFrag.setArguments(myData);
                                // Tagged and added to the back stack as "Convert", so this page
                                // can be found or popped by that name.
                                transaction = fragmentManager.beginTransaction();
                                transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                transaction.replace(R.id.frame_container, webFrag, "Convert");
                                transaction.addToBackStack("Convert");
                                transaction.commit();
                                Log.e("fragmenttransaction", "fragmenttransaction");
                            }
                            // Set only after navigation succeeds on either path. An exception
                            // above skips both this and the analytics call.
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
}
