/*
 * Serializable model of one template's details as filled by fastjson. The annotated setters turn
 * string fields of the reply into typed values: a flag string becomes free, and numeric strings
 * become segment timings. findTags takes the template's tags from videoInfo when they are present
 * and otherwise gathers them from the segments.
 */
package com.taobao.taopai.business.request.template;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TempDetailModel implements Serializable {

    public static transient volatile IpChange $ipChange;
    public String designerNick;
    public String downloadUrl;
    public boolean free;
    public String logoUrl;
    public String name;
    public List<SegmentsInfoBean> segmentsInfo;
    public String tid;
    public String videoCover;
    public VideoInfoBean videoInfo;
    public String videoUrl;

    @JSONField
    public void setIsFree(final String s) {
    	IpChange change = $ipChange;
    	if (change != null && change instanceof IpChange) {
    		change.ipc$dispatch("setIsFree.(Ljava/lang/String;)V", new Object[]{this, s});
    		return;
    	}
        // Only the exact string "1" sets free to true; "0", any other text or null leaves it
        // false.
        this.free = "1".equals(s);
    }

    public List<String> findTags() {
    	IpChange change = $ipChange;
    	if (change != null && change instanceof IpChange) {
    		return (List<String>) change.ipc$dispatch("findTags.()Ljava/util/List;", new Object[]{this});
    	}
        // A non-null tag list on videoInfo wins even if it is empty, and that same list object is
        // returned, so changes made by the caller alter this model.
        if (this.videoInfo != null && this.videoInfo.tags != null) {
            return this.videoInfo.tags;
        }
        // Otherwise each segment's tag is collected in order, skipping null segments and null tags
        // and keeping duplicates: tags "a", null, "a" give ["a", "a"]. With no segments the result
        // is a new empty list rather than null.
        final ArrayList<String> list = new ArrayList<String>();
        if (this.segmentsInfo == null) {
            return list;
        }
        SegmentsInfoBean info;
        for (final SegmentsInfoBean segmentsInfoBean : this.segmentsInfo) {
            info = segmentsInfoBean;
            if (info == null) {
                continue;
            }
            if (info.tag == null) {
                continue;
            }
            list.add(info.tag);
        }
        return list;
    }

    public static class VideoInfoBean implements Serializable {
        public static transient volatile IpChange $ipChange;
        public String bgaudio;
        public String category;
        public String categoryId;
        public String durationSuggest;
        public String filter;
        public List<String> tags;
    }

    /**
     * One segment of the template; in, out and duration are whole numbers parsed from strings.
     */
    public static class SegmentsInfoBean implements Serializable {
        public static transient volatile IpChange $ipChange;
        public String cover;
        public String desc;
        public int duration;
        public int in;
        public String name;
        public int out;
        public String tag;

        @JSONField
        public void setDuration(final String s) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
        		change.ipc$dispatch("setDuration.(Ljava/lang/String;)V", new Object[]{this, s});
        		return;
        	}
            // Integer.parseInt accepts only whole decimal numbers: "12" gives 12, while "1.5", an
            // empty string or null throws NumberFormatException. setIn and setOut parse the same
            // way.
            this.duration = Integer.parseInt(s);
        }

        @JSONField
        public void setIn(final String s) {
        	IpChange change = $ipChange;
        	if (change != null && change instanceof IpChange) {
        		change.ipc$dispatch("setIn.(Ljava/lang/String;)V", new Object[]{this, s});
        		return;
        	}
            this.in = Integer.parseInt(s);
        }

        @JSONField
        public void setOut(final String s) {
        	IpChange change = $ipChange;
        	if (change != null && change instanceof IpChange) {
        		change.ipc$dispatch("setOut.(Ljava/lang/String;)V", new Object[]{this, s});
        		return;
        	}
            this.out = Integer.parseInt(s);
        }
    }
}
