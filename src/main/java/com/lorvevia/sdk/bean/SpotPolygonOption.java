/*
 * A single point made of two doubles, X and Y, both 0.0 until set.
 */
package com.lorvevia.sdk.bean;

public class SpotPolygonOption {

    public double X;
    public double Y;
}
