/*
 * Runs the guided-audio playback for a map screen, switching between an automatic mode, used when
 * the last overlay result says the user is inside the area, and a manual mode that plays a sorted
 * free list. In auto mode, a 10-second RxBus timer calls loadAutoSpeak; its results feed
 * SpeakListManager.refresh, and SpeakListResult events from the bus rebuild autoContents and start
 * or queue playback. Playback is shared by one MediaPlayer (mp3 items), one SpeechSynthesizer
 * (spoken direction text) and the mutable currentIndex and playState fields, so each completion or
 * error callback chooses the next item from whichever list the mode selects. The remaining methods
 * fetch map data (POIs, toilets, routes, travel lines) and pass it straight to the view.
 */
package com.lorvevia.sdk.business.autoPlay.presenter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.lorvevia.sdk.api.ResponseCallback;
import com.lorvevia.sdk.base.BasePresenter;
import com.lorvevia.sdk.bean.AutoPlayWcData;
import com.lorvevia.sdk.bean.AutoSpeakData;
import com.lorvevia.sdk.bean.FreeSpeakData;
import com.lorvevia.sdk.bean.GaodeMapResult;
import com.lorvevia.sdk.bean.GaodePoi;
import com.lorvevia.sdk.bean.GoogleMapResult;
import com.lorvevia.sdk.bean.GoogleMapResultDetail;
import com.lorvevia.sdk.bean.MapPoiData;
import com.lorvevia.sdk.bean.OverlayData;
import com.lorvevia.sdk.bean.PlayMusicData;
import com.lorvevia.sdk.bean.RouteLineData;
import com.lorvevia.sdk.bean.SpeakContent;
import com.lorvevia.sdk.bean.SpotArea;
import com.lorvevia.sdk.bean.SpotPoi;
import com.lorvevia.sdk.bean.TravelMapLineData;
import com.lorvevia.sdk.bus.RxBus;
import com.lorvevia.sdk.business.autoPlay.repository.AutoPlayRepository;
import com.lorvevia.sdk.business.autoPlay.view.AutoPlayView;
import com.lorvevia.sdk.business.home.state.MapGlobals;
import com.lorvevia.sdk.business.home.state.SpeakListManager;
import com.lorvevia.sdk.business.home.state.SpeakListResult;
import com.lorvevia.sdk.playrecord.PlayRecordDao;
import com.lorvevia.sdk.utils.DirectionUtils;
import com.lorvevia.sdk.utils.GsonUtil;
import com.lorvevia.sdk.utils.ListSortUtil;
import com.lorvevia.sdk.utils.MapGeoUtils;
import com.lorvevia.sdk.utils.ToastUtils;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.Observer;
import rx.functions.Action1;

/**
 * 自动播放presenter
 */
public class AutoPlayPresenter extends BasePresenter<AutoPlayView> {

    /**
     * Does every network fetch for this presenter; release() cancels all of its pending requests
     * through cancelAll.
     */
    private final AutoPlayRepository dataSource;

    private SpeechSynthesizer synthesizer;//语音合成

    /**
     * Built once in the constructor and subscribed again on each restart, so one observable can
     * back any number of timer runs.
     */
    private final Observable<Long> timerObservable;//定时播放的订阅器

    /**
     * Null until the first startTimer; stopTimer only unsubscribes it and keeps the reference,
     * which is why startTimer checks isUnsubscribed.
     */
    private Subscription timerSubscription;//定时播放订阅
    /**
     * Replaced wholesale by loadFreeSpeak and then sorted; in manual mode currentIndex points into
     * it, and in auto mode it is passed to playlistBuilder on each refresh.
     */
    public ArrayList<SpeakContent> freeContents = new ArrayList<>();//免费讲解列表
    private Subscription eventSubscription;//bus监听订阅

    /**
     * Holds the lock-screen style preview list: showPurpleArea fills it with two entries, and
     * appendNextPreview adds a third only when exactly two are present.
     */
    private ArrayList<PlayMusicData> playlist = new ArrayList<>();//自由行播放列表

    /**
     * Replaced by each SpeakListResult event; in auto mode currentIndex, the completion callbacks
     * and speakLocation all read it by index.
     */
    public ArrayList<SpeakContent> autoContents = new ArrayList<>();//自动讲解列表

    /**
     * Set to null by release(), which is why several paths check it before use; others use it
     * unchecked.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();//播放器实例

    private Handler handler;//更新进度的handler

    private PlayRecordDao playHistory;//播放记录
    /**
     * Indexes autoContents in auto mode and freeContents in manual mode; the event handler sets it
     * to -1 when free music starts with an empty auto list, so the next new list begins at entry
     * 0.
     */
    private int currentIndex = 0;//当前播放的位置

    private ArrayList<String> historyIds = new ArrayList<>();//历史记录id列表

    /**
     * Values change as follows: playFreeMusic's prepared callback sets 3, playUrl's prepared
     * callback and resuming from pause set 2, pause sets 1 unless it was 3, and reaching the end
     * of the manual list resets it to 0.
     */
    public int playState = 0;//播放状态：0初始，1暂停，2播放中，3播放免费讲解

    private ArrayList<String> completedIds = new ArrayList<>();//已经播放完成过的id列表

    /**
     * Compared with each auto-speak result's AreaIds so the free list is reloaded only when the
     * area string changes.
     */
    private String currentAreaIds;//当前区域的ids(防止重复调用免费讲解接口)

