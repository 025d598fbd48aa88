/*
 * Wraps the platform LocationManager: it checks for either location grant, subscribes a Context
 * that is also a LocationListener to network and GPS updates, and removes it again. Coordinates
 * passed to updateLocation go into both the session's user location and the app-wide location in
 * AppState, and isChanged and getCurrentCoordinates later read the session value back.
 * startListening and stopLocationUpdates must receive the same object, because removal only works
 * when the Context itself is the listener.
 */
package core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import geo.Coordinates;

/** Device location: permission, updates and the session's user location. */
public class LocationHelper {

    /** Location needs a runtime permission on this device. */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPermission(Context context) {
        // Either the fine or the coarse grant is enough, so a coarse-only user still counts as
        // permitted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressWarnings("MissingPermission")
    public static <T extends Context & LocationListener> void startListening(T listener) {
        LocationManager lm = (LocationManager) listener.getSystemService(Context.LOCATION_SERVICE);
        // Without a manager or any grant nothing is registered, so no callbacks arrive and the
        // call fails silently.
        if (lm == null || !hasPermission(listener))
            return;
        // Each enabled provider registers the same listener, so it may get fixes from both;
        // updates come at most once a minute and only after 100 m of movement.
        for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER})
            if (lm.isProviderEnabled(provider))
                lm.requestLocationUpdates(provider, 60000L, 100F, listener);
    }

    public static void stopLocationUpdates(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only a Context that is itself the listener can be removed; any other Context is ignored
        // without error.
        if (lm != null && context instanceof LocationListener)
            lm.removeUpdates((LocationListener) context);
    }

    /** Stores a new user location; type says where it came from (6 is a device fix). */
    public static void updateLocation(int type, Coordinates coordinates) {
        Logger.getInstance().debug("LH", "updateLocation --- type:" + type + ", " + coordinates);
        // The session is written first, then the app state, so both end up holding the same
        // coordinates object.
        AppState.getSession().setUserLocation(coordinates);
        AppState.getInstance().setLocation(coordinates);
    }

    public static boolean isChanged(Coordinates coordinates) {
        Coordinates current = AppState.getSession().getUserLocation();
        // A null argument never counts as a change; with nothing stored, any non-null value does;
        // otherwise both axes are compared as exact doubles.
        return coordinates != null && (current == null || current.getLatitude() != coordinates.getLatitude()
                || current.getLongitude() != coordinates.getLongitude());
    }

    /** The newest known device position, else the stored user location, else 0,0. */
    @SuppressWarnings("MissingPermission")
    public static Coordinates getCurrentCoordinates(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null && hasPermission(context)) {
            Location best = null;
            // Only enabled providers are asked, and the cached fix with the latest timestamp wins
            // whatever its accuracy.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime()))
                    best = l;
            }
            if (best != null)
                return new Coordinates(best.getLatitude(), best.getLongitude());
        }
        Coordinates user = AppState.getSession().getUserLocation();
        // This is the fallback when there is no permission or no cached fix.
        return user != null ? user : new Coordinates(0D, 0D);
    }
}
