// Stand-in for the Baidu Map Utils SDK (not served; native SDK): parameters for opening a route in the Baidu Map app.
package com.baidu.mapapi.utils.route;

public class RouteParaOption {

    public enum EBusStrategyType {
        bus_recommend_way
    }

    String startName;
    String endName;
    EBusStrategyType busStrategyType;

    public RouteParaOption startName(String startName) {
        this.startName = startName;
        return this;
    }

    public RouteParaOption endName(String endName) {
        this.endName = endName;
        return this;
    }

    public RouteParaOption busStrategyType(EBusStrategyType type) {
        this.busStrategyType = type;
        return this;
    }
}
