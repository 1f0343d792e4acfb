// Stand-in for Google Maps' GoogleMap (API v2): Google Play services can't be had here, and no
// map renderer is. It keeps what it is told, its markers and its info-window listener, and writes
// them on the fragment's text panel; performInfoWindowClick plays a tap on a marker's info window.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private boolean trafficEnabled;
    private CameraPosition cameraPosition;
    private final List<Marker> markers = new ArrayList<Marker>();
    private OnInfoWindowClickListener infoWindowClickListener;
    private TextView panel;

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        show(panel);
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        show(panel);
    }

    /**
     * Gives null here until moveCamera is called, whereas Google Maps always returns the map's
     * current camera position.
     */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        show(panel);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /**
     * Google Maps has no such method. Here it calls the listener set last, or does nothing when
     * none is set.
     */
    public void performInfoWindowClick(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    void show(TextView panel) {
        this.panel = panel;
        if (panel == null) {
            return;
        }
        StringBuilder text = new StringBuilder("Map stand-in");
        if (cameraPosition != null) {
            text.append("\ncentre ").append(cameraPosition.target.latitude).append(", ")
                    .append(cameraPosition.target.longitude).append(", zoom ").append(cameraPosition.zoom);
        }
        text.append("\ntraffic ").append(trafficEnabled ? "on" : "off");
        for (Marker marker : markers) {
            text.append("\n\u25CF ").append(marker.getTitle()).append(" (").append(marker.getPosition().latitude)
                    .append(", ").append(marker.getPosition().longitude).append(")");
        }
        panel.setText(text);
    }
}
