/*
 * Drives the home chat screen: it turns speech-recognition fragments into a live transcript, sends
 * typed or spoken questions to the city-message service, and routes each reply to the view by its
 * message type. A pending reply (type 24) is asked again every 3 seconds, up to three times,
 * through the shared Handler. Nearby-place replies start a second HTTP lookup, and its result is
 * drawn as a static map URL with markers. Narration replies fill speakContents, which one
 * MediaPlayer plays in order while a 1-second ticker reports total and remaining time. release
 * must be the last call, because it stops the timers and frees the player.
 */
package com.lorvevia.sdk.business.home.chat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.lorvevia.sdk.api.ResponseCallback;
import com.lorvevia.sdk.base.BasePresenter;
import com.lorvevia.sdk.bean.CityMessageResponse;
import com.lorvevia.sdk.bean.GaodeMapResultNoAdress;
import com.lorvevia.sdk.bean.GaodePoiNo;
import com.lorvevia.sdk.bean.GoogleMapResult;
import com.lorvevia.sdk.bean.GoogleMapResultDetail;
import com.lorvevia.sdk.bean.HeWeatherChatData;
import com.lorvevia.sdk.bean.HomeChatDownload;
import com.lorvevia.sdk.bean.HomeChatGetSpeakContent;
import com.lorvevia.sdk.bean.HomeChatGetSpotPic;
import com.lorvevia.sdk.bean.HomeChatGuideContent;
import com.lorvevia.sdk.bean.HomeChatLineContent;
import com.lorvevia.sdk.bean.HomeChatMapContent;
import com.lorvevia.sdk.bean.HomeChatMapDistance;
import com.lorvevia.sdk.bean.HomeChatPicContent;
import com.lorvevia.sdk.bean.HomeChatShare;
import com.lorvevia.sdk.bean.HomeChatSpeakContent;
import com.lorvevia.sdk.bean.HomeChatSpotLineListContent;
import com.lorvevia.sdk.bean.HomeChatSpotListContent;
import com.lorvevia.sdk.bean.HomeChatSpotMapContent;
import com.lorvevia.sdk.bean.HomeChatWeatherContent;
import com.lorvevia.sdk.bean.HomeCommonData;
import com.lorvevia.sdk.bean.IMessage;
import com.lorvevia.sdk.bean.ToastMessage;
import com.lorvevia.sdk.business.home.request.HomeDataRequester;
import com.lorvevia.sdk.business.home.state.MapGlobals;
import com.lorvevia.sdk.business.home.view.ChatView;
import com.lorvevia.sdk.utils.GsonUtil;
import com.lorvevia.sdk.utils.ListSortUtil;
import com.lorvevia.sdk.utils.MapGeoUtils;
import com.lorvevia.sdk.utils.PrefsUtils;
import com.lorvevia.sdk.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.RecognizerResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressWarnings("deprecation")
public class HomeChatPresenter extends BasePresenter<ChatView> {

    /**
     * The most recent distinct questions, newest first and capped at five. The list is saved to
     * preferences under "homeCommon" and shown as hints.
     */
    private ArrayList<String> recentQueries = new ArrayList<>();
    /**
     * Narration items of the current GetSpeak reply, sorted by relation level, highest first.
     * currentSpeakIndex points into this list, and the list is emptied when narration finishes or
     * is stopped.
     */
    public ArrayList<HomeChatSpeakContent> speakContents = new ArrayList<>();

    /**
     * Recognizer fragments keyed by their "sn" value. The LinkedHashMap keeps insertion order, so
     * the joined text follows arrival order, and a fragment that repeats an sn replaces the
     * earlier text in its original place.
     */
    private HashMap<String, String> recognizedParts = new LinkedHashMap<>();

    /**
     * Index into speakContents of the item now playing or paused. resetPlayback sets it back to 0,
     * and so does finishing the last item.
     */
    private int currentSpeakIndex = 0;
    /**
     * Only reset to 0 here, by resetPlayback.
     */
    public int speakPosition = 0;
    private MediaPlayer player;
    /**
     * Progress ticker built once by initSpeakTimer. It reposts itself every second until
     * handler.removeCallbacks(runnable) removes it, so each stop path removes it explicitly.
     */
    private Runnable runnable;
    private final HomeDataRequester chatRepository;
    /**
     * Holds the last static map URL built; buildStaticMapUrl and the nearby lookup callback both
     * overwrite it.
     */
    private String mapUrl;
    /**
     * Rotation counters for type 22 and 23 replies. The list is parsed only while the counter is
     * 0, and each later reply of that type shows the next item modulo the list size. Nothing here
     * resets them, so the list from the first successful parse stays in use.
     */
    private int textAnswerIndex;
    private int picAnswerIndex;
    private ArrayList<String> textAnswers = new ArrayList<>();
    private ArrayList<HomeChatPicContent> picAnswers = new ArrayList<>();
    /**
     * The most recent reply. The nearby lookup callback reads it after its HTTP request returns,
     * so a newer reply of a non-map type makes that callback do nothing.
     */
    public CityMessageResponse lastResponse;
    /**
     * The no-argument constructor binds to the constructing thread's Looper. This handler runs
     * both the progress ticker and the 3-second retry delay.
     */
    private Handler handler = new Handler();
    /**
     * Number of retries already scheduled for the pending (type 24) question, from 0 to 3.
     */
    private int retryCount;
    private Runnable retryRunnable;
    private RemoteControlClient remoteControl;


