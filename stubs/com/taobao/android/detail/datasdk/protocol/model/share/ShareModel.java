// Stand-in for the detail SDK's share model of an item: what the share panel shows.
package com.taobao.android.detail.datasdk.protocol.model.share;

import java.util.List;

public class ShareModel {
    public String title;
    public String msg;
    public String link;
    public String price;
    public String isActivity;
    public List<String> picUrlList;
}
