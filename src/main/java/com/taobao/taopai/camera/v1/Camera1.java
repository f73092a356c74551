/*
 * Drives one camera through an asynchronous lifecycle: start() sets the desired state and doStart
 * asks a DeviceLoader to open the chosen camera id. When the open succeeds, a request builder is
 * created and filled by doConfigureRequest. doStartSession then starts a session through a
 * SessionLoader once a preview surface exists. The device, session and loader fields are shared by
 * these steps, and each loader's cancelled flag drops or releases results that arrive after a
 * stop. Flash, zoom, focus and parameter changes edit requestBuilder and take effect when the
 * repeating request is resubmitted.
 */
package com.taobao.taopai.camera.v1;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.support.v4.math.MathUtils;
import android.view.SurfaceHolder;

import com.taobao.tao.log.TLog;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.CameraParameterControl;
import com.taobao.tixel.api.android.camera.CameraController;
import com.taobao.tixel.api.android.camera.CaptureParameterSet;
import com.taobao.tixel.api.android.camera.PreviewFrameReceiver;
import com.taobao.tixel.api.media.MediaDispatcher;
import com.taobao.taopai.media.FrameInfo;

import java.util.ArrayList;
import java.util.List;

import app.support.ArrayUtils;
import app.support.CameraGeometry;
import app.support.CameraPreview;
import app.support.Logger6;
import app.support.RotationUtil;

/**
 * Registers itself as the callback of the holder passed to addOutputTarget, so surface creation
 * and destruction decide when a session may run.
 */
