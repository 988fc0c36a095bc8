package stubs.contentserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.msebera.android.httpclient.Header;

/** The stand-in's answers to the app's own requests, sent through BaseValues' client with the setting on. */
@RunWith(RobolectricTestRunner.class)
public class ContentServerTest {
    private static final String BASE = "https://api.example/any.php";
    private ContentServer server;
    private BaseValues baseValues;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server_origin", server.origin()).commit();
        baseValues = new BaseValues(context, null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String get(String query) {
        final String[] body = {null};
        baseValues.get_syncObj().get(BASE + query + baseValues.append_UrlParameters(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                body[0] = response == null ? "" : new String(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
            }
        });
        return body[0];
    }

    @Test
    public void recipesAreServedAndRescaledByServings() throws Exception {
        JSONObject o = new JSONObject(get("?type=recipes&page=ch101,so203&diet=app")).getJSONArray("recipes").getJSONObject(0);
        Recipe recipe = new Recipe();
        recipe.setShortCode(o.getString("id"));
        recipe.setIngredients(o.getString("ingredients"));
        recipe.setDirectionsJobj(o.getString("directions"));
        assertEquals("4 chicken thighs", recipe.getIngredientsArrayList().get(0));
        assertEquals(4, recipe.getDirectionsArrayList().size());
        assertEquals("38", recipe.getProtValue());

        String rescaled = new JSONObject(get("?ajax&adjust=8&code=ch101")).getString("ingredients");
        assertTrue(recipe.setNewIngredientsServing(rescaled, 8));
        assertEquals("8 chicken thighs", recipe.getIngredientsArrayList().get(0));
        assertEquals("1 tsp salt", recipe.getIngredientsArrayList().get(4));
        assertEquals("3 cups chicken stock", recipe.getIngredientsArrayList().get(5));
    }

    @Test
    public void homeListsEveryCategoryRecipeAndAnUnchangedVersionGetsNoHome() throws Exception {
        JSONObject home = new JSONObject(get("?page=home&type=home"));
        assertEquals(12, home.getJSONArray("recipelist").length());
        assertEquals("so201,so202,so203,so204", home.getJSONArray("category").getJSONObject(1).getString("recipes"));
        assertTrue(new JSONObject(get("?page=home&type=home&hversion=" + home.getString("version"))).isNull("home"));
    }

    @Test
    public void referralInstallsCountOnlyRecordedRegistrations() throws Exception {
        String key = new JSONObject(get("?devid=dev1&generate")).getString("refKey");
        assertEquals("0", new JSONObject(get("?check=" + key)).getString("installs"));
        assertTrue(new JSONObject(get("?type=newApp&ref=" + key)).has("_id"));
        assertEquals("1", new JSONObject(get("?check=" + key)).getString("installs"));
    }

    @Test
    public void favouritesAreRecordedAndUnknownRequestsGetAnEmptyAnswer() {
        assertEquals("true", get("?type=setFavourite&page=ch101&favstatus=1"));
        assertEquals("ch101", server.recorded("setFavourite").get(0).get("page"));
        assertEquals("", get("?type=unknown&page=x"));
    }
}
