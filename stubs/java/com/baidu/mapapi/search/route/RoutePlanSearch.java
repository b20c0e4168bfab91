// Stand-in for the Baidu Map Search SDK (not served; native SDK): route search. Searching needs Baidu's servers, which
// are not reachable here: a search is not sent (returns false) and no result is delivered.
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {

    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