public class Camera1 extends CameraPreview implements SurfaceHolder.Callback {

private static final String TAG = "Camera1";

/**
 * -1 fails hasPossibleCamera, so nothing opens until setFacing picks an index.
 */
private int id = -1;
/**
 * Desired state; onDeviceClosed and onDeviceCancelled call doStart, which reopens only while this
 * is true.
 */
private boolean started;

/**
 * Bit 8 forces the recording hint off in doConfigureRequest.
 */
private final int mPolicySet;
private final CameraController.StateCallback callback;
private final CameraManager2 mManager = new CameraManager2();

private CameraDevice2 device;
private Handler mCallbackHandler;
private CameraConfig.ConfigBuilder requestBuilder;

private boolean hasPreviewSurface;
private MediaDispatcher pictureCaptureObserver;
/**
 * Non-null while an open is in flight; doStart will not begin a second open until the loader
 * reports back.
 */
private DeviceLoader deviceLoader;

private CameraCharacteristics chara;
private int displayRotation;
private SurfaceHolder mHolder;
/**
 * Set on the first active session and cleared only by doStopSession, so onPreviewStart fires once
 * per session.
 */
private boolean previewStarted;
private CameraSession session;
private boolean sessionActive;
private SessionLoader sessionLoader;
private List<PreviewFrameReceiver> previewCaptureObservers = new ArrayList<>();
/**
 * In frames per second; getOptimalFpsRange scales it by 1000, so 30 caps ranges at 30000.
 */
private int mMaxPreviewFps = 30;
private FrameInfo configuredPreviewImageDesc = new FrameInfo();
private FrameInfo configuredPictureImageDesc = new FrameInfo();
private final CaptureParameterHandler captureParameterSet = new CaptureParameterHandler();
private final StreamConfiguration streamConfiguration = new StreamConfiguration();
private final Matrix previewDisplayMatrix = new Matrix();

public Camera1(CameraController.StateCallback callback, Handler callbackHandler, int policySet) {
this.callback = callback;
mCallbackHandler = callbackHandler;
mPolicySet = policySet;
}
@Override
public void start() {
started = true;
doStart();
}

@Override
public void stop() {
started = false;
doStop();
}


/**
* Send a picture capture request
*/
@Override
public void takePicture() {
if (null == session) {
Logger6.e(TAG, "no active session");
return;
}

// This overload always requests rotation 0; the builder keeps it for later captures until changed.
requestBuilder.setPictureRotation(0);
session.capture(requestBuilder.build());

TLog.logi(TAG, "Camera takePicture");
}

public void takePicture(int picRotation) {
if (null == session) {
Logger6.e(TAG, "no active session");
return;
}

requestBuilder.setPictureRotation(picRotation);
session.capture(requestBuilder.build());

TLog.logi(TAG, "Camera takePicture");
}

public void startPreview() {}

public void stopPreview() {}

@Override
public void addOutputTarget(SurfaceHolder target) {
// The new holder's surface state is unknown, so the flag waits for its surfaceCreated.
if (null != mHolder) {
mHolder.removeCallback(this);
hasPreviewSurface = false;
}

mHolder = target;

if (null != mHolder) {
mHolder.addCallback(this);
}
}

@Override
public CaptureParameterSet getCaptureParameterSetAdapter() {
return captureParameterSet;
}

@Override
public void setFlashlight(boolean on) {
if (null == session) return;
int[] flashModes = device.getCapabilities().supportedFlashModes;
// Candidates are tried in the listed order and 0 comes last; the off path sets 0 directly.
int c = on ? CameraGeometry.firstSupported(flashModes, 2, 5, 3, 0) : 0;
requestBuilder.setFlashMode(c);
doUpdateSession();
}

public void setFlashlight(int flashAction, int captureType) {
if (null == session) return;
int[] flashModes = device.getCapabilities().supportedFlashModes;
int c = 0;
// Actions 2, 3 and 4 each have their own preference order; any other action uses 0 unless
// captureType is 2.
switch (flashAction) {
case 2:
c = CameraGeometry.firstSupported(flashModes, 4, 5, 3, 2, 0);
break;
case 3:
c = CameraGeometry.firstSupported(flashModes, 3, 2, 5, 4, 0);
break;
case 4:
c = CameraGeometry.firstSupported(flashModes, 5, 4, 3, 2, 0);
break;
default:
c = captureType == 2 ? CameraGeometry.firstSupported(flashModes, 2, 3, 5, 4, 0) : 0;
break;
}
requestBuilder.setFlashMode(c);
doUpdateSession();
}

public boolean getFlashlight() {
if (null == requestBuilder) {
return false;
}

int mode = requestBuilder.getFlashMode();
// Modes 2, 3 and 5 are the same set setFlashlight(true) tries before falling back to 0.
if (mode == 2 || mode == 3 || mode == 5) {
return true;
}
return false;
}

@Override
public void setFacing(int facing) {
int id = this.id;
int N = mManager.getCameraCount();
CameraCharacteristics cc;
// The loop does not break, so the last match wins: facings [1, 0, 0] asked for 0 give id 2. With
// no match the id is unchanged and setCamera returns early.
for (int i = 0; i < N; ++i) {
try {
cc = mManager.getCapabilities(i);
} catch (Exception ex) {
Logger6.e(TAG, "camera service may have died", ex);
continue;
}
if (cc.facing == facing) {
id = i;
}
}

setCamera(id);
}

@Override
public int getFacing() {
final CameraCharacteristics cc;
// Returns 0 both for no valid id and for a failed lookup.
if (!hasPossibleCamera()) {
Logger6.d(TAG, "invalid camera id: %d", id);
return 0;
}

try {
cc = mManager.getCapabilities(id);
} catch (Exception ex) {
Logger6.e(TAG, "camera service may have died", ex);
return 0;
}

return cc.facing;
}

@Override
public void zoom(boolean in) {
// Ignored until the first session has become active.
if (!isPreviewStarted()) {
return;
}

int z;
int step = in ? 1 : -1;
z = requestBuilder.getZoom() + step;
// Steps by one level and clamps, so zooming out at 0 stays at 0.
z = MathUtils.clamp(z, 0, getMaxZoom());

requestBuilder.setZoom(z);

// Otherwise the new zoom stays in the builder until the next request is submitted.
if (isSessionActive()) {
doUpdateSession();
}
}

@Override
public void autoFocus(float x, float y, float size, CameraController.AutoFocusListener callback) {
// No characteristics means no open device, so failure is reported at once.
if (null == chara) {
callback.onAutoFocusChanged(false, this);
return;
}

// Convert the coordinates to driver format.
Rect focusArea = calculateFocusArea(x, y, size);
// Weight 1000 is passed with the area to the session.
autoFocus(focusArea, 1000, callback);
}

@Override
public boolean hasFrontFacingCamera() {
int N = mManager.getCameraCount();
CameraCharacteristics cc;
for (int i = 0; i < N; ++i) {
try {
cc = mManager.getCapabilities(i);
} catch (Exception ex) {
Logger6.e(TAG, "camera service may have died", ex);
continue;
}
if (cc.facing == 0) {
return true;
}
}
return false;
}

@Override
public boolean isAutoFocusActive() {
if (null == session) return false;

// Focus modes 1, 3 and 4 count as auto focus.
switch (requestBuilder.getFocusMode()) {
case 1:
case 3:
case 4:
return true;
}
return false;
}

@Override
public void setDisplayRotation(int rotation) {
// Stored in degrees and used only by the next doConfigureRequest or focus-area mapping.
displayRotation = RotationUtil.toDegrees(rotation);
}

@Override
public CameraCharacteristicSet getActiveCameraCharacteristicSet() {
return chara;
}

@Override
public CameraParameterControl getActiveStreamConfiguration() {
return streamConfiguration;
}

@Override
public FrameInfo getPreviewImageDescription() {
return configuredPreviewImageDesc;
}

public FrameInfo getPictureImageDescription() {
return this.configuredPictureImageDesc;
}

@Override
public void setRecordingHint(boolean v) {
streamConfiguration.recordingHint = v;
}

@Override
public void addCameraPreviewReceiver(PreviewFrameReceiver receiver) {
if (null == receiver) {
return;
}

if (previewCaptureObservers.contains(receiver)) {
return;
}

previewCaptureObservers.add(receiver);

// Later receivers only update the device regions. The first receiver, or one added with no device,
// restarts the session so startSession sees the list.
if (null != device && previewCaptureObservers.size() != 1) {
device.setRegions(previewCaptureObservers);
return;
}

doStopSession();
doStartSession();
}

public void removeCameraPreviewReceiver(PreviewFrameReceiver receiver) {
if (previewCaptureObservers.remove(receiver)) {
if (null != device) {
device.setRegions(previewCaptureObservers);
}
}
}
public void setPreviewCaptureObserver(PreviewFrameReceiver receiver) {
if (null == receiver) {
return;
}

// Replaces the whole list with this receiver; the session is restarted only when the list was
// empty or no device is open.
if (previewCaptureObservers.size() == 1 && previewCaptureObservers.contains(receiver)) {
return;
}

boolean empty = previewCaptureObservers.isEmpty();

previewCaptureObservers.clear();
previewCaptureObservers.add(receiver);

if (null != device && !empty) {
device.setRegions(previewCaptureObservers);
return;
}

doStopSession();
doStartSession();
}


@Override
public void setPictureCaptureObserver(MediaDispatcher pictureCaptureObserver) {
// startSession takes the observer, so any change restarts the session.
if (this.pictureCaptureObserver == pictureCaptureObserver) {
return;
}

this.pictureCaptureObserver = pictureCaptureObserver;

doStopSession();
doStartSession();
}

private void onSessionActive() {
sessionActive = true;

if (!previewStarted) {
previewStarted = true;
callback.onPreviewStart(this);
}
}

private void onOpenError(DeviceLoader loader, CameraDevice2 errored, int code, Exception ex) {
// An error from a superseded loader must not clear the current one.
if (deviceLoader != loader) {
Logger6.e(TAG, "unexpected device loader, device error ignored");
return;
}

deviceLoader = null;
callback.onError(this, code, ex);
}

private void onDeviceOpened(DeviceLoader loader, CameraDevice2 opened) {
final CameraCharacteristics cc;

try {
// A failed lookup is reported as error code 0 and the new device is released.
cc = mManager.getCapabilities(opened.cameraId);
} catch (Exception ex) {
onOpenError(loader, opened, 0, ex);
opened.requestRelease();
return;
}

this.chara = cc;
// Order matters: doConfigureRequest reads chara and requestBuilder, and doStartSession needs
// device.
this.device = opened;
this.deviceLoader = null;
this.requestBuilder = device.newConfigBuilder();
callback.onOpen(this);
doConfigureRequest();
doStartSession();
}

private void onDeviceClosed(CameraDevice2 released) {
// Ignores releases of an older device. After setCamera, doStart returns early because the old
// device is still set. This release clears it, and the doStart below then opens the new id.
if (device != released) return;
device = null;
chara = null;
callback.onStop(this);
// reopen the camera if still started
doStart();
}

private void onDeviceCancelled(DeviceLoader loader) {
// A stale loader's cancel must not clear the current loader.
if (loader != deviceLoader) return;
deviceLoader = null;
doStart();
}

private void onSessionConfigured(CameraSession coordinator) {
session = coordinator;
doConfigureSession();
}

/**
 * Rebuilds preview and picture descriptions from streamConfiguration and the characteristics, and
 * calls onConfigure each time. The returned change flag covers only the recording hint and the
 * preview size.
 */
private boolean doConfigureRequest() {
int[] previewSize, pictureSize;

boolean changed = false;

// policy bit 8 turns the recording hint off
boolean recordingHint = streamConfiguration.recordingHint && (mPolicySet & 8) == 0;

// Only the recording hint and preview size set changed.
if (requestBuilder.isRecordingHint() != recordingHint) {
requestBuilder.setRecordingHint(recordingHint);
changed = true;
}

// Recording prefers mode 3 then 4, otherwise 4 then 3, falling back to the default focus mode.
int focusMode = recordingHint
? CameraGeometry.firstSupported(chara.supportedFocusModes, 3, 4, chara.defaultFocusMode)
: CameraGeometry.firstSupported(chara.supportedFocusModes, 4, 3, chara.defaultFocusMode);
requestBuilder.setFocusMode(focusMode);

// With no requested preview size, the builder's current size is kept.
if (streamConfiguration.previewSize != null) {
previewSize = streamConfiguration.previewSize;
} else {
previewSize = requestBuilder.getPreviewSize();
}

if (CameraGeometry.differs(requestBuilder.getPreviewSize(), previewSize))  {
requestBuilder.setPreviewSize(previewSize);
changed = true;
}

/* select picture size */
pictureSize = streamConfiguration.pictureSize;

if (null != pictureSize) {
requestBuilder.setPictureSize(pictureSize);
}

// The same rotation sets the display orientation and derives the image orientation of both
// descriptions.
int rotation = CameraGeometry.computeRotation(chara.sensorOrientation, chara.facing, displayRotation);
requestBuilder.setDisplayOrientation(rotation);

int pw = previewSize[0];
int ph = previewSize[1];

CameraGeometry.applyRotation(this.previewDisplayMatrix, pw, ph, chara.sensorOrientation, chara.facing, displayRotation);

int imageOrientation = CameraGeometry.computeImageOrientation(chara.facing, rotation);
// store preview size
FrameInfo previewImageDesc = new FrameInfo();
previewImageDesc.width = pw;
previewImageDesc.height = ph;
previewImageDesc.orientation = imageOrientation;
previewImageDesc.format = 0;

this.configuredPreviewImageDesc = previewImageDesc;

// A fresh description is made each time, so without a picture size its fields keep FrameInfo's
// defaults.
FrameInfo pictureImageDesc = new FrameInfo();
// store picture size
if (null != pictureSize) {
pictureImageDesc.orientation = imageOrientation;
pictureImageDesc.width = pictureSize[0];
pictureImageDesc.height = pictureSize[1];
} else {
Logger6.w(TAG, "picture output disabled");
}
this.configuredPictureImageDesc = pictureImageDesc;

callback.onConfigure(this);
return changed;
}

private boolean hasPossibleCamera() {
return 0 <= id && id < mManager.getCameraCount();
}

private void setCamera(int id) {
// Reselecting the current id does nothing.
if (this.id == id) return;
doStop();
this.id = id;
doStart();
}

private void doStart() {
// All guards make repeated calls safe; only a started, idle instance with a valid id opens a
// camera.
if (null != deviceLoader) return;
if (null != device) return;
if (!started) return;
if (!hasPossibleCamera()) {
Logger6.e(TAG, "invalid camera id: %d", id);
return;
}
deviceLoader = new DeviceLoader(id);
deviceLoader.open();

TLog.logi(TAG, "Camera start");
}

/**
 * Callers invoke this speculatively. Whichever of device open or surface creation comes last
 * actually starts the session.
 */
private void doStartSession() {
if (null == device) return;
if (null != sessionLoader) return;
if (!hasPreviewSurface) return;

sessionLoader = new SessionLoader();
device.startSession(mHolder, previewCaptureObservers, pictureCaptureObserver, sessionLoader, mCallbackHandler);
}

private void doConfigureSession() {
if (null == session) return;
sessionActive = false;
// sessionActive stays false until the session reports active again.
session.setRepeatingRequest(requestBuilder.build());
}

private void doUpdateSession() {
if (null == session) return;
sessionActive = false;
session.setRepeatingRequest(requestBuilder.build());
}

/**
 * The cancelled loader closes any session it still receives in onConfigured.
 */
private void doStopSession() {
sessionActive = false;
previewStarted = false;

if (null != session) {
session.close();
session = null;
}

if (null != sessionLoader) {
sessionLoader.cancel();
sessionLoader = null;
}
}

/**
 * deviceLoader is left set after cancel. It is cleared by its own callback, so doStart cannot
 * reopen before the old open settles.
 */
private void doStop() {
doStopSession();

if (null != deviceLoader) {
deviceLoader.cancel();
}

if (null != device) {
device.requestRelease();
}

TLog.logi(TAG, "Camera stop");
}

private int getMaxZoom() {
if (null == chara) return 0;
int[] mCurrentPreviewSize = requestBuilder.getPreviewSize();
// The zoom limit is looked up by the position of the current preview size in the supported sizes.
int index = ArrayUtils.indexOf(chara.supportedPreviewSizes, mCurrentPreviewSize);

return chara.maxZoomLevels[index];
}

private void autoFocus(Rect focusArea, int weight, CameraController.AutoFocusListener listener) {
if (null == session) {
listener.onAutoFocusChanged(false, this);
return;
}

final Camera.Area area = new Camera.Area(focusArea, weight);

// The lambda ignores the camera argument and reports this instance.
session.autoFocus(area, (success, camera1)-> listener.onAutoFocusChanged(success, this));
}

private Rect calculateFocusArea(float x, float y, float size) {
// The area side is size * 300 driver units; it is halved below into a radius.
int areaSize = Float.valueOf(size * 300).intValue();

float[] points = {x, y};

int sensorOrientation = CameraGeometry.computeRotation(chara.sensorOrientation, chara.facing, displayRotation);
// map the normalized view point into the driver's -1000..1000 area space
Matrix matrix = new Matrix();
// Facing 0 is mirrored horizontally about the centre before the point is rotated back by the
// display rotation.
matrix.setScale(chara.facing == 0 ? -1f : 1f, 1f, .5f, .5f);
matrix.postRotate(-sensorOrientation, .5f, .5f);
matrix.mapPoints(points);

// Maps 0..1 onto -1000..1000. Centre (0.5, 0.5) with size 1 gives cx = cy = 0, r = 150 and rect
// (-150, -150, 150, 150).
int cx = (int)(2000 * points[0] - 1000);
int cy = (int)(2000 * points[1] - 1000);

int r = areaSize / 2;

// Each edge is clamped on its own, so near a border the area shrinks rather than shifts.
RectF rect = new RectF(
clamp(cx - r, -1000, 1000),
clamp(cy - r, -1000, 1000),
clamp(cx + r, -1000, 1000),
clamp(cy + r, -1000, 1000));

return new Rect(Math.round(rect.left), Math.round(rect.top),
Math.round(rect.right), Math.round(rect.bottom));
}

private boolean isPreviewStarted() {
return null != session && previewStarted;
}

private boolean isSessionActive() {
return null != session && sessionActive;
}

private int[] getOptimalFpsRange() {
int maxFps = mMaxPreviewFps * 1000;

int[] optFps = null;
try {
final int[][] rangesArr = device.getCapabilities().supportedPreviewFpsRanges;
if (rangesArr == null || rangesArr.length == 0) {
Logger6.e(TAG, "Failed to get FPS ranges.");
return null;
}

for (int[] range : rangesArr) {
// Skips fixed ranges, negative minimums and maximums above the cap.
boolean invalid = range[0] == range[1] || range[0] < 0 || range[1] > maxFps;

if (invalid) continue;

boolean replace = true;

// A candidate replaces the current choice only if its maximum is not lower and it is not narrower.
// With cap 30000, [15000,30000] is taken, [30000,30000] is skipped as fixed, then [7000,30000]
// replaces it.
if (optFps != null) {
if (range[1] < optFps[1]) { replace = false; }
/* Abs Diff */
if (range[1] - range[0] < optFps[1] - optFps[0]) { replace = false; }
}

if (replace) {
optFps = range;
}
}

} catch (Exception e) {
Logger6.e(TAG, "", e);
optFps = null;
}

// Null when no ranges exist, none qualify, or the lookup throws.
return optFps;
}

private static int clamp(int value, int min, int max) {
if (value > max) {
return max;
}
if (value < min) {
return min;
}
return value;
}

@Override
public void surfaceCreated(SurfaceHolder holder) {
// Both calls are guarded, so they start only what is ready.
hasPreviewSurface = true;
doStart();
doStartSession();
}

@Override
public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
}

