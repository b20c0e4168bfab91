// Stand-in for the Baidu Map Search SDK (not served; native SDK): district boundary search. Searching needs Baidu's
// servers, which are not reachable here: a search is not sent (returns false).
package com.baidu.mapapi.search.district;

public class DistrictSearch {

    public boolean searchDistrict(DistrictSearchOption option) {
        return false;
    }

    public void destroy() {
    }
}
