/*
 * Drives an AR session and draws its frames. onResume creates the session on first use, after
 * checking that the AR Engine service is installed, sets focus and plane finding, then resumes it;
 * onPause pauses it and onDestroy stops it. Each drawScene call updates the session and takes the
 * camera's view and projection matrices. It then handles at most one touch event from the queue
 * shared with the view, applies pending scale and pan to the selected renderable, and draws the
 * point-cloud background followed by every added renderable. A tap that places on a plane first
 * evicts the oldest renderable once there are 16 or more, then reports the hit to the tap
 * listener.
 */
package com.taobao.arhome.arsdk.graphics;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLES20;
import android.view.MotionEvent;
import android.widget.Toast;

import com.huawei.hiar.ARAnchor;
import com.huawei.hiar.ARCamera;
import com.huawei.hiar.ARConfigBase;
import com.huawei.hiar.AREnginesApk;
import com.huawei.hiar.ARFrame;
import com.huawei.hiar.ARHitResult;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARSession;
import com.huawei.hiar.ARTrackable;
import com.huawei.hiar.exceptions.ARCameraNotAvailableException;
import com.huawei.hiar.exceptions.ARUnavailableServiceApkTooOldException;
import com.taobao.arhome.arsdk.graphics.render.ar.ARPlaneFindingMode;
import com.taobao.arhome.arsdk.graphics.render.ar.PlaneFindingSettings;
import com.taobao.arhome.arsdk.math.vector.Vector2;
import com.taobao.arhome.arsdk.math.vector.Vector3;
import com.taobao.arhome.arsdk.utils.ArDemoRuntimeException;
import com.taobao.arhome.arsdk.utils.ConnectAppMarketActivity;
import com.taobao.arhome.arsdk.utils.DisplayRotationHelper;
import com.taobao.arhome.arsdk.utils.Logger;
import com.taobao.arhome.arsdk.utils.SessionHelper;
import com.taobao.arhome.arsdk.utils.TouchEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.support.PointCloudRenderable;
import app.support.Renderable;

/**
 * Renderer of the AR scene.
 */
public class ARScene extends BaseRenderer {
    private static final String TAG = "ARScene";

    /**
     * Created when the GL context is ready and updated each frame ahead of the renderables, with
     * the same frame, config and matrices.
     */
    private PointCloudRenderable backgroundRenderer;

    private DisplayRotationHelper displayHelper = new DisplayRotationHelper();
    private SessionHelper sessionHelper;

    /**
     * Null until onResume creates it, and again after a camera failure, a stop or onDestroy; while
     * it is null drawScene only clears the screen.
     */
    private ARSession arSession;
    private com.huawei.hiar.c arConfig;
    /**
     * Order matters: hit-testing selects the first match, and plane-tap eviction removes the
     * element at index 0.
     */
    private ArrayList<Renderable> renderables = new ArrayList<>();
    // ARRenderableNode which is tapped and selected.
    private Renderable selectedRenderable;

    /**
     * When null, the engine's default plane finding mode is kept and plane hits are not filtered
     * by orientation.
     */
    private PlaneFindingSettings sceneConfig;
    private OnTapPlaneEventListener tapListener;

    private Context context2;

    /**
     * Set once the app market has been opened, so a later attempt that still finds the service
     * missing finishes the host instead, when a finish listener is set.
     */
    private boolean installRequested = false;


    /**
     * The interface definition for a callback to be invoked when a plane is tapped.
     */
    public interface OnTapPlaneEventListener {
        /**
         * Called from drawScene with the first plane hit that passed every check in hitTestPlanes.
         */
        void onTapPlane(ARHitResult hitResult);
    }

    public ARScene(Context context) {
        super(context);
        context2 = context;
        sessionHelper = new SessionHelper(context);
    }

    /**
     * configureSession reads this only when the session is first created, so it must be set before
     * the first onResume to change plane finding; hit filtering in hitTestPlanes reads it on every
     * tap.
     */
    public void setSceneConfig(PlaneFindingSettings sceneConfig) {
        this.sceneConfig = sceneConfig;
    }

