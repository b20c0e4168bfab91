/*
 * Declares a callback that receives a list of City objects.
 */
package com.valsatro.zijiayou.travel.request;

import com.ixvevik.sineo.library.bean.City;

import java.util.List;

public interface ListCallback {
    /**
     * @param list 列表
     */
    void onListLoaded(List<City> list);
}
