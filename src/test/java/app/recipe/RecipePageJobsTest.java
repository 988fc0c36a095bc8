/*
 * Robolectric tests that launch MainActivity on a deep link served by a local ContentServer. They
 * drive the recipe page's RecyclerView rows and dialogs, then check views, preferences, the
 * shopping-list database, the nav back stack and the server's recorded requests. open or
 * AppStart.launch sets activity, list and adapter, and showing rebinds them after a navigation;
 * row and tap need one of those first. Clicks post work and animations to the main looper, so run,
 * tap and press advance it in real time before assertions.
 */
package app.recipe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.chickenfree.Activities.AppStart;
import com.garrivia.chickenfree.Activities.ImportActivity;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.CommentsDataSource;
import com.garrivia.chickenfree.MainFragments.RecipeFragment;
import com.garrivia.chickenfree.MainFragments.ShoppingList;
import com.garrivia.chickenfree.ModelClasses.UserComments;
import com.garrivia.chickenfree.OtherFragments.Tutorial_Slider;
import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;
import com.garrivia.chickenfree.MainFragments.GridFragment;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Recipe;

import com.google.android.material.snackbar.SnackbarContentLayout;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import easy.recipes.beginners.R;
import stubs.contentserver.ContentServer;

/** The recipe page (issue "the recipe page") and its shopping-list buttons (issue "shopping list"). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecipePageJobsTest.PrintRecorder.class)
public class RecipePageJobsTest {
    /**
     * Shared by every test; started once before the class and stopped after it.
     */
    private static ContentServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private RecipeDetailAdapter adapter;
    private RecyclerView list;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start();
        // Set for the whole class run and cleared in stopServer, so it doesn't carry over to other
        // test classes.
        System.setProperty("settle", "3000");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("settle");
    }

    /** The print service can't be had here: this keeps what the app hands it. */
    @Implements(PrintManager.class)
    public static class PrintRecorder {
        /**
         * Static so the test can read them after the app's code called print; each call overwrites
         * the previous values.
         */
        static String job;
        static PrintDocumentAdapter document;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            job = name;
            document = adapter;
            // No PrintJob is returned; the tests only use the recorded name and adapter.
            return null;
        }
    }

    private void open(String link) {
        // Each call launches a fresh activity, so activity, list and adapter always refer to the
        // page just opened.
        activity = (MainActivity) AppStart.launch(server, "cookbook://app/" + link);
        RecipeFragment fragment = find(activity.getSupportFragmentManager(), RecipeFragment.class);
        list = fragment.getView().findViewById(R.id.recipeRecyclerView);
        // The loop after this drains the started-activity queue, so a later getNextStartedActivity
        // returns only what the test itself triggered.
        adapter = (RecipeDetailAdapter) list.getAdapter();
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    /**
     * Depth-first search through fragments and their child managers. Returns the first instance of
     * the type, or null if none exists. It is needed because the recipe page sits inside a
     * NavHostFragment.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view of the nth row with this key, scrolled into place. */
    private View row(String key, int nth) {
        // Finds the nth occurrence of key in rowKeys by searching from just past the previous hit.
        // For [mainImg, ingredients, ingredients] with nth 1, p goes 1 then 2. The key must occur
        // at least nth+1 times, or indexOf's -1 yields a wrong position.
        int p = -1;
        for (int i = 0; i <= nth; i++) {
            p = adapter.rowKeys.subList(p + 1, adapter.rowKeys.size()).indexOf(key) + p + 1;
        }
        // The row may be off screen; scrolling and then idling 300 ms lets the list lay out and
        // bind it, or findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(p);
        run(300, () -> false);
        return list.findViewHolderForAdapterPosition(p).itemView;
    }

    private View row(String key) {
        return row(key, 0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lets the main looper's clock follow the wall clock, so a snackbar stays up as long as on a phone. */
    private static void run(long millis, java.util.function.BooleanSupplier until) {
        // Works in 20 ms slices: each advances the main looper's clock by 20 ms and sleeps 20 ms
        // of real time. It stops when millis have passed or until returns true; an interrupt ends
        // the wait early.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !until.getAsBoolean()) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** One tap; the buttons that fade first act when the fade ends. */
    private void tap(View v) {
        // performClick runs the listener at once; the 400 ms that follow let posted work and fade
        // animations complete.
        v.performClick();
        run(400, () -> false);
    }

    /** The snackbar shown last. */
    private SnackbarContentLayout snackbarView(View v) {
        // Walks the tree depth-first, and a match in a later child replaces an earlier one, so the
        // last SnackbarContentLayout in view order is returned.
        SnackbarContentLayout found = v instanceof SnackbarContentLayout ? (SnackbarContentLayout) v : null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SnackbarContentLayout inner = snackbarView(((ViewGroup) v).getChildAt(i));
            found = inner != null ? inner : found;
        }
        return found;
    }

    private String snackbar() {
        // Waits up to one second for a snackbar, then returns its message, or null if none
        // appeared.
        run(1000, () -> snackbarView(activity.getWindow().getDecorView()) != null);
        SnackbarContentLayout s = snackbarView(activity.getWindow().getDecorView());
        return s == null ? null : s.getMessageView().getText().toString();
    }

    /** A dialog button's listener runs from the main looper. */
    private void press(int button) {
        // Clicks a button on the most recent AlertDialog, then idles 300 ms so the posted listener
        // has run.
        dialog().getButton(button).performClick();
        run(300, () -> false);
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private String navUrl() {
        // Reads the url argument of the current back-stack entry.
        return adapter.navController.getCurrentBackStackEntry().getArguments().getString("url");
    }

    private List<String> shoppingList(String recipeName) {
        // Shopping-list items are stored as comments tagged with their recipe name. This reads
        // them all from the database and keeps the recipe's items in stored order.
        CommentsDataSource source = new CommentsDataSource(app);
        source.open();
        List<String> items = new java.util.ArrayList<>();
        for (com.garrivia.chickenfree.Data.Comment c : source.getAllComments()) {
            if (c.getRecipeName().equals(recipeName)) {
                items.add(c.getComment());
            }
        }
        source.close();
        return items;
    }

    private static Object field(Class<?> type, String name, Object of) throws Exception {
        // Reads a private field by reflection, for adapter state that has no accessor.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    /** A user without premium to whom the server offers it. */
    private void premiumOffered() {
        // commit rather than apply, so the flag is on disk before the page opens and reads it.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("cookbookPremiumOptionAvailable", true).commit();
    }

    // ---- the recipe page ----

    @Test
    public void theRecipeShowsItsRowsFromTheServer() throws Exception {
        open("recipe/ch101");
        // mainImg is the header row holding name, time line, rating and the option buttons.
        View header = row("mainImg");
        assertEquals("Lemon Garlic Chicken", text(header, R.id.category_name));
        assertEquals("35 mins | Serves 4 servings", text(header, R.id.time_text_grid));
        // Delta 0, so the rating must be exactly 3.5.
        assertEquals(3.5f, ((android.widget.RatingBar) header.findViewById(R.id.ratingBar)).getRating(), 0);
        // Index 1 selects the second ingredients row.
        assertEquals("2 tbsp olive oil", text(row("ingredients", 1), R.id.ingretextPOP));
        // Four directions, one child view each.
        assertEquals(4, ((ViewGroup) row("directions").findViewById(R.id.lindir)).getChildCount());
        assertEquals("420", text(row("calorie"), R.id.val_cal));
        // 9 g carbs, 38 g protein, 22 g fat: 36 + 152 + 198 = 386 kcal
        View composition = row("composition");
        // Expected rounded shares: 36/386 ≈ 9.3% gives 9 and 152/386 ≈ 39.4% gives 39. Fat, at
        // 198/386 ≈ 51.3%, is expected as 52, which equals 100 − 9 − 39, so the three sum to 100.
        assertEquals("9%", text(composition, R.id.carbs_perentage));
        assertEquals("39%", text(composition, R.id.protein_perentage));
        assertEquals("52%", text(composition, R.id.fat_perentage));
        // A non-drink recipe gets no cocktail row; aDrinkShowsItsCocktailRow covers the drink
        // case.
        assertFalse(adapter.rowKeys.contains("cocktailItem"));
        assertEquals("Weeknight dinner", text(row("info"), R.id.commentsWriteNew));
        // userComments and the names list inside it are both private, so both are read by
        // reflection.
        Object comments = field(RecipeDetailAdapter.class, "userComments", adapter);
        assertEquals(java.util.Arrays.asList("Asha", "Tom"), field(UserComments.class, "names", comments));

        // Tapping the info row's comment area opens the grid for the recipe's category, chicken.
        tap(row("info").findViewById(R.id.comment_rel));
        assertEquals(R.id.gridFragmentDestination, adapter.navController.getCurrentDestination().getId());
        assertEquals("chicken", ((Category) adapter.navController
                .getCurrentBackStackEntry().getArguments().getSerializable("category")).getDbname());
    }

    @Test
    public void aDrinkShowsItsCocktailRow() {
        open("recipe/de304");
        View cocktail = row("cocktailItem");
        assertEquals("Non-alcoholic", text(cocktail, R.id.strength__cock_Val));
        assertEquals("India", text(cocktail, R.id.val_cock_origin));
        // The drink lists one piece of equipment.
        assertEquals(1, ((RecyclerView) cocktail.findViewById(R.id.cocktailEquips)).getAdapter().getItemCount());
    }

    @Test
    public void servingsAreRescaledByTheServerStoredAndUpdateTheShoppingList() {
        open("recipe/ch101");
        // Puts the first ingredient on the shopping list first, so the rescale must also update
        // that entry.
        tap(row("ingredients", 0).findViewById(R.id.rel_ingretext));
        tap(row("mainImg").findViewById(R.id.servings_button_layout));
        // Item 1 stands for 2 servings, as the stored value checked below shows; at 4 servings 4
        // thighs, halving gives 2.
        shadowOf(dialog()).clickOnItem(1);
        String done = app.getString(R.string.serves_changed) + " , " + app.getString(R.string.shoplist_updated);
        // The rescale goes through the server, so the test waits up to 10 s for the combined
        // message.
        run(10000, () -> done.equals(snackbar()));
        assertEquals("2 chicken thighs", adapter.recipe.getIngredientsArrayList().get(0));
        assertEquals("2 chicken thighs", text(row("ingredients", 0), R.id.ingretextPOP));
        // The locally stored recipe must carry the new servings count too.
        adapter.dbOperations.openReadable();
        assertEquals("2", adapter.dbOperations.selectRecipe("ch101").getServings());
        adapter.dbOperations.close();
        // The old entry is replaced by the rescaled one, not kept beside it.
        assertEquals(java.util.Arrays.asList("2 chicken thighs"), shoppingList("Lemon Garlic Chicken"));
        assertEquals(done, snackbar());
    }

    @Test
    public void aRangeOfServingsCountsFromItsFirstNumber() {
        open("recipe/ch104"); // serves 4-6
        tap(row("mainImg").findViewById(R.id.servings_button_layout));
        // Item 3 means 4 servings (item 1 meant 2 above), the first number of 4-6, so the count
        // doesn't change and no snackbar shows.
        shadowOf(dialog()).clickOnItem(3);
        assertNull(snackbar());
    }

    @Test
    public void aFailedServingsRequestSaysSo() {
        open("recipe/ch101");
        // Points server_origin at a port nothing listens on, so the servings request fails.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_origin", "http://127.0.0.1:1").commit();
        tap(row("mainImg").findViewById(R.id.servings_button_layout));
        shadowOf(dialog()).clickOnItem(5);
        run(10000, () -> "Sorry, Failed to update servings".equals(snackbar()));
        assertEquals("Sorry, Failed to update servings", snackbar());
        // After the failure the ingredients keep their old amounts.
        assertEquals("4 chicken thighs", adapter.recipe.getIngredientsArrayList().get(0));
    }

    @Test
    public void converterStartCookingAndReportOpenTheirPagesWithTheRecipesCode() {
        open("recipe/ch101");
        tap(row("mainImg").findViewById(R.id.converter_button_layout));
        ListView ingredients = ShadowDialog.getLatestDialog().findViewById(R.id.listView_ingredients);
        // The converter dialog lists all six ingredients; clicking index 2 opens the converter
        // page for the third one.
        assertEquals(6, ingredients.getAdapter().getCount());
        ingredients.getAdapter().getView(2, null, ingredients).performClick();
        AppStart.settle(500);
        // The ingredient appears form-encoded in the url, with spaces as + and the comma as %2C,
        // followed by the recipe's code.
        assertTrue(navUrl().contains("&ing=3+cloves+garlic%2C+minced&code=ch101"));

        activity.onBackPressed();
        AppStart.settle(1000);
        // Going back shows a new recipe fragment view, so showing rebinds list and adapter before
        // the next row lookup.
        showing();
        tap(row("optionsStartCooking").findViewById(R.id.favourite_button_layout));
        assertTrue(navUrl().contains("?code=ch101&hidetoolbar=true"));
        // Start cooking also sets cookingmode in the destination's arguments.
        assertTrue(adapter.navController.getCurrentBackStackEntry().getArguments().getBoolean("cookingmode"));

        activity.onBackPressed();
        AppStart.settle(1000);
        showing();
        tap(row("dmca").findViewById(R.id.report_rel));
        assertTrue(navUrl().contains("?code=ch101&"));
    }

    @Test
    public void bothShareButtonsOfferTheTextAppsTheRecipesTextAndLink() {
        // Registers two apps as text/plain share targets; the loop variable shadows the app field,
        // hence this.app inside the loop.
        for (String app : new String[]{"com.whatsapp", "com.example.notes"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app;
            info.activityInfo.name = app + ".Share";
            shadowOf(this.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
        open("recipe/ch101");
        tap(row("share").findViewById(R.id.shareView));
        // The share is wrapped in a chooser: EXTRA_INTENT holds the first target with the text,
        // and EXTRA_INITIAL_INTENTS holds the others.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Text expected: recipe name and app name, a hashtag, then the recipe's link on its own
        // line.
        assertEquals("Enjoy 'Lemon Garlic Chicken' from " + app.getString(com.foodsearchx.R.string.app_name)
                + ".  #homecooking \nhttp://homecooking.example/recipe/ch101", first.getStringExtra(Intent.EXTRA_TEXT));
        java.util.Set<String> offered = new java.util.HashSet<>();
        offered.add(first.getComponent().getPackageName());
        for (android.os.Parcelable p : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            offered.add(((Intent) p).getComponent().getPackageName());
        }
        // Both registered apps must be offered, whichever of them comes first.
        assertTrue(offered.containsAll(java.util.Arrays.asList("com.whatsapp", "com.example.notes")));

        // The share button in the meal-plan options row also opens a chooser.
        tap(row("optionsMealPlan").findViewById(R.id.share_button_layout));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void sendToWatchAsksTheFirstTimeThenPostsOnePageAStep() {
        open("recipe/ch101");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        View watch = row("optionsMealPlan").findViewById(R.id.watch_button_layout);
        // The first tap only asks; notification 1 is not posted until the dialog is confirmed.
        tap(watch);
        assertNull(shadowOf(manager).getNotification(1));
        press(AlertDialog.BUTTON_POSITIVE);
        Notification n = shadowOf(manager).getNotification(1);
        assertEquals("Lemon Garlic Chicken", n.extras.getString(Notification.EXTRA_TITLE));
        // four steps and the share page
        assertEquals(5, new NotificationCompat.WearableExtender(n).getPages().size());
        // Confirming clears the first-time flag, so the prompt is skipped afterwards.
        assertFalse(BaseValues.prefs.getBoolean("firstWearNotification", true));

        // Clears the first notification, so the one checked below can only come from the second
        // tap.
        manager.cancelAll();
        AlertDialog first = dialog();
        tap(watch);
        // The latest dialog is still the earlier one, so the second tap opened no new prompt and
        // posted directly.
        assertTrue(first == dialog());
        assertEquals(5, new NotificationCompat.WearableExtender(shadowOf(manager).getNotification(1)).getPages().size());
    }

    /** PdfDocument has no native side under Robolectric: the file the export writes is made here. */
    private File exportedPdf() throws Exception {
        // The file goes into the app's external Downloads folder, named after the recipe; the
        // content only needs to be recognisable in the byte comparison.
        File pdf = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Lemon Garlic Chicken.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 Lemon Garlic Chicken".getBytes("UTF-8"));
        return pdf;
    }

    @Test
    public void printSpendsATrialAndHandsThePdfToThePrintService() throws Exception {
        // A premium offer makes print go through the trial dialog.
        premiumOffered();
        open("recipe/ch101");
        // Trials left before printing, so the spend can be checked as a difference.
        int trials = BaseValues.trialLeftPrint;
        tap(row("optionsMealPlan").findViewById(R.id.print_button_layout));
        // The first positive button leads to the trial dialog, whose message quotes the trials
        // left between spaces.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(shadowOf(dialog()).getMessage().toString().contains(" " + trials + " "));
        // Confirming spends one trial, both in BaseValues and in the package-named preferences.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(trials - 1, BaseValues.trialLeftPrint);
        assertEquals(trials - 1, app.getSharedPreferences(app.getPackageName(), 0).getInt("trialLeftPrint", -1));
        assertEquals(app.getString(R.string.pleasewait), snackbar());

        File pdf = exportedPdf();
        // Called directly because the PDF was made by hand above; the recorder captures the job
        // name and adapter passed to print.
        adapter.printRecipe(activity, "Lemon Garlic Chicken");
        assertEquals(app.getString(com.foodsearchx.R.string.app_name) + " Lemon Garlic Chicken", PrintRecorder.job);
        File printed = File.createTempFile("printed", ".pdf");
        // The captured adapter's onWrite must copy the PDF into the descriptor; the empty callback
        // ignores the result.
        PrintRecorder.document.onWrite(new PageRange[]{PageRange.ALL_PAGES},
                ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_WRITE_ONLY), new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                });
        // The printed bytes must match the exported file exactly.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(printed.toPath()));
    }

    @Test
    public void withoutAPremiumOfferSaveSpendsNoTrialAndTheFileOpensThroughTheFileProvider() throws Exception {
        // Server content is reached by reflection; oneliner "none" makes the server offer no
        // premium, for this launch only.
        com.google.gson.JsonObject features = ((com.google.gson.JsonObject) org.robolectric.util.ReflectionHelpers.getField(server, "content")).getAsJsonObject("features");
        features.addProperty("oneliner", "none"); // the server offers no premium
        try {
            open("recipe/ch101");
        } finally {
            // Restored in finally, so the shared server keeps its normal content for later tests
            // even if open throws.
            features.addProperty("oneliner", "Cook without ads");
        }
        int trials = BaseValues.trialLeftPrint;
        tap(row("optionsMealPlan").findViewById(R.id.print_button_layout));
        // The negative button saves instead of printing; without a premium offer no trial is
        // spent.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(app.getString(R.string.pleasewait), snackbar());
        assertEquals(trials, BaseValues.trialLeftPrint);

        exportedPdf();
        // Opens the file dialog directly; its positive button sends a view intent for the file.
        adapter.showOpenFileDialog();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle(300);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is exposed through the app's FileProvider under downloads, with the space in
        // the name percent-encoded as %20.
        assertEquals("content://easy.recipes.beginners.provider/downloads/Lemon%20Garlic%20Chicken.pdf", view.getData().toString());
    }

    @Test
    public void withNoTrialLeftTheTrialIsBlockedAndUpgradeLeadsToPremium() {
        premiumOffered();
        // Starts with no trials left.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("trialLeftPrint", 0).commit();
        open("recipe/ch101");
        tap(row("optionsMealPlan").findViewById(R.id.print_button_layout));
        press(AlertDialog.BUTTON_POSITIVE);
        // With no trials, the trial dialog's positive button is disabled, leaving only the upgrade
        // path.
        assertFalse(dialog().getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        press(AlertDialog.BUTTON_NEGATIVE);
        AppStart.settle(500);
        // Upgrade starts the premium card activity and spends nothing.
        assertEquals(OnBoardingMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, BaseValues.trialLeftPrint);
    }

    @Test
    public void forkShowsTheTutorialPromptOnceThenOpensTheImporter() {
        open("recipe/ch101");
        View fork = row("optionsStartCooking").findViewById(R.id.fork_button_layout);
        // The first fork tap asks about the tutorial; confirming opens Tutorial_Slider and clears
        // first_fork.
        tap(fork);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Tutorial_Slider.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(BaseValues.first_fork);

        // Later taps skip the tutorial and show the fork prompt; confirming starts the importer
        // with the recipe code and isnative=1.
        tap(fork);
        assertEquals(app.getString(R.string.fork_promt_title), shadowOf(dialog()).getTitle().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        Intent importer = shadowOf(app).getNextStartedActivity();
        assertEquals(ImportActivity.class.getName(), importer.getComponent().getClassName());
        assertEquals("nativeImport", importer.getStringExtra("source"));
        assertEquals("ch101&isnative=1", importer.getStringExtra("url"));
    }

    /** The page of the recipe the nav controller shows now. */
    private void showing() {
        // After a navigation, the shown page is the NavHostFragment's primary navigation fragment;
        // the cast assumes a recipe page is on top.
        RecipeFragment fragment = (RecipeFragment) find(activity.getSupportFragmentManager(), androidx.navigation.fragment.NavHostFragment.class)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        list = fragment.getView().findViewById(R.id.recipeRecyclerView);
        adapter = (RecipeDetailAdapter) list.getAdapter();
    }

    @Test
    public void theRelatedStripShowsTheListsRecipesAndOpensOne() {
        // Starts on the chicken category list rather than a recipe, so open cannot be used here.
        activity = (MainActivity) AppStart.launch(server, "cookbook://app/recipecategory/chicken");
        ViewGroup recipes = find(activity.getSupportFragmentManager(), GridFragment.class).getView().findViewById(R.id.list_items);
        // Opens the list's first recipe, whose related strip then shows recipes from that same
        // list.
        recipes.getChildAt(0).performClick();
        AppStart.settle(2000);
        showing();
        RecyclerView related = row("related").findViewById(R.id.catlist_recycleView);
        // Four related recipes; position 1 opens the fried rice recipe, ch102.
        assertEquals(4, related.getAdapter().getItemCount());
        related.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.grid_card).performClick();
        AppStart.settle(2000);
        showing();
        assertEquals("ch102", adapter.recipe.getShortCode());
        assertEquals("Chicken Fried Rice", text(row("mainImg"), R.id.category_name));
    }

    @Test
    public void theExploreStripShowsTheCategoriesAndOpensOne() {
        open("recipe/ch101");
        // Three categories in the explore strip; the one at position 1 is soups.
        RecyclerView explore = row("explore").findViewById(R.id.catlist_recycleView);
        assertEquals(3, explore.getAdapter().getItemCount());
        explore.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.favourite_button_layout).performClick();
        AppStart.settle(1000);
        assertEquals(R.id.gridFragmentDestination, adapter.navController.getCurrentDestination().getId());
        assertEquals("soups", ((Category) adapter.navController.getCurrentBackStackEntry().getArguments().getSerializable("category")).getDbname());
    }

    @Test
    public void theDockedPromoRowOpensItsLink() throws Exception {
        open("recipe/ch101");
        // A recipe built in the test whose pop-in JSON names a promo image on the server and a
        // deep link to the soups category; navigating to it shows the nativead row.
        Recipe recipe = new Recipe();
        recipe.setShortCode("so201");
        recipe.setmPopInAdString("{\"img\":\"" + server.origin() + "/img/promo.png\",\"deeplink\":\"cookbook://app/recipecategory/soups\",\"type\":\"promo\"}");
        android.os.Bundle arguments = new android.os.Bundle();
        arguments.putSerializable("recipe", recipe);
        adapter.navController.navigate(R.id.recipeFragmentDestination, arguments);
        AppStart.settle(2000);
        showing();
        // Tapping the promo follows its deep link to the soups grid.
        tap(row("nativead").findViewById(R.id.relTapNativeAd));
        assertEquals(R.id.gridFragmentDestination, adapter.navController.getCurrentDestination().getId());
        assertEquals("soups", ((Category) adapter.navController.getCurrentBackStackEntry().getArguments().getSerializable("category")).getDbname());
    }

    // ---- the shopping list ----

    @Test
    public void anIngredientsButtonAddsItOnceAndRemovesItAndTheSnackbarOpensTheList() {
        open("recipe/ch101");
        // The same ingredient button toggles: add, remove, then add again.
        View button = row("ingredients", 0).findViewById(R.id.rel_ingretext);
        tap(button);
        assertEquals(java.util.Arrays.asList("4 chicken thighs"), shoppingList("Lemon Garlic Chicken"));
        // ingredientChecked tracks the toggle by ingredient index.
        assertEquals(Boolean.TRUE, adapter.ingredientChecked.get(0));
        assertEquals(app.getString(R.string.shoppinglist_added), snackbar());
        // The last shoppinglist request the server recorded carries the ingredient and added=1.
        Map<String, String> sent = server.recorded("shoppinglist").get(server.recorded("shoppinglist").size() - 1);
        assertEquals("4 chicken thighs", sent.get("ingredient"));
        assertEquals("1", sent.get("added"));

        tap(button);
        assertTrue(shoppingList("Lemon Garlic Chicken").isEmpty());
        assertEquals(Boolean.FALSE, adapter.ingredientChecked.get(0));
        // Removal is reported with added=0.
        assertEquals("0", server.recorded("shoppinglist").get(server.recorded("shoppinglist").size() - 1).get("added"));

        tap(button);
        // The third tap adds again, so a snackbar with an action is showing; its action navigates
        // to the shopping list.
        snackbarView(activity.getWindow().getDecorView()).getActionView().performClick();
        AppStart.settle(500);
        assertEquals(R.id.shoppingFragmentDestination, adapter.navController.getCurrentDestination().getId());
    }

    @Test
    public void addAllAndRemoveAllAskFirstAndTheIconsFollow() {
        CommentsDataSource source = new CommentsDataSource(app);
        source.open();
        // Stores the second ingredient beforehand, so the page opens with it already checked.
        source.createComment("2 tbsp olive oil", "Lemon Garlic Chicken", "ch101");
        source.close();
        open("recipe/ch101");
        assertEquals(Boolean.TRUE, adapter.ingredientChecked.get(1));
        tap(row("optionsMealPlan").findViewById(R.id.add_all_button_layout));
        // Add all asks first; the list keeps its one item until the dialog is confirmed.
        assertEquals(1, shoppingList("Lemon Garlic Chicken").size());
        press(AlertDialog.BUTTON_POSITIVE);
        AppStart.settle(300);
        // Six items after confirming, all distinct, so the pre-stored one was not added twice.
        assertEquals(6, shoppingList("Lemon Garlic Chicken").size());
        assertEquals(6, new java.util.HashSet<>(shoppingList("Lemon Garlic Chicken")).size());
        View buttons = row("optionsMealPlan");
        // The button now offers removal, and even the last ingredient row shows the added icon.
        assertEquals(app.getString(R.string.remove_ingredients_from_shoppinglist), text(buttons, R.id.add_all_text));
        assertEquals(R.drawable.mt_shoppingadded, shadowOf(((android.widget.ImageView) row("ingredients", 5).findViewById(R.id.imagePlus)).getDrawable()).getCreatedFromResId());

        // Pressing again and confirming removes everything and resets the label and icons.
        tap(buttons.findViewById(R.id.add_all_button_layout));
        press(AlertDialog.BUTTON_POSITIVE);
        AppStart.settle(300);
        assertTrue(shoppingList("Lemon Garlic Chicken").isEmpty());
        assertEquals(app.getString(R.string.new_add_all_shopping), text(row("optionsMealPlan"), R.id.add_all_text));
        assertEquals(R.drawable.mt_shoppingadd, shadowOf(((android.widget.ImageView) row("ingredients", 1).findViewById(R.id.imagePlus)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theShoppingListScreenListsItemsByRecipeAndRemovesThem() throws Exception {
        CommentsDataSource source = new CommentsDataSource(app);
        source.open();
        // Three items across two recipes.
        source.createComment("4 chicken thighs", "Lemon Garlic Chicken", "ch101");
        source.createComment("3 ripe bananas", "Banana Bread", "de301");
        source.createComment("1 lemon, juiced", "Lemon Garlic Chicken", "ch101");
        source.close();
        activity = (MainActivity) AppStart.launch(server, "cookbook://app/shoppinglist");
        ViewGroup items = find(activity.getSupportFragmentManager(), ShoppingList.class).getView().findViewById(R.id.list_items);
        // Each recipe gets a header plus one row per item (1+2 for the chicken recipe, 1+1 for the
        // bread), giving 5 children, with items in stored order under their header.
        assertEquals(5, items.getChildCount());
        assertEquals("Lemon Garlic Chicken", ((TextView) items.getChildAt(0)).getText().toString());
        assertEquals("1 lemon, juiced", text(items.getChildAt(2), R.id.row_text));
        assertEquals("Banana Bread", ((TextView) items.getChildAt(3)).getText().toString());
        assertEquals(3, new JSONArray(activity.getAllCommentsJson()).length());

        // Cleared so the log check below sees only what the removal logged.
        ShadowLog.clear();
        // Child 4 is the bread's only item; removing it also drops the bread header, leaving 3
        // children.
        items.getChildAt(4).findViewById(R.id.row_remove).performClick();
        AppStart.settle(500);
        assertEquals(3, items.getChildCount());
        assertEquals(2, new JSONArray(activity.getAllCommentsJson()).length());
        List<Map<String, String>> requests = server.recorded("shoppinglist");
        Map<String, String> sent = requests.get(requests.size() - 1);
        // The removal is reported to the server with the recipe's code and added=0.
        assertEquals("de301", sent.get("code"));
        assertEquals("0", sent.get("added"));
        boolean toWatch = false;
        // It must also be synced to the watch: some syncwear5 log message ends with the
        // sync-shoppinglist path.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("syncwear5")) {
            toWatch |= item.msg.endsWith("/sync-shoppinglist");
        }
        assertTrue(toWatch);
    }
}
