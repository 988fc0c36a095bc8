/*
 * Inflates each of the seven tab navigation graphs and asserts that each one contains all eighteen
 * listed destinations, so that a link or screen can navigate to any of them from any tab. The
 * NavigatorProvider needs a graph navigator and a fragment navigator, because the XML uses those
 * node types. The test only inflates the graphs and never navigates, so the throwaway
 * FragmentActivity's manager and container id 1 are used only to construct the FragmentNavigator.
 */
package com.garrivia.chickenfree.Activities;

import static org.junit.Assert.assertNotNull;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavInflater;
import androidx.navigation.NavigatorProvider;
import androidx.navigation.fragment.FragmentNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import easy.recipes.beginners.R;

@RunWith(RobolectricTestRunner.class)
public class MainGraphsTest {

    @Test
    public void everyTabGraphReachesEveryDestinationThatLinksAndScreensNavigateTo() {
        Context context = RuntimeEnvironment.getApplication();
        NavigatorProvider provider = new NavigatorProvider();
        provider.addNavigator(new NavGraphNavigator(provider));
        provider.addNavigator(new FragmentNavigator(context, new FragmentActivity().getSupportFragmentManager(), 1));
        for (int graphId : new int[]{R.navigation.product_list_graph_home, R.navigation.product_list_graph_kitchen,
                R.navigation.product_list_graph, R.navigation.product_list_graph_diet, R.navigation.product_list_graph_search,
                R.navigation.product_list_graph_community, R.navigation.product_list_graph_articles}) {
            // Each graph is inflated fresh with the same provider, so one graph's result does not
            // affect the next.
            NavGraph graph = new NavInflater(context, provider).inflate(graphId);
            for (int id : new int[]{R.id.homeFragmentDestination, R.id.recipeFragmentDestination, R.id.gridFragmentDestination,
                    R.id.collectionFragmentDestination, R.id.recipeFindFragment, R.id.shoppingFragmentDestination,
                    R.id.languageFragmentDestination, R.id.onboardingFragmentDestination, R.id.communityFragment2,
                    R.id.carnivalFragment, R.id.webViewFragmentDestination, R.id.mealPlanFragmentDestination,
                    R.id.addtomealPlanFragmentDestination, R.id.privacyPolicyFragmentDestination, R.id.dietListFragment,
                    R.id.articleFragment, R.id.settingsFragmentDestination, R.id.offlineFragmentDestination}) {
                // The failure message is the resource entry name of the missing id, which names
                // the destination that a graph lacks.
                assertNotNull(context.getResources().getResourceEntryName(id), graph.findNode(id));
            }
        }
    }
}
