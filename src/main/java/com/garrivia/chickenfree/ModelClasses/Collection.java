/*
 * Serializable data holder for a recipe collection, with plain getter/setter pairs over its fields
 * and defaults that apply until a setter runs. The only computed value is the image resource,
 * drawn at random from a fixed set of planner drawables.
 */
package com.garrivia.chickenfree.ModelClasses;

import easy.recipes.beginners.R;

import java.io.Serializable;
import java.util.Random;

public class Collection implements Serializable {
    /**
     * A fixed serial version lets Java serialization read back stored or passed instances as long
     * as the fields stay compatible.
     */
    static final long serialVersionUID = 727566175075960653L;
    private String name;
    private String deeplink;
    private String imgUrl = "";

    /**
     * Defaults apply until the matching setter runs: display type "all", zero counts, and the flag
     * false.
     */
    private String displayType = "all";
    /**
     * The added time is kept as a string, with "0" as its default.
     */
    private String added_time = "0";
    private int followingCount = 0;
    private int recipeCount = 0;
    private boolean displayTextFalse = false;

    /**
     * Candidate drawables for getImgResource.
     */
    private int imgResource[] = {
            R.drawable.planner_bbq_party,
            R.drawable.planner_bday_shadow,
            R.drawable.planner_morning,
            R.drawable.planner_dinner,
            R.drawable.planner_lunch,
            R.drawable.planner_bbq_party};


    public String getAdded_time() {
        return added_time;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getDisplayType() {
        return displayType;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    /**
     * A new Random is created on every call and the result is not cached, so two calls on the same
     * object can return different drawables.
     */
    public int getImgResource() {
        Random rand = new Random();

        return imgResource[rand.nextInt(imgResource.length-1)];
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public int getRecipeCount() {
        return recipeCount;
    }

    public boolean isDisplayTextFalse() {
        return displayTextFalse;
    }


    public void setAdded_time(String added_time) {
        this.added_time = added_time;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setDisplayTextFalse(boolean displayTextFalse) {
        this.displayTextFalse = displayTextFalse;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecipeCount(int recipeCount) {
        this.recipeCount = recipeCount;
    }
}
