/*
 * Reads job records from JSON and checks JobHeader for list rows and ExpandableResearchItem for a
 * job's detail. One JSON job is shared by both tests. JobHeader is read only when a JobId is
 * present, and its core copy keeps source, id, coordinates and salary but not the description. The
 * detail counts its true requirement flags, joins its salary texts, and after setReference returns
 * the header it came from instead of itself.
 */
package app.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobRecordsTest {

    /**
     * One job with an id, a source, coordinates and a salary; both tests start from it.
     */
    private static final String JOB = "{\"JobId\":\"1001\",\"JobSource\":\"VOS\",\"Title\":\"Registered Nurse\",\"Employer\":\"Austin General Hospital\","
            + "\"Latitude\":30.2672,\"Longitude\":-97.7431,\"Description\":\"Patient care.\",\"Detail\":\"VOS-1001\",\"Salary\":52000}";

    @Test
    public void aJobOfTheListIsReadOnlyWithAJobIdAndItsCoreKeepsWhatTheMapAndRequestsNeed() throws Exception {
        // Without a JobId the parser returns null instead of an empty header.
        assertNull(JobHeader.fromJson(new JSONObject("{\"Title\":\"No id\"}")));

        JobHeader job = JobHeader.fromJson(new JSONObject(JOB));
        assertEquals(2, job.getType());
        assertEquals("1001", job.getId());
        // The coordinates come out as "latitude,longitude" in one string.
        assertEquals("30.2672,-97.7431", job.getCoordinates());
        assertFalse(job.isApplied());
        // The status text "Applied" is what makes isApplied true.
        job.setStatus("Applied");
        assertTrue(job.isApplied());

        // The core copy keeps source, id, coordinates and salary (52000 read as a double) but
        // drops the description.
        JobHeader core = job.toCoreItem();
        assertEquals("VOS", core.getJobSource());
        assertEquals("1001", core.getJobId());
        assertEquals(job.getCoordinates(), core.getCoordinates());
        assertEquals(52000.0, core.getSalary(), 0);
        assertNull(core.getDescription());
    }

    @Test
    public void aJobDetailCountsItsShownRequirementsAndActsOnTheHeaderItCameFrom() throws Exception {
        JSONObject json = new JSONObject(JOB).put("RequirementFlags", new org.json.JSONArray("[true,false,true]"))
                .put("SalaryText", "$25 an hour").put("ContractText", "Permanent");
        ExpandableResearchItem detail = ExpandableResearchItem.fromJson(json);

        // Three flags, two of them true, give a requirements count of 2.
        assertEquals(2, detail.getRequirementsCount());
        // The flags array has seven slots; the three given fill the front and the rest are false.
        assertArrayEquals(new boolean[]{true, false, true, false, false, false, false}, detail.getRequirementFlags());
        // With both switches on, salary text and contract text are joined by a newline; with the
        // second off, only the salary text is returned.
        assertEquals("$25 an hour\nPermanent", detail.getSalaryInformation(true, true));
        assertEquals("$25 an hour", detail.getSalaryInformation(true, false));

        // Until a reference is set, getResourceId returns the detail itself.
        assertSame(detail, detail.getResourceId());
        JobHeader header = JobHeader.fromJson(new JSONObject(JOB));
        // After setReference, actions on the detail act on the header row it came from.
        detail.setReference(header);
        assertSame(header, detail.getResourceId());
    }
}
