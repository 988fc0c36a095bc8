/*
 * Screen for scheduling the recipe passed in its arguments as a named meal plan with reminders.
 * The date button opens a date picker whose callback fills the shared calendar and dateText, then
 * opens a time picker whose callback sets the hour, minute and timeText. The save button needs
 * both texts, rejects a name already in the planner database, inserts the plan, schedules two
 * alarms from clones of calendar, sends a usage request and goes back. The cover image follows
 * keywords in the lower-cased event name, and the text watcher and both picker callbacks reapply
 * it.
 */
package com.garrivia.chickenfree.OtherFragments;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import easy.recipes.beginners.R;
import com.google.android.material.snackbar.Snackbar;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.mealplanner_SqlOperations;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.NotificationPublisher;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AddToMealPlannerFragment extends Fragment implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Read from the "recipe" argument in onViewCreated; the save handler uses its name, short code
     * and image URL.
     */
    Recipe recipe;
    mealplanner_SqlOperations mealPlannerDb;
    BaseValues baseValues;
    /**
     * Created in onViewCreated at the current moment. onDateSet and onTimeSet then overwrite its
     * date and its hour and minute, while seconds and milliseconds keep their creation values.
     * scheduleNotification clones it to compute each alarm time.
     */
    Calendar calendar;
    /**
     * Both texts stay empty until their picker callback runs, and the save handler refuses to save
     * while either one is empty.
     */
    String timeText = "",dateText = "";
    ImageView coverImage;
    /**
     * Lower-cased copy of the typed name, kept current by the text watcher and read by the picker
     * callbacks to choose the cover.
     */
    String eventName = "";

    /**
     * The tap intent opens MainActivity with a meal plan deeplink, the event name as tag, and a
     * message built from the name and the calendar hour, e.g. "Picnic Time: 19". Below API 16
     * nothing is built and null is returned, so the alarm then carries a null notification.
     */
    private Notification buildMealNotification(String titleStr, String innerTitle) {
        Notification notification = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            Intent intent = new Intent(getActivity(), com.garrivia.chickenfree.Activities.MainActivity.class);
            intent.putExtra("deeplinkURL", "mealapp.example/mealplan");
            intent.putExtra("message", innerTitle + " Time: " + calendar.get(Calendar.HOUR_OF_DAY));
            intent.putExtra("tag", innerTitle);
            intent.putExtra("notifyID", 192);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this activity
            // intent and replaces its extras with the newest ones. FLAG_IMMUTABLE is only added
            // from API 23, where the flag exists.
            PendingIntent contentIntent;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                contentIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            else
                contentIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // On API 26 and above a notification is only shown if the "Others" channel exists.
            // Auto-cancel dismisses it when tapped.
            notification = new NotificationCompat.Builder(getActivity(), "Others")
                    .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                    .setContentTitle(innerTitle)
                    .setContentText(titleStr)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), com.foodsearchx.R.mipmap.ic_launcher))
                    .setContentIntent(contentIntent).build();

        }
        return notification;
    }

    // Schedules the notification at the chosen meal time shifted by hoursMinus hours
    private void scheduleNotification(Notification notification, int delay, int hoursMinus) {
        // hoursMinus is -24 or -1 at the call sites. Any failure, such as a detached fragment
        // whose getActivity() is null, is only printed, and that alarm is skipped.
        try {
            Intent notificationIntent = new Intent(getActivity(), NotificationPublisher.class);
            // Every reminder carries the same id extra, 1, together with the built notification.
            notificationIntent.putExtra("notification-id", 1);
            notificationIntent.putExtra("notification", notification);

            // Differing request codes keep the two reminders apart, also when both are set in the
            // same millisecond. With equal codes the second getBroadcast would match the first
            // PendingIntent, and alarmManager.set would replace the first alarm. The int cast
            // truncates, but only distinctness matters.
            int notificationID = (int) System.currentTimeMillis() + hoursMinus;


            PendingIntent pendingIntent;

            // Same API 23 split for FLAG_IMMUTABLE as in buildMealNotification.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                pendingIntent = PendingIntent.getBroadcast(
                        getActivity(), notificationID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            else
                pendingIntent = PendingIntent.getBroadcast(
                        getActivity(), notificationID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

            // Cloning keeps the shared calendar unmoved; without it the second call would shift
            // from the already shifted time. Example: a meal at 19:30 gives alarms at 19:30 the
            // day before (-24) and at 18:30 the same day (-1).
            Calendar alarmTime = (Calendar) calendar.clone();
            alarmTime.add(Calendar.HOUR_OF_DAY,hoursMinus);
            Log.e("my_cal",""+alarmTime.getTimeInMillis());
            // An alarm whose time is already past fires at once, and RTC_WAKEUP wakes the device.
            // From API 19 set may deliver the alarm inexactly.
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only hour and minute are copied into calendar; the seconds argument is ignored. "HH:mm"
     * renders 7:05 PM as "19:05". Keyword groups are tested in order as substrings and the first
     * match wins, so "birthday dinner" gets the birthday cover and "funeral" matches "fun".
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);

            timeText = timeFormat.format(calendar.getTime());


            if (eventName.contains("birthday")
                    || eventName.contains("anniversary")
                    || eventName.contains("wedding")
                    || eventName.contains("get together")) {
                coverImage.setImageResource(R.drawable.planner_bday_shadow);
            }else if (eventName.contains("party")
                    || eventName.contains("bbq")
                    || eventName.contains("barbecue")
                    || eventName.contains("barbeque")
                    || eventName.contains("fun")) {
                coverImage.setImageResource(R.drawable.planner_bbq_party);
            }else if (eventName.contains("morning")
                    || eventName.contains("wake up")
                    || eventName.contains("early")
                    || eventName.contains("breakfast")
                    || eventName.contains("starter")) {
                coverImage.setImageResource(R.drawable.planner_morning);
            }else if (eventName.contains("dinner")
                    || eventName.contains("supper")
                    || eventName.contains("date")) {
                coverImage.setImageResource(R.drawable.planner_dinner);
            }else if (eventName.contains("lunch")
                    || eventName.contains("meal")
                    || eventName.contains("family")) {
                coverImage.setImageResource(R.drawable.planner_lunch);
            }else{

                // With no keyword match the picked hour decides: 0–10 morning, 11–15 lunch, 16–23
                // dinner.
                if(hourOfDay>=11) {
                    if (hourOfDay < 16)
                        coverImage.setImageResource(R.drawable.planner_lunch);
                    else if (hourOfDay >= 16)
                        coverImage.setImageResource(R.drawable.planner_dinner);
                }else{
                    coverImage.setImageResource(R.drawable.planner_morning);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The month arrives zero-based, as Calendar.MONTH expects, so it is stored unchanged. dateText
     * uses a two-digit day, month and year separated by slashes.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        try {
            SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            dateText = mdformat.format(calendar.getTime());
            final Calendar c = Calendar.getInstance();

            // Opens the time picker straight after a date is picked, preset to the current time in
            // 12-hour mode, and its result arrives in onTimeSet. If the user dismisses it,
            // timeText stays empty and saving is blocked.
            TimePickerDialog tpd = TimePickerDialog.newInstance(
                    AddToMealPlannerFragment.this,
                    c.get(Calendar.HOUR_OF_DAY),
                    c.get(Calendar.MINUTE),
                    false
            );

            tpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");


            // Same keyword order as onTimeSet but with no hour fallback, so a name matching no
            // group leaves the current cover unchanged.
            if (eventName.contains("birthday")
                    || eventName.contains("anniversary")
                    || eventName.contains("wedding")
                    || eventName.contains("get together")) {
                coverImage.setImageResource(R.drawable.planner_bday_shadow);
            }else if (eventName.contains("party")
                    || eventName.contains("bbq")
                    || eventName.contains("barbecue")
                    || eventName.contains("barbeque")
                    || eventName.contains("fun")) {
                coverImage.setImageResource(R.drawable.planner_bbq_party);
            }else if (eventName.contains("morning")
                    || eventName.contains("wake up")
                    || eventName.contains("early")
                    || eventName.contains("breakfast")
                    || eventName.contains("starter")) {
                coverImage.setImageResource(R.drawable.planner_morning);
            }else if (eventName.contains("dinner")
                    || eventName.contains("supper")
                    || eventName.contains("date")) {
                coverImage.setImageResource(R.drawable.planner_dinner);
            }else if (eventName.contains("lunch")
                    || eventName.contains("meal")
                    || eventName.contains("family")) {
                coverImage.setImageResource(R.drawable.planner_lunch);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The back callback is tied to this fragment's lifecycle and passes back presses to
     * MainActivity.handleBackPress. If the host is another activity the cast fails, and the error
     * is only printed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {


            OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
                @Override
                public void handleOnBackPressed() {
                    // Handle the back button event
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.mealplanner_popup, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each host update has its own try, so one failure, such as a host that is not MainActivity,
     * does not stop the others or super.onResume().
     */
    @Override
    public void onResume() {
        try {
            getActivity().setTitle(getString(R.string.schedule_meal_plan));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            ((MainActivity) getActivity()).appBarLayout.setExpanded(true, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            ((MainActivity) getActivity()).updateScrollDisplay(true, false, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // If the title cannot be set, for example because no activity is attached, the method
            // returns before any view is wired.
            getActivity().setTitle(getString(R.string.schedule_meal_plan));
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        try {
            // A missing or wrong "recipe" argument throws here, and the outer catch then skips all
            // wiring, so the buttons do nothing and recipe stays null.
            recipe = (Recipe) getArguments().getSerializable("recipe");

            try {
                // When the host is not MainActivity, a fresh BaseValues is made with null for its
                // last two arguments.
                baseValues = ((MainActivity) getActivity()).baseValues;
            } catch (Exception ex) {
                baseValues = new BaseValues(getActivity(), null, null);
            }

            mealPlannerDb = new mealplanner_SqlOperations(getActivity());

            final EditText eventNameEdit = view.findViewById(R.id.event_name_edittext);
            final TextView eventNameText = view.findViewById(R.id.event_name_text);

            coverImage = view.findViewById(R.id.planner_cover_image);

            final CardView mealPlannerbtn = view.findViewById(R.id.card_view);
            final CardView selectDatebtn = view.findViewById(R.id.card_view2);
            eventNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The first cover uses the current hour with the same ranges as the fallback in
            // onTimeSet.
            calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            if(hour<11)
                coverImage.setImageResource(R.drawable.planner_morning);
            else if(hour<16)
                coverImage.setImageResource(R.drawable.planner_lunch);
            else if(hour>=16)
                coverImage.setImageResource(R.drawable.planner_dinner);


            // Mirrors the typed name into the preview text and lower-cases it, so "BBQ Night"
            // matches "bbq". A name that matches no group keeps the previous cover, with no hour
            // fallback.
            eventNameEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    eventNameText.setText(eventNameEdit.getText().toString());
                    eventName = eventNameEdit.getText().toString().toLowerCase();
                    if (eventName.contains("birthday")
                            || eventName.contains("anniversary")
                            || eventName.contains("wedding")
                            || eventName.contains("get together")) {
                        coverImage.setImageResource(R.drawable.planner_bday_shadow);
                    }else if (eventName.contains("party")
                            || eventName.contains("bbq")
                            || eventName.contains("barbecue")
                            || eventName.contains("barbeque")
                            || eventName.contains("fun")) {
                        coverImage.setImageResource(R.drawable.planner_bbq_party);
                    }else if (eventName.contains("morning")
                            || eventName.contains("wake up")
                            || eventName.contains("early")
                            || eventName.contains("breakfast")
                            || eventName.contains("starter")) {
                        coverImage.setImageResource(R.drawable.planner_morning);
                    }else if (eventName.contains("dinner")
                            || eventName.contains("supper")
                            || eventName.contains("date")) {
                        coverImage.setImageResource(R.drawable.planner_dinner);
                    }else if (eventName.contains("lunch")
                            || eventName.contains("meal")
                            || eventName.contains("family")) {
                        coverImage.setImageResource(R.drawable.planner_lunch);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Opens the date picker preset to today; the flow continues in onDateSet and then
            // onTimeSet.
            selectDatebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final Calendar c = Calendar.getInstance();
                        DatePickerDialog dpd = DatePickerDialog.newInstance(
                                AddToMealPlannerFragment.this,
                                c.get(Calendar.YEAR),
                                c.get(Calendar.MONTH),
                                c.get(Calendar.DAY_OF_MONTH)
                        );
                        dpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // Checks run in a fixed order: date and time first, then an empty name, then a
            // duplicate name. The reminders, usage request, analytics and back navigation each sit
            // in their own try, so a failure in one does not stop the ones after it.
            mealPlannerbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quotes and commas are removed only for the empty check. The duplicate check,
                    // insert, reminders and request use the text as typed.
                    String eventName = eventNameEdit.getText().toString();
                    eventName = eventName.replace("'", "");
                    eventName = eventName.replace(",", "");

                    // Date and time are checked before the name, so a blank name with no date
                    // shows the date and time toast, not the empty-name snackbar.
                    if(dateText == null || dateText.isEmpty()|| timeText == null || timeText.isEmpty()){
                        Toast.makeText(getActivity(),"Please select a date and time",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!eventName.equals("")) {
                        mealPlannerDb.open();
                        // If a plan with this exact name already exists, the planner_exists
                        // snackbar is shown and nothing is saved.
                        if (!mealPlannerDb.checkPlannerExist(eventNameEdit.getText().toString())) {
                            try {
                                Log.e("meal plan times",dateText+timeText);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            mealPlannerDb.insert_mealplan(eventNameEdit.getText().toString(),
                                    recipe.getRecipeName(), recipe.getShortCode(), dateText,timeText, recipe.getImgUrl());
                            mealPlannerDb.close();

                            try {
                                Notification notification;
                                // Two reminders, 24 hours and 1 hour before the chosen time, each
                                // with its own text.
                                notification = buildMealNotification("Prepare for your planned meal", eventNameEdit.getText().toString());
                                scheduleNotification(notification, 5000, -24);
                                notification = buildMealNotification("Your planned meal is coming up.", eventNameEdit.getText().toString());
                                scheduleNotification(notification, 5000, -1);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // The static flag is set even when scheduling the reminders failed,
                            // because that failure is caught above.
                            BaseValues.mealPlanCreated = true;

                            Map<String, String> mapValues = new HashMap<>();
                            mapValues.put("planner title", eventNameEdit.getText().toString());

                            try {
                                String base64Encode = "aHR0cHM6Ly9jb29rYm9va3JlY2lwZXMuaW4vc2VjdXJlLnBocD9zcmNsb2M9dXNhZ2VfZGF0YV91cmw=";
                                // Decodes the stored base URL, then appends the mealplanner marker
                                // and query parameters, followed by the common ones from
                                // BaseValues. The event and time are URL-encoded, so "19:05"
                                // becomes "19%3A05" and spaces become "+", while the slashes in
                                // the date are left as they are.
                                String apiURL = new String(Base64.decode(base64Encode, Base64.DEFAULT)) +
                                        "&mealplanner&event=" + URLEncoder.encode(eventNameEdit.getText().toString()) +
                                        "&eventdate=" + dateText +
                                        "&eventtime=" + URLEncoder.encode(timeText) +
                                        "&code=" + recipe.getShortCode() + "&ingredients=1" + baseValues.append_UrlParameters();
                                baseValues.sendMealPlannerData(apiURL);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {
                                BaseValues.logAnalytics("MealPlanner", "New mealplan created", eventNameEdit.getText().toString() + " #" + recipe.getShortCode(), false);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                // After a successful save the screen is left through the
                                // activity's back press handling.
                                getActivity().onBackPressed();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Snackbar.make(v, getString(R.string.planner_exists), Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        Snackbar.make(v, getString(R.string.planner_name_empty), Snackbar.LENGTH_LONG).show();
                    }
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            try {
                // Runs even when the wiring above failed; a null recipe throws here, and the catch
                // lets the page still appear.
                BaseValues.logAnalytics("MealPlanner", "Mealplanner page loaded", recipe.getRecipeName() + " #" + recipe.getShortCode(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
