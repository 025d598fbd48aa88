// Stand-in for the Google Maps SDK's BitmapDescriptor: the drawable resource a marker icon is made from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
