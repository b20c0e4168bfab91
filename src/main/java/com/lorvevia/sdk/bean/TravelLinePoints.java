/*
 * A point with X and Y doubles and a day label, which Android can pass between components as a
 * Parcelable.
 */
package com.lorvevia.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TravelLinePoints implements Parcelable {
    public double X;
    public double Y;

    public String Day;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The values must be written in the same order the Parcel constructor reads them (X, Y,
        // then Day). Parcel values come back by position, so reordering only one side would put
        // values into the wrong fields.
        dest.writeDouble(this.X);
        dest.writeDouble(this.Y);
        dest.writeString(this.Day);
    }

    public TravelLinePoints() {
    }

    /**
     * Called only through CREATOR to rebuild an instance from a Parcel written by writeToParcel.
     */
    protected TravelLinePoints(Parcel in) {
        this.X = in.readDouble();
        this.Y = in.readDouble();
        this.Day = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel TravelLinePoints; newArray
     * supplies typed arrays of the requested size.
     */
    public static final Parcelable.Creator<TravelLinePoints> CREATOR = new Parcelable.Creator<TravelLinePoints>() {
        @Override
        public TravelLinePoints createFromParcel(Parcel source) {
            return new TravelLinePoints(source);
        }

        @Override
        public TravelLinePoints[] newArray(int size) {
            return new TravelLinePoints[size];
        }
    };
}
