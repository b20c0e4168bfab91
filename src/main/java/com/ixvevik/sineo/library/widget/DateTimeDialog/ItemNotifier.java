/*
 * Runnable that passes a LoopView's current selected index to that view's LoopListener when run.
 */
package com.ixvevik.sineo.library.widget.DateTimeDialog;

final class ItemNotifier 
implements Runnable {

    ItemNotifier(LoopView loopView) {
    	this.loopView=loopView;
    }
    
    @Override
    public final void run()
    {
    	this.loopView.loopListener.onLoopSelected(LoopView.selectedItemOf(loopView));
    }
    
    final LoopView loopView;
}
