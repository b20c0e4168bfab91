/*
 * Map point of interest with id, image, name and coordinates, passable between components as a
 * Parcelable. writeToParcel and the Parcel constructor move the five fields in declaration order,
 * and CREATOR rebuilds instances from the stream.
 */
package com.lorvevia.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MapPoiContent implements Parcelable {
    public String poi_id;

    public String poi_image;

    public String poi_name;

    public double poi_lat;

    public double poi_lng;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three strings then two doubles; the reader must take them in this order, because
        // swapping the doubles would exchange poi_lat and poi_lng silently.
        dest.writeString(this.poi_id);
        dest.writeString(this.poi_image);
        dest.writeString(this.poi_name);
        dest.writeDouble(this.poi_lat);
        dest.writeDouble(this.poi_lng);
    }

    /**
     * Explicit, because declaring the Parcel constructor removes the implicit no-arg one.
     */
    public MapPoiContent() {
    }

    protected MapPoiContent(Parcel in) {
        this.poi_id = in.readString();
        this.poi_image = in.readString();
        this.poi_name = in.readString();
        this.poi_lat = in.readDouble();
        this.poi_lng = in.readDouble();
    }

    /**
     * Android locates this static field by name; newArray returns an array of nulls of the given
     * size.
     */
    public static final Parcelable.Creator<MapPoiContent> CREATOR = new Parcelable.Creator<MapPoiContent>() {
        @Override
        public MapPoiContent createFromParcel(Parcel source) {
            return new MapPoiContent(source);
        }

        @Override
        public MapPoiContent[] newArray(int size) {
            return new MapPoiContent[size];
        }
    };
}
