/*
 * Weather chat item pairing city and date strings with a HeWeatherChatData payload, able to cross
 * boundaries as a Parcelable. Its write order differs from the other Parcelables here: the
 * IMessage fields go first, then the weather fields, then the payload. writeToParcel and the
 * Parcel constructor must stay in lockstep, and CREATOR rebuilds instances from that stream.
 */
package com.lorvevia.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Des:天气
 */
public class HomeChatWeatherContent implements Parcelable, IMessage {

    public String CityName;

    public String DateName;

    public String DateValue;

    public boolean IsToday;

    public String Weather;

    public HeWeatherChatData HeWeather;

    public int type;

    public String id;

    public boolean isGood;

    public boolean isBad;

    @Override
    public int getMsgType() {
        return type;
    }

    @Override
    public String getMsgId() {
        return id;
    }

    @Override
    public boolean getMsgGood() {
        return isGood;
    }

    @Override
    public boolean getMsgBad() {
        return isBad;
    }

    @Override
    public void setMsgGood(boolean isGood) {
        this.isGood = isGood;
    }

    @Override
    public void setMsgBad(boolean isBad) {
        this.isBad = isBad;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is type, id, isGood, isBad, CityName, DateName, DateValue, IsToday, Weather, then
        // HeWeather; the constructor reads the same sequence.
        dest.writeInt(this.type);
        dest.writeString(this.id);
        dest.writeByte(this.isGood ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBad ? (byte) 1 : (byte) 0);
        dest.writeString(this.CityName);
        dest.writeString(this.DateName);
        dest.writeString(this.DateValue);
        // Written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.IsToday ? (byte) 1 : (byte) 0);
        dest.writeString(this.Weather);

        // writeParcelable stores the class name before the object, so a null HeWeather comes back
        // as null, and the reader needs a class loader that can find HeWeatherChatData.
        dest.writeParcelable(this.HeWeather, flags);
    }

    /**
     * Kept explicitly because the Parcel constructor removes the implicit no-arg constructor.
     */
    public HomeChatWeatherContent() {
    }

    protected HomeChatWeatherContent(Parcel in) {
        this.type = in.readInt();
        this.id = in.readString();
        this.isGood = in.readByte() != 0;
        this.isBad = in.readByte() != 0;
        this.CityName = in.readString();
        this.DateName = in.readString();
        this.DateValue = in.readString();
        this.IsToday = in.readByte() != 0;
        this.Weather = in.readString();
        // The class loader comes from HeWeatherChatData itself, so the nested object can be
        // resolved when the payload is rebuilt.
        this.HeWeather = in.readParcelable(HeWeatherChatData.class.getClassLoader());
    }

    /**
     * Android reads this static field by name to unparcel; newArray returns a null-filled array of
     * the requested size.
     */
    public static final Creator<HomeChatWeatherContent> CREATOR = new Creator<HomeChatWeatherContent>() {
        @Override
        public HomeChatWeatherContent createFromParcel(Parcel source) {
            return new HomeChatWeatherContent(source);
        }

        @Override
        public HomeChatWeatherContent[] newArray(int size) {
            return new HomeChatWeatherContent[size];
        }
    };
}
