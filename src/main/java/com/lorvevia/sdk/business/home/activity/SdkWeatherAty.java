/*
 * Shows a one-day weather detail screen built from a HomeChatWeatherContent parcelable that
 * arrives in the launching intent under the key "weather". initViews runs three steps in order:
 * bind every view, wire the back button, then fill the screen with showWeather. The top summary
 * has two paths. For today it uses the live reading plus the lifestyle indices. For any other date
 * it looks up that date's forecast entry and hides the index rows. A seven-column forecast strip
 * is always filled from the first seven daily_forecast entries, and the colour theme follows
 * whether MatchUtil.getWeatherPicByCode returns 0 for the day's condition code.
 */
package com.lorvevia.sdk.business.home.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevia.sdk.R;
import com.lorvevia.sdk.base.BaseActivity;
import com.lorvevia.sdk.bean.HeWeatherChatData;
import com.lorvevia.sdk.bean.HeWeatherChatFuture;
import com.lorvevia.sdk.bean.HeWeatherChatLifestyle;
import com.lorvevia.sdk.bean.HomeChatWeatherContent;
import com.lorvevia.sdk.utils.DateUtil;
import com.lorvevia.sdk.utils.DisplayUtils;
import com.lorvevia.sdk.utils.MatchUtil;
import com.lorvevia.sdk.utils.StatusBarUtil;

public class SdkWeatherAty extends BaseActivity {
    //region viewDeclare
    View statusBar;
    ImageButton backButton;
    TextView titleName;
    RelativeLayout titleBar;
    //top
    TextView currentTemp;
    TextView currentWeather;
    TextView currentWind;
    TextView currentAir;
    TextView currentTravel;
    TextView currentDrsg;
    TextView currentPm;
    TextView currentUv;
    TextView currentDrsgText;

    //today
    TextView todayTime;
    ImageView todayWeatherIcon;

    TextView todayWeather;
    TextView todayTemp;

    TextView time2;
    ImageView weatherIcon2;

    TextView weather2;
    TextView temp2;

    TextView time3;
    ImageView weatherIcon3;

    TextView weather3;
    TextView temp3;
    TextView weekday3;

    TextView time4;
    ImageView weatherIcon4;
    TextView weather4;
    TextView temp4;
    TextView weekday4;

    TextView time5;
    ImageView weatherIcon5;
    TextView weather5;
    TextView temp5;
    TextView weekday5;

    TextView time6;
    ImageView weatherIcon6;
    TextView weather6;
    TextView temp6;
    TextView weekday6;

    TextView time7;
    ImageView weatherIcon7;
    TextView weather7;
    TextView temp7;
    //endregion

    //region other
    LinearLayout topLayout;
    /**
     * Intent payload read in showWeather; it carries the city, the selected date string, the
     * IsToday flag and the weather data.
     */
    private HomeChatWeatherContent weatherContent;
    /**
     * Shortcut to weatherContent.HeWeather; it is the single source for the live reading, the
     * lifestyle indices and daily_forecast.
     */
    private HeWeatherChatData weatherData;


    //endregion

    //region life
    @Override
    protected void initViews() {
        // Order matters: initListeners and showWeather dereference the view fields, which stay
        // null until initViews3 has bound them.
        initViews3();
        initListeners();
        showWeather();
    }

