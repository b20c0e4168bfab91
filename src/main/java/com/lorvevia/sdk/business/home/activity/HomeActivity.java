/*
 * Runs a chat-style guide screen: a RecyclerView of messages fed by HomeChatPresenter through the
 * ChatView callbacks, a text input fragment, and hold-to-talk speech input. Setup happens in
 * hideLoading, which creates the speech recognizer, binds views and listeners, replays any
 * question passed in the intent and starts periodic location updates. Each location fix updates
 * the origin and target in MapGlobals, posts a LocationEvent on RxBus and stores the coordinates
 * that every question sent to the presenter carries. The first accepted fix also asks the
 * presenter for home content. A press on the input text either opens the input fragment (short
 * tap) or, after 200 ms, starts recognition with a dialog whose state follows the finger's
 * vertical drag.
 */
package com.lorvevia.sdk.business.home.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.lorvevia.sdk.R;
import com.lorvevia.sdk.base.BaseActivity;
import com.lorvevia.sdk.bean.CityMessageResponse;
import com.lorvevia.sdk.bean.HomeChatMapContent;
import com.lorvevia.sdk.bean.HomeChatSpeakContent;
import com.lorvevia.sdk.bean.IMessage;
import com.lorvevia.sdk.bean.MyMessage;
import com.lorvevia.sdk.bean.ToastMessage;
import com.lorvevia.sdk.bus.RxBus;
import com.lorvevia.sdk.business.autoPlay.activity.AutoPlayAty;
import com.lorvevia.sdk.business.home.adapter.HomeChatAdapter;
import com.lorvevia.sdk.business.home.chat.HomeChatPresenter;
import com.lorvevia.sdk.business.home.fragment.HomeSearchFragment;
import com.lorvevia.sdk.business.home.state.LocationEvent;
import com.lorvevia.sdk.business.home.state.MapGlobals;
import com.lorvevia.sdk.business.home.view.ChatView;
import com.lorvevia.sdk.utils.DisplayUtils;
import com.lorvevia.sdk.utils.MapGeoUtils;
import com.lorvevia.sdk.utils.StatusBarUtil;
import com.lorvevia.sdk.utils.ToastUtils;
import com.lorvevia.sdk.widget.OvalView;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.ArrayList;
import java.util.UUID;

// 引导讲解类
public class HomeActivity extends BaseActivity implements ChatView {
    public HomeChatAdapter chatAdapter;//消息adapter
    public RecyclerView recyclerView;
    private ImageView backButton;
    private ImageButton autoButton;//自动播放
    private HomeSearchFragment inputFragment;
    public LinearLayoutManager layoutManager;//滚动布局manager
    /**
     * Set after the first accepted location fix, so presenter.requestHome runs only once per
     * activity instance.
     */
    private boolean locatedOnce;
    /**
     * Last coordinates kept by the location listener, after any mock override and conversion,
     * together with longitude below; both stay 0.0 until the first accepted fix, and every
     * question sent to the presenter uses them.
     */
    private double latitude;
    /**
     * When true, the location listener replaces each real fix with mockLatitude/mockLongitude;
     * initIntentData sets it to false.
     */
    private boolean useMockLocation;
    private double mockLatitude;
    private double mockLongitude;
    /**
     * Holds the last user bubble built by showMyMessage; its id is read right afterwards to tag
     * the presenter request.
     */
    private MyMessage myMessage;//临时展示
    private double longitude;
    private TextView inputText;
    public HomeChatPresenter presenter;
    private RxBus sessionManager;
    private Dialog speechDialog;
    private OvalView ovalView;
    private TextView stateText;
    private ImageView stateIcon;
    private ImageView cancelStateIcon;
    private TextView contentText;
    /**
     * True from the moment SpeechStartTask runs until the next ACTION_UP; decides whether lifting
     * the finger ends recognition or opens the text input.
     */
    boolean speaking = false;
    /**
     * Set while the finger is dragged more than 100 px above startY, so ACTION_UP calls cancel
     * instead of stopListening.
     */
    private boolean cancelRequested = false;
    /**
     * Pending long-press runnable; it is removed on ACTION_UP and in onDestroy so recognition
     * doesn't start after release or after the activity is gone.
     */
    private SpeechStartTask longPressTask;
    private Handler handler = new Handler();
    /**
     * Y position at ACTION_DOWN, the reference point for the drag-to-cancel distances.
     */
    private float startY;
    private SpeechRecognizer speechRecognizer;

