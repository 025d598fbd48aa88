package core;

import android.content.Context;

import com.dranetro.common.ui.activities.R;

import geo.Coordinates;

/** The session's search location. */
public class Locations {

    public static boolean hasLocation() {
        return AppState.getInstance().hasLocation();
    }

    /** The location is the one the app falls back to (the default coordinates of the resources). */
    public static boolean isDefault(Context context) {
        Coordinates c = AppState.getInstance().getLocation();
        try {
            return c != null && c.getLatitude() == Double.parseDouble(context.getString(R.string.defaultLatitude))
                    && c.getLongitude() == Double.parseDouble(context.getString(R.string.defaultLongitude));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isAcceptable(Coordinates c) {
        return c != null && !(c.getLatitude() == 0 && c.getLongitude() == 0)
                && Math.abs(c.getLatitude()) <= 90 && Math.abs(c.getLongitude()) <= 180;
    }

    /** Blank or unreadable values clear the location. */
    public static void setLocation(Context context, String latitude, String longitude) {
        Coordinates c = null;
        try {
            c = new Coordinates(Double.parseDouble(latitude.trim()), Double.parseDouble(longitude.trim()));
        } catch (RuntimeException e) {
            // no location
        }
        AppState.getInstance().setLocation(c);
    }
}
