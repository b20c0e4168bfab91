/*
 * Three public strings, name, image and content, with no behavior.
 */
package com.lorvevia.sdk.bean;

/**
 * Des:播放音频
 */
public class PlayMusicData {

    public String name;

    public String image;

    public String content;
}
