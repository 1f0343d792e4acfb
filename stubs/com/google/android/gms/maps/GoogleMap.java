// Stand-in for Google Maps' GoogleMap (API v2): Google Play services can't be had here, and no
// map renderer is. It keeps what it is told and writes it on the fragment's text panel.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;

public final class GoogleMap {
    private boolean trafficEnabled;
    private CameraPosition cameraPosition;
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

    public CameraPosition getCameraPosition() {
        return cameraPosition;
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
        panel.setText(text);
    }
}
