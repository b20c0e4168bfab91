// Stand-in for the iFlytek MSC speech SDK (not served; native SDK): an error reported to listeners (no members used).
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
