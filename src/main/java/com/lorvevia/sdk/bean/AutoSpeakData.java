/*
 * Response model for an automatic speech request: a Result flag and one Content object that
 * carries a type, id, name, area ids and a list of SpeakContent items, as in the sample below.
 */
package com.lorvevia.sdk.bean;

import java.util.ArrayList;

public class AutoSpeakData {

    /**
     * Result : true
     * Content : {"Type":1,"Id":"1d7bc6e6-551a-e811-a5a7-5065f381290d",
     * "Name":"金马伦街道","AreaIds":"","Contents":[{"Id":"206325C2-FD00-4378-A94E-97E0DD18660D","Content":"城市风采：平邑县地处东经117°20’-117°44’，北纬35°26’-35°46’之间，东与新泰市毗邻，西与曲阜市、邹城市接壤，南与费县、兖州市交界，北与泗水县相连。东西宽37.5公里，南北长39.8公里，总面积1122平方公里，辖21个乡镇办。"}]}
     */

    public boolean Result;
    public Content Content;

    /**
     * Content is a non-static inner class, so each instance is tied to an enclosing AutoSpeakData.
     */
    public class Content {
        /**
         * Type : 1
         * Id : 1d7bc6e6-551a-e811-a5a7-5065f381290d
         * Name : 金马伦街道
         * AreaIds :
         * Contents : [{"Id":"206325C2-FD00-4378-A94E-97E0DD18660D","Content":"城市风采：平邑县地处东经117°20’-117°44’，北纬35°26’-35°46’之间，东与新泰市毗邻，西与曲阜市、邹城市接壤，南与费县、兖州市交界，北与泗水县相连。东西宽37.5公里，南北长39.8公里，总面积1122平方公里，辖21个乡镇办。"}]
         */

        public int Type;
        public String Id;
        public String Name;
        public String AreaIds;
        public ArrayList<SpeakContent> Contents;

    }

}
