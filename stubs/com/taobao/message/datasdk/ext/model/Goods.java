// Stand-in for the message SDK's goods model: an item by its id (title, price, picture), marked when it is no longer on sale.
package com.taobao.message.datasdk.ext.model;

public class Goods {
    public String id;
    public boolean isExpired;
    public String title;
    public String price;
    public String pic_url;
}
