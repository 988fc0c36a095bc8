/*
 * Runs the first-launch onboarding inside MainActivity. A pager that cannot be swiped shows a
 * welcome page, a page for picking category chips and a sign-in page, or only a sign-in page when
 * the "signUp" argument is "true". onViewCreated chooses the mode and starts GridLoadTask, which
 * parses chip groups into topChips and sets chipCount, minSelection and loadState. The welcome
 * card polls loadState through scheduleAdvance before moving on. Chip taps edit selectedChips and
 * call updateFollowing, which records the follow locally once the server agrees. finishOnboarding
 * stores the "onboarding" flag and restarts MainActivity, or steps back in sign-up mode.
 */
package com.garrivia.chickenfree.MainFragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.foodsearchx.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.CatList;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.util.CustomViewPager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Many steps cast getActivity() to MainActivity to reach its toolbar, login and back handling.
 * Each cast sits in a try block, so under any other host those steps are skipped and their
 * exceptions are printed.
 */
public class OnboardingSlideFragment extends Fragment {

    /**
     * Created in onViewCreated in both modes, because the sign-up path falls back to it.
     * GridLoadTask.onPostExecute notifies it so the chip page is rebuilt with the loaded groups.
     */
    OnboardingPagerAdapter onboardingAdapter;
    /**
     * Exists only in sign-up mode. refreshSignupPage notifies it so the single sign-in page is
     * rebuilt after a login change.
     */
    SignupPagerAdapter signupAdapter;

    /**
     * Built once in onViewCreated: disk and memory caching, an 800 ms fade-in, and the target view
     * cleared before each load. Every header image on the pages is loaded with these options.
     */
    DisplayImageOptions displayOptions;
    ImageLoader imageLoader;

    /**
     * Paging is switched off in onViewCreated, so pages change only through setCurrentItem calls
     * in scheduleAdvance and in the chip page's next handler.
     */
    public CustomViewPager pager;


    /**
     * Taken from the hosting MainActivity when it has one. Otherwise a new instance is built from
     * the activity with two null arguments. The adapters and both network calls read URL
     * parameters and database access from it.
     */
    BaseValues baseValues;
    /**
     * Set only when the "signUp" argument is the exact string "true". It picks SignupPagerAdapter
     * over the three-page flow, skips the grid download and makes finishOnboarding go back instead
     * of restarting MainActivity.
     */
    public boolean isSignUp = false;

    /**
     * Indefinite snackbar anchored to MainActivity's bottom navigation. It is shown while
     * scheduleAdvance waits for the chips and dismissed once loading succeeds or fails.
     */
    Snackbar snackbar;
    // 0 while the chips are loading, 1 once loaded, 2 when loading failed
    int loadState = 0;

    /**
     * Shared by the page-2 selection listener and SignupPagerAdapter, so requestSmartLogin runs at
     * most once per fragment instance, even when the sign-up page is rebuilt by
     * notifyDataSetChanged.
     */
    boolean loginPrompted = false;

    /**
     * Total number of child chips across all groups. A successful parse resets it to 0 and adds
     * each group's children, so the initial 10 only stands before any response arrives.
     */
    int chipCount = 10;

    /**
     * Number of chips the user must select before the next card moves on. GridLoadTask lowers it
     * to 3 when fewer than 16 child chips arrive; for example, groups of 4, 5 and 6 children give
     * 15, which makes the minimum 3.
     */
    int minSelection = 5;

    /**
     * Stays null until a grid response is parsed. The chip page shows its progress wheel instead
     * of chips while this is null or empty.
     */
    ArrayList<CatList> topChips = null;
    /**
     * Holds category dbnames, not display names. Every add is guarded by contains, so a dbname
     * never appears twice and size() equals the number of distinct selected chips.
     */
    ArrayList<String> selectedChips = new ArrayList<>();


