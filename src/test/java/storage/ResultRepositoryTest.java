package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.model.ExpandableResearchItem;
import app.model.JobHeader;

@RunWith(RobolectricTestRunner.class)
public class ResultRepositoryTest {

    @After
    public void close() {
        ResultRepository.detach();
    }

    @Test
    public void favouriteIsKeptReadBackAndRemovedOnlyFromTheFavourites() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExpandableResearchItem job = ExpandableResearchItem.fromJson(new JSONObject(
                "{\"JobId\":\"1001\",\"JobSource\":\"VOS\",\"Title\":\"Registered Nurse\",\"Employer\":\"Austin General Hospital\"}"));

        ResultRepository.saveToFavorites(context, job);
        ResultRepository.flush();
        List<JobHeader> favorites = ResultRepository.getFavorites(context);

        assertEquals(1, favorites.size());
        assertTrue(favorites.get(0) instanceof ExpandableResearchItem);
        assertEquals("1001", favorites.get(0).getJobId());
        assertEquals("VOS", favorites.get(0).getJobSource());
        assertEquals("Austin General Hospital", favorites.get(0).getEmployer());

        // 42 clears a recently viewed job, 41 a favourite
        ResultRepository.updateJobHeader(context, 42, job);
        assertEquals(1, ResultRepository.getFavorites(context).size());
        ResultRepository.updateJobHeader(context, 41, job);
        assertEquals(0, ResultRepository.getFavorites(context).size());
    }
}
