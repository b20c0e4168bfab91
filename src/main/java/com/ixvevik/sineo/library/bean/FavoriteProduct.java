/*
 * Read-only card data: there are no setters, so the values arrive with the reply. min_price is a
 * whole int, tags are plain labels, and special_tags is a nested bean that stays null when a card
 * has no highlight. Both classes extend BaseBean, so a card and its special tag can go through
 * Java serialization together.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

import java.util.List;

/**
 * A product card of the home page, the product list and the favourites: picture, name, type,
 * departure city, lowest price, tags and an optional coloured special tag; status_id
 * PRODUCT_OFFLINE marks a product taken off sale.
 */
public class FavoriteProduct extends BaseBean {
    private int product_id;
    private String product_name;
    private String image_url;
    private String type_name;
    private String city_name;
    /**
     * Whole number only: a fractional price cannot be held here, and an absent price reads 0.
     */
    private int min_price;
    private List<String> tags;
    private SpecialTags special_tags;
    /**
     * A String, so check it against PRODUCT_OFFLINE with equals, since == compares references.
     */
    private String status_id;

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getType_name() {
        return type_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public int getMin_price() {
        return min_price;
    }

    public List<String> getTags() {
        return tags;
    }

    public SpecialTags getSpecial_tags() {
        return special_tags;
    }

    public String getStatus_id() {
        return status_id;
    }

    @Override
    public String toString() {
        return "FavoriteProduct{" +
                "product_id=" + product_id +
                ", product_name='" + product_name + '\'' +
                ", image_url='" + image_url + '\'' +
                ", type_name='" + type_name + '\'' +
                ", city_name='" + city_name + '\'' +
                ", min_price=" + min_price +
                ", tags=" + tags +
                ", special_tags=" + special_tags +
                ", status_id='" + status_id + '\'' +
                '}';
    }

    /**
     * The highlighted tag of a card: its text and colour (hex without '#').
     */
    public static class SpecialTags extends BaseBean {
        private String title;
        /**
         * Android's Color.parseColor needs the '#' prefixed before parsing, e.g. "FF6600" becomes
         * "#FF6600".
         */
        private String color;

        public String getTitle() {
            return title;
        }

        public String getColor() {
            return color;
        }

        @Override
        public String toString() {
            return "SpecialTags{" +
                    "title='" + title + '\'' +
                    ", color='" + color + '\'' +
                    '}';
        }
    }
}