    /**
     * Order matters here: the player must exist before initPlayer configures it. The ticker is
     * built once, so the same Runnable instance can later be removed from the handler.
     */
    public HomeChatPresenter(Context context, ChatView chatView) {
        super(context, chatView);
        player = new MediaPlayer();
        chatRepository = new HomeDataRequester(context);
        initPlayer();
        initSpeakTimer();
     }

    /**
     * Builds the 1-second ticker. Example: a duration of 125000 ms at position 20000 ms gives
     * ContentTimeSpan "02:05" and the remaining time ContentCurrentTime "01:45". Minute values of
     * 10 or more are printed without padding.
     */
    private void initSpeakTimer() {
        runnable = new Runnable() {
            @Override
            public void run() {
                int duration = player.getDuration();
                int currentPosition = player.getCurrentPosition();
                // Reads the item at currentSpeakIndex on every tick, so the list must not be
                // emptied while the ticker is posted.
                HomeChatSpeakContent content = speakContents.get(currentSpeakIndex);
                int minute = duration / 1000 / 60;
                String atime;
                if (minute <= 9) {
                    atime = "0" + minute;
                } else {
                    atime = "" + minute;
                }
                int second = duration / 1000 % 60;
                String btime;
                if (second <= 9) {
                    btime = "0" + second;
                } else {
                    btime = "" + second;
                }
                int cminute = (duration - currentPosition) / 1000 / 60;
                String dtime;
                if (cminute <= 9) {
                    dtime = "0" + cminute;
                } else {
                    dtime = "" + cminute;
                }
                int csecond = (duration - currentPosition) / 1000 % 60;
                String etime;
                if (csecond <= 9) {
                    etime = "0" + csecond;
                } else {
                    etime = "" + csecond;
                }
                content.ContentTimeSpan = atime + ":" + btime;
                content.ContentCurrentTime = dtime + ":" + etime;
                // State codes used in this class: 0 is playing, 1 is paused, and 2 is finished or
                // stopped.
                content.state = 0;
                view.showChatSpeak(content);
                // The loop ends only when handler.removeCallbacks removes this runnable.
                handler.postDelayed(this, 1000);
            }

        };
    }

    private void initPlayer() {
        // Returning false lets MediaPlayer go on to call the completion listener, if one is set,
        // and that listener advances to the next narration item.
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The PendingIntent broadcasts ACTION_MEDIA_BUTTON and is used to build the
        // RemoteControlClient.
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(context.getApplicationContext(), 0, intent, 0);
        remoteControl = new RemoteControlClient(pendingIntent);
    }

    /**
     * Tear-down for the screen. It stops playback, cancels pending requests, removes the retry and
     * ticker callbacks, and then frees the player. No player method may be called after this.
     */
    public void release() {
        resetPlayback();
        chatRepository.cancelRequests();
        if(retryRunnable!=null) {
            handler.removeCallbacks(retryRunnable);
        }
        handler.removeCallbacks(runnable);
        player.release();
    }

