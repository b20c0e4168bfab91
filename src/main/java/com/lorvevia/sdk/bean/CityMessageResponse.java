/*
 * Parcelable chat answer record: a Result flag, a failure Reason, a Type, an Id, the answer
 * Content, and good and bad marks. The IMessage methods expose Type and Id and let callers read
 * and flip the two marks in place; writeToParcel and the Parcel constructor carry all seven fields
 * in one fixed order.
 */
package com.lorvevia.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CityMessageResponse implements Parcelable, IMessage {

  /**
   * Result : true
   * Reason : 错误原因
   * Type : 2
   * Id : ID
   * Content : 回答内容
   * IsGood : false
   * IsBad : false
   */

  public boolean Result;
  public String Reason;
  public int Type;
  public String Id;
  public String Content;
  public boolean isGood;
  public boolean isBad;


  @Override
  public int getMsgType() {
    return Type;
  }

  @Override
  public String getMsgId() {
    return Id;
  }

  @Override
  public boolean getMsgGood() {
    return this.isGood;
  }

  @Override
  public boolean getMsgBad() {
    return this.isBad;
  }

  @Override
  public void setMsgGood(boolean msgGood) {
    this.isGood = msgGood;
  }

  @Override
  public void setMsgBad(boolean msgBad) {
    this.isBad = msgBad;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Field order is Result, Reason, Type, Id, Content, isGood, isBad, with each boolean as byte 1
    // or 0; the Parcel constructor must read this exact order.
    dest.writeByte(this.Result ? (byte) 1 : (byte) 0);
    dest.writeString(this.Reason);
    dest.writeInt(this.Type);
    dest.writeString(this.Id);
    dest.writeString(this.Content);
    dest.writeByte(this.isGood ? (byte) 1 : (byte) 0);
    dest.writeByte(this.isBad ? (byte) 1 : (byte) 0);
  }

  public CityMessageResponse() {
  }

  protected CityMessageResponse(Parcel in) {
    this.Result = in.readByte() != 0;
    this.Reason = in.readString();
    this.Type = in.readInt();
    this.Id = in.readString();
    this.Content = in.readString();
    this.isGood = in.readByte() != 0;
    this.isBad = in.readByte() != 0;
  }

  public static final Parcelable.Creator<CityMessageResponse> CREATOR = new Parcelable.Creator<CityMessageResponse>() {
    @Override
    public CityMessageResponse createFromParcel(Parcel source) {
      return new CityMessageResponse(source);
    }

    @Override
    public CityMessageResponse[] newArray(int size) {
      return new CityMessageResponse[size];
    }
  };
}
