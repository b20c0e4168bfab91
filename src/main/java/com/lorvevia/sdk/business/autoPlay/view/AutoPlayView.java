/*
 * Declares the display operations an auto-play screen offers to its presenter. They cover playback
 * controls and state, progress and duration, title and subtitle text, images, hints, tips and
 * errors, and lists of speech content, strings, music, travel lines and map points. Every method
 * returns void, so data flows only from the presenter to the view through these calls.
 */
package com.lorvevia.sdk.business.autoPlay.view;

import com.lorvevia.sdk.base.BaseView;
import com.lorvevia.sdk.bean.AutoPlayWcData;
import com.lorvevia.sdk.bean.MapPoiContent;
import com.lorvevia.sdk.bean.PlayMusicData;
import com.lorvevia.sdk.bean.SpeakContent;
import com.lorvevia.sdk.bean.SpotPoi;
import com.lorvevia.sdk.bean.TravelMapLineData;

import java.util.ArrayList;

public interface AutoPlayView extends BaseView {
    public void showAutoPlayWc(AutoPlayWcData data);
    public void showSpeakList(ArrayList<SpeakContent> list);
    public void showEnd();
    public void showPlayButton();
    public void showPrevious();
    public void showPauseButton();
    public void showNext();
    /**
     * Receives SpotPoi's nested Content type together with a speaking flag. showMusicList
     * similarly pairs its list with an int type chosen by the caller.
     */
    public void showSpotContent(SpotPoi.Content content, boolean isSpeaking);
    public void showProgress(float progress);
    public void showDuration(int duration);
    public void showPlayIndex(int index);
    public void showTitle(String title);
    public void showHint(String hint);
    public void showImage(String uri);
    public void showSubtitle(String subtitle);
    public void showTip(String title);
    public void showError(String title);
    public void showStringList(ArrayList<String> list);
    public void showMusicList(ArrayList<PlayMusicData> list,int type);
    public void setPlaying(boolean isPlaying);
    public void showTravelLineList(ArrayList<TravelMapLineData.Content>list);
    public void showMapPoiList(ArrayList<MapPoiContent>list);
}
