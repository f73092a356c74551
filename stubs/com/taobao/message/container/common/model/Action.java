// Stand-in for the message container's view action (type and value, e.g. link + URL, back, custom + event name).
package com.taobao.message.container.common.model;

public class Action {
    public String actionType;
    public String actionValue;
}
