package com.lorvevia.sdk.bean;

//高德poi
public class GaodePoi {

    /**
     * id : B000A0A237
     * name : 北京市丰台区卢沟桥
     * location : 116.193094,39.826291
     * address : 北京市丰台区迎宾路
     */

    public String id;
    public String name;
    /**
     * Longitude, then latitude, in one comma-separated string.
     */
    public String location;
    public String address;

}
