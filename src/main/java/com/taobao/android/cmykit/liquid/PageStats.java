/*
 * Holds the timestamps of one page's load phases, each set through its own setter. The first time
 * any instance is built, it fills a static table that maps page keys to tracking page names. The
 * timestamps hold whatever the caller passes; PageTimer passes System.nanoTime values.
 */
package com.taobao.android.cmykit.liquid;

import java.util.HashMap;

public class PageStats {

    /**
     * Shared by all instances; it stays null until the first PageStats is constructed and is
     * filled only once after that.
     */
    public static HashMap<String, String> pageNameMap;
    public static final String TAG = "LiquidStat";

    /**
     * A phase that was never recorded keeps the default 0.
     */
    private long startTime;
    private long loadTime;
    private long renderTime;
    private long interactiveTime;
    private long errorTime;
    private long endTime;
    /**
     * This is the key the instance was created with, exactly as PageTimer passed it; it is not
     * translated through pageNameMap here.
     */
    private String pageName;

    public PageStats(String pageName) {
        this.pageName = pageName;

        if(pageNameMap == null) {
            pageNameMap = new HashMap<>();
            pageNameMap.put("message_tab","Page_iHomeAPP_Message");
            pageNameMap.put("2020031300","Page_iHomeAPP_MyHome");
            pageNameMap.put("homeRecFeeds","Page_iHomeAPP_Home");
            pageNameMap.put("discovery","Page_iHomeAPP_grouptab");
            pageNameMap.put("homeFollowFeed","Page_iHomeAPP_Home_Follow");
            pageNameMap.put("topicHead","Page_iHomeAPP_GroupTopic_Head");
            pageNameMap.put("topicFeeds","Page_iHomeAPP_GroupTopic_Feeds");
            pageNameMap.put("tagHeader","Page_iHomeAPP_Label_Head");
            pageNameMap.put("tagFeeds","Page_iHomeAPP_Label_Feeds");
            pageNameMap.put("searchFeeds","Page_iHomeAPP_SearchResult");
            pageNameMap.put("2020032300","Page_iHomeAPP_Detail_UGCFeeds");
            pageNameMap.put("groupAll","Page_iHomeAPP_Group_Feeds");
            pageNameMap.put("groupHeader","Page_iHomeAPP_Group_Head");
            pageNameMap.put("groupRecmend","Page_iHomeAPP_Group_Rec");
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setRenderTime(long renderTime) {
        this.renderTime = renderTime;
    }

    public void setInteractiveTime(long interactiveTime) {
        this.interactiveTime = interactiveTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setErrorTime(long errorTime) {
        this.errorTime = errorTime;
    }

}
