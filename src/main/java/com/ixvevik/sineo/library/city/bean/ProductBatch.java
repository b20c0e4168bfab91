/*
 * Read-only pricing row of one departure batch, parsed from JSON. All prices are doubles, and a
 * missing price parses as 0.0.
 */
package com.ixvevik.sineo.library.city.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * One departure batch of a motorcade product: its start date and the prices per adult, per child
 * and for a missing room or car place.
 */
public class ProductBatch extends BaseBean {
    /**
     * The start date is kept as a string; nothing here parses it or checks its format.
     */
    private String start_date;
    private int product_batch_id;
    private double adult_price;
    private double children_price;
    /**
     * room_miss_price and car_miss_price sit beside the per-person prices. This class computes no
     * sums, so any total is worked out by callers.
     */
    private double room_miss_price;
    private double car_miss_price;

    public String getStart_date() {
        return start_date;
    }

    public int getProduct_batch_id() {
        return product_batch_id;
    }

    public double getAdult_price() {
        return adult_price;
    }

    public double getChildren_price() {
        return children_price;
    }

    public double getRoom_miss_price() {
        return room_miss_price;
    }

    public double getCar_miss_price() {
        return car_miss_price;
    }

    @Override
    public String toString() {
        return "ProductBatch{" +
                "start_date='" + start_date + '\'' +
                ", product_batch_id=" + product_batch_id +
                ", adult_price=" + adult_price +
                ", children_price=" + children_price +
                ", room_miss_price=" + room_miss_price +
                ", car_miss_price=" + car_miss_price +
                '}';
    }
}