    /**
     * Called when the GL context is created.
     */
    @Override
    protected void onContextReady(GL10 gl, EGLConfig config) {
        displayHelper.init();
        initBackgroundRenderer();
    }

    /**
     * Initialize BackgroundRenderer.
     */
    private void initBackgroundRenderer() {
        backgroundRenderer = new PointCloudRenderable(context2);
    }

    /**
     * Called when the surface size changes.
     */
    @Override
    protected void onSurfaceResized(GL10 gl, int width, int height) {
        displayHelper.onSurfaceChanged(width, height);
        sessionHelper.setViewportSize(width, height);
        // Existing renderables get the new size here; ones added later take it from addRenderable.
        for (Renderable renderable : renderables) {
            renderable.setViewSize(width, height);
        }
    }

    /**
     * Called when a frame is redrawn.
     */
    @Override
    protected void drawScene() {
        // Clear screen to notify driver it should not load any pixels from previous frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // The screen is still cleared above, so without a session each frame shows only the clear
        // color.
        if (arSession == null) {
            return;
        }
        // Update the session's display geometry after the display changed.
        if (sessionHelper.isDisplayChanged()) {
            sessionHelper.updateDisplayGeometry(arSession);
        }

        try {
            // Obtain the current frame from the session.
            arSession.setCameraTextureName(displayHelper.getTextureId());
            // The texture name is set before update so this frame's camera image goes to the
            // helper's texture.
            ARFrame frame = arSession.update();
            ARCamera camera = frame.getCamera();
            float[] viewmtx = new float[16];
            camera.getViewMatrix(viewmtx, 0);
            float[] projmtx = new float[16];
            // Near and far clip planes of 0.1 and 100, in the session's world units.
            camera.getProjectionMatrix(projmtx, 0, 0.1f, 100.0f);

            displayHelper.onDrawFrame(frame);

            // Handled before applyGestureTransform, so a renderable selected by this frame's event
            // already receives the pending scale and pan.
            handleTapEvent(frame, camera, viewmtx, projmtx);

            applyGestureTransform();

            // The background and every renderable get the same frame, config and matrices, so all
            // are drawn with one camera pose.
            backgroundRenderer.update(frame, arConfig, viewmtx, projmtx);

            for (Renderable renderable : renderables) {
                renderable.draw(frame, arConfig, viewmtx, projmtx);
            }
        } catch (ArDemoRuntimeException exception) {
            // Either catch ends only this frame; the next call starts again with a fresh update.
            Logger.error(TAG, "Exception on the ArDemoRuntimeException!");
        } catch (Throwable t) {
            // Avoid crashing the application due to unhandled exceptions.
            Logger.error(TAG, "Exception on the OpenGL thread.");
        }
    }

    public void addRenderable(Renderable mArRenderable) {
        // Uses the last known view size so a renderable added after a resize is sized correctly;
        // no limit on the list is applied here.
        mArRenderable.setViewSize(viewWidth, viewHeight);
        renderables.add(mArRenderable);
    }

    @Override
    public void onResume() {
        // Stays true when a session already exists, so a later onResume only resumes it.
        boolean runAR = true;
        if (arSession == null){
            try {
                boolean isInstallArEngineApk = ensureArEngineInstalled();
                if (!isInstallArEngineApk) {
                    // Returning here leaves arSession null, so the next onResume repeats the
                    // install check.
                    if (null != finishListener) {
                        finishListener.doFinish();
                    }
                    return;
                }

                arSession = new ARSession(context2.getApplicationContext());
                arConfig = new com.huawei.hiar.c(arSession);
                configureSession();
            } catch (Exception e) {
                // Any failure while creating or configuring leads to stopArSession below, which
                // stops whatever session object was already assigned.
                runAR = false;
                if (null != finishListener) {
                    finishListener.doFinish();
                }
            }
        }
        if (runAR) {
            try {
                arSession.resume();
            } catch (ARCameraNotAvailableException e) {
                Toast.makeText(context2, "Camera open failed, please restart the app", Toast.LENGTH_LONG)
                        .show();
                // Clearing the reference makes the next onResume build and configure a new
                // session; the display listener is not registered on this path.
                arSession = null;
                return;
            }
            sessionHelper.registerDisplayListener();
        } else {
            stopArSession();
        }
    }

