/*
 * Request body for car types, written through setters only and serialized together with the
 * inherited version block.
 */
package com.ixvevik.sineo.library.city;

/**
 * Request for the car types of a product on a start date (site/cartype/get_list). Unset fields
 * stay 0 / null; Gson leaves the null date out.
 */
public class CarTypeRequest extends VersionedBean {
    /**
     * An int, so an unset id is 0 rather than absent, and Gson still sends product_id as 0.
     */
    private int product_id;
    private String start_date;

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    @Override
    public String toString() {
        return "CarTypeRequest{" +
                "product_id=" + product_id +
                ", start_date='" + start_date + '\'' +
                '}';
    }
}
