/*
 * Groups an int Type, a Message string and a list of HomeChatSpeakContent entries.
 */
package com.lorvevia.sdk.bean;

import java.util.ArrayList;

public class HomeChatGetSpeakContent {

    public int Type;

    public String Message;

    public ArrayList<HomeChatSpeakContent> Contents;
}