    /**
     * Looks up each view by id in the layout from getLayoutId. Each cast must match the widget
     * type declared in that layout, or a ClassCastException is thrown here.
     */
    private void initViews3() {
        statusBar = findViewById(R.id.status_bar);
        backButton = (ImageButton) findViewById(R.id.iv_back);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        //top
        currentTemp = (TextView) findViewById(R.id.tv_current_temp);
        currentWeather = (TextView) findViewById(R.id.tv_current_weather);
        currentWind = (TextView) findViewById(R.id.tv_current_wind);
        currentAir = (TextView) findViewById(R.id.tv_current_air);
        currentTravel = (TextView) findViewById(R.id.tv_current_travel);
        currentDrsg = (TextView) findViewById(R.id.tv_current_drsg);
        currentPm = (TextView) findViewById(R.id.tv_current_pm);
        currentUv = (TextView) findViewById(R.id.tv_current_uv);
        currentDrsgText = (TextView) findViewById(R.id.tv_current_drsg_txt);

        //today
        todayTime = (TextView) findViewById(R.id.tv_today_time);
        todayWeatherIcon = (ImageView) findViewById(R.id.iv_today_weather);
        todayWeather = (TextView) findViewById(R.id.tv_today_weather);
        todayTemp = (TextView) findViewById(R.id.tv_today_temp);

        time2 = (TextView) findViewById(R.id.tv_time_2);
        weatherIcon2 = (ImageView) findViewById(R.id.iv_weather_2);
        weather2 = (TextView) findViewById(R.id.tv_weather_2);
        temp2 = (TextView) findViewById(R.id.tv_temp_2);

        time3 = (TextView) findViewById(R.id.tv_time_3);
        weatherIcon3 = (ImageView) findViewById(R.id.iv_weather_3);
        weather3 = (TextView) findViewById(R.id.tv_weather_3);
        temp3 = (TextView) findViewById(R.id.tv_temp_3);
        weekday3 = (TextView) findViewById(R.id.tv_weekday_3);

        time4 = (TextView) findViewById(R.id.tv_time_4);
        weatherIcon4 = (ImageView) findViewById(R.id.iv_weather_4);
        weather4 = (TextView) findViewById(R.id.tv_weather_4);
        temp4 = (TextView) findViewById(R.id.tv_temp_4);
        weekday4 = (TextView) findViewById(R.id.tv_weekday_4);

        time5 = (TextView) findViewById(R.id.tv_time_5);
        weatherIcon5 = (ImageView) findViewById(R.id.iv_weather_5);
        weather5 = (TextView) findViewById(R.id.tv_weather_5);
        temp5 = (TextView) findViewById(R.id.tv_temp_5);
        weekday5 = (TextView) findViewById(R.id.tv_weekday_5);

        time6 = (TextView) findViewById(R.id.tv_time_6);
        weatherIcon6 = (ImageView) findViewById(R.id.iv_weather_6);
        weather6 = (TextView) findViewById(R.id.tv_weather_6);
        temp6 = (TextView) findViewById(R.id.tv_temp_6);
        weekday6 = (TextView) findViewById(R.id.tv_weekday_6);

        time7 = (TextView) findViewById(R.id.tv_time_7);
        weatherIcon7 = (ImageView) findViewById(R.id.iv_weather_7);
        weather7 = (TextView) findViewById(R.id.tv_weather_7);
        temp7 = (TextView) findViewById(R.id.tv_temp_7);

        topLayout = (LinearLayout) findViewById(R.id.ll_top);

        // Runs last because statusBar must already be bound; it hands the placeholder view, this
        // activity and a false flag to StatusBarUtil.
        StatusBarUtil.createTranslucentStatusBarView(statusBar, this, false);

    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout that must contain every id looked up in initViews3.
        return R.layout.activity_sdk_weather;
    }

