/*
 * Groups the picker's cities under one area name, read-only; its list holds the same City type
 * that the intention request's destinations use, so a picked entry needs no conversion.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

import java.util.List;

/**
 * An area of the custom-trip destination picker with its cities.
 */
public class DestinationArea extends BaseBean {
    private String name;
    private List<City> destinations;

    public String getName() {
        return name;
    }

    public List<City> getDestinations() {
        return destinations;
    }

    @Override
    public String toString() {
        return "DestinationArea{" +
                "name='" + name + '\'' +
                ", destinations=" + destinations +
                '}';
    }
}
