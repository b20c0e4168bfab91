/*
 * Wraps a request result: an error code, a reason, a success flag, and a Content holding a ranges
 * string and a list of Pois.
 */
package com.lorvevia.sdk.bean;

import java.util.ArrayList;

public class SpotPoi {
    public String ErrorCode;
    public String Reason;
    public boolean Result;
    public Content Content;

    public class Content{
        public String Ranges;
        public ArrayList<Pois> Pois;

    }
}
