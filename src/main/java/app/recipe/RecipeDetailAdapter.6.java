package app.recipe;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.ModelClasses.UserComments;

import easy.recipes.beginners.R;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * This adapter shows a recipe's detail screen using several row types. Background tasks fetch
 * comments and attributes for the recipe and then refresh only the row each one affects.
 */
public class RecipeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int lastPosition;
    final Recipe recipe;
    Context context;
    /**
     * This is the adapter position of the attributes row that AttributesLoadTask rebinds.
     */
    int attrRow;
    DisplayImageOptions imageOptions;
    /**
     * When true, the load tasks skip their row refresh.
     */
    boolean isStopped = false;
    private UserComments userComments;
    private final BaseValues baseValues;
    /**
     * This is the adapter position of the comments row that CommentsLoadTask rebinds.
     */
    int commentsPosition;
    boolean pdfReady;

    /**
     * This task loads the recipe's user comments by short code into userComments, then refreshes
     * the comments row.
     */
    public class CommentsLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        /**
         * Any exception while building or sending the request is printed and the task still
         * completes, so onPostExecute always runs.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {

                // A new UserComments replaces the previous one before every request, so earlier
                // comments are dropped even if this request fails.
                userComments = new UserComments();
                String curl = "https://service.example/api/comments.php?type=json" + "&code=" + recipe.getShortCode() + baseValues.append_UrlParameters();
                baseValues.get_syncObj().get(curl, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        try {
                            // A null body skips parsing entirely and leaves the fresh, empty
                            // UserComments from the start of the task in place.
                            if (responseBody != null) {
                                JSONObject jObject = new JSONObject(new String(responseBody));
                                // "count" is set before the comments array is read. If "comments"
                                // is missing or malformed, the total is still updated while the
                                // list stays partly or wholly empty.
                                userComments.setTotal_count(jObject.getString("count"));

                                JSONArray jArray = jObject.getJSONArray("comments");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject userObject = jArray.getJSONObject(i);
                                    // The loop index is passed as the slot, so comments keep the
                                    // server's order starting at 0.
                                    userComments.setUserComment(userObject.getString("name"), userObject.getString("value"), i);
                                }
                            }

                        } catch (Exception ex1) {

                        }
                    }

                    // Failures are ignored, and the comments row is simply shown with no entries.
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
                // After the adapter is stopped, the row is no longer refreshed, so a task
                // finishing late cannot touch a detached list.
                if (!isStopped) {
                    // Only the comments row is rebound, and commentsPosition must point at it when
                    // this runs.
                    notifyItemChanged(commentsPosition);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * This task loads the recipe's attribute data by short code into the recipe, then refreshes
     * the attributes row.
     */
    public class AttributesLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String encodedBase = "aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=";

                // The base address is stored Base64-encoded and decoded at runtime. The recipe
                // short code goes in the "page" parameter, "type=attr" selects attributes, and the
                // shared URL parameters are appended last.
                String curl = new String(Base64.decode(encodedBase, Base64.DEFAULT)) + "?page="+recipe.getShortCode()+"&type=attr"+baseValues.append_UrlParameters();

                baseValues.get_syncObj().get(curl, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        try {
                            // There is no null check on responseBody here, unlike the comments
                            // handler. A null body throws inside the try and is ignored, so the
                            // recipe keeps whatever info it already had.
                            JSONObject jObject = new JSONObject(new String(responseBody));
                            // Only the "attr" object is kept, stored as a JSON string. A response
                            // without "attr" throws and leaves the previous value in place.
                            recipe.setInfoJsonArray(jObject.getJSONObject("attr").toString());
                        } catch (Exception ex) {

                        }
                    }
                     // Failures are ignored, and the attributes row keeps the recipe's existing
                     // info.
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

                // This follows the same stop guard as the comments task.
                if (!isStopped) {
                    // Only the attributes row at attrRow is rebound, so attrRow must be set before
                    // the task runs.
                    notifyItemChanged(attrRow);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static class AppInstallHolder extends RecyclerView.ViewHolder {
        public AppInstallHolder(View itemView) {
            super(itemView);
            ImageView appIconView = (ImageView) itemView.findViewById(R.id.appinstall_app_icon);
            TextView headlineView = itemView.findViewById(R.id.appinstall_headline);
            TextView priceText = itemView.findViewById(R.id.appinstall_price);
            RatingBar starsRatingBar = itemView.findViewById(R.id.appinstall_stars);
            CardView cdMoreCard = itemView.findViewById(R.id.moreCardView);
            TextView cdCall = itemView.findViewById(R.id.appinstall_call_to_action);
            LinearLayout cdLin = itemView.findViewById(R.id.adviewLinear);
        }
    }


    public static class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView heading;
        public RecyclerView mRecyclerList;
        public RelativeLayout catContainer;

        public CategoryHolder(View itemView) {
            super(itemView);
            heading = itemView.findViewById(R.id.catHeading);
            catContainer = itemView.findViewById(R.id.catRelLayout);
            RelativeLayout relMain = itemView.findViewById(R.id.cat_rel2);
            LinearLayout linearLayout = itemView.findViewById(R.id.lin_cards_container);
            CardView gridCard = itemView.findViewById(R.id.moreCardView);
            mRecyclerList = itemView.findViewById(R.id.catlist_recycleView);
        }
    }




    /**
     * This holds the detail fields and their cards along with the equipment list and the
     * temperature layout. The cards are kept as fields so each can be shown or hidden separately.
     */
    public static class CocktailDetailsHolder extends RecyclerView.ViewHolder {
        public TextView descText, strengthText, originText, potSizeText, bakingMethodText, dietTypeText, difficultyText, servesText, equipHeadingText,headingText,tempValueText;
        CardView strengthCard, originCard, potSizeCard, bakingMethodCard, dietTypeCard, difficultyCard;
        RecyclerView equipList;
        LinearLayout tempLayout;

        public CocktailDetailsHolder(View itemView) {
            super(itemView);
            descText = (TextView) itemView.findViewById(R.id.descCocktailsText);
            strengthText = itemView.findViewById(R.id.strength__cock_Val);
            originText = itemView.findViewById(R.id.val_cock_origin);
            potSizeText = itemView.findViewById(R.id.pot_size_Val);
            bakingMethodText = itemView.findViewById(R.id.baking_method_Val);
            dietTypeText = itemView.findViewById(R.id.diet_type_Val);
            difficultyText = itemView.findViewById(R.id.val_difficulty);
            servesText = itemView.findViewById(R.id.val_cock_Serves);
            equipHeadingText=itemView.findViewById(R.id.equipHeadingText);
            equipList=itemView.findViewById(R.id.cocktailEquips);
            RelativeLayout headingRel = itemView.findViewById(R.id.strength_layout);

             strengthCard = itemView.findViewById(R.id.strength_card);
            originCard = itemView.findViewById(R.id.origin_card);
            potSizeCard = itemView.findViewById(R.id.pot_size_card);
            bakingMethodCard = itemView.findViewById(R.id.baking_method_card);
            dietTypeCard = itemView.findViewById(R.id.diet_type_card);
            difficultyCard = itemView.findViewById(R.id.difficulty_card);
            headingText=itemView.findViewById(R.id.headingText);
            TextView tempText=itemView.findViewById(R.id.tempText);
            tempValueText=itemView.findViewById(R.id.tempValText);
            tempLayout=itemView.findViewById(R.id.tempLayout);
        }
    }




