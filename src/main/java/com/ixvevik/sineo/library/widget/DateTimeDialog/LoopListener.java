package com.ixvevik.sineo.library.widget.DateTimeDialog;

/**
 * Callback that a LoopView's selection goes to, such as through ItemNotifier.
 */
public interface LoopListener {
    void onLoopSelected(int item);
}
