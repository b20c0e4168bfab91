/*
 * Holds the hotel choices for one step of an order as parsed from a reply. The outer bean carries
 * the step number and its hotels, and each Hotel carries its rooms as Product items that reuse
 * ProductCategory unchanged. Fields have only getters, so their values come from JSON keys of the
 * same name, and the snake_case names must stay as they are to keep matching. A list stays null
 * when its key is absent, so callers check it before iterating.
 */
package com.ixvevik.sineo.library.bean.order;

import com.ixvevik.sineo.library.base.BaseBean;
import com.ixvevik.sineo.library.bean.ProductCategory;

import java.util.List;

/**
 * The hotels offered on one trip step of an order, as OrderHotelView lists them.
 */
public class OrderHotelBean extends BaseBean {
    /**
     * Number of the trip step these hotels belong to; it is 0 when the reply leaves the key out.
     */
    private int step;
    private List<Hotel> hotels;

    public int getStep() {
        return step;
    }

    public List<Hotel> getHotels() {
        return hotels;
    }

    @Override
    public String toString() {
        return "OrderHotelBean{" +
                "step=" + step +
                ", hotels=" + hotels +
                '}';
    }

    /**
     * One hotel with its rooms; has_other is 1 when other hotels can be chosen instead, isSelected
     * 1 when its room counts were chosen already.
     */
    public static class Hotel extends BaseBean {
        private int hotel_id;
        private String hotel_name;
        private String image_url;
        /**
         * An int flag rather than a boolean, so the JSON number maps directly; it is 0 when the
         * key is missing.
         */
        private int has_other;
        private int isSelected;
        /**
         * Room products; the nested Product type gives this list its own element type while
         * sharing every field of ProductCategory.
         */
        private List<Product> hotel_products;

        public int getHotel_id() {
            return hotel_id;
        }

        public String getHotel_name() {
            return hotel_name;
        }

        public String getImage_url() {
            return image_url;
        }

        public int getHas_other() {
            return has_other;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public List<Product> getHotel_products() {
            return hotel_products;
        }

        @Override
        public String toString() {
            return "Hotel{" +
                    "hotel_id=" + hotel_id +
                    ", hotel_name='" + hotel_name + '\'' +
                    ", image_url='" + image_url + '\'' +
                    ", has_other=" + has_other +
                    ", isSelected=" + isSelected +
                    ", hotel_products=" + hotel_products +
                    '}';
        }

        /**
         * A room product of the hotel: the common room/ticket product bean.
         */
        public static class Product extends ProductCategory {
        }
    }
}
