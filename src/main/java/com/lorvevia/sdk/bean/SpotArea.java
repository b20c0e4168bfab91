/*
 * Groups named areas into three lists (Spots, BigArea, Sections); each ContentArea entry carries
 * an id, a name and a range string.
 */
package com.lorvevia.sdk.bean;

import java.util.ArrayList;

public class SpotArea {

    public ArrayList<ContentArea> Spots;
    public ArrayList<ContentArea>BigArea;
    public ArrayList<ContentArea>Sections;

    public class ContentArea{
        public String Id;
        public String Name;
        public String Range;
    }
}