    private void initListeners() {
        // The back button only closes this screen; no result is set for the caller.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void showWeather() {
        // Precondition: the launching intent must carry the parcelable under "weather", because
        // weatherContent is dereferenced on the very next line.
        weatherContent = getIntent().getParcelableExtra("weather");
        weatherData = weatherContent.HeWeather;

        // Builds the title as city, the date with dashes turned into slashes ("yyyy-MM-dd" becomes
        // "yyyy/MM/dd"), then the weekday from DateUtil. If getWeekday throws, the whole string is
        // abandoned and the title keeps its layout text.
        try {
            titleName.setText(weatherContent.CityName + " " + weatherContent.DateValue.replaceAll("-", "/")
                    + " " + DateUtil.getWeekday(weatherContent.DateValue));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The today path takes the temperature from the live reading (now.tmp) but the condition
        // and wind from daily_forecast entry 0, so entry 0 is assumed to be today.
        if (weatherContent.IsToday) {
            currentTemp.setText(weatherData.now.tmp + "°");
            currentWeather.setText(weatherData.daily_forecast.get(0).cond_txt_d);
            // Wind is the direction text followed directly by the scale and the 级 suffix, with no
            // separator between them.
            currentWind.setText(weatherData.daily_forecast.get(0).wind_dir + weatherData.daily_forecast.get(0).wind_sc + "级");
            if (weatherData.lifestyle != null && weatherData.lifestyle.size() > 0) {
                // Each lifestyle entry is matched by its type code: trav fills the travel-index
                // row, uv the UV-intensity row and drsg both the dressing-index row and its long
                // description. Other types are ignored, and if a type repeats, the last entry
                // wins.
                for (int i = 0; i < weatherData.lifestyle.size(); i++) {
                    HeWeatherChatLifestyle lifestyle = weatherData.lifestyle.get(i);
                    String type = lifestyle.type;
                    if (type.equals("trav")) {
                        currentTravel.setText("旅游指数：" + lifestyle.brf);
                    } else if (type.equals("uv")) {
                        currentUv.setText("紫外线强度：" + lifestyle.brf);
                    } else if (type.equals("drsg")) {
                        currentDrsg.setText("穿衣指数：" + lifestyle.brf);
                        currentDrsgText.setText(lifestyle.txt);
                    }
                }
            } else {
                // With no lifestyle data, only the dressing description is hidden; the travel, UV
                // and dressing label rows stay visible with their layout text.
                currentDrsgText.setVisibility(View.GONE);
            }
            // A result of 0 selects the weather_fine palette with a grey title and the fine
            // background image; any other value selects the weather_bad palette, the cloudy image
            // and white text.
            if (MatchUtil.getWeatherPicByCode(weatherData.daily_forecast.get(0).cond_code_d) == 0) {
                titleName.setTextColor(DisplayUtils.getColor2(this, R.color.color748388));
                statusBar.setBackgroundColor(DisplayUtils.getColor2(this, R.color.weather_fine));
                titleBar.setBackgroundColor(DisplayUtils.getColor2(this, R.color.weather_fine));
                topLayout.setBackgroundResource(R.mipmap.bg_weather_fine_big);
                currentDrsgText.setBackgroundColor(DisplayUtils.getColor2(this, R.color.weather_fine_bg));
            } else {
                titleName.setTextColor(DisplayUtils.getColor2(this, R.color.colorWhite));
                statusBar.setBackgroundColor(DisplayUtils.getColor2(this, R.color.weather_bad));
                titleBar.setBackgroundColor(DisplayUtils.getColor2(this, R.color.weather_bad));
                topLayout.setBackgroundResource(R.mipmap.bg_weather_cloudy_big);
                currentDrsgText.setBackgroundColor(DisplayUtils.getColor2(this, R.color.weather_bad_bg));

                // Turns every top-section text white so it stays readable against the darker
                // cloudy background.
                titleName.setTextColor(DisplayUtils.getColor2(this, R.color.colorWhite));
                currentTemp.setTextColor(DisplayUtils.getColor2(this, R.color.colorWhite));
                currentAir.setTextColor(DisplayUtils.getColor2(this, R.color.colorWhite));
                currentWeather.setTextColor(DisplayUtils.getColor2(this, R.color.colorWhite));
                currentWind.setTextColor(DisplayUtils.getColor2(this, R.color.colorWhite));
                currentTravel.setTextColor(DisplayUtils.getColor2(this, R.color.colorWhite));
                currentDrsg.setTextColor(DisplayUtils.getColor2(this, R.color.colorWhite));
                currentPm.setTextColor(DisplayUtils.getColor2(this, R.color.colorWhite));
                currentUv.setTextColor(DisplayUtils.getColor2(this, R.color.colorWhite));
                currentDrsgText.setTextColor(DisplayUtils.getColor2(this, R.color.colorWhite));
            }
        } else {
            // Scans the forecast for the entry whose date string equals DateValue exactly. If none
            // matches, the top section keeps its layout defaults and its default palette, and no
            // rows are hidden.
            for (int i = 0; i < weatherData.daily_forecast.size(); i++) {
                if (weatherContent.DateValue.equals(weatherData.daily_forecast.get(i).date)) {
                    HeWeatherChatFuture future = weatherData.daily_forecast.get(i);
                    // A non-today date has no live reading, so the temperature is shown as a
                    // min/max range, for example 12 and 20 give "12°/20°".
                    currentTemp.setText(future.tmp_min + "°/" + future.tmp_max + "°");
                    currentWind.setText(future.wind_dir + future.wind_sc + "级");
                    currentWeather.setText(future.cond_txt_d);
                    // The air, travel, dressing, PM and UV rows have no data for a forecast day,
                    // so all of them are hidden.
                    currentAir.setVisibility(View.GONE);
                    currentTravel.setVisibility(View.GONE);
                    currentDrsg.setVisibility(View.GONE);
                    currentPm.setVisibility(View.GONE);
                    currentUv.setVisibility(View.GONE);
                    currentDrsgText.setVisibility(View.GONE);
                    // Uses the same code-0 theme rule as the today path. There is no
                    // currentDrsgText background here because that view was just hidden.
                    if (MatchUtil.getWeatherPicByCode(future.cond_code_d) == 0) {
                        titleName.setTextColor(DisplayUtils.getColor2(this, R.color.color748388));

                        statusBar.setBackgroundColor(DisplayUtils.getColor2(this, R.color.weather_fine));
                        titleBar.setBackgroundColor(DisplayUtils.getColor2(this, R.color.weather_fine));
                        topLayout.setBackgroundResource(R.mipmap.bg_weather_fine_big);
                    } else {
                        // In this bad-weather path, only the title and the three visible rows are
                        // turned white; the hidden rows are left unchanged.
                        topLayout.setBackgroundResource(R.mipmap.bg_weather_cloudy_big);
                        titleName.setTextColor(DisplayUtils.getColor2(this, R.color.colorWhite));
                        statusBar.setBackgroundColor(DisplayUtils.getColor2(this, R.color.weather_bad));
                        titleBar.setBackgroundColor(DisplayUtils.getColor2(this, R.color.weather_bad));

                        titleName.setTextColor(DisplayUtils.getColor2(this, R.color.colorWhite));
                        currentTemp.setTextColor(DisplayUtils.getColor2(this, R.color.colorWhite));
                        currentWeather.setTextColor(DisplayUtils.getColor2(this, R.color.colorWhite));
                        currentWind.setTextColor(DisplayUtils.getColor2(this, R.color.colorWhite));
                    }
                }
            }
        }

        // The strip always starts at entry 0, whichever date is selected, and it requires at least
        // seven entries, because get on a shorter list throws IndexOutOfBoundsException.
        HeWeatherChatFuture future = weatherData.daily_forecast.get(0);
        HeWeatherChatFuture future1 = weatherData.daily_forecast.get(1);
        HeWeatherChatFuture future2 = weatherData.daily_forecast.get(2);
        HeWeatherChatFuture future3 = weatherData.daily_forecast.get(3);
        HeWeatherChatFuture future4 = weatherData.daily_forecast.get(4);
        HeWeatherChatFuture future5 = weatherData.daily_forecast.get(5);
        HeWeatherChatFuture future6 = weatherData.daily_forecast.get(6);

        //today
        todayTemp.setText(future.tmp_min + "°/" + future.tmp_max + "°");
        // substring(5) drops the "yyyy-" prefix and the dashes then become slashes, so
        // "yyyy-MM-dd" becomes "MM/dd"; a date shorter than five characters would throw.
        todayTime.setText(future.date.substring(5).replaceAll("-", "/"));
        todayWeather.setText(future.cond_txt_d);
        // The icon is chosen from the condition text through matchWeather and then
        // getImageResourceId, while the theme above is chosen from the condition code.
        todayWeatherIcon.setBackgroundResource(MatchUtil.getImageResourceId(MatchUtil.matchWeather(future.cond_txt_d)));
        //future 2
        temp2.setText(future1.tmp_min + "°/" + future1.tmp_max + "°");
        time2.setText(future1.date.substring(5).replaceAll("-", "/"));
        weather2.setText(future1.cond_txt_d);
        weatherIcon2.setBackgroundResource(MatchUtil.getImageResourceId(MatchUtil.matchWeather(future1.cond_txt_d)));
        //future 3
        temp3.setText(future2.tmp_min + "°/" + future2.tmp_max + "°");
        time3.setText(future2.date.substring(5).replaceAll("-", "/"));
        weather3.setText(future2.cond_txt_d);
        weatherIcon3.setBackgroundResource(MatchUtil.getImageResourceId(MatchUtil.matchWeather(future2.cond_txt_d)));
        // Only columns three to six have a weekday view. A getWeekday failure is caught per
        // column, so one bad date leaves only that label at its layout text while the other
        // columns are still filled.
        try {
            weekday3.setText(DateUtil.getWeekday(future2.date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //future 4
        temp4.setText(future3.tmp_min + "°/" + future3.tmp_max + "°");
        time4.setText(future3.date.substring(5).replaceAll("-", "/"));
        weather4.setText(future3.cond_txt_d);
        weatherIcon4.setBackgroundResource(MatchUtil.getImageResourceId(MatchUtil.matchWeather(future3.cond_txt_d)));
        try {
            weekday4.setText(DateUtil.getWeekday(future3.date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //future 5
        temp5.setText(future4.tmp_min + "°/" + future4.tmp_max + "°");
        time5.setText(future4.date.substring(5).replaceAll("-", "/"));
        weather5.setText(future4.cond_txt_d);
        weatherIcon5.setBackgroundResource(MatchUtil.getImageResourceId(MatchUtil.matchWeather(future4.cond_txt_d)));
        try {
            weekday5.setText(DateUtil.getWeekday(future4.date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //future 6
        temp6.setText(future5.tmp_min + "°/" + future5.tmp_max + "°");
        time6.setText(future5.date.substring(5).replaceAll("-", "/"));
        weather6.setText(future5.cond_txt_d);
        weatherIcon6.setBackgroundResource(MatchUtil.getImageResourceId(MatchUtil.matchWeather(future5.cond_txt_d)));
        try {
            weekday6.setText(DateUtil.getWeekday(future5.date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //future 7
        temp7.setText(future6.tmp_min + "°/" + future6.tmp_max + "°");
        time7.setText(future6.date.substring(5).replaceAll("-", "/"));
        weather7.setText(future6.cond_txt_d);
        weatherIcon7.setBackgroundResource(MatchUtil.getImageResourceId(MatchUtil.matchWeather(future6.cond_txt_d)));

    }

    //endregion
}
