// Stand-in for the Baidu Map SDK (not served; native SDK): base of the option builders; each one makes its overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay getOverlay();
}
