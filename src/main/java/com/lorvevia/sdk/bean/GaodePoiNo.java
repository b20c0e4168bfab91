package com.lorvevia.sdk.bean;

/**
 * GaodePoi without address: only id, name and location.
 */
public class GaodePoiNo {
    /**
     * id : B000A0A237
     * name : 北京市丰台区卢沟桥
     * location : 116.193094,39.826291
     */

    public String id;
    public String name;
    public String location;
}
