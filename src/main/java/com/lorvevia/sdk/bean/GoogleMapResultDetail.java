/*
 * Parcelable model of one Google place result: a name, a vicinity string and a Geometry wrapping a
 * Location with lat and lng. Each level writes its own fields and nests the next level through
 * writeParcelable, so the whole tree travels in one Parcel and is rebuilt top-down by the matching
 * protected Parcel constructors.
 */
package com.lorvevia.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GoogleMapResultDetail implements Parcelable {

    public Geometry geometry;
    public String name;
    public String vicinity;


    /**
     * Geometry and Location are static nested classes, so no instance is tied to an enclosing
     * object.
     */
    public static class Geometry implements Parcelable{


        public Location location;


        /**
         * Location writes lat then lng as doubles; the Parcel constructor must read them in the
         * same order or the two values swap.
         */
        public static class Location implements Parcelable{

            public double lat;
            public double lng;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeDouble(this.lat);
                dest.writeDouble(this.lng);
            }

            public Location() {
            }

            protected Location(Parcel in) {
                this.lat = in.readDouble();
                this.lng = in.readDouble();
            }

            public static final Creator<Location> CREATOR = new Creator<Location>() {
                @Override
                public Location createFromParcel(Parcel source) {
                    return new Location(source);
                }

                @Override
                public Location[] newArray(int size) {
                    return new Location[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.location, flags);
        }

        public Geometry() {
        }

        protected Geometry(Parcel in) {
            // The class loader of Location lets readParcelable find the Location class named in
            // the stream; a null location written by writeParcelable comes back as null.
            this.location = in.readParcelable(Location.class.getClassLoader());
        }

        public static final Creator<Geometry> CREATOR = new Creator<Geometry>() {
            @Override
            public Geometry createFromParcel(Parcel source) {
                return new Geometry(source);
            }

            @Override
            public Geometry[] newArray(int size) {
                return new Geometry[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is geometry, name, vicinity; the Parcel constructor reads the same three in the
        // same order, so adding a field means adding it at the same position in both.
        dest.writeParcelable(this.geometry, flags);
        dest.writeString(this.name);
        dest.writeString(this.vicinity);
    }

    public GoogleMapResultDetail() {
    }

    protected GoogleMapResultDetail(Parcel in) {
        // Geometry.class.getClassLoader() resolves the nested Geometry written above; a null
        // geometry is read back as null.
        this.geometry = in.readParcelable(Geometry.class.getClassLoader());
        this.name = in.readString();
        this.vicinity = in.readString();
    }

    public static final Creator<GoogleMapResultDetail> CREATOR = new Creator<GoogleMapResultDetail>() {
        @Override
        public GoogleMapResultDetail createFromParcel(Parcel source) {
            return new GoogleMapResultDetail(source);
        }

        @Override
        public GoogleMapResultDetail[] newArray(int size) {
            return new GoogleMapResultDetail[size];
        }
    };
}
