/*
 * LoopView calls onScroll from scrollTo; listeners read the selection back themselves.
 */
package com.ixvevik.sineo.library.widget.DateTimeDialog;

/**
 * Told on every step while a LoopView wheel moves (drag, fling or settle); LoopListener is told
 * once it stops.
 */
public interface ScrollListener {
    void onScroll();
}
