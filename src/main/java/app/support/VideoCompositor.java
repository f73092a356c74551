/*
 * A GL media node that feeds frames from one FrameSource into a stage rendering to a Surface, then
 * triggers one downstream processor per frame. When a handled message finds the output ready and
 * input.updateFrame returns true, markIdle hands the texture, transform matrix and time to the
 * SurfaceStage and sets frameRendered. The stage callback onStageFrame then executes the output,
 * clears the flag and posts the next default event. The size, surface and texture target are read
 * in onStart, and both ports are checked in validateStart.
 */
package app.support;

import android.opengl.GLES11Ext;
import android.view.Surface;

import com.taobao.taopai.mediafw.FrameSource;
import com.taobao.taopai.mediafw.MediaFrameHandler;
import com.taobao.taopai.mediafw.NodeContext;
import com.taobao.taopai.mediafw.SlotListener;
import com.taobao.taopai.mediafw.impl.GlNode;
import com.taobao.taopai.opengl.GLContext;
import com.taobao.taopai.stage.Creator;
import com.taobao.taopai.stage.StageController;
import com.taobao.taopai.stage.StageHost2;
import com.taobao.taopai.stage.SurfaceStage;
import com.taobao.taopai.tracking.ExportTrackingCallback;
import com.taobao.tixel.nle.DefaultProject;

public class VideoCompositor extends GlNode implements SlotListener, com.taobao.taopai.mediafw.MediaFrameHandler {
    private final StageController stage;
    private final SurfaceStage stageQueue;
    private final DefaultProject project;
    private final ExportTrackingCallback trackingSession;

    /**
     * Stays -1 until postCommand sets it, and is passed to the stage's setRenderer at start.
     */
    private int textureTarget = -1;
    private int width;
    private int height;
    private Surface surface4;

    private FrameSource input;
    private com.taobao.taopai.mediafw.MediaProcessor output;
    /**
     * inputReady is set only by onTeardown; frameRendered holds off new frames until the stage
     * reports the previous one.
     */
    private boolean inputReady;
    private boolean frameRendered;

    public VideoCompositor(
        NodeContext context,
        GLContext glContext,
        Creator<GLContext, StageController> stageFactory,
        DefaultProject project,
        ExportTrackingCallback trackingSession,
        int targetType
    ) {
        super(context, glContext);

        this.trackingSession = trackingSession;
        this.project = project;

        // The stage is built on this node's GL context, and its SurfaceStage component receives
        // the frames and calls back onStageFrame.
        stage = stageFactory.create(glContext);
        stageQueue = stage.getComponent(VideoCompositor::createStage);
        stageQueue.setCallback(this::onStageFrame);
        stage.setTargetType(targetType);
    }

    private static SurfaceStage createStage(StageHost2 host) {
        return new SurfaceStage(host);
    }

    public VideoCompositor setSize(int outputWidth, int outputHeight) {
        this.width = outputWidth;
        this.height = outputHeight;
        return this;
    }

    public VideoCompositor setSurface(Surface surface) {
        this.surface4 = surface;
        return this;
    }

    public VideoCompositor postCommand(int textureTarget) {
        this.textureTarget = textureTarget;
        return this;
    }

    public void setInput(FrameSource input) {
        this.input = input;
    }

    /**
     * Only port 0 exists; any other index yields null from the getters and an
     * IndexOutOfBoundsException from the setters.
     */
    public SlotListener getSlotListener(int index) {
        switch(index) {
            case 0:
                return this;
            default:
                return null;
        }
    }

    @Override
    public com.taobao.taopai.mediafw.MediaInputPort getInputPort(int index) {
        return getSlotListener(index);
    }

    @Override
    public void setInputPort(int index, com.taobao.taopai.mediafw.MediaInputPort port) {
        switch(index) {
            case 0:
                setInput((FrameSource)port);
                break;
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    public MediaFrameHandler getFrameHandler(int index) {
        switch(index) {
            case 0:
                return this;
            default:
                return null;
        }
    }

    @Override
    public com.taobao.taopai.mediafw.MediaTag getOutputPort(int index) {
        return getFrameHandler(index);
    }

    @Override
    public void setOutputPort(int index, com.taobao.taopai.mediafw.MediaTag tag) {
        switch(index) {
            case 0:
                output = (com.taobao.taopai.mediafw.MediaProcessor)tag;
                break;
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    @Override
    protected int validateStart() {
        // Returning -1 refuses to start while either port is unconnected, which also keeps
        // markIdle from meeting a null input or output.
        if (null == output || null == input) {
            Logger6.log("VideoCompositor", "Node(%d, %s): not connected", context.getNodeId(), context.getName());
            return -1;
        }
        return 0;
    }

    @Override
    protected void onStart() {
        // The surface and renderer are set before start2, the size and project after it, and the
        // first default event is posted only once all of this is done.
        stageQueue.setSurface(surface4, width, height);
        stage.setRenderer(textureTarget);
        stage.start2();
        stage.setSize(width, height);
        stage.apply(project, -1);
        postDefaultEvent();
    }

    @Override
    protected void onStop() {
        stage.stop2();
    }

    @Override
    protected void onMessage(int p0, int p1, Object p2) {
        // While a frame is still with the stage, further messages are ignored, so at most one
        // frame is in flight.
        if (frameRendered) {
            return;
        }
        markIdle();
    }

    private void markIdle() {
        if (!output.isReady()) {
            return;
        }
        if (input.updateFrame()) {
            final int texture = input.getTextureId();
            final float[] matrix = input.getTransformMatrix();
            final float timeUs = input.getTimestamp();
            // Dividing by 1,000,000 turns a timestamp of 2,500,000 into 2.5, the value passed to
            // onFloatValue and setZoom.
            final float timeMs = timeUs / 1000000;
            context.onFloatValue(timeMs);
            stageQueue.setParameters(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture, matrix);
            stageQueue.setZoom(timeMs);
            frameRendered = true;
            return;
        }
        // With no new frame, 0 is reported through reportInt only after onTeardown has set
        // inputReady; before that the node simply waits for the next event.
        if (inputReady) {
            context.reportInt(0);
        }
    }

    private void onStageFrame(SurfaceStage stage) {
        trackingSession.onFrameRendered();
        output.execute();
        // Cleared after the output runs and before the next event, so that event can pick up a new
        // frame.
        frameRendered = false;
        postDefaultEvent();
    }

    @Override
    public void handle(com.taobao.taopai.mediafw.MediaInputPort port) {
        // handle and onBufferAvailable only post the default event, so new input or a free output
        // buffer makes the node check again.
        postDefaultEvent();
    }

    @Override
    public void onBufferAvailable() {
        postDefaultEvent();
    }

    @Override
    protected void onTeardown(int result) {
        inputReady = true;
        postDefaultEvent();
    }

    @Override
    public void close() {
        // nothing to do
    }
}
