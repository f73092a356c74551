/*
 * Checks two things a page's session carries. The first is the project and mission that one page
 * writes into an intent and the next page reads back. The second is how a link's query values
 * override the engine options that come from a file mapper. Each test builds its own sessions and
 * resolver, so the tests share no state.
 */
package com.taobao.taopai.business.session;

import android.content.Intent;

import com.taobao.taopai.tracking.Mission;
import com.taobao.tixel.nle.DefaultProject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.support.CompositeResolver;
import app.support.EngineOptions;
import app.support.Mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditSessionImplTest {

    /**
     * Builds a session on the Robolectric application whose mission has the given id and 0 as its
     * second value; the last two constructor arguments are null.
     */
    private static EditSessionImpl session(String missionId) {
        return new EditSessionImpl(RuntimeEnvironment.getApplication(), new Mission(missionId, 0), null, null);
    }

    @Test
    public void theNextPageGoesOnWithTheProjectAndMission() {
        // The record page hands its clips on in the intent that opens the preview.
        EditSessionImpl record = session("m1");
        DefaultProject project = new DefaultProject(null);
        record.bindProject(project);
        Intent next = new Intent();
        // writeTo packs the bound project and the mission into the intent. The asserts below
        // expect a mission sequence of 1, although the mission was built with 0.
        record.writeTo(next);

        EditSessionImpl preview = session("m1");
        preview.setIntent(next);
        assertFalse(preview.isProjectMissing());
        // assertSame, not assertEquals: the preview must hold the very project object the record
        // page bound.
        assertSame(project, preview.getProject());
        assertEquals("m1", next.getStringExtra("taopai-mission-id"));
        assertEquals(1, next.getIntExtra("taopai-mission-seq", 0));

        // A page opened with no project to go on with knows it.
        EditSessionImpl alone = session("m2");
        // An intent that never went through writeTo carries no project, so the page must report it
        // as missing.
        alone.setIntent(new Intent());
        assertTrue(alone.isProjectMissing());
    }

    @Test
    public void theLinkQueryOverridesTheEngineDefaults() {
        // Answers only the exporterFlags key, with two comma-separated flag names, and null for
        // every other key.
        Mapper<String, String> file = key -> "exporterFlags".equals(key) ? "video-encoder-thread,fix-video-timestamp" : null;
        CompositeResolver resolver = CompositeResolver.of(new Mapper[]{file});
        Map<String, Object> params = new HashMap<>();
        params.put("compositor/race-renderer", "false");
        // Binding adds the link's query values. The "compositor/race-renderer" value of "false"
        // must win over the default.
        resolver.bind(params);
        ActivityComponentBuilder config = new ActivityComponentBuilder(resolver);

        assertFalse(config.get(EngineOptions.USE_RACE_RENDER));
        // The two flag names from the file mapper come out as the int 3.
        assertEquals(3, config.get(EngineOptions.EXPORTER_FLAGS));
        // No source sets the resizable stage, so this checks its default.
        assertTrue(config.get(EngineOptions.VIDEO_COMPOSITOR_RESIZABLE_STAGE));
    }
}
