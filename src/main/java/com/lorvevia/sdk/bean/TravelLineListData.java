/*
 * A route-list result: a success flag and a Content whose Routes each give an id, name, track
 * string and image list.
 */
package com.lorvevia.sdk.bean;

import java.util.ArrayList;

public class TravelLineListData {

    public boolean Result;
    public Content Content;

    public class Content{
        public ArrayList<TravelRoutes> Routes;
    }

    public class TravelRoutes{
        public int RouteId;
        public String RouteName;
        public String RouteTrack;

        public ArrayList<String> Images;
    }
}
