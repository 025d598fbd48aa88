// Stand-in for the Google Maps SDK's Marker: a marker the GoogleMap stand-in keeps.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final MarkerOptions options;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Marker{id=" + id + ", position=" + options.position + ", title=" + options.title + "}";
    }
}
