// Stand-in for the message SDK's active part of a text: a span with a link, a tracking key or a system action.
package com.taobao.message.datasdk.facade.message.newmsgbody;

public class ActivePart {
    public String url;
    public String utKey;
    public String sys_action;
    public String actionType;
    public String actionValue;
}
