/*
 * Checks that the app's resource holders (ResourceIds, ResourceIds2, LayoutRes, DrawableIds)
 * resolve to real resources, and that AssetLocationLoader reads the state and city lists from the
 * assets. The first test fills the string pattern, inflates the results row and loads the
 * drawable. It also checks that the pinning certificates named after the site exist. The second
 * test reads the states and then the cities of Texas.
 */
package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.MessageFormat;
import java.util.List;

import app.location.AssetLocationLoader;
import geo.LocationOption;
import model.SelectableItem;
import search.SearchParams;

@RunWith(RobolectricTestRunner.class)
public class ResourceHoldersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void holdersResolveTheAppResources() {
        // the sponsored header is a MessageFormat pattern filled with two counts
        String summary = MessageFormat.format(context.getString(ResourceIds2.sponsoredSummary), 3, 12);
        assertTrue(summary, summary.contains("3") && summary.contains("12"));
        // parseDouble throws if the default latitude string is not a number, which fails the test.
        Double.parseDouble(context.getString(ResourceIds2.defaultLatitude));

        // Inflated without a parent, so only the row's own views and their parameters are checked.
        View row = LayoutInflater.from(context).inflate(LayoutRes.resultsJobItem, null, false);
        assertTrue(row.findViewById(ResourceIds.swipeLayout) instanceof RelativeLayout);
        ImageView favorite = row.findViewById(ResourceIds.favoriteIndicator);
        // The indicator gets layout parameters from the row it sits in, even though the row has no
        // parent.
        assertNotNull(favorite.getLayoutParams());

        Drawable drawable = context.getDrawable(DrawableIds.favoriteOn);
        assertTrue(drawable.getIntrinsicWidth() > 0);
        // The two drawable names are the same id.
        assertEquals(DrawableIds.favorite_on, DrawableIds.favoriteOn);

        // certificate pinning opens vos<site>_current and _next; a missing one gives id 0 and throws
        String site = context.getString(ResourceIds2.ssoId).replace("-sso", "");
        for (String suffix : new String[]{"_current", "_next"}) {
            assertTrue(context.getResources().getIdentifier("vos" + site + suffix, "raw", context.getPackageName()) != 0);
        }
    }

    @Test
    public void assetLoaderBuildsStateAndCityLists() {
        // Texas has to appear with key "Texas" and data "TX"; the loop looks at every state, not
        // just the first.
        List<SelectableItem> states = new AssetLocationLoader(context, new SearchParams("", "en", 10)).gatherFilterData(false, false).getItems();
        boolean texas = false;
        for (SelectableItem state : states) {
            texas |= "Texas".equals(state.getKey()) && "TX".equals(state.getData());
        }
        assertTrue(texas);

        // The state code "tx" selects the Texas cities; each city carries the state code it was
        // loaded for.
        List<LocationOption> cities = new AssetLocationLoader(context, new SearchParams("tx", "en", 11)).obtainLocationOptions(false).getOptions();
        assertTrue(cities.size() > 1);
        // Amarillo is expected to be the first city.
        assertEquals("Amarillo", cities.get(0).getName());
        assertEquals("tx", cities.get(0).getCode());
    }
}
