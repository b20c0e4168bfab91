// Stand-in for the Baidu Map Search SDK (not served; native SDK): receives district search results.
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {

    void onGetDistrictResult(DistrictResult result);
}
