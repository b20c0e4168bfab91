/*
 * Parcelable model of one forecast day: condition code and text, date, max and min temperature,
 * wind direction and scale, and UV index, all kept as strings, for example tmp_max "26" and
 * tmp_min "13". Eight strings are written and read in one fixed order.
 */
package com.lorvevia.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HeWeatherChatFuture implements Parcelable {
    /**
     * cond_code_d : 100
     * cond_txt_d : 晴
     * date : 2017-12-14
     * tmp_max : 26
     * tmp_min : 13
     * wind_dir : 南风
     * wind_sc : 微风
     */

    public String cond_code_d;
    public String cond_txt_d;
    public String date;
    /**
     * tmp_max and tmp_min are strings, so comparing them as numbers needs parsing first; as text,
     * "9" sorts after "26".
     */
    public String tmp_max;
    public String tmp_min;
    public String wind_dir;
    public String wind_sc;
    public String uv_index;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cond_code_d);
        dest.writeString(this.cond_txt_d);
        dest.writeString(this.date);
        dest.writeString(this.tmp_max);
        dest.writeString(this.tmp_min);
        dest.writeString(this.wind_dir);
        dest.writeString(this.wind_sc);
        // uv_index comes last on both sides; the reader takes it as the eighth string, so its
        // position must stay matched with the constructor.
        dest.writeString(this.uv_index);
    }

    public HeWeatherChatFuture() {
    }

    protected HeWeatherChatFuture(Parcel in) {
        this.cond_code_d = in.readString();
        this.cond_txt_d = in.readString();
        this.date = in.readString();
        this.tmp_max = in.readString();
        this.tmp_min = in.readString();
        this.wind_dir = in.readString();
        this.wind_sc = in.readString();
        this.uv_index=in.readString();
    }

    public static final Parcelable.Creator<HeWeatherChatFuture> CREATOR = new Parcelable.Creator<HeWeatherChatFuture>() {
        @Override
        public HeWeatherChatFuture createFromParcel(Parcel source) {
            return new HeWeatherChatFuture(source);
        }

        @Override
        public HeWeatherChatFuture[] newArray(int size) {
            return new HeWeatherChatFuture[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
