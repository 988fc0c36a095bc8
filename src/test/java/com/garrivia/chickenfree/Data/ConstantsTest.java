package com.garrivia.chickenfree.Data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConstantsTest {

    @Test
    public void aDeepLinkSplitsIntoWhatFollowsItsMarker() {
        // Element 0 is the scheme and host part before the marker.
        assertEquals("abc12", Constants.Recipe_pattern.split("cookbook://app/recipe/abc12")[1]);
        assertEquals("https://pages.example/terms.php?x=1",
                Constants.URL_pattern.split("cookbook://app/openurl/https://pages.example/terms.php?x=1")[1]);
        // a sibling marker is not split by its shorter neighbour
        assertEquals(1, Constants.Category_pattern.split("cookbook://app/recipecategory2/soups/Soups").length);
        // The longer marker matches, leaving "soups/Soups" as one piece.
        assertEquals("soups/Soups", Constants.Category_pattern2.split("cookbook://app/recipecategory2/soups/Soups")[1]);
    }
}
