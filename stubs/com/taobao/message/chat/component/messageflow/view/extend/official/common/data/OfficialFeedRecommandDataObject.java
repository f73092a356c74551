// Stand-in for the message chat kit's recommended item of an official card: its picture, title and the page it opens.
package com.taobao.message.chat.component.messageflow.view.extend.official.common.data;

public class OfficialFeedRecommandDataObject {
    public String imageUrl;
    public String title;
    public String actionUrl;
}
