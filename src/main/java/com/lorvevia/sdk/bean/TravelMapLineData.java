/*
 * Map-route result: each Content is a route with an id, title, points string and days. Each
 * RouteDay lists RouteSpots with a name and an image. TravelMapLineAdapter shows one row per
 * Content.
 */
package com.lorvevia.sdk.bean;

import java.util.ArrayList;

public class TravelMapLineData {

    public boolean Result;
    public ArrayList<Content> Content;

    public class Content{
        public int route_id;
        public String title;
        public String points;
        public ArrayList<RouteDay>days;
    }

    public class RouteDay{
        public String name;
        public ArrayList<RouteSpots>spots;
    }

    public class RouteSpots{
        public String name;
        public String image;
    }
}
