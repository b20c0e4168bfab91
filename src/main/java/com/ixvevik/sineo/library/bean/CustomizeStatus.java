/*
 * Lists eleven customization and order states, each constant passing its own name as typeName, so
 * getName() returns the same text as name(), for example "ORDER_SUBMITTED".
 */
package com.ixvevik.sineo.library.bean;


public enum CustomizeStatus {


    /**
     * Ordinals follow declaration order, CONFIRMING at 0 through CANCELED at 10, so reordering
     * constants changes ordinal() and compareTo results.
     */
    CONFIRMING("CONFIRMING"),
    CONFIRMED("CONFIRMED"),

    DESIGNING("DESIGNING"),
    DESIGNED("DESIGNED"),

    ORDERING("ORDERING"),
    ACCEPTED("ACCEPTED"),
    ORDER_SUBMITTED("ORDER_SUBMITTED"),
    ORDER_ACCEPTED("ORDER_ACCEPTED"),
    ORDER_ONTRIP("ORDER_ONTRIP"),
    ORDER_FINISTHED("ORDER_FINISTHED"),
    CANCELED("CANCELED");

    String typeName;

    CustomizeStatus(String typeName) {
        this.typeName = typeName;
    }

    public String getName() {
        return typeName;
    }
}
