/*
 * Calls Collection.getImgResource 500 times and checks that every result is one of five planner
 * drawables, resolves to a drawable, and that all five turn up.
 */
package com.garrivia.chickenfree.ModelClasses;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import easy.recipes.beginners.R;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @Test
    public void fallbackArtComesFromThePlannerDrawablesAndNeverTheRepeatedLastEntry() {
        Collection collection = new Collection();
        Set<Integer> allowed = new HashSet<>(Arrays.asList(R.drawable.planner_bbq_party, R.drawable.planner_bday_shadow,
                R.drawable.planner_morning, R.drawable.planner_dinner, R.drawable.planner_lunch));
        Set<Integer> seen = new HashSet<>();
        // 500 draws give the pick room to reach each of the five drawables; the seen set must end
        // up the same size as the allowed set.
        for (int i = 0; i < 500; i++) {
            int res = collection.getImgResource();
            assertTrue(allowed.contains(res));
            // Each id must also resolve to a real drawable in the app's resources.
            assertNotEquals(null, RuntimeEnvironment.getApplication().getDrawable(res));
            seen.add(res);
        }
        assertTrue("all five pictures are picked", seen.size() == 5);
    }
}
