/*
 * The event that SpeakListManager posts on RxBus. success is true only when new candidates were
 * appended, and the list is the manager's live shownList, not a copy.
 */
package com.lorvevia.sdk.business.home.state;

import com.lorvevia.sdk.bean.SpeakContent;

import java.util.ArrayList;

public class SpeakListResult {

    private final boolean success;
    private final ArrayList<SpeakContent> speakContents;

    public SpeakListResult(boolean success, ArrayList<SpeakContent> speakContents) {
        this.success = success;
        this.speakContents = speakContents;
    }

    public boolean getSuccess() {
        return success;
    }

    public ArrayList<SpeakContent> getSpeakContents() {
        return speakContents;
    }
}
