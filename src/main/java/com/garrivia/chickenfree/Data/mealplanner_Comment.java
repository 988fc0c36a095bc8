package com.garrivia.chickenfree.Data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One meal plan: a planner name, the recipe planned, and its date ("dd/MM/yy") and time ("HH:mm")
 * as the planner stores them.
 */
public class mealplanner_Comment {
    private long id;
    private String planner;
    private String recipeName;
    private String shortCode;
    private String date;
    private String time;
    private String imgUrl;
    private String date_display;

    public mealplanner_Comment(long id, String planner, String recipeName, String shortCode, String date, String time, String imgUrl) {
        this.id = id;
        this.planner = planner;
        this.recipeName = recipeName;
        this.shortCode = shortCode;
        this.date = date;
        this.time = time;
        this.imgUrl = imgUrl;
        this.date_display = date + " " + time;
    }

    /** The planned moment, read from the stored date and time. */
    public Date getActualDate() throws ParseException {
        return new SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH).parse(date + " " + time);
    }

    public String getPlanner() {
        return planner;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDate_display() {
        return date_display;
    }

    public void setDate_display(String date_display) {
        this.date_display = date_display;
    }
}