    /**
     * Each recognizer callback carries one fragment. parseWords extracts its words, the text is
     * stored under the fragment's "sn", and the whole transcript is rebuilt by joining every
     * stored fragment in order. If sn cannot be read, the text goes under a null key, which
     * LinkedHashMap accepts.
     */
    public void onRecognized(final RecognizerResult results, boolean isLast) {
        String text = parseWords(results.getResultString());
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recognizedParts.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : recognizedParts.keySet()) {
            resultBuffer.append(recognizedParts.get(key));
        }
        String result = resultBuffer.toString();
        // Fragments stay until clearRecognized is called; without that call, the next utterance
        // would be appended to this one.
        view.showStatus(result, isLast);
    }

    public void clearRecognized() {
        recognizedParts.clear();
    }

    /**
     * Takes the first candidate (cw[0].w) of each word slot in "ws" and joins them. Example: ws
     * [{cw:[{w:"你"}]},{cw:[{w:"好"}]}] gives "你好". A parse error is logged and the words read so
     * far are returned, so bad input yields a partial or empty string rather than an exception.
     */
    private String parseWords(String content) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(content);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONObject wsItem = words.getJSONObject(i);
                JSONArray items = wsItem.getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }


    /**
     * Stops the player, resets it to idle and forgets the narration list. It does not remove the
     * progress ticker, so callers that may have the ticker posted remove it themselves.
     */
    private void resetPlayback() {
        player.stop();
        player.reset();
        currentSpeakIndex = 0;
        speakPosition = 0;
        if (speakContents.size() > 0) {
            speakContents.clear();
        }
    }

    /**
     * Percent-encodes only the last path segment and leaves the directories untouched. Example:
     * ".../audio/a b.mp3" becomes ".../audio/a+b.mp3", because URLEncoder uses form encoding and
     * turns spaces into '+'. A string with no '/' is encoded whole, since lastIndexOf gives -1 and
     * the prefix is then empty.
     */
    public String encodeUrl(String url) throws UnsupportedEncodingException {
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        String prefix = url.substring(0, url.lastIndexOf("/") + 1);
        String encodeName = URLEncoder.encode(fileName, "UTF-8");
        return prefix + encodeName;
    }


    public void stopSpeaking() {
        // The size check keeps get(currentSpeakIndex) from throwing when nothing is narrating. The
        // ticker is removed before resetPlayback empties the list it reads.
        if (speakContents.size() > 0) {
            HomeChatSpeakContent content = speakContents.get(currentSpeakIndex);
            content.state = 2;
            view.showChatSpeak(content);
            handler.removeCallbacks(runnable);
        }
        resetPlayback();
    }


    /**
     * Shows a reply the caller already holds, without a network call. Outside a retry it cancels
     * in-flight requests and, unless the reply is itself pending (type 24), drops any retry state.
     * The reply is then routed like a fetched one, except that the question is not recorded in
     * history and narration is not stopped.
     */
    public void showResponse(String question, final double lat, final double lon, final String tag, boolean isRetry, CityMessageResponse message) {
        if (isRetry) {
        } else {
            chatRepository.cancelRequests();
        }
        if(message.getMsgType()!=24&&!isRetry) {
            retryCount=0;
            view.setLoading(false);
            handler.removeCallbacks(retryRunnable);
        }
        view.showHints(recentQueries);
        lastResponse=message;
        dispatchResponse(message, tag, question, lat, lon);

    }

    /**
     * The text must be non-empty, because charAt(length - 1) throws on an empty string. One
     * trailing full-width mark (！。，？) is stripped before sending, while the history keeps the text
     * as typed. Example: "天气怎么样？" is sent as "天气怎么样".
     */
    public void sendQuestion(final String text, final double lat, final double lon, final String tag, final boolean isRetry) {
        String question=text;
        char endChar = question.charAt(question.length() - 1);
        if(String.valueOf(endChar).equals("！")||String.valueOf(endChar).equals("。")
                ||String.valueOf(endChar).equals("，")||String.valueOf(endChar).equals("？")){
            question=question.substring(0,question.length()-1);
        }
        // A new question cancels earlier requests so that an older reply cannot arrive after it.
        // Retries leave the request they follow alone.
        if (isRetry) {
        } else {
            chatRepository.cancelRequests();
        }
        // Captured for the callback and for type 24 retries, which resend this stripped form.
        final String askedQuestion = question;
        chatRepository.fetchCityMessage(question, lat, lon, new ResponseCallback() {

            @Override
            public void requestSuccess(Object result) {
                CityMessageResponse response = (CityMessageResponse) result;
                handleResponse(response);
            }

            @Override
            public void requestError(String msg) {
               // On failure only a tip is shown; retryCount and the loading state stay as they
               // were.
               view.showTip(tag);
            }

            public void handleResponse(CityMessageResponse result) {
                CityMessageResponse message = result;
                // A final (non-24) answer clears the retry state; one that came to a retry also
                // takes its waiting row away, which is then the last row.
                if(message.getMsgType()!=24) {
                    retryCount=0;
                    view.setLoading(isRetry);
                    handler.removeCallbacks(retryRunnable);
                }
                // History update: a new question goes to the front, and when there are already
                // five entries the oldest (index 4) is dropped first. A repeated question leaves
                // the order unchanged and is not saved again.
                if (!recentQueries.contains(text)) {
                    if (recentQueries.size() == 5) {
                        recentQueries.remove(4);
                        recentQueries.add(0, text);
                    } else {
                        recentQueries.add(0, text);
                    }
                    view.showHints(recentQueries);
                    PrefsUtils.putStringList(context, "homeCommon", recentQueries);
                }
                // Narration in progress is stopped before the new reply is shown, since a GetSpeak
                // reply replaces speakContents.
                stopSpeaking();
                lastResponse=message;
                dispatchResponse(message, tag, askedQuestion, lat, lon);
            }
        });
    }

    /**
     * Routes on getMsgType(). Many cases parse result.Content as JSON into a type-specific model,
     * copy Id and Type onto it and pass it to the view. An unknown type shows an upgrade prompt
     * instead.
     */
    private void dispatchResponse(CityMessageResponse result, String tag, String question, double lat, double lon) {
        switch (result.getMsgType()) {
            case 1:
                view.showTitle(tag);
                view.clearInput();
                break;
            case 2: // GetSpeak
                // GetSpeak: the reply's Message is shown as a plain text row (Type 14) whose Id
                // gets a random suffix, so it cannot collide with the reply's own Id. The items
                // are then sorted by ContentRelationLevel in descending order, tagged with the
                // reply's Type and unique Ids, and played from currentSpeakIndex.
                speakContents.clear();
                HomeChatGetSpeakContent getSpeakContent = GsonUtil.fromJson2(result.Content,HomeChatGetSpeakContent.class);
                ToastMessage toastMessage = new ToastMessage();
                toastMessage.type = 1001;
                toastMessage.message = "提示：共有讲解" + getSpeakContent.Contents.size() + "条，点跳过按钮可下一条";
                view.showToast(toastMessage);
                CityMessageResponse message = new CityMessageResponse();
                message.Type = 14;
                message.Id = result.Id + UUID.randomUUID().toString();
                message.Content = getSpeakContent.Message;
                view.showMessage(message, tag);
                speakContents = getSpeakContent.Contents;
                new ListSortUtil<HomeChatSpeakContent>().Sort(speakContents, "getContentRelationLevel", "desc");
                for (int i=0;i< speakContents.size();i++){
                    speakContents.get(i).itemType=result.Type;
                    speakContents.get(i).itemId=result.Id+ UUID.randomUUID().toString();
                }
                playCurrent();
                break;
            case 3:
                HomeChatLineContent chatLineContent=GsonUtil.fromJson2(result.Content,HomeChatLineContent.class);
                chatLineContent.id=result.Id;
                chatLineContent.type=result.Type;
                view.showMessage(chatLineContent,tag);
                break;
            case 10://weather
                HomeChatWeatherContent content = GsonUtil.fromJson2(result.Content, HomeChatWeatherContent.class);
                content.type = 10;
                content.id = result.Id;
                // The weather text is itself a JSON string, so it is parsed a second time into
                // HeWeather.
                content.HeWeather = GsonUtil.fromJson2(content.Weather, HeWeatherChatData.class);
                view.showMessage(content, tag);
                break;
            case 14: // Message
                view.showMessage(result, tag);
                 break;
            case 12: //Guide
                HomeChatGuideContent guideContent = GsonUtil.fromJson2(result.Content, HomeChatGuideContent.class);
                guideContent.id = result.Id;
                guideContent.type = result.Type;
                view.showMessage(guideContent, tag);
                break;
            case 15://spot map
                HomeChatSpotMapContent chatSpotMapContent = GsonUtil.fromJson2(result.Content, HomeChatSpotMapContent.class);
                chatSpotMapContent.setType(15);
                // The static map URL is derived from the spot's coordinates before the view
                // receives the content.
                String staticMapUrl = buildStaticMapUrl(chatSpotMapContent);
                chatSpotMapContent.mapUrl=staticMapUrl;
                chatSpotMapContent.id=result.Id;
                view.showMessage(chatSpotMapContent, tag);
                break;
            case 16://GetSpotPic
                HomeChatGetSpotPic homeChatGetSpotPic = GsonUtil.fromJson2(result.Content,HomeChatGetSpotPic.class);
                homeChatGetSpotPic.type=result.Type;
                homeChatGetSpotPic.id=result.Id;
                view.showMessage(homeChatGetSpotPic,tag);
                break;
            case 17://SpotList
                HomeChatSpotListContent homeChatSpotListContent = GsonUtil.fromJson2(result.Content, HomeChatSpotListContent.class);
                homeChatSpotListContent.id=result.Id;
                homeChatSpotListContent.type=result.Type;
                view.showMessage(homeChatSpotListContent,tag);
                break;
            case 19://SpotLineList
                HomeChatSpotLineListContent chatSpotLineListContent = GsonUtil.fromJson2(result.Content, HomeChatSpotLineListContent.class);
                chatSpotLineListContent.id=result.Id;
                chatSpotLineListContent.type=result.Type;
                view.showMessage(chatSpotLineListContent,tag);
                break;
            case 20://share
                HomeChatShare chatShare = GsonUtil.fromJson2(result.Content, HomeChatShare.class);
                // Produces two rows: the share's Message as plain text with a random-suffixed Id,
                // then the share card itself with an empty tag.
                CityMessageResponse responseMessage = new CityMessageResponse();
                responseMessage.Type = 14;
                responseMessage.Content = chatShare.Message;
                responseMessage.Id = result.Id+UUID.randomUUID().toString();
                view.showMessage(responseMessage, tag);
                chatShare.id=result.Id;
                chatShare.type=20;
                view.showMessage(chatShare, "");
                break;
            case 21://GetNearbyDistance
                // For map lookups, the answer row is shown at once and the place search runs
                // asynchronously. Its result is drawn only if lastResponse is still a map type
                // when it arrives.
                view.showAnswer(tag);
                requestNearby(result, 21);
                break;
            case 27://Nearby
                view.showAnswer(tag);
                requestNearby(result, 27);
                break;
            case 13://GetNearby
                view.showAnswer(tag);
                requestNearby(result, 13);
                break;
            case 22://text_answers
                // Example: the first reply parses ["a","b"], and replies 1, 2 and 3 then show "a",
                // "b" and "a" as the counter runs 0, 1, 2 and index = counter % 2. If the first
                // parse gives an empty list, nothing is shown and the counter stays 0, so the next
                // reply parses again.
                if (textAnswerIndex == 0) {
                     textAnswers = (ArrayList<String>) GsonUtil.fromJsonList(result.Content, new TypeToken<List<String>>() {}.getType());
                }
                if (textAnswers.size() > 0) {
                    if (textAnswers.size() > textAnswerIndex % textAnswers.size()) {
                        CityMessageResponse textMessage = new CityMessageResponse();
                        textMessage.Type = 14;
                        textMessage.Content = textAnswers.get(textAnswerIndex % textAnswers.size());
                        textMessage.Id = result.Id +UUID.randomUUID().toString();
                        view.showMessage(textMessage, tag);
                        textAnswerIndex++;
                    }
                }
                break;
            case 23://picture_answers
                // Same rotation as type 22. The picked list element is reused, so its type and id
                // are overwritten each time it comes round.
                if (picAnswerIndex == 0) {
                    picAnswers = (ArrayList<HomeChatPicContent>) GsonUtil.fromJsonList(result.Content, new TypeToken<List<HomeChatPicContent>>() {}.getType());
                }
                if (picAnswers.size() > 0) {
                    if (picAnswers.size() > picAnswerIndex % picAnswers.size()) {
                        HomeChatPicContent homeChatPicContent = picAnswers.get(picAnswerIndex % picAnswers.size());
                        homeChatPicContent.type = 23;
                        homeChatPicContent.id = result.Id+UUID.randomUUID().toString();
                        view.showMessage(homeChatPicContent, tag);
                        picAnswerIndex++;
                    }
                }
                break;

            case 24: // answer pending: ask again after 3 s, at most 3 times
                // Example: the first pending reply shows its row and schedules retry 1 (count 1).
                // Pending replies to retries 1 and 2 schedule retries 2 and 3 without a new row. A
                // pending reply to retry 3 finds count 3, turns the row into plain text (Type 14),
                // resets the count and calls setLoading(true).
                if (retryCount < 3) {
                    if (retryCount == 0) {
                        view.showMessage(result, tag);
                    }
                    retryCount++;
                    // retryRunnable keeps only the newest runnable, which is the one that
                    // showResponse, sendQuestion and release remove.
                    retryRunnable = new Runnable() {
                        @Override
                        public void run() {
                            sendQuestion(question,lat, lon , tag, true);
                        }
                    };
                    handler.postDelayed(retryRunnable, 3000);
                }else {
                    view.setLoading(true);
                    retryCount=0;
                    result.Type = 14;
                    view.showMessage(result, tag);
                }
            break;
            default:
                // Fallback for any message type not handled above: a download card (type 1003)
                // prompting an app upgrade.
                HomeChatDownload download=new HomeChatDownload();
                download.type=1003;
                download.message="Ai导游引擎有重要升级，需要升级APP才能使用";
                download.buttonMessage="马上体验";
                view.showMessage(download,tag);
                break;

        }
    }

    /**
     * Shows the current item's row and then plays it. Items whose ContentType is "mp3" stream
     * ContentUri; any other item counts as finished at once through onSpeakComplete, which
     * advances the index and calls back here. A run of non-mp3 items is therefore walked through
     * in one synchronous call.
     */
    private void playCurrent() {
        if (speakContents.size() > 0) {
            view.showMessage((IMessage) speakContents.get(currentSpeakIndex), "");
            if (currentSpeakIndex >= speakContents.size()) {
                return;
            }
            if (!TextUtils.isEmpty(speakContents.get(currentSpeakIndex).ContentType) && speakContents.get(currentSpeakIndex).ContentType.equals("mp3")) {
                playUrl(speakContents.get(currentSpeakIndex).ContentUri);
            } else {
                if (player != null) {
                    onSpeakComplete(player);
                }
            }
        }
    }

    /**
     * Shared end-of-item step for normal completion, failed loads and non-audio items. It stops
     * the ticker, resets the player and marks the item finished (state 2). It then plays the next
     * item, or after the last one resets the index, empties the list and shows a completion toast.
     */
    private void onSpeakComplete(MediaPlayer mp) {
        HomeChatSpeakContent chatSpeakContent = speakContents.get(currentSpeakIndex);
        handler.removeCallbacks(runnable);
        mp.reset();
        chatSpeakContent.state = 2;
        view.showChatSpeak(chatSpeakContent);
        if (currentSpeakIndex + 1 < speakContents.size()) {
            currentSpeakIndex++;
            playCurrent();
        } else {
            currentSpeakIndex = 0;
            speakContents.clear();
            ToastUtils.showToast(context, "讲解完毕");
        }
    }

    /**
     * Loading is asynchronous: playback starts in onPrepared, and the ticker starts 300 ms after
     * that, not here. If encoding or setDataSource throws, a not-found toast is shown and the item
     * is skipped through onSpeakComplete.
     */
    private void playUrl(String url) {
        try {
            player.reset();
            player.setDataSource(context, Uri.parse(encodeUrl(url)));
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                    handler.postDelayed(runnable, 300);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    onSpeakComplete(mp);
                }
            });
        } catch (Exception e) {
            ToastUtils.showToast(context, "未找到资源");
            e.printStackTrace();
            onSpeakComplete(player);

        }
    }

    /**
     * Builds an 855x360 static map at zoom 14, centred on the spot's coordinates after
     * MapGeoUtils.convertFromCommon. Type 1 uses the spot marker icon and Type 2 the POI icon.
     * MapGlobals.isNeedConvert() selects the AMap form (lng,lat order, '*' in the size) or the
     * Google Static Maps form (lat,lng order, 'x' in the size). Any other Type leaves mapUrl
     * unchanged, so the previous URL, or null, is returned.
     */
    private String buildStaticMapUrl(HomeChatSpotMapContent chatSpotMapContent) {
        LatLng latLng = MapGeoUtils.convertFromCommon(new LatLng(chatSpotMapContent.Lat, chatSpotMapContent.Lng));
        if (chatSpotMapContent.Type == 1) {
            if (MapGlobals.isNeedConvert()) {
                mapUrl = "http://restapi.amap.com/v3/staticmap?" + "location=" + latLng.longitude +
                        "," + latLng.latitude + "&zoom=14" + "&size=855*360" + "&markers=-1,https://static.guide.example/image/icon/ic_map_spot_marker.png,0:" +
                        latLng.longitude + "," + latLng.latitude + "&key=YOUR_AMAP_KEY_XXXXXXXXXXXXXXXXXX";
             } else {
                mapUrl = "https://maps.googleapis.com/maps/api/staticmap?" + "center=" + latLng.latitude +
                        "," + latLng.longitude + "&zoom=14" + "&size=855x360" + "&markers=icon:https://static.guide.example/image/icon/ic_map_spot_marker.png|" +
                        latLng.latitude + "," + latLng.longitude + "&key=YOUR_GOOGLE_MAPS_KEY_XXXXXXXXXXXXXXXXXX";
            }
        } else if (chatSpotMapContent.Type == 2){
            if (MapGlobals.isNeedConvert()) {
                mapUrl = "http://restapi.amap.com/v3/staticmap?" + "location=" + latLng.longitude +
                        "," + latLng.latitude + "&zoom=14" + "&size=855*360" + "&markers=-1,https://static.guide.example/image/icon/ic_map_poi_marker.png,0:" +
                        latLng.longitude + "," + latLng.latitude + "&key=YOUR_AMAP_KEY_XXXXXXXXXXXXXXXXXX";
            } else {
                mapUrl = "https://maps.googleapis.com/maps/api/staticmap?" + "center=" + latLng.latitude +
                        "," + latLng.longitude + "&zoom=14" + "&size=855x360" + "&markers=icon:https://static.guide.example/image/icon/ic_map_poi_marker.png|" +
                        latLng.latitude + "," + latLng.longitude + "&key=YOUR_GOOGLE_MAPS_KEY_XXXXXXXXXXXXXXXXXX";
            }
          }
          return mapUrl;
    }



    /**
     * Builds a place-search URL from the reply and fetches it. Type 21 searches within Distance of
     * the device position for the Location keyword. Type 13 text-searches the reply Content:
     * within the city from MapGlobals.getTag() for AMap, or 5000 m around the device for Google.
     * Type 27 searches around the reply's own Lat/Lng, passed through MapGeoUtils.wgsToGcj for
     * AMap. Spaces are removed from keywords, but nothing is URL-encoded, and any other refresh
     * value leaves url empty.
     */
    private void requestNearby(CityMessageResponse message, final int refresh) {
        String url = "";
        if (refresh == 21) {
            HomeChatMapDistance mapLocationContent = GsonUtil.fromJson2(message.Content, HomeChatMapDistance.class);
            String keyword = mapLocationContent.Location.replaceAll(" ", "");
            if (MapGlobals.isNeedConvert()) {
                url = "http://restapi.amap.com/v3/place/around?key=YOUR_AMAP_KEY_XXXXXXXXXXXXXXXXXX&location=" +
                        MapGlobals.getConvertedLongitude() + "," + MapGlobals.getConvertedLatitude()  + "&radius=" +
                        mapLocationContent.Distance + "&keywords=" + keyword;
            } else {
                url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=" + MapGlobals.getOriginLat() +
                        "," + MapGlobals.getOriginLng()+ "&radius=" + mapLocationContent.Distance + "&keyword=" + keyword + "&key=YOUR_GOOGLE_MAPS_KEY_XXXXXXXXXXXXXXXXXX";
            }
          } else if (refresh == 13) {
            if (MapGlobals.isNeedConvert()) {
                url = "http://restapi.amap.com/v3/place/text?&keywords=" + message.Content.toString().replaceAll(" ", "") + "&city=" + MapGlobals.getTag() + "&offset=20&page=1" + "&key=YOUR_AMAP_KEY_XXXXXXXXXXXXXXXXXX";
             } else {
                url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=" + MapGlobals.getOriginLat() +
                        "," + MapGlobals.getOriginLng() + "&radius=5000&keyword=" + message.Content.toString().replaceAll(" ", "") + "&key=YOUR_GOOGLE_MAPS_KEY_XXXXXXXXXXXXXXXXXX";
            }
        } else if (refresh == 27) {
            HomeChatMapDistance mapLocationContent = GsonUtil.fromJson2(message.Content, HomeChatMapDistance.class);
            String keyword = mapLocationContent.Location.replaceAll(" ", "");
            if (MapGlobals.isNeedConvert()) {
                LatLng latLng = MapGeoUtils.wgsToGcj(new LatLng(mapLocationContent.Lat, mapLocationContent.Lng));
                url = "http://restapi.amap.com/v3/place/around?key=YOUR_AMAP_KEY_XXXXXXXXXXXXXXXXXX&location=" + latLng.longitude +
                        "," + latLng.latitude + "&radius=" + mapLocationContent.Distance + "&keywords=" + keyword;
            } else {
                url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=" + mapLocationContent.Lat +
                        "," + mapLocationContent.Lng+ "&radius=" + mapLocationContent.Distance + "&keyword=" + keyword + "&key=YOUR_GOOGLE_MAPS_KEY_XXXXXXXXXXXXXXXXXX";
            }
          }
        chatRepository.fetchUrl(url, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A non-map reply that arrived during the lookup makes this result be dropped.
                // msg.what 200 is handled as success, with the body in msg.obj, and 500 as
                // failure; other codes are ignored.
                if(lastResponse.Type==13||lastResponse.Type==21||lastResponse.Type==27) {
                    switch (msg.what) {
                        case 200:
                            if (MapGlobals.isNeedConvert()) {
                                GaodeMapResultNoAdress result = GsonUtil.fromJson2(msg.obj.toString(), GaodeMapResultNoAdress.class);
                                // The AMap result is used only when status is "1" and info is
                                // "OK". Otherwise, or when pois is empty, a not-found text row
                                // reusing lastResponse.Id is shown.
                                if (result.status.equals("1") && result.info.equals("OK")) {
                                    ArrayList<GaodePoiNo> pois = result.pois;
                                    // Base URL with an empty marker list; the loop below inserts
                                    // each POI's "lng,lat" location string.
                                    mapUrl = "http://restapi.amap.com/v3/staticmap?" + "&size=855*360" + "&markers=-1,https://static.guide.example/image/icon/ic_location.png," + "&key=YOUR_AMAP_KEY_XXXXXXXXXXXXXXXXXX";
                                    if (pois.size() > 0) {
                                        HomeChatMapContent chatMapContent = new HomeChatMapContent();
                                        chatMapContent.id = lastResponse.Id;
                                        chatMapContent.type = lastResponse.Type;
                                        if (lastResponse.Type == 13) {
                                            chatMapContent.locationName = lastResponse.Content;
                                         } else if (lastResponse.Type == 21) {
                                            HomeChatMapDistance distance = GsonUtil.fromJson2(lastResponse.Content, HomeChatMapDistance.class);
                                            chatMapContent.locationName = distance.Location;
                                        } else if (lastResponse.Type == 27) {
                                            HomeChatMapDistance distance = GsonUtil.fromJson2(lastResponse.Content, HomeChatMapDistance.class);
                                            chatMapContent.locationName = distance.Location;
                                        }
                                        // marker positions go in front of the trailing "&key=..." parameter (37 chars)
                                        for (int i = 0; i < pois.size(); i++) {
                                            String location = pois.get(i).location;
                                             if (i == pois.size() - 1) {
                                                // Worked example for POIs A, B, C: the loop yields
                                                // markers "-1,<icon>,0:A;B;C". A single POI takes
                                                // this last-item branch first, so it is inserted
                                                // here with the "0:" prefix.
                                                mapUrl = new StringBuilder(mapUrl).insert(mapUrl.length() - 37, (i == 0 ? "0:" : "") + location).toString();
                                            } else if (i == 0) {
                                                mapUrl = new StringBuilder(mapUrl).insert(mapUrl.length() - 37, "0:" + location + ";").toString();
                                            } else {
                                                mapUrl = new StringBuilder(mapUrl).insert(mapUrl.length() - 37, location + ";").toString();
                                            }
                                        }
                                        chatMapContent.mapUrl = mapUrl;
                                        chatMapContent.pois = pois;
                                        view.showChatMap(chatMapContent);
                                    } else {
                                        CityMessageResponse cityMessageResponse = new CityMessageResponse();
                                        cityMessageResponse.Type = 14;
                                        cityMessageResponse.Content = "对不起，没有找到这个地方。";
                                        cityMessageResponse.Id = lastResponse.Id;
                                        view.showMessage(cityMessageResponse, "");
                                    }
                                } else {
                                    CityMessageResponse cityMessageResponse = new CityMessageResponse();
                                    cityMessageResponse.Type = 14;
                                    cityMessageResponse.Content = "对不起，没有找到这个地方。";
                                    cityMessageResponse.Id = lastResponse.Id;
                                    view.showMessage(cityMessageResponse, "");
                                }
                            } else {
                                // Each result is inserted as "|lat,lng" before the key, so every
                                // result shares the spot icon. Example: two results give
                                // markers=icon:<icon>|lat1,lng1|lat2,lng2. An OK status with zero
                                // results still produces a map, with no positions.
                                GoogleMapResult googleMapResult =GsonUtil.fromJson2(msg.obj.toString(), GoogleMapResult.class);
                                if (googleMapResult.status.equals("OK")) {
                                    HomeChatMapContent chatMapContent = new HomeChatMapContent();
                                    chatMapContent.id = lastResponse.Id;
                                    chatMapContent.type = lastResponse.Type;
                                    if (lastResponse.Type == 13) {
                                        chatMapContent.locationName = lastResponse.Content;
                                     } else if (lastResponse.Type == 21) {
                                        HomeChatMapDistance distance = GsonUtil.fromJson2(lastResponse.Content, HomeChatMapDistance.class);
                                        chatMapContent.locationName = distance.Location;
                                    }
                                    mapUrl = "https://maps.googleapis.com/maps/api/staticmap?" + "&size=855x360" + "&markers=icon:https://static.guide.example/image/icon/ic_map_spot_marker.png&key=YOUR_GOOGLE_MAPS_KEY_XXXXXXXXXXXXXXXXXX";
                                    // marker positions go in front of the trailing "&key=..." parameter (44 chars)
                                    for (int i = 0; i < googleMapResult.results.size(); i++) {
                                        GoogleMapResultDetail pois = googleMapResult.results.get(i);
                                        mapUrl = new StringBuilder(mapUrl).insert(mapUrl.length() - 44, "|" + pois.geometry.location.lat + "," + pois.geometry.location.lng).toString();
                                    }
                                    chatMapContent.mapUrl = mapUrl;
                                    chatMapContent.googleMapResultDetails = googleMapResult.results;
                                    view.showChatMap(chatMapContent);
                                } else {
                                    CityMessageResponse cityMessageResponse = new CityMessageResponse();
                                    cityMessageResponse.Type = 14;
                                    cityMessageResponse.Content = "对不起，没有找到这个地方。";
                                    cityMessageResponse.Id = lastResponse.Id;
                                    view.showMessage(cityMessageResponse, "");
                                }
                            }
                            break;
                        case 500:
                            // Failed lookup: the same not-found text row, reusing lastResponse.Id
                            // so it pairs with the answer row.
                            CityMessageResponse cityMessageResponse = new CityMessageResponse();
                            cityMessageResponse.Type = 14;
                            cityMessageResponse.Content = "对不起，没有找到这个地方。";
                            cityMessageResponse.Id = lastResponse.Id;
                            view.showMessage(cityMessageResponse, "");
                            break;
                    }
                }
            }
        });
    }

    /**
     * Flips isExpand and re-renders the row; playback is not touched.
     */
    public void toggleExpand(HomeChatSpeakContent chatSpeakContent) {
        if (!chatSpeakContent.isExpand) {
            chatSpeakContent.isExpand = true;
        } else {
            chatSpeakContent.isExpand = false;
        }
        view.showChatSpeak(chatSpeakContent);
    }

    /**
     * Action codes: 0 resumes, 1 pauses and 2 skips to the next item. Resume and pause read
     * speakContents.get(currentSpeakIndex), so they need a non-empty narration list. Skip marks
     * the item being left as finished, stops the ticker and player, and plays the next item; on
     * the last item it only shows a toast.
     */
    public void control(int position) {
        if (position == 0) {
            if (player != null) {
                player.start();
            }
            handler.post(runnable);
            HomeChatSpeakContent speakContent = speakContents.get(currentSpeakIndex);
            speakContent.state = 0;
            view.showChatSpeak(speakContent);
        } else if (position == 1) {
            pausePlayback();
            HomeChatSpeakContent speakContent = speakContents.get(currentSpeakIndex);
            speakContent.state = 1;
            view.showChatSpeak(speakContent);
        } else if (position == 2) {
            if (currentSpeakIndex + 1 < speakContents.size()) {
                currentSpeakIndex++;
                HomeChatSpeakContent speakContent = speakContents.get(currentSpeakIndex - 1);
                speakContent.state = 2;
                view.showChatSpeak(speakContent);
                handler.removeCallbacks(runnable);
                player.stop();
                // Both of playCurrent's paths reset the player before reuse, through playUrl or
                // onSpeakComplete.
                playCurrent();
            } else {
                ToastUtils.showToast(context, "不存在下一个");
            }
        }
    }

    /**
     * Removing the ticker freezes the displayed remaining time while playback is paused.
     */
    private void pausePlayback() {
        if (player != null) {
            handler.removeCallbacks(runnable);
            player.pause();
        }
    }

    /**
     * Empties the in-memory list only; the list saved under "homeCommon" stays until the next new
     * question overwrites it.
     */
    public void clearHistory() {
        recentQueries.clear();
    }

    /**
     * Fetches suggestion content for the location and passes HomeCommonData.Content to the view.
     * Errors are ignored, so the view keeps what it showed before.
     */
    public void requestHome(double lat, double lng) {
        chatRepository.fetchHomeCommon(lat, lng, new ResponseCallback() {
            @Override
            public void requestSuccess(Object result) {
                 HomeCommonData homeCommonData = (HomeCommonData) result;
                handleHomeCommon(homeCommonData);
             }

            private void handleHomeCommon(HomeCommonData homeCommonData) {
                view.showSuggestions(homeCommonData.Content);
             }

            @Override
            public void requestError(String msg) {

            }
        });
     }


    /**
     * Replaces the in-memory history with the saved list when one exists. Because each new
     * question is saved at once, this restores the list after clearHistory.
     */
    public void loadHistory() {
        if (PrefsUtils.contains2(context, "homeCommon")) {
            recentQueries = PrefsUtils.getStringList(context, "homeCommon");
            view.showHints(recentQueries);
         }

    }
}
