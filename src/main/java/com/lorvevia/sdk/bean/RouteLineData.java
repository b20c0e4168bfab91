/*
 * Result flag and a single Content string.
 */
package com.lorvevia.sdk.bean;

public class RouteLineData {

    public boolean Result;
    public String Content;
}
