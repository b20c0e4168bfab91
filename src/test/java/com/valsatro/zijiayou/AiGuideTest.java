package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvevia.sdk.admin.AiSdkImplBuilder;
import com.lorvevia.sdk.api.ApiClient;
import com.lorvevia.sdk.bean.CityMessageResponse;
import com.lorvevia.sdk.bean.HomeChatSpeakContent;
import com.lorvevia.sdk.bean.IMessage;
import com.lorvevia.sdk.bean.MyMessage;
import com.lorvevia.sdk.business.autoPlay.activity.AutoPlayAty;
import com.lorvevia.sdk.business.home.activity.HomeActivity;
import com.lorvevia.sdk.business.home.fragment.ConfirmDialogFragment;
import com.lorvevia.sdk.business.home.state.MapGlobals;
import com.lorvevia.sdk.widget.SpeakVoiceView;
import com.lorvevia.sdk.playrecord.PlayRecordDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.SdkStubServer;

/** The AI-guide SDK's jobs, run from the app against the SDK's stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AiGuideTest {
    /** Inside the West Lake spot area and its 白堤 section. */
    static final String IN_WEST_LAKE = "30.258,120.152,杭州";
    /** In Hangzhou, outside every narrated area. */
    static final String IN_TOWN = "30.280,120.200,杭州";
    private static String sdkRoot;
    private static AutoPlayAty shownTour;
    private static Activity productPage;
    private static HomeActivity shownChat;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        if (sdkRoot == null) {
            sdkRoot = new SdkStubServer(Paths.get("stubs/server/sdk-data.json")).start();
        }
        // As the SDK's caller sets it, before the SDK's first request.
        ApiClient.BASE_URL = sdkRoot;
        // The device plays every narration for 1 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A new start of the app: the SDK's process-wide position and areas are not yet known.
        MapGlobals.setOrigin(0, 0);
        MapGlobals.setTarget(0, 0);
        MapGlobals.setOverlayContent(null);
        ReflectionHelpers.setStaticField(PlayRecordDao.class, "instance", null);
    }

    @After
    public void tearDown() {
        if (shownTour != null) {
            ReflectionHelpers.callInstanceMethod(shownTour, "onDestroy");
            shownTour = null;
        }
        if (shownChat != null) {
            ReflectionHelpers.callInstanceMethod(shownChat, "onDestroy");
            shownChat = null;
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        System.clearProperty("baidu.location");
        System.clearProperty("iflytek.speech");
    }

    /** The tour as the SDK's caller opens it: channel and route set on the builder, from the main screen. */
    static AutoPlayAty openTourBySdk(String location) {
        System.setProperty("baidu.location", location);
        Activity main = AppHost.openMain();
        AiSdkImplBuilder builder = new AiSdkImplBuilder();
        builder.setChannelId("zjy-guide");
        builder.GoToRoute(1, main);
        shownTour = (AutoPlayAty) AppHost.follow(main);
        return shownTour;
    }

    /** The chat as the SDK's caller opens it with GoToActivity. */
    static HomeActivity openChat(String location) {
        System.setProperty("baidu.location", location);
        Activity main = AppHost.openMain();
        AiSdkImplBuilder builder = new AiSdkImplBuilder();
        builder.setChannelId("zjy-guide");
        builder.GoToActivity(main);
        shownChat = (HomeActivity) AppHost.follow(main);
        return shownChat;
    }

    /** The dialog up now that holds a view with the id, or null. */
    static Dialog shownDialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The chat's confirm dialog while it is up, or null. */
    static Dialog confirmShown(HomeActivity home) {
        for (Object fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConfirmDialogFragment && ((ConfirmDialogFragment) fragment).getDialog() != null
                    && ((ConfirmDialogFragment) fragment).getDialog().isShowing()) {
                return ((ConfirmDialogFragment) fragment).getDialog();
            }
        }
        return null;
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 20, 20, 0));
    }

    /** The types of the chat's rows from the given one on. */
    static List<Integer> types(HomeActivity home, int from) {
        List<Integer> types = new ArrayList<>();
        for (Object message : home.chatAdapter.getMessageList().subList(from, home.chatAdapter.getItemCount())) {
            types.add(((IMessage) message).getMsgType());
        }
        return types;
    }

    /** Types the question on the input panel (a tap on the input bar opens it), sends it and waits for its answer. */
    static List<Integer> ask(HomeActivity home, String question) {
        int before = home.chatAdapter.getItemCount();
        View bar = home.findViewById(com.lorvevia.sdk.R.id.tv_input);
        touch(bar, MotionEvent.ACTION_DOWN);
        touch(bar, MotionEvent.ACTION_UP);
        AppHost.runUntil(() -> home.findViewById(com.lorvevia.sdk.R.id.et_input).isShown(), 5000);
        ((EditText) home.findViewById(com.lorvevia.sdk.R.id.et_input)).setText(question);
        home.findViewById(com.lorvevia.sdk.R.id.sdk_message_send).performClick();
        AppHost.runUntil(() -> types(home, before).size() > 1 && !types(home, before).get(types(home, before).size() - 1).equals(24), 15000);
        return types(home, before);
    }

    /** The shown view with the id inside the chat's last row of the given type. */
    static View inLastRow(HomeActivity home, int type, int id) {
        AppHost.firstFrame(home);
        List<?> messages = home.chatAdapter.getMessageList();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (((IMessage) messages.get(i)).getMsgType() == type) {
                home.recyclerView.scrollToPosition(i);
                AppHost.firstFrame(home);
                return home.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
            }
        }
        throw new AssertionError("no row of type " + type);
    }

    /** From the start to the product page of a product with an AI guide, whose "AI" button opens the tour. */
    static AutoPlayAty openTour(String location) {
        System.setProperty("baidu.location", location);
        productPage = PackageListTest.openProduct(R.id.item_main_self_driving, "海南环岛7日自驾游");
        View ai = productPage.findViewById(R.id.btn_ai);
        AppHost.runUntil(ai::isShown, 10000);
        ai.performClick();
        shownTour = (AutoPlayAty) AppHost.follow(productPage);
        return shownTour;
    }

    /** The texts of the shown views with the id, in layout order. */
    static List<String> texts(View root, int id) {
        AppHost.firstFrame((Activity) root.getContext());
        List<String> found = new ArrayList<>();
        if (root.getId() == id && root.isShown()) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    @Test
    public void routeTourPlaysTheNarrationsOfTheAreaAroundTheUser() {
        AutoPlayAty tour = openTour(IN_WEST_LAKE);
        PlayRecordDao records = PlayRecordDao.getInstance(tour);
        TextView title = tour.findViewById(com.lorvevia.sdk.R.id.tv_title_name);
        // Each narration is remembered once played through; the area's and the town's, the most
        // relevant first; then music plays until the user walks into another area.
        AppHost.runUntil(() -> title.getText().toString().startsWith("当您走到"), 60000);
        assertEquals("[C090n002, P101n001, S100n001, P102n001, C090n001]", records.getRecords().toString());
        // Swiping the music strip back to the last narration plays it again.
        RecyclerView music = tour.findViewById(com.lorvevia.sdk.R.id.scroll_play_music);
        AppHost.runUntil(music::isShown, 5000);
        music.smoothScrollToPosition(0);
        AppHost.runUntil(() -> "杭州的历史".contentEquals(title.getText()), 5000);
        // Back on the product page and into the tour again, what was heard is not played again.
        tour.findViewById(com.lorvevia.sdk.R.id.btn_back).performClick();
        ReflectionHelpers.callInstanceMethod(tour, "onDestroy");
        productPage.findViewById(R.id.btn_ai).performClick();
        AutoPlayAty again = (AutoPlayAty) AppHost.follow(productPage);
        shownTour = again;
        TextView againTitle = again.findViewById(com.lorvevia.sdk.R.id.tv_title_name);
        AppHost.runUntil(() -> againTitle.getText().toString().startsWith("当您走到"), 15000);
        assertEquals("[听音乐]", texts(again.findViewById(com.lorvevia.sdk.R.id.scroll_play), com.lorvevia.sdk.R.id.tv_poi_content_name).toString());
    }

    @Test
    public void outsideTheNarratedAreasTheTownsNarrationsPlayByHand() {
        AutoPlayAty tour = openTourBySdk(IN_TOWN);
        TextView title = tour.findViewById(com.lorvevia.sdk.R.id.tv_title_name);
        AppHost.runUntil(() -> "龙井茶".contentEquals(title.getText()), 10000);
        View strip = tour.findViewById(com.lorvevia.sdk.R.id.scroll_play);
        assertEquals("[龙井茶, 杭州的历史]", texts(strip, com.lorvevia.sdk.R.id.tv_poi_content_name).toString());
        View play = tour.findViewById(com.lorvevia.sdk.R.id.iv_play);
        View pause = tour.findViewById(com.lorvevia.sdk.R.id.iv_play_pause);
        pause.performClick();
        assertTrue(play.isShown() && !pause.isShown());
        play.performClick();
        assertTrue(pause.isShown() && !play.isShown());
        // Picking the next narration on the strip plays it.
        ((RecyclerView) strip).smoothScrollToPosition(1);
        AppHost.runUntil(() -> "杭州的历史".contentEquals(title.getText()), 5000);
        // Played by hand, nothing is remembered as heard on the way.
        assertEquals("[]", PlayRecordDao.getInstance(tour).getRecords().toString());
    }

    @Test
    public void nearbySpotsListNearestFirstWithTheirDistance() {
        AutoPlayAty tour = openTourBySdk(IN_TOWN);
        tour.findViewById(com.lorvevia.sdk.R.id.iv_spot_list).performClick();
        Activity nearby = AppHost.follow(tour);
        RecyclerView list = nearby.findViewById(com.lorvevia.sdk.R.id.rcv_nearby);
        AppHost.runUntil(() -> list.getAdapter().getItemCount() == 2, 10000);
        assertEquals("[西湖, 灵隐寺]", texts(list, com.lorvevia.sdk.R.id.tv_spot_list_title).toString());
        assertEquals("[6.1km, 10.4km]", texts(list, com.lorvevia.sdk.R.id.tv_spot_distance).toString());
    }

    @Test
    public void chatHearsASpokenQuestionAndOpensTheWeek() {
        HomeActivity home = openChat(IN_WEST_LAKE);
        // The suggestions name the nearest spot.
        View common = home.findViewById(com.lorvevia.sdk.R.id.rcv_common);
        AppHost.runUntil(() -> ((RecyclerView) common).getAdapter().getItemCount() == 5, 10000);
        // Held down, the bar listens; let go, the recognizer hands on what was said.
        View bar = home.findViewById(com.lorvevia.sdk.R.id.tv_input);
        touch(bar, MotionEvent.ACTION_DOWN);
        AppHost.runUntil(() -> shownDialogWith(com.lorvevia.sdk.R.id.tv_speck_state) != null, 2000);
        System.setProperty("iflytek.speech", "今天天气怎么样？");
        touch(bar, MotionEvent.ACTION_UP);
        int before = home.chatAdapter.getItemCount();
        AppHost.runUntil(() -> types(home, before - 1).contains(10), 10000);
        assertEquals("今天天气怎么样？", ((MyMessage) home.chatAdapter.getMessageList().get(before - 1)).myMessage);
        inLastRow(home, 10, com.lorvevia.sdk.R.id.ll_weather_detail).performClick();
        Activity week = AppHost.follow(home);
        assertEquals("9°", ((TextView) week.findViewById(com.lorvevia.sdk.R.id.tv_current_temp)).getText().toString());
        assertEquals("多云", ((TextView) week.findViewById(com.lorvevia.sdk.R.id.tv_weather_2)).getText().toString());
        // The third day of the forecast, which starts today.
        assertEquals("周" + "日一二三四五六".charAt(java.time.LocalDate.now().plusDays(2).getDayOfWeek().getValue() % 7),
                ((TextView) week.findViewById(com.lorvevia.sdk.R.id.tv_weekday_3)).getText().toString());
    }

    @Test
    public void eachAnswerTypeGetsItsRow() {
        HomeActivity home = openChat(IN_WEST_LAKE);
        // Plain text; a text from a list of answers; a spot on a map; spots; lines.
        assertEquals("[1002, 14]", ask(home, "门票多少钱").toString());
        assertEquals("[1002, 14]", ask(home, "有什么特产美食").toString());
        assertEquals("[1002, 15]", ask(home, "灵隐寺在哪").toString());
        // sent empty, the input's hint is asked
        assertEquals("[1002, 17]", ask(home, "").toString());
        // A spot on that card asks first; cancelled, the chat stays.
        inLastRow(home, 17, com.lorvevia.sdk.R.id.ll_spot_item_1).performClick();
        AppHost.runUntil(() -> confirmShown(home) != null, 5000);
        confirmShown(home).findViewById(com.lorvevia.sdk.R.id.tv_cancel).performClick();
        AppHost.runUntil(() -> confirmShown(home) == null, 5000);
        assertEquals("[1002, 3]", ask(home, "推荐几条路线").toString());
        // Narrations: a hint, the answer's text, then each narration as it plays, the most
        // relevant first.
        int before = home.chatAdapter.getItemCount();
        assertEquals("[1002, 1001, 14, 2]", ask(home, "讲讲西湖").toString());
        AppHost.runUntil(() -> types(home, before).size() == 6, 15000);
        List<String> played = new ArrayList<>();
        for (Object row : home.chatAdapter.getMessageList().subList(before + 3, before + 6)) {
            played.add(((HomeChatSpeakContent) row).ContentName);
        }
        assertEquals("[断桥残雪, 西湖概览, 苏堤春晓]", played.toString());
        // A type this app does not know asks for an upgrade.
        assertEquals("[1002, 1003]", ask(home, "拍照识别一下").toString());
        // The input panel keeps the last five questions, newest first.
        View bar = home.findViewById(com.lorvevia.sdk.R.id.tv_input);
        touch(bar, MotionEvent.ACTION_DOWN);
        touch(bar, MotionEvent.ACTION_UP);
        AppHost.runUntil(() -> home.findViewById(com.lorvevia.sdk.R.id.rcv_guide).isShown(), 5000);
        assertEquals("[拍照识别一下, 讲讲西湖, 推荐几条路线, 附近好玩的景点, 灵隐寺在哪]",
                texts(home.findViewById(com.lorvevia.sdk.R.id.rcv_guide), com.lorvevia.sdk.R.id.tv_sdk_guide).toString());
    }

    @Test
    public void aPendingAnswerIsAskedForAgainUntilItComes() {
        HomeActivity home = openChat(IN_WEST_LAKE);
        // The server answers "pending" twice before the answer; each question gets its answer,
        // and the waiting row goes once it came.
        for (String question : new String[]{"今晚有什么活动", "今晚有什么演出"}) {
            int before = home.chatAdapter.getItemCount();
            ask(home, question);
            assertEquals("[1002, 14]", types(home, before).toString());
            assertEquals("今晚西湖有《最忆是杭州》实景演出。",
                    ((CityMessageResponse) home.chatAdapter.getMessageList().get(before + 1)).Content);
        }
    }

    @Test
    public void travelLinesOpenTheirDetailWhoseEnterStartsTheTourOnTheLine() {
        HomeActivity home = openChat(IN_WEST_LAKE);
        ask(home, "推荐几条路线");
        // Two lines on the card, the rest behind "more".
        inLastRow(home, 3, com.lorvevia.sdk.R.id.ll_look_more).performClick();
        Activity lines = AppHost.follow(home);
        RecyclerView list = lines.findViewById(com.lorvevia.sdk.R.id.rcv_nearby);
        AppHost.runUntil(() -> list.getAdapter().getItemCount() == 3, 10000);
        assertEquals("[西湖一日游, 灵隐禅意半日, 西湖夜游]", texts(list, com.lorvevia.sdk.R.id.tv_city_line_title).toString());
        ((View) list.findViewHolderForAdapterPosition(2).itemView.findViewById(com.lorvevia.sdk.R.id.rl_city_line_more)).performClick();
        Activity detail = AppHost.follow(lines);
        TextView name = detail.findViewById(com.lorvevia.sdk.R.id.tv_title_name);
        AppHost.runUntil(() -> "西湖夜游".contentEquals(name.getText()), 10000);
        RecyclerView days = detail.findViewById(com.lorvevia.sdk.R.id.rcv_line_detail);
        AppHost.firstFrame(detail);
        // Rows: the top, one per stop of the track, then "enter".
        days.findViewHolderForAdapterPosition(3).itemView.findViewById(com.lorvevia.sdk.R.id.tv_enter).performClick();
        AutoPlayAty tour = (AutoPlayAty) AppHost.follow(detail);
        shownTour = tour;
        AppHost.runUntil(() -> ((List<?>) ReflectionHelpers.getField(tour, "dayMarkers")).size() == 1, 5000);
    }

    @Test
    public void theTourOpenedFromTheChatOffersTheLinesToDraw() {
        HomeActivity home = openChat(IN_WEST_LAKE);
        home.findViewById(com.lorvevia.sdk.R.id.btn_auto).performClick();
        AutoPlayAty tour = (AutoPlayAty) AppHost.follow(home);
        shownTour = tour;
        View picker = tour.findViewById(com.lorvevia.sdk.R.id.btn_line);
        AppHost.runUntil(picker::isShown, 5000);
        picker.performClick();
        RecyclerView lines = tour.findViewById(com.lorvevia.sdk.R.id.rcv_line);
        AppHost.runUntil(() -> lines != null && lines.isShown() && lines.getAdapter().getItemCount() == 3, 10000);
        assertEquals("[西湖一日游, 灵隐禅意半日, 西湖夜游]", texts(lines, com.lorvevia.sdk.R.id.tv_name).toString());
        lines.findViewHolderForAdapterPosition(0).itemView.findViewById(com.lorvevia.sdk.R.id.ll_all).performClick();
        // The picked line's days are marked on the map and the picker slides away.
        AppHost.runUntil(() -> !lines.isShown(), 5000);
        assertEquals(2, ((List<?>) ReflectionHelpers.getField(tour, "dayMarkers")).size());
    }

    @Test
    public void theFloatingSpeakButtonAsksAndOpensTheChatOnTheAnswer() {
        System.setProperty("baidu.location", IN_WEST_LAKE);
        Activity main = AppHost.openMain();
        // A caller of the SDK sets it up and puts its speak button over its own screen.
        AiSdkImplBuilder builder = new AiSdkImplBuilder();
        builder.setChannelId("zjy-guide");
        builder.initSdk(main).addSpeakView(main);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        View speak = null;
        for (int i = 0; i < decor.getChildCount(); i++) {
            speak = decor.getChildAt(i) instanceof SpeakVoiceView ? decor.getChildAt(i) : speak;
        }
        touch(speak, MotionEvent.ACTION_DOWN);
        AppHost.runUntil(() -> shownDialogWith(com.lorvevia.sdk.R.id.tv_speck_state) != null, 2000);
        System.setProperty("iflytek.speech", "门票多少钱？");
        touch(speak, MotionEvent.ACTION_UP);
        AppHost.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        HomeActivity home = (HomeActivity) AppHost.follow(main);
        shownChat = home;
        AppHost.runUntil(() -> types(home, 0).contains(14) && types(home, 1).contains(14), 5000);
        assertEquals("西湖免费开放，灵隐寺香花券45元。",
                ((CityMessageResponse) home.chatAdapter.getMessageList().get(home.chatAdapter.getItemCount() - 1)).Content);
        // A short tap opens the chat ready to type.
        ReflectionHelpers.callInstanceMethod(home, "onDestroy");
        touch(speak, MotionEvent.ACTION_DOWN);
        touch(speak, MotionEvent.ACTION_UP);
        shownChat = (HomeActivity) AppHost.follow(main);
        AppHost.runUntil(() -> shownChat.findViewById(com.lorvevia.sdk.R.id.et_input).isShown(), 5000);
        builder.onDestroy();
    }
}
