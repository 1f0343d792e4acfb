// Stand-in for Google Maps' Marker (API v2): Google Play services can't be had here. It keeps the
// options that it was added with.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        // Reads the shared options live, unlike Google Maps, where changing MarkerOptions after
        // adding leaves the marker unchanged.
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }
}
