package com.taobao.taopai.stage;

import com.taobao.taopai.stage.content.FrameContent;

/**
 * Pairs a frame's content with its timestamp. clear drops only the content, so the timestamp stays
 * as the key for matching later callbacks. setTimestamp changes that key without touching the
 * content.
 */
public class PendingFrame
{
    private long timestamp;
    private FrameContent content;
    
    public long getTimestamp() {
        return this.timestamp;
    }
    
    public boolean hasContent() {
        return null != content;
    }
    
    public void set(FrameContent content, long timestamp) {
        this.content = content;
        this.timestamp = timestamp;
    }
    
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    public void clear() {
        this.content = null;
    }
}
