package com.garrivia.chickenfree.Activities;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.foodsearchx.activities.MySearchLibX;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.mealplanner_Comment;
import com.garrivia.chickenfree.Data.mealplanner_SqlOperations;
import com.garrivia.chickenfree.ModelClasses.Category;
import cz.msebera.android.httpclient.Header;
import easy.recipes.beginners.R;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import s1.e_2;

public class MainActivity extends AppCompatActivity implements e_2, MySearchLibX.AppInterface {

    /**
     * This is static so the first-show delay in updateScrollDisplay survives activity re-creation.
     */
    static boolean isFirstLaunch = true;
    private FragmentStateAdapter pagerAdapter;
    public BaseValues baseValues;
    TextView titleText;
    public LinearLayout headerLayout;
    public LinearLayout rootLayout;
    ImageLoader imageLoader = null;
    Button actionButton = null;
    View contentView;
    YoYo.YoYoString activeAnimation = null;
    public BottomSheetBehavior bottomSheetBehavior, bottomSheetBehavior2;
    public static boolean debugFlag = false;
    Handler animHandler;
    boolean animating = false;
    public boolean scrollDisplayPaused = false;

    Runnable animationEndRunnable;

    public void loadRemoteSettings(){
        try{
            // The request URL is the decoded base, then the URL parameters, then "&type=isLang".
            baseValues.get_asyncObj().get( new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + baseValues.getUrlParameters()+"&type=isLang",
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onStart() {
                            }
                            @Override
                            public void onRetry(int retryNo) {
                            }
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                // Each setting has its own try block, so a missing or malformed
                                // key skips only that setting. A key that is absent leaves the
                                // stored preference unchanged.
                                try {
                                    JSONObject jobj= new JSONObject(new String(responseBody));
                                    try{
                                        // Only the exact string "true" enables this; any other
                                        // value stores false.
                                        boolean prem=jobj.getString("onboarding").equals("true");
                                        (prem ? BaseValues.prefs.edit().putBoolean("onboardingskip",true) : BaseValues.prefs.edit().putBoolean("onboardingskip", false)).apply();

                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        // The key is read exactly as spelled in the response.
                                        boolean prem=jobj.getString("indtroductory").equals("true");
                                        (prem ? BaseValues.prefs.edit().putBoolean("introductoryshow",true) : BaseValues.prefs.edit().putBoolean("introductoryshow", false)).apply();

                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }

                                    try {
                                        JSONObject jDisplay = jobj.getJSONObject("premiumIds");
                                        try {
                                            BaseValues.monthlyID = jDisplay.getString("monthly");
                                            BaseValues.prefs.edit().putString("monthlyID", jDisplay.getString("monthly")).apply();
                                        }catch(JSONException e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            // The "sixMonth" id is what annualID and the
                                            // "annualID" preference hold.
                                            BaseValues.annualID = jDisplay.getString("sixMonth");
                                            BaseValues.prefs.edit().putString("annualID", jDisplay.getString("sixMonth")).apply();
                                        }catch(JSONException e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            BaseValues.prefs.edit().putString("six_month_premiumId", jDisplay.getString("sixMonth")).apply();
                                        }catch(Exception e){  e.printStackTrace();}
                                        try{
                                            BaseValues.prefs.edit().putString("monthly_premiumId", jDisplay.getString("monthly")).apply();

                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                        try{
                                            BaseValues.prefs.edit().putString("lifeTime_premiumId", jDisplay.getString("lifetime")).apply();
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                        try{
                                            // The default here is only used for the log line and
                                            // is never stored.
                                            String rpkval = BaseValues.prefs.getString("monthly_premiumId","monthly_premium" );
                                            Log.d("premiumvalue", "value = "+rpkval);
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }

                                        // If this object is missing, the outer catch skips all
                                        // introductory ids, but the regular ids above are already
                                        // saved.
                                        JSONObject jDisplayIntroductory = jobj.getJSONObject("premiumIdsIntroductory");
                                        try{ BaseValues.prefs.edit().putString("six_month_premiumId_intro", jDisplayIntroductory.getString("sixMonth")).apply();}catch(Exception e){
                                            e.printStackTrace();
                                        }
                                        try{ BaseValues.prefs.edit().putString("monthly_premiumId_intro", jDisplayIntroductory.getString("monthly")).apply();}catch(Exception e){
                                            e.printStackTrace();
                                        }
                                        try{ BaseValues.prefs.edit().putString("lifeTime_premiumId_intro", jDisplayIntroductory.getString("lifetime")).apply();}catch(Exception e){              e.printStackTrace();}
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }

                                    try {
                                        jobj.getJSONArray("premiumIds");
                                    }catch(Exception ignored){
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                            // Failures are ignored, so every setting keeps its previously stored
                            // value.
                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
                            }
                        });
        }
        catch(Exception e){ e.printStackTrace();
        }
        try{
            // The price query runs on the thread pool in parallel with the request below; neither
            // waits for the other.
            new QuerySubscriptionPriceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            baseValues.get_asyncObj().get( new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvaWFwLnBocD90eXBlPWZlYXR1cmVz", Base64.DEFAULT)) + baseValues.append_UrlParameters(),
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                        }
                        @Override
                        public void onRetry(int retryNo) {
                        }
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                // A null body is ignored, so the stored premium flag and ids stay
                                // as they were.
                                if(responseBody==null)return;
                                JSONObject jobj= new JSONObject(new String(responseBody));

                                // If "oneliner" is missing, getString throws and the rest of this
                                // handler is skipped. An empty value or "none" turns the premium
                                // option off.
                                String one_liner = jobj.getString("oneliner");
                                if(one_liner!=null && !one_liner.isEmpty() && !one_liner.equals("none")){
                                    BaseValues.premiumOptionAvailable=true;
                                    BaseValues.prefs.edit().putBoolean("cookbookPremiumOptionAvailable", true).apply();
                                }
                                else{
                                    BaseValues.premiumOptionAvailable=false;
                                    BaseValues.prefs.edit().putBoolean("cookbookPremiumOptionAvailable", false).apply();
                                }

                                // A missing "features" array skips the ids and the cached response
                                // below.
                                JSONArray featList = jobj.getJSONArray("features");

                                ArrayList<String> imgList = new ArrayList<String>();
                                ArrayList<String> txtList = new ArrayList<String>();
                                ArrayList<String> subList = new ArrayList<String>();
                                for(int i=0; i<featList.length(); i++){
                                    JSONObject iObj = featList.getJSONObject(i);
                                    imgList.add(iObj.getString("img"));
                                    // Each feature image starts loading ahead of use; the listener
                                    // ignores the outcome.
                                    imageLoader.loadImage(iObj.getString("img"), new ImageLoadingListener() {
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
                                    txtList.add(iObj.getString("text"));
                                    subList.add(iObj.getString("sub"));
                                }

                                JSONObject premiumObj = jobj.getJSONObject("ids");
                                try{ BaseValues.premiumID_IAP_removeads = premiumObj.getString("removeads"); BaseValues.prefs.edit().putString("premiumID_IAP_removeads", premiumObj.getString("removeads")).apply(); }catch(Exception e){e.printStackTrace();}
                                try{
                                    // The raw response is cached per selected language only when
                                    // it lists at least one feature, so an empty list never
                                    // replaces earlier details.
                                    if(featList.length()>0)
                                        baseValues.db_sqlite_operations_others.insertInappDetails(new String(responseBody),BaseValues.selected_language);
                                }catch(Exception e){ e.printStackTrace(); }
                            }catch(Exception e1){    e1.printStackTrace();
                            }
                        }
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){

                        }
                    });
        }catch(Exception e1){ e1.printStackTrace();
        }
    }
    /**
     * This sends email, language and cookBkId as one JSON string on the "/sync-userdetail" path.
     * The language defaults to "en" when unset, and any failure is silently dropped.
     */
    public void syncUserDetails(){

            try {
                String email = BaseValues.user_email;
                SharedPreferences prefs = BaseValues.prefs;
                String lang = prefs.getString("lang", "en");
                JsonObject detailsObj = new JsonObject();
                detailsObj.addProperty("email",email);
                detailsObj.addProperty("lang",lang);
                detailsObj.addProperty("cookBkId",BaseValues.cookBkId);

                syncDataToWear(detailsObj.toString(),"/sync-userdetail");
            } catch (Exception e) {
            }

    }

    /**
     * Passing true collapses the sheet and passing false expands it. A failure, such as the
     * behavior not being set yet, is only logged.
     */
    public void setSheetExpanded(boolean forcefull){
        try{
            if(forcefull)
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            else
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public String getMealPlansJson() {
        String json = null;
        try {
            mealplanner_SqlOperations sql = new mealplanner_SqlOperations(this);
            sql.open();
            // Plans are split by whether their date is before now. Upcoming plans keep their
            // order, and past plans get the past-reminder label and keep their relative order. For
            // example, [past A, future B, past C] becomes [B, A, C].
            List<mealplanner_Comment> oldthings = sql.getAllMealPlans();
            List<mealplanner_Comment> newThings = new ArrayList<>();
            int len = oldthings.size();
            int i;
            long currTime = System.currentTimeMillis();
            ArrayList<Integer> olds = new ArrayList<>();
            for (i = 0; i < len; i++) {
                try {
                    // A plan whose date lookup throws, for example a null date, is dropped
                    // entirely, because it is added to neither list.
                    if (currTime > oldthings.get(i).getActualDate().getTime()) {
                        oldthings.get(i).setDate_display(getString(R.string.new_past_reminders));
                        olds.add(i);
                        Log.e("mealplan", "old");
                    } else {
                        newThings.add(oldthings.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // past meal plans go after the upcoming ones
            try {
                for (i = 0; i < olds.size(); i++) {
                    newThings.add(oldthings.get(olds.get(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sql.close();
            Gson gson = new Gson();
            json = gson.toJson(newThings);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is null if opening or reading the database fails.
        return json;
    }
    /**
     * This follows the same rule as setSheetExpanded, but for the second sheet.
     */
    public void setSecondSheetExpanded(boolean forcefull){
        try{
            if(forcefull)
                bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
            else
                bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_EXPANDED);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * This is null if the database read fails. Otherwise it is the JSON array of all offline
     * categories.
     */
    public String getOfflineCategoriesJson() {
        String json = null;
        try {
            baseValues.db_sqlite_operations_logs.openReadable();
            ArrayList<Category> categories = baseValues.db_sqlite_operations_logs.selectALLOfflineCats();
            Gson gson = new Gson();
            json = gson.toJson(categories);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
    Intent launchIntent;
    ArrayList<String> pendingList = null;
    /**
     * This is true while the scroll display is shown; updateScrollDisplay reads and flips it.
     */
    public boolean deeplinkHandled = false;

    public void updateScrollDisplay(final boolean notAlreadyUp, boolean force, boolean playAnim){
        try {
            // Every call is dropped while animating is set or the display is paused, including a
            // hide that arrives during a show. Nothing queues it for later.
            if (animating || scrollDisplayPaused) return;
            if (!BaseValues.isLanguageSet()) return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try{
            // The deeplinkHandled flag doubles as the "display is shown" state. A hide request
            // passes only when it is shown, a show request only when it is hidden, and force
            // bypasses both checks. Any other call returns here, so repeated requests in the same
            // direction do nothing.
            if(notAlreadyUp && (deeplinkHandled || force)){
                Log.e("scroll display", "hiding");
                deeplinkHandled = false;//if hidden
            }
            else if(!notAlreadyUp && (!deeplinkHandled || force)) {
                // The flag is set to shown even when playAnim is false, and then no animation runs
                // and visibility is not touched.
                deeplinkHandled = true;//if shown
            }
            else
                return;
            if (notAlreadyUp) {
                // hiding is always animated
                try {
                    if (activeAnimation != null) activeAnimation.stop();
                }catch(Exception e){ e.printStackTrace(); }
                try {
                    activeAnimation = YoYo.with(Techniques.SlideOutDown).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                           // The view is set to GONE only after the slide-out ends, so the slide
                           // stays visible. A cancelled slide never reaches this line and leaves
                           // the view visible.
                           try{ rootLayout.setVisibility(View.GONE);}catch(Exception ex){
                               ex.printStackTrace();
                           }
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).duration(400).playOn(rootLayout);
                    try {
                        animating = true;
                        // The 400 ms slide gets a 700 ms window before animationEndRunnable runs;
                        // until then the check at the top ignores further calls.
                        animHandler.postDelayed(animationEndRunnable, 700);
                    } catch (Exception e) {
                        // If posting fails, animating is cleared here, because otherwise the guard
                        // at the top would block every later call.
                        animating = false;
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (playAnim) {
                if (!isFirstLaunch) {
                    Log.e("scroll display", "showing");
                    try {
                        if (activeAnimation != null) activeAnimation.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        activeAnimation = YoYo.with(Techniques.SlideInUp).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }
                            @Override
                            public void onAnimationEnd(Animator animation) {
                            }
                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }
                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        }).duration(400).playOn(rootLayout);
                        try {
                            animating = true;
                            animHandler.postDelayed(animationEndRunnable, 700);
                        } catch (Exception e) {
                            animating = false;
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The view is made visible right after the slide-in starts. This line also
                    // runs when starting the animation failed.
                    rootLayout.setVisibility(View.VISIBLE);
                }else {
                    // first display waits two seconds before showing
                    new CountDownTimer(2000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                        @Override
                        public void onFinish() {
                            try {
                                // The flag is cleared first, so every later show animates right
                                // away.
                                isFirstLaunch =false;
                                Log.e("scroll display", "showing");
                                try {
                                    if (activeAnimation != null)
                                        activeAnimation.stop();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    activeAnimation = YoYo.with(Techniques.SlideInUp).withListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                        }
                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                        }
                                        @Override
                                        public void onAnimationRepeat(Animator animation) {
                                        }
                                    }).duration(400).playOn(rootLayout);
                                    try {
                                        animating = true;
                                        animHandler.postDelayed(animationEndRunnable, 700);
                                    } catch (Exception ex) {
                                        animating = false;
                                        ex.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                rootLayout.setVisibility(View.VISIBLE);
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        }catch(Exception e){
            // The flag is also cleared on any unexpected failure so the display cannot stay
            // locked.
            animating = false;
            e.printStackTrace();
        }
    }

    /**
     * The home stories response is cached raw, unparsed, under "ketoStoriesNew". On failure, the
     * previously cached stories stay.
     */
    public void fetchStories(){
        try{
            Log.d("thestories", "success inside top: ");
            String new_url_pass = "https://api.example/story-console/get-stories-api.php?type=home&page=storyhome"+baseValues.append_UrlParameters();
                Log.d("thestories", "success here: " + new_url_pass);
                baseValues.get_asyncObj().get(new_url_pass, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try{
                            String thestories = new String(responseBody);
                                // This writes to the preferences file named after the package, not
                                // through BaseValues.prefs.
                                SharedPreferences pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                                pref.edit().putString("ketoStoriesNew", thestories).apply();
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }

                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
