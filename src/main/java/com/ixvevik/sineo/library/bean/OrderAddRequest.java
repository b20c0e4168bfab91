/*
 * Adds intention_id to the fields of OrderRequest, so the same order body can also name a custom
 * trip's intention.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.OrderRequest;

/**
 * Order request of a custom trip: the OrderRequest body plus the intention the trip was designed
 * for. OrderPresenter sends it to the same calc/add endpoints.
 */
public class OrderAddRequest extends OrderRequest {
    private int intention_id;

    public void setIntention_id(int intention_id) {
        this.intention_id = intention_id;
    }

    /**
     * Puts intention_id first and embeds the parent's toString, so the OrderRequest fields appear
     * inside this object's braces.
     */
    @Override
    public String toString() {
        return "OrderAddRequest{" +
                "intention_id=" + intention_id +
                ", " + super.toString() +
                '}';
    }
}
