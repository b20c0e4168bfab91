/*
 * Keeps one process-wide director that wraps whichever AiSdkBuilder was passed first and forwards
 * channel and route calls to it. setChannelId returns the director, so it can be chained before
 * GotoRoute.
 */
package com.lorvevia.sdk.admin;

import android.content.Context;

/**
 * Entry point for the host app: holds one AiSdkBuilder and forwards calls to it, so the app does
 * not depend on the builder's implementation. The instance is process-wide and keeps the builder
 * it was first created with.
 */
public class AiSdkDirector {

    /**
     * Written only inside the synchronized getInstance and never cleared afterwards.
     */
    private static AiSdkDirector instance;

    private final AiSdkBuilder builder;

    private AiSdkDirector(AiSdkBuilder builder) {
        this.builder = builder;
    }

    /**
     * The builder is used only on the first call; later calls return the same director.
     */
    public static synchronized AiSdkDirector getInstance(AiSdkBuilder builder) {
        // A builder passed on any later call is ignored, even if it is a different object.
        if (instance == null) {
            instance = new AiSdkDirector(builder);
        }
        return instance;
    }

    /**
     * Sets the channel id on the builder and returns this director, so a Go* call can follow.
     */
    public AiSdkDirector setChannelId(String channelId) {
        builder.setChannelId(channelId);
        return this;
    }

    /**
     * Opens the auto-play map for the given route through the builder's GoToRoute.
     */
    public void GotoRoute(int routeId, Context context) {
        builder.GoToRoute(routeId, context);
    }
}
