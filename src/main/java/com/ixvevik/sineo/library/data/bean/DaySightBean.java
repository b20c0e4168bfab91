/*
 * Holds the sights of one day as parsed from a reply. The outer bean wraps the list, each Sight
 * carries its id, name, picture and tickets, and each ticket is a Product that reuses
 * ProductCategory unchanged. Fields have only getters and are filled from JSON keys of the same
 * name. A list stays null when its key is absent, so callers check it before iterating.
 */
package com.ixvevik.sineo.library.data.bean;

import com.ixvevik.sineo.library.base.BaseBean;
import com.ixvevik.sineo.library.bean.ProductCategory;

import java.util.List;

/**
 * The sights of one day of an order, as OrderSightView lists them with their tickets.
 */
public class DaySightBean extends BaseBean {
    /**
     * Unlike OrderHotelBean, no step or day number is kept here.
     */
    private List<Sight> sights;

    public List<Sight> getSights() {
        return sights;
    }

    @Override
    public String toString() {
        return "DaySightBean{" +
                "sights=" + sights +
                '}';
    }

    /**
     * One sight with its ticket products.
     */
    public static class Sight extends BaseBean {
        /**
         * An int id, so a missing key parses as 0.
         */
        private int sight_id;
        private String sight_name;
        private String image_url;
        /**
         * The empty Product subclass gives this list its own element type while keeping every
         * field of ProductCategory.
         */
        private List<Product> sight_products;

        public int getSight_id() {
            return sight_id;
        }

        public String getSight_name() {
            return sight_name;
        }

        public String getImage_url() {
            return image_url;
        }

        public List<Product> getSight_products() {
            return sight_products;
        }

        @Override
        public String toString() {
            return "Sight{" +
                    "sight_id=" + sight_id +
                    ", sight_name='" + sight_name + '\'' +
                    ", image_url='" + image_url + '\'' +
                    ", sight_products=" + sight_products +
                    '}';
        }

        /**
         * A ticket product of the sight: the common room/ticket product bean.
         */
        public static class Product extends ProductCategory {
        }
    }
}
