// Stand-in for the message container's dynamic view attributes (view type and value).
package com.taobao.message.container.common.model;

public class Attr {
    public String viewType;
    public String viewValue;
}