@Override
public void surfaceDestroyed(SurfaceHolder holder) {
// Only the session stops; the device stays open for the next surface.
hasPreviewSurface = false;
doStopSession();
}

@Override
public String toString() {
return TAG;
}

/**
 * Passed to startSession; cancel() turns late results into closing the session.
 */
private class SessionLoader implements CameraSession.SessionCallback {
private boolean cancelled;

public void cancel() {
cancelled = true;
}

@Override
public void onConfigured(CameraSession coordinator) {
if (cancelled) {
coordinator.close();
} else {
onSessionConfigured(coordinator);
}
}

@Override
public void onActive(CameraSession coordinator) {
if (cancelled) {
return;
}
onSessionActive();
}
}

/**
 * Bridges device callbacks for one open attempt; after cancel, a device that still opens is
 * released at once.
 */
private class DeviceLoader implements CameraDevice2.CameraDeviceListener {
private boolean cancelled;
private final int cameraId;

public DeviceLoader(int cameraId) {
this.cameraId = cameraId;
}

public void open() {
mManager.openCamera(cameraId, this, mCallbackHandler);
}

public void cancel() {
cancelled = true;
}

@Override
public void onOpened(CameraDevice2 opened) {
if (cancelled) {
opened.requestRelease();
} else {
onDeviceOpened(this, opened);
}
}

@Override
public void onError5(CameraDevice2 errored, int code, Exception ex) {
// A cancelled attempt that fails is treated as cancelled, letting doStart retry with the current
// id.
if (cancelled) {
onDeviceCancelled(this);
} else {
onOpenError(this, errored, code, ex);
}
}

@Override
public void onReleased(CameraDevice2 released) {
// A release while this loader is still current means the open ended before completing, so it
// counts as a cancel.
if (this == deviceLoader) {
onDeviceCancelled(this);
} else {
onDeviceClosed(released);
}
}
}

