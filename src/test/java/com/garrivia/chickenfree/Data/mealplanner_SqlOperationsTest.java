/*
 * Stores three meal plans through mealplanner_SqlOperations and checks that getAllMealPlans sorts
 * them by date and then time, that checkPlannerExist finds a plan by name, and that
 * delete_planner_single removes it.
 */
package com.garrivia.chickenfree.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class mealplanner_SqlOperationsTest {

    @Test
    public void plansComeBackInDateOrder() throws Exception {
        mealplanner_SqlOperations plans = new mealplanner_SqlOperations(RuntimeEnvironment.getApplication());
        plans.open();
        // Dates are dd/MM/yy and times HH:mm; the last argument is left empty.
        plans.insert_mealplan("Dinner", "Soup", "s1", "02/01/25", "19:30", "");
        plans.insert_mealplan("Party", "Cake", "c1", "15/12/24", "18:00", "");
        plans.insert_mealplan("Lunch", "Salad", "l1", "02/01/25", "12:05", "");
        assertTrue(plans.checkPlannerExist("Party"));

        List<mealplanner_Comment> all = plans.getAllMealPlans();
        // The order Party (15/12/24), Lunch (02/01/25 12:05), Dinner (02/01/25 19:30) shows parsed
        // dates are compared. Sorting the text would put "15/..." after "02/...".
        assertEquals("Party", all.get(0).getPlanner());
        assertEquals("Lunch", all.get(1).getPlanner());
        assertEquals("Dinner", all.get(2).getPlanner());
        // getActualDate exposes the parsed date, so the order can be checked directly.
        assertTrue(all.get(0).getActualDate().before(all.get(1).getActualDate()));

        // The plan is named by planner and recipe together.
        plans.delete_planner_single("Party", "Cake");
        assertFalse(plans.checkPlannerExist("Party"));
        plans.close();
    }
}
