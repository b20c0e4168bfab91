/*
 * Carries a success flag and the detail content as a single String.
 */
package com.lorvevia.sdk.bean;

public class TravelLineDetailData {

    public boolean Result;
    public String Content;
}
