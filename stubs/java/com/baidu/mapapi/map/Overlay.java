// Stand-in for the Baidu Map SDK (not served; native SDK): base of everything added to a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;
    private boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Takes the overlay off the map it was added to. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
