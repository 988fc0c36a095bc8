/*
 * Checks how Recipe reads ingredients, steps and values from the JSON strings it is given, and how
 * it takes a rescaled ingredient list for a new serving count.
 */
package com.garrivia.chickenfree.ModelClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecipeTest {

    @Test
    public void readsStepsAndValuesFromTheDirectionsObject() {
        Recipe recipe = new Recipe();
        recipe.setImgUrl("big.jpg");
        recipe.setIngredients("[\"2 eggs\",\"1 cup milk\"]");
        // Directions as an object: steps come from "steps" and the values from their keys, so the
        // rating is "4.5" read as the float 4.5.
        recipe.setDirectionsJobj("{\"steps\":[\"Whisk\",\"Fry\"],\"carb\":\"30\",\"rating\":\"4.5\",\"strength\":\"12% ABV\"}");
        assertEquals(Arrays.asList("2 eggs", "1 cup milk"), recipe.getIngredientsArrayList());
        assertEquals(Arrays.asList("Whisk", "Fry"), recipe.getDirectionsArrayList());
        assertEquals("30", recipe.getCarbValue());
        // "fat" is absent from the object, and the getter gives "" for it.
        assertEquals("", recipe.getFatValue());
        assertEquals(4.5f, recipe.getRating(), 0);
        assertEquals("12% ABV", recipe.getCocktailStrength());
        // Only the image URL was set, yet the thumb getter returns it.
        assertEquals("big.jpg", recipe.getThumb_url());

        // Directions as a bare array: the array itself is the steps, and with no "rating" key the
        // rating is 0.
        recipe.setDirectionsJobj("[\"Boil\"]");
        assertEquals(Arrays.asList("Boil"), recipe.getDirectionsArrayList());
        assertEquals(0f, recipe.getRating(), 0);
        // The info object is null until a JSON string is set, after which its keys can be read.
        assertNull(recipe.getInfoJsonArray());
        recipe.setInfoJsonArray("{\"title\":\"Vegan\"}");
        assertEquals("Vegan", recipe.getInfoJsonArray().optString("title"));
    }

    @Test
    public void takesTheServersRescaledIngredients() {
        Recipe recipe = new Recipe();
        recipe.setServings("2");
        recipe.setIngredients("[\"2 eggs\"]");
        // Text that is not JSON is refused with false and leaves the servings at "2".
        assertFalse(recipe.setNewIngredientsServing("not json", 4));
        assertEquals("2", recipe.getServings());
        // A valid array is accepted: servings become "4" from the passed count, and the list
        // replaces the old ingredients.
        assertTrue(recipe.setNewIngredientsServing("[\"4 eggs\"]", 4));
        assertEquals("4", recipe.getServings());
        assertEquals(Arrays.asList("4 eggs"), recipe.getIngredientsArrayList());
    }
}
