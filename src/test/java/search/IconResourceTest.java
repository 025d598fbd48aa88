/*
 * Tests the JSON payload built from a filtered search. The fields are set, prepare() is called,
 * and the output of buildPayload is parsed back to check each place, filter and coordinate field,
 * with the third argument true and then false.
 */
package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import geo.Coordinates;

@RunWith(RobolectricTestRunner.class)
public class IconResourceTest {

    @Test
    public void filteredSearchSendsItsPlaceFiltersAndCoordinatesButNotTheSavedSearchFields() throws Exception {
        IconResource search = new IconResource();
        // The surrounding spaces are trimmed in the payload, which sends "nurse".
        search.setKeywords(" nurse ");
        search.setCity("Austin");
        search.setState("TX");
        search.useLocationFields();
        search.setRadius(25);
        search.setDatePosted("WEEK");
        // A negative value is passed through unchanged as -7.
        search.setDaysBack(-7);
        search.setOnetCodes("29-1141.00");
        search.setJobFilter("F");
        // An empty sort order comes out as "O" in the payload.
        search.setSortOrder("");
        search.setLocation(new Coordinates(30.27, -97.74));
        // Called after every setter and before buildPayload, which reads the prepared search.
        search.prepare();

        // With the third argument true, the payload includes the Latitude and Longitude of the
        // location.
        JSONObject body = new JSONObject(IconResource.buildPayload(search, false, true));

        assertEquals("nurse", body.getString("Keywords"));
        assertEquals("Austin", body.getString("City"));
        assertEquals("TX", body.getString("State"));
        assertTrue(body.getBoolean("UseLocationFields"));
        assertEquals(25, body.getInt("Radius"));
        assertEquals("WEEK", body.getString("DatePosted"));
        assertEquals(-7, body.getInt("DaysBack"));
        assertEquals("29-1141.00", body.getString("OnetCodes"));
        assertEquals("F", body.getString("JobFilter"));
        assertEquals("O", body.getString("SortOrder"));
        assertEquals(30.27, body.getDouble("Latitude"), 1e-9);
        assertEquals(-97.74, body.getDouble("Longitude"), 1e-9);
        // The saved-search field Title is left out of a filtered search's payload.
        assertFalse(body.has("Title"));
        // a since-last-search update sends the place without the coordinates
        assertFalse(new JSONObject(IconResource.buildPayload(search, false, false)).has("Latitude"));
    }
}
