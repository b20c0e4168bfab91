/*
 * Runs a voice-driven guide on top of a host app. It launches the SDK screens, overlays speaking
 * widgets on an activity, and runs a play loop that mixes streamed mp3 explanations, spoken
 * direction notices and looping background music. A long press arrives through RxBus as a
 * TouchEventHolder and starts speech recognition; the recognized text is sent with the current
 * location. The reply either opens HomeActivity, plays a fixed sorted list (non-auto mode) or
 * starts auto mode, which polls every 10 seconds and takes new lists from SpeakListResult events.
 * guideBtn, isSpeakIndex, isAutoPlay and the two play lists are shared by the MediaPlayer, TTS and
 * RxBus callbacks, so initSdk must run before any event arrives and onDestroy ends the cycle. A
 * location listener keeps the origin and target points in MapGlobals current for the direction
 * notices.
 */
package com.lorvevia.sdk.admin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.lorvevia.sdk.R;
import com.lorvevia.sdk.api.ResponseCallback;
import com.lorvevia.sdk.playrecord.PlayRecordDao;
import com.lorvevia.sdk.bean.AutoSpeakData;
import com.lorvevia.sdk.bean.CityMessageResponse;
import com.lorvevia.sdk.bean.FreeSpeakData;
import com.lorvevia.sdk.bean.HomeChatGetSpeakContent;
import com.lorvevia.sdk.bean.HomeChatSpeakContent;
import com.lorvevia.sdk.bean.SpeakContent;
import com.lorvevia.sdk.bus.RxBus;
import com.lorvevia.sdk.business.autoPlay.activity.AutoPlayAty;
import com.lorvevia.sdk.business.home.activity.HomeActivity;
import com.lorvevia.sdk.business.home.request.HomeDataRequester;
import com.lorvevia.sdk.business.home.state.MapGlobals;
import com.lorvevia.sdk.business.home.state.ResetPlayEvent;
import com.lorvevia.sdk.business.home.state.PlayNextEvent;
import com.lorvevia.sdk.business.home.state.CloseSpeakTipEvent;
import com.lorvevia.sdk.business.home.state.SpeakListManager;
import com.lorvevia.sdk.business.home.state.SpeakListResult;
import com.lorvevia.sdk.business.home.state.TouchEventHolder;
import com.lorvevia.sdk.business.home.state.BooleanHolder;
import com.lorvevia.sdk.utils.DirectionUtils;
import com.lorvevia.sdk.utils.DisplayUtils;
import com.lorvevia.sdk.utils.GsonUtil;
import com.lorvevia.sdk.utils.ListSortUtil;
import com.lorvevia.sdk.utils.MapGeoUtils;
import com.lorvevia.sdk.utils.PrefsUtils;
import com.lorvevia.sdk.utils.ToastUtils;
import com.lorvevia.sdk.widget.AutoSpeckView;
import com.ixvevik.sineo.library.widget.LoadingDialog;
import com.lorvevia.sdk.widget.OvalView;
import com.lorvevia.sdk.widget.SpeakTipView;
import com.lorvevia.sdk.widget.SpeakVoiceView;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;

public class AiSdkImplBuilder extends AiSdkBuilder {
    public static final int STATE_NONE = 0;
    public static final int STATE_PAUSE = 1;
    public static final int STATE_RESUME = 2;
    /**
     * 等待
     */
    public static final int STATE_WAIT = 3;

    /**
     * DAO of played content IDs kept across sessions; it is loaded in initPlayRecordDao and
     * written to when an auto-mode mp3 finishes.
     */
    private PlayRecordDao mUserPlayRecordDao;//播放访问记录
    /**
     * One player serves both explanations and background music; every new track calls reset first,
     * and onDestroy releases it and sets it to null, which is why later callers null-check it.
     */
    private MediaPlayer mMediaPlayer;
    private FrameLayout mRootView;
    private double mLatitude;
    private double mLongitude;
    private SpeechRecognizer mIat;
    /**
     * Y of the ACTION_DOWN that began the press; ACTION_MOVE measures the upward slide from this
     * value.
     */
    private float downY;
    /**
     * Partial recognition results keyed by their "sn" field. LinkedHashMap keeps the segments in
     * arrival order, and a repeated sn overwrites its own segment in place. The map is cleared on
     * each ACTION_DOWN.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();

    private OvalView mOvalView;

    private android.app.Dialog mRecordDialog;

    private LoadingDialog mNetDialog;

    private ImageView mIvSpeckCancelState;
    private ImageView mIvSpeckState;
    private TextView mTvSpeckState;
    private TextView mTvSpeckContent;

    private LinearLayout mMRecordLlAll;
    /**
     * Text-to-speech engine used for direction notices; while it is speaking, play and pause
     * events from the overlay are ignored.
     */
    private SpeechSynthesizer mTts;
    /**
     * Merges polled content with play records and the free list on each poll tick; see
     * getAutoPlayData.
     */
    private SpeakListManager mShuffleHomeData;

    private HomeDataRequester mMainGetData;
    private Subscription mSpeakTouchRx;
    /**
     * Set by LongPressedThread once a press has been held for 200 ms; on ACTION_UP it decides
     * whether to end recognition or treat the touch as a tap.
     */
    private boolean isLongClickModule = false;//是否是定时器的长按事件
    /**
     * The no-arg Handler binds to the Looper of the thread that constructs this builder, so
     * construction needs a thread with a Looper; it runs the delayed long-press Runnable.
     */
    private Handler mHandler = new Handler();//长按事件处理器

    /**
     * True while the finger has slid more than 100 upward; ACTION_UP then cancels recognition
     * instead of stopping it, so no text is sent.
     */
    private boolean isRecordCanceled = false;//是否是取消操作
    private Subscription mSpeakTipClose;
    private Subscription mResetPlaySub;
    private Subscription mPlayNextSub;
    private Subscription mPlayClickSub;

    private LocationClient mLocationClient = null;
    private BDAbstractLocationListener myListener = new MyLocationListener();
    /**
     * 历史记录
     */
    private ArrayList<String> mHistoryString = new ArrayList<>();

