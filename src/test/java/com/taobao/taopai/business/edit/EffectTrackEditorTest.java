/*
 * Checks how EffectTrackEditor.buildTrackGroup lays out effect spans. Each call returns a new
 * group built from the previous one plus a span for the given effect. spans() renders a group as
 * "effect:in-out" entries in track order, so the expected strings read as the timeline.
 */
package com.taobao.taopai.business.edit;

import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EffectTrackEditorTest {

    private static String spans(TrackGroup group) {
        StringBuilder out = new StringBuilder();
        // ProjectUtil.toArray lists the group's tracks in order; the empty array supplies the
        // element type.
        for (EffectTrack track : ProjectUtil.toArray(group, new EffectTrack[0])) {
            out.append(track.getEffect()).append(':').append(track.getInPoint()).append('-')
                    .append(track.getOutPoint()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void aHeldEffectCutsIntoOthersAndJoinsTheSameEffectBeforeIt() {
        Document document = ProjectUtil.newDocument();
        // A null group starts from an empty timeline.
        TrackGroup kept = EffectTrackEditor.buildTrackGroup(document, null, 401, 0f, 2f);
        kept = EffectTrackEditor.buildTrackGroup(document, kept, 402, 3f, 5f);
        assertEquals("401:0.0-2.0 402:3.0-5.0", spans(kept));

        // 401 held from 1.5 s to 4 s: it joins the 401 it overlaps and pushes 402's start to 4 s.
        TrackGroup held = EffectTrackEditor.buildTrackGroup(document, kept, 401, 1.5f, 4f);
        assertEquals("401:0.0-4.0 402:4.0-5.0", spans(held));

        // Another effect inside one splits it around itself.
        TrackGroup split = EffectTrackEditor.buildTrackGroup(document, held, 403, 1f, 2f);
        assertEquals("401:0.0-1.0 403:1.0-2.0 401:2.0-4.0 402:4.0-5.0", spans(split));
    }
}
