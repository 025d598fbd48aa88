package searches;

import android.content.Context;

import app.model.IconText;
import core.StringResources;

import java.util.ArrayList;

/** The previous searches shown in the search history, server and local ones together. */
public class SearchCollection {

    private ArrayList entries;

    public SearchCollection() {
        this(new ArrayList());
    }

    public SearchCollection(ArrayList entries) {
        this.entries = entries;
    }

    public ArrayList getEntries() {
        return entries;
    }

    public void setEntries(ArrayList entries) {
        this.entries = entries;
    }

    /** Names each search's location from its code, as the job search does. */
    public void load(Context context) {
        for (Object entry : entries) {
            if (entry instanceof IconText && ((IconText) entry).getIcon() != null) {
                String name = StringResources.Codes.decode(context, ((IconText) entry).getIcon().getLocationCode());
                if (name != null && !"".equals(name.trim())) {
                    ((IconText) entry).getIcon().setLocationName(name);
                }
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getName() + "[entries=" + entries + "]";
    }
}
