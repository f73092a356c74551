/*
 * Renderer component that registers an empty media handler with its stage host when it is
 * constructed.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.mediafw.MediaHandler;

public class StageRenderer extends Stage2
{
    MediaHandler listener=new MediaHandler() {
    };

    protected final StageHost2 stageEngine;

    public StageRenderer(StageHost2 stageEngine) {
        this.stageEngine = stageEngine;
        this.stageEngine.attachRenderer(listener);
    }

    public static final int REDNER_STATE_CARD_PRASING_DONE = 10086;
    public static final int REDNER_STATE_RACE_INIT = 10087;
}
