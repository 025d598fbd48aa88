/*
 * Callbacks for location data: updating the coordinates for a location slot, getting the services
 * link data, and reporting a selection change on an asset item.
 */
package listener;

import assets.AssetItem;
import center.LinkReference;
import geo.Coordinates;

public interface DataCallback {
    void updateLocationDetails(int location, Coordinates loc);

    LinkReference getServicesLocationData();

    void onUpdateLocationSelection(int locationType, boolean isItemSelected, AssetItem itemData);
}