public static class MultiplyCountHolder extends RecyclerView.ViewHolder{

    public MultiplyCountHolder(View itemView) {
        super(itemView);
        TextView multiplyCount = (TextView) itemView.findViewById(R.id.multiply_count);
    }
}
    public static class RelatedTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView subtitle;

        public RelatedTitleViewHolder(View itemView) {
            super(itemView);
            subtitle = (TextView) itemView.findViewById(R.id.subtitledir);
        }
    }



    public static class NativeAdHolder extends RecyclerView.ViewHolder {
        public ImageView adImage;
        public RelativeLayout adLayout;

        public NativeAdHolder(View itemView) {
            super(itemView);

            adLayout = (RelativeLayout) itemView.findViewById(R.id.relTapNativeAd);

            adImage = (ImageView) itemView.findViewById(R.id.nativeAdImg);

        }
    }


    public static class ImageUploadsViewHolder extends RecyclerView.ViewHolder {

        public ImageUploadsViewHolder(View itemView) {
            super(itemView);



            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(com.foodsearchx.R.id.linear);
            CardView megaCard = (CardView) itemView.findViewById(R.id.card_view);
            TextView heading = (TextView) itemView.findViewById(R.id.textView);
            TextView imagetext = (TextView) itemView.findViewById(R.id.imagesTitle);
             HorizontalScrollView horizontalScrollView = (HorizontalScrollView) itemView.findViewById(R.id.horizontal_scroll);
          }
    }


    /**
     * This holds one percentage label and one progress bar for each of carbs, protein and fat.
     */
    public static class CompositionHolder extends RecyclerView.ViewHolder {
        public TextView carbsPercent, proteinPercent, fatPercent;
        public ProgressBar carbsBar, proteinBar, fatBar;

        public CompositionHolder(View itemView) {
            super(itemView);
            carbsPercent = (TextView) itemView.findViewById(R.id.carbs_perentage);
            carbsBar = itemView.findViewById(R.id.carbsProgressBar);

            proteinPercent = (TextView) itemView.findViewById(R.id.protein_perentage);
            proteinBar = itemView.findViewById(R.id.proteinProgressBar);

            fatPercent = (TextView) itemView.findViewById(R.id.fat_perentage);
            fatBar = itemView.findViewById(R.id.fatProgressBar);

            TextView heading = (TextView) itemView.findViewById(R.id.compositionText);
            CardView carbscardview = itemView.findViewById(R.id.carbs_card);
            CardView proteincardview = itemView.findViewById(R.id.protein_card);
            CardView fatcardview = itemView.findViewById(R.id.fat_card);



        }
    }




    /**
     * This task builds a PDF of the recipe in the background, writes it under the recipe name, and
     * then prints it or offers to open it depending on action.
     */
    public class PdfExportTask extends AsyncTask<Void, Void, Void> {


        PdfDocument pdfDocument;
        /**
         * This is written in doInBackground and read in onPostExecute, and it stays false unless
         * savePdf reports success.
         */
        boolean saved = false;
        String action;

        /**
         * action selects the export mode. "save1" embeds the image, "print" prints after saving,
         * and "save" offers to open the file after saving.
         */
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
                        // An empty cache lookup throws on get(0) and is caught here. The bitmap
                        // then stays null and the PDF is built without an image instead of the
                        // export failing.
                        bitmap = MemoryCacheUtils.findCachedBitmapsForImageUri(recipe.getImgUrl(), ImageLoader.getInstance().getMemoryCache()).get(0);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }

                // The share link is built from the recipe short code and placed in the PDF along
                // with name, duration, servings, ingredients and directions.
                pdfDocument = createRecipePdf(recipe.getRecipeName(), recipe.getDuration(), recipe.getServings(), "http://share.example/recipe/" + recipe.getShortCode(),
                        bitmap,
                        recipe.getIngredientsArrayList(),
                        recipe.getDirectionsArrayList(), context);

                // Nothing is written when no document was produced.
                if (pdfDocument != null) {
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
                // saved is false if building or writing the PDF threw or produced no document, so
                // no dialog or print job starts on a failed export.
                if (saved) {
                    // Only "print" and "save" have a follow-up step. Any other action, including
                    // "save1", ends once the file is written.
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
            recipeCountLabel = (TextView) itemView.findViewById(R.id.recipe_count_label);
            converterButton = (RelativeLayout) itemView.findViewById(R.id.converter_button_layout);
            followButton = (RelativeLayout) itemView.findViewById(R.id.follow_button_layout);
            servingsButton = (RelativeLayout) itemView.findViewById(R.id.servings_button_layout);
            favouriteButton = (RelativeLayout) itemView.findViewById(R.id.favourite_button_layout);
            recipeImage = (ImageView) itemView.findViewById(R.id.recipe_img);
        }
    }


    public static class CountsHolder extends RecyclerView.ViewHolder {
        CardView button_favourite;
        CardView fork_button;

        public CountsHolder(View itemView) {
            super(itemView);
            TextView recipeCountLabel = (TextView) itemView.findViewById(R.id.recipe_count_label);
            TextView forkCountLabel = (TextView) itemView.findViewById(R.id.fork_count_label);
            button_favourite = (CardView) itemView.findViewById(R.id.favourite_button_layout);
            fork_button = (CardView) itemView.findViewById(R.id.fork_button_layout);

        }
    }


    public static class IngredientHolder extends RecyclerView.ViewHolder {
        public ImageView plusImage;
        public TextView ingreText;

        public RelativeLayout rel_ingretext;
        public LinearLayout rel_ingretextBG;

        public IngredientHolder(View itemView) {
            super(itemView);
            plusImage = (ImageView) itemView.findViewById(R.id.imagePlus);
            ingreText = (TextView) itemView.findViewById(R.id.ingretextPOP);
            rel_ingretext = (RelativeLayout) itemView.findViewById(R.id.rel_ingretext);
            rel_ingretextBG = (LinearLayout) itemView.findViewById(R.id.rel_ingretextBG);
        }
    }

    public static class CommentsHeaderHolder extends RecyclerView.ViewHolder {

        public TextView commentsTitle, commentsWriteNew, infoDescView;
        View commentsDivider;
        LinearLayout commentsLayout;

        public CommentsHeaderHolder(View itemView) {
            super(itemView);
            commentsTitle = (TextView) itemView.findViewById(R.id.commentsTitle);
            commentsWriteNew = (TextView) itemView.findViewById(R.id.commentsWriteNew);
            infoDescView = (TextView) itemView.findViewById(R.id.infoTitleDesc);
            commentsLayout = (LinearLayout) itemView.findViewById(R.id.comment_rel);
            commentsDivider = (View) itemView.findViewById(R.id.cus_view_dir);
        }
    }


    /**
     * This holds up to three comments, each with a user label and its own layout.
     */
    public static class CommentsListHolder extends RecyclerView.ViewHolder {

        public CommentsListHolder(View itemView) {
            super(itemView);
            TextView comment1 = itemView.findViewById(R.id.commentscomment1);
            TextView user1 = (TextView) itemView.findViewById(R.id.commentsUser1);
            TextView comment2 = itemView.findViewById(R.id.commentscomment2);
            TextView user2 = (TextView) itemView.findViewById(R.id.commentsUser2);
            TextView comment3 = itemView.findViewById(R.id.commentscomment3);
            TextView user3 = (TextView) itemView.findViewById(R.id.commentsUser3);
            TextView header = itemView.findViewById(R.id.commentsHeader);
            TextView title = itemView.findViewById(R.id.commentsTitle);
            TextView writeNew = itemView.findViewById(R.id.commentsWriteNew);
            RelativeLayout layout1 = (RelativeLayout) itemView.findViewById(R.id.comments_layout1);
            RelativeLayout layout2 = (RelativeLayout) itemView.findViewById(R.id.comments_layout2);
            RelativeLayout layout3 = (RelativeLayout) itemView.findViewById(R.id.comments_layout3);
            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.comment_rel);
        }
    }


    public static class ReportHolder extends RecyclerView.ViewHolder {
        LinearLayout reportLayout;

        ReportHolder(View itemView) {
            super(itemView);
            TextView readMore = (TextView) itemView.findViewById(R.id.ingretextPOP1212);
            reportLayout = (LinearLayout) itemView.findViewById(R.id.report_rel);
        }
    }

    public static class ShareHolder extends RecyclerView.ViewHolder {
        public RelativeLayout shareLayout;

        public ShareHolder(View itemView) {
            super(itemView);
            TextView cancel = (TextView) itemView.findViewById(R.id.sharerecipe_1);
            shareLayout = (RelativeLayout) itemView.findViewById(R.id.shareView);
        }
    }

    public static class GridItemHolder extends RecyclerView.ViewHolder {
        TextView categoryName, timeText;
        ImageView mainImage, recipeImage;
        View favouriteButton, converterButton, servingsButton, mealPlanButton;
        RatingBar ratingBar;


        GridItemHolder(View v) {
            super(v);
            categoryName = (TextView) v.findViewById(R.id.category_name);
            mainImage = (ImageView) v.findViewById(R.id.mainimg);
            recipeImage = (ImageView) v.findViewById(R.id.recipe_img);
            timeText = (TextView) v.findViewById(R.id.time_text_grid);
            favouriteButton = (View) v.findViewById(R.id.favourite_button_layout);
            mealPlanButton = (View) v.findViewById(R.id.mealplan_button_layout);
            servingsButton = (View) v.findViewById(R.id.servings_button_layout);
            converterButton = (View) v.findViewById(R.id.converter_button_layout);
            ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
        }
    }

    public static class SubtitleViewHolder extends RecyclerView.ViewHolder {
        public SubtitleViewHolder(View itemView) {
            super(itemView);
            TextView subtitle = (TextView) itemView.findViewById(R.id.subtitle);
        }
    }

    public static class DirectionsHolder extends RecyclerView.ViewHolder {
        LinearLayout directionsLayout;

        public DirectionsHolder(View itemView) {
            super(itemView);
            TextView readMore = (TextView) itemView.findViewById(R.id.ingretextPOP1212);
            directionsLayout = (LinearLayout) itemView.findViewById(R.id.lindir);
        }
    }

    public static class DirectionTitleHolder extends RecyclerView.ViewHolder {
        public DirectionTitleHolder(View itemView) {
            super(itemView);
            TextView subtitle = (TextView) itemView.findViewById(R.id.subtitledir);
        }
    }

    public static class MainTitleHolder extends RecyclerView.ViewHolder {
        public MainTitleHolder(View itemView) {
            super(itemView);
            TextView maintitle = (TextView) itemView.findViewById(R.id.maintitle);
            ImageView imagefav = (ImageView) itemView.findViewById(R.id.imagefav1sd);
            TextView timetext = (TextView) itemView.findViewById(R.id.timetext);
        }
    }
    /**
     * This holds the value labels for calories, fat, protein and carbs.
     */
    public static class NutritionHolder extends RecyclerView.ViewHolder {
        public TextView calValue, fatValue, proteinValue, carbsValue;

        public NutritionHolder(View itemView) {
            super(itemView);
            calValue = (TextView) itemView.findViewById(R.id.val_cal);
            TextView calText = (TextView) itemView.findViewById(R.id.text_cal);
            fatValue = (TextView) itemView.findViewById(R.id.val_fat);
            TextView fatText = (TextView) itemView.findViewById(R.id.text_fat);
            proteinValue = (TextView) itemView.findViewById(R.id.val_protien);
            TextView proteintext = (TextView) itemView.findViewById(R.id.text_protien);
            carbsValue = (TextView) itemView.findViewById(R.id.val_carbs);
            TextView carbstext = (TextView) itemView.findViewById(R.id.text_carbs);
        }
    }




}
