package selection;

import android.content.Context;

import app.res.ResourceIds2;
import core.StringResources;

/**
 * Names of the pick lists by list code (10 state, 11 city, 12 county, 13 zip, 14 military
 * branch, 15 MOC, 16 SOC, 17 O*NET); as a hint they read "Search <name>".
 */
public class DataSelectionHelper {

    public static String getLabel(Context context, int code, boolean hint) {
        int name;
        switch (code) {
            case 10: name = ResourceIds2.state; break;
            case 11: name = ResourceIds2.city; break;
            case 12: name = ResourceIds2.county; break;
            case 13: name = ResourceIds2.zip; break;
            case 14: name = ResourceIds2.mocBranchName; break;
            case 15: name = ResourceIds2.moc; break;
            case 16: name = ResourceIds2.soc; break;
            case 17: name = ResourceIds2.onet; break;
            default: return "";
        }
        return (hint ? StringResources.getString(context, ResourceIds2.searchPrefix) + " " : "") + StringResources.getString(context, name);
    }
}
