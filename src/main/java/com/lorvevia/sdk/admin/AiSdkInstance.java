/*
 * Holds the channel id; the accessors read and write the public userChannel field directly.
 */
package com.lorvevia.sdk.admin;

//SDK全局信息
public class AiSdkInstance {

  public String userChannel;

  public String getChannelId() {
    return userChannel;
  }

  public void setChannelId(String userChannel) {
    this.userChannel = userChannel;
  }
}
