package com.lorvevia.sdk.business.home.state;

/**
 * Posted on RxBus when the auto-play bar asks for the next item. Carries no data.
 */
public class PlayNextEvent {
}
