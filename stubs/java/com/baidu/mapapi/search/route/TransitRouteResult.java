// Stand-in for the Baidu Map Search SDK (not served; native SDK): route result type (no members used).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