    /**
     * Emits at once and then every 10 seconds; it is built in initSdk but only subscribed by
     * startGetSpeakData.
     */
    private Observable<Long> mObservable;
    /**
     * Auto-mode poll. pausePlay only unsubscribes it, while resetSpeak also nulls it;
     * startGetSpeakData resubscribes in either case.
     */
    private Subscription mGetSpeakDataSubscribe;//获取数据订阅
    /**
     * The prepared listener of playHomeVoice sets 2, the one of playFreeMp3 sets 3, pausePlay sets
     * 1 unless music is on, and stopSpeck sets 0.
     */
    public int guideBtn = 0;//播放状态：0 未开始，1 暂停，2 播放讲解，3 播放背景音乐
    /**
     * resetSpeak sets it back to true. The empty-list branch of the SpeakListResult handler clears
     * it after starting the music, so repeated empty polls do not restart the track.
     */
    private boolean isFirstPlayFreeMp3 = true;//判断是否是第一次的老歌播放，false 表示不是第一次，true 才表示第一次播放背景音乐
    /**
     * Also picks the list that isSpeakIndex walks: mPlayContentsList when true, mGetSpeakPlayList
     * when false.
     */
    public boolean isAutoPlay = false;//判断是否是自动讲解,false 表示不是自动播放,true 表示自动播放
    /**
     * IDs recorded in the current session; keeps a content from being written to the DAO twice and
     * is cleared by resetSpeak.
     */
    private ArrayList<String> mCurrentUserPlayRecordList = new ArrayList<String>();//播放记录
    /**
     * 保存自动讲解播放列表的订阅
     */
    private Subscription mGetSpotPlayListSub;
    /**
     * Set by onPause and cleared by onResume; while true, SpeakListResult events are dropped.
     */
    private boolean isPause = false;
    /**
     * 接口返回的讲解列表
     */
    private ArrayList<HomeChatSpeakContent> mGetSpeakPlayList = new ArrayList<>();
    /**
     * 访问记录的list
     */
    private ArrayList<String> mUserPlayRecordList = new ArrayList<String>();
    /**
     * 自由播放的集合
     */
    public ArrayList<SpeakContent> mFreeSpeakContentList = new ArrayList<>();
    /**
     * Last context handed in by a launch, initSdk or addSpeakView; used for assets, dialogs and
     * toasts, and set to null by onDestroy.
     */
    private Context context;
    /**
     * 播放下标
     */
    private int isSpeakIndex = 0;
    /**
     * 最终播放的list
     */
    public ArrayList<SpeakContent> mPlayContentsList = new ArrayList<>();
    /**
     * Player overlay created only by addSpeakView, so every use null-checks it.
     */
    private AutoSpeckView mAutoSpeckView;
    private SpeakTipView mSpeakTipView;
    private SpeakVoiceView mSpeakVoiceView;

