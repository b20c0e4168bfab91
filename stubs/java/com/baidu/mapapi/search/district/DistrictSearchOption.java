// Stand-in for the Baidu Map Search SDK (not served; native SDK): parameters of a district boundary search.
package com.baidu.mapapi.search.district;

public class DistrictSearchOption {

    String cityName;

    public DistrictSearchOption cityName(String cityName) {
        this.cityName = cityName;
        return this;
    }
}
