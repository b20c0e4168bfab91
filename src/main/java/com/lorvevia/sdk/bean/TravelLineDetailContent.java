/*
 * Details one travel route: its name, title, summary, image, points string and route track. Days
 * are nested inside it, and each day lists spots with an id, coordinates, timing strings, type,
 * point and an existence flag.
 */
package com.lorvevia.sdk.bean;

import java.util.ArrayList;

public class TravelLineDetailContent {

    public String name;
    public String title;
    public String summary;
    public String image;
    public String points;
    public ArrayList<String> routeTrack;
    public ArrayList<LineDays>days;

    public class LineDays{
        public String name;
        public String summary;
        public ArrayList<LineSpots>spots;

        /**
         * LineSpots is a non-static inner class of LineDays, so creating one needs an enclosing
         * LineDays instance.
         */
        public  class LineSpots{
            public String id;
            public String name;
            public String summary;
            public String image;
            public String nextSpotTime;
            public String palyTime;
            public double lat;
            public double lng;
            public String type;
            public String point;
            public boolean isExist;
        }
    }
}
