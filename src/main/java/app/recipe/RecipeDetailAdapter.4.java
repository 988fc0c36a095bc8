package app.recipe;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations;

import easy.recipes.beginners.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class RecipeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final Recipe recipe;
    final View rootView;
    Context context;
    final ArrayList<String> viewTypes;
    int attrRow, commentsPosition, lastPosition;

    DB_Sqlite_Operations dbOperations;
    Boolean allIngredientsInList;

    boolean isAvailable;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v = null;

        // viewType is used as an index into viewTypes, so it must be the position-independent
        // index this adapter hands back as the item's view type. The string at that index picks
        // the layout and holder.
        switch (this.viewTypes.get(viewType)) {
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
                holder = new GridItemHolder(v);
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
                // The "info" row uses CommentsHeaderHolder, not the "comments" case below.
                holder = new CommentsHeaderHolder(v);
                // Records the viewTypes index of the "info" row. It is set only when a holder is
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
            // "explore" and "related" share one layout and CategoryHolder, so a change to
            // more_recipes_list affects both rows.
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

            case "comments":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.comments_layout, parent, false);
                holder = new CommentsListHolder(v);
                // Same as attrRow, but for the "comments" row. It stays at its previous value
                // until a comments holder is first created.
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
     * Fades the view from full to 25% opacity over 200 ms and only then fires its click listener,
     * so the tap feedback is seen before the action runs. fillAfter is not set, so the view
     * returns to full opacity when the animation ends.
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
                        // The click runs from the animation's end callback, so any work it starts
                        // happens 200 ms after the tap.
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
     * Logs the export first, then starts a PdfExportTask on API 23 and above; older devices only
     * get a "feature not available" snackbar.
     */
    @SuppressWarnings("deprecation")
    public void createPdf(String type) {

        try {
            // A failure in analytics logging does not block the export. Only a failure while
            // printing that stack trace returns early.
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
                // The "please wait" snackbar is shown before the task starts, because the export
                // runs asynchronously.
                Snackbar.make(rootView, context.getString(R.string.pleasewait), Snackbar.LENGTH_SHORT).show();
                final PdfExportTask pdfExportTask = new PdfExportTask(type);
                pdfExportTask.execute();
            } else {
                Snackbar.make(rootView, context.getString(R.string.featurenotavailable), Snackbar.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Stores every ingredient not yet checked as a comment entry and marks it checked.
     * ingredientChecked must line up index for index with getIngredientsArrayList(). Because
     * already-checked items are skipped, calling this again adds no duplicates.
     */
    public void saveIngredientComments() {
        try {
            commentsDataSource.open();
            int i = 0;
            for (String item : recipe.getIngredientsArrayList()) {
                if (!ingredientChecked.get(i)) {
                    // Text matched by APOSTROPHE_PATTERN is removed from the item before it is
                    // stored.
                    commentsDataSource.createComment(APOSTROPHE_PATTERN.matcher(item).replaceAll(""), recipe.getRecipeName(), recipe.getShortCode());
                    ingredientChecked.set(i, true);
                }
                i++;
            }
            commentsDataSource.close();
            // The flag is set and the list refreshed only after the whole loop and close()
            // succeed. An exception part way through leaves earlier items stored and marked, but
            // the flag is not set and the rows are not rebound.
            allIngredientsInList = true;
            Log.e("notify", "notify data set changed");
            // Rebinds every row, so rows that read allIngredientsInList or ingredientChecked pick
            // up the new state.
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showOpenFileDialog() {
        // Same API 23 gate as createPdf, so this dialog is only offered where the export could
        // have run.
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

    public void openPdfFile() {
        if(Build.VERSION.SDK_INT>=23)
        {
        try {
            // The file name must match the one used by the export and by printRecipe, e.g. recipe
            // "Pancakes" gives "Pancakes.pdf" in the app's external Downloads folder.
            String name = recipe.getRecipeName() + ".pdf";



            File myFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
            // The authority is the package name plus ".provider", and it must match a FileProvider
            // declared in the manifest whose paths cover this folder. Otherwise getUriForFile
            // throws and nothing opens.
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
                // Grants read access explicitly to every app that can view the PDF, so whichever
                // viewer the user picks can open the content URI.
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, path, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // setFlags replaces the whole flag set, so the read-grant flag added above does not
            // survive this line. Viewer access then depends on the grantUriPermission loop.
            // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            context.startActivity(i);


        } catch (Exception e) {
        }
    }
    }

    /**
     * Prints the PDF already exported for recipeName by copying its bytes to the print system;
     * nothing is rendered here. The file must exist before this is called.
     */
    @TargetApi(19)
    public void printRecipe(final Context context, final String recipeName) {

        try {
            if(Build.VERSION.SDK_INT>=23)
            {
                PrintManager printManager =
                        (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                // The job name is the app name, a space, then the recipe name, e.g. "<app_name>
                // Pancakes".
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
                                // Honors cancellation before reporting a layout, as the print
                                // framework requires.
                                if (cancellationSignal.isCanceled() ) {
                                    callback.onLayoutCancelled();
                                    return;
                                }


                                // The document name is this fixed text; the recipe name appears
                                // only in the job name.
                                PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("Name of file").setContentType(
                                        PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)

                                        .build();
                                // true reports the layout as changed on every call, so the print
                                // system always asks for a fresh write.
                                callback.onLayoutFinished(pdi, true);
                            }

                            @Override
                            public void onWrite(PageRange[] pageRanges, final ParcelFileDescriptor destination,
                                                CancellationSignal cancellationSignal, WriteResultCallback callback) {
                                InputStream in = null;
                                OutputStream out = null;
                                try {
                                    // The file is resolved through the adapter's own context, not
                                    // the context parameter, using the same folder and name rule
                                    // as openPdfFile.
                                    File file = new File(RecipeDetailAdapter.this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), recipeName + ".pdf");
                                    in = new FileInputStream(file);
                                    out = new FileOutputStream(destination.getFileDescriptor());

                                    // Copies in 1 KB chunks until read() signals end of stream
                                    // with -1.
                                    byte[] buf = new byte[1024];
                                    int len;
                                    while ((len = in.read(buf)) > 0) {
                                        out.write(buf, 0, len);
                                    }
                                    // Reports all pages written, because the whole file is passed
                                    // through regardless of the requested ranges.
                                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                                } catch (FileNotFoundException e) {
                                } catch (Exception e) {
                                } finally {
                                    // Both streams are closed here whether or not the copy
                                    // succeeded. The null checks cover a failure before either
                                    // stream was opened.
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

                // Null attributes let the print dialog start from its default page size and
                // settings.
                printManager.print(jobName, printAdapter,
                        null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



    }


    public static class DirectionsHolder extends RecyclerView.ViewHolder {
        LinearLayout directionsLayout;

        public DirectionsHolder(View itemView) {
            super(itemView);
            TextView directionsTitle = (TextView) itemView.findViewById(R.id.ingretextPOP1212);
            directionsLayout = itemView.findViewById(R.id.lindir);



        }
    }

    public static class NativeAdHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adLayout;
        public ImageView adImage;

        public NativeAdHolder(View itemView) {
            super(itemView);
            adLayout = itemView.findViewById(R.id.relTapNativeAd);
            adImage = itemView.findViewById(R.id.nativeAdImg);
        }
    }


    public static class IngredientsTitleViewHolder extends RecyclerView.ViewHolder {

        public IngredientsTitleViewHolder(View itemView) {
            super(itemView);
            TextView subtitleView = (TextView) itemView.findViewById(R.id.subtitle);

        }
    }

    public static class ReportHolder extends RecyclerView.ViewHolder {
        LinearLayout reportLayout;

        ReportHolder(View itemView) {
            super(itemView);
            TextView reportTitle = (TextView) itemView.findViewById(R.id.ingretextPOP1212);
            reportLayout = itemView.findViewById(R.id.report_rel);


        }



    }
    /**
     * Holds the views for the "info" row: the title, the "write new" action, the description and
     * the divider.
     */
    public static class CommentsHeaderHolder extends RecyclerView.ViewHolder {
        LinearLayout commentsLayout;
        public TextView commentsTitle, commentsWriteNew, infoDescView;
        View commentsDivider;

        public CommentsHeaderHolder(View itemView) {
            super(itemView);
            commentsTitle = itemView.findViewById(R.id.commentsTitle);
            commentsWriteNew = itemView.findViewById(R.id.commentsWriteNew);
            infoDescView = itemView.findViewById(R.id.infoTitleDesc);
            commentsLayout = itemView.findViewById(R.id.comment_rel);
            commentsDivider = itemView.findViewById(R.id.cus_view_dir);



        }
    }

    public static class ShareHolder extends RecyclerView.ViewHolder {
        public RelativeLayout shareLayout;

        public ShareHolder(View itemView) {
            super(itemView);
            TextView shareTitle = (TextView) itemView.findViewById(R.id.sharerecipe_1);
            shareLayout = itemView.findViewById(R.id.shareView);



        }

    }

    public static class MultiplyCountHolder extends RecyclerView.ViewHolder {
        public MultiplyCountHolder(View itemView) {
            super(itemView);
            TextView multiplyCount = (TextView) itemView.findViewById(R.id.multiply_count);
        }
    }


    /**
     * Holds a nested RecyclerView for the "explore" and "related" rows, together with the heading
     * and container the binding code fills.
     */
    public static class CategoryHolder extends RecyclerView.ViewHolder {
        public RecyclerView catList;
        public TextView heading;

        public RelativeLayout catContainer;

        public CategoryHolder(View itemView) {
            super(itemView);
            heading = itemView.findViewById(R.id.catHeading);
            catContainer = itemView.findViewById(R.id.catRelLayout);
            RelativeLayout recAddLinearLayout = itemView.findViewById(R.id.cat_rel2);
            LinearLayout secAdLinearLayout = itemView.findViewById(R.id.lin_cards_container);
            CardView secAdCardView = itemView.findViewById(R.id.moreCardView);
            catList = itemView.findViewById(R.id.catlist_recycleView);


        }
    }


    public static class DirectionTitleHolder extends RecyclerView.ViewHolder {

        public DirectionTitleHolder(View v) {
            super(v);
            TextView dirTitleView = v.findViewById(R.id.subtitledir);

        }
    }



    public static class RelatedTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView subtitle;

        public RelatedTitleViewHolder(View itemView) {
            super(itemView);
            subtitle = itemView.findViewById(R.id.subtitledir);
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
            ImageView appinstall_icon = (ImageView) itemView.findViewById(R.id.appinstall_app_icon);
            TextView appinstall_headline = (TextView) itemView.findViewById(R.id.appinstall_headline);
            TextView appinstall_price = (TextView) itemView.findViewById(R.id.appinstall_price);
            RatingBar appinstall_rating = (RatingBar) itemView.findViewById(R.id.appinstall_stars);
            CardView adMoreCard = (CardView) itemView.findViewById(R.id.moreCardView);

            TextView appinstall_call_to_action = (TextView) itemView.findViewById(R.id.appinstall_call_to_action);

            LinearLayout adviewLinear = (LinearLayout) itemView.findViewById(R.id.adviewLinear);

        }
    }

}
