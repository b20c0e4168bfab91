/*
 * Response model for a free speech request: a Result flag plus a list of SpeakContent entries,
 * each an Id and a Content text, as the samples show.
 */
package com.lorvevia.sdk.bean;

import java.util.ArrayList;

public class FreeSpeakData {
    /**
     * Result : true
     * Content : [{"Id":"74F83C66-0AB9-4323-AC1A-7666AEDEF6CC","Content":"二人世界:夜晚的滨海公园久负盛名，晚上七点后，华灯初上，湖光山色，穿过绵延百米的鲜花带，回归自然的野趣与城市节奏的无缝对接，成为迎回东海姑娘的一道风景。此处属滨海公园的中心地带，也是最具人气的亮灯区域。"},{"Id":"08214B55-6E01-4E25-B07B-FA70E9442815","Content":"美食问答:海鲜、小吃是必不可少的美食。"},{"Id":"81256CBF-E6F1-473E-BE53-C8BFCA4895F9","Content":"美食问答1:豆腐馅发饼。"},{"Id":"534BB5F5-F457-491C-B722-503CE8CEFB70","Content":"博物馆参观首选日照市博物馆，具体地址：东港区石臼街道石臼所镇解放街137号。免费参观。"},{"Id":"D20FFC50-D4B8-4F6D-B5A4-C05FE8000A80","Content":"自然参观首选2.1风景秀丽的千里海岸线。2.2幽深奇险的岚峪风景区。2.3峻雄伟的九仙顶海拔380米，为市境最高峰，山顶视角开阔，可将东海全貌尽收眼底，被称为\u201c沂蒙山之冠，东海崖之首\u201d。2.4巍峨挺拔的万平口弥勒佛举高21.8米，占地26.8平方米，建成于2011年，是迄今为止亚洲最大的人造弥勒佛像。2.5天姥山又名\u201c海曲第一胜境\u201d，呈现出一种原始的风貌。2.6银沙滩曾获\u201c中国十大最美海岸\u201d的美誉；""},{"Id":"DF2873A8-86E3-427C-A86C-652E63B77A24","Content":"自然参观首选2.7巨峰风景区是以巨峰和天台山为中心的近山岳型风景区。"},{"Id":"83522DE3-C415-4057-BE67-F6ED13BDB627","Content":"娱乐参观首选清明公园又称小南湖，位于石臼所镇，是日照最古老的公园。"}]
     */

    /**
     * Id : 74F83C66-0AB9-4323-AC1A-7666AEDEF6CC
     * Content : 二人世界:夜晚的滨海公园久负盛名，晚上七点后，华灯初上，湖光山色，穿过绵延百米的鲜花带，回归自然的野趣与城市节奏的无缝对接，成为迎回东海姑娘的一道风景。此处属滨海公园的中心地带，也是最具人气的亮灯区域。
     */

    public boolean Result;
    /**
     * Unlike AutoSpeakData, the SpeakContent list sits directly under Content here, with no
     * wrapping object holding a type, id or name.
     */
    public ArrayList<SpeakContent> Content;
}
