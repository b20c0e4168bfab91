/*
 * Point-of-interest record with text fields, coordinates and five int attributes, passable as a
 * Parcelable. writeToParcel and the Parcel constructor must keep one shared order, and CREATOR
 * rebuilds instances from it.
 */
package com.lorvevia.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Pois implements Parcelable {

    public String PoiId;
    public String PoiImage;
    public String PoiName;
    public String PoiDesc;
    public double Lng;
    public double Lat;
    public int PoiLevel;
    public int MinLayerId;
    public int MaxLayerId;
    public int IsHot;
    public int Star;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is four strings, then Lng before Lat, then PoiLevel, MinLayerId, MaxLayerId, IsHot
        // and Star. Because every one of the trailing values is an int, a misordered read still
        // succeeds but swaps values, for example giving Star's number to IsHot.
        dest.writeString(this.PoiId);
        dest.writeString(this.PoiImage);
        dest.writeString(this.PoiName);
        dest.writeString(this.PoiDesc);
        // Lng is written before Lat, the reverse of the usual latitude-first convention; the
        // reader follows the same order.
        dest.writeDouble(this.Lng);
        dest.writeDouble(this.Lat);
        dest.writeInt(this.PoiLevel);
        dest.writeInt(this.MinLayerId);
        dest.writeInt(this.MaxLayerId);
        dest.writeInt(this.IsHot);
        dest.writeInt(this.Star);
    }

    /**
     * Explicit, because the Parcel constructor removes the implicit default.
     */
    public Pois() {
    }

    protected Pois(Parcel in) {
        this.PoiId = in.readString();
        this.PoiImage = in.readString();
        this.PoiName = in.readString();
        this.PoiDesc = in.readString();
        this.Lng = in.readDouble();
        this.Lat = in.readDouble();
        this.PoiLevel = in.readInt();
        this.MinLayerId = in.readInt();
        this.MaxLayerId = in.readInt();
        this.IsHot = in.readInt();
        this.Star = in.readInt();
    }

    /**
     * Android finds this static field by name; newArray returns a null-filled array of the
     * requested size.
     */
    public static final Parcelable.Creator<Pois> CREATOR = new Parcelable.Creator<Pois>() {
        @Override
        public Pois createFromParcel(Parcel source) {
            return new Pois(source);
        }

        @Override
        public Pois[] newArray(int size) {
            return new Pois[size];
        }
    };
}
