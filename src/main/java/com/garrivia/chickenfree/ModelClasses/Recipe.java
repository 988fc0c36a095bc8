package com.garrivia.chickenfree.ModelClasses;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A recipe as the server sends it and the database keeps it. All values are the server's strings:
 * ingredients is a JSON array of lines; directions (directionsJobj) is a JSON array of steps, or a
 * JSON object with the steps under "steps" and the recipe's other values under "carb", "protein",
 * "fat", "rating", "thumb" and the cocktail keys "strength", "origin", "pot_size",
 * "baking_methods", "diet_type", "cooking_difficulty", "cooking_temperature", "description",
 * "equipment". infoJson is the "attr" object of the attributes request.
 */
public class Recipe implements Serializable {
    private String shortCode;
    private String short_code_original;
    private String recipeName;
    private String ingredients;
    private String directionsJobj;
    private String imgUrl;
    private String duration;
    private String servings;
    private String calorieValue;
    private String infoJson;
    private String mPopInAdString;

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getShort_code_original() {
        return short_code_original;
    }

    public void setShort_code_original(String short_code_original) {
        this.short_code_original = short_code_original;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getDirectionsJobj() {
        return directionsJobj;
    }

    public void setDirectionsJobj(String directionsJobj) {
        this.directionsJobj = directionsJobj;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getServings() {
        return servings;
    }

    public void setServings(String servings) {
        this.servings = servings;
    }

    public String getCalValue() {
        return calorieValue;
    }

    public void setCalorieValue(String calorieValue) {
        this.calorieValue = calorieValue;
    }

    public void setmPopInAdString(String mPopInAdString) {
        this.mPopInAdString = mPopInAdString;
    }

    public String getmPopInAdString() {
        return mPopInAdString;
    }

    /** The "attr" object of the attributes request, or null while none was loaded. */
    public JSONObject getInfoJsonArray() {
        try {
            return new JSONObject(infoJson);
        } catch (Exception e) {
            return null;
        }
    }

    public void setInfoJsonArray(String infoJson) {
        this.infoJson = infoJson;
    }

    public ArrayList<String> getIngredientsArrayList() {
        try {
            return toList(new JSONArray(ingredients));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public ArrayList<String> getDirectionsArrayList() {
        try {
            Object directions = new JSONTokener(directionsJobj).nextValue();
            return toList(directions instanceof JSONArray ? (JSONArray) directions : ((JSONObject) directions).getJSONArray("steps"));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Takes the server's ingredients rescaled to adjust servings. Returns false, and keeps the
     * recipe as it was, when they are not a JSON array.
     */
    public boolean setNewIngredientsServing(String newIngredients, int adjust) {
        try {
            new JSONArray(newIngredients);
        } catch (JSONException e) {
            return false;
        }
        ingredients = newIngredients;
        servings = String.valueOf(adjust);
        return true;
    }

    public float getRating() {
        try {
            return Float.parseFloat(value("rating"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The small image, or the recipe's image when it has none. */
    public String getThumb_url() {
        return value("thumb").isEmpty() ? imgUrl : value("thumb");
    }

    public String getCarbValue() {
        return value("carb");
    }

    public String getProtValue() {
        return value("protein");
    }

    public String getFatValue() {
        return value("fat");
    }

    public String getCocktailStrength() {
        return value("strength");
    }

    public String getCocktailOrigin() {
        return value("origin");
    }

    public String getCocktailpot_size() {
        return value("pot_size");
    }

    public String getCocktailbaking_methods() {
        return value("baking_methods");
    }

    public String getCocktaildiet_type() {
        return value("diet_type");
    }

    public String getCocktailCooking_difficulty() {
        return value("cooking_difficulty");
    }

    public String getCocktailcooking_temperature() {
        return value("cooking_temperature");
    }

    public String getCocktailDescription() {
        return value("description");
    }

    public String getCocktailEquipment() {
        return value("equipment");
    }

    /** A value of the directions object, "" when absent. */
    private String value(String key) {
        try {
            Object directions = new JSONTokener(directionsJobj).nextValue();
            return directions instanceof JSONObject ? ((JSONObject) directions).optString(key) : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static ArrayList<String> toList(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
            list.add(array.getString(i));
        return list;
    }
}
