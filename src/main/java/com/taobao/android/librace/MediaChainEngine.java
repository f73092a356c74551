/*
 * Wraps a native media engine behind one handle: the constructor asks the native layer for a
 * handle, and the wrapper methods forward that handle plus their arguments to a matching native
 * method. Each wrapper first calls checkInitialized, so a call made after release throws
 * IllegalStateException. Rendering state such as input and output textures, viewport, effects,
 * filters, materials and bitmaps lives on the native side, not in Java fields. release frees the
 * two held textures before the native engine and then zeroes the handle.
 */
package com.taobao.android.librace;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.taobao.android.librace.exception.InitializationException;
import com.taobao.android.librace.jni.ObjectFactory;
import com.taobao.android.librace.platform.IVoiceListener;

import java.nio.ByteBuffer;

/**
 * race 引擎，包含幅画面分析，特效，滤镜渲染引擎
 */
public class MediaChainEngine {

    public final static String TAG = "MediaChainEngine";

    /**
     * Captured once when the class loads; the constructor wraps it in the InitializationException
     * it throws when the native library is not loaded.
     */
    public static Throwable initError = ObjectFactory.loadError;

    /**
     * A copy taken at class load, so the constructor checks this snapshot rather than asking
     * ObjectFactory again.
     */
    public static boolean nativeLoaded = ObjectFactory.isLibraryLoaded();

    /**
     * Set from nInit by the constructor and reset to 0 by release; isInitialized treats only
     * positive values as a live engine.
     */
    private long nativeHandle;

    /**
     * Released, when non-null, by release before the native engine is freed.
     */
    private Texture2D primaryTexture = null;
    private Texture2D secondaryTexture = null;

    private static boolean isNativeLoaded() {
        return nativeLoaded;
    }

    /**
     * Static, so it can be called without constructing an engine or holding a handle.
     */
    public static native int getVersion(int moduleId, int subModuleId);

    private boolean isInitialized() {
        return nativeHandle > 0;
    }

