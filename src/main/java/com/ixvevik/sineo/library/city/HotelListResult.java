/*
 * Parses the hotel alternatives reply into a list of Item rows, each with an id, a name, a
 * picture, a level text and a price. The list stays null when the key is missing, so callers check
 * it before iterating.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.base.BaseBean;

import java.util.List;

/**
 * Reply of hotel/get_list: the hotels that can replace one in a package.
 */
public class HotelListResult extends BaseResult {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "HotelListResult{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * One hotel choice with its price for the stay.
     */
    public static class Item extends BaseBean {
        /**
         * An int id, so a missing key parses as 0, and callers can't tell that apart from a real
         * id 0.
         */
        private int hotel_id;
        private String hotel_name;
        private String image_url;
        private String level_desc;
        /**
         * A double, so a price may carry a fraction such as 399.5; a missing price parses as 0.0,
         * which can't be told apart from a real zero.
         */
        private double price;

        public int getHotel_id() {
            return hotel_id;
        }

        public String getHotel_name() {
            return hotel_name;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getLevel_desc() {
            return level_desc;
        }

        public double getPrice() {
            return price;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "hotel_id=" + hotel_id +
                    ", hotel_name='" + hotel_name + '\'' +
                    ", image_url='" + image_url + '\'' +
                    ", level_desc='" + level_desc + '\'' +
                    ", price=" + price +
                    '}';
        }
    }
}
