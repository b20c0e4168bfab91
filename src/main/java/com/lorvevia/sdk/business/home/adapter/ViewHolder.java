/*
 * Base holder for the chat list: each subclass binds one item through onBind, which
 * HomeChatAdapter calls with the wrapped item after wiring message holders.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ViewHolder<DATA> extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(DATA message);
}
