// Stand-in for the message SDK's order info, kept on an order message (the order service is not in the tree).
package com.taobao.message.datasdk.ext.order;

import java.io.Serializable;

public class OrderInfo implements Serializable {
}
