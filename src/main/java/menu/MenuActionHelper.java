package menu;

import android.app.Activity;

import assets.AssetItem;
import core.AppState;
import session.LocationData;

/**
 * Keeps the search locations behind the menu: loads them once, and stores a location chosen
 * from one of the location lists (types 10 to 13).
 */
public abstract class MenuActionHelper {

    public static void initialize(Activity activity) {
        if (AppState.getInstance().getSearchData() == null) {
            AppState.getInstance().setSearchData(LocationData.load(activity));
        }
    }

    public static void handleSelection(Activity activity, int locationType, AssetItem item) {
        initialize(activity);
        String location = item != null && item.getData() != null ? item.getData().trim() : "";
        LocationData data = AppState.getInstance().getSearchData();
        // a city, county or zip replaces the place searched (in the state of its list), and a new
        // state all three
        if (locationType >= 10 && locationType <= 13) {
            data.setType11Location("");
            data.setType12Location("");
            data.setType13Location("");
            if (item != null && item.getKeyOfSet() != null && !"".equals(item.getKeyOfSet().trim()))
                data.setType10Location(item.getKeyOfSet().trim());
        }
        switch (locationType) {
            case 10:
                data.setType10Location(location);
                break;
            case 11:
                data.setType11Location(location);
                break;
            case 12:
                data.setType12Location(location);
                break;
            case 13:
                data.setType13Location(location);
                break;
            default:
                break;
        }
    }
}
