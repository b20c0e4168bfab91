/*
 * Plain holder pairing a Baidu LatLng with an address and a name.
 */
package com.lorvevia.sdk.bean;

import com.baidu.mapapi.model.LatLng;

public class AutoPlayWcData {

    public LatLng latLng;
    public String address;
    public String name;
}