    /**
     * Compared with each auto-speak result's Id so spot details load only once per spot.
     */
    private String currentSpotId;//当前景区的id(防止重复调用景区详情接口)
    private final SpeakListManager playlistBuilder;//播放列表生产
    /**
     * Built in initMediaPlayer around a media-button broadcast intent; playUrl edits its metadata
     * with the current title.
     */
    private RemoteControlClient remoteClient;//控制锁屏的对象

    private Runnable progressUpdater;//进度runnable

    /**
     * Lets the empty-list fallback in the event handler run at most once, because the handler
     * clears it after starting the free music.
     */
    private boolean initialEmpty = true;//初始是否是空列表
    /**
     * Set by the synthesizer listener around each spoken segment; playCurrentContent checks it so
     * a new list does not interrupt speech in progress.
     */
    private boolean isSpeaking = false;
    public boolean isAutoMode = true;//是否是自动模式

    /**
     * Set when the area has no spot details, so showPrevious is not called again on every
     * 10-second tick while details stay missing.
     */
    private boolean spotMissing = false;//景区是否显示信息不足（防止重复显示提示）
    /**
     * 合成监听
     */
    private SynthesizerListener speakListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            isSpeaking = true;
            // If an mp3 is still playing when speech begins, the progress bar is zeroed and the
            // player reset so that audio and speech never overlap.
            if (mediaPlayer.isPlaying()) {
                view.showProgress(0);
                mediaPlayer.reset();
            }
        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int progress, int beginPos, int endPos) {

        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            isSpeaking = false;
            // speakCurrentItem runs whether or not speechError is set, so a failed synthesis still
            // moves on to the item at currentIndex.
            speakCurrentItem();
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };


    public AutoPlayPresenter(Context context, AutoPlayView view) {
        // BasePresenter must keep context and view before the init steps run, because each of them
        // uses one or the other.
        super(context, view);
        dataSource = new AutoPlayRepository(context);
        // interval(0, 10 s) emits immediately and then every 10 seconds, so each startTimer
        // fetches at once instead of waiting for the first period.
        timerObservable = Observable.interval(0, 10, TimeUnit.SECONDS);
        initMediaPlayer();//初始化媒体播放器
        initSpeech();//初始化语音
        initProgressUpdater();//初始化进度条runnable
        // Fills historyIds before the first refresh, because loadAutoSpeak passes that list to
        // playlistBuilder.
        loadHistory();//读取历史记录
        playlistBuilder = new SpeakListManager();//播放列表合成实例
        // Subscribed last, so that any list event it receives finds the player, synthesizer,
        // handler and history already set up.
        subscribeEvents();//订阅监听
    }

    /**
     * 初始化语音合成实例
     */
    private void initSpeech() {
        // 使用SpeechSynthesizer合成
        synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
        //设置发音人
        synthesizer.setParameter(SpeechConstant.VOICE_NAME, "");
        //设置合成语速
        synthesizer.setParameter(SpeechConstant.SPEED, "50");
        //设置合成音量
        synthesizer.setParameter(SpeechConstant.VOLUME, "80");
        // The remaining parameters select the voice, a speed of 50 and a volume of 80, and the
        // cloud engine is used for synthesis; the values are strings, as setParameter takes them.
        synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
    }

    /**
     * 初始化进度条定时runnable
     */
    private void initProgressUpdater() {
        // Created on the constructing thread, so progressUpdater runs on that thread's looper.
        handler = new Handler();

        progressUpdater = new Runnable() {
            @Override
            public void run() {
                // The fraction is position over duration, for example 30000 ms of 120000 ms gives
                // 0.25 for showProgress.
                int totalLength = mediaPlayer.getDuration();
                float percent = (float) mediaPlayer.getCurrentPosition() / (float) totalLength;
                view.showProgress(percent);
                // Reposts itself every second; it stops only when a caller removes it with
                // removeCallbacks, as pause, playIndex, playPrevious, completion and release all
                // do.
                handler.postDelayed(this, 1000);
            }
        };
    }

    /**
     * 订阅bus监听
     */
    private void subscribeEvents() {
        // The bus observable is typed by SpeakListResult, but the Action1 receives Object, so
        // call() casts each event before handling it.
        eventSubscription = RxBus.getInstance().toObservable(SpeakListResult.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                onSpeakListResult((SpeakListResult) o);
            }

            public void onSpeakListResult(SpeakListResult result) {
                boolean isNew = result.getSuccess();
                // The whole list is replaced, so an index kept from the old list now refers to the
                // new list.
                autoContents = result.getSpeakContents();
                if (autoContents.size() > 0) {
                    view.showSpeakList(autoContents);//显示自动讲解列表
                }
                // Only a list marked new starts playback; state 0 plays the current entry, and
                // state 3 (free music looping) either queues a preview or leaves the loop at once.
                if (isNew) {//若是新的列表，则需要播放合成后的头一段
                    if (playState == 0) {
                        playCurrentContent();
                    } else if (playState == 3) {
                        // Example with currentIndex -1 and a 3-entry list: 0 < 3, so the preview
                        // adds entry 0, the index moves to 0 and entry 0 plays if it is an mp3.
                        if ((currentIndex + 1) < autoContents.size()) {//防止重复显示
                            appendNextPreview();//显示下一段预览
                            if (currentIndex == -1) {//当前索引为-1表示播放完了免费讲解,马上播自动的第一个
                                currentIndex++;

                                if (!TextUtils.isEmpty(autoContents.get(currentIndex).ContentType) && autoContents.get(currentIndex).ContentType.equals("mp3")) {
                                    playUrl(autoContents.get(currentIndex).ContentUri, autoContents.get(currentIndex).ContentName, autoContents.get(currentIndex).Parent, autoContents.get(currentIndex).ContentId, autoContents.get(currentIndex).ParentId);
                                } else {
                                    // A non-mp3 entry is passed as the next position to
                                    // view.showDuration instead of being played here.
                                    view.showDuration(currentIndex + 1);
                                }
                            } else {
                                // While free music plays after a finished list, the next entry is
                                // only handed to the view, and the loop is not stopped here.
                                view.showDuration(currentIndex + 1);//播放完当前这一个，播放下一个
                            }
                        }
                    }
                } else {
                    // An empty first list is not an error: currentIndex becomes -1 and the bundled
                    // free music loops until a new list arrives.
                    if (autoContents.size() == 0 && initialEmpty) {//初始自动讲解列表为空时
                        currentIndex = -1;//之后播放的第一个文件是自动讲解的第一个
                        playFreeMusic();
                        initialEmpty = false;
                    }
                }
            }
        });
    }


    /**
     * 加载历史记录
     */
    private void loadHistory() {
        playHistory = PlayRecordDao.getInstance(context);

        // The saved content ids are read once here, both to show them and to give them to each
        // playlist refresh.
        historyIds = playHistory.getRecords();

        view.showStringList(historyIds);
    }

    /**
     * 初始化媒体播放器
     */
    private void initMediaPlayer() {
        // Returning false lets MediaPlayer go on to call its completion listener after an error;
        // playUrl replaces this listener later.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        // The music stream makes the narration follow the media volume keys.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // Request code 0 and no flags give a broadcast PendingIntent for media-button presses,
        // which RemoteControlClient needs as its constructor argument.
        PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), 0, mediaButtonIntent, 0);

        remoteClient = new RemoteControlClient(pi);
    }


    /**
     * 释放资源
     */
    public void release() {
        // Cancels pending network callbacks first, so none of them can touch the player after it
        // is released below.
        dataSource.cancelAll();
        if (eventSubscription != null) {
            eventSubscription.unsubscribe();
        }
        // Stopping the timer before releasing the player keeps any further tick from starting a
        // fetch that would drive playback.
        stopTimer();
        if (mediaPlayer != null) {
            // stop() comes before release(); nulling the field afterwards is what the null checks
            // in play, pause and the completion paths test for.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (progressUpdater != null) {
            // Removing the runnable matters, because otherwise it would go on reposting itself and
            // read from a released player.
            handler.removeCallbacks(progressUpdater);
        }

        if (synthesizer != null) {
            synthesizer.destroy();
        }
    }


    /**
     * 开始计时
     */
    private void startTimer() {
        // Subscribes only when there is no live subscription, so repeated calls from play,
        // playIndex and loadFreeSpeak never stack timers.
        if (timerSubscription == null) {
            timerSubscription = timerObservable.subscribe(new Observer<Object>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    // The interval emits Long tick counts; the count is unused and each tick only
                    // calls loadAutoSpeak.
                    onTick((Long) o);
                }

                public void onTick(Long aLong) {
                    loadAutoSpeak();
                }
            });
        } else if (timerSubscription.isUnsubscribed()) {
            // The same observer is built again after stopTimer, because an unsubscribed
            // Subscription cannot be resumed.
            timerSubscription = timerObservable.subscribe(new Observer<Object>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    onTick((Long) o);
                }

                public void onTick(Long aLong) {
                    loadAutoSpeak();
                }
            });
        }
    }

    /**
     * 结束计时
     */
    private void stopTimer() {
        if (timerSubscription != null) {
            // The reference is kept after unsubscribing, so a later startTimer takes the
            // isUnsubscribed branch.
            timerSubscription.unsubscribe();
        }
    }

    /**
     * 播放
     */
    public void play() {
        if (isAutoMode) {
            // From state 0 nothing plays yet; the first tick fetches data, and playback starts
            // when the resulting list event arrives.
            if (playState == 0) {//初始状态，自动播放定时器及其他初始化
                startTimer();
            } else if (playState == 1) {//暂停状态
                // Resuming from pause restarts the progress runnable and sets state 2 before
                // starting the player again.
                handler.post(progressUpdater);
                playState = 2;
                // 继续播放语音
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    view.showPauseButton();
                }
                startTimer();
            } else if (playState == 3) {
                // State 3 resumes the free music without changing playState, so its loop and list
                // handling go on.
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    view.showPauseButton();
                }
                startTimer();
            }
        } else {//手动播放
            if (freeContents.size() > 0) {
                // Manual mode plays the entry at currentIndex from freeContents; an index at or
                // past the end does nothing.
                if (currentIndex < freeContents.size()) {
                    if (playState == 0) {
                        // From state 0 the item starts fresh: an mp3 goes through playUrl, and
                        // other types go through speakCurrentItem.
                        if (!TextUtils.isEmpty(freeContents.get(currentIndex).ContentType) && freeContents.get(currentIndex).ContentType.equals("mp3")) {
                            playUrl(freeContents.get(currentIndex).ContentUri, freeContents.get(currentIndex).ContentName, freeContents.get(currentIndex).Parent, freeContents.get(currentIndex).ContentId, freeContents.get(currentIndex).ParentId);
                        } else {
                            if (mediaPlayer != null) {
                                speakCurrentItem();
                            }
                        }
                    } else {
                        if (mediaPlayer != null) {
                            // Only state 1 needs the progress runnable restarted; any other
                            // non-zero state simply restarts the player.
                            if (playState == 1) {
                                handler.post(progressUpdater);
                                playState = 2;
                            }
                            mediaPlayer.start();
                            view.showPauseButton();
                        }
                    }
                }
            } else {
                view.showMessage("暂无讲解内容");
            }
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // Returns before touching the player while the synthesizer is speaking, so spoken
        // direction text runs to its end.
        if (synthesizer.isSpeaking()) {//TTS播放的文字不暂停
            return;
        }
        if (progressUpdater != null) {
            handler.removeCallbacks(progressUpdater);
        }

        if (mediaPlayer != null) {
            mediaPlayer.pause();
            // Keeping state 3 means a later play() resumes the free-music loop instead of the
            // normal resume path.
            if (playState != 3) {//播放免费讲解时不改变状态
                playState = 1;
            }
            view.showPlayButton();
        }

        if (isAutoMode) {
            // Pausing also stops list refreshes, so no new list event can restart playback while
            // paused.
            stopTimer();//停止计时及更新播放列表
        }
    }

    /**
     * 加载覆盖物信息
     */
    public void loadOverlay() {
        dataSource.fetchOverlay(new ResponseCallback() {
            @Override
            public void requestSuccess(Object result) {
                onOverlayLoaded((OverlayData) result);
            }

            public void onOverlayLoaded(OverlayData result) {
                // The result is cached in MapGlobals, and loadMapPoi uses that cache instead of
                // fetching again.
                MapGlobals.setOverlayContent(result.Content);
                applyOverlay(result.Content);
            }

            @Override
            public void requestError(String e) {
                view.showMessage("");
                view.hideLoading();
            }
        });
    }

    /**
     * 根据是否在景区内切换自动或手动模式
     *
     * @param overlayInfo
     */
    public void applyOverlay(OverlayData.Content overlayInfo) {
        SpotArea spotArea = overlayInfo.AreaTypes;
        ArrayList<String> areaNames = new ArrayList();
        for (int i = 0; i < spotArea.BigArea.size(); i++) {
            areaNames.add(spotArea.BigArea.get(i).Name);
        }
        // IsIn chooses the mode; inside, the view is reset to index 0 before the free list loads.
        if (overlayInfo.IsIn) {//在范围内时
            isAutoMode = true;
            view.showPlayIndex(0);
            view.showEnd();
        } else {
            isAutoMode = false;
        }

        // The same IsIn value goes to loadFreeSpeak, which starts the timer only when it is true.
        loadFreeSpeak(overlayInfo.IsIn);
    }

    /**
     * 加载免费讲解列表
     */
    public void loadFreeSpeak(final boolean isAuto) {
        dataSource.fetchFreeSpeak(new ResponseCallback() {
            @Override
            public void requestSuccess(Object result) {
                onFreeSpeakLoaded((FreeSpeakData) result);
            }

            public void onFreeSpeakLoaded(FreeSpeakData result) {
                // Both outcomes call setPlaying(true); only the manual path hides loading here,
                // because in auto mode the first tick's response hides it.
                view.setPlaying(true);
                if (isAuto) {
                    startTimer();//自动模式开始计时请求接口
                } else {
                    view.hideLoading();
                }


                if (result.Content != null) {

                    freeContents = result.Content;
                    ListSortUtil sort = new ListSortUtil<SpeakContent>();//排序
                    // ListSortUtil gets the getter name and the "desc" order; the list is sorted
                    // in place before it is shown or played.
                    sort.Sort(freeContents, "getContentRelationLevel", "desc");

                    // This checks the field, not the isAuto argument: loadAutoSpeak calls this
                    // with false while still in auto mode, and the list is then only stored for
                    // the next refresh.
                    if (!isAutoMode) {
                        if (freeContents.size() > 0) {
                            view.showSpeakList(freeContents);
                            playCurrentContent();
                        }
                    }
                }
            }

            @Override
            public void requestError(String e) {
                view.setPlaying(true);
                view.hideLoading();
                view.showMessage("");
            }
        });
    }

    /**
     * 刷新自动讲解列表
     */
    public void loadAutoSpeak() {
        // Runs on each timer tick; it updates area, subtitle and spot state, then refreshes the
        // auto list when auto mode is on.
        dataSource.fetchAutoSpeak(new ResponseCallback() {
            @Override
            public void requestSuccess(Object result) {
                onAutoSpeakLoaded((AutoSpeakData) result);
            }

            public void onAutoSpeakLoaded(AutoSpeakData result) {
                view.hideLoading();
                view.setPlaying(true);
                if (result.Content != null) {
                    if (!TextUtils.isEmpty(result.Content.AreaIds)) {
                        //区域变化时重新加载免费讲解
                        if (!TextUtils.isEmpty(currentAreaIds)) {
                            if (!currentAreaIds.equals(result.Content.AreaIds)) {
                                loadFreeSpeak(false);
                            }
                        } else {
                            loadFreeSpeak(false);
                        }
                    }
                    // Stored even when empty, so an empty result followed by any non-empty one
                    // counts as new and reloads.
                    currentAreaIds = result.Content.AreaIds;

                    if (!TextUtils.isEmpty(result.Content.Name)) {
                        view.showSubtitle(result.Content.Name);
                    } else {
                        view.showSubtitle("");
                    }

                    if (!TextUtils.isEmpty(result.Content.Id)) {
                        // Type 1 loads spot details only for a new Id (after showPrevious when an
                        // older spot existed); Type 0 calls showPrevious and marks the spot as
                        // missing.
                        if (result.Content.Type == 1) {//景区
                            spotMissing = false;
                            if (TextUtils.isEmpty(currentSpotId)) {
                                loadSpot(result.Content.Id);
                            } else {
                                if (!currentSpotId.equals(result.Content.Id)) {//不等于现在的景区id才去加载
                                    view.showPrevious();
                                    loadSpot(result.Content.Id);
                                }
                            }
                        } else if (result.Content.Type == 0) {
                            view.showPrevious();
                            spotMissing = true;
                        }
                    } else {//信息不足则隐藏信息板块
                        // The spotMissing flag makes the missing-details call run once per stretch
                        // of results without an Id.
                        if (!spotMissing) {
                            view.showPrevious();
                            spotMissing = true;
                        }
                    }

                    // Updated after the checks above, so those checks compare against the previous
                    // tick's Id.
                    currentSpotId = result.Content.Id;
                } else {
                    view.showSubtitle("");
                }
                if (isAutoMode) {
                    if (result.Content != null) {
                        if (result.Content.Contents != null) {
                            ArrayList<SpeakContent> partialContents = result.Content.Contents;
                            // Passes the partial contents, the current index, the history ids and
                            // the free list to the builder; a missing Content or Contents is
                            // passed as null instead.
                            playlistBuilder.refresh(partialContents, currentIndex, historyIds, freeContents);
                        } else {
                            playlistBuilder.refresh(null, currentIndex, historyIds, freeContents);
                        }
                    } else {
                        playlistBuilder.refresh(null, currentIndex, historyIds, freeContents);
                    }

                }
            }

            @Override
            public void requestError(String e) {
                // A failed tick only clears the loading state, and the next tick simply tries
                // again.
                view.hideLoading();
                view.setPlaying(true);
            }
        });
    }

    /**
     * 加载景区信息
     *
     * @param spotId
     */
    private void loadSpot(final String spotId) {
        dataSource.fetchSpotPoi(spotId, new ResponseCallback() {
            @Override
            public void requestSuccess(Object result) {
                onSpotLoaded((SpotPoi) result);
            }

            public void onSpotLoaded(SpotPoi result) {
                // Passes true or false to showSpotContent depending on the result of startsWith.
                if (spotId.startsWith("")) {
                    view.showSpotContent(result.Content, true);
                } else {
                    view.showSpotContent(result.Content, false);
                }
            }

            // A failed spot fetch is ignored, so currentSpotId stays set and that spot is not
            // fetched again.
            @Override
            public void requestError(String e) {

            }
        });
    }

    /**
     * 播放自由的音乐
     */
    private void playFreeMusic() {
        try {
            // Loops the bundled free_music.mp3 asset from the APK through an AssetFileDescriptor,
            // using its offset and length inside the package.
            view.showSubtitle("当您走到有内容的区域，我们会随着您的游览提供实时讲解");
            AssetFileDescriptor fileDescriptor =
                    context.getAssets().openFd("free_music.mp3");
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());
            mediaPlayer.prepare();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The prepared callback is what marks state 3; play, pause, playIndex and the
                    // event handler all branch on that value.
                    playState = 3;//标记为播放自动模式的免费讲解
                    mp.start();
                    view.showPauseButton();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the player is reset and the method runs again, so the loop
                    // continues until another source resets the player.
                    mp.reset();
                    playFreeMusic();
                }
            });
        } catch (IOException e) {
            // An IOException from opening or preparing the asset is only logged, and nothing
            // plays.
            e.printStackTrace();
        }
    }

    /**
     * 播放选中的自动讲解或列表中首要内容
     */
    private void playCurrentContent() {
        //音频的播放控制
        if (isAutoMode) {
            if (autoContents.size() > 0) {
                if (currentIndex < autoContents.size()) {
                    if (!isSpeaking) {
                        // Speaks the direction line first only when both the target latitude and
                        // the entry's ParentLat are non-zero; otherwise the item plays at once.
                        if (MapGlobals.getTarget().latitude != 0 && autoContents.get(currentIndex).ParentLat != 0) {
                            speakLocation();
                        } else {
                            speakCurrentItem();
                        }
                    }
                }
            } else {
                // An empty auto list falls back to looping free music.
                playFreeMusic();//没有自动播放了就播放自由的音乐
            }
        } else {//不是自动模式不需要定时及请求自动讲解接口，因此也不存在刷新播放列表
            //这里对应点预览的列表
            if (freeContents.size() > 0) {
                if (currentIndex < freeContents.size()) {
                    speakCurrentItem();
                }
            } else {
                view.showMessage("暂无讲解内容");
            }
        }
    }

    /**
     * 播放传递过来的url
     *
     * @param url
     */
    private void playUrl(final String url, final String title, final String parent, final String contentId, final String parentId) {
        // Every failure path — a thrown exception, a player error or the end of the list — picks
        // the next item by the same rule, using currentIndex + 1 against the list for the current
        // mode.
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Only the file-name part of the URL is encoded, so non-ASCII names can be given to
            // the player.
            mediaPlayer.setDataSource(context, Uri.parse(encodeUrl(url)));
            // Asynchronous prepare means the listeners below handle start, metadata and errors on
            // a later callback.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playState = 2;
                    mp.start();
                    handler.post(progressUpdater);

                    view.showSubtitle(title);
                    view.showPauseButton();
                    //更新锁屏音乐信息
                    RemoteControlClient.MetadataEditor metadataEditor = remoteClient.editMetadata(true);
                    metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, title);
                    metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, title);
                    metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "");
                    metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "");
                    metadataEditor.apply();

                    // Also broadcasts the title as a metachanged intent with track set, for
                    // receivers that listen for that action.
                    Intent intent = new Intent("com.android.music.metachanged");
                    intent.putExtra("artist", "");
                    intent.putExtra("track", title);
                    intent.putExtra("album", "");
                    context.sendBroadcast(intent);

                    if (isAutoMode) {
                        // In auto mode the playing content id is given to view.showError.
                        view.showError(contentId);
                    }
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (progressUpdater != null) {
                        handler.removeCallbacks(progressUpdater);
                    }
                    if (isAutoMode) {
                        //播放结束后记录播放完成
                        if (playHistory != null) {
                            // completedIds keeps a finished item from being recorded more than
                            // once while this presenter lives; the record is written to
                            // playHistory and also passed to showTitle.
                            if (!completedIds.contains(autoContents.get(currentIndex).getContentId())) {
                                playHistory.addRecord(autoContents.get(currentIndex).getContentId());
                                view.showTitle(autoContents.get(currentIndex).getContentId());
                                completedIds.add(autoContents.get(currentIndex).getContentId());
                            }
                        }
                        view.showTip(contentId);
                        // The next index goes to view.showDuration; at the end of the auto list
                        // the preview is shown and free music takes over.
                        if ((currentIndex + 1) < autoContents.size()) {
                            view.showDuration(currentIndex + 1);
                        } else {
                            showPurpleArea();
                            playFreeMusic();
                        }
                    } else {
                        // At the end of the manual list the player is reset and state 0 is set, so
                        // the next play() starts again from currentIndex.
                        if ((currentIndex + 1) < freeContents.size()) {
                            view.showDuration(currentIndex + 1);
                        } else {
                            if (mediaPlayer != null) {
                                mediaPlayer.reset();
                            }
                            playState = 0;
                            ToastUtils.showToast(context, "");
                            view.showPlayButton();//播完就显示播放按钮
                        }
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // On a player error the next item is chosen by the same rule as on normal
                    // completion, but without recording history.
                    ToastUtils.showToast(context, "");
                    if (isAutoMode) {
                        if ((currentIndex + 1) < autoContents.size()) {
                            view.showDuration(currentIndex + 1);
                        } else {
                            showPurpleArea();
                            playFreeMusic();
                        }
                    } else {
                        if ((currentIndex + 1) < freeContents.size()) {
                            view.showDuration(currentIndex + 1);
                        } else {
                            if (mediaPlayer != null) {
                                mediaPlayer.reset();
                            }
                            playState = 0;
                            ToastUtils.showToast(context, "");
                            view.showPlayButton();//播完就显示播放按钮
                        }
                    }
                    // Returns false, so by MediaPlayer's contract the completion listener may also
                    // be called after this one.
                    return false;
                }
            });
        } catch (Exception e) {
            // A bad URL or a data-source failure thrown synchronously is handled like a playback
            // error, with the same next-item choice.
            ToastUtils.showToast(context, "");
            e.printStackTrace();
            if (isAutoMode) {
                if ((currentIndex + 1) < autoContents.size()) {
                    view.showDuration(currentIndex + 1);
                } else {
                    showPurpleArea();
                    playFreeMusic();
                }
            } else {
                if ((currentIndex + 1) < freeContents.size()) {
                    view.showDuration(currentIndex + 1);
                } else {
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                    }
                    playState = 0;
                    ToastUtils.showToast(context, "");
                    view.showPlayButton();//播完就显示播放按钮
                }
            }
        }
    }

    /**
     * 播放上一个
     */
    public void playPrevious() {
        if (progressUpdater != null) {
            handler.removeCallbacks(progressUpdater);
        }

        if (isAutoMode) {
            // In auto mode index 0 only shows a message; any other index restarts the timer and
            // replays through playIndex with the current index.
            if (currentIndex == 0) {//播放第一个时点击上一个给出提示
                view.showMessage("当前已是第一个");
            } else {//点击上一个自动播放定时器重新计数
                if (autoContents.size() > 0) {
                    startTimer();
                    playIndex(currentIndex);
                }
            }
        } else {
            // Manual mode has no previous action and only shows a message.
            view.showMessage("不存在第一个");
        }
    }


    /**
     * url中文编码
     *
     * @param unescaped
     * @return
     */
    public static String encodeUrl(String unescaped) throws UnsupportedEncodingException {
        String fileName = unescaped.substring(unescaped.lastIndexOf("/") + 1, unescaped.length());
        String path = unescaped.substring(0, unescaped.lastIndexOf("/") + 1);
        fileName = URLEncoder.encode(fileName, "UTF-8");
        unescaped = path + fileName;
        return unescaped;
    }


    /**
     * 获取地图上的厕所数据
     * 调用高德或谷歌接口
     */
    public void loadNearbyPois() {

        String url = "";
        // When coordinates need conversion, an AMap place-around search with a 1500 m radius is
        // used; otherwise a Google Places nearby search from the original coordinates.
        if (MapGlobals.isNeedConvert()) {
            url = "http://restapi.amap.com/v3/place/around?key=YOUR_AMAP_KEY&location="
                    + MapGlobals.getConvertedLongitude()
                    + "," + MapGlobals.getConvertedLatitude() + "&radius=1500&keywords=公共厕所";
        } else {
            url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=" + MapGlobals.getOriginLat() + "," + MapGlobals.getOriginLng() + "";

        }

        // fetchText reports through Handler messages: what 200 carries the response text in obj,
        // and what 500 means the request failed.
        dataSource.fetchText(url, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 200:
                        if (MapGlobals.isNeedConvert()) {
                            GaodeMapResult result = GsonUtil.fromJson2(msg.obj.toString(), GaodeMapResult.class);//json解析
                            // Each AMap POI goes to the view one by one, and showEnd follows only
                            // when the status check passes.
                            if (result.status.equals("1") && result.info.equals("")) {
                                ArrayList<GaodePoi> pois = result.pois;
                                for (int i = 0; i < pois.size(); i++) {
                                    GaodePoi poi = pois.get(i);
                                    AutoPlayWcData data = new AutoPlayWcData();
                                    data.address = poi.address;
                                    data.name = poi.name;
                                    // AMap returns location as "lng,lat", so index 1 becomes the
                                    // latitude and index 0 the longitude before convertFromCommon
                                    // maps the point.
                                    data.latLng = MapGeoUtils.convertFromCommon(new LatLng(Double.valueOf(poi.location.split(",")[1]), Double.valueOf(poi.location.split(",")[0])));
                                    view.showAutoPlayWc(data);
                                }
                                view.showEnd();
                            }
                        } else {
                            GoogleMapResult result = GsonUtil.fromJson2(msg.obj.toString(), GoogleMapResult.class);
                            if (result.status.equals("")) {
                                for (int i = 0; i < result.results.size(); i++) {
                                    GoogleMapResultDetail detail = result.results.get(i);
                                    AutoPlayWcData data = new AutoPlayWcData();
                                    data.address = detail.vicinity;
                                    data.name = detail.name;
                                    // Google results are used without conversion, because that
                                    // branch runs only when isNeedConvert is false.
                                    data.latLng = new LatLng(detail.geometry.location.lat,
                                            detail.geometry.location.lng);
                                    view.showAutoPlayWc(data);
                                }
                                view.showEnd();
                            }
                        }
                        break;
                    case 500:
                        view.showMessage("");
                        break;
                }
            }
        });
    }


    /**
     * 播放选中的索引
     *
     * @param index
     */
    public void playIndex(int index) {
        if (synthesizer != null) {
            // Any speech in progress is stopped first, so the newly chosen item does not overlap
            // the old text.
            if (synthesizer.isSpeaking()) {//停止当前正在合成的
                synthesizer.stopSpeaking();
            }
        }
        if (progressUpdater != null) {
            handler.removeCallbacks(progressUpdater);
        }

        if (isAutoMode) {
            // A paused state or idle free music means the timer was stopped, so choosing an item
            // restarts it.
            if (playState == 1) {
                startTimer();
            }
            if (playState == 3) {
                if (!mediaPlayer.isPlaying()) {
                    startTimer();
                }
            }
            // Example with entries 0–4: moving forward from 1 to 2 under the same ParentId plays 2
            // at once, while moving to 3 under a different ParentId speaks the direction line
            // first; moving back always plays at once.
            if (currentIndex < index) {//需要从:0,1,2,3,4中选中2，若当前为1再点2，则不需要合成地理位置，直接播放后面一段，若当前为1再点3，则需要合成地理位置
                if (!TextUtils.isEmpty(autoContents.get(index).ParentId)) {
                    // Reads the ParentId at currentIndex without a null check; an empty target
                    // ParentId takes the direct-play branch below.
                    if (autoContents.get(currentIndex).ParentId.equals(autoContents.get(index).ParentId)) {
                        currentIndex = index;
                        speakCurrentItem();
                    } else {
                        currentIndex = index;
                        if (MapGlobals.getTarget().latitude != 0 && autoContents.get(currentIndex).ParentLat != 0) {
                            speakLocation();
                        } else {
                            speakCurrentItem();
                        }
                    }
                } else {
                    currentIndex = index;
                    speakCurrentItem();
                }
            } else {
                currentIndex = index;
                speakCurrentItem();
            }
        } else {
            // Manual mode never speaks location text; it just sets the index and plays.
            currentIndex = index;
            speakCurrentItem();
        }
    }

    /**
     * 播放当前选中的条目（合成地理信息后调用，或点过来查看后调用）
     */
    private void speakCurrentItem() {
        //音频的播放控制
        if (isAutoMode) {
            if (synthesizer != null) {
                // Stopped here too, because onCompleted from speakLocation leads back into this
                // method.
                if (synthesizer.isSpeaking()) {//停止当前正在合成的
                    synthesizer.stopSpeaking();
                }
            }
            // Only ContentType "mp3" is played here; every other type hands currentIndex + 1 to
            // view.showDuration.
            if (!TextUtils.isEmpty(autoContents.get(currentIndex).ContentType) && autoContents.get(currentIndex).ContentType.equals("mp3")) {
                playUrl(autoContents.get(currentIndex).ContentUri, autoContents.get(currentIndex).ContentName, autoContents.get(currentIndex).Parent, autoContents.get(currentIndex).ContentId, autoContents.get(currentIndex).ParentId);
            } else {
                view.showDuration(currentIndex + 1);
            }
        } else {//不是自动模式不需要定时及请求自动讲解接口，因此也不存在刷新播放列表
            //这里对应点预览的列表
            if (!TextUtils.isEmpty(freeContents.get(currentIndex).ContentType) && freeContents.get(currentIndex).ContentType.equals("mp3")) {
                playUrl(freeContents.get(currentIndex).ContentUri, freeContents.get(currentIndex).ContentName, freeContents.get(currentIndex).Parent, freeContents.get(currentIndex).ContentId, freeContents.get(currentIndex).ParentId);
            } else {
                view.showDuration(currentIndex + 1);
            }
        }
    }

    /**
     * 播放地理信息（方位及上级景区描述的语音合成）
     */
    private void speakLocation() {
        String speakContent = "";
        // Joins the relative direction from the user to the parent point with the parent
        // description into one line for speech.
        speakContent = speakContent + DirectionUtils.getRelativeDirection(new LatLng(autoContents.get(currentIndex).ParentLat, autoContents.get(currentIndex).ParentLng)) + autoContents.get(currentIndex).ParentDescribe;
        if (synthesizer != null) {
            // The shared speakListener makes the item at currentIndex play after this speech ends.
            synthesizer.startSpeaking(speakContent, speakListener);
        }
    }

    /**
     * 提示用户当前走到地图上紫色景区(在播放自动模式的免费讲解前调用)
     */
    private void showPurpleArea() {
        // Rebuilds the list from scratch: the finished auto entry followed by a hint entry, shown
        // with mode argument 1.
        playlist.clear();
        PlayMusicData data = new PlayMusicData();
        data.name = autoContents.get(currentIndex).ContentName;
        data.content = autoContents.get(currentIndex).Parent;
        playlist.add(data);

        PlayMusicData data1 = new PlayMusicData();
        data1.name = "";
        data1.content = "当您走到地图上紫色景区内，我会实时给您讲解";
        playlist.add(data1);

        view.showMusicList(playlist, 1);

    }

    /**
     * 添加自动讲解下一段预览（播放自动模式的免费讲解时收到新列表调用）
     */
    private void appendNextPreview() {
        // The size check means only one next entry is added after showPurpleArea; later new lists
        // leave the three-entry list unchanged.
        if (playlist.size() == 2) {
            PlayMusicData data = new PlayMusicData();
            data.name = autoContents.get(currentIndex + 1).ContentName;
            data.content = autoContents.get(currentIndex + 1).Parent;
            playlist.add(data);
            view.showMusicList(playlist, 2);
        }
    }

    /**
     * 加载旅游路线
     */
    public void loadTravelLine() {
        dataSource.fetchTravelMapLine(new ResponseCallback() {
            @Override
            public void requestSuccess(Object result) {
                onTravelLineLoaded((TravelMapLineData)result);
            }

            public void onTravelLineLoaded(TravelMapLineData result) {
                // An empty Content list gets a message instead of an empty list view.
                if (result.Content.size() > 0) {
                    view.showTravelLineList(result.Content);
                } else {
                    view.showMessage("");
                }
            }
            @Override
            public void requestError(String e) {
                view.showMessage("");
            }
        });
    }

    /**
     * 获取所有地图POI信息
     */
    public void loadMapPoi() {
        dataSource.fetchMapPoi(new ResponseCallback() {
            @Override
            public void requestSuccess(Object result) {
                onMapPoiLoaded((MapPoiData) result);
            }

            public void onMapPoiLoaded(MapPoiData result) {
                // POIs are shown first, and then the overlay decides the mode, taken from the
                // MapGlobals cache when present and otherwise fetched.
                view.showMapPoiList(result.Content);
                //添加覆盖物，改变显示状态
                if (MapGlobals.getOverlayContent() != null) {
                    applyOverlay(MapGlobals.getOverlayContent());
                } else {
                    loadOverlay();
                }

            }

            @Override
            public void requestError(String e) {
                view.hideLoading();
                view.showMessage("");
            }
        });
    }

    /**
     * 获取路线信息
     *
     * @param destId 终点id
     */
    public void loadRoute(int destId) {
        dataSource.fetchRouteLine(destId, new ResponseCallback() {
            @Override
            public void requestSuccess(Object result) {
                onRouteLoaded((RouteLineData) result);
            }

            public void onRouteLoaded(RouteLineData result) {
                // The route content goes straight to view.showHint, and errors only show a
                // message.
                view.showHint(result.Content);
            }

            @Override
            public void requestError(String e) {
                view.showMessage("");
            }
        });
    }


}
