/*
 * Declares begin, per-step and end callbacks for compositor steps, using step codes 0 to 4.
 */
package com.taobao.taopai.tracking;

public interface CompositorStepListener {

    int COMPOSITOR_STEP_FACE_AND_STICKER = 0;
    int COMPOSITOR_STEP_ENCODER_OUTPUT = 1;
    int COMPOSITOR_STEP_EFFECT = 2;
    int COMPOSITOR_STEP_FILTER = 3;
    int COMPOSITOR_STEP_MAX_UNUSED = 4;

    void onStepBegin();

    void onStep(int step);

    void onStepEnd();

}
