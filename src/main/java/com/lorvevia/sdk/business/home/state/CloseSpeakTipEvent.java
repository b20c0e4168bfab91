package com.lorvevia.sdk.business.home.state;

/**
 * Posted on RxBus when the first-use speak tip is closed; AiSdkImplBuilder then removes the tip
 * view. Carries no data.
 */
public class CloseSpeakTipEvent {
}
