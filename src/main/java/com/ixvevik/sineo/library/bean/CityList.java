/*
 * Result type carrying a url string and two lists of City2 entries, one under cfg_citys and one
 * under hot_citys. The two lists are independent: nothing here removes duplicates between them or
 * fills one from the other.
 */
package com.ixvevik.sineo.library.bean;

import java.util.List;

import com.ixvevik.sineo.library.city.BaseResult;

public class CityList extends BaseResult{

    private String url;
    private List<City2> cfg_citys;
    private List<City2> hot_citys;

    @Override
    public String toString() {
        return "CityListResult{" +
                "url='" + url + '\'' +
                ", cfg_citys=" + cfg_citys +
                ", hot_citys=" + hot_citys +
                '}';
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<City2> getCfg_citys() {
        return cfg_citys;
    }

    /**
     * Stores the given list reference, so callers that share it see each other's changes.
     */
    public void setCfg_citys(List<City2> cfg_citys) {
        this.cfg_citys = cfg_citys;
    }

    public List<City2> getHot_citys() {
        return hot_citys;
    }

    public void setHot_citys(List<City2> hot_citys) {
        this.hot_citys = hot_citys;
    }
}
