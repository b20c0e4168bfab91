/*
 * Turns the user's car choice and per-day plan into the lists an OrderRequest carries.
 * buildProductList wraps the car in a one-item list; fillOrder walks each day's hotels and sights,
 * keeps only products with a positive count, and replaces request.hotels and request.sights with
 * what it collected.
 */
package com.ixvevik.sineo.library.util;

import com.ixvevik.sineo.library.bean.HotelBean;
import com.ixvevik.sineo.library.bean.ProductCategory;
import com.ixvevik.sineo.library.bean.SightBean;
import com.ixvevik.sineo.library.city.OrderRequest;
import com.ixvevik.sineo.library.city.SightListState;

import java.util.ArrayList;
import java.util.List;

/**
 * 自助游下单/算价请求的组装：车辆（site_products）以及每天选中的酒店房型和景点门票（hotels、sights）。
 */
public class OrderBuilder {

    /**
     * The chosen car product and how many cars.
     */
    public static List<OrderRequest.SiteProductItem> buildProductList(int siteProductId, int num) {
        // num is passed through unchecked, so zero or a negative count is sent as given.
        OrderRequest.SiteProductItem item = new OrderRequest.SiteProductItem();
        item.setSite_product_id(siteProductId);
        item.setNum(num);
        List<OrderRequest.SiteProductItem> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    /**
     * Sets request.hotels and request.sights from the day plan as OrderDayView shows it: hotels and
     * sights removed by the user (isDeleted 1) or without an id are skipped, and only products with
     * a positive select_num are sent, each under its day's step. A hotel or sight with nothing
     * selected is left out. A null plan leaves the request unchanged.
     */
    public static void fillOrder(OrderRequest request, List<SightListState> days) {
        if (request == null || days == null) {
            return;
        }
        // Built fresh on each call, so the request's previous hotels and sights are replaced, not
        // added to.
        List<OrderRequest.HotelItem> hotels = new ArrayList<>();
        List<OrderRequest.SightItem> sights = new ArrayList<>();
        for (SightListState day : days) {
            // A null day is skipped; the other days keep their own step, which comes from their
            // state and not from the position in the list.
            if (day == null) {
                continue;
            }
            if (day.getHotels() != null) {
                for (HotelBean hotel : day.getHotels()) {
                    // An id of 0 is treated as no hotel.
                    if (hotel == null || hotel.getHotel_id() == 0 || hotel.getIsDeleted() == 1) {
                        continue;
                    }
                    List<OrderRequest.HotelItem.HotelProductItem> products = new ArrayList<>();
                    if (hotel.getHotel_products() != null) {
                        for (ProductCategory room : hotel.getHotel_products()) {
                            // Unselected room types, count 0, stay out of the request.
                            if (room != null && room.getSelect_num() > 0) {
                                OrderRequest.HotelItem.HotelProductItem product = new OrderRequest.HotelItem.HotelProductItem();
                                product.setId(room.getProduct_id());
                                product.setNum(room.getSelect_num());
                                products.add(product);
                            }
                        }
                    }
                    // E.g. a hotel with rooms at 2 and 0 on step 3 becomes one item: its hotel_id,
                    // step 3, one product with num 2; with both at 0 no item is made.
                    if (!products.isEmpty()) {
                        OrderRequest.HotelItem item = new OrderRequest.HotelItem();
                        item.setHotel_id(hotel.getHotel_id());
                        // The step is the day's, so a hotel booked on two days yields two items
                        // with the same hotel_id.
                        item.setStep(day.getStep());
                        item.setProducts(products);
                        hotels.add(item);
                    }
                }
            }
            if (day.getSights() != null) {
                for (SightBean sight : day.getSights()) {
                    // Same filters as for hotels: a missing id, a removal by the user or no
                    // selected ticket keeps the sight out.
                    if (sight == null || sight.getSight_id() == 0 || sight.getIsDeleted() == 1) {
                        continue;
                    }
                    List<OrderRequest.SightItem.SightProductItem> products = new ArrayList<>();
                    if (sight.getSight_products() != null) {
                        for (ProductCategory ticket : sight.getSight_products()) {
                            if (ticket != null && ticket.getSelect_num() > 0) {
                                OrderRequest.SightItem.SightProductItem product = new OrderRequest.SightItem.SightProductItem();
                                product.setId(ticket.getProduct_id());
                                product.setNum(ticket.getSelect_num());
                                products.add(product);
                            }
                        }
                    }
                    if (!products.isEmpty()) {
                        OrderRequest.SightItem item = new OrderRequest.SightItem();
                        item.setSight_id(sight.getSight_id());
                        item.setStep(day.getStep());
                        item.setProducts(products);
                        sights.add(item);
                    }
                }
            }
        }
        // Set even when empty, so a plan with nothing selected clears both lists on the request.
        request.setHotels(hotels);
        request.setSights(sights);
    }
}
