/*
 * An immutable wrapper around a single boolean that is fixed at construction.
 */
package com.lorvevia.sdk.business.home.state;

public class BooleanHolder {

    private final boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
