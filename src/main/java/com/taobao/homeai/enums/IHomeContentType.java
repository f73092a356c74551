/*
 * Maps numeric content-type codes and their string names to enum constants. Both lookups scan
 * every constant in declaration order and fall back to UNKNOWN when nothing matches.
 */
package com.taobao.homeai.enums;

public enum IHomeContentType {
    UNKNOWN(-1,"unknown"),
    POST(1,"post"),
    VIDEO(2,"video"),
    USER_IMAGE_TEXT(7,"userImageText"),//图文类型 包含图片和文字
    LITE_APP_CONTENT(8,"liteAppContent"),//类似轻应用内容结构
    VOTE(1001,"vote"),
    ARTISAN_IMAGE_TEXT(101,"artisanImageText"), //达人图文
    GROUP(2001,"group"),
    CUSTOM(20001,"custom"),
    USER(20002,"user"),//用户节点
    SPECIAL_EDITION(20003,"special_edition"),//专版
    TOPIC(20004,"topic"),//话题query类型
    ALBUM(20005,"album"),//粉丝吧Query类型
    TAG(20006,"tag");//标签query类型

    private int value;
    private String name;
    IHomeContentType(int value,String name){
        this.value = value;
        this.name = name;
    }

    public int getValue(){
        return value;
    }

    public String getName(){
        return name;
    }

    /**
     * Matches on the numeric code only. For example, parse(7) returns USER_IMAGE_TEXT, while
     * parse(3) matches no constant and returns UNKNOWN.
     */
    public static IHomeContentType parse(int value){
        for(int i=0;i<values().length;i++){
            IHomeContentType contentType = values()[i];
            if(value == contentType.value){
                return contentType;
            }
        }
        return UNKNOWN;
    }

    /**
     * equals is called on the constant's name, not on the argument, so a null name yields UNKNOWN
     * instead of throwing. Matching is case-sensitive: "Post" gives UNKNOWN, and only "post" gives
     * POST.
     */
    public static IHomeContentType parseName(String name){
        for(int i=0;i<values().length;i++){
            IHomeContentType contentType = values()[i];
            if(contentType.name.equals(name)){
                return contentType;
            }
        }
        return UNKNOWN;
    }
}
