/*
 * Result flag with a list of MapPoiContent entries.
 */
package com.lorvevia.sdk.bean;

import java.util.ArrayList;

public class MapPoiData {
    public boolean Result;
    public ArrayList<MapPoiContent> Content;
}
