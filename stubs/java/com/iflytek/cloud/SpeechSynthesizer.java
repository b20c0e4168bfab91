// Stand-in for the iFlytek MSC speech SDK (not served; native SDK): text to speech. Synthesis runs on iFlytek's servers,
// which are not reachable here: parameters are kept and nothing is heard, but a session runs as
// on the device: startSpeaking reports success (0), the listener hears onSpeakBegin on the main
// thread, then onCompleted after 100 ms per character; isSpeaking() holds in between and
// stopSpeaking ends the session without completion.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    private final Map<String, String> params = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable completion;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        final Runnable done = new Runnable() {
            @Override
            public void run() {
                completion = null;
                listener.onCompleted(null);
            }
        };
        completion = done;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (completion == done) {
                    listener.onSpeakBegin();
                }
            }
        });
        handler.postDelayed(done, 100L * text.length());
        return 0;
    }

    public void stopSpeaking() {
        if (completion != null) {
            handler.removeCallbacks(completion);
            completion = null;
        }
    }

    public boolean isSpeaking() {
        return completion != null;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
