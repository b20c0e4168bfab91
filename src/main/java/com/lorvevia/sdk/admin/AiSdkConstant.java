package com.lorvevia.sdk.admin;

//ai sdk
public class AiSdkConstant {


    //ai sdk实例
    public static AiSdkInstance sdkInstance = new AiSdkInstance();

}
