// Stand-in for the Baidu Map SDK (not served; native SDK): the map controller. It keeps the overlays, status and
// my-location settings in memory; nothing is drawn. The map counts as loaded at once, so the
// OnMapLoadedCallback is posted to the main thread when it is set.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InfoWindow infoWindow;
    private MapStatusUpdate mapStatus;
    private boolean indoorEnabled;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    BaiduMap() {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.getOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) {
            added.add(addOverlay(o));
        }
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    void moveToTop(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlays.add(overlay);
        }
    }

    public void clear() {
        for (Overlay o : overlays) {
            o.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void setMapStatus(MapStatusUpdate update) {
        // The update is only stored, not applied: a bounds update leaves getMapStatus null, while
        // the SDK moves the map to fit the bounds and reports the status it reached.
        mapStatus = update;
    }

    /** The status last set (null before any, or after a bounds-only update). */
    public MapStatus getMapStatus() {
        return mapStatus == null ? null : mapStatus.status;
    }

    /** The info window shown, as a list (empty when none). */
    public List<InfoWindow> getAllInfoWindows() {
        List<InfoWindow> shown = new ArrayList<>();
        if (infoWindow != null) {
            shown.add(infoWindow);
        }
        return shown;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setIndoorEnable(boolean enable) {
        indoorEnabled = enable;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }
}