    /**
     * Opens HomeActivity. An empty channel ID throws IllegalArgumentException before anything
     * starts, so setChannelId must come first; the context is kept for later dialogs and launches.
     */
    @Override
    public void GoToActivity(Context context) {
        this.context = context;
        if (TextUtils.isEmpty(AiSdkConstant.sdkInstance.getChannelId())) {
            throw new IllegalArgumentException("ChannelId can not be null");
        }
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same launch with an isShowInput extra; the tap branch of the touch handler passes true.
     */
    private void GoToActivity(Context context, boolean isShowInput) {
        this.context = context;
        if (TextUtils.isEmpty(AiSdkConstant.sdkInstance.getChannelId())) {
            throw new IllegalArgumentException("ChannelId can not be null");
        }
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("isShowInput", isShowInput);
        context.startActivity(intent);
    }

    /**
     * Used when a recognized sentence gets a reply that is neither type 1 nor type 2. A non-empty
     * text goes along with the response as extras; otherwise the screen opens bare. Without a
     * stored context nothing happens, as after onDestroy.
     */
    private void GoToActivity(String text, CityMessageResponse data) {
        if (!TextUtils.isEmpty(text)) {
            if (context != null) {
                if (TextUtils.isEmpty(AiSdkConstant.sdkInstance.getChannelId())) {
                    throw new IllegalArgumentException("ChannelId can not be null");
                }
                Intent intent = new Intent(context, HomeActivity.class);
                intent.putExtra("text", text);
                intent.putExtra("data", data);
                context.startActivity(intent);
            }
        } else {
            if (context != null) {
                if (TextUtils.isEmpty(AiSdkConstant.sdkInstance.getChannelId())) {
                    throw new IllegalArgumentException("ChannelId can not be null");
                }
                Intent intent = new Intent(context, HomeActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens AutoPlayAty for one route id, with the same channel check as the other launches.
     */
    @Override
    public void GoToRoute(int routeId, Context context) {
        this.context = context;
        if (TextUtils.isEmpty(AiSdkConstant.sdkInstance.getChannelId())) {
            throw new IllegalArgumentException("ChannelId can not be null");
        }
        Intent intent = new Intent(context, AutoPlayAty.class);
        intent.putExtra("routeId", routeId);
        context.startActivity(intent);
    }

    /**
     * Writes the ID to both holders; the launch methods check only AiSdkConstant.sdkInstance.
     */
    @Override
    public void setChannelId(String ChanneId) {
        sdkInstance.setChannelId(ChanneId);
        AiSdkConstant.sdkInstance.setChannelId(ChanneId);
    }

    /**
     * Builds the player, synthesizer, recognizer and poll source before the touch and event
     * subscriptions that call into them are made, then starts location. Returns this for chaining.
     */
    @Override
    public AiSdkBuilder initSdk(Context context) {
        this.context = context;
        mMainGetData = new HomeDataRequester(context);
        mMediaPlayer = new MediaPlayer();
        initTxtPlayer(context);//语音播放
        mObservable = Observable.interval(0, 10, TimeUnit.SECONDS);
        mShuffleHomeData = new SpeakListManager();
        initSpeakTouchRxBus(context);
        initPlayRecordDao();
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
        // Restores the saved query history so sendMessage keeps adding to the same list.
        if (PrefsUtils.contains2(context, "homeCommon")) {
            mHistoryString = PrefsUtils.getStringList(context, "homeCommon");
        }
        initLocation(context);
        initRxbus();
        return this;
    }

    /**
     * Adds the voice button at the bottom center and the hidden player overlay at the top center
     * of the activity's decor view. A null activity leaves everything unchanged but still returns
     * this.
     */
    @Override
    public AiSdkBuilder addSpeakView(Activity activity) {
        if (activity != null) {
            this.context = activity;
            mSpeakVoiceView = new SpeakVoiceView(activity);
            mAutoSpeckView = new AutoSpeckView(activity);
            mAutoSpeckView.setVisibility(View.GONE);
            mRootView = (FrameLayout) activity.getWindow().getDecorView().getRootView();
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.gravity = Gravity.BOTTOM | Gravity.CENTER;
            mRootView.addView(mSpeakVoiceView, layoutParams1);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
            mRootView.addView(mAutoSpeckView, layoutParams2);
            // The tip shows once per install: the flag is saved as true before the view is added,
            // and a CloseSpeakTipEvent removes the view.
            if (!(boolean) PrefsUtils.getValue(this.context, "firstShowAutoTip", false)) {
                PrefsUtils.putValue(this.context, "firstShowAutoTip", true);
                mSpeakTipView = new SpeakTipView(activity);
                FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mSpeakTipView.requestFocus();
                mRootView.addView(mSpeakTipView, layoutParams3);
            }
        }
        return this;
    }

    /**
     * Subscribes to the events that the SDK widgets post on RxBus; each Subscription is kept so
     * onDestroy can end it.
     */
    private void initRxbus() {
        RxBus rxBus = RxBus.getInstance();
        mSpeakTipClose = rxBus.toObservable(CloseSpeakTipEvent.class)
                .subscribe(new Action1<CloseSpeakTipEvent>() {
                    @Override
                    public void call(CloseSpeakTipEvent closeSpeakTipEvent) {
                        if (mRootView != null && mSpeakTipView != null) {
                            mRootView.removeView(mSpeakTipView);
                        }
                    }
                });
        // A reset event hides the overlay and returns all playback state to the start.
        mResetPlaySub = rxBus.toObservable(ResetPlayEvent.class)
                .subscribe(new Action1<ResetPlayEvent>() {
                    @Override
                    public void call(ResetPlayEvent resetPlayEvent) {
                        if (mAutoSpeckView != null) {
                            mAutoSpeckView.setVisibility(View.GONE);
                        }
                        resetSpeak();//重置播放
                    }
                });
        // The overlay's next button goes through playNext, which picks the list by mode.
        mPlayNextSub = rxBus.toObservable(PlayNextEvent.class)
                .subscribe(new Action1<PlayNextEvent>() {
                    @Override
                    public void call(PlayNextEvent playNextEvent) {
                        playNext();
                    }
                });
        // Play button events are ignored while TTS is speaking, so a notice is never cut by a
        // pause or resume.
        mPlayClickSub = rxBus.toObservable(BooleanHolder.class)
                .subscribe(new Action1<BooleanHolder>() {
                    @Override
                    public void call(BooleanHolder booleanHolder) {
                        boolean isPlay = booleanHolder.getValue();
                        if (mTts != null) {
                            if (!mTts.isSpeaking()) {
                                if (isPlay) {
                                    if (mAutoSpeckView != null) {
                                        mAutoSpeckView.setPlayButton(true);
                                    }
                                    reStartPlay();
                                } else {
                                    if (mAutoSpeckView != null) {
                                        mAutoSpeckView.setPlayButton(false);
                                    }
                                    pausePlay();
                                }
                            }
                        }
                    }
                });
        // Receives each new auto-mode list. The list replaces mPlayContentsList even when
        // isSuccess is false.
        mGetSpotPlayListSub = rxBus.toObservable(SpeakListResult.class)
                .subscribe(new Action1<SpeakListResult>() {
                    @Override
                    public void call(SpeakListResult speakListResult) {
                        if (!isPause) {
                            boolean isSuccess = speakListResult.getSuccess();
                            mPlayContentsList = speakListResult.getSpeakContents();
                            if (isSuccess) {
                                // Nothing playing yet, so playback begins from the current
                                // isSpeakIndex.
                                if (guideBtn == 0) {
                                    startSpeak();
                                } else if (guideBtn == 3) {
                                    if (isSpeakIndex + 1 < mPlayContentsList.size()) {
                                        if (isSpeakIndex == -1) {
                                            isSpeakIndex++;
                                            if (!TextUtils.isEmpty(mPlayContentsList.get(isSpeakIndex).ContentType) && mPlayContentsList.get(isSpeakIndex).ContentType.equals("mp3")) {
                                                playHomeVoice(mPlayContentsList.get(isSpeakIndex).ContentUri, mPlayContentsList.get(isSpeakIndex).ContentName, mPlayContentsList.get(isSpeakIndex).Parent, mPlayContentsList.get(isSpeakIndex).ContentId);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A failed, empty list starts the looping music once and marks the
                                // index -1, so the next successful list starts at item 0.
                                if (mPlayContentsList.size() == 0) {
                                    if (isFirstPlayFreeMp3) {
                                        isSpeakIndex = -1;
                                        playFreeMp3();//自由播放
                                        isFirstPlayFreeMp3 = false;
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * In auto mode the resume depends on guideBtn: 0 starts polling, 1 resumes the paused
     * explanation and polling, 3 resumes music and polling, and 2 changes nothing. Outside auto
     * mode it only resumes the player.
     */
    private void reStartPlay() {
        if (isAutoPlay) {
            if (guideBtn == 0) {
                startGetSpeakData();
            } else if (guideBtn == 1) {
                guideBtn = 2;
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
                startGetSpeakData();
            } else if (guideBtn == 3) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
                startGetSpeakData();
            }
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        }
    }

    /**
     * Keeps guideBtn at 3 so a later resume knows the paused track is music. In auto mode it also
     * stops polling but leaves the Subscription for startGetSpeakData to replace.
     */
    private void pausePlay() {
        //停止播放
        if (mTts.isSpeaking()) {
            return;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            if (guideBtn != 3) {
                guideBtn = 1;
            }
        }
        if (isAutoPlay) {//取消定时器是来判断是否是自动播放
            if (mGetSpeakDataSubscribe != null) {
                mGetSpeakDataSubscribe.unsubscribe();
            }
        }
    }

    /**
     * Returns to the initial state: clears the overlay, drops polling for good, stops playback,
     * lets music start again on the next empty list and forgets this session's records.
     */
    private void resetSpeak() {
        if (mAutoSpeckView != null) {
            mAutoSpeckView.reset();
        }
        if (mGetSpeakDataSubscribe != null) {
            mGetSpeakDataSubscribe.unsubscribe();
            mGetSpeakDataSubscribe = null;
        }
        stopSpeck();
        isFirstPlayFreeMp3 = true;
        mCurrentUserPlayRecordList.clear();
    }

    /**
     * 停止播放
     */
    private void stopSpeck() {
        //停止播放
        mMediaPlayer.stop();
        // Reset puts the player back in its idle state so playHomeVoice or playFreeMp3 can set a
        // new source.
        mMediaPlayer.reset();
        isSpeakIndex = 0;
        guideBtn = 0;
        if (mGetSpeakPlayList.size() > 0) {
            mGetSpeakPlayList.clear();
        }
        if (mPlayContentsList.size() > 0) {
            mPlayContentsList.clear();
        }
        if (mFreeSpeakContentList.size() > 0) {
            mFreeSpeakContentList.clear();
        }
    }

    /**
     * 自由模式下背景音乐播放
     */
    private void playFreeMp3() {
        // Plays the bundled free_music.mp3 from assets with a synchronous prepare. The completion
        // listener resets the player and calls this method again, so the track loops until another
        // source replaces the listeners.
        try {
            AssetFileDescriptor fd = context.getAssets().openFd("free_music.mp3");
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // guideBtn 3 marks music; the SpeakListResult handler, reStartPlay and
                    // pausePlay branch on it.
                    guideBtn = 3;
                    mp.start();
                    if (mAutoSpeckView != null) {
                        mAutoSpeckView.setPlayButton(true);
                        mAutoSpeckView.setPlayText("听音乐");
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.reset();
                    playFreeMp3();//循环播放
                }
            });
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 主页开始播放
     */
    private void startSpeak() {
        // Plays mPlayContentsList from isSpeakIndex. When the target latitude and the item's
        // ParentLat are both non-zero, the item first gets a direction notice, with zero treated
        // as unknown. Non-mp3 items are skipped, an index past the end does nothing, and an empty
        // list plays music.
        if (mPlayContentsList.size() > 0) {
            if (isSpeakIndex < mPlayContentsList.size()) {
                if (MapGlobals.getTarget().latitude != 0d && mPlayContentsList.get(isSpeakIndex).ParentLat != 0d) {
                    getNoticeData();
                } else {
                    if (!TextUtils.isEmpty(mPlayContentsList.get(isSpeakIndex).ContentType) && mPlayContentsList.get(isSpeakIndex).ContentType.equals("mp3")) {
                        playHomeVoice(mPlayContentsList.get(isSpeakIndex).ContentUri, mPlayContentsList.get(isSpeakIndex).ContentName, mPlayContentsList.get(isSpeakIndex).Parent, mPlayContentsList.get(isSpeakIndex).ContentId);
                    } else {
                        completePlayNext();
                    }
                }
            }
        } else {
            playFreeMp3();//自由播放
        }
    }

    /**
     * 如果存在有父级消息则返回方位信息
     */
    private void getNoticeData() {
        // The direction comes from DirectionUtils for the item's parent coordinates. The sentence
        // "在您的" + direction + ParentDescribe is spoken, and mTtsListener.onCompleted then plays
        // the same item. Without a description the item plays at once.
        String RelativeDirection = DirectionUtils.getRelativeDirection(new LatLng(mPlayContentsList.get(isSpeakIndex).ParentLat, mPlayContentsList.get(isSpeakIndex).ParentLng));
        if (!TextUtils.isEmpty(mPlayContentsList.get(isSpeakIndex).ParentDescribe)) {
            StringBuilder stringBuffer = new StringBuilder();
            stringBuffer.append("在您的");
            stringBuffer.append(RelativeDirection);
            stringBuffer.append(mPlayContentsList.get(isSpeakIndex).ParentDescribe);
            if (mTts != null) {
                mTts.startSpeaking(stringBuffer.toString(), mTtsListener);
            }
        } else {
            if (!TextUtils.isEmpty(mPlayContentsList.get(isSpeakIndex).ContentType) && mPlayContentsList.get(isSpeakIndex).ContentType.equals("mp3")) {
                playHomeVoice(mPlayContentsList.get(isSpeakIndex).ContentUri, mPlayContentsList.get(isSpeakIndex).ContentName, mPlayContentsList.get(isSpeakIndex).Parent, mPlayContentsList.get(isSpeakIndex).ContentId);
            } else {
                completePlayNext();
            }
        }
    }

    /**
     * Stops location, the recognizer, every subscription, TTS and the player, and drops any
     * pending long press. The player and context become null, so initSdk must run again before
     * this builder is reused.
     */
    @Override
    public void onDestroy() {
        destroyLocation();
        if (null != mIat) {
            mIat.destroy();
        }
        if (mSpeakTouchRx != null) {
            mSpeakTouchRx.unsubscribe();
        }
        if (mGetSpeakDataSubscribe != null) {
            mGetSpeakDataSubscribe.unsubscribe();
        }
        if (mGetSpotPlayListSub != null) {
            mGetSpotPlayListSub.unsubscribe();
        }
        if (mSpeakTipClose != null) {
            mSpeakTipClose.unsubscribe();
        }
        if (mPlayClickSub != null) {
            mPlayClickSub.unsubscribe();
        }
        if (mPlayNextSub != null) {
            mPlayNextSub.unsubscribe();
        }
        if (mResetPlaySub != null) {
            mResetPlaySub.unsubscribe();
        }
        if (mTts != null) {
            mTts.destroy();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Otherwise a long press scheduled just before teardown would still run afterwards.
        mHandler.removeCallbacks(mLongPressedThread);
        //释放      dialog
        if (mRecordDialog != null) {
            mRecordDialog = null;
        }
        if (mNetDialog != null) {
            mNetDialog = null;
        }
        if (context != null) {
            context = null;
        }
    }

    /**
     * 停止定位
     */
    private void destroyLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
    }


    @Override
    public void onPause() {
        // While paused, polled lists are ignored and location updates stop until onResume.
        isPause = true;
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    public void onResume() {
        isPause = false;
        if (mLocationClient != null) {
            // onDestroy nulls the client, so a resume after destroy does not restart location.
            mLocationClient.start();
        }
    }

    /**
     * Posted 200 ms after ACTION_DOWN and removed on ACTION_UP, so it runs only when the finger is
     * held longer; that delay separates a hold from a tap.
     */
    public class LongPressedThread implements Runnable {

        @Override
        public void run() {
            //进行了长按
            isLongClickModule = true;
            // Passes "9999" as the end-of-speech silence value for this press.
            setListenParam("9999");
            mIat.startListening(mRecognizerListener);
            showVoiceDialog(0, true, context);
        }
    }

    /**
     * Creates the full-screen recording dialog on first use and reuses it after that. Type 0 shows
     * the recording state, 1 the cancel state and 2 a neutral state with a blank hint. The dialog
     * is cancelable only for long presses, and it is shown only when a context exists and it is
     * not already showing.
     */
    private void showVoiceDialog(int type, boolean isLongPressed, Context context) {
        //监听弹出框
        if (mRecordDialog == null) {
            mRecordDialog = new Dialog(context, R.style.VoiceDialogStyle);
            mRecordDialog.setContentView(R.layout.layout_home_sdk_speck);
            WindowManager.LayoutParams layoutParams = mRecordDialog.getWindow().getAttributes();
            if (layoutParams != null) {
                layoutParams.width = DisplayUtils.getScreenWidth(context);
                layoutParams.height = DisplayUtils.getScreenHeight(context);
                mRecordDialog.getWindow().setAttributes(layoutParams);
            }
            mIvSpeckCancelState = (ImageView) mRecordDialog.findViewById(R.id.iv_speck_cancel_state);
            mIvSpeckState = (ImageView) mRecordDialog.findViewById(R.id.iv_speck_state);
            mTvSpeckState = (TextView) mRecordDialog.findViewById(R.id.tv_speck_state);
            mTvSpeckContent = (TextView) mRecordDialog.findViewById(R.id.tv_speck_content);
            mOvalView = (OvalView) mRecordDialog.findViewById(R.id.sdk_ovalView);
            mMRecordLlAll = (LinearLayout) mRecordDialog.findViewById(R.id.ll_all);
            mOvalView.startAnim();
            // The card is 160dp high, with 15dp side margins and 320dp clear below it.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 160F));
            linearParams.setMargins(DisplayUtils.dpToPx(context, 15F), 0, DisplayUtils.dpToPx(context, 15F), DisplayUtils.dpToPx(context, 320F));
            mMRecordLlAll.setLayoutParams(linearParams);
        }
        switch (type) {
            case 0:
                mIvSpeckState.setVisibility(View.VISIBLE);
                mIvSpeckCancelState.setVisibility(View.GONE);
                mTvSpeckState.setText("上滑取消");
                mOvalView.setVisibility(View.VISIBLE);
                mTvSpeckState.setTextColor(DisplayUtils.getColor2(context, R.color.colorWhite));
                break;
            case 1:
                mIvSpeckState.setVisibility(View.GONE);
                mIvSpeckCancelState.setVisibility(View.VISIBLE);
                mTvSpeckState.setText("松开取消");
                mOvalView.setVisibility(View.GONE);
                mTvSpeckState.setTextColor(DisplayUtils.getColor2(context, R.color.home_speck_cancel));
                break;
            case 2:
                mIvSpeckState.setVisibility(View.VISIBLE);
                mIvSpeckCancelState.setVisibility(View.GONE);
                mTvSpeckState.setText("");
                mOvalView.setVisibility(View.VISIBLE);
                mTvSpeckState.setTextColor(DisplayUtils.getColor2(context, R.color.colorWhite));
                break;
        }
        if (isLongPressed) {
            mRecordDialog.setCancelable(true);
        } else {
            mRecordDialog.setCancelable(false);
        }
        if (context != null) {
            if (!mRecordDialog.isShowing()) {
                mRecordDialog.show();
            }
        }
    }

    /**
     * Stores each partial result under its sn and joins the whole map. For example, sn 1 "你好" and
     * sn 2 "世界" give "你好世界", and a later sn 2 result replaces only its own part. A JSON error
     * leaves sn null, which HashMap accepts as a key.
     */
    private void printListenResult(RecognizerResult results, boolean isLast) {
        String text = parseIatResult(results.getResultString());//解析语音解析的json
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        setSpeckText(resultBuffer.toString(), isLast);
    }

    /**
     * Shows the running text in the dialog; the last part sends any non-empty text and closes the
     * dialog.
     */
    private void setSpeckText(String outPut, boolean isLast) {
        //判断是否有dialog
        if (mRecordDialog != null && mRecordDialog.isShowing()) {
            mTvSpeckContent.setText(outPut);
        }
        if (isLast) { //最后一组文字
            if (!TextUtils.isEmpty(outPut)) {
                sendMessage(outPut);
            }
            if (mRecordDialog != null && mRecordDialog.isShowing()) {
                mRecordDialog.dismiss();
            }
        }
    }

    /**
     * 发起请求
     */
    private void sendMessage(final String outPut) {
        // The progress dialog stays up until a reply branch dismisses it; for type 1 that happens
        // only when getHomeFreeSpeak fails or the first poll in getAutoPlayData answers.
        showProgressDialog();
        // outPut must be non-empty, which setSpeckText checks. One trailing full-width mark among
        // ！。，？ is cut before sending, so "附近景点？" becomes "附近景点", while the history keeps the
        // untrimmed text.
        char symbol = outPut.charAt(outPut.length() - 1);
        String result;
        if (String.valueOf(symbol).equals("！") || String.valueOf(symbol).equals("。") || String.valueOf(symbol).equals("，") || String.valueOf(symbol).equals("？")) {
            result = outPut.substring(0, outPut.length() - 1);
        } else {
            result = outPut;
        }
        mMainGetData.fetchCityMessage(result, mLatitude, mLongitude, new ResponseCallback<CityMessageResponse>() {
            @Override
            public void requestSuccess(CityMessageResponse cityMessageResponse) {
                // History holds at most 5 queries, newest first and without duplicates: at 5
                // entries the oldest, at index 4, is dropped before the new one goes to index 0.
                if (!mHistoryString.contains(outPut)) {
                    if (mHistoryString.size() == 5) {
                        mHistoryString.remove(4);
                        mHistoryString.add(0, outPut);
                    } else {
                        mHistoryString.add(0, outPut);
                    }
                    PrefsUtils.putStringList(context, "homeCommon", mHistoryString);
                }
                // Type 2 plays a fixed list in non-auto mode, sorted by relation level descending
                // and started from isSpeakIndex; type 1 switches to auto mode; any other type
                // opens HomeActivity.
                if (cityMessageResponse.getMsgType() == 2) {
                    dismissProgressDialog();
                    isAutoPlay = false;
                    HomeChatGetSpeakContent speakContentsBean = GsonUtil.fromJson2(cityMessageResponse.Content, HomeChatGetSpeakContent.class);
                    mGetSpeakPlayList = speakContentsBean.Contents;
                    new ListSortUtil<HomeChatSpeakContent>().Sort(mGetSpeakPlayList, "getContentRelationLevel", "desc");
                    sendGetSpeakPlay();//获取json数据
                } else if (cityMessageResponse.getMsgType() == 1) {
                    isAutoPlay = true;
                    getHomeFreeSpeak();//自动讲解
                } else {
                    dismissProgressDialog();
                    GoToActivity(outPut, cityMessageResponse);
                }
            }

            @Override
            public void requestError(String errorMsg) {
                ToastUtils.showToast(context, "网络异常");
                dismissProgressDialog();
            }

            public void requestComplete() {
            }
        });
    }

    /**
     * 获取自由播放数据
     */

    private void getHomeFreeSpeak() {
        // Sorts the free list by relation level descending and starts the poll; this list is
        // passed to every refresh.
        mMainGetData.fetchFreeSpeak(new ResponseCallback<FreeSpeakData>() {
            @Override
            public void requestSuccess(FreeSpeakData freeSpeakData) {
                mFreeSpeakContentList = freeSpeakData.Content;
                ListSortUtil<SpeakContent> listSortUtil = new ListSortUtil<>();
                listSortUtil.Sort(mFreeSpeakContentList, "getContentRelationLevel", "desc");
                startGetSpeakData();//开始轮询
            }

            @Override
            public void requestError(String errorMsg) {
                dismissProgressDialog();
            }

            public void requestComplete() {
            }
        });
    }

    /**
     * Subscribes only when no poll exists or the old one was unsubscribed, so repeated calls never
     * run two polls at once; the first tick fires immediately.
     */
    private void startGetSpeakData() {
        if (mGetSpeakDataSubscribe == null) {
            mGetSpeakDataSubscribe = mObservable.subscribe(new Observer<Long>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Long aLong) {
                    getAutoPlayData();
                }
            });
        } else if (mGetSpeakDataSubscribe.isUnsubscribed()){
            mGetSpeakDataSubscribe = mObservable.subscribe(new Observer<Long>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Long aLong) {
                    getAutoPlayData();
                }
            });
        }
    }

    /**
     * 自动讲解时的轮询接口
     */
    private void getAutoPlayData() {
        // Hands the polled contents to SpeakListManager.refresh, or null when the reply has none,
        // together with the current index, the stored records and the free list. The
        // SpeakListResult subscription in initRxbus is where a new play list is taken in.
        mMainGetData.fetchAutoSpeak(new ResponseCallback<AutoSpeakData>() {
            @Override
            public void requestSuccess(AutoSpeakData autoSpeakData) {
                dismissProgressDialog();
                if (autoSpeakData.Content != null) {
                    if (autoSpeakData.Content.Contents != null) {
                        ArrayList<SpeakContent> mGetSpeakContentList = autoSpeakData.Content.Contents;
                        mShuffleHomeData.refresh(mGetSpeakContentList, isSpeakIndex, mUserPlayRecordList, mFreeSpeakContentList);
                    } else {
                        mShuffleHomeData.refresh(null, isSpeakIndex, mUserPlayRecordList, mFreeSpeakContentList);
                    }
                } else {
                    mShuffleHomeData.refresh(null, isSpeakIndex, mUserPlayRecordList, mFreeSpeakContentList);
                }
            }

            @Override
            public void requestError(String errorMsg) {
                dismissProgressDialog();
            }

            public void requestComplete() {
            }
        });
    }

    /**
     * 如果存在返回的数据则开始播放（对接口返回的数据操作）
     */
    private void sendGetSpeakPlay() {
        // In non-auto mode, plays item isSpeakIndex of mGetSpeakPlayList with no parent name. A
        // non-mp3 item is skipped through completePlayNext, which advances and calls this again;
        // an index past the end ends the chain quietly.
        if (mGetSpeakPlayList.size() > 0) {
            if (isSpeakIndex < mGetSpeakPlayList.size()) {
                if (!TextUtils.isEmpty(mGetSpeakPlayList.get(isSpeakIndex).ContentType) && mGetSpeakPlayList.get(isSpeakIndex).ContentType.equals("mp3")) {
                    playHomeVoice(mGetSpeakPlayList.get(isSpeakIndex).ContentUri, mGetSpeakPlayList.get(isSpeakIndex).ContentName, "", mGetSpeakPlayList.get(isSpeakIndex).ContentId);
                } else {
                    if (mMediaPlayer != null) {
                        completePlayNext();
                    }
                }
            }
        }
    }

    /**
     * 播放下一个
     */
    private void playNext() {
        // In auto mode the poll restarts when playback is paused or the music is not playing, then
        // the index moves on if a next item exists; otherwise a toast is shown. Both modes use the
        // same bounds rule on their own list.
        if (isAutoPlay) {
            if (guideBtn == 1) {
                startGetSpeakData();
            }
            if (guideBtn == 3) {
                if (!mMediaPlayer.isPlaying()) {
                    startGetSpeakData();
                }
            }
            if (isSpeakIndex + 1 < mPlayContentsList.size()) {
                isSpeakIndex++;
                sendGetSpeakAutoPlay();
            } else {
                ToastUtils.showToast(context, "不存在下一条");
            }
        } else {
            if (isSpeakIndex + 1 < mGetSpeakPlayList.size()) {
                isSpeakIndex++;
                sendGetSpeakPlay();
            } else {
                ToastUtils.showToast(context, "不存在下一条");
            }
        }
    }

    /**
     * 自动播放逻辑
     */
    private void sendGetSpeakAutoPlay() {
        // Gives a direction notice once per parent group: an item is announced only when it is
        // first or its ParentId differs from the previous item's, and only when both coordinates
        // are known. For example, ParentIds A, A, B announce item 0, play item 1 directly and
        // announce item 2.
        if (mPlayContentsList.size() > 0) {
            if (isSpeakIndex < mPlayContentsList.size()) {
                if (isSpeakIndex == 0) {
                    // At index 0 with a ParentId, only mp3 items go on, and without coordinates
                    // the item is skipped rather than played.
                    if (!TextUtils.isEmpty(mPlayContentsList.get(isSpeakIndex).ParentId)) {
                        if (!TextUtils.isEmpty(mPlayContentsList.get(isSpeakIndex).ContentType) && mPlayContentsList.get(isSpeakIndex).ContentType.equals("mp3")) {
                            if (MapGlobals.getTarget().latitude != 0d && mPlayContentsList.get(isSpeakIndex).ParentLat != 0d) {
                                getNoticeData();
                            } else {
                                completePlayNext();
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(mPlayContentsList.get(isSpeakIndex).ContentType) && mPlayContentsList.get(isSpeakIndex).ContentType.equals("mp3")) {
                            playHomeVoice(mPlayContentsList.get(isSpeakIndex).ContentUri, mPlayContentsList.get(isSpeakIndex).ContentName, mPlayContentsList.get(isSpeakIndex).Parent, mPlayContentsList.get(isSpeakIndex).ContentId);
                        } else {
                            completePlayNext();
                        }
                    }
                } else {
                    // Past index 0, only items that carry a ParentId start anything here.
                    if (!TextUtils.isEmpty(mPlayContentsList.get(isSpeakIndex).ParentId)) {
                        if (mPlayContentsList.get(isSpeakIndex).ParentId.equals(mPlayContentsList.get(isSpeakIndex - 1).ParentId)) {
                            if (!TextUtils.isEmpty(mPlayContentsList.get(isSpeakIndex).ContentType) && mPlayContentsList.get(isSpeakIndex).ContentType.equals("mp3")) {
                                playHomeVoice(mPlayContentsList.get(isSpeakIndex).ContentUri, mPlayContentsList.get(isSpeakIndex).ContentName, mPlayContentsList.get(isSpeakIndex).Parent, mPlayContentsList.get(isSpeakIndex).ContentId);
                            } else {
                                completePlayNext();
                            }
                        } else {
                            if (MapGlobals.getTarget().latitude != 0d && mPlayContentsList.get(isSpeakIndex).ParentLat != 0d) {
                                getNoticeData();
                            } else {
                                if (!TextUtils.isEmpty(mPlayContentsList.get(isSpeakIndex).ContentType) && mPlayContentsList.get(isSpeakIndex).ContentType.equals("mp3")) {
                                    playHomeVoice(mPlayContentsList.get(isSpeakIndex).ContentUri, mPlayContentsList.get(isSpeakIndex).ContentName, mPlayContentsList.get(isSpeakIndex).Parent, mPlayContentsList.get(isSpeakIndex).ContentId);
                                } else {
                                    completePlayNext();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (mMediaPlayer != null) {
                completePlayNext();
            }
        }
    }

    /**
     * 播放Mp3
     */
    private void playHomeVoice(String ContentUri, final String contentName, final String parentName, final String id) {
        // Streams from the encoded URL with an async prepare, and the listeners drive the rest of
        // the chain. The overlay title is "parent-content", or just the content name when there is
        // no parent.
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(context, Uri.parse(convertUrl(ContentUri)));
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    guideBtn = 2;
                    mp.start();
                    if (mAutoSpeckView != null) {
                        mAutoSpeckView.setPlayButton(true);
                        if (TextUtils.isEmpty(parentName)) {
                            mAutoSpeckView.setPlayText(contentName);
                        } else {
                            mAutoSpeckView.setPlayText(parentName + "-" + contentName);
                        }
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //播放完成后调用下一条//手动切换下一条不会有记录
                    if (isAutoPlay) {//自动播放记录，列表循环不会存在记录
                        // Each content ID is written to the DAO once per session;
                        // mCurrentUserPlayRecordList blocks duplicates until resetSpeak.
                        if (mUserPlayRecordDao != null && !mCurrentUserPlayRecordList.contains(mPlayContentsList.get(isSpeakIndex).getContentId())) {
                            mUserPlayRecordDao.addRecord(mPlayContentsList.get(isSpeakIndex).getContentId());
                            mCurrentUserPlayRecordList.add(mPlayContentsList.get(isSpeakIndex).getContentId());
                        }
                        // At the end of the auto list the music loop takes over instead of
                        // silence.
                        if (isSpeakIndex + 1 < mPlayContentsList.size()) {
                            completePlayNext();
                        } else {
                            playFreeMp3();//自由播放
                        }
                    } else {
                        // Non-auto mode ends its list with a toast and a full reset.
                        if (isSpeakIndex + 1 < mGetSpeakPlayList.size()) {
                            completePlayNext();
                        } else {
                            ToastUtils.showToast(context, "讲解完毕");
                            resetSpeak();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A bad URL or source fails here synchronously; the same advance rules as completion
            // apply, so one bad item does not halt the sequence.
            ToastUtils.showToast(context, "未找到资源");
            e.printStackTrace();
            if (isAutoPlay) {
                if (isSpeakIndex + 1 < mPlayContentsList.size()) {
                    completePlayNext();
                } else {
                    playFreeMp3();//自由播放
                }
            } else {
                if (isSpeakIndex + 1 < mGetSpeakPlayList.size()) {
                    completePlayNext();
                } else {
                    ToastUtils.showToast(context, "讲解完毕");
                    resetSpeak();
                }
            }
        }
    }

    /**
     * 完成播放并且播放下一个
     */
    private void completePlayNext() {
        // Stops any notice in progress, advances the index and dispatches by mode. The dispatchers
        // do nothing past the end, so the chain stops there.
        if (mTts != null && mTts.isSpeaking())
            mTts.stopSpeaking();
        isSpeakIndex++;
        if (isAutoPlay) {
            sendGetSpeakAutoPlay();
        } else {
            sendGetSpeakPlay();
        }
    }

    /**
     * Feeds MapGlobals from each fix. Once origin and target both have non-zero coordinates, a fix
     * is taken only when distanceBetween(origin, target) is under 3000 or the accuracy status is
     * not 3; before that every fix is taken.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                int gpsAccuracyStatus = location.getGpsAccuracyStatus();
                //判断是否存在上次的定位
                if (MapGlobals.getTarget().latitude != 0d && MapGlobals.getTarget().longitude != 0d && MapGlobals.getOriginLat() != 0d && MapGlobals.getOriginLng() != 0d) {
                    if (MapGeoUtils.distanceBetween(MapGlobals.getOrigin(), MapGlobals.getTarget()) < 3000 || gpsAccuracyStatus != 3) { //两个定位相距小于3000或GPS精度状态不为3时才更新
                        //把值都赋值给全局类
                        String address = location.getAddrStr();
                        MapGlobals.setTag(location.getCity());
                        MapGlobals.setGuideName(address);
                        MapGlobals.setNeedConvert(location.getLocationWhere() == 1);
                        mLatitude = location.getLatitude();
                        mLongitude = location.getLongitude();
                        if (MapGlobals.isNeedConvert()) {
                            //真正的定位  将公测坐标系转换为gps84 百度地图SDK专用坐标系转换gps84（防止两次转换）
                            LatLng wgs = MapGeoUtils.gcjToWgs(mLatitude, mLongitude);
                            mLatitude = wgs.latitude;
                            mLongitude = wgs.longitude;
                        }
                        // The target becomes the previous origin, so it lags one fix behind. For
                        // example, origin P and then fix Q give target P and origin Q; on the
                        // first fix the origin latitude is 0, so the target becomes Q. Both
                        // coordinates must differ, so movement along one axis alone leaves the
                        // target unchanged.
                        if (mLatitude != MapGlobals.getOriginLat() && mLongitude != MapGlobals.getOriginLng()) {
                            //mGpsLat不为0时保存之前的结果，否则使用现在最新的定位结果
                            if (MapGlobals.getOriginLat() != 0d) {
                                MapGlobals.setTarget(MapGlobals.getOriginLat(), MapGlobals.getOriginLng());
                            } else {
                                MapGlobals.setTarget(mLatitude, mLongitude);
                            }
                        }
                        //将最新的定位点存储
                        MapGlobals.setOrigin(mLatitude, mLongitude);
                    }
                } else {
                    //把值都赋值给全局类
                    String address = location.getAddrStr();
                    // Same update as above without the distance check, used until origin and
                    // target both have non-zero coordinates.
                    MapGlobals.setTag(location.getCity());
                    MapGlobals.setGuideName(address);
                    MapGlobals.setNeedConvert(location.getLocationWhere() == 1);
                    mLatitude = location.getLatitude();
                    mLongitude = location.getLongitude();
                    if (MapGlobals.isNeedConvert()) {
                        //真正的定位  将公测坐标系转换为gps84 百度地图SDK专用坐标系转换gps84（防止两次转换）
                        LatLng wgs = MapGeoUtils.gcjToWgs(mLatitude, mLongitude);
                        mLatitude = wgs.latitude;
                        mLongitude = wgs.longitude;
                    }
                    if (mLatitude != MapGlobals.getOriginLat() && mLongitude != MapGlobals.getOriginLng()) {
                        //mGpsLat不为0时保存之前的结果，否则使用现在最新的定位结果
                        if (MapGlobals.getOriginLat() != 0d) {
                            MapGlobals.setTarget(MapGlobals.getOriginLat(), MapGlobals.getOriginLng());
                        } else {
                            MapGlobals.setTarget(mLatitude, mLongitude);
                        }
                    }
                    //将最新的定位点存储
                    MapGlobals.setOrigin(mLatitude, mLongitude);
                }
            }
        }
    }

    /**
     * 处理Url中的特殊字符
     */
    public String convertUrl(String oldUrl) throws UnsupportedEncodingException {
        String filename = oldUrl.substring(oldUrl.lastIndexOf("/") + 1, oldUrl.length());//得到原始文件名
        String newFileName = java.net.URLEncoder.encode(filename, "UTF-8");//对原始文件名进行编码
        String newUrl = oldUrl.substring(0, oldUrl.lastIndexOf("/") + 1) + newFileName;//用新的文件名替换掉原始文件名实现URL转换
        return newUrl;
    }

    /**
     * Joins the first candidate word ("w" of cw[0]) of each "ws" entry. On malformed JSON it
     * returns what was joined before the error, which may be empty.
     */
    private String parseIatResult(String json) {
        StringBuffer iatResults = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {

                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                iatResults.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iatResults.toString();
    }

    //讯飞语音识别监听
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            if (null != results) {
                printListenResult(results, isLast);
            }
        }

        // Any recognition error only closes the dialog; no text is sent.
        @Override
        public void onError(SpeechError error) {
            if (mRecordDialog != null && mRecordDialog.isShowing()) {
                mRecordDialog.dismiss();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

    };

    //语音转写初始化监听
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
        }
    };

    //语音播放合成监听
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        //开始播放的监听
        @Override
        public void onSpeakBegin() {
            // Reset rather than pause discards the current source, so the item's mp3 is loaded
            // fresh after the notice.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.reset();
            }
            if (mAutoSpeckView != null) {
                mAutoSpeckView.setPlayButton(true);
            }
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {
        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {
        }

        @Override
        public void onCompleted(SpeechError speechError) {
            // resetSpeak can clear the lists and a poll can replace them while a notice is
            // speaking; the bounds check ends the chain when isSpeakIndex no longer fits.
            if (isSpeakIndex < 0 || isSpeakIndex >= mPlayContentsList.size()) {
                return;
            }
            // After the notice the same item's mp3 plays, or the item is skipped.
            if (!TextUtils.isEmpty(mPlayContentsList.get(isSpeakIndex).ContentType) && mPlayContentsList.get(isSpeakIndex).ContentType.equals("mp3")) {
                playHomeVoice(mPlayContentsList.get(isSpeakIndex).ContentUri, mPlayContentsList.get(isSpeakIndex).ContentName, mPlayContentsList.get(isSpeakIndex).Parent, mPlayContentsList.get(isSpeakIndex).ContentId);
            } else {
                completePlayNext();
            }

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    /**
     * Turns relayed touch events on the voice button into a tap or a hold, and every event first
     * resets playback. A hold records speech and a tap opens the home screen.
     */
    private void initSpeakTouchRxBus(final Context context) {
        //长按住进行录入模式的准备
        mSpeakTouchRx = RxBus.getInstance().toObservable(TouchEventHolder.class)
                .subscribe(new Action1<TouchEventHolder>() {
                    @Override
                    public void call(TouchEventHolder touchEventHolder) {
                        resetSpeak();//对之前的播放内容重置
                        MotionEvent event = touchEventHolder.getEvent();
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // A new Runnable per press, so removeCallbacks on ACTION_UP
                                // targets only this press.
                                mLongPressedThread = new LongPressedThread();
                                mHandler.postDelayed(mLongPressedThread, 200L);
                                if (mTvSpeckContent != null) {
                                    mTvSpeckContent.setText("正在识别...");
                                }
                                mIatResults.clear();//清空上一次内容
                                downY = event.getY();
                                //传入event 判断是否是单机事件还是长按事件 单击事件（点击和移动）进入语音播报版块 长按事件不进行页面跳转
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (isLongClickModule) { //如果是长按事件
                                    float endY = event.getY();
                                    // Uses two thresholds: more than 100 upward means cancel, less
                                    // than 40 means recording, and anything between keeps the last
                                    // state. With downY 500, endY 380 gives 120 (cancel), 470
                                    // gives 30 (record) and 430 gives 70 (unchanged).
                                    float slop = downY - endY;
                                    boolean shouldCancel = slop > 100;//上滑超过100视为取消录音
                                    if (shouldCancel) {
                                        isRecordCanceled = true;
                                        showVoiceDialog(1, true,context);
                                    }
                                    boolean isRecord = slop < 40;//上滑距离小于40视为继续录音
                                    if (isRecord) {
                                        isRecordCanceled = false;
                                        showVoiceDialog(0, true,context);
                                    }
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                mHandler.removeCallbacks(mLongPressedThread); //删除真的长按事件的处理
                                if (isLongClickModule) { //是长按事件
                                    isLongClickModule = false;
                                    // The dialog exists here because LongPressedThread showed it
                                    // before isLongClickModule became true.
                                    if (mRecordDialog.isShowing()) {
                                        mRecordDialog.dismiss();
                                    }
                                    if (isRecordCanceled) {
                                        //取消录音
                                        mIat.cancel();
                                    } else {
                                        // stopListening lets the final result arrive so
                                        // setSpeckText sends it; cancel drops it.
                                        mIat.stopListening();
                                    }
                                } else {
                                    // A release before 200 ms counts as a tap and opens the home
                                    // screen with input shown.
                                    GoToActivity(context,true);
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Runnable for the current press; it is replaced on each ACTION_DOWN and removed on ACTION_UP
     * and in onDestroy.
     */
    private LongPressedThread mLongPressedThread;

    /**
     * 听写参数设置
     *
     * @param param 后端点静默时间
     */
    private void setListenParam(String param) {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mIat.setParameter(SpeechConstant.DOMAIN, "iat");
        // 设普通话
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置语音前端点
        mIat.setParameter(SpeechConstant.VAD_BOS, "10000");
        // 设置语音后端点
        mIat.setParameter(SpeechConstant.VAD_EOS, param);
    }

    /**
     * 讯飞常用参数设置
     */
    private void initTxtPlayer(Context context) {
        // Created without an init listener; the parameters set right after creation apply to every
        // later startSpeaking call.
        mTts = SpeechSynthesizer.createSynthesizer(context, null);
        // 设置在线合成发音人
        mTts.setParameter(SpeechConstant.VOICE_NAME, "vixf");
        // 设置合成语速(0~100)
        mTts.setParameter(SpeechConstant.SPEED, "50");
        // 设置合成音量(0~100)
        mTts.setParameter(SpeechConstant.VOLUME, "80");
        // 根据合成引擎设置相应参数
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
    }

    /**
     * Requests a fix every 5000 ms with address data, so the listener gets a city and an address;
     * onPause and onResume stop and restart it.
     */
    private void initLocation(Context context) {
        mLocationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);
        option.setIgnoreKillProcess(false);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(myListener);//注册监听函数
        mLocationClient.start();// 开始定位
    }

    /**
     * 初始化播放记录
     */
    private void initPlayRecordDao(){
        // Needs the context, which initSdk sets before calling this; the loaded records go to
        // every refresh.
        mUserPlayRecordDao = PlayRecordDao.getInstance(context);
        mUserPlayRecordList = mUserPlayRecordDao.getRecords();
    }

    /**
     * 显示dialog
     */
    private void showProgressDialog() {
        // One LoadingDialog per builder, made non-cancelable and reused across requests.
        if (mNetDialog == null) {
            mNetDialog = new LoadingDialog(context);
        }
        mNetDialog.setCancelable(false);
        mNetDialog.show();
    }

    /**
     * Does nothing when no request has created the dialog yet.
     */
    public void dismissProgressDialog() {
        if (mNetDialog != null) {
            mNetDialog.dismiss();
        }
    }
}
