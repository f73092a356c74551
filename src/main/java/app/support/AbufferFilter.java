/*
 * Describes an abuffer audio source node. fastjson can fill its fields from JSON, and toArgs turns
 * them into a flat list of alternating option names and values.
 */
package app.support;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

import java.util.ArrayList;

@JSONType(typeName = AbufferFilter.NAME)
public class AbufferFilter extends FilterNode {

    public final static String NAME = "abuffer";

    public AbufferFilter() {
        super(NAME);
    }

    @JSONField(name = "sample_rate")
    public int sampleRate;

    @JSONField(name = "sample_fmt")
    public String sampleFmt;

    @JSONField(name = "channel_layout")
    public String channelLayout;

    public long channelLayoutMask;

    @JSONField(name = "channels")
    public int channels;

    /**
     * -1 means unset, so toArgs falls back to the sampleFmt name.
     */
    public int sampleFmtId = -1;

    @Override
    Object[] toArgs() {
        // Unset options are skipped: a zero sample rate, channel count or mask, a -1 format id,
        // and null strings. A numeric id or mask wins over its string form, so 44100 Hz, format
        // name "s16" and 2 channels give ["sample_rate", 44100, "sample_fmt", "s16", "channels",
        // 2].
        ArrayList<Object> list = new ArrayList<>();
        if (0 != this.sampleRate) {
            list.add("sample_rate");
            list.add(this.sampleRate);
        }
        if (-1 != sampleFmtId) {
            list.add("sample_fmt");
            list.add(this.sampleFmtId);
        } else if (null != this.sampleFmt) {
            list.add("sample_fmt");
            list.add(this.sampleFmt);
        }
        if (0 != this.channels) {
            list.add("channels");
            list.add(this.channels);
        }
        if (0L != this.channelLayoutMask) {
            list.add("channel_layout");
            list.add(this.channelLayoutMask);
        } else if (null != this.channelLayout) {
            list.add("channel_layout");
            list.add(this.channelLayout);
        }

        return list.toArray();
    }

}
