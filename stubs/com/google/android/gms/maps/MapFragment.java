// Stand-in for Google Maps' MapFragment (API v2): Google Play services can't be had here, and no
// map renderer is. Its view is a plain text panel that shows what the map is told.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView panel = new TextView(getActivity());
        panel.setBackgroundColor(0xFFE8EEF2);
        panel.setTextColor(0xFF202020);
        panel.setPadding(16, 16, 16, 16);
        map.show(panel);
        return panel;
    }

    /**
     * Never null here; the real getMap can give null.
     */
    public GoogleMap getMap() {
        return map;
    }
}
