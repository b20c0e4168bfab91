/*
 * Parcelable model of a guide offer: identity, city, description and reply texts, purchase state,
 * prices, an expiry value, served cities, a hot flag and a try count. writeToParcel and the Parcel
 * constructor walk the same fifteen fields in the same order, and CREATOR hands the constructor to
 * Android when the object is read back.
 */
package com.lorvevia.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Guides implements Parcelable {

    /**
     * GuideId : String
     * GuideName : String
     * GuideImg : String
     * CityId : String
     * CityName : String
     * GuideDesc : String
     * Reply : String
     * Type : String
     * IsBought : false
     * Price : 0
     * DiscountedPrice : 0
     * ExpiryDate : 0
     * ServiceCitys : String
     * IsHot : false
     * TryNum : 0
     */

    public String GuideId;
    public String GuideName;
    public String GuideImg;
    public String CityId;
    public String CityName;
    public String GuideDesc;
    public String Reply;
    public String Type;
    public boolean IsBought;
    public double Price;
    public double DiscountedPrice;
    public int ExpiryDate;
    public String ServiceCitys;
    public boolean IsHot;
    public int TryNum;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.GuideId);
        dest.writeString(this.GuideName);
        dest.writeString(this.GuideImg);
        dest.writeString(this.CityId);
        dest.writeString(this.CityName);
        dest.writeString(this.GuideDesc);
        dest.writeString(this.Reply);
        dest.writeString(this.Type);
        // Booleans go out as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.IsBought ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.Price);
        dest.writeDouble(this.DiscountedPrice);
        dest.writeInt(this.ExpiryDate);
        dest.writeString(this.ServiceCitys);
        dest.writeByte(this.IsHot ? (byte) 1 : (byte) 0);
        dest.writeInt(this.TryNum);
    }

    public Guides() {
    }

    /**
     * Reads must mirror writeToParcel exactly: nine strings, two flag bytes, two doubles and two
     * ints, interleaved in the written sequence. If, say, Price were read before IsBought, the
     * byte and the following double would be misread and every later field would shift.
     */
    protected Guides(Parcel in) {
        this.GuideId = in.readString();
        this.GuideName = in.readString();
        this.GuideImg = in.readString();
        this.CityId = in.readString();
        this.CityName = in.readString();
        this.GuideDesc = in.readString();
        this.Reply = in.readString();
        this.Type = in.readString();
        this.IsBought = in.readByte() != 0;
        this.Price = in.readDouble();
        this.DiscountedPrice = in.readDouble();
        this.ExpiryDate = in.readInt();
        this.ServiceCitys = in.readString();
        this.IsHot = in.readByte() != 0;
        this.TryNum = in.readInt();
    }

    public static final Parcelable.Creator<Guides> CREATOR = new Parcelable.Creator<Guides>() {
        @Override
        public Guides createFromParcel(Parcel source) {
            return new Guides(source);
        }

        @Override
        public Guides[] newArray(int size) {
            return new Guides[size];
        }
    };
}
