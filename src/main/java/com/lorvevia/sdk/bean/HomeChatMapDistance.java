/*
 * Holds a Location string, Lat and Lng doubles and an int Distance, as public fields only.
 */
package com.lorvevia.sdk.bean;

public class HomeChatMapDistance {

    public String Location;
    public double Lat;
    public double Lng;
    public int Distance;
}
