/*
 * Parses the destination list reply into City items in the order of the JSON array. A setter lets
 * callers replace the list after parsing, and a missing key leaves it null.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.base.BaseBean;

import java.util.List;

/**
 * Reply of destination/get_list: destination cities in province order. The same City items are
 * shown per province by DestinationProvinceFragment and TravelAddressAdapter.
 */
public class DestinationResponse extends BaseResult {
    /**
     * Holds the same list object that setDestinations was given; no copy is made.
     */
    private List<City> destinations;

    public List<City> getDestinations() {
        return destinations;
    }

    public void setDestinations(List<City> destinations) {
        this.destinations = destinations;
    }

    @Override
    public String toString() {
        return "DestinationResponse{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", destinations=" + destinations +
                '}';
    }

    /**
     * One destination city: its province, name, pinyin name (py_name), H5 page (m_url) and tile
     * image.
     */
    public static class City extends BaseBean {
        /**
         * The province is repeated on every city rather than grouped in the JSON, so a
         * per-province view has to group items by this value.
         */
        private String province;
        private String name;
        /**
         * Kept apart from name, so both the name and its pinyin spelling are available.
         */
        private String py_name;
        /**
         * Null when the reply has no page address for the city.
         */
        private String m_url;
        private String image_url;

        public String getProvince() {
            return province;
        }

        public String getName() {
            return name;
        }

        public String getPy_name() {
            return py_name;
        }

        public String getM_url() {
            return m_url;
        }

        public String getImage_url() {
            return image_url;
        }

        @Override
        public String toString() {
            return "City{" +
                    "province='" + province + '\'' +
                    ", name='" + name + '\'' +
                    ", py_name='" + py_name + '\'' +
                    ", m_url='" + m_url + '\'' +
                    ", image_url='" + image_url + '\'' +
                    '}';
        }
    }
}
