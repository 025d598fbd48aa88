/*
 * Tells whether a "tracking_id" is stored; null, empty or whitespace-only values count as absent.
 */
package app.core;

import android.content.Context;

import core.StringResources;

public class TrackingInfo {

    public static boolean hasTrackingId(Context context) {
        String id = StringResources.CenterSelectionStore.getString(context, "tracking_id");
        return id != null && !"".equals(id.trim());
    }
}
