/*
 * Runs one frame through a shared effects pipeline. renderFrame turns the skin beautifier and face
 * shaper passes on or off from the scene's state, draws the input texture with the output pass,
 * then runs the pipeline. All three passes come from the pipeline's component lookup and are freed
 * together by release. setSize and renderFrame make GL calls, so they need the thread that owns
 * the current GL context.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.opengl.GLES20;

import app.support.ComponentLookup;
import app.support.FaceShaperRenderer;
import app.support.Pipeline;
import app.support.PipelineImpl;
import app.support.SkinBeautifierRenderer;
import app.support.TextureRenderer;

/**
 * Applies effects, including a skin beautifier and face shaper.
 *
 */
public class StageRenderer2 {

    private int width;
    private int height;
    private final Pipeline pipeline;
    private final SkinBeautifierRenderer primaryPass;
    private final FaceShaperRenderer secondaryPass;
    private final TextureRenderer outputPass;

    public StageRenderer2(Context context) {
        pipeline = new PipelineImpl(context, 6);
        final ComponentLookup lookup = pipeline.getComponentLookup();

        this.primaryPass = lookup.getComponent(SkinBeautifierRenderer.class);
        this.secondaryPass = lookup.getComponent(FaceShaperRenderer.class);
        this.outputPass = lookup.getComponent(TextureRenderer.class);
    }

    public void release() {
        pipeline.release();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
        if (null != pipeline) {
            pipeline.setSize(this.width, this.height);
        }
    }

    /**
     * The texture and result sizes are passed to draw and process in height, width order.
     */
    public void renderFrame(boolean front, int textureWidth, int textureHeight, int resultWidth, int resultHeight, float[] textureMatrix, CompositionScene output) {
        // Front frames turn off the face shaper and let trackInfo switch the skin beautifier.
        // Other frames run the face shaper with the timeline's face parameters and turn off the beautifier.
        if (front) {
            secondaryPass.setEnabled(false);
            com.taobao.taopai.stage.SkinBeautifierState state = output.trackInfo;
            primaryPass.setEnabled(state.enabled);
            // Parameters are pushed only when the beautifier is on. While it is off, the pass
            // keeps whatever parameters it last had.
            if (state.enabled) {
                primaryPass.setParameters(state.parameters);
            }
        } else {
            secondaryPass.setEnabled(true);
            secondaryPass.setParameters(output.timeline.faceParams);
            primaryPass.setEnabled(false);
        }

        // Resized every frame from the last setSize values, so a size change takes effect on the
        // next frame without further calls.
        outputPass.setSize(this.width, this.height);
        outputPass.draw(textureHeight, textureWidth, textureMatrix);
        pipeline.process(resultHeight, resultWidth);
    }

}
