/*
 * Response envelope: a Result flag, Reason and ErrorCode strings, and a list of
 * HomeChatSpeakContent items.
 */
package com.lorvevia.sdk.bean;

import java.util.ArrayList;

public class HomeChatGetAutoSpeak {

    public String Reason;
    public boolean Result;
    public String ErrorCode;
    public ArrayList<HomeChatSpeakContent> Content;
}
