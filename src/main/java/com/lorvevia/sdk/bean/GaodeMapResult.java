/*
 * Model of a place search response from Gaode: status and info strings and a list of GaodePoi
 * entries, each with an id, a name, a location and an address.
 */
package com.lorvevia.sdk.bean;

import java.util.ArrayList;

public class GaodeMapResult {

    /**
     * status : 1
     * info : OK
     * pois : [{"id":"B000A0A237","name":"北京市丰台区卢沟桥","location":"116.193094,39.826291","address":"北京市丰台区迎宾路"},{"id":"B000A60ZGW","name":"马可波罗广场-福中路","location":"116.17803,39.90428","address":"福中路"},{"id":"B0006QV0U2","name":"北京世纪东方龙大厦","location":"116.193145,39.865355","address":"北京市丰台区南苑乡福中路"},{"id":"BV10575813","name":"时代瑞城","location":"116.193145,39.865355","address":"北京市丰台区南苑乡福中路"},{"id":"B000A7MGJ6","name":"中国石化石油化工销售有限公司北京旺鑫加油站","location":"116.194912,39.844382","address":"丰台南四环迎宾路"},{"id":"B0006SVFAO","name":"马家柳","location":"116.228249,39.824182","address":"丰台区福中路与迎宾路交口"},{"id":"B000A7X6G6","name":"中国石化石油化工销售有限公司北京鲁利加油站","location":"116.204732,39.843473","address":"迎宾路与卢沟桥"},{"id":"B000A7X81T","name":"中国石化石油化工股份有限公司北京华园分公司迎宾路加油站","location":"116.193135,39.844641","address":"丰台南四环迎宾路"},{"id":"B0006UTFH2","name":"北极星广场","location":"116.269878,39.972809","address":"北京市朝阳区北禹路"},{"id":"B0006S1L0W","name":"宝开家园富部24幢","location":"116.373684,39.864307","address":"宝开家园富部"}]
     */

    public String status;
    public String info;
    /**
     * Each location is one string, longitude then latitude separated by a comma, as in
     * 116.193094,39.826291, so callers must split and parse it to get numbers.
     */
    public ArrayList<GaodePoi> pois;
}
