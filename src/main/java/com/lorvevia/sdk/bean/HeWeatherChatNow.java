/*
 * Parcelable current-weather reading that holds just the temperature as a string, for example
 * "27"; it writes and reads this one value.
 */
package com.lorvevia.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HeWeatherChatNow implements Parcelable {
    /**
     * tmp : 27
     */

    public String tmp;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tmp);
    }

    public HeWeatherChatNow() {
    }

    protected HeWeatherChatNow(Parcel in) {
        // With one field there is no ordering to keep, but a new field must be appended to both
        // writeToParcel and this constructor.
        this.tmp = in.readString();
    }

    public static final Parcelable.Creator<HeWeatherChatNow> CREATOR = new Parcelable.Creator<HeWeatherChatNow>() {
        @Override
        public HeWeatherChatNow createFromParcel(Parcel source) {
            return new HeWeatherChatNow(source);
        }

        @Override
        public HeWeatherChatNow[] newArray(int size) {
            return new HeWeatherChatNow[size];
        }
    };
}
