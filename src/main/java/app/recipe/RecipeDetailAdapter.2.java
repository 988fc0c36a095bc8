package app.recipe;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import android.widget.TextView;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.MainFragments.RecipeFragment;
import com.garrivia.chickenfree.ModelClasses.Recipe;

import easy.recipes.beginners.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class RecipeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Recipe recipe;
    DisplayImageOptions imageOptions, displayOptionsNoPlaceholder;
    Context context;
    private ImageLoader imageLoader;
    RecipeFragment recipeFragment;
    NavController navController;
    boolean exploreAdapterSet, directionsLoaded;
    final ArrayList<String> equipments;

    private static PdfDocument createRecipePdf(String mainMessage, String time, String servings, String bottomMessage,
                                               Bitmap bitmap, ArrayList<String> ingredients, ArrayList<String> directions,
                                               Context context) {
        // PrintedPdfDocument is used only from API 23 on. Older devices get null, so callers must
        // check before saving.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }

        // A "-" placeholder is drawn as blank, the same as a missing value.
        if (servings == null || servings.equals("-")) {
            servings = " ";
        }
        if (time == null || time.equals("-")) {
            time = " ";
        }

        int MILS_PER_INCH = 1000;
        PrintAttributes printAttrs = new PrintAttributes.Builder().
                setColorMode(PrintAttributes.COLOR_MODE_COLOR).
                setMediaSize(PrintAttributes.MediaSize.ISO_A4).
                setResolution(new PrintAttributes.Resolution("RecipePrint", Context.PRINT_SERVICE, 300, 300)).
                setMinMargins(PrintAttributes.Margins.NO_MARGINS).
                build();
        // create a new document
        PdfDocument document = new PrintedPdfDocument(context, printAttrs);


        // Integer division drops the fraction before scaling to 72 points per inch, so A4 (8270 x
        // 11690 mils) gives a page of 8 * 72 = 576 by 11 * 72 = 792 points.
        int pageHeight = (printAttrs.getMediaSize().getHeightMils() / MILS_PER_INCH) * 72;
        int pageWidth = (printAttrs.getMediaSize().getWidthMils() / MILS_PER_INCH) * 72;
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        int y = -1;
        if (bitmap != null) {
            // Center-crops to a square on the shorter side. For example, 800x600 takes the 600x600
            // region starting at x = 400 - 300 = 100.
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

            Rect src = new Rect(50, 0, 800, 400);
            src.set(50, 20, 500, 360);
            // A null source rectangle scales the whole cropped bitmap into the (50,20)-(500,360)
            // box.
            canvas.drawBitmap(bitmap, null, src, paint);
            y = 280;

        } else {
            y = 80;
        }

        //draw text
        paint.setTextSize(18);
        canvas.drawText(mainMessage, 50, y, paint);

        paint.setTextSize(14);
        canvas.drawText("Duration - ", 50, y = y + 40, paint);
        paint.setTextSize(14);
        canvas.drawText(time, 120, y, paint);

        paint.setTextSize(14);
        canvas.drawText("Serves   - ", 50, y = y + 30, paint);
        paint.setTextSize(12);
        canvas.drawText(servings, 120, y, paint);

        paint.setTextSize(16);
        canvas.drawText("Ingredients required", 50, y = y + 40, paint);

        List<String> addedData = new ArrayList<String>();

        addedData.addAll(ingredients);
        addedData.add("Directions for Preparation");
        addedData.addAll(directions);
        y = y + 10;

        for (int i = 0; i < addedData.size(); i++) {


            // Any exception, such as a null entry, skips only that entry and drawing continues
            // with the next.
            try {
                // The heading is found by its text, so an ingredient or direction that equals this
                // exact string is also drawn as a heading.
                if (addedData.get(i).equals("Directions for Preparation")) {
                    paint.setTextSize(16);
                    canvas.drawText("Directions for Preparation", 50, y = y + 44, paint);
                    y = y + 10;
                    continue;
                }
                int CHARACTER_LENGTH = 70;
                // Page breaks are checked only before an entry, so a wrapped entry is never split
                // across pages. The last entry breaks earlier (past 635 rather than 690) because
                // the footer text and logo are drawn after the loop, onto whichever page is
                // current. A new page restarts text at y 30.
                if (y > 690 || (y > 635 && addedData.size() == i + 1)) {
                    y = 30;
                    document.finishPage(page);
                    page = document.startPage(pageInfo);
                    canvas = page.getCanvas();
                }
                if (addedData.get(i).length() > CHARACTER_LENGTH) {
                    // Lines are cut every 70 characters, and all but the last get a trailing
                    // hyphen. For example, 150 characters give 150 / 70 + 1 = 3 lines: 0-70,
                    // 70-140 and 140-150.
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
                    y = y + 28;
                    paint.setTextSize(14);
                    canvas.drawText(addedData.get(i), 50, y, paint);
                }

            } catch (Exception e) {

            }

        }
        paint.setTextSize(14);
        // Drawn once after the loop, at fixed coordinates, so the footer and logo appear only on
        // the last page.
        canvas.drawText(bottomMessage, 155, 770, paint);
        try {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), com.foodsearchx.R.mipmap.ic_launcher);
            canvas.drawBitmap(bmp, null, new Rect(260, 690, 320, 750), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish the page
        document.finishPage(page);

        return document;
    }


    public boolean savePdf(String mPath, PdfDocument pdfDocument) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        try {
            Log.d("RecipeRecyclerAdapter", "saving to disc");
            // The name is mPath plus ".pdf" in the app's external Downloads folder. A file of the
            // same name is overwritten.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), mPath + ".pdf");

            pdfDocument.writeTo(new FileOutputStream(file));
            // The document is closed after a successful write, so it cannot be written again.
            pdfDocument.close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void shareRecipe() {
        try {
            Resources resources = context.getResources();
            String urlShareRecipe = "http://homecooking.example/recipe/" + recipe.getShortCode();
            String stringMessage = recipe.getRecipeName() + " \n" + context.getString(R.string.share_recipe_message) + " " + context.getString(com.foodsearchx.R.string.app_name) + " \n" + urlShareRecipe + " \n #homecooking";
            if (BaseValues.selected_language.equals("en"))
                stringMessage = "Enjoy '" + recipe.getRecipeName() + "' from " + context.getString(com.foodsearchx.R.string.app_name) + ".  #homecooking \n" + urlShareRecipe;
            final String stringMessageMail = recipe.getRecipeName() + " " + context.getString(com.foodsearchx.R.string.app_name) + " #homecooking";
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");

            // Create intent to show the chooser dialog
            String shareTitle = resources.getString(R.string.share_Recipe);
            final PackageManager packageManager = context.getPackageManager();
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
                // Matching is by substring of the package name, so any package containing these
                // words is left out of the chooser.
                if (packageName.contains("garrivia") || packageName.contains("translate") || packageName.contains("nfc")) {
                    continue;
                }
                final Intent intent = new Intent();
                final ComponentName name = new ComponentName(packageName, resInfo.activityInfo.name);
                intent.setComponent(name);
                intent.setAction(Intent.ACTION_SEND);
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

                // Bluetooth goes to the front, so it becomes the chooser's primary intent below.
                // Messaging apps go to index 1, which is only allowed once the list has an entry.
                if (packageName.contains("bluetooth")) {
                    targetedIntents.add(0, new LabeledIntent(intent, packageName, resInfo.loadLabel(packageManager), resInfo.icon));
                } else if (targetedIntents.size() > 0 && (packageName.contains("messaging") || packageName.contains("whatsapp") || packageName.contains("android.talk") || packageName.contains("com.facebook.orca") || packageName.contains("telegram.messenger") || packageName.contains("com.bsb.hike") || packageName.contains("viber.voip") || packageName.contains("com.tencent.mm") || packageName.contains("line.android") || packageName.contains(".android.talk"))) {
                    targetedIntents.add(1, new LabeledIntent(intent, packageName, resInfo.loadLabel(packageManager), resInfo.icon));
                } else {
                    targetedIntents.add(new LabeledIntent(intent, packageName, resInfo.loadLabel(packageManager), resInfo.icon));
                }

            }
            // The first target becomes the chooser's base intent and is removed, so it is not
            // listed twice. If no app is left after filtering, get(0) throws, the outer catch logs
            // it and no chooser opens.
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
                TextView textViewCategoryHeading = (TextView) dialog.findViewById(R.id.catHeading);
            } catch (Exception e) {
                e.printStackTrace();
            }


            ListView listView = (ListView) dialog.findViewById(R.id.listView_ingredients);
            IngredientListAdapter adapter = new IngredientListAdapter(context, 1, recipe.getIngredientsArrayList(), recipe.getIngredientsArrayList().size(), dialog);
            listView.setAdapter(adapter);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showWatchNotificationDialog() {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.open_on_watch))
                    .setMessage(context.getString(R.string.watch_tutorial))
                    .setPositiveButton(R.string.continueButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The stored preference and the in-memory flag are both cleared
                                // before sending, so they stay in sync even if sendToWatch throws.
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
     * Each position gets its own view type, so RecyclerView never reuses a holder from one
     * position for another.
     */
    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The row count follows the equipment list, not the recipe's ingredients or directions.
        return equipments.size();
    }
}