    /**
     * Guard the wrappers call before touching the handle, so a released engine throws here instead
     * of passing handle 0 to native code.
     */
    private void checkInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("race engine is illegal state");
        }
    }

    /**
     * Returns the raw value with no initialization check, so it is 0 after release.
     */
    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * Throws InitializationException carrying initError when the library is not loaded, or a
     * message when nInit returns a non-positive handle; the built-in data flag is always passed as
     * false.
     */
    public MediaChainEngine(Context context, boolean isThreadLocalContext) throws InitializationException {
        if (isNativeLoaded()) {
            nativeHandle = nInit(context.getAssets(), false, isThreadLocalContext);
        } else {
            throw new InitializationException(initError);
        }
        if (!isInitialized()) {
            throw new InitializationException("race engine initialize failure");
        }
    }

    private native long nInit(AssetManager assetManager, boolean use_buildin_data, boolean isThreadLocalContext);

    private native int nAutoGenOutTexture(long handle);

    /**
     * Public and native, so callers can reach it without checkInitialized; setInputTexture is the
     * guarded path to it.
     */
    public native void nSetInputTexture(long handle, int texID, int width, int height, boolean need_render);

    public native void conventNativeFaceInfo(long handle, int width, int height, int left, int right, float scale_x, float scale_y);

    private native void nUpdateInputTextureId(long handle, int texID);

    private native void nSetInputFlip(long handle, int flip);

    private native void nSetOutputRect(long handle, int x, int y, int width, int height);

    private native void nSetScreenViewport(long handle, int x, int y, int width, int height);

    private native void nUpdateOutTexture(long handle, int texID, int width, int height);

    private native void nGetOutSize(long handle, int[] outSize);

    private native void nSetRenderAndFaceFlip(long handle, int renderFlip, int faceFlip);

    private native void nUpdateFaceInfo(long handle, long ptr, int num, int width, int height);

    private native void nUpdateFaceInfoByteBuffer(long handle, ByteBuffer buffer, int dataSize, int structSize);

    private native void nRelease(long handle);

    private native void nUpdateInputDataAndRunAlg(long handle, byte[] data, int dst_width, int dst_height, int buffer_width, int buffer_height, int input_format, int output_format, int input_rotation);

    private native void nSetMakeupAlpha(long handle, int index, float alpha, float exposure);

    private native void nSetMakeupImage(long handle, int nNum, String[] imgs, int imgwidth, int imgheight);

    private native void nSetAlgResourcePath(long handle, int alg_idx, String resource_path);

    private native void nSetAlgFrameInterval(long handle, int alg_idx, int frame);

    private native void nResetSize(long handle, int maxWidth, int maxHeight);

    private native void nEnableBeautyType(long handle, int type, boolean enable, boolean isSkinMask);

    private native float nGetBeautyParams(long handle, int type);

    private native void nSetBitmapByFilePath(long handle, String filePath, String bitmapName, float x, float y, float right, float bottom);

    private native void nSetBitmap(long handle, Bitmap bitmap, String bitmapName, float x, float y, float right, float bottom);

    private native void nRemoveBitmap(long handle, String bitmapName);

    private native void nRemoveAllBitmap(long handle);

    private native void nEnableFitBlur(long handle, boolean enabled, int id, int kernel, int nNoseCentX, int nCeilingY);

    private native boolean nAddMaterial(long handle, String dir);

    private native void nResetAllGLState(long handle);

    private native void nUpdateOesTextureMatrix(long handle, float[] matrix);

    private native void nRender(long handle);

    private native void nUpdateFaceShape(long handle, int type, float level);

    private native void nSetBeautyParams(long handle, int type, float parameter);

    private native void nSetEffect(long handle, int type);

    private native void nSetCurrentPts(long handle, long pDouble);

    private native void nSetAliNNNegative(long handle, boolean value, boolean isColorTable, boolean isBackGround);

    private native void nRunAlg(long handle);

    private native void nSetFilter(long handle, String filterType, boolean isGPU);

    private native void nEnableEffect(long handle, int type, boolean enable);

    private native boolean nRemoveMaterial(long handle, String type);

    private native boolean nIsEffectExit(long handle, int type);

    private native boolean nIsEffectEnable(long handle, int type);

    private native boolean nIsBitmapExit(long handle, String bitmapName);

    private native void nRemoveOutTexture(long handle);

    private native boolean nIsOutputNV12Data(long handle);

    private native void nEnableFacePointDebug(long handle, boolean enable);

    private native void nSetOutputNV12Data(long handle);

    private native void nSetFaceShapeClipEdge(long handle, int nEdge);

    /**
     * Static: it takes only a destination buffer and raw pointers, so no engine handle is needed.
     */
    private static native void nConvertNativeBufferToByteBuffer(ByteBuffer buffer, long nativeBuffer, long iter_ptr, int nWidth, int nHeight, boolean isNV21);

    private native void nSetEnvVar(long handle, String key, String value);

    private native void nSetEngineParam(long handle, int type, String value);

    private native void nSetVoiceListener(long handle, Object listener);

    private native void nSetBizCallBack(long handle, BizCallBackListener listener);

    /**
     * Business events from the engine's materials, such as a guide hint to show.
     */
    public interface BizCallBackListener {
    }

    /**
     * 为引擎设置外部输入的Texture
     */
    public void setInputTexture(int textureID, int width, int height, boolean flip) {
        // The flip argument is forwarded into the native need_render parameter.
        checkInitialized();
        nSetInputTexture(nativeHandle, textureID, width, height, flip);
    }

    /**
     * 更新外部输入Texture
     */
    public void setInputTextureId(int textureID) {
        // Only the id is sent; width and height are not passed again.
        checkInitialized();
        nUpdateInputTextureId(nativeHandle, textureID);
    }

    /**
     * 设置窗口的宽高
     */
    public void setScreenViewport(int x, int y, int width, int height) {
        checkInitialized();
        nSetScreenViewport(nativeHandle, x, y, width, height);
    }

    /**
     * 更新最终输出的纹理
     */
    public void updateOutTexture(int textureID, int width, int height) {
        checkInitialized();
        nUpdateOutTexture(nativeHandle, textureID, width, height);
    }

    public void setRenderAndFaceFlip(int renderFlipFlag, int faceFlipFlag) {
        checkInitialized();
        nSetRenderAndFaceFlip(nativeHandle, renderFlipFlag, faceFlipFlag);
    }

    /**
     * size and debug are forwarded as the native dataSize and structSize arguments respectively.
     */
    public void updateFaceInfoByteBuffer(ByteBuffer bb, int size, int debug) {
        checkInitialized();
        nUpdateFaceInfoByteBuffer(nativeHandle, bb, size, debug);
    }

    /**
     * The four edges are forwarded unchanged under handleName, the same key removeBitmap and
     * isBitmapExist take.
     */
    public void setBitmap(Bitmap bmp, String handleName, float x, float y, float right, float bottom) {
        checkInitialized();
        nSetBitmap(nativeHandle, bmp, handleName, x, y, right, bottom);
    }

    public void removeBitmap(String handleName) {
        checkInitialized();
        nRemoveBitmap(nativeHandle, handleName);
    }

    /**
     * 设置美颜类型的开关
     */
    public void enableBeautyType(int type, boolean enable, boolean useSkinMask) {
        checkInitialized();
        nEnableBeautyType(nativeHandle, type, enable, useSkinMask);
    }

    /**
     * Convenience form that never asks for the skin mask.
     */
    public void enableBeautyTypeDefault(int type, boolean enable) {
        enableBeautyType(type, enable, false);
    }

    public void setBeautyParams(int type, float parameter) {
        checkInitialized();
        nSetBeautyParams(nativeHandle, type, parameter);
    }

    public void updateFaceShape(int type, float level) {
        checkInitialized();
        nUpdateFaceShape(nativeHandle, type, level);
    }

    public void setEffect(int type) {
        checkInitialized();
        nSetEffect(nativeHandle, type);
    }

    public void resetAllGLState() {
        checkInitialized();
        nResetAllGLState(nativeHandle);
    }

    public void setCurrentPts(long pts) {
        checkInitialized();
        nSetCurrentPts(nativeHandle, pts);
    }

    /**
     * The OES matrix is sent before nRender, so the frame drawn by this call uses the new matrix.
     */
    public void renderWithOesMatrix(float[] matrix) {
        checkInitialized();
        nUpdateOesTextureMatrix(nativeHandle, matrix);
        nRender(nativeHandle);
    }

    public void runAlg() {
        checkInitialized();
        nRunAlg(nativeHandle);
    }

    public void setFilter(String filterInfo, boolean isGPU) {
        checkInitialized();
        nSetFilter(nativeHandle, filterInfo, isGPU);
    }

    public void enableEffect(int type, boolean enable) {
        checkInitialized();
        nEnableEffect(nativeHandle, type, enable);
    }

    /**
     * Backed by nIsBitmapExit, keyed by the name given to setBitmap.
     */
    public boolean isBitmapExist(String handleName) {
        checkInitialized();
        return nIsBitmapExit(nativeHandle, handleName);
    }

    public void removeOutTexture() {
        checkInitialized();
        nRemoveOutTexture(nativeHandle);
    }

    public void setOutputNV12Data() {
        checkInitialized();
        nSetOutputNV12Data(nativeHandle);
    }

    public boolean isOutputNV12Data() {
        checkInitialized();
        return nIsOutputNV12Data(nativeHandle);
    }

    /**
     * Returns the native result directly; nothing is recorded on the Java side either way.
     */
    public boolean addMaterial(String dir) {
        checkInitialized();
        return nAddMaterial(nativeHandle, dir);
    }

    public boolean removeMaterial(String type) {
        checkInitialized();
        return nRemoveMaterial(nativeHandle, type);
    }

    /**
     * Repeated calls do nothing: after the first, the handle is 0 and isInitialized is false.
     * Textures go first while the native engine still exists, then the handle is freed and zeroed
     * so guarded methods throw.
     */
    public void release() {
        if (isInitialized()) {
            if (primaryTexture != null) {
                primaryTexture.release();
                primaryTexture = null;
            }
            if (secondaryTexture != null) {
                secondaryTexture.release();
                secondaryTexture = null;
            }
            nRelease(nativeHandle);
            nativeHandle = 0;
        }
    }

    public void enableFacePointDebug(boolean value) {
        checkInitialized();
        nEnableFacePointDebug(nativeHandle, value);
    }

    public void setAliNNNegative(boolean isLight, boolean isColorTable, boolean isBackGround) {
        checkInitialized();
        nSetAliNNNegative(nativeHandle, isLight, isColorTable, isBackGround);
    }

    /**
     * Hands an app event or setting to the engine's materials by name, e.g. AppEvent=RecordStart.
     */
    public void setEnvVar(String key, String value) {
        checkInitialized();
        nSetEnvVar(nativeHandle, key, value);
    }

    public void setEngineParam(int type, String value) {
        checkInitialized();
        nSetEngineParam(nativeHandle, type, value);
    }

    public void setOutputRect(int x, int y, int width, int height) {
        checkInitialized();
        nSetOutputRect(nativeHandle, x, y, width, height);
    }

    public void enableFitBlur(boolean enabled, int contentWidth, int contentHeight, int viewWidth, int viewHeight) {
        checkInitialized();
        nEnableFitBlur(nativeHandle, enabled, contentWidth, contentHeight, viewWidth, viewHeight);
    }

    /**
     * The listener is handed to native code as a plain Object.
     */
    public void setVoiceListener(IVoiceListener listener) {
        checkInitialized();
        nSetVoiceListener(nativeHandle, listener);
    }

    public void setBizCallBack(BizCallBackListener listener) {
        checkInitialized();
        nSetBizCallBack(nativeHandle, listener);
    }

    /**
     * The public parameters put iter_ptr before nativeBuffer, while the native method takes
     * nativeBuffer first, so the two are swapped here; no engine instance is involved.
     */
    public static void convertNativeBufferToByteBuffer(ByteBuffer buffer, long iter_ptr, long nativeBuffer, int width, int height, boolean isNV21) {
        nConvertNativeBufferToByteBuffer(buffer, nativeBuffer, iter_ptr, width, height, isNV21);
    }
}
