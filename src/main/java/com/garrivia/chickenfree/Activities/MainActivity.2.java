package com.garrivia.chickenfree.Activities;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.foodsearchx.activities.MySearchLibX;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import billing.BillingCallback;
import callbacks.ActivityCallback;
import cz.msebera.android.httpclient.Header;

public class MainActivity extends AppCompatActivity implements ActivityCallback, MySearchLibX.AppInterface {



    boolean credentialResolved = false;


    SignInButton signInButton=null;
    Button actionButton=null;

    private ProgressDialog progressDialog;


    private void showProgressDialog() {
        try {
            // Built once and reused on later calls, so repeated sign-in attempts share one dialog.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Please wait...");
            }
            progressDialog.show();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    private void updateSignInButtons(boolean signedIn, GoogleSignInAccount account) {
        try {

            // The buttons are only switched while the loading dialog is on screen. Otherwise the
            // call does nothing.
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {


                    if (signedIn)
                    {
                        signInButton.setVisibility(View.GONE);

                        actionButton.setVisibility(View.VISIBLE);
                    }else
                    {
                        signInButton.setVisibility(View.VISIBLE);

                        actionButton.setVisibility(View.GONE);
                    }

                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void registerGoogleUser(GoogleSignInAccount account) {
        if (account != null) {


            String savedId = "";
            try {
                // Reset on every call so fields from an earlier sign-in never carry into this
                // request.
                pendingQuery = "";
                pendingQuery += "?platform=" + "Google";


                // Each field has its own try block. A field that throws, for example
                // URLEncoder.encode given null, is left out of the query and the remaining fields
                // are still added.
                try  // account id
                {
                    savedId = account.getId();
                    pendingQuery += "&ID=" + URLEncoder.encode(savedId);
                }catch (Exception premEx)
                {
                    premEx.printStackTrace();
                }


                String displayName = "";
                try  // user name
                {
                    displayName = account.getDisplayName();

                    pendingQuery += "&username=" + URLEncoder.encode(displayName);

                    pendingQuery += "&firstname=" + URLEncoder.encode(displayName);
                }catch (Exception premEx)
                {
                    premEx.printStackTrace();
                }


                String dpUrl = "";
                try  // user dp
                {
                    // With no photo the later toString throws, so dpUrl stays "" and the user
                    // details are saved without a picture.
                    Uri dpUri = account.getPhotoUrl();


                    dpUrl = dpUri.toString();
                }catch (Exception premEx)
                {
                    premEx.printStackTrace();
                }



                String email = "";
                try  // Account email
                {
                    email = account.getEmail();

                    pendingQuery += "&platform_email=" + URLEncoder.encode(email);
                }catch (Exception premEx)
                {
                    premEx.printStackTrace();
                }


                try  // user gender
                {
                    pendingQuery += "&gender=" + URLEncoder.encode("unknown");
                }catch (Exception premEx)
                {
                    premEx.printStackTrace();
                }


                try  // user email
                {
                    pendingQuery += "&email=" + URLEncoder.encode(BaseValues.possibleEmail);
                }catch (Exception premEx)
                {
                    premEx.printStackTrace();
                }


                String countryid = "";
                try  // user country
                {
                    countryid =  getResources().getConfiguration().locale.getCountry();

                    pendingQuery += "&country=" + URLEncoder.encode(countryid);
                }catch (Exception premEx)
                {
                    premEx.printStackTrace();
                }


                try  // user app
                {
                    pendingQuery += "&appname=" + URLEncoder.encode(getPackageName()) + "&location=" + BaseValues.simcountry;
                }catch (Exception premEx)
                {
                    premEx.printStackTrace();
                }




                // The base address is kept Base64-encoded and decoded here. pendingQuery already
                // starts with "?", so type and the shared URL parameters follow with "&".
                String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvdXNlci5waHA=", Base64.DEFAULT)) + pendingQuery +"&type=signup"+baseValues.append_UrlParameters();

                // Fired on the thread pool and not awaited. Local user details are saved and the
                // UI is updated whether or not the server call succeeds.
                new SendRequestTask(url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                baseValues.setUserDetails(displayName, email, dpUrl, "");

                if (loadingDialog != null)
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();


                Toast.makeText(this, "Signed in as " + displayName,Toast.LENGTH_LONG).show();


                baseValues.refresh_loggins();


                // Runs last, after the dialog is dismissed and the login state is refreshed.
                setLoadingState(true);


            } catch (Exception e) {
                e.printStackTrace();
            }




        }
    }


    public BaseValues baseValues;
    Tracker analyticsTracker;
    GoogleSignInClient googleSignInClient;
    CredentialsClient credentialsClient;
    public static boolean debugFlag = false;
    String pendingQuery = null;
    ImageLoader imageLoader = null;
    Dialog loadingDialog = null;
    ArrayList<com.lapism.searchview.widget.b_2> searchSuggestions = null;
    boolean appWasUpdated = false;
    String intentAction = null;
    String deepLinkUrl = null;
    public LinearLayout bottomLayout;
    BillingCallback billingCallback;
    private CharSequence pendingTitle;
    public boolean isLoadingData;
    public TextToSpeech textToSpeech = null;
    public boolean isSpeaking = false;





    boolean autoSignInAttempted = false;


    private void createNotificationChannels() {
        try {
            // The flag is written before any channel is created and on every SDK level, so it is
            // set even where channels don't exist or creation fails.
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("notifchannel", true).apply();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try {
            // Channels exist only from Android O. Each one has its own try block so one failure
            // doesn't stop the others. Creating an existing id again keeps the importance the user
            // already set.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("CookingTips", "Cooking tips", android.app.NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("Weekely cooking advice");
                android.app.NotificationManager notificationManager = getSystemService(android.app.NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("RecipeSuggestions", "Recipe Suggestions", android.app.NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("Get recipes based on your preferences");
                android.app.NotificationManager notificationManager = getSystemService(android.app.NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("MealPlan", "Meal Plan", android.app.NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Notifications based on your meal and diet plans.");
                android.app.NotificationManager notificationManager = getSystemService(android.app.NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("Others", "Others", android.app.NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("All other notifications");
                android.app.NotificationManager notificationManager = getSystemService(android.app.NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    private void deleteOfflineCategory(final Category category) {
        try {
            // The delete and its snackbar share one try block. The analytics event below is still
            // logged if the delete throws.
            baseValues.db_sqlite_operations_others.openWritable();
            baseValues.db_sqlite_operations_others.deleteOfflineCats(category.getDbname());
            baseValues.db_sqlite_operations_others.close();

            showSnackbar(category.getName() + " " + getString(easy.recipes.beginners.R.string.has_been_deleted), false, null, null, null);


        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            BaseValues.logAnalytics("Offline", "Offline cat deleted", category.getDbname(), false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    public static void setLocale(Context appContext, Locale locale) {
        try {
            Resources res = appContext.getResources();
            Configuration conf = res.getConfiguration();
            Locale systemLocale = getConfigLocale(conf);
            // The locale is only replaced when the current one is known, differs, and is English.
            // A non-English system language is never overridden, and a null locale means no
            // change.
            boolean needsChange = systemLocale != null && !systemLocale.equals(locale);
            if (needsChange && systemLocale.getLanguage().equals(new Locale("en").getLanguage())) {
                Locale.setDefault(locale);
                Configuration config = new Configuration(conf);
                // Below JELLY_BEAN_MR1 only the default Locale is changed, and the copied
                // configuration is applied as it stands.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLocale(locale);
                }
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * QUEUE_FLUSH drops whatever is queued or speaking. Null or empty text speaks nothing.
     */
    private void speakText(String _text) {
        try {
            Log.e("tts text", _text);
            if (textToSpeech != null && _text != null && !_text.isEmpty()) {
                textToSpeech.speak(_text, TextToSpeech.QUEUE_FLUSH, null, null);
            } else {
                Log.e("tts", "tts is null");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void speakArticle(String _text) {
        try {
            Log.e("tts callback text", _text);
            if (textToSpeech != null && _text != null && !_text.isEmpty()) {
                // The utterance id "article_speak" lets a progress listener tell article speech
                // apart from speakText, which passes no id.
                textToSpeech.speak(_text, TextToSpeech.QUEUE_FLUSH, null, "article_speak");
            } else {
                Log.e("tts", "tts is null");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * From Android N the first locale in the list is used. Returns null if reading fails, and
     * setLocale then makes no change.
     */
    private static Locale getConfigLocale(Configuration config) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return config.getLocales().get(0);
            } else {
                return config.locale;
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }


    public boolean delayedStart = false;

    private void vibrate2(int delay_time)
    {
        try {
            // isAnimated starts out true, so no vibration happens until it is cleared. delay_time
            // is the vibration length in milliseconds.
            if (!isAnimated) {


                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v.vibrate(delay_time);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }




    // Fetches recipes from the url, stores them in the database and optionally preloads their images
    private void loadRecipes(String url, boolean isListLoaded)
    {
        try {
            // Added with "&", so the caller's url must already carry a query string.
            url = url+"&diet="+ "app";
            final String loadingUrl = url;

            final boolean toPreloadImages = isListLoaded;

            baseValues.get_asyncObj().get(loadingUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    // called before request is started
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when the request succeeds

                    try {

                        String chameleonJson = new String(response);

                        final ArrayList<Recipe> recipeList = new ArrayList<>();


                        // Opened before parsing and closed only after the whole list has been
                        // inserted in one call.
                        baseValues.db_sqlite_operations.openWritable();

                        JSONObject completeObj = new JSONObject(chameleonJson);
                        // A response without a "recipes" array throws here. Nothing is inserted
                        // and no images are preloaded.
                        JSONArray chameleonList = completeObj.getJSONArray("recipes");

                        final ArrayList<String> imageurllist = new ArrayList<>();

                        for (int n = 0; n < chameleonList.length(); n++) {
                            Recipe recipeModel = new Recipe();

                            // a recipe without a readable object or id is skipped
                            try {
                                JSONObject chameleonObject = chameleonList.getJSONObject(n);

                                // "id" is required. If it is missing, the recipe is skipped at the
                                // outer catch and never added to the list.
                                recipeModel.setShortCode(chameleonObject.getString("id"));


                                try {
                                    // Name, ingredients and directions are optional. When absent,
                                    // the Recipe keeps whatever its defaults are.
                                    recipeModel.setRecipeName(chameleonObject.getString("name"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }


                                try {
                                    recipeModel.setIngredients(chameleonObject.getString("ingredients"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }


                                try {
                                    recipeModel.setDirectionsJobj(chameleonObject.getString("directions"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }


                                try {
                                    recipeModel.setImgUrl(chameleonObject.getString("img"));

                                    // Only recipes that have an "img" value add to the preload
                                    // list, so it can be shorter than recipeList.
                                    imageurllist.add(chameleonObject.getString("img"));
                                } catch (Exception ex) {
                                    // Image, duration, servings and calorie fall back to "" when
                                    // missing, so these fields are never left unset.
                                    recipeModel.setImgUrl("");
                                    ex.printStackTrace();
                                }


                                try {
                                    recipeModel.setDuration(chameleonObject.getString("duration"));
                                } catch (Exception ex) {
                                    recipeModel.setDuration("");
                                    ex.printStackTrace();
                                }


                                try {
                                    recipeModel.setServings(chameleonObject.getString("serves"));
                                } catch (Exception ex) {
                                    recipeModel.setServings("");
                                    ex.printStackTrace();
                                }


                                try {
                                    recipeModel.setCalorieValue(chameleonObject.getString("calorie"));
                                } catch (Exception ex) {
                                    recipeModel.setCalorieValue("");
                                    ex.printStackTrace();
                                }




                                recipeList.add(recipeModel);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }




                        }

                        baseValues.db_sqlite_operations.insertRecipe(recipeList);
                        baseValues.db_sqlite_operations.close();



                        // Preload images
                        if (toPreloadImages)
                            for (int i = 0; i < imageurllist.size(); i++)
                                imageLoader.loadImage(imageurllist.get(i), new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });


                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                }

                // A failed request is dropped silently and leaves the database as it was.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // called when the request fails
                }

                @Override
                public void onRetry(int retryNo) {
                    // called when request is retried
                }
            });

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }


    boolean isAnimated = true;

    private void trySilentSignIn() {
        try {


            Task<GoogleSignInAccount> task = googleSignInClient.silentSignIn();
            // Only an already successful result is handled at once, with no dialog. A pending
            // task, or one that already failed, goes through the listener, which also runs for a
            // task that has already finished.
            if (task.isComplete() && task.isSuccessful()) {
                handleSignInResult(task);



            } else {
                showProgressDialog();
                task.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        try {
                            // Dismissed before the result is handled, so the dialog is closed on
                            // both success and failure.
                            dismissProgressDialog();

                            handleSignInResult(task);


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }



    /**
     * Sends one fire-and-forget GET. The response is received and ignored.
     */
    public class SendRequestTask extends AsyncTask<Void, Void, Void> {
        final String url;
        public SendRequestTask(String _url)
        {
            url = _url;
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.d("MainActivity",url);


            // The synchronous client is used because doInBackground already runs off the main
            // thread. The call returns only after the request finishes.
            baseValues.get_syncObj().get(url, new ResponseHandler());

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
        }

        private class ResponseHandler extends AsyncHttpResponseHandler {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        }
    }


}
