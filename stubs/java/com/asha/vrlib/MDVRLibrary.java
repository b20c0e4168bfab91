// Stand-in for MD360Player4Android (not served; JitPack only): the 360° video renderer; its lifecycle calls
// (no OpenGL rendering here).
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;

import com.asha.vrlib.strategy.projection.IMDProjectionFactory;

public class MDVRLibrary {

    /** Entry of the builder chain (MDVRLibrary.with(context)...build(glViewId)). */
    public static Builder with(Context context) {
        return new Builder();
    }

    /** Told when the video surface exists; the caller's player draws into it. */
    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    /** Stand-in builder: keeps nothing (there is no renderer, so the surface never becomes ready). */
    public static class Builder {

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            return this;
        }

        public Builder projectionFactory(IMDProjectionFactory factory) {
            return this;
        }

        /**
         * glViewId is ignored here; the library's build looks up that GL view and renders into it.
         */
        public MDVRLibrary build(int glViewId) {
            return new MDVRLibrary();
        }
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onDestroy() {
    }

    public void onOrientationChanged(Activity activity) {
    }
}
