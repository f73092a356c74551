// Stand-in for the message chat kit's shared-goods message content: the item (its id, as goods) with its picture, title, price and footer, and the page a tap opens.
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import com.taobao.message.datasdk.ext.model.Goods;

public class ShareGoodsMsgVO extends Goods {
    public String picUrl;
    public String title;
    public String price;
    public String footerIcon;
    public String footerText;
    public String footerRightText;
    public String subDesc;
    public String extActionUrl;
}
