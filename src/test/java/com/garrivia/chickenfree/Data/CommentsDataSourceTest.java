/*
 * Uses CommentsDataSource as a per-recipe shopping list of ingredients. Repeated adds of one
 * ingredient to one recipe collapse to a single row, and a form with an apostrophe matches the
 * same form without it. Deletes touch only the named recipe.
 */
package com.garrivia.chickenfree.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentsDataSourceTest {

    @Test
    public void anIngredientIsOnTheListOncePerRecipe() {
        CommentsDataSource list = new CommentsDataSource(RuntimeEnvironment.getApplication());
        list.open();
        list.createComment("2 eggs", "Cake", "c1");
        list.createComment("2 eggs", "Cake", "c1");
        list.createComment("2 eggs", "Omelette", "o1");
        // added once stripped (add-all), then tapped as written
        list.createComment("cooks salt", "Cake", "c1");
        list.createComment("cook's salt", "Cake", "c1");
        // Three rows remain: "2 eggs" for Cake, "2 eggs" for Omelette and one salt row for Cake;
        // the repeat add and the apostrophe form were dropped.
        assertEquals(3, list.getAllComments().size());
        assertTrue(list.checkDuplicate("cook's salt", "Cake"));

        // deleteComment takes the recipe first and the ingredient second, the reverse of
        // createComment.
        list.deleteComment("Cake", "2 eggs");
        assertFalse(list.checkDuplicate("2 eggs", "Cake"));
        assertTrue(list.checkDuplicate("2 eggs", "Omelette"));
        // Clearing Cake leaves Omelette's row, so that recipe still counts as on the list.
        list.deleteAllComments("Cake");
        assertFalse(list.checkRecipeInShoppingList("Cake"));
        assertTrue(list.checkRecipeInShoppingList("Omelette"));
        list.close();
    }
}
