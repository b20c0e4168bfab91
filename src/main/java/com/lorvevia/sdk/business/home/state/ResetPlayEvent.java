package com.lorvevia.sdk.business.home.state;

/**
 * Posted on RxBus when the auto-play bar is closed; AiSdkImplBuilder hides the bar and resets
 * playback. Carries no data.
 */
public class ResetPlayEvent {
}
