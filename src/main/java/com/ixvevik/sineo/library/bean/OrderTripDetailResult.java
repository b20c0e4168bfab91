/*
 * Groups the details of an order's trip: a list of TripDay entries, one CarType held as
 * site_product, a Leader, a Gather and a product_type string. All five are plain references, null
 * until set, and all five appear in toString.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.BaseResult;

import java.util.List;

public class OrderTripDetailResult extends BaseResult {
    private List<TripDay> trips;
    /**
     * Uses the singular name site_product, while PackageInfoResult holds its CarType as
     * site_products; mapping code between the two must use the right name on each side.
     */
    private CarType site_product;
    private Leader leader;
    private Gather gather;
    private String product_type;

    @Override
    public String toString() {
        return "OrderTripGetDetailResult{" +
                "site_product=" + site_product +
                ", trips=" + trips +
                ", leader=" + leader +
                ", gather=" + gather +
                ", product_type='" + product_type + '\'' +
                '}';
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public Leader getLeader() {
        return leader;
    }

    public void setLeader(Leader leader) {
        this.leader = leader;
    }

    public Gather getGather() {
        return gather;
    }

    public void setGather(Gather gather) {
        this.gather = gather;
    }

    public CarType getSite_product() {
        return site_product;
    }

    public void setSite_product(CarType site_product) {
        this.site_product = site_product;
    }

    /**
     * The list is returned and stored as the same reference, with no copy, so edits made through
     * either side are shared.
     */
    public List<TripDay> getTrips() {
        return trips;
    }

    public void setTrips(List<TripDay> trips) {
        this.trips = trips;
    }
}
