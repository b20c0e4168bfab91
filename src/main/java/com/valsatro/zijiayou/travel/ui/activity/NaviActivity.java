/*
 * Sets up a looping MediaPlayer and a VR library that renders video, joined through the library's
 * surface callback. The player is prepared asynchronously and starts itself once ready, while the
 * surface arrives whenever the GL view has one. prepared records readiness, so lifecycle pause and
 * resume only touch a prepared player, and onDestroy releases it.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.View;

import com.asha.vrlib.MDVRLibrary;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.widget.VrViewModeProvider;
import com.ixvevik.sineo.library.util.FileUtils;
import com.ixvevik.sineo.library.util.LogUtil;

import java.io.IOException;

/**
 * 引导页: plays the 360° intro video (copied by SplashActivity to FileUtils.naviVideoPath) in a
 * loop behind the four guide pages of MD360PlayerActivity. The default image stays on top until
 * the first video frame is drawn.
 */
public class NaviActivity extends MD360PlayerActivity {

    private MediaPlayer mediaPlayer;
    /**
     * start and pause are only valid on a prepared player, so onResume and onPause check this
     * first.
     */
    private boolean prepared = false;

    /**
     * Runs in initViews before the views are looked up: it starts preparing the player and builds
     * the VR library on the GL view, which hands its surface to the player once ready.
     */
    @Override
    protected MDVRLibrary bindBackButton() {
        mediaPlayer = new MediaPlayer();
        // With looping on, playback restarts at the end instead of reaching completion.
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // 视频首帧出来后再隐藏默认图
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && naviDefaultImage != null) {
                    naviDefaultImage.setVisibility(View.GONE);
                }
                // Returning false leaves the info unhandled here.
                return false;
            }
        });
        try {
            mediaPlayer.setDataSource(FileUtils.naviVideoPath);
            // Prepares off the calling thread, and onPrepared starts playback later; if
            // preparation never completes, prepared stays false.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            // Without the video the default image simply stays in place.
            LogUtil.log("navi video error: " + e.toString());
        }

        return MDVRLibrary.with(this)
                .asVideo(new MDVRLibrary.IOnSurfaceReadyCallback() {
                    @Override
                    public void onSurfaceReady(Surface surface) {
                        // The player may already be released and null when the surface arrives.
                        if (mediaPlayer != null) {
                            mediaPlayer.setSurface(surface);
                        }
                    }
                })
                .projectionFactory(new VrViewModeProvider())
                .build(R.id.gl_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Nulling the field makes the surface callback and onResume skip the released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
