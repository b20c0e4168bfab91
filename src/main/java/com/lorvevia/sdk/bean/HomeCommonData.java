/*
 * Response envelope with Result, ErrorCode, Reason and a list of strings in Content.
 */
package com.lorvevia.sdk.bean;

import java.util.ArrayList;

public class HomeCommonData {

    public boolean Result;
    public String ErrorCode;
    public String Reason;
    public ArrayList<String> Content;
}
