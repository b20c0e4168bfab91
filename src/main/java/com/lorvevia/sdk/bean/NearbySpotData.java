/*
 * Result flag with a list of SpotContent; here that name means the package-level class, not the
 * one nested in HomeChatSpotListContent.
 */
package com.lorvevia.sdk.bean;

import java.util.ArrayList;

public class NearbySpotData {

    public boolean Result;

    public ArrayList<SpotContent> Content;
}