    @Override
    protected void initViews() {
        // Only the presenter is built here; the views are bound later in hideLoading, so this
        // method must not touch view fields.
        presenter = new HomeChatPresenter(this, this);
        presenter.dismissLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void hideLoading() {
        // Order matters: initViews2 binds the buttons and creates inputFragment before
        // initListeners and initIntentData use them, and the recognizer and RxBus are created
        // before any touch or location callback can reach them.
        speechRecognizer = SpeechRecognizer.createRecognizer(this, initListener);
        sessionManager = RxBus.getInstance();
        initViews2();
        initListeners();
        initIntentData();
        initLocation();
    }

    public LocationClient locationClient = null;
    public BDAbstractLocationListener locationListener = new BaiduLocationListener();

    private void initLocation() {
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // Requests repeated fixes at a 5000 ms span with address data, so getAddrStr and getCity
        // have values in the listener; every fix goes to locationListener.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setIgnoreKillProcess(false);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        autoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops current playback before leaving for the auto-play screen.
                presenter.stopSpeaking();
                navigateTo(AutoPlayAty.class);
            }
        });
    }

    @Override
    public void showSuggestions(ArrayList<String> list) {
        if (null != inputFragment) {
            inputFragment.setCommonList(list);
        }
    }

    private void initIntentData() {
        // Mock location is switched off here; the coordinates are kept only for the listener's
        // override branch.
        useMockLocation = false;
        mockLatitude = 39.999618;
        mockLongitude = 116.331903;

        presenter.loadHistory();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            Object text = bundle.get("text");
            Object response = bundle.get("data");
            // A question is replayed only when both extras are present; its text becomes a user
            // bubble and the passed CityMessageResponse goes to the presenter as the answer.
            if (null != text && null != response) {
                sendMessageWithResponse((String) text, (CityMessageResponse) response);
            }

            Object isShowInput = bundle.get("isShowInput");
            // Relies on inputFragment, which initViews2 created earlier; the fragment is shown and
            // its input cleared, the same as a short tap does.
            if (null != isShowInput && (boolean) isShowInput && null != inputFragment) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.show(inputFragment);
                ft.commit();
                inputFragment.clearInput();
            }
        }
    }

    private void initViews2() {
        View statusBar = findViewById(R.id.status_bar);
        backButton = (ImageView) findViewById(R.id.btn_back);
        autoButton = (ImageButton) findViewById(R.id.btn_auto);
        this.inputText = findViewById(R.id.tv_input);
        recyclerView = findViewById(R.id.home_rcv);
        StatusBarUtil.createTranslucentStatusBarView(statusBar, this, false);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        chatAdapter = new HomeChatAdapter<>(this);
        recyclerView.setAdapter(chatAdapter);
        initInputFragment();
        // Touch on the input text drives both the short tap (open text input) and the long press
        // (voice) through VoiceTouchListener.
        this.inputText.setOnTouchListener(new VoiceTouchListener());
        chatAdapter.setOnMsgClickListener(new HomeChatAdapter.OnMsgClickListener() {
            @Override
            public void onMessageClick(IMessage message) {
                if (message instanceof HomeChatSpeakContent) {
                    // Only speak messages react to a tap; the presenter toggles their expanded
                    // state.
                    presenter.toggleExpand((HomeChatSpeakContent) message);
                }
            }
        });
        chatAdapter.setOnMessageScrollToBottom(new HomeChatAdapter.OnMsgScrollToBottomListener() {
            @Override
            public void onMessageToBottom() {
                chatAdapter.scrollToBottom();
            }
        });
        chatAdapter.setOnPlayClickListener(new HomeChatAdapter.OnPlayVoiceListener() {
            @Override
            public void onPlayVoice(int index, String errorMessage) {
                // The errorMessage argument is ignored; only the item index goes to the presenter.
                presenter.control(index);
            }
        });
        // Builds the greeting bubble locally and puts it at the start of the list through
        // addToStart.
        CityMessageResponse response = new CityMessageResponse();
        response.Type = 14;
        response.Content = "嗨，我是你的导游小爱，你可以对我说随便讲讲身边，"
                + "或者点击右上角的按钮就可以一边走一边听讲解啦~";
        if (null != chatAdapter) {
            chatAdapter.addToStart(response);
        }
    }

    @Override
    public void showStatus(String msg, boolean hiden) {
        // contentText exists only once showSpeechDialog has built the dialog, so live recognition
        // text is shown only while the dialog is up.
        if (speechDialog != null && speechDialog.isShowing()) {
            contentText.setText(msg);
        }
        // When hiden is set the recognition counts as finished: a non-empty text is sent as a
        // question, then the dialog is closed.
        if (hiden) {
            if (!TextUtils.isEmpty(msg)) {
                sendTextMessage(msg);
            }
            if (speechDialog != null || speechDialog.isShowing()) {
                speechDialog.dismiss();
            }
        }
    }

    @Override
    public void showTip(String msg) {
        if (null != chatAdapter) {
            // showTip, showTitle and showAnswer all update the current user bubble; showTip passes
            // true to updateMyMessage, the other two pass false.
            chatAdapter.updateMyMessage(msg, true);
        }
    }

    @Override
    public void showHints(ArrayList<String> list) {
        inputFragment.setHistory(list);
    }

    @Override
    public void showTitle(String msg) {
        if (null != chatAdapter) {
            chatAdapter.updateMyMessage(msg, false);
        }
    }

    @Override
    public void clearInput() {
        // This callback opens the auto-play screen; it does not touch the input fragment.
        navigateTo(AutoPlayAty.class);
    }

    @Override
    public void showMessage(IMessage message, String errorMessage) {
        if (null != chatAdapter) {
            chatAdapter.addToEnd(message, errorMessage);
        }
    }

    @Override
    public void showAnswer(String msg) {
        if (null != chatAdapter) {
            chatAdapter.updateMyMessage(msg, false);
        }
    }

    @Override
    public void showToast(ToastMessage message) {
        if (null != chatAdapter) {
            chatAdapter.addToEnd(message, "");
        }
    }

    @Override
    public void setLoading(boolean b) {
        if (null != chatAdapter) {
            // The flag goes straight to the adapter's deleteByWait.
            chatAdapter.deleteByWait(b);
        }
    }

    @Override
    public void showChatMap(HomeChatMapContent content) {
        if (null != chatAdapter) {
            chatAdapter.addToEnd(content, "");
        }
    }

    @Override
    public void showChatSpeak(HomeChatSpeakContent content) {
        if (null != chatAdapter) {
            chatAdapter.updateMessage(content);
        }
    }

    public void sendTextMessage(String text) {
        showMyMessage(text);
        // showMyMessage must run first: it replaces myMessage and gives it a new UUID, which this
        // call reads to link the request to the bubble. Coordinates are 0.0 until the first
        // location fix.
        presenter.sendQuestion(text, latitude, longitude, myMessage.id, false);
    }

    public void sendMessageWithResponse(String text, CityMessageResponse response) {
        showMyMessage(text);
        // Same flow as sendTextMessage, but the presenter receives the ready response along with
        // the question.
        presenter.showResponse(text, latitude, longitude, myMessage.id, false, response);
    }

    private void showMyMessage(String text) {
        //ui展示
        myMessage = new MyMessage();
        // Each call creates a fresh bubble marked as sent with a random UUID, so two identical
        // texts still get different ids.
        myMessage.type = 1002;
        myMessage.isSendFail = false;
        myMessage.isSend = true;
        myMessage.myMessage = text;
        myMessage.id = UUID.randomUUID().toString();
        if (null != chatAdapter) {
            chatAdapter.addMyToEnd(myMessage);
        }
    }

    //初始化语音识别器
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
        }
    };

    //听写监听器
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onError(SpeechError error) {
            if (speechDialog != null && speechDialog.isShowing()) {
                speechDialog.dismiss();
            }
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            if (results != null) {
                presenter.onRecognized(results, isLast);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };

    //开始录音
    private void startVoiceListening() {
        // The end value is passed in as a string, while vad_bos is fixed in setRecognizerParams.
        setRecognizerParams("9999");
        speechRecognizer.startListening(recognizerListener);
    }

    //设置听写参数
    private void setRecognizerParams(String endMinits) {
        // Clearing params first resets earlier settings before the individual keys are set again
        // for each recording.
        speechRecognizer.setParameter("params", null);
        speechRecognizer.setParameter("engine_type", "cloud");
        speechRecognizer.setParameter("result_type", "json");
        speechRecognizer.setParameter("language", "zh_cn");
        speechRecognizer.setParameter("domain", "iat");
        speechRecognizer.setParameter("accent", "mandarin");
        speechRecognizer.setParameter("vad_bos", "10000");
        speechRecognizer.setParameter("vad_eos", endMinits);
    }

    private void showSpeechDialog(int type, boolean isOk) {
        // The dialog and its child views are built once and reused; until then stateText,
        // contentText and the icons are null, which is why other code checks contentText or
        // speechDialog before use. The oval animation starts only at creation.
        if (speechDialog == null) {
            speechDialog = new Dialog(this, R.style.VoiceDialogStyle);
            speechDialog.setContentView(R.layout.layout_home_sdk_speck);
            WindowManager.LayoutParams layoutParams = speechDialog.getWindow().getAttributes();
            if (null != layoutParams) {
                layoutParams.width = DisplayUtils.getScreenWidth(this);
                layoutParams.height = DisplayUtils.getScreenHeight(this);
                speechDialog.getWindow().setAttributes(layoutParams);
            }
            cancelStateIcon = speechDialog.findViewById(R.id.iv_speck_cancel_state);
            stateIcon = speechDialog.findViewById(R.id.iv_speck_state);
            stateText = speechDialog.findViewById(R.id.tv_speck_state);
            contentText = speechDialog.findViewById(R.id.tv_speck_content);
            ovalView = speechDialog.findViewById(R.id.sdk_ovalView);
            ovalView.startAnim();
        }
        // Type 0 shows the normal recording state with the slide-up hint, 1 the cancel state
        // without the oval, and 2 the recording state with empty text; any other value leaves the
        // views as they were.
        switch (type) {
            case 0://上移取消
                stateIcon.setVisibility(View.VISIBLE);
                cancelStateIcon.setVisibility(View.GONE);
                stateText.setText("上滑取消");
                ovalView.setVisibility(View.VISIBLE);
                stateText.setTextColor(DisplayUtils.getColor2(this, R.color.colorWhite));
                break;
            case 1://松开取消
                stateIcon.setVisibility(View.GONE);
                cancelStateIcon.setVisibility(View.VISIBLE);
                stateText.setText("松开取消");
                ovalView.setVisibility(View.GONE);
                stateText.setTextColor(DisplayUtils.getColor2(this, R.color.home_speck_cancel));
                break;
            case 2:
                stateIcon.setVisibility(View.VISIBLE);
                cancelStateIcon.setVisibility(View.GONE);
                stateText.setText("");
                ovalView.setVisibility(View.VISIBLE);
                stateText.setTextColor(DisplayUtils.getColor2(this, R.color.colorWhite));
                break;
        }
        // isOk only sets whether the dialog can be cancelled; every caller here passes true.
        if (isOk) {
            speechDialog.setCancelable(true);
        } else {
            speechDialog.setCancelable(false);
        }
        // show is skipped when the dialog is already visible, so drag updates only change its
        // contents.
        if (!speechDialog.isShowing()) {
            speechDialog.show();
        }
    }

    private void initInputFragment() {
        inputFragment = new HomeSearchFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Added and hidden in one transaction, so the fragment exists for setHistory and
        // showSuggestions but stays invisible until a tap or the isShowInput extra shows it.
        ft.add(R.id.fl_tv_input, inputFragment).hide(inputFragment);
        ft.commit();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(this, message);
    }

    public void sendMessageWithId(String text, String id) {
        // Sends without adding a bubble, reusing the caller's id.
        presenter.sendQuestion(text, latitude, longitude, id, false);
    }

    public void resendMyMessage(String text, String id) {
        //ui展示
        myMessage = new MyMessage();
        myMessage.type = 1002;
        myMessage.isSendFail = false;
        myMessage.isSend = true;
        myMessage.myMessage = text;
        // Keeps the caller's id instead of a new UUID, so the adapter entry and the new request
        // refer to the same message.
        myMessage.id = id;
        chatAdapter.reSendMyMessage(myMessage, id);
        presenter.sendQuestion(text, latitude, longitude, id, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates stop and the pending long-press task is removed so neither calls back
        // into a destroyed activity; the presenter and recognizer are released as well.
        stopLocation();
        presenter.release();
        speechRecognizer.destroy();
        handler.removeCallbacks(longPressTask);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    public void onBackPressed() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Back first closes the input fragment if it is showing; only the next back press finishes
        // the activity.
        if (!inputFragment.isHidden()) {
            ft.hide(inputFragment).commit();
        } else {
            finish();
        }
    }

    public class BaiduLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                //获取定位精度
                int accuracy = bdLocation.getGpsAccuracyStatus();
                // The fix is dropped and nothing is updated when origin and target are both set,
                // they are at least 3000 apart by MapGeoUtils.distanceBetween, and the accuracy
                // status equals 3.
                if (MapGlobals.getTarget().latitude != 0d
                        && MapGlobals.getTarget().longitude != 0d
                        && MapGlobals.getOriginLat() != 0d
                        && MapGlobals.getOriginLng() != 0d
                        && MapGeoUtils.distanceBetween(MapGlobals.getOrigin(), MapGlobals.getTarget()) >= 3000
                        && accuracy == 3) {
                    return;
                }
                String addr = bdLocation.getAddrStr();
                MapGlobals.setTag(bdLocation.getCity());
                MapGlobals.setGuideName(addr);
                MapGlobals.setNeedConvert(bdLocation.getLocationWhere() == 1);
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
                if (useMockLocation) {
                    latitude = mockLatitude;
                    longitude = mockLongitude;
                }
                // The event carries the coordinates before the optional conversion below, while
                // the stored fields and MapGlobals get the converted ones.
                sessionManager.post(new LocationEvent(latitude, longitude));
                if (MapGlobals.isNeedConvert()) {
                    LatLng latLng = MapGeoUtils.gcjToWgs(latitude, longitude);
                    latitude = latLng.latitude;
                    longitude = latLng.longitude;
                }
                // 数据变化才需要更新
                if (latitude != MapGlobals.getOriginLat() && longitude != MapGlobals.getOriginLng()) {
                    if (MapGlobals.getOriginLat() != 0) {
                        MapGlobals.setTarget(MapGlobals.getOriginLat(), MapGlobals.getOriginLng()); //原来的当做目的地
                    } else {
                        MapGlobals.setTarget(latitude, longitude);
                    }
                }
                MapGlobals.setOrigin(latitude, longitude);
                // Home content is requested with the first accepted fix only.
                if (!locatedOnce) {
                    presenter.requestHome(latitude, longitude);
                    locatedOnce = true;
                }
            }
        }
    }

    private class VoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    longPressTask = new SpeechStartTask();
                    // Recognition starts only if the finger stays down 200 ms; earlier playback is
                    // stopped and previously recognized text cleared right away.
                    handler.postDelayed(longPressTask, 200);
                    presenter.stopSpeaking();
                    v.setPressed(true);
                    if (contentText != null) {
                        contentText.setText("正在识别...");
                    }
                    presenter.clearRecognized();
                    startY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    inputText.setText("点击输入/按住说话");
                    handler.removeCallbacks(longPressTask);
                    // speaking true means the long press fired, so the dialog closes and
                    // recognition is cancelled or finished depending on the last drag state;
                    // otherwise this was a short tap and the text input fragment opens.
                    if (speaking) {
                        speaking = false;
                        if (speechDialog.isShowing()) {
                            speechDialog.dismiss();
                        }
                        if (cancelRequested) {
                            speechRecognizer.cancel();
                        } else {
                            speechRecognizer.stopListening();
                        }
                    } else {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.show(inputFragment);
                        ft.commit();
                        inputFragment.clearInput();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (speaking) {
                        float scrollLen = event.getY();
                        // Drag hysteresis: more than 100 px up switches to the cancel state, less
                        // than 40 px returns to the normal state, and in between nothing changes.
                        // Example: with startY 500, y 380 gives 120, so cancel; y 470 gives 30, so
                        // back to normal.
                        if (startY - scrollLen > 100) {
                            cancelRequested = true;
                            showSpeechDialog(1, true);
                        }
                        if (startY - scrollLen < 40) {
                            cancelRequested = false;
                            showSpeechDialog(0, true);
                        }
                    }
                    break;
            }
            // Returning true consumes each event, so this view keeps receiving the MOVE and UP
            // events that follow DOWN.
            return true;
        }
    }

    public class SpeechStartTask implements Runnable {
        @Override
        public void run() {
            // Runs on the main handler after the 200 ms delay; speaking is set before the dialog
            // appears so MOVE events start tracking the drag.
            inputText.setText("松开结束");
            speaking = true;
            startVoiceListening();
            showSpeechDialog(0, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
