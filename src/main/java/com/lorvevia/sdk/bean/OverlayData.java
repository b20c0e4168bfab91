/*
 * Result flag plus one nested Content holding IsIn and an AreaTypes value of type SpotArea.
 */
package com.lorvevia.sdk.bean;

public class OverlayData {

    public boolean Result;

    public Content Content;


    public class Content{
        public boolean IsIn;
        public SpotArea AreaTypes;

    }
}