    /**
     * Reports one follow or unfollow for the category dbName. The local following table is written
     * only after the server's reply contains "true", ignoring case. A failed request or any other
     * reply leaves the database as it was, even though the chip on screen has already toggled.
     */
    private void updateFollowing(boolean follow, String dbName, String categoryName) {
        try {
            String followParam;
            if (follow) {
                followParam = "&follow=true";
            } else {
                followParam = "&follow=false";
            }
            String mUrl;
            // Both branches share the same decoded base address. They differ only in followCat and
            // the follow flag, and the category is URL-encoded with the single-argument
            // URLEncoder.encode, which uses the platform's default charset.
            if (follow) {
                mUrl = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT)) +
                        "?followCat=true&category=" + URLEncoder.encode(dbName) + followParam + baseValues.append_UrlParameters();
            } else {
                mUrl = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT)) +
                        "?followCat=false&category=" + URLEncoder.encode(dbName) + followParam + baseValues.append_UrlParameters();
            }
            // When the device is offline, nothing is sent; the user instead gets a dialog whose
            // retry button repeats this exact call with the same three arguments.
            if (BaseValues.isOnline(getContext(), true)) {
                // The request is asynchronous, so this method returns at once. The database write
                // happens later, in onSuccess.
                baseValues.get_asyncObj().get(mUrl, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // The body is decoded with the platform default charset and only
                            // checked for the substring "true", so a reply such as "untrue" would
                            // also count as success.
                            String response = new String(responseBody);
                            if (response.toLowerCase().contains("true")) {
                                // The writable connection is opened just for this one insert and
                                // closed right after. insertFollowing receives the follow flag, so
                                // the same call records both follows and unfollows.
                                baseValues.db_sqlite_operations_clearables.openWritable();
                                baseValues.db_sqlite_operations_clearables.insertFollowing(dbName, categoryName, follow);
                                baseValues.db_sqlite_operations_clearables.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRetry(int retryNo) {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    }
                });
            } else {
                buildFollowRetryDialog(follow, dbName, categoryName).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when the chip grid cannot be fetched. Retry checks connectivity again: if the device is
     * still offline, it builds and shows a fresh copy of this dialog; otherwise it starts a new
     * GridLoadTask. Exit finishes the activity, and cancelling, by back or an outside tap since
     * the dialog is cancelable, forwards a back press to the activity.
     */
    public AlertDialog buildNoConnectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(getString(easy.recipes.beginners.R.string.no_connection))
                .setMessage(getString(easy.recipes.beginners.R.string.no_internet))
                .setPositiveButton(getString(easy.recipes.beginners.R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (!BaseValues.isOnline(getActivity(), true)) {
                                buildNoConnectionDialog().show();
                            } else {
                                // The grid download runs on the shared thread-pool executor, so it
                                // can run alongside other AsyncTasks instead of waiting behind
                                // them on the serial executor.
                                new GridLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            getActivity().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        return builder.create();
    }

    /**
     * Same layout and buttons as buildNoConnectionDialog, but retry repeats updateFollowing with
     * the captured arguments. If the device is still offline at retry, it falls back to the grid
     * dialog, whose retry reloads chips rather than resending the follow.
     */
    public AlertDialog buildFollowRetryDialog(final boolean follow, final String dbName, final String categoryName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(getString(easy.recipes.beginners.R.string.no_connection))
                .setMessage(getString(easy.recipes.beginners.R.string.no_internet))
                .setPositiveButton(getString(easy.recipes.beginners.R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (!BaseValues.isOnline(getActivity(), true)) {
                                buildNoConnectionDialog().show();
                            } else {
                                updateFollowing(follow, dbName, categoryName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            getActivity().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        return builder.create();
    }


    /**
     * signedIn chooses between a skip confirmation and finishing immediately. In sign-up mode,
     * both cases just go back. logCompletion only decides whether the "completed" and
     * "signup completed" analytics are logged on the signed-in path.
     */
    public void finishOnboarding(boolean signedIn, boolean logCompletion) {
        try {
            // Runs first, so that in sign-up mode the page redraws with the current login state
            // before the fragment goes back.
            refreshSignupPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!signedIn) {
                // In sign-up mode, a missing login is not questioned; the fragment simply returns
                // to where the sign-up page was opened from.
                if (isSignUp) {
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Outside sign-up mode, skipping sign-in needs confirmation. The negative
                    // button only cancels the dialog, leaving the user on the sign-in page.
                    new AlertDialog.Builder(getContext())
                            .setMessage(easy.recipes.beginners.R.string.skip_signup)
                            .setPositiveButton(easy.recipes.beginners.R.string.skip, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        // The "onboarding" flag is written before MainActivity
                                        // restarts, so the saved preference marks onboarding as
                                        // done before the new activity starts.
                                        BaseValues.prefs.edit().putBoolean("onboarding", true).apply();
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        // NEW_TASK together with CLEAR_TOP, plus finishing this
                                        // activity, makes the fresh MainActivity replace the
                                        // onboarding screen. The "target" extra "none" is what
                                        // that activity receives as its start target.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("target", "none");
                                        getActivity().finish();
                                        startActivity(intent);
                                        try {
                                            BaseValues.logAnalytics("On boarding", "completed", BaseValues.selected_language, false);
                                            BaseValues.logAnalytics("On boarding", "signup skipped", BaseValues.selected_language, false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton(easy.recipes.beginners.R.string.signup2, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }).show();
                }

            } else {
                if (isSignUp) {
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Same restart sequence as the skip path, but without a dialog. Analytics
                        // are logged only when logCompletion is true, so scheduleAdvance's failure
                        // path, which passes false, restarts silently.
                        BaseValues.prefs.edit().putBoolean("onboarding", true).apply();
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("target", "none");
                        getActivity().finish();
                        startActivity(intent);
                        if (logCompletion) {
                            try {
                                BaseValues.logAnalytics("On boarding", "completed", BaseValues.selected_language, false);
                                BaseValues.logAnalytics("On boarding", "signup completed", BaseValues.selected_language, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * SignupPagerAdapter returns POSITION_NONE, so notifyDataSetChanged destroys and
     * re-instantiates its page, which re-reads the Google and Facebook login flags. In the
     * three-page mode this does nothing because isSignUp is false.
     */
    public void refreshSignupPage() {
        try {
            if (isSignUp) {
                signupAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // The language code comes from the preferences file named after the package,
            // defaulting to "en". A non-English locale is applied before inflating, so the
            // layout's strings resolve in that language.
            String lang = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("lang", "en");
            Locale locale = new Locale(lang);
            if (!lang.equals("en")) {
                MainActivity.setLocale(getActivity(), locale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inflater.inflate(easy.recipes.beginners.R.layout.onboarding_viewpager, container, false);
    }


    @Override
    public void onResume() {
        // Each time the fragment resumes, it hides the toolbar and search view, collapses the app
        // bar without animation and removes the up arrow. Each step is in a try block, so a
        // failure in one does not stop the others. updateScrollDisplay is then called with three
        // true flags.
        super.onResume();
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
            try {
                ((MainActivity) getActivity()).appBarLayout.setExpanded(false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((MainActivity) getActivity()).updateScrollDisplay(true, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        try {
            // The fields set here (image loader, snackbar, baseValues and displayOptions) must
            // exist before the pager gets an adapter, because instantiateItem reads all of them
            // when the first pages are built.
            if (imageLoader == null) {
                try {
                    imageLoader = ImageLoader.getInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                snackbar = Snackbar.make(((MainActivity) getActivity()).bottomNavigation, easy.recipes.beginners.R.string.pls_wait_recomendations, Snackbar.LENGTH_INDEFINITE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                baseValues = ((MainActivity) getActivity()).baseValues;
                if (baseValues == null) {
                    baseValues = new BaseValues(getActivity(), null, null);
                }
            } catch (Exception e) {
                baseValues = new BaseValues(getActivity(), null, null);
            }
            try {
                displayOptions = new DisplayImageOptions.Builder()
                        .cacheOnDisk(true).cacheInMemory(true)
                        .displayer(new FadeInBitmapDisplayer(800, true, false, false))
                        .resetViewBeforeLoading(true)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A missing arguments bundle throws here, and the empty catch leaves isSignUp
                // false, so the fragment falls back to the full three-page flow.
                if (getArguments().containsKey("signUp")) {
                    if (getArguments().getString("signUp") != null) {
                        if (getArguments().getString("signUp").equals("true")) {
                            isSignUp = true;
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Only the three-page flow needs chips, so the sign-up mode never downloads the grid.
            // Offline, the no-connection dialog offers a retry instead.
            if (!isSignUp) {
                try {
                    if (BaseValues.isOnline(getContext(), true)) {
                        new GridLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        buildNoConnectionDialog().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Built before the mode is fully known, because the sign-up branch below falls
                // back to it if building SignupPagerAdapter throws.
                onboardingAdapter = new OnboardingPagerAdapter(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                BaseValues.logAnalytics("On boarding", "On boarding page shown", BaseValues.selected_language, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pager = v.findViewById(easy.recipes.beginners.R.id.viewpager);
            if (!isSignUp) {
                pager.setAdapter(onboardingAdapter);
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Page 2 is the sign-in page. The first arrival there asks MainActivity
                        // for a smart login if the user is not logged in, and loginPrompted stops
                        // later arrivals from asking again.
                        if (position == 2) {
                            try {
                                if (!loginPrompted) {
                                    if (!BaseValues.logged_in) {
                                        ((MainActivity) getActivity()).requestSmartLogin();
                                        loginPrompted = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                try {
                    signupAdapter = new SignupPagerAdapter(getContext());
                    pager.setAdapter(signupAdapter);
                    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset,
                                                   int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the sign-up adapter could not be set up, the pager shows the three-page
                    // onboarding instead of staying empty.
                    pager.setAdapter(onboardingAdapter);
                }
            }
            try {
                // With swiping off, the user cannot reach the chip page before it is loaded, or
                // the sign-in page before enough chips are chosen; only code calls to
                // setCurrentItem change pages.
                pager.setPagingEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The callback is created enabled and registered with this fragment as lifecycle
            // owner. While the fragment is at least started, back presses that go through the
            // activity's dispatcher are routed to MainActivity.handleBackPress.
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    try {
                        ((MainActivity) getActivity()).handleBackPress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            try {
                requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Waits until the chips have loaded, then moves on to the chip page or finishes onboarding
    void scheduleAdvance() {
        try {
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    try {
                        // State 1 means at least one chip group was parsed. The user goes to the
                        // chip page, and the "get started clicked" event is logged only at that
                        // point.
                        if (loadState == 1) {
                            try {
                                snackbar.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                pager.setCurrentItem(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                BaseValues.logAnalytics("On boarding", "get started clicked", BaseValues.selected_language, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (loadState == 2) {
                            try {
                                snackbar.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finishOnboarding(true, false);
                        } else if (loadState == 0) {
                            try {
                                snackbar.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            scheduleAdvance();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three fixed pages: 0 welcome, 1 chip selection, 2 sign-in. Each page's view is built fresh
     * in instantiateItem from the fragment's current fields.
     */
    private class OnboardingPagerAdapter extends PagerAdapter {

        private Context context;

        public OnboardingPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged destroy and rebuild the live pages. This
         * is how the chip page picks up topChips after GridLoadTask finishes.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        /**
         * The returned object is the page's root view itself, which is why isViewFromObject
         * compares by identity and destroyItem removes that object directly. If inflation fails,
         * layout stays null, the later steps throw inside their own try blocks, and null is
         * returned.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup layout = null;
            try {
                if (position == 0) {
                    try {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        layout = (ViewGroup) inflater.inflate(easy.recipes.beginners.R.layout.onbarding_layout0, container, false);
                        container.addView(layout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The header image address is the decoded base address with
                        // "?onboarding=home" and the URL parameters from baseValues appended. It
                        // loads with the shared displayOptions.
                        imageLoader.displayImage(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT))
                                + "?onboarding=home" + baseValues.append_UrlParameters(), (ImageView) layout.findViewById(easy.recipes.beginners.R.id.largeImg), displayOptions);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        TextView our_newTxt = layout.findViewById(easy.recipes.beginners.R.id.our_newTxt);
                        TextView cardTxt = layout.findViewById(easy.recipes.beginners.R.id.cookbooktxt);
                        TextView termsLink = layout.findViewById(easy.recipes.beginners.R.id.textSmall1);
                        TextView textSmall11 = layout.findViewById(easy.recipes.beginners.R.id.textSmall11);
                        TextView privacyLink = layout.findViewById(easy.recipes.beginners.R.id.textSmall12);
                        TextView skipTxt = layout.findViewById(easy.recipes.beginners.R.id.textSmall2);
                        // The card text switches to the app name string for every package except
                        // one specific package name.
                        if (!getContext().getPackageName().equals("com.garrivia.cookbook")) {
                            cardTxt.setText(getContext().getString(R.string.app_name));
                        }
                        // Both legal links are underlined. The underline flag is combined with
                        // privacyLink's existing paint flags.
                        termsLink.setPaintFlags(privacyLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        privacyLink.setPaintFlags(privacyLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        termsLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    String menuLabel = getString(easy.recipes.beginners.R.string.termsofuse);
                                    // The page address, including baseValues' URL parameters, is
                                    // appended to an openurl prefix. MainActivity.handleDeepLink
                                    // then receives it with the translated label and this
                                    // fragment's nav controller.
                                    String mUrl = "http://app.example/openurl/" + "http://app.example/terms.php" + baseValues.getUrlParameters();
                                    ((MainActivity) getActivity()).handleDeepLink(mUrl, menuLabel, false, NavHostFragment.findNavController(OnboardingSlideFragment.this));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("On boarding", "terms of use clicked", BaseValues.selected_language, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        privacyLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    String menuLabel = getString(easy.recipes.beginners.R.string.privacy_policy);
                                    String mUrl = "http://app.example/openurl/" + "http://app.example/privacy.php" + baseValues.getUrlParameters();
                                    ((MainActivity) getActivity()).handleDeepLink(mUrl, menuLabel, false, NavHostFragment.findNavController(OnboardingSlideFragment.this));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("On boarding", "privacy policy clicked", BaseValues.selected_language, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        TextView getStartedText = layout.findViewById(easy.recipes.beginners.R.id.cattitletext1);
                        CardView cardView = layout.findViewById(easy.recipes.beginners.R.id.cardSingleList);
                        // The get-started card does not change page itself. It hands over to
                        // scheduleAdvance, which waits for the chip data first.
                        cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    scheduleAdvance();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (position == 1) {
                    LayoutInflater inflater;
                    ScrollView scrollViewChips;
                    LinearLayout chipGroupsLayout;
                    LinearLayout linSingleList;
                    // If inflating or finding the containers fails, the method returns at once.
                    // The chip-building code below needs all four views, and they would otherwise
                    // be uninitialised.
                    try {
                        inflater = LayoutInflater.from(context);
                        layout = (ViewGroup) inflater.inflate(easy.recipes.beginners.R.layout.onbarding_layout1, container, false);
                        scrollViewChips = layout.findViewById(easy.recipes.beginners.R.id.scrollViewChips);
                        chipGroupsLayout = layout.findViewById(easy.recipes.beginners.R.id.banner_rel_main);
                        linSingleList = layout.findViewById(easy.recipes.beginners.R.id.linSingleList);
                        container.addView(layout);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return layout;
                    }
                    try {
                        TextView our_newTxt = layout.findViewById(easy.recipes.beginners.R.id.our_newTxt);
                        TextView nextText = layout.findViewById(easy.recipes.beginners.R.id.cattitletext1);
                        TextView selectionHint = layout.findViewById(easy.recipes.beginners.R.id.subheader1);
                        TextView subheadOnce = layout.findViewById(easy.recipes.beginners.R.id.subheadNew);
                        CardView cardView = layout.findViewById(easy.recipes.beginners.R.id.cardSingleList);
                        // The hint has three cases. With minSelection 5: 0 selected shows "select
                        // at least 5", 5 or more clears the hint, and 1 to 4 asks for the rest,
                        // for example 2 selected asks for 3 more. The next button is grey until
                        // the minimum is met and accent-coloured after.
                        int moreSelect = minSelection - selectedChips.size();
                        try {
                            if (selectedChips.size() == 0) {
                                selectionHint.setText(getString(easy.recipes.beginners.R.string.select_atleast) + " " + minSelection + " " + getString(easy.recipes.beginners.R.string.collections_from_above));
                                // parseColor returns an opaque int, so toHexString gives eight
                                // digits such as "ff999999". Dropping the first two and prefixing
                                // "#ff" rebuilds "#ff999999", a fully opaque colour string.
                                nextText.setBackgroundColor(Color.parseColor("#ff" + Integer.toHexString(Color.parseColor("#999999")).substring(2)));
                            } else if (selectedChips.size() > minSelection - 1) {
                                selectionHint.setText("");
                                nextText.setBackgroundColor(Color.parseColor("#ff" + Integer.toHexString(Color.parseColor("#FD525A")).substring(2)));
                            } else {
                                selectionHint.setText(getString(easy.recipes.beginners.R.string.please_sel) + " " + moreSelect + " " + getString(easy.recipes.beginners.R.string.more_txt));
                                nextText.setBackgroundColor(Color.parseColor("#ff" + Integer.toHexString(Color.parseColor("#999999")).substring(2)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // The count is read again at tap time, because chip taps after
                                    // the page was built change selectedChips.
                                    int moreSelect = minSelection - selectedChips.size();
                                    if (moreSelect <= 0) {
                                        // The move is delayed by 500 ms. A logged-in user skips
                                        // the sign-in page, and onboarding finishes with the
                                        // completion analytics.
                                        new CountDownTimer(500, 500) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                            }

                                            @Override
                                            public void onFinish() {
                                                try {
                                                    if (!BaseValues.logged_in) {
                                                        try {
                                                            pager.setCurrentItem(2);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            BaseValues.logAnalytics("On boarding", "next clicked", BaseValues.selected_language, false);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        try {
                                                            finishOnboarding(true, true);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.start();

                                    } else {
                                        try {
                                            // The toast uses the same wording as the hint, for
                                            // example "please select 2 more" when 3 of 5 are
                                            // chosen.
                                            Toast.makeText(getContext(), getString(easy.recipes.beginners.R.string.please_sel) + " " + moreSelect + " " + getString(easy.recipes.beginners.R.string.more_txt), Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // One wrap view per group holds the group's name and a flexbox of its
                        // child chips. Groups and chips keep the order they had in the grid
                        // response.
                        if (topChips != null && topChips.size() > 0) {
                            for (int i = 0; i < topChips.size(); i++) {
                                try {
                                    ViewGroup chipGroupView = (ViewGroup) inflater.inflate(easy.recipes.beginners.R.layout.onboard_topchip_wrap_view, layout, false);
                                    try {
                                        final CatList tempcatlist = topChips.get(i);
                                        try {
                                            TextView topChip = chipGroupView.findViewById(easy.recipes.beginners.R.id.our_newTxt);
                                            topChip.setText(tempcatlist.getName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        LayoutInflater inflaterHor = LayoutInflater.from(context);
                                        FlexboxLayout flexibox = chipGroupView.findViewById(easy.recipes.beginners.R.id.flexibox);
                                        for (int j = 0; j < tempcatlist.getChildCatArrayList().size(); j++) {
                                            final Category category = tempcatlist.getChildCatArrayList().get(j);
                                            ViewGroup chipView = (ViewGroup) inflaterHor.inflate(easy.recipes.beginners.R.layout.onboard_topchip_new_chips, flexibox, false);
                                            final TextView txtTopCatView = chipView.findViewById(easy.recipes.beginners.R.id.topchiptext);
                                            txtTopCatView.setText(category.getName());
                                            try {
                                                // Categories the local database already follows are
                                                // pre-selected. They count toward minSelection, and
                                                // no follow request is sent for them.
                                                if (!selectedChips.contains(category.getDbname()) && baseValues.db_sqlite_operations_clearables.isFollowing(category.getDbname())) {
                                                    selectedChips.add(category.getDbname());
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // A pre-selected chip is drawn in the accent colour
                                            // with white text when it is built. Unselected chips
                                            // keep the layout's default text look on a grey card.
                                            if (selectedChips.contains(category.getDbname())) {
                                                txtTopCatView.setBackgroundColor(Color.parseColor("#ff" + Integer.toHexString(Color.parseColor("#FD525A")).substring(2)));
                                                txtTopCatView.setTextColor(Color.parseColor("#ffFFFFFF"));
                                            }
                                            CardView ctopChipView = chipView.findViewById(easy.recipes.beginners.R.id.topchipview);
                                            ctopChipView.setCardBackgroundColor(Color.parseColor("#e4e4e4"));

                                            View.OnClickListener mCategoryClickListener = new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    try {
                                                        // Toggling changes selectedChips and the chip
                                                        // colours at once, then reports the change through
                                                        // updateFollowing. The on-screen state does not wait
                                                        // for, or depend on, the server's answer.
                                                        if (!selectedChips.contains(category.getDbname())) {
                                                            selectedChips.add(category.getDbname());
                                                            // Here the colour string is "#" plus the six RGB
                                                            // digits, for example "#fd525a", which parseColor
                                                            // also treats as opaque.
                                                            txtTopCatView.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(Color.parseColor("#FD525A")).substring(2)));
                                                            txtTopCatView.setTextColor(Color.parseColor("#ffFFFFFF"));
                                                            updateFollowing(true, category.getDbname(), category.getName());
                                                            try {
                                                                BaseValues.logAnalytics("On boarding", "top chip selected", BaseValues.selected_language, false);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            try {
                                                                // After the very first selection on a phone, the
                                                                // chip list scrolls down by the height of
                                                                // linSingleList.
                                                                if (selectedChips.size() == 1) {
                                                                    if (BaseValues.isPhone) {
                                                                        scrollViewChips.smoothScrollBy(0, linSingleList.getHeight());
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            selectedChips.remove(category.getDbname());
                                                            txtTopCatView.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(Color.parseColor("#DDDDDD")).substring(2)));
                                                            txtTopCatView.setTextColor(Color.parseColor("#" + Integer.toHexString(Color.parseColor("#5A5A5A")).substring(2)));
                                                            updateFollowing(false, category.getDbname(), category.getName());
                                                            try {
                                                                BaseValues.logAnalytics("On boarding", "top chip removed", BaseValues.selected_language, false);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        // Recomputes the same three-way hint as the page
                                                        // build, so the hint and the next button's colour
                                                        // follow every toggle.
                                                        int moreSelect = minSelection - selectedChips.size();
                                                        try {
                                                            if (selectedChips.size() == 0) {
                                                                selectionHint.setText(getString(easy.recipes.beginners.R.string.select_atleast) + " " + minSelection + " " + getString(easy.recipes.beginners.R.string.collections_from_above));
                                                                nextText.setBackgroundColor(Color.parseColor("#ff" + Integer.toHexString(Color.parseColor("#999999")).substring(2)));
                                                            } else if (selectedChips.size() > minSelection - 1) {
                                                                selectionHint.setText("");
                                                                nextText.setBackgroundColor(Color.parseColor("#ff" + Integer.toHexString(Color.parseColor("#FD525A")).substring(2)));
                                                            } else {
                                                                selectionHint.setText(getString(easy.recipes.beginners.R.string.please_sel) + " " + moreSelect + " " + getString(easy.recipes.beginners.R.string.more_txt));
                                                                nextText.setBackgroundColor(Color.parseColor("#ff" + Integer.toHexString(Color.parseColor("#999999")).substring(2)));
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            };

                                            chipView.setOnClickListener(mCategoryClickListener);
                                            flexibox.addView(chipView);
                                        }
                                        chipGroupsLayout.addView(chipGroupView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                            // The progress wheel is hidden once chips are drawn. It stays visible
                            // while topChips is null or empty, which covers both the loading state
                            // and an empty result.
                            try {
                                ProgressWheel progress_wheel = layout.findViewById(easy.recipes.beginners.R.id.progress_wheel);
                                progress_wheel.setVisibility(View.INVISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                ProgressWheel progress_wheel = layout.findViewById(easy.recipes.beginners.R.id.progress_wheel);
                                progress_wheel.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (position == 2) {
                    try {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        // The sign-in page of the three-page flow. Its header image uses
                        // "?onboarding=signup" in place of "home".
                        layout = (ViewGroup) inflater.inflate(easy.recipes.beginners.R.layout.onbarding_layout2, container, false);
                        container.addView(layout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        imageLoader.displayImage(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT))
                                + "?onboarding=signup" + baseValues.append_UrlParameters(), (ImageView) layout.findViewById(easy.recipes.beginners.R.id.largeImg), displayOptions);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        TextView our_newTxt = layout.findViewById(easy.recipes.beginners.R.id.our_newTxt);
                        TextView cardTxt = layout.findViewById(easy.recipes.beginners.R.id.cookbooktxt);
                        TextView termsLink = layout.findViewById(easy.recipes.beginners.R.id.textSmall1);
                        TextView textSmall11 = layout.findViewById(easy.recipes.beginners.R.id.textSmall11);
                        TextView privacyLink = layout.findViewById(easy.recipes.beginners.R.id.textSmall12);
                        TextView skipTxt = layout.findViewById(easy.recipes.beginners.R.id.textSmall2);
                        // Skip calls finishOnboarding as not signed in. Outside sign-up mode, that
                        // shows the skip confirmation dialog, so the logCompletion argument has no
                        // effect on this path.
                        skipTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    finishOnboarding(false, true);
                                    BaseValues.logAnalytics("On boarding", "skip clicked", BaseValues.selected_language, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        try {
                            TextView fbTxt = layout.findViewById(easy.recipes.beginners.R.id.fbTxt);
                            CardView cardFacebook = layout.findViewById(easy.recipes.beginners.R.id.cardFacebook);
                            final LoginButton authButton = layout.findViewById(easy.recipes.beginners.R.id.authButton);
                            try {
                                // Each single-permission call replaces the previous list. The
                                // Arrays.asList call below runs last and leaves all five
                                // permissions on the button.
                                authButton.setReadPermissions("email");
                                authButton.setReadPermissions("user_friends");
                                authButton.setReadPermissions("public_profile");
                                authButton.setReadPermissions("user_birthday");
                                authButton.setReadPermissions("user_location");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                authButton.setReadPermissions(Arrays.asList
                                        ("public_profile", "user_friends", "email", "user_location", "user_birthday"));
                                cardFacebook.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            // The visible card logs in through the activity, whose
                                            // result reaches MainActivity's Facebook callback (the
                                            // SDK's LoginButton would keep it for itself); a logged-in
                                            // user gets the LoginButton's log-out.
                                            if (AccessToken.getCurrentAccessToken() == null) LoginManager.getInstance().logIn(getActivity(), authButton.getPermissions());
                                            else authButton.performClick();
                                            try {
                                                BaseValues.logAnalytics("On boarding", "fb signin clicked", BaseValues.selected_language, false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            try {
                                                e.printStackTrace();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            TextView googleText = layout.findViewById(easy.recipes.beginners.R.id.googleTxt);
                            CardView cardGoogle = layout.findViewById(easy.recipes.beginners.R.id.cardGoogle);
                            // The Google card starts sign-in through MainActivity, which handles
                            // the result. The click is logged after the call returns.
                            cardGoogle.performClick();
                            cardGoogle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        ((MainActivity) getActivity()).startGoogleSignIn();
                                        try {
                                            BaseValues.logAnalytics("On boarding", "google sign in clicked", BaseValues.selected_language, false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Single-page adapter for the sign-up mode. Its one page is rebuilt whenever refreshSignupPage
     * runs, so it always shows the current Facebook and Google login state.
     */
    private class SignupPagerAdapter extends PagerAdapter {

        private Context context;

        public SignupPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup layout = null;
            try {
                if (position == 0) {
                    try {
                        // Building the page prompts a smart login when the user is not logged in.
                        // loginPrompted keeps later rebuilds from prompting again.
                        if (!loginPrompted) {
                            if (!BaseValues.logged_in) {
                                ((MainActivity) getActivity()).requestSmartLogin();
                                loginPrompted = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        layout = (ViewGroup) inflater.inflate(easy.recipes.beginners.R.layout.new_onbarding_layout2, container, false);
                        container.addView(layout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        imageLoader.displayImage(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT))
                                + "?onboarding=signup" + baseValues.append_UrlParameters(), (ImageView) layout.findViewById(easy.recipes.beginners.R.id.largeImg), displayOptions);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        TextView our_newTxt = layout.findViewById(easy.recipes.beginners.R.id.our_newTxt);
                        TextView cardTxt = layout.findViewById(easy.recipes.beginners.R.id.cookbooktxt);
                        TextView termsLink = layout.findViewById(easy.recipes.beginners.R.id.textSmall1);
                        TextView textSmall11 = layout.findViewById(easy.recipes.beginners.R.id.textSmall11);
                        TextView privacyLink = layout.findViewById(easy.recipes.beginners.R.id.textSmall12);
                        TextView skipTxt = layout.findViewById(easy.recipes.beginners.R.id.textSmall2);
                        skipTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // In sign-up mode, finishOnboarding with signedIn false just
                                    // sends a back press, so skipping here leaves the page without
                                    // a confirmation dialog.
                                    finishOnboarding(false, true);
                                    BaseValues.logAnalytics("Sign in page", "skip clicked", BaseValues.selected_language, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        TextView fbTxt = layout.findViewById(easy.recipes.beginners.R.id.fbTxt);
                        CardView cardFacebook = layout.findViewById(easy.recipes.beginners.R.id.cardFacebook);
                        try {
                            final LoginButton authButton = layout.findViewById(easy.recipes.beginners.R.id.authButton);
                            try {
                                authButton.setReadPermissions("email");
                                authButton.setReadPermissions("user_friends");
                                authButton.setReadPermissions("public_profile");
                                authButton.setReadPermissions("user_birthday");
                                authButton.setReadPermissions("user_location");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                authButton.setReadPermissions(Arrays.asList
                                        ("public_profile", "user_friends", "email", "user_location", "user_birthday"));
                                cardFacebook.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (AccessToken.getCurrentAccessToken() == null) LoginManager.getInstance().logIn(getActivity(), authButton.getPermissions());
                                            else authButton.performClick();
                                            try {
                                                BaseValues.logAnalytics("Sign in page", "fb signin clicked", BaseValues.selected_language, false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            try {
                                                e.printStackTrace();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        TextView googleTxt = layout.findViewById(easy.recipes.beginners.R.id.googleTxt);
                        CardView cardGoogle = layout.findViewById(easy.recipes.beginners.R.id.cardGoogle);
                        try {
                            cardGoogle.performClick();
                            cardGoogle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // The same card signs in or signs out, chosen by
                                        // baseValues.google_logged_in when it is tapped. The label
                                        // is set further down when the page is built.
                                        if (!baseValues.google_logged_in) {
                                            ((MainActivity) getActivity()).startGoogleSignIn();
                                        } else {
                                            ((MainActivity) getActivity()).signOutGoogle();
                                        }
                                        try {
                                            BaseValues.logAnalytics("Sign in page", "google sign in clicked", BaseValues.selected_language, false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // With neither login active, both cards show. With Facebook logged in,
                        // only the Facebook card shows, labelled for logout; that branch wins even
                        // if Google is also logged in. With only Google, only the Google card
                        // shows, with the same logout string. INVISIBLE keeps the hidden card's
                        // space in the layout.
                        if (!baseValues.google_logged_in && !baseValues.fb_logged_in) {
                            cardFacebook.setVisibility(View.VISIBLE);
                            cardGoogle.setVisibility(View.VISIBLE);
                        } else {
                            if (baseValues.fb_logged_in) {
                                cardFacebook.setVisibility(View.VISIBLE);
                                cardGoogle.setVisibility(View.INVISIBLE);
                                fbTxt.setText(easy.recipes.beginners.R.string.logout_fb);
                            } else if (baseValues.google_logged_in) {
                                cardFacebook.setVisibility(View.INVISIBLE);
                                cardGoogle.setVisibility(View.VISIBLE);
                                googleTxt.setText(easy.recipes.beginners.R.string.logout_fb);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Downloads the onboarding chip groups and stores them in topChips, chipCount, minSelection
     * and loadState. onPostExecute then rebuilds the three-page adapter so the chip page shows
     * them. It is started from onViewCreated and from the no-connection dialog's retry.
     */
    public class GridLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The request address is a decoded base address with "page=home" and
                // "type=onboard", followed by baseValues' URL parameters when building them
                // succeeds.
                String mUrl = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?page=home&type=onboard";
                try {
                    mUrl = mUrl + baseValues.append_UrlParameters();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reset before the request, so a retry after a failure makes scheduleAdvance wait
                // again instead of reading the old failure.
                loadState = 0;
                // Passing true to this HTTP library's handler runs its callbacks on the request's
                // own thread instead of posting them to a Looper, which the AsyncTask background
                // thread does not have.
                baseValues.get_syncObj().get(getActivity(), mUrl, new AsyncHttpResponseHandler(true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String response = new String(responseBody);
                            // The response must be an object with a "home" object holding a
                            // "topChips" array. A missing key or a body that is not JSON throws,
                            // and the outer catch sets loadState to 2.
                            JSONObject rowObj = new JSONObject(response);
                            JSONObject obj = rowObj.getJSONObject("home");
                            JSONArray arrTopChips = obj.getJSONArray("topChips");
                            // A fresh list replaces the previous groups, so a reload does not
                            // append duplicates to topChips.
                            topChips = new ArrayList<>();
                            if (arrTopChips != null) {
                                chipCount = 0;
                                for (int iobj = 0; iobj < arrTopChips.length(); iobj++) {
                                    CatList tempCat = new CatList();
                                    JSONObject catRowObj = arrTopChips.getJSONObject(iobj);
                                    String catName = catRowObj.getString("name");
                                    // The group's db name is read from the same "name" key as its
                                    // display name.
                                    String catDbName = catRowObj.getString("name");
                                    tempCat.setName(catName);
                                    tempCat.setDbName(catDbName);
                                    ArrayList<Category> tempcatlist = new ArrayList<>();
                                    JSONArray arrsubcats = catRowObj.getJSONArray("children");
                                    // Each child needs both "name" and "category". A child missing
                                    // either is skipped by the per-child catch, and the rest of
                                    // its group still loads.
                                    for (int jobj = 0; jobj < arrsubcats.length(); jobj++) {
                                        try {
                                            Category category = new Category();
                                            String child_catName = arrsubcats.getJSONObject(jobj).getString("name");
                                            String child_catdbName = arrsubcats.getJSONObject(jobj).getString("category");
                                            category.setName(child_catName);
                                            category.setDbname(child_catdbName);
                                            tempcatlist.add(category);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    tempCat.setChildCatArrayList(tempcatlist);
                                    try {
                                        // Only children that parsed are counted. For example,
                                        // groups of 5, 6 and 4 valid children give a chipCount of
                                        // 15.
                                        chipCount += tempcatlist.size();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    topChips.add(tempCat);
                                    // Set after each group is added, so a single parsed group is
                                    // enough for scheduleAdvance to move on, even if a later group
                                    // then throws and sets the state to 2.
                                    loadState = 1;
                                }
                            }
                            try {
                                // Below 16 chips in total, the minimum drops from 5 to 3. For
                                // example, 15 chips give 3 and 16 keep 5. Nothing raises it again
                                // on a later load.
                                if (chipCount < 16) {
                                    minSelection = 3;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            loadState = 2;
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            // Network or HTTP errors end loading as failed, so the next
                            // scheduleAdvance check finishes onboarding instead of waiting.
                            loadState = 2;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Runs on the main thread after doInBackground returns. Because the adapter
                // reports POSITION_NONE, all live pages are rebuilt, and the chip page then reads
                // the new topChips.
                onboardingAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
