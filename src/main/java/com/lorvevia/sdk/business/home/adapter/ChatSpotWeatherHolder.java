/*
 * Shows a weather chat message as a card: city, date, weekday, a large current-weather block, and
 * a strip with the first three daily forecasts. IsToday decides whether the large block comes from
 * the live reading (data.now) or from the forecast entry whose date equals DateValue. The weather
 * code of that day picks one of two background images and the matching text color. Tapping the
 * detail area opens SdkWeatherAty with the whole message, and a long press on the card or on the
 * detail area goes to the inherited long-click listener.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.HeWeatherChatData;
import com.lorvevia.sdk.bean.HeWeatherChatFuture;
import com.lorvevia.sdk.bean.HomeChatWeatherContent;
import com.lorvevia.sdk.bean.IMessage;
import com.lorvevia.sdk.business.home.activity.SdkWeatherAty;
import com.lorvevia.sdk.utils.DateUtil;
import com.lorvevia.sdk.utils.DisplayUtils;
import com.lorvevia.sdk.utils.MatchUtil;
import com.lorvevia.sdk.widget.RoundImageView;

public class ChatSpotWeatherHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
    private final RoundImageView mIvWeatherBg;
    private final TextView mTvCity;
    private final TextView mTvDay;
    private final TextView mTvWeek;
    private final TextView mTvCurrentTemp;
    private final TextView mTvCurrentWeather;
    private final TextView mTvCurrentWind;
    private final TextView mTvCurrentAir;
    private final TextView mTvTodayTime;
    private final TextView mTvTodayWeather;
    private final TextView mTvTodayTempMin;
    private final TextView mTvTodayTempMax;
    private final ImageView mIvTodayWeather;
    private final TextView mTvTomorrowTime;
    private final TextView mTvTomorrowWeather;
    private final TextView mTvTomorrowTempMin;
    private final TextView mTvTomorrowTempMax;
    private final ImageView mIvTomorrowWeather;
    private final TextView mTvAfterTime;
    private final TextView mTvAfterWeatherMin;
    private final TextView mTvAfterWeatherMax;
    private final TextView mTvAfterWeather;
    private final ImageView mIvAfterWeather;
    private final LinearLayout mLlWeatherDetail;
    private final LinearLayout mLlAll;

    public ChatSpotWeatherHolder(View itemView) {
        super(itemView);
        mIvWeatherBg = (RoundImageView) itemView.findViewById(R.id.iv_weather_bg);
        mTvCity = (TextView) itemView.findViewById(R.id.tv_city);
        mTvDay = (TextView) itemView.findViewById(R.id.tv_day);
        mTvWeek = (TextView) itemView.findViewById(R.id.tv_week);
        mTvCurrentTemp = (TextView) itemView.findViewById(R.id.tv_current_temp);
        mTvCurrentWeather = (TextView) itemView.findViewById(R.id.tv_current_weather);
        mTvCurrentWind = (TextView) itemView.findViewById(R.id.tv_current_wind);
        mTvCurrentAir = (TextView) itemView.findViewById(R.id.tv_current_air);
        mTvTodayTime = (TextView) itemView.findViewById(R.id.tv_today_time);
        mTvTodayWeather = (TextView) itemView.findViewById(R.id.tv_today_weather);
        mTvTodayTempMin = (TextView) itemView.findViewById(R.id.tv_today_min);
        mTvTodayTempMax = (TextView) itemView.findViewById(R.id.tv_today_max);
        mIvTodayWeather = (ImageView) itemView.findViewById(R.id.iv_today_weather);
        mTvTomorrowTime = (TextView) itemView.findViewById(R.id.tv_tomorrow_time);
        mTvTomorrowWeather = (TextView) itemView.findViewById(R.id.tv_tomorrow_weather);
        mTvTomorrowTempMin = (TextView) itemView.findViewById(R.id.tv_tomorrow_min);
        mTvTomorrowTempMax = (TextView) itemView.findViewById(R.id.tv_tomorrow_max);
        mIvTomorrowWeather = (ImageView) itemView.findViewById(R.id.iv_tomorrow_weather);
        mTvAfterTime = (TextView) itemView.findViewById(R.id.tv_after_time);
        mTvAfterWeatherMin = (TextView) itemView.findViewById(R.id.tv_after_min);
        mTvAfterWeatherMax = (TextView) itemView.findViewById(R.id.tv_after_max);
        mTvAfterWeather = (TextView) itemView.findViewById(R.id.tv_after_weather);
        mIvAfterWeather = (ImageView) itemView.findViewById(R.id.iv_after_weather);
        mLlWeatherDetail = (LinearLayout) itemView.findViewById(R.id.ll_weather_detail);
        mLlAll = (LinearLayout) itemView.findViewById(R.id.ll_all);
    }

    @Override
    public void onBind(final MESSAGE message) {
        // The cast is unchecked, and every later step reads weatherChartData.HeWeather, so the
        // message must carry forecast data.
        final HomeChatWeatherContent weatherChartData = (HomeChatWeatherContent) message;
        HeWeatherChatData data = weatherChartData.HeWeather;
        // The whole message is put in the Intent as a Parcelable under the key "weather" for
        // SdkWeatherAty to read.
        mLlWeatherDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SdkWeatherAty.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("weather", weatherChartData);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        mTvCity.setText(weatherChartData.CityName);
        // If DateUtil.getWeek throws, the stack trace is printed, the weekday view keeps its
        // previous text, and binding goes on.
        try {
            mTvWeek.setText(DateUtil.getWeek(weatherChartData.DateValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every hyphen in DateValue becomes a slash.
        mTvDay.setText(weatherChartData.DateValue.replaceAll("-", "/"));
        // Today shows the live temperature in a 49-size font and takes the weather and wind from
        // forecast entry 0. Any other day shows a "min°/max°" range in a 20-size font from the
        // matching forecast entry.
        if (weatherChartData.IsToday) {
            mTvCurrentTemp.setText(data.now.tmp + "°");
            mTvCurrentTemp.setTextSize(49);

            mTvCurrentWeather.setText(data.daily_forecast.get(0).cond_txt_d);
            // Wind direction and wind scale are joined directly, followed by a fixed suffix
            // string.
            mTvCurrentWind.setText(data.daily_forecast.get(0).wind_dir + data.daily_forecast.get(0).wind_sc + "级");

            // A result of 0 from getWeatherPicByCode selects the fine background with color_66
            // text; any other result selects the cloudy background with white text. The same seven
            // text views are recolored in both branches.
            if (MatchUtil.getWeatherPicByCode(data.daily_forecast.get(0).cond_code_d) == 0) {
                Glide.with(mContext).load(R.mipmap.bg_weather_fine).into(mIvWeatherBg);
                mTvCurrentWeather.setTextColor(DisplayUtils.getColor2(mContext, R.color.color_66));
                mTvCity.setTextColor(DisplayUtils.getColor2(mContext, R.color.color_66));
                mTvCurrentAir.setTextColor(DisplayUtils.getColor2(mContext, R.color.color_66));
                mTvCurrentTemp.setTextColor(DisplayUtils.getColor2(mContext, R.color.color_66));
                mTvCurrentWind.setTextColor(DisplayUtils.getColor2(mContext, R.color.color_66));
                mTvDay.setTextColor(DisplayUtils.getColor2(mContext, R.color.color_66));
                mTvWeek.setTextColor(DisplayUtils.getColor2(mContext, R.color.color_66));
            } else {
                Glide.with(mContext).load(R.mipmap.bg_weather_cloudy).into(mIvWeatherBg);
                mTvCurrentWeather.setTextColor(DisplayUtils.getColor2(mContext, R.color.colorWhite));
                mTvCity.setTextColor(DisplayUtils.getColor2(mContext, R.color.colorWhite));
                mTvCurrentAir.setTextColor(DisplayUtils.getColor2(mContext, R.color.colorWhite));
                mTvCurrentTemp.setTextColor(DisplayUtils.getColor2(mContext, R.color.colorWhite));
                mTvCurrentWind.setTextColor(DisplayUtils.getColor2(mContext, R.color.colorWhite));
                mTvDay.setTextColor(DisplayUtils.getColor2(mContext, R.color.colorWhite));
                mTvWeek.setTextColor(DisplayUtils.getColor2(mContext, R.color.colorWhite));
            }
        } else {
            // The loop does not break, so if several entries share the date, the last one wins. If
            // none match, the big block, the background and the colors keep the values from the
            // previous bind.
            for (int i = 0; i < data.daily_forecast.size(); i++) {
                if (data.daily_forecast.get(i).date.equals(weatherChartData.DateValue)) {
                    HeWeatherChatFuture future = data.daily_forecast.get(i);
                    mTvCurrentTemp.setText(future.tmp_min + "°/" + future.tmp_max + "°");
                    mTvCurrentTemp.setTextSize(20);
                    mTvCurrentWeather.setText(future.cond_txt_d);
                    mTvCurrentWind.setText(future.wind_dir + future.wind_sc + "级");
                    if (MatchUtil.getWeatherPicByCode(future.cond_code_d) == 0) {
                        Glide.with(mContext).load(R.mipmap.bg_weather_fine).into(mIvWeatherBg);
                        mTvCurrentWeather.setTextColor(DisplayUtils.getColor2(mContext, R.color.color_66));
                        mTvCity.setTextColor(DisplayUtils.getColor2(mContext, R.color.color_66));
                        mTvCurrentAir.setTextColor(DisplayUtils.getColor2(mContext, R.color.color_66));
                        mTvCurrentTemp.setTextColor(DisplayUtils.getColor2(mContext, R.color.color_66));
                        mTvCurrentWind.setTextColor(DisplayUtils.getColor2(mContext, R.color.color_66));
                        mTvDay.setTextColor(DisplayUtils.getColor2(mContext, R.color.color_66));
                        mTvWeek.setTextColor(DisplayUtils.getColor2(mContext, R.color.color_66));
                    } else {
                        Glide.with(mContext).load(R.mipmap.bg_weather_cloudy).into(mIvWeatherBg);
                        mTvCurrentWeather.setTextColor(DisplayUtils.getColor2(mContext, R.color.colorWhite));
                        mTvCity.setTextColor(DisplayUtils.getColor2(mContext, R.color.colorWhite));
                        mTvCurrentAir.setTextColor(DisplayUtils.getColor2(mContext, R.color.colorWhite));
                        mTvCurrentTemp.setTextColor(DisplayUtils.getColor2(mContext, R.color.colorWhite));
                        mTvCurrentWind.setTextColor(DisplayUtils.getColor2(mContext, R.color.colorWhite));
                        mTvDay.setTextColor(DisplayUtils.getColor2(mContext, R.color.colorWhite));
                        mTvWeek.setTextColor(DisplayUtils.getColor2(mContext, R.color.colorWhite));
                    }
                }
            }
        }

        // The three-day strip always reads entries 0, 1 and 2, whatever IsToday is, so
        // daily_forecast needs at least three entries or get throws IndexOutOfBoundsException.
        mTvTodayWeather.setText(data.daily_forecast.get(0).cond_txt_d);
        mTvTodayTempMin.setText(data.daily_forecast.get(0).tmp_min + "°");
        mTvTodayTempMax.setText(data.daily_forecast.get(0).tmp_max + "°");

        mTvTomorrowWeather.setText(data.daily_forecast.get(1).cond_txt_d);
        mTvTomorrowTempMin.setText(data.daily_forecast.get(1).tmp_min + "°");
        mTvTomorrowTempMax.setText(data.daily_forecast.get(1).tmp_max + "°");

        mTvAfterWeatherMin.setText(data.daily_forecast.get(2).tmp_min + "°");
        mTvAfterWeatherMax.setText(data.daily_forecast.get(2).tmp_max + "°");
        mTvAfterWeather.setText(data.daily_forecast.get(2).cond_txt_d);


        // substring(5) drops the first five characters. For a date shaped yyyy-MM-dd, that removes
        // the year and its dash and leaves MM/dd once the hyphen is replaced.
        mTvAfterTime.setText(data.daily_forecast.get(2).date.substring(5).replaceAll("-", "/"));
        mTvTodayTime.setText(data.daily_forecast.get(0).date.substring(5).replaceAll("-", "/"));
        mTvTomorrowTime.setText(data.daily_forecast.get(1).date.substring(5).replaceAll("-", "/"));

        String index;
        int pic;
        // The condition text goes through MatchUtil.matchWeather to get a key, the key goes
        // through getImageResourceId to get a drawable id, and that drawable is set as the icon's
        // background.
        index = MatchUtil.matchWeather(data.daily_forecast.get(0).cond_txt_d);
        pic = MatchUtil.getImageResourceId(index);
        mIvTodayWeather.setBackgroundResource(pic);
        index = MatchUtil.matchWeather(data.daily_forecast.get(1).cond_txt_d);
        pic = MatchUtil.getImageResourceId(index);
        mIvTomorrowWeather.setBackgroundResource(pic);
        index = MatchUtil.matchWeather(data.daily_forecast.get(2).cond_txt_d);
        pic = MatchUtil.getImageResourceId(index);
        mIvAfterWeather.setBackgroundResource(pic);

        // Long presses on both the outer card and the detail area report the message and the whole
        // itemView.
        mLlAll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mMsgLongClickListener.onMessageLongClick(message, itemView);
                // Returning false leaves the long press unconsumed, so Android can still deliver
                // the normal click on release; on the detail area, that click starts the weather
                // screen.
                return false;
            }
        });
        mLlWeatherDetail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mMsgLongClickListener.onMessageLongClick(message, itemView);
                return false;
            }
        });
    }
}
