// Stand-in for the message chat kit's official feed row: its picture, text, tip badge and the page it opens.
package com.taobao.message.chat.component.messageflow.view.extend.official.common.data;

public class OfficialFeedDataObject {
    public String pic;
    public String text;
    public String tip;
    public String url;
}
