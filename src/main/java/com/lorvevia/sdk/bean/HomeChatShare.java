/*
 * Share chat item that can cross process or component boundaries as a Parcelable. writeToParcel
 * and the protected Parcel constructor must read and write fields in the same order, because
 * Parcel data carries no field names. CREATOR is the entry point Android uses to rebuild an
 * instance from that stream.
 */
package com.lorvevia.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeChatShare implements Parcelable, IMessage {
    public String id;

    public int type;

    public String Message;

    public String Url;

    public String Desc;

    public String Title;

    public String Image;

    public String ShareImage;

    public String ShareTitle;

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
        // Zero declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, type, Message, Url, Title, Image, Desc, ShareImage, ShareTitle, then the
        // two flags. Title comes before Desc, unlike the declaration order, and the reading
        // constructor follows this order; swapping one side alone would put the title text into
        // Desc.
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.Message);
        dest.writeString(this.Url);
        dest.writeString(this.Title);
        dest.writeString(this.Image);
        dest.writeString(this.Desc);

        dest.writeString(this.ShareImage);
        dest.writeString(this.ShareTitle);

        // Booleans travel as one byte each, 1 for true and 0 for false; the reader turns any
        // nonzero byte back into true.
        dest.writeByte(this.isGood ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBad ? (byte) 1 : (byte) 0);
    }

    /**
     * Needed explicitly because declaring the Parcel constructor removes the implicit no-arg one.
     */
    public HomeChatShare() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; adding a field means
     * inserting it at the same position on both sides.
     */
    protected HomeChatShare(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.Message = in.readString();

        this.Url = in.readString();
        this.Title = in.readString();
        this.Image = in.readString();
        this.Desc = in.readString();

        this.ShareImage = in.readString();
        this.ShareTitle = in.readString();

        this.isGood = in.readByte() != 0;
        this.isBad = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to unparcel; newArray returns an array of the
     * given size filled with nulls.
     */
    public static final Creator<HomeChatShare> CREATOR = new Creator<HomeChatShare>() {
        @Override
        public HomeChatShare createFromParcel(Parcel source) {
            return new HomeChatShare(source);
        }

        @Override
        public HomeChatShare[] newArray(int size) {
            return new HomeChatShare[size];
        }
    };
}
