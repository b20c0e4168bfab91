/*
 * Google place search response: a status string plus result details.
 */
package com.lorvevia.sdk.bean;

import java.util.ArrayList;

public class GoogleMapResult {

    public String status;

    public ArrayList<GoogleMapResultDetail> results;
}
