/*
 * Parcelable weather bundle for chat: a daily forecast list, the current reading and a list of
 * lifestyle tips. It is written as typed list, nested parcelable, typed list, and the Parcel
 * constructor reads them back in that order using each element type's CREATOR or class loader.
 */
package com.lorvevia.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HeWeatherChatData implements Parcelable {

    /**
     * now : {"tmp":"27"}
     * lifestyle : [{"brf":"较适宜","txt":"今天空气不太好(AQI 114)，长时间或高强度户外锻炼可能有损健康，建议您适当减少运动。","type":"sport"}]
     */


    public ArrayList<HeWeatherChatFuture> daily_forecast;
    public HeWeatherChatNow now;
    public ArrayList<HeWeatherChatLifestyle> lifestyle;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a length and then each element; a null list is written as -1, and
        // createTypedArrayList returns null for it.
        dest.writeTypedList(this.daily_forecast);
        dest.writeParcelable(this.now, flags);
        dest.writeTypedList(this.lifestyle);
    }

    public HeWeatherChatData() {
    }

    protected HeWeatherChatData(Parcel in) {
        this.daily_forecast = in.createTypedArrayList(HeWeatherChatFuture.CREATOR);
        this.now = in.readParcelable(HeWeatherChatNow.class.getClassLoader());
        this.lifestyle = in.createTypedArrayList(HeWeatherChatLifestyle.CREATOR);
    }

    public static final Parcelable.Creator<HeWeatherChatData> CREATOR = new Parcelable.Creator<HeWeatherChatData>() {
        @Override
        public HeWeatherChatData createFromParcel(Parcel source) {
            return new HeWeatherChatData(source);
        }

        @Override
        public HeWeatherChatData[] newArray(int size) {
            return new HeWeatherChatData[size];
        }
    };
}
