// Stand-in for com.foodsearchx.activities.MySearchLibX (the search library is not served here): holds
// the app that SearchFoodXActivity hands its results to.
package com.foodsearchx.activities;

public class MySearchLibX {

    public interface AppInterface {
        void onClick(String url, String task, String name);
    }

    static AppInterface app;

    public static void registerApp(AppInterface appInterface) {
        app = appInterface;
    }
}
