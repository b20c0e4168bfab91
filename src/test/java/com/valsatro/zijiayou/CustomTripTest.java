package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsatro.zijiayou.travel.ui.activity.CustomMadeActivity;
import com.valsatro.zijiayou.travel.ui.activity.MyTripActivity;
import com.valsatro.zijiayou.travel.ui.fragment.CustomContactsFragment;
import com.valsatro.zijiayou.travel.ui.fragment.CustomDestinationFragment;
import com.valsatro.zijiayou.travel.ui.fragment.CustomMainFragment;
import com.valsatro.zijiayou.travel.ui.fragment.CustomNeedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Custom-made trips: a request from the home tile "定制", and following the requests in "我的行程". */
@RunWith(RobolectricTestRunner.class)
public class CustomTripTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    /** Logs in, leaving no screen of the login's own (its permission request) to follow. */
    private static void logIn(String phone) {
        Activity login = AppHost.logIn(phone);
        while (shadowOf(login).getNextStartedActivity() != null) {
        }
    }

    /** Opens the request screen from the home tile "定制". */
    private static Activity openCustomMade() {
        Activity main = AppHost.openMain();
        AppHost.runUntil(() -> AppHost.firstFrame(main).findViewById(R.id.item_main_custom_driving) != null, 10000);
        main.findViewById(R.id.item_main_custom_driving).performClick();
        Activity custom = AppHost.follow(main);
        assertTrue(custom instanceof CustomMadeActivity);
        return custom;
    }

    /** The view of the request screen's step fragment of the given class. */
    private static View step(Activity custom, Class<?> type) {
        AppHost.firstFrame(custom);
        for (Fragment fragment : ((FragmentActivity) custom).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the button labelled so inside a GeneralButton. */
    private static void tap(View generalButton, String label) {
        ViewGroup group = (ViewGroup) generalButton;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof Button && label.equals(((Button) group.getChildAt(i)).getText().toString())) {
                group.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void requestACustomTrip() {
        logIn("13800000901");
        Activity custom = openCustomMade();
        TextView title = custom.findViewById(R.id.title_name);
        assertEquals("自由定制", title.getText().toString());
        tap(step(custom, CustomMainFragment.class).findViewById(R.id.bottomBtn), "开始定制");
        assertEquals("选择目的地", title.getText().toString());
        View destinations = step(custom, CustomDestinationFragment.class);
        RecyclerView areas = destinations.findViewById(R.id.father_recycler);
        RecyclerView cities = destinations.findViewById(R.id.child_recycler);
        AppHost.runUntil(() -> areas.getAdapter().getItemCount() == 3, 10000);
        AppHost.firstFrame(custom);
        areas.getChildAt(1).performClick();
        AppHost.firstFrame(custom);
        assertEquals(4, cities.getAdapter().getItemCount());
        cities.getChildAt(2).performClick();
        cities.getChildAt(3).performClick();
        AppHost.firstFrame(custom);
        assertEquals("2", ((TextView) destinations.findViewById(R.id.tv_select_count)).getText().toString());
        tap(destinations.findViewById(R.id.btn_last_step), "下一步");
        assertEquals("填写需求", title.getText().toString());

        View need = step(custom, CustomNeedFragment.class);
        View needButton = need.findViewById(R.id.btn_apply);
        tap(needButton, "下一步");
        assertEquals("请填写出行时间", ShadowToast.getTextOfLatestToast());
        need.findViewById(R.id.linear_select_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        tap(needButton, "下一步");
        assertEquals("请填写出行天数", ShadowToast.getTextOfLatestToast());
        need.findViewById(R.id.linear_select_day).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        tap(needButton, "下一步");
        assertEquals("请填写总人数", ShadowToast.getTextOfLatestToast());
        need.findViewById(R.id.linear_the_number).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        need.findViewById(R.id.linear_children).performClick();
        ((EditText) need.findViewById(R.id.et_more_need)).setText("想看雪山");
        tap(needButton, "下一步");
        assertEquals("填写联系人", title.getText().toString());

        View contacts = step(custom, CustomContactsFragment.class);
        EditText name = contacts.findViewById(R.id.et_contacts);
        EditText phone = contacts.findViewById(R.id.et_phone_num);
        assertEquals("13800000901", phone.getText().toString());
        name.setText("");
        tap(contacts.findViewById(R.id.btn_last_step), "提交定制");
        assertEquals("请填写联系人姓名", ShadowToast.getTextOfLatestToast());
        name.setText("李雷");
        phone.setText("1380000");
        tap(contacts.findViewById(R.id.btn_last_step), "提交定制");
        assertEquals("手机号填写不正确", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000901");
        tap(contacts.findViewById(R.id.btn_last_step), "提交定制");
        AppHost.runUntil(() -> "提交".equals(title.getText().toString()), 10000);
        View success = custom.findViewById(R.id.custom_succ_view);
        assertEquals(View.VISIBLE, success.getVisibility());
        success.findViewById(R.id.btn_order).performClick();
        Activity trips = AppHost.follow(custom);
        assertTrue(trips instanceof MyTripActivity);
    }
}
