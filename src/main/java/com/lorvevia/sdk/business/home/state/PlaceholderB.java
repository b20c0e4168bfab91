/*
 * A class with no members; it holds no state and does nothing.
 */
package com.lorvevia.sdk.business.home.state;

public class PlaceholderB {
}
