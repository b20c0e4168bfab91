// Stand-in for the iFlytek MSC speech SDK (not served; native SDK): a piece of dictation result (JSON text).
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
