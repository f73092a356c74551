/*
 * Serializable message payload: a target id and remind type, plus a list of entries carrying ids,
 * index, update type, content and time.
 */
package com.taobao.homeai.event;

import java.io.Serializable;
import java.util.List;

public class MessageEvent implements Serializable{
    public String targetId;
    public String remindType;
    public List<MessageModel> dataList;

    public static class MessageModel implements Serializable{
        public String messageId;
        public String clientId;
        public int index;
        public int updateType;
        public String messageContent;
        public long messageTime;
    }
}