    @Override
    public void onPause() {
        if (arSession != null) {
            sessionHelper.unregisterDisplayListener();
            arSession.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (arSession != null) {
            // After stopping, the reference is cleared so onResume would build a new session;
            // renderables are destroyed even when no session existed.
            arSession.stop();
            arSession = null;
        }
        destroyRenderables();
    }

    private void configureSession() {
        try {
            // Set auto focus.
            arConfig.setFocusMode(ARConfigBase.FocusMode.AUTO_FOCUS);
            // set ardemo config
            if (sceneConfig != null) {
                // The two enums are matched by ordinal; any mode other than these two leaves the
                // engine's default.
                if (sceneConfig.getFindingMode().ordinal() == ARPlaneFindingMode.VERTICAL_ONLY.ordinal()) {
                    arConfig.setPlaneFindingMode(ARConfigBase.PlaneFindingMode.VERTICAL_ONLY);
                } else if (sceneConfig.getFindingMode().ordinal() == ARPlaneFindingMode.HORIZONTAL_ONLY.ordinal()) {
                    arConfig.setPlaneFindingMode(ARConfigBase.PlaneFindingMode.HORIZONTAL_ONLY);
                }
            }
            arConfig.b(1);
            arSession.configure(arConfig);
        } catch (ARUnavailableServiceApkTooOldException e) {
            // Only a message is shown: the session stays assigned and onResume still goes on to
            // resume it.
            Toast.makeText(context2, "Please update HuaweiARService.apk", Toast.LENGTH_LONG).show();
        } finally {
            // Runs whether or not configuration failed; arSession is non-null here because
            // onResume assigns it before calling configureSession.
            showSemanticModeMessage();
        }
    }

    private void destroyRenderables() {
        if(renderables == null){
            return;
        }
        // Each renderable is destroyed but stays in the list.
        for (Renderable renderable : renderables) {
            renderable.destroy();
        }
    }

    private void showSemanticModeMessage() {
        String message = "";
        // Values other than 0, 1 and 2 leave the message empty, so no toast is shown.
        switch (arSession.getSupportedSemanticMode()) {
            case 0:
                message = "The running environment does not support the semantic mode.";
                break;
            case 1:
                message = "The running environment supports only the plane semantic mode.";
                break;
            case 2:
                message = "The running environment supports only the target semantic mode.";
                break;
            default:
                break;
        }
        if (!message.isEmpty()) {
            Toast.makeText(context2, message, Toast.LENGTH_LONG).show();
        }
    }

    public boolean captureFrame() {
        // True only while a renderable is selected; isReady returns this, and RenderView starts a
        // pinch-scale only when it is true.
        return selectedRenderable != null;
    }

    public void queueTapEvent(float mX, float mY) {
        TouchEvent event = TouchEvent.createTap(new Vector2(mX, mY));
        // The queue passed in by RenderView holds two events; offer returns false and the tap is
        // lost when it is full.
        motionEvents.offer(event);
    }

    public void setTapListener(OnTapPlaneEventListener listener) {
        tapListener = listener;
    }

    public OnTapPlaneEventListener updateFps() {
        // Returns the listener set through setTapListener, or null if none was set.
        return tapListener;
    }

    /**
     * Checks whether the AR Engine service is installed; if not, opens the app market to
     * request the installation.
     *
     * @return true if the AR Engine service is installed
     */
    private boolean ensureArEngineInstalled() {
        // The service is checked twice: here to decide whether to ask for installation, and again
        // at the end, whose result is returned.
        boolean isInstalled = AREnginesApk.isAREngineApkReady(context2.getApplicationContext());
        if (!isInstalled) {
            // On a repeat attempt with a finish listener the user is told to install and the host
            // is finished; without a listener the code falls through and opens the market again.
            if (installRequested) {
                Toast.makeText(context2, "Please agree to install.", Toast.LENGTH_LONG).show();
                if (null != finishListener) {
                    finishListener.doFinish();
                    return false;
                }
            }
        }
        Logger.debug(TAG, "Is Install AR Engine Apk: " + isInstalled);
        if (!isInstalled) {
            // Starting the activity returns without waiting for the install; the re-check below
            // decides the result.
            context2.startActivity(new Intent(context2, ConnectAppMarketActivity.class));
            installRequested = true;
        }
        return AREnginesApk.isAREngineApkReady(context2.getApplicationContext());
    }

    private void stopArSession() {
        Logger.info(TAG, "stopArSession start.");
        if (arSession != null) {
            arSession.stop();
            arSession = null;
        }
        Logger.info(TAG, "stopArSession end.");
    }

    @Override
    public boolean isReady() {
        return captureFrame();
    }

    @Override
    protected final boolean shouldDraw() {
        // Always true, and final so subclasses cannot turn drawing off.
        return true;
    }

    private void resetTransformDefaults() {
        scaleFactor = 1.0f;
        translateAccum = 0.0f;
    }

    private void applyGestureTransform() {
        if (null != selectedRenderable) {
            // Apply scale if scaling is supported
            if (selectedRenderable.isScalable()) {
                selectedRenderable.scale(scaleFactor);
            }

            // Apply translation if panning is supported
            if (selectedRenderable.isTranslatable()) {
                // Only the Y component moves, by the amount accumulated since the last frame.
                Vector3 vec = new Vector3(0.0, translateAccum, 0.0);
                selectedRenderable.translate(vec);
            }
        }
        // Reset every frame, even with nothing selected, so gestures made without a selection are
        // discarded and each accumulated value is applied at most once.
        resetTransformDefaults();
    }


    /**
     * Handles the next queued touch event: moves, selects or places virtual objects.
     */
    private void handleTapEvent(ARFrame frame, ARCamera camera, float[] viewmtx, float[] projmtx) {
        // One event per frame; it is removed from the queue before the tracking check, so events
        // taken while the camera is not tracking are discarded.
        TouchEvent event = motionEvents.poll();
        if (event == null) {
            return;
        }
        if (camera.getTrackingState() != ARTrackable.TrackingState.TRACKING) {
            return;
        }

        switch (event.getType()) {
            case 3: {
                if (null != selectedRenderable) {
                    // Uses the event's end position, so the anchor moves to where the gesture
                    // ended.
                    ARHitResult hitResult = hitTestPlanes(frame, camera, event.getEndPosition());
                    if (hitResult != null) {
                        ARAnchor oldAnchor = selectedRenderable.getAnchor();
                        ARAnchor newAnchor = hitResult.createAnchor();
                        // The anchor is replaced only when both the old and the new anchor exist;
                        // otherwise the renderable stays where it was.
                        if (oldAnchor != null && newAnchor != null) {
                            float[] oldModelMatrix = new float[16];
                            float[] newModelMatrix = new float[16];
                            oldAnchor.getPose().c().a(oldModelMatrix, 0);
                            newAnchor.getPose().c().a(newModelMatrix, 0);
                            newAnchor.getPose().a(
                                oldModelMatrix, 0,
                                newModelMatrix, 0
                            );
                            selectedRenderable.setAnchor(newAnchor);
                        }
                    }
                    new StringBuilder().append("handleGestureEvent: hitResult is null ")
                            .append(hitResult == null).toString();
                }
                break;
            }
            case 5: {
                selectRenderableAt(viewmtx, projmtx, event);
                break;
            }
            case 4: {
                // A placement tap first clears any selection, even when it then misses every
                // plane.
                if (null != selectedRenderable) {
                    selectedRenderable.setSelected(false);
                    selectedRenderable = null;
                }

                ARHitResult hitResult = hitTestPlanes(frame, camera, event.getPosition());
                if (hitResult != null) {
                    onHitResult(hitResult);
                }
            }
            break;
            default: {
                Logger.error(TAG, "Unknown motion event type, and do nothing.");
            }
            break;
        }
    }

    /**
     * Clears the previous selection first, so a tap that hits nothing leaves no renderable
     * selected; only the first match in list order is selected.
     */
    private void selectRenderableAt(float[] viewmtx, float[] projmtx, TouchEvent event) {
        if (null != selectedRenderable) {
            selectedRenderable.setSelected(false);
            selectedRenderable = null;
        }

        for (Renderable renderable : renderables) {
            if (renderable.hitTest(viewmtx, projmtx, event.getPosition())) {
                // only support single select
                selectedRenderable = renderable;
                selectedRenderable.setSelected(true);
                break;
            }
        }
    }

    private void onHitResult(ARHitResult hitResult) {
        // At 16 or more renderables the oldest is destroyed and removed before the listener runs;
        // with 16 in the list one is evicted, leaving 15 when the listener is called.
        if (renderables.size() >= 16) {
            renderables.get(0).destroy();
            renderables.remove(0);
        }
        if (null != tapListener) {
            tapListener.onTapPlane(hitResult);
        }
    }

    private ARHitResult hitTestPlanes(ARFrame frame, ARCamera camera, Vector2 point) {
        // The frame's hit test takes a MotionEvent, so a synthetic ACTION_DOWN at the point, timed
        // now with no meta state, is built for it.
        List<ARHitResult> hitTestResults = frame.hitTest(
                MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(),
                MotionEvent.ACTION_DOWN, point.getX(), point.getY(), 0));
        // base type hitResult
        final ARHitResult unknownResult = null;
        // Results are checked in list order and the first accepted plane hit is returned; null
        // entries, other trackables and rejected planes are skipped.
        for (int i = 0; i < hitTestResults.size(); i++) {
            ARHitResult hit = hitTestResults.get(i);
            if (hit == null) {
                continue;
            }
            ARTrackable trackable = hit.getTrackable();
            // Accept a plane hit whose pose lies in the plane polygon and in front of the camera
            // (distance > 0).
            if (trackable instanceof ARPlane) {
                // planeDistance is positive when the pose returned by camera.a() lies on the side
                // the plane's normal points to.
                boolean isobjTrack = ((ARPlane) trackable).isPoseInPolygon(hit.getHitPose())
                        && (planeDistance(hit.getHitPose(), camera.a()) > 0);
                if (isobjTrack) {
                    // restrict to the configured AR plane finding mode
                    if (sceneConfig != null) {
                        // With a configured orientation the plane must also match it: vertical
                        // facing for VERTICAL_ONLY, upward or downward facing for HORIZONTAL_ONLY;
                        // any other mode accepts every plane type.
                        if (sceneConfig.getFindingMode().ordinal() == ARPlaneFindingMode.VERTICAL_ONLY.ordinal()) {
                            isobjTrack = ((ARPlane) trackable).getType().equals(ARPlane.PlaneType.VERTICAL_FACING);
                        } else if (sceneConfig.getFindingMode().ordinal() == ARPlaneFindingMode.HORIZONTAL_ONLY.ordinal()) {
                            isobjTrack =
                                    ((ARPlane) trackable).getType().equals(ARPlane.PlaneType.HORIZONTAL_UPWARD_FACING)
                                    || ((ARPlane) trackable).getType().equals(ARPlane.PlaneType.HORIZONTAL_DOWNWARD_FACING);
                        }
                    }
                }

                if (isobjTrack) {
                    if (trackable instanceof ARPlane) {
                        // if set plane as prior one
                        return hit;
                    }
                    return unknownResult;
                }
            }
        }
        // Null when no plane hit passes all the checks.
        return unknownResult;
    }

    /**
     * Signed distance from the plane pose to cameraPose along the plane pose's local Y axis, used
     * as the normal: with the plane at y 0, normal (0, 1, 0) and the camera at y 1.5 the result is
     * 1.5, while a camera 0.5 below gives -0.5 and the hit is rejected.
     */
    private static float planeDistance(ARPose planePose, ARPose cameraPose) {
        float[] normal = new float[3];
        planePose.getTransformedAxis(1, 1.0f, normal, 0);
        return (cameraPose.tx() - planePose.tx()) * normal[0]
                + (cameraPose.ty() - planePose.ty()) * normal[1]
                + (cameraPose.tz() - planePose.tz()) * normal[2];
    }

    public int getRenderableCount() {
        return renderables.size();
    }

}
