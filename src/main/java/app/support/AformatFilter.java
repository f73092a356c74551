/*
 * Builds the option list for an aformat node, where each option carries an array of allowed values
 * and numeric arrays take precedence over name arrays.
 */
package app.support;

import com.taobao.taopai.media.ff.MediaFormats;

import java.util.ArrayList;

public class AformatFilter extends FilterNode {

    public AformatFilter() {
        super("aformat");
    }

    public int[] sampleRates;

    public String[] sampleFmtNames;

    public int[] sampleFmts;

    public String[] channelLayoutNames;

    public long[] channelLayouts;

    @Override
    Object[] toArgs() {
        ArrayList<Object> list = new ArrayList<>();
        if (null != this.sampleRates) {
            list.add("sample_rates");
            list.add(this.sampleRates);
        }

        // Numeric format ids are turned into a String[] by MediaFormats before being passed on,
        // and sampleFmtNames is used only when sampleFmts is null.
        if (null != this.sampleFmts) {
            String[] names = MediaFormats.sampleFormatNames(this.sampleFmts);
            list.add("sample_fmts");
            list.add(names);
        } else if (null != this.sampleFmtNames) {
            list.add("sample_fmts");
            list.add(this.sampleFmtNames);
        }

        // Layouts follow the same precedence: channelLayouts masks become names, and
        // channelLayoutNames is the fallback.
        if (null != this.channelLayouts) {
            String[] names = MediaFormats.channelLayoutNames(this.channelLayouts);
            list.add("channel_layouts");
            list.add(names);
        } else if (null != this.channelLayoutNames) {
            list.add("channel_layouts");
            list.add(this.channelLayoutNames);
        }

        return list.toArray();
    }
}
