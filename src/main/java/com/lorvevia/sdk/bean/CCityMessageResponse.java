package com.lorvevia.sdk.bean;

/**
 * Ids are strings while Lng and Lat are doubles, matching the sample above.
 */
public class CCityMessageResponse {

  /**
   * CityId : 766758461
   * GuideId : 2019
   * GuideName : 11
   * CurrentCityId : 22
   * Query : 111
   * UserId : UserId
   * Lng : 123.123
   * Lat : 123.123
   */

  public String CityId;
  public String GuideId;
  public String GuideName;
  public String CurrentCityId;
  public String Query;
  public String UserId;
  public double Lng;
  public double Lat;
}
