package builders;

import android.content.Context;

import app.api.ApiRequests;
import app.model.ReemploymentInfo;
import results.ReemploymentResponse;
import search.IconResource;

/**
 * Turns a weekly-certification answer into the job search the app runs when the user continues:
 * the launch search set to the user's state, zip code, occupation and radius from the answer.
 */
public class SystemEntryBuilder {
    public IconResource build(Context context, ReemploymentResponse response) {
        ReemploymentInfo info = response.getInstructions();
        IconResource search = ApiRequests.buildLaunchSearch(context);
        search.setRequestName("ReemploymentSearch");
        search.setCity("");
        search.setCounty("");
        search.setState(info.getUserState());
        search.setZipCode(info.getUserZip());
        search.setOnetCodes(info.getUserOnet() != null ? info.getUserOnet() : "");
        search.setSocCodes("");
        if (info.getRadius() != null) {
            search.setRadius(info.getRadius());
        }
        if (search.isSearchLocationValid()) {
            search.useLocationFields();
        }
        search.prepare();
        return search;
    }
}
