/*
 * Holds two String fields, SpotOrCityId and Type; Type is a String here, not an int.
 */
package com.lorvevia.sdk.bean;

public class HomeChatGetAutoSpeakContent {

    public String SpotOrCityId;
    public String Type;
}
