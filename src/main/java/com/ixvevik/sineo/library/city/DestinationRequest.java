/*
 * Request body for the destination list with a user and a city, serialized together with the
 * inherited version block; unlike the other requests it also has getters.
 */
package com.ixvevik.sineo.library.city;

/**
 * Request for the destination city list (destination/get_list).
 */
public class DestinationRequest extends VersionedBean {
    /**
     * Left null, this key is dropped from the JSON.
     */
    private String user_id;
    private String city;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        return "DestinationRequest{" +
                "user_id='" + user_id + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
