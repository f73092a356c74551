/*
 * Exposes camera and recording state for the editor through a thin wrapper: each method forwards
 * to a single DelegatingProvider call and keeps no state beyond that provider. The returned values
 * are whatever the provider reports for the called method, whatever the wrapper method's name
 * says. EditorController creates this only when the provider is in RECORD mode and adds it to the
 * components it releases.
 */
package app.support;

import com.taobao.taopai.container.edit.comprovider.DelegatingProvider;

public class CameraController implements EditorComponent{
    /**
     * The state names are declared here, but nothing in this class returns or compares them;
     * getCameraState hands back the provider's label as it is.
     */
    public static final String CAMERA_STATE_OPEN = "camera_state_open";
    public static final String CAMERA_STATE_STOP = "camera_state_stop";
    public static final String CAMERA_STATE_PREVIEWSTART = "camera_state_previewStart";
    public static final String CAMERA_STATE_CONFIGURE = "camera_state_configure";

    private DelegatingProvider provider;
    public CameraController(DelegatingProvider provider) {
        this.provider = provider;
    }

    //开启相机
    public void startCamera(){
        provider.discard();
    }
    //是否打开相机
    public boolean isOpen(){
        return provider.isReady();
    }
    //获取相机ID
    public int getCameraId(){
        // Returns the provider's frame count as the id.
        return provider.getFrameCount();
    }
    //是否开始预览相机
    public boolean isPreviewing() {
        return provider.isPaused();
    }
    //是否正在录制
    public boolean isRecording() {
        return provider.isRecording();
    }
    //设置相机是否允许操作
    public void setPreviewEnabled(boolean enabled) {
        provider.setLocked(enabled);
    }
    //返回相机状态
    public String getCameraState(){
        return provider.getLabel();
    }

    public com.taobao.tixel.api.android.camera.CameraController getCameraDevice(){
        return provider.getCameraPreview();
    }

    @Override
    public void release() {

    }
}
