/*
 * Parcelable lifestyle tip: a short verdict brf, a longer txt and a type tag such as sport; the
 * three strings are written and read in the order brf, txt, type.
 */
package com.lorvevia.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HeWeatherChatLifestyle implements Parcelable {
    /**
     * brf : 较适宜
     * txt : 今天空气不太好(AQI 114)，长时间或高强度户外锻炼可能有损健康，建议您适当减少运动。
     * type : sport
     */

    public String brf;
    public String txt;
    public String type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brf);
        dest.writeString(this.txt);
        dest.writeString(this.type);
    }

    public HeWeatherChatLifestyle() {
    }

    /**
     * Reads brf, txt and type as the first, second and third strings; swapping any two would put
     * the text in the wrong field without any error.
     */
    protected HeWeatherChatLifestyle(Parcel in) {
        this.brf = in.readString();
        this.txt = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<HeWeatherChatLifestyle> CREATOR = new Parcelable.Creator<HeWeatherChatLifestyle>() {
        @Override
        public HeWeatherChatLifestyle createFromParcel(Parcel source) {
            return new HeWeatherChatLifestyle(source);
        }

        @Override
        public HeWeatherChatLifestyle[] newArray(int size) {
            return new HeWeatherChatLifestyle[size];
        }
    };
}
