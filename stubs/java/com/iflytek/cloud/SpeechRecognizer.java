// Stand-in for the iFlytek MSC speech SDK (not served; native SDK): dictation. Recognition runs on iFlytek's servers,
// which are not reachable here: parameters are kept, startListening reports success (0), and when
// recording stops (stopListening) the session hands on, as its last result, the text given by the
// setting iflytek.speech (a system property, which a test may set); without it there is no result.
// cancel drops the session.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    /** "params" with a null value clears all parameters, as in the SDK. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        return 0;
    }

    public void stopListening() {
        RecognizerListener session = listener;
        listener = null;
        String text = System.getProperty("iflytek.speech");
        if (session != null && text != null) {
            com.google.gson.JsonObject word = new com.google.gson.JsonObject();
            word.addProperty("w", text);
            com.google.gson.JsonArray cw = new com.google.gson.JsonArray();
            cw.add(word);
            com.google.gson.JsonObject ws = new com.google.gson.JsonObject();
            ws.add("cw", cw);
            com.google.gson.JsonArray words = new com.google.gson.JsonArray();
            words.add(ws);
            com.google.gson.JsonObject result = new com.google.gson.JsonObject();
            result.addProperty("sn", 1);
            result.addProperty("ls", true);
            result.add("ws", words);
            session.onEndOfSpeech();
            session.onResult(new RecognizerResult(result.toString()), true);
        }
    }

    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        listener = null;
        return true;
    }
}
