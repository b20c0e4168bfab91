/*
 * Holds a content string with a minimum and maximum day count, all three kept as Strings with no
 * parsing.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;


public class DayNumsBean extends BaseBean {
    private String content;

    /**
     * min_day_num and max_day_num are text, so comparing them as strings would put "10" before
     * "9"; nothing here checks that the minimum is not above the maximum.
     */
    private String min_day_num;

    private String max_day_num;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMin_day_num() {
        return min_day_num;
    }

    public void setMin_day_num(String min_day_num) {
        this.min_day_num = min_day_num;
    }

    public String getMax_day_num() {
        return max_day_num;
    }

    public void setMax_day_num(String max_day_num) {
        this.max_day_num = max_day_num;
    }

    @Override
    public String toString() {
        return "DayNumsBean{" +
                "content='" + content + '\'' +
                ", min_day_num='" + min_day_num + '\'' +
                ", max_day_num='" + max_day_num + '\'' +
                '}';
    }
}