/**
 * Key 0 sets JPEG quality and key 1 the maximum preview fps. Unknown keys, or calls before a
 * device opens, return false.
 */
private class CaptureParameterHandler implements CaptureParameterSet {
@Override
public boolean setParameter(int key, int value) {
if (null == requestBuilder) {
return false;
}

switch (key) {
case 0:
// jpeg quality
requestBuilder.setJpegQuality(value);
doUpdateSession();
return true;
case 1:
// max preview frame rate
mMaxPreviewFps = value;
requestBuilder.setPreviewFpsRange(getOptimalFpsRange());
doUpdateSession();
return true;
}

return false;
}
}

/**
 * Sizes and the recording hint only take effect on apply() or the next doConfigureRequest, while
 * setFpsRange applies at once.
 */
private class StreamConfiguration implements CameraParameterControl {
int[] previewSize;
int[] pictureSize;
boolean recordingHint  = true;
int[] fpsRange;

/**
 * A locked focus holds the auto focus mode; unlocked, the continuous mode is chosen again.
 */
@Override
public void setFocusLocked(boolean value) {
if (null == requestBuilder) return;
if (value) {
requestBuilder.setFocusMode(1);
} else {
// Unlocking reruns the whole configuration, which reselects a focus mode.
doConfigureRequest();
}
doUpdateSession();
}

@Override
public void setFpsRange(int[] range) {
this.fpsRange = range;
if (null == requestBuilder) return;
requestBuilder.setPreviewFpsRange(range);
doUpdateSession();
}

@Override
public int[] getFpsRange() {
return fpsRange;
}

@Override
public void resetSettings() {
// Only clears the stored values; the running request changes after apply().
previewSize = null;
pictureSize = null;
fpsRange = null;
recordingHint = true;
}

@Override
public void setPreviewSize(int[] size) {
this.previewSize = size;
}

public int[] getPictureSize() {
return this.pictureSize;
}

public void setPictureSize(int[] size) {
this.pictureSize = size;
}

public void setRecordingHint(boolean hint) {
this.recordingHint = hint;
}

public void apply() {
if (null != requestBuilder) {
// The session is stopped around reconfiguration because preview size changes need a new session.
doStopSession();
doConfigureRequest();
doStartSession();
}
}
}
}
